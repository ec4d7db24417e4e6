package se.bralavel.dc.base;

/*
  Stub for calling functions directly by number.
  Always returns null, so callers fall back to normal evaluation.
*/
public class ExprFunDirect {

    public static Value eval(int funNo, Value[] argl) {
	System.out.println("Calling stub ExprFunDirect.eval()");
	return null;
    }
}
