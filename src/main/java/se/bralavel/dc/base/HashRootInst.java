/*
 * Key that pairs a root number with a form instance number, filled in directly or read from an
 * Env; equals compares both fields.
 */
package se.bralavel.dc.base;

final class HashRootInst 
{
    int rootNo;
    int formNo;

    public final int hashCode()
    {
	// A plain sum, so swapped pairs collide, e.g. (1,2) and (2,1) both hash to 3, though equals
	// still tells them apart.
	return rootNo+formNo;
    }

    public final boolean equals(Object o)
    {
        return (rootNo==((HashRootInst)o).rootNo && formNo==((HashRootInst)o).formNo);	
    }

    public final String toString()
    {
        return "HashRootInst(" + rootNo + ',' + formNo + ')';
    }
  
    private final void this_()
    {
        rootNo = 0;
        formNo = 0;
    }
    HashRootInst(int rootNo, int formNo)
    {
	this_();
	this.rootNo = rootNo;
	this.formNo = formNo;
    }
 
    HashRootInst(Env env)
    {
	this_();
	if( env != null )
	{
	    this.rootNo = env.getRootNo();
	    this.formNo = env.getFormInstanceNo();
	}
	else
	{
	    this.rootNo = 0;
	    this.formNo = 0;
	}
    }
}
