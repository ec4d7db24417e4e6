/*
 * Base of every expression node: eval computes a Value in an Env.
 */
package se.bralavel.dc.base;

public abstract class Expr {

    public abstract Value eval(Env env);

    public Expr() {
    }
}
