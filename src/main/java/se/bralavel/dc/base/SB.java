package se.bralavel.dc.base;

import java.util.Enumeration;
import java.util.Hashtable;

class SB {

  public static boolean verbose = true;
  public static boolean verbose2 = false;

  Hashtable h;

  public SBEntry find(Path p) {
    return (SBEntry)h.get(p);
  }

  // Returns true if everything OK
  public boolean verify() {
    boolean bOk = true;
    if (SB.verbose2) {
      System.out.println(new StringBuffer("Verify: SB dump follows:\n").
                         append(this.toString()).toString());
    }
    for (Enumeration e = h.elements(); e.hasMoreElements();){
      SBEntry se = (SBEntry)e.nextElement();
      if (!se.verify()) {
        bOk = false;
        if (SB.verbose){
          System.out.println(new StringBuffer("Verify diff found: ").
                             append(se.toString()).toString());
        }
      }
    }
    return bOk;
  }

  // Register or update the expected value for a path
  public void expect(Path p, Value v){
    SBEntry ste = find(p);
    if (ste != null) {
      // Update existing expectation
      ste.expected = v;
      ste.ignore = false;
      ste.current = ATB.atb.getData(p);
    }else{
      // Insert new expectation
      if (SB.verbose2) System.out.println(new StringBuffer("Adding: ").
                                          append(p).append(" == ").
                                          append(v).toString());
      h.put(p, new SBEntry(p, v, ATB.atb.getData(p)));
      find(p).ignore = false;
    }
  }

  // Remove the expectations for a path
  public void forget(Path p){
    h.remove(p);
  }


  public void forgetAll(){
    h.clear();
  }

  // Record the redrawn value for a path
  public void redraw(Path p, Value v /* redrawn value */){
    SBEntry ste = find(p);
    if (ste != null) {
      ste.current = v;
    }else{
      if (SB.verbose2) System.out.println(new StringBuffer("Register a new redrawn path: ").
                                          append(p).append(" := ").
                                          append(v).toString());
      // Insert new expectation
      // The created new entry should reflect the value of ATB
      h.put(p, new SBEntry(p, ATB.atb.getData(p), ATB.atb.getData(p)));
      // But is not applied during verify
      find(p).ignore = true;
    }
  }

  public String toString (){
    String s = new String();
    for (Enumeration e = h.elements(); e.hasMoreElements();){
      s = new StringBuffer().append(s).append(((SBEntry)e.nextElement()).toString()).append('\n').toString();
    }
    return s;
  }

  public SB () {
    h = new Hashtable();
  }

}
