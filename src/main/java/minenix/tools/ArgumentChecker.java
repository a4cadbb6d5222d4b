package minenix.tools;

/**
 * Sprawdzanie flag w argumentach wywołania programu.
 */
public class ArgumentChecker {

	/**
	 * @return true, jeśli któryś argument jest dokładnie równy flag
	 */
	public static boolean checkArgsFor(String[] args, String flag) {
		for (String arg : args)
			if (arg.equals(flag))
				return true;
		return false;
	}
}
