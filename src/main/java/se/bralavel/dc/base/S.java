/*
 * Static string helpers that treat two marker strings as the undefined and nothing states. Case
 * conversion, comparison and concatenation pass these markers through, and toValue/fromValue map
 * them to and from the matching Value singletons.
 */
package se.bralavel.dc.base;

public class S {

  //=========================================================================
  // Builtin stdfunc
  //=========================================================================

  // Return s
  public static String String2String (String s){
    return s.toString();
  }

  /**
   * Markers are checked with ==, so only these exact instances count; an equal string built at run
   * time is ordinary text.
   */
  public final static String undefined = "\uFFFD";
  public final static String nothing = "\uFFFE";

  public static String UpperCase(String s){
    if (s == undefined) return undefined;
    if (s == nothing) return nothing;
    return s.toUpperCase();
  }

  public static String LowerCase(String s){
    if (s == undefined) return undefined;
    if (s == nothing) return nothing;
    return s.toLowerCase();
  }

  /**
   * Any real string, even "", gives 1.0.
   */
  public static double AnythingIn(String s){
    return (s == undefined || s == nothing ? 0.0 : 1.0);
  }

  // Return 1 if not empty, 0 otherwise
  public static double Notempty(String s) {
    return s == undefined || s == nothing ? 0.0 : 1.0;
  }


  public static String MakeDefined(String s) {
    return s == undefined ? nothing : s;
  }

  /**
   * Undefined on either side gives NaN; nothing compares as "", so Eqq(nothing, "") is 1.0.
   */
  public static double Eqq(String a, String b) {
    if (a == undefined || b == undefined) {
      return Double.NaN;
    }
    if (a == nothing) a = "";
    if (b == nothing) b = "";
    return a.equals(b) ? 1.0 : 0.0;
  }

  public static String AddString(String a, String b) {
    // Undefined beats nothing: AddString(undefined, nothing) is undefined, while
    // AddString(nothing, "ab") returns "ab".
    if (a == undefined || b == undefined) {
      return undefined;
    }
    if (a == nothing) return b;
    if (b == nothing) return a;
    return new StringBuffer().append(a).append(b).toString();
  }


  //=========================================================================
  // Useful static methods
  //=========================================================================


  // Return str as a c++ type string
  public static String toS (String s) {
    if (s == undefined) return "UNDEFINED";
    if (s == nothing) return "NOTHING";
    return new StringBuffer("\"").
        append(s.toString()).
        append('"').toString();
  }

  public static Value toValue(String s) {
    if (s == undefined) return ValueUndefined.valueUndefined;
    if (s == nothing) return ValueNothing.valueNothing;
    return ValueString.New(s);
  }

  /**
   * Returns the marker instances themselves, so later == checks in this class still match.
   */
  public static String fromValue(Value v) {
    if (v.isUndefined()) return undefined;
    if (v.isNothing()) return nothing;
    return v.getString();
  }



}
