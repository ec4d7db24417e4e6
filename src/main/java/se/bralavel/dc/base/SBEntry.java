package se.bralavel.dc.base;

class SBEntry {

  // A 'scoreboard entry' is a path together with a value
  // This is currently only used for expectations

  // The paths are structurally compared
  // The values are equal compared
  public Path path;

  // if true, then values are not considered in verify
  public boolean ignore;

  // These fields should have symmetric semantics
  public Value current;
  public Value expected;

  public String toString () {
    return new StringBuffer("(").
      append(path.toString()).append(", ").
      append(current).append(", ").
      append(expected).
      append(')').toString();
  }

  public boolean verify (){
    boolean bOk = false;

    if (ignore == true || current.equals(expected)) {
      bOk = true;
    }

    return bOk;
  }

  public SBEntry (Path p, Value h){
    path = p;
    ignore = false;
    current = ValueNothing.valueNothing;
    expected = h;
    ignore = false;
  }

  public SBEntry (Path p, Value h, Value c){
    path = p;
    ignore = false;
    current = c;
    expected = h;
    ignore = false;
  }

}
