/*
 * Checks the Preferences instance that initPreferences builds from the file named by SZ_FILE_PREF
 * and that getPrefs returns. The tests cover default values, a save and reload round trip, and the
 * defaults kept on a bad number or a missing file. They also cover the bookmarks collected from
 * media_data under user.dir. Each test calls getPrefs only after initPreferences.
 */
package oracle.ord.media.annotator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;

public class PreferencesTest {
	@BeforeClass
	public static void init() {
		Status.initStatus(new Listener());
	}

	@Test
	public void readsSetsAndSavesPreferences() throws Exception {
		Preferences.initPreferences();
		Preferences p = Preferences.getPrefs();
		assertEquals("scott", p.getStringProperty(Preferences.CONN_USERNAME));
		assertEquals("tiger", p.getStringProperty(Preferences.CONN_PASSWORD));
		assertEquals("oracle.jdbc.driver.OracleDriver", p.getStringProperty(Preferences.CONN_DRIVER));
		assertTrue(p.getBooleanProperty(Preferences.EXTR_MOVIE_TEXT));
		assertEquals(10, p.getIntegerProperty(Preferences.EXTR_AUDCD_TRACK_LENGTH));

		p.setProperty(Preferences.CONN_PASSWORD, "secret");
		// Boolean and integer setters are used too, so each kind of value goes through the save
		// and the reload.
		p.setProperty(Preferences.EXTR_MOVIE_TEXT, false);
		p.setProperty(Preferences.EXTR_MOVIE_CLIP, true);
		p.setProperty(Preferences.QUERY_AUDCD_CDDB, false);
		p.setProperty(Preferences.EXTR_AUDCD_TRACK_LENGTH, 25);
		File saved = File.createTempFile("prefs", ".prefs");
		saved.deleteOnExit();
		p.SaveToFile(saved.getPath());
		// the password is stored encoded, not as typed
		assertFalse(Files.readString(saved.toPath()).contains("secret"));

		// Pointing the file name at the saved copy and initialising again reloads from it. The
		// server, which was never set, comes back as localhost.
		Preferences.SZ_FILE_PREF = saved.getPath();
		Preferences.initPreferences();
		Preferences q = Preferences.getPrefs();
		assertEquals("secret", q.getStringProperty(Preferences.CONN_PASSWORD));
		assertFalse(q.getBooleanProperty(Preferences.EXTR_MOVIE_TEXT));
		assertTrue(q.getBooleanProperty(Preferences.EXTR_MOVIE_CLIP));
		assertFalse(q.getBooleanProperty(Preferences.QUERY_AUDCD_CDDB));
		assertEquals(25, q.getIntegerProperty(Preferences.EXTR_AUDCD_TRACK_LENGTH));
		assertEquals("localhost", q.getStringProperty(Preferences.CONN_SERVER));
	}

	/** A bad number, or no file at all, leaves the defaults in place. */
	@Test
	public void unreadablePreferencesTakeTheDefaults() throws Exception {
		String szFile = Preferences.SZ_FILE_PREF;
		File f = File.createTempFile("prefs", ".prefs");
		f.deleteOnExit();
		// The file has only two keys. The SID is taken as written, but ten is not a number, so the
		// track length keeps its default of 10.
		Files.writeString(f.toPath(), "connectSid=Media\naudCDExtractTrackLength=ten\n");
		try {
			Preferences.SZ_FILE_PREF = f.getPath();
			Preferences.initPreferences();
			Preferences p = Preferences.getPrefs();
			assertEquals("Media", p.getStringProperty(Preferences.CONN_SID));
			assertEquals(10, p.getIntegerProperty(Preferences.EXTR_AUDCD_TRACK_LENGTH));

			// With no file at all every value is the default, and saving then writes the default
			// SID, AnnDB.
			Preferences.SZ_FILE_PREF = f.getPath() + ".missing";
			Preferences.initPreferences();
			p = Preferences.getPrefs();
			assertEquals("scott", p.getStringProperty(Preferences.CONN_USERNAME));
			assertTrue(p.getBookmarks() != null);
			p.SaveToFile(f.getPath());
			assertTrue(Files.readString(f.toPath()).contains("connectSid=AnnDB"));
		} finally {
			// Restored so that tests running later read the usual file.
			Preferences.SZ_FILE_PREF = szFile;
		}
	}

	@Test
	public void bookmarksListMediaFilesUnderMediaData() throws Exception {
		Path dir = Files.createTempDirectory("work");
		Path data = Files.createDirectories(dir.resolve("media_data/sub"));
		Files.createFile(dir.resolve("media_data/a.wav"));
		Files.createFile(data.resolve("b.mov"));
		Files.createFile(data.resolve("notes.txt"));
		// initPreferences looks for media_data under user.dir, so pointing it at the temporary
		// folder decides what is found. a.wav and sub/b.mov become file: URLs with their full
		// path, notes.txt does not, which gives two bookmarks.
		System.setProperty("user.dir", dir.toString());
		Preferences.initPreferences();
		List<Object> marks = Collections.list(Preferences.getPrefs().getBookmarks());
		assertTrue(marks.contains("file:" + dir.resolve("media_data/a.wav")));
		assertTrue(marks.contains("file:" + data.resolve("b.mov")));
		assertEquals(2, marks.size());
	}
}
