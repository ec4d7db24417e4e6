/*
 * Terminal read context whose resume always calls readData_finished, ignoring the loop flags. fail
 * is set after the inherited constructor resets it to false.
 */
package se.bralavel.dc.base;

class PreemptiveReadDataFinished extends PreemptiveReadData
{
    public BArg resume()
    {
        if (Dbg.preemptive)
            System.out.println("PreemptiveReadDataFinished.resume(), fail="+fail);

        DomKnow droot = DomKnow.droot;

        return droot.readData_finished();
    }

    public PreemptiveReadDataFinished(boolean fail)
    {
        this.fail = fail;
    }
}
