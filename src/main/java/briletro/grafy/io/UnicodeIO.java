package briletro.grafy.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;

/**
 * Odczyt i zapis plików tekstowych UTF-16LE ze znacznikiem FF FE. Napisy są zapisywane tak, jak
 * je podano; przy odczycie CR LF daje "\n".
 */
public class UnicodeIO {

	/**
	 * Otwiera plik do zapisu i od razu zapisuje znacznik FF FE.
	 */
	public static FileOutputStream openUnicodeLittleEndianFileOutputStream(File f) throws FileNotFoundException {
		FileOutputStream fos = new FileOutputStream(f);
		writeString(fos, "\uFEFF");
		return fos;
	}

	/**
	 * Zapisuje napis wprost do strumienia (bez buforowania). Błąd zapisu jest tylko wypisywany.
	 */
	public static void writeString(FileOutputStream fos, String s) {
		try {
			fos.write(s.getBytes(StandardCharsets.UTF_16LE));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Otwiera plik do odczytu i sprawdza znacznik FF FE.
	 */
	public static FileInputStream openUnicodeLittleEndianFileInputStream(File f) throws NotAUnicodeLittleEndianFileException, FileNotFoundException {
		FileInputStream fis = new FileInputStream(f);
		if (readChar(fis) != '\uFEFF') {
			try {
				fis.close();
			} catch (IOException e) {
			}
			throw new NotAUnicodeLittleEndianFileException(f);
		}
		return fis;
	}

	/**
	 * @return następny znak albo -1 na końcu pliku (lub przy błędzie odczytu)
	 */
	private static int readChar(FileInputStream fis) {
		try {
			int lo = fis.read();
			int hi = fis.read();
			if (lo < 0 || hi < 0)
				return -1;
			return lo | (hi << 8);
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Czyta linię bez znaku końca linii (CR LF albo LF). Na końcu pliku zwraca null.
	 */
	public static String readLine(FileInputStream fis) {
		StringBuilder line = new StringBuilder();
		int c = readChar(fis);
		if (c == -1)
			return null;
		while (c != -1 && c != '\n') {
			if (c == '\r') {
				c = readChar(fis);
				if (c == '\n' || c == -1)
					break;
				line.append('\r');
				continue;
			}
			line.append((char) c);
			c = readChar(fis);
		}
		return line.toString();
	}

	/**
	 * Czyta resztę pliku (CR LF zamienione na "\n") i zamyka strumień.
	 */
	public static String readFile(FileInputStream fis) throws IOException {
		String s = new String(fis.readAllBytes(), StandardCharsets.UTF_16LE);
		fis.close();
		return s.replace("\r\n", "\n");
	}
}
