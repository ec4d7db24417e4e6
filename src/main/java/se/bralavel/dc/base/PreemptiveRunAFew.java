/*
 * resume runs one slice of the pending wakeup work and decides whether it must be called again. If
 * more work remains, this object stays installed as DomKnow.preemptiveContext and a run-again
 * command is returned. Otherwise a fresh PreemptiveContext replaces it and OK is returned.
 */
package se.bralavel.dc.base;

class PreemptiveRunAFew extends PreemptiveContext
{
    // No variables

    public BArg resume()
    {
        DomKnow droot = DomKnow.droot;


        boolean done = false;

        // With no wakeup, or with evaluation stopped, done stays false and the context is reset.
        if (droot.wakeup!=null && !DomKnow.evalStopped)
            {
                done = droot.wakeup.runAFew();
            }
        if (done)
            {
                // More to run: yield and resume here later
                DomKnow.preemptiveContext = this;
                return new BArg(BArg.CmDCBRunAFewAgain, droot, new Env());
            } 
        else
            {
                DomKnow.preemptiveContext = new PreemptiveContext();
                return BArg.OK;
            }
    }
}
