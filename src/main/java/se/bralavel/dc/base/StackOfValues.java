package se.bralavel.dc.base;

/** An implementation of a Stack class where a Value is the item Value.
  */
public class StackOfValues {
  Value[]     contents; /* package scoped fields */
  int         top;

  public final StackOfValues push(Value item) {
    if (contents==null) {
      contents = new Value[16];
    } else
    if (top==contents.length) {
      Value old[] = contents;
      contents = new Value[top+1];
      System.arraycopy(old,0,contents,0,top);
    }
    contents[top++] = item;
    return this;
  }

  public final StackOfValues pop(int n) { top -= n; return this; }
  public final int getSize() { return top; }

  /** @param n is the accessed item entry, where item 0 is the bottom item.
   */
  public final Value getItem(int n) { return (n<top&&n>=0)?contents[n]:ValueUndefined.valueUndefined; }

  public final String toString() {
    if (top==0) return "null";
    String result ="[";
    for (int i=0; i<top; i++) result +=contents[i].toString()+", ";
    return result+']';
  }

  private final void initFields() { contents=null; top=0; }
  public StackOfValues() { initFields(); }
  public StackOfValues(StackOfValues st) {
    initFields();
    if (st!=null) {
      contents=new Value[st.top];
      top =st.top;
      if (st.top>0) System.arraycopy(st.contents,0,contents,0,st.top);
    }
  }
}
