/*
 * Declares an empty class in the managers package, with no members.
 */
package minenix.managers;

public class ConceptManager {
}
