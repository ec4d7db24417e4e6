package se.bralavel.dc.base;

/**
 * Value access implemented by attributes, plus the row-selection codes a reference uses.
 */
public interface AttrRef
{
  /**
    None,         - most simple ref: none. Used for eg root, one.
    All,          - no restriction
    Same,         - use the same row number (and offset) as the goal
    Previous,     - use rowNo a the first unevalated reference
    EnclList,     - enclose in a list, forcing same row if possible (Same)
    MultList,     - enclose in a list of All
    EnclOne,      - enclose in one forcing same row
    MultOne,      - enclose in one with All
  */
  public static final int None=0,
		   All=1,
                   Same=2,
                   Previous=3,
                   EnclList=4,
                   MultList=5,
                   EnclOne=6,
                   MultOne=7;

  /** The same selections under the names the references switch on. */
  public static final int ssNoSelection=None,
                   ssAll=All,
                   ssSame=Same,
                   ssPrevious=Previous,
                   ssEnclList=EnclList,
                   ssMultSelect=MultList,
                   ssEnclOne=EnclOne,
                   ssMultSelectOne=MultOne;

  /**  Get the value of the Attr
      @param   env environment
      @return  The value
  */
  public
  Value getValue ( Env env );


  /**  Get the GUI lock value of the Attr
      @param   env environment
      @return  The lockValue
  */
  public
  Value getLockValue ( Env env );


  /*  Set the value of the Attr
      @param   env environment
      @param   value  The value
  */
  public
  void setValue ( Env env, Value value, boolean lock );

  /**
   * Locks or unlocks the value under env.
   */
  public
  void setLock ( Env env, boolean lock );


  /**  Set the value of a column, ie all the values for all rows
    at once.
      @param   env environment
      @param   value  The value
  */
  public
  void setValueColumn ( Env env, Value value, Value lock );

  /**
   * Sets every row's value at once without changing locks.
   */
  public
  void setValueColumn ( Env env, Value value );

  /**
   * Sets the lock of every row at once from a column value.
   */
  public
  void setLockColumn ( Env env, Value lockColumn );


  /**
   * Recomputes the value for the rows selected by env.
   */
  public
  void reEval ( Env env );

    public
  void injectEvent( Env env, Env evalEnv, String eventName );
  public void wake ( Env env );
  public int getRowCnt ( Env env );
  public Form getFormRoot();
  public String path( Env env );
  public void setPrio( int prio );
  public int getPrio();
}
