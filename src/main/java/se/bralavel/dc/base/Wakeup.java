/*
 * Queues attribute re-evaluations and works through them in batches. wake records an attribute
 * with a priority and a root, instance and row position in a priority queue. runAFew repeatedly
 * takes the entry getMin returns, rebuilds an Env from that position and calls reEval on the
 * attribute. run repeats batches until the queue reports empty.
 */
package se.bralavel.dc.base;

public class Wakeup
{
    //
    // Constructor(s)
    //
    public Wakeup()
    {
    }

    public Wakeup(int i)
    {
    }

    //
    // Public methods
    //
    public void run()
    {
        boolean more;

        more = true;
        // Ends only once a batch finishes with isEmpty reporting the queue empty.
        while (more)
        {
            more = this.runAFew();
        }
    }  // run


    public boolean runAFew()
    {
        // Default batch size of 1000 entries.
        return runAFew(1000);
    }  // runAFew


    public boolean runAFew(int maxIterations)
    {
        Env    env;
        int    prio;

        // Stops after maxIterations entries or when getMin returns null; zero or a negative value
        // processes nothing and only reports the queue state.
        for (int iterations = 0; iterations < maxIterations; iterations++)
        {
            WakeupEntry e = pq.getMin();
            if (e == null)
            {
                break;
            }
            env = new Env(e.root, e.inst, e.row);
            prio = e.prio;
            if (Dbg.wakeup && Dbg.verbose)
            {
                System.out.println("Wakeup.run exec = "+
                                   e.attr.path(env));
            }
            e.attr.reEval(env);
        }

        return !pq.isEmpty();
    }  // runAFew


    public boolean isEmpty()
    {
        return pq.isEmpty();
    }  // isEmpty


    /**
     * Add to wakeup queue.
     */
    public void wake(Attr a,int p,Env env)
    {
        // Copies the three Env fields into the entry, so the entry does not hold the Env itself.
        wake(a,p,env.root,env.inst,env.row);
    }  // wake

    /**
     * Add to wakeup queue.
     */
    public void wake(Attr a,int p,int r,int i,int rw)
    {
        if (Dbg.wakeup && Dbg.verbose)
        {
            System.out.println("Wakeup.wake queue = "+
                               a.path(new Env(r,i,rw)));
        }
        pq.add(new WakeupEntry(a,p,r,i,rw));
        if (Dbg.wakeup && Dbg.verbose2)
        {
            System.out.println("Wakeup.wake newQ = "+toString());
        }
    }  // wake

    public String toString()
    {
        return "<<Wakeup>>";
    }

    //
    // Data members
    //
    PriorityQueue pq = new PriorityQueue();

}  // Wakeup
