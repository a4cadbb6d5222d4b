package minenix.graphs.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

/**
 * Reads and writes the raw text of .grf files (UTF-16LE with the FF FE mark; CR LF on disk,
 * "\n" in the graph content).
 */
public class GraphRaw {

	/**
	 * @return the whole text of the file, without the byte order mark, with "\n" line ends
	 */
	public static String getRawGrfFileContent(File f) throws NotAUnicodeLittleEndianFileException, IOException {
		return UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(f));
	}

	/**
	 * Writes the content so that getRawGrfFileContent reads the same text back.
	 */
	public static void writeRawGrfFileContent(String content, File f) throws IOException {
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(f);
		UnicodeIO.writeString(fos, content);
		fos.close();
	}
}
