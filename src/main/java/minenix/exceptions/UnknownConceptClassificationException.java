/*
 * Checked exception that carries no message and no extra state.
 */
package minenix.exceptions;

@SuppressWarnings("serial")
public class UnknownConceptClassificationException extends Exception {}
