package minenix.tools;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import briletro.grafy.exceptions.NotAUnicodeLittleEndianFileException;
import briletro.grafy.io.UnicodeIO;

import minenix.MinenixErrorHandler;

/**
 * Operacje na plikach używane przy zapisie i kopiowaniu.
 */
public final class Wrap {

	/**
	 * Zwraca plik o podanej ścieżce; jeśli nie istnieje, tworzy katalogi nadrzędne i pusty plik,
	 * żeby można było sprawdzić canWrite().
	 */
	public static File newFile(String path) throws IOException {
		return newFile(new File(path));
	}

	public static File newFile(File f) throws IOException {
		if (!f.exists()) {
			f.getAbsoluteFile().getParentFile().mkdirs();
			f.createNewFile();
		}
		return new File(f.getPath());
	}

	/**
	 * Kopiuje plik bajt po bajcie, tworząc katalogi nadrzędne celu (np. "backup/").
	 */
	public static void copy(String from, String to) throws IOException {
		File target = new File(to).getAbsoluteFile();
		target.getParentFile().mkdirs();
		Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Kopiuje plik tekstowy UTF-16LE (ze znacznikiem FF FE).
	 */
	public static void copyFileUnicodeLE(File from, File to) throws IOException, NotAUnicodeLittleEndianFileException {
		String text = UnicodeIO.readFile(UnicodeIO.openUnicodeLittleEndianFileInputStream(from));
		FileOutputStream fos = UnicodeIO.openUnicodeLittleEndianFileOutputStream(to);
		UnicodeIO.writeString(fos, text);
		fos.close();
	}

	/**
	 * Czyta strumień do końca w osobnym wątku, do podanego bufora, żeby potok procesu potomnego
	 * nie zapełnił się, gdy czytany jest jego drugi strumień. Zwraca uruchomiony wątek.
	 */
	public static Thread readInBackground(final InputStream in, final ByteArrayOutputStream into) {
		Thread reader = new Thread() {
			public void run() {
				try {
					in.transferTo(into);
				} catch (IOException e) {
					MinenixErrorHandler.log(e);
				}
			}
		};
		reader.start();
		return reader;
	}

	/**
	 * Zamyka strumień, jeśli został otwarty; błąd zamknięcia jest pomijany (wołane w finally,
	 * po którym błąd zapisu lub odczytu został już zgłoszony).
	 */
	public static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
