/*
 * Holds one value with a time stamp and a locked flag.
 */
package se.bralavel.dc.base;

final class TimeValue {
  public int		t;
  public Value		v;
  public boolean	locked;
  public final String toString() { return "("+t+','+v.toString()+(locked?"!)":")"); }
  /**
   * Stamps with the current DomKnow.timestamp; the three-argument form takes an explicit time.
   */
  TimeValue(Value v, boolean locked) { t = DomKnow.timestamp; this.v=v; this.locked=locked; }
  TimeValue(int t, Value v, boolean locked) { this.t=t; this.v=v; this.locked=locked; }
}
