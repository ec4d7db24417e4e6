/*
 * Evaluates one expression and pushes its result onto the env, either as one value or spread over
 * tupleSize values, then returns the same env.
 */
package se.bralavel.dc.base;

public class LocBind 
{
    int tupleSize;
    Expr expr;

    public final Env eval(Env env)
    {
      Value val = expr.eval(env);
      if( tupleSize!=0 )
      {
          // An undefined or nothing result is pushed tupleSize times, so every tuple slot is still
          // bound.
          if( val.isUndefined() || val.isNothing() )
          {
              Value undefined = val;
              for( int i=0; i<tupleSize; i++ )
                env.push(undefined);
          }
          else
          {
              // Other results must be a ValueList with at least tupleSize elements. For example,
              // with size 2 and [a,b,c], it pushes a and then b.
              Value[] vals = ((ValueList)val).getValueList();
              for( int i=0; i<tupleSize; i++ )
                env.push(vals[i]);
          }
      }
      else
          env.push(val);
      return env;
    }
  
    public LocBind(int tupleSize, Expr e)
    {
	this.tupleSize = tupleSize;
	expr = e;
    }
    public LocBind(Expr expr)
    {
        tupleSize = 0;
        this.expr = expr;
    }
}
