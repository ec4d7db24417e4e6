package se.bralavel.dc.base;

/** List of the integers from a lower bound up to and including
    an upper bound. */
public class ExprFromToIncl extends Expr {
    /** Lower bound. */
    Expr from;
    /** Upper bound. */
    Expr to;

    /** Build the list of integers from..to inclusive. */
    public final Value eval(Env env) {
        Value f, t;
        f = from.eval(env);
        t = to.eval(env);
        if (f.isUndefined() || t.isUndefined())
            return ValueUndefined.valueUndefined;
        int fb = f.getInt();
        int tb = t.getInt();
        if (fb > tb)
            return ValueNothing.valueNothing;
        Value[] q = new Value[tb + 1 - fb];
        for (int i = 0; i <= tb - fb; i++) {
            q[i] = ValueInt.New(fb + i);
        }
        return ValueList.New(q);
    }

    /** Construct an {@code ExprFromToIncl} object. */
    public ExprFromToIncl(Expr from, Expr to) {
        this.from = from;
        this.to = to;
    }
}
