package briletro.grafy.exceptions;

import java.io.File;

/**
 * Zgłaszany, gdy plik nie zaczyna się znacznikiem UTF-16LE (FF FE).
 */
public class NotAUnicodeLittleEndianFileException extends Exception {

	public NotAUnicodeLittleEndianFileException(File f) {
		super(f.getAbsolutePath() + " is not a Unicode Little-Endian file");
	}
}
