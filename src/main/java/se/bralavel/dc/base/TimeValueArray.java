/*
 * Holds values sharing one time stamp, each with a locked flag at the same index.
 */
package se.bralavel.dc.base;

final class TimeValueArray {
  public int		t;
  public Value[]	vl;
  public boolean[]	locked;
  public final String toString() {
    String str="("+t+", [";
    for (int i=0; i<vl.length; i++) {
      if (i>0) str+=',';
      str+=vl[i].toString();
      // A '!' follows each locked value; locked needs at least vl.length entries.
      if (locked[i]) str+='!';
    }
    return str+"])"; 
  }
  TimeValueArray(Value[] vl, boolean[] locked) { t = DomKnow.timestamp; this.vl=vl; this.locked=locked; }
  TimeValueArray(int t, Value[] vl, boolean[] locked) { this.t=t; this.vl=vl; this.locked=locked; }
}
