package se.bralavel.dc.base;

/** Days plus a date: ExprAddDate with the operands the other way round. */
public class ExprAddDate2 extends ExprAddDate
{

    public ExprAddDate2(Expr f1, Expr f2)
    {
	super(f2, f1);
    }

}
