/*
 * Shows modal Swing dialogs through JOptionPane with localised titles and button labels: an error
 * box, a plain message, a two-button question and a three-button question. Each variant without a
 * frame parameter takes the main view's frame from getDefaultFrame. That frame is null before the
 * view exists.
 */
package minenix;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import minenix.localisation.Localisation;

/**
 * Collects all the shiny dialogs that should be displayed to a user on any
 * level of severity
 */
public class MinenixMessage {

    /**
     * These constants equal the button indices question3 receives, 0 to 2.
     */
    public static final int ANSWER_YES = 0;
    public static final int ANSWER_NO = 1;
    public static final int ANSWER_CANCEL = 2;

    /**
     * The exception's toString text is appended after a space, so the user sees its class and
     * message.
     */
    public static void error(String string, Exception e) {
        JFrame frame = getDefaultFrame();

        JOptionPane.showMessageDialog(frame,
                string + " " + e,
                Localisation.getString("MinenixMessage.0"),
                JOptionPane.ERROR_MESSAGE);
    }

    public static void message(String string) {
        JFrame frame = getDefaultFrame();
        message(frame, string);
    }

    public static void message(JFrame frame, String string) {
        JOptionPane.showMessageDialog(frame,
                string,
                Localisation.getString("MinenixMessage.8"),
                JOptionPane.PLAIN_MESSAGE);
    }

    public static boolean question(String string) {
        JFrame frame = getDefaultFrame();
        return question(string, frame);
    }

    public static boolean question(String string, JFrame frame) {
        String[] options = {Localisation.getString("MinenixMessage.1"),
                Localisation.getString("MinenixMessage.2")};

        // The second button is preselected. Only the first button yields true; closing the dialog
        // gives -1 and therefore false.
        int n = JOptionPane.showOptionDialog(frame, string,
                Localisation.getString("MinenixMessage.3"),
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                options, options[1]);

        if (n == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static int question3(String string, JFrame frame) {

        String[] options;
        options = new String[3];
        options[0] = Localisation.getString("MinenixMessage.4");
        options[1] = Localisation.getString("MinenixMessage.5");
        options[2] = Localisation.getString("MinenixMessage.6");

        // The first button is preselected here.
        int n = JOptionPane.showOptionDialog(frame, string,
                Localisation.getString("MinenixMessage.7"),
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options[0]);

        // Maps the button index onto the ANSWER constants. Closing the dialog yields -1, which
        // matches none of them.
        switch (n) {
            case 0 :
                return ANSWER_YES;
            case 1 :
                return ANSWER_NO;
            case 2 :
                return ANSWER_CANCEL;
            default :
                return -1;
        }
    }

    public static int question3(String string) {
        JFrame frame = getDefaultFrame();
        return question3(string, frame);
    }

    /**
     * Returns null while no MinenixView exists. JOptionPane then uses its own default frame as
     * the parent.
     */
    public static JFrame getDefaultFrame() {
        JFrame frame = null;

        MinenixView instance = MinenixView.getInstance();
        if (instance != null) {
            frame = instance.getFrame();
        }
        return frame;
    }
}
