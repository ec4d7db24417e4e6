/*
 * Wraps another expression so that evaluating this one just evaluates funPtr in the same
 * environment; when Dbg.function is set it also prints the local bindings and the returned value.
 */
package se.bralavel.dc.base;

/**
    Function reference, a pointer to an anonymous function
**/
public class FunPtr extends Expr 
{
    public String name;  // For debugging only

    /**
     * Must be assigned before eval is called, because the constructor leaves it null.
     */
    public Expr funPtr;  

    public final Value eval(Env env)
    {
      if( Dbg.function )
      {
	  if( Dbg.verbose )
	  {
	      System.out.print("Function.eval calling:  " + this.name + '(');
	      for(int i=0; i<env.getNumberOfLocalBindings(); i++)
		  System.out.print((i>0?", ":" ") + env.getLocalBinding(i));
	      System.out.println(" )");
	  }
	  
	  Value val = funPtr.eval(env);

	  System.out.print("Function.eval  " + this.name + '(');
	  for(int i=0; i<env.getNumberOfLocalBindings(); i++)
	      System.out.print((i>0?", ":" ") + env.getLocalBinding(i));
	  System.out.println(" ) = " + val);
	  return val;
      }
      else
	  return funPtr.eval(env);
    }
  
    private final void this_()
    {
        // The constructor overwrites this with its name argument right afterwards.
        name = toString();   // Dbg.function only
    }
    public FunPtr(String name)             // Definiera
    { 
        this_();
        this.name = name;
    }
}
