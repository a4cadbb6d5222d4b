/*
 * Declares a public class with no members beyond the implicit default constructor.
 */
package minenix.objects;

public class Constituent {
}
