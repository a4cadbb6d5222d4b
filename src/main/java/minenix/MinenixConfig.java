/*
 * Holds the application's settings as static state. initConfig detects the operating system, reads
 * command-line flags into boolean and filter-level fields, and builds a collator for the default
 * locale. After that, the rest of the program reads these settings through static getters and
 * flips some through toggles. initConfig has to run first, since locale and collator stay null and
 * the flags keep their defaults until it does; MinenixApp.main calls it before launching.
 */
package minenix;

import java.text.Collator;
import java.util.Locale;

import minenix.localisation.Localisation;
import minenix.model.filters.GraphFilter;
import minenix.multiflex.ExecutingMultiflex;
import minenix.tools.ArgumentChecker;

/**
 * State and error checking
 * 
 */
public class MinenixConfig {

    /**
     * Public and not final, so any code can change the separator that delimiter() returns.
     */
    public static String linuxDelimiter = "/";
    public static String windowsDelimiter = "\\";

    public static final int WINDOWS_SYSTEM = 0;
    public static final int LINUX_SYSTEM = 1;

    private static String currentSystemName;
    /**
     * Windows is the default, and only determineWhichSystemIsRunning changes it, always to one of
     * the two constants.
     */
    private static int currentSystem = WINDOWS_SYSTEM;

    private static boolean debug = false;
    private static boolean unitex2 = false;

    private static boolean experimental = false;
    /**
     * With no arguments these defaults stand: paths are generated and advanced searching is on,
     * while debugging, experimental mode and forced analysis are off.
     */
    private static boolean generatePaths = true;
    private static boolean alwaysAnalyse = false;
    /**
     * No command-line flag sets this; only toggleAdvancedSearching changes it.
     */
    private static boolean advancedSearching = true;
    private static int graphFilteringLevel = GraphFilter.GRAPH_FILTERING_NONE;

    private static Locale locale = null;
    private static Collator collator = null;

    public static void initConfig(String[] args) {

        determineWhichSystemIsRunning();

        // With an empty args array, every flag keeps its initial value.
        if (args.length > 0) {

            debug = ArgumentChecker.checkArgsFor(args, "-debug");

            unitex2 = ArgumentChecker.checkArgsFor(args, "-unitex2");

            experimental = ArgumentChecker.checkArgsFor(args, "-experimental");

            // The field is the negation of the flag, so generatePaths is false only when -nopaths
            // is present.
            generatePaths =
                    !ArgumentChecker.checkArgsFor(args, "-nopaths");

            alwaysAnalyse =
                    ArgumentChecker.checkArgsFor(args, "-analyse");

            // If both filter flags are given, level 2 wins because it is set last. The level is
            // only remembered here; MinenixApp.startup applies it once the database is open.
            if (ArgumentChecker
                    .checkArgsFor(args, "-graph_filter_number")) {
                graphFilteringLevel = GraphFilter.GRAPH_FILTERING_NUMBER_OF_CONSTITUENTS;
            }

            if (ArgumentChecker
                    .checkArgsFor(args, "-graph_filter_inflect")) {
                graphFilteringLevel = GraphFilter.GRAPH_FILTERING_INFLECTIVE_CONSTITUENTS_BY_GRAPH;
            }
        }

        locale = Locale.getDefault();
        collator = Collator.getInstance(locale);
        // IDENTICAL strength counts every difference, so strings differing only by case or accent
        // still compare as distinct.
        collator.setStrength(Collator.IDENTICAL);
    }

    public static Locale getLocale() {
        return locale;
    }

    public static Collator getCollator() {
        return collator;
    }

    /**
     * Sets currentSystem to one of the constants defined in this class. So far
     * LINUX_SYSTEM and WINDOWS_SYSTEM are defined.
     * 
     * If no known OS is found the name of the system is printed and the
     * program exits.
     */
    public static void determineWhichSystemIsRunning() {

        currentSystemName = System.getProperty("os.name");

        // The final regex matches any name containing "windows" with either case of the first
        // letter. It therefore covers every name listed before it, as well as unlisted Windows
        // versions.
        if (currentSystemName.equalsIgnoreCase("Windows NT")
                || currentSystemName.equalsIgnoreCase("Windows 2003")
                || currentSystemName.equalsIgnoreCase("Windows 2000")
                || currentSystemName.equalsIgnoreCase("Windows 98")
                || currentSystemName.equalsIgnoreCase("Windows 95")
                || currentSystemName.equalsIgnoreCase("Windows XP")
                || currentSystemName.equalsIgnoreCase("Windows ME")
                || currentSystemName.equalsIgnoreCase("Windows Server 2008")
                || currentSystemName.equalsIgnoreCase("Windows Vista")
                || currentSystemName.matches(".*[Ww]indows.*")) {
            currentSystem = WINDOWS_SYSTEM;
        } else if (currentSystemName.equalsIgnoreCase("linux")) {
            currentSystem = LINUX_SYSTEM;
        } else {
            System.out.println(Localisation.getString("MinenixConfig.20")
                    + ' ' + currentSystemName);
            System.exit(1);
        }

        System.out.println(Localisation.getString("MinenixConfig.21") + ' '
                + currentSystemName);

    }

    /**
     * Returns "/" on Linux and "\" on Windows. Since currentSystem only ever holds one of the two
     * constants, the final null is never reached.
     */
    public static String delimiter() {
        if (getCurrentSystem() == MinenixConfig.LINUX_SYSTEM) {
            return linuxDelimiter;
        } else if (getCurrentSystem() == MinenixConfig.WINDOWS_SYSTEM) {
            return windowsDelimiter;
        }
        return null;
    }

    public static int getCurrentSystem() {
        return currentSystem;
    }

    public static String getCurrentSystemName() {
        return currentSystemName;
    }

    public static boolean isDebugging() {
        return debug;
    }

    public static String getGraphDir() {
        return ExecutingMultiflex.getGraphDir();
    }

    public static boolean isExperimental() {
        return experimental;
    }

    public static boolean isGeneratingPaths() {
        return generatePaths;
    }

    public static void toggleGeneratingPaths() {
        generatePaths = !generatePaths;
    }

    public static void toggleAlwaysAnalyse() {
        alwaysAnalyse = !alwaysAnalyse;
    }

    public static void toggleAdvancedSearching() {
        advancedSearching = !advancedSearching;
    }

    public static boolean isAlwaysAnalysing() {
        return alwaysAnalyse;
    }

    /**
     * Always false, whatever flags were given.
     */
    public static boolean isLoadingGraphs() {
        return false;
    }

    public static boolean isSearchingAdvanced() {
        return advancedSearching;
    }

    /**
     * Only the level read from the command line. MinenixApp.startup passes it to GraphFilter once
     * the database is open.
     */
    public static int getGraphFilteringLevel() {
        return graphFilteringLevel;
    }

}
