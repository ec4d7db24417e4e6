/*
 * Holds the state of a paused data read on DomKnow.droot. resume continues with the next form
 * while no failure occurred and the per-form loop is active; otherwise it finishes the read.
 */
package se.bralavel.dc.base;

class PreemptiveReadData extends PreemptiveContext
{
    boolean  loop_readOneRoot;
    boolean loop_readEachForm;
    BArg arg;
    Env env;
    boolean samevers;
    boolean  evalStopSaved;
    boolean ignoreWakeup;
    boolean fail;

    public BArg resume()
    {
        if (Dbg.preemptive)
            {
                System.out.println("PreemptiveReadData.resume()");
                System.out.println("    loop_readOneRoot="+loop_readOneRoot);
                System.out.println("    loop_readEachForm="+loop_readEachForm);
                System.out.println("    arg="+arg);
                System.out.println("    env="+env);
                System.out.println("    samevers="+samevers);
                System.out.println("    evalStopSaved="+evalStopSaved);
                System.out.println("    ignoreWakeup="+ignoreWakeup);
                System.out.println("    fail="+fail);
            }
        DomKnow droot = DomKnow.droot;

        if (!fail && loop_readEachForm)
            {
                return droot.readOneRoot_nextForm();
            }
        else
            {
                // The stored context is replaced before finishing, so resuming
                // DomKnow.preemptiveContext again goes straight to readData_finished instead of
                // reading more forms, and the failure flag is carried over.
                DomKnow.preemptiveContext = new PreemptiveReadDataFinished(fail);
                return droot.readData_finished();
            }
    }

    /**
     * Shared initialiser that starts fail as false; the full constructor then overwrites it with
     * its argument.
     */
    private final void this_()
    {
        fail = false;
    }

    public PreemptiveReadData()
    {
        this_();
    }

    /**
     * Captures every loop and read flag at once. resume itself branches only on fail and
     * loop_readEachForm, and prints the others in its debug output.
     */
    public PreemptiveReadData(boolean loop_readOneRoot,
                              boolean loop_readEachForm,
                              BArg arg,
                              Env env,
                              boolean samevers,
                              boolean evalStopSaved,
                              boolean ignoreWakeup,
                              boolean fail)
    {
        this_();
        this.loop_readOneRoot = loop_readOneRoot;
        this.loop_readEachForm = loop_readEachForm;
        this.arg = arg;
        this.env = env;
        this.samevers = samevers;
        this.evalStopSaved = evalStopSaved;
        this.ignoreWakeup = ignoreWakeup;
        this.fail = fail;

    }
}
