/*
 * Carries one public integer command, which is zero unless it is given to the constructor.
 */
package se.bralavel.dc.base;

public class TraverseArg {

    public int command;

    public TraverseArg() {
	command = 0;
    }

    public TraverseArg(int command) {
	this.command = command;
    }
}
