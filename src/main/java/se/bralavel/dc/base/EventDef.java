package se.bralavel.dc.base;

/** The declaration of an event a caller may send: its name and argument types. */
public class EventDef {
    public String name;
    public Type[] argType;

    public EventDef(String name, Type[] argType) {
	this.name = name;
	this.argType = argType;
    }
}
