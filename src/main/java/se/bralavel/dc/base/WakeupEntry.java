/*
 * Holds one wakeup request: an attribute plus priority, sub-priority, row, instance and root
 * numbers. The constructor unpacks a combined priority, cmp orders entries by those numbers, and
 * toString prints the priority with the attribute path for an Env built from root, instance and
 * row.
 */
package se.bralavel.dc.base;

class WakeupEntry
{
    public int row;
    public int root;
    public int inst;
    public Attr attr;
    public int prio;
    public int subPrio;

    public WakeupEntry(Attr a,int p,int r,int i,int rw)
    {
        attr = a;
        // High byte of the priority carries the sub-priority
        if (p >= 16777216 || p < 0)
        {
            // Example: p = 33554437 (0x02000005) gives prio 5 and subPrio 2; for negative p the
            // shift sign-extends, but masking with 255 still keeps only the top byte.
            this.prio = p & 0xffffff;
            p = p >> 24;
            this.subPrio = p & 255;
        }
        else
        {
            this.prio = p;
            this.subPrio = 0;
        }
        this.root = r;
        this.inst = i;
        this.row = rw;
    }  // WakeupEntry

    /**
     * Row ranks above sub-priority here; attr is never compared.
     */
    public final int cmp(WakeupEntry o) 
    {
        if (prio < o.prio)  return(-1);
        if (prio > o.prio)  return(1);
        if (row < o.row)  return(-1);
        if (row > o.row)  return(1);
        if (subPrio < o.subPrio)  return(-1);
        if (subPrio > o.subPrio)  return(1);
        if (inst < o.inst)  return(-1);
        if (inst > o.inst)  return(1);
        if (root < o.root)  return(-1);
        if (root > o.root)  return(1);
        return(0);
    }  // cmp


    /**
     * True exactly when cmp returns 0.
     */
    public final boolean equals(WakeupEntry o)
    {
        return(prio == o.prio &&
               subPrio == o.subPrio &&
               root == o.root &&
               inst == o.inst &&
               row == o.row);
    }  // equals


    public final String toString()
    {
        Env env;

        env = new Env(root,inst,row);
        // Sub-priority shows only when nonzero.
        if (subPrio != 0)
        {
            return("prio=("+prio+","+subPrio+"):"+
                   attr.path(env));
        }
        else
        {
            return("prio="+prio+":"+
                   attr.path(env));
        }
    }
}  // WakeupEntry
