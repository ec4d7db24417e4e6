/*
 * Base resumable step that by default just returns BArg.OK, logging when Dbg.preemptive is set.
 */
package se.bralavel.dc.base;

class PreemptiveContext
{
    public BArg resume()
    {
        if (Dbg.preemptive)
            System.out.println("PreemptiveContext.resume()");
        return BArg.OK;
    }

    public PreemptiveContext()
    {
    }
}
