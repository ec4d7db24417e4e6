/*
 * Attribute values whose change methods return an AttrValue, which may be a new object, and set
 * the BoolRef flag when something changed, so callers must keep the returned object. New builds
 * the base form through AttrValueDefault.
 */
package se.bralavel.dc.base;

public abstract
class AttrValue {

  /**
   * Passed on to every value built by New and by the change methods of AttrValueDefault.
   */
  public boolean undoEnabled = false;

  public static
  AttrValue New(
    Env env, Value v,
    boolean lock,
    boolean undoEnabled
  ) {
    return AttrValueDefault.New(
      env,
      v,
      lock,
      undoEnabled
    );
  }

public 
abstract
AttrValue setValue(
    Env env,
    Value v,
    boolean lock,
    BoolRef ret
    );

public
abstract 
AttrValue setLock(
    Env env,
    boolean lock,
    BoolRef ret
    );

public
abstract
Value getValue(Env env);

public
abstract
Value getLockValue(Env env);

public
abstract
boolean isLocked(Env env);

public
abstract
void appendParamToArg(
  BArg arg,
  Env env, 
  Type formatType
  );

public
abstract
Value getDefaultValue(Env env);

public
abstract
AttrValue undo(
  Env env,
  BoolRef ret
);

public
abstract
AttrValue cutUndo(
  Env env
);


public
abstract
AttrValue enableUndo();

public
abstract
AttrValue disableUndo();


public
abstract
AttrValue deleteFormInstance(
    Env env
    );

/**
 * By default nothing row-specific is held, so the same object is returned.
 */
public
AttrValue deleteEndless(
    Env env
    ) {return this;}

public
abstract
AttrValue renumberInstance(
   Env env,
   Env newEnv
   );



}
