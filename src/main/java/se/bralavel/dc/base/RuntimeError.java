/*
 * Error subclass, so callers need not declare it; an optional message goes to Error.
 */
package se.bralavel.dc.base;

public class RuntimeError extends Error {

  public RuntimeError () {
    super();
  }

  public RuntimeError (String s) {
    super(s);
  }
}
