/*
 * Prints Yay for each sample containing an ASCII letter or a comma, since [a-z,A-Z] includes the
 * comma, and Nay otherwise. The empty and whitespace samples print Nay.
 */
package toolbox;

import java.util.Vector;

public class SimpleTest {

    public static void main(String[] args) {

        Vector<String> testowe = new Vector<String>();

        testowe.add("GUS");
        testowe.add("ulica krzywe koło");
        testowe.add("ulica Krzywe Koło");
        testowe.add(" \t\n");
        testowe.add("");

        for (String s : testowe) {

            if (s.matches(".*[a-z,A-Z]+.*")) //Normal nazwa
                System.out.println("Yay: " + s);
            else
                System.out.println("Nay: " + s);

        }

    }
}
