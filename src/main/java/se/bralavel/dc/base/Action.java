/*
 * Common supertype for the action expressions, which subclasses evaluate for effect.
 */
package se.bralavel.dc.base;

abstract public class Action extends Expr {

};
