/*
 * Tests database insertion end to end. Each test parses a fixture synchronously, inserts the
 * annotation with a mapping through AnnotationHandler under the SID set in the preferences, then
 * reads back from the H2 file of that name the statements that were kept and clears them. Mappings
 * are built as OrdWizardMapping objects, saved and reloaded, or read from OrdFileMapping templates
 * written to temp files. The H2 file is deleted once before the tests run.
 */
package oracle.ord.media.annotator.ord;

import static oracle.ord.media.annotator.Listener.media;
import static oracle.ord.media.annotator.Listener.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.handlers.AnnotationHandler;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;

/**
 * Inserts annotations through AnnotationHandler and browses through JDBCAdapter, against the
 * driver stand-in; what it keeps is read back from its H2 file.
 */
public class DatabaseTest {
	private static final String SID = "AnnDatabaseTest";
	/**
	 * Points to a file database in the temp directory named after the SID; H2 stores it as
	 * SID.mv.db, the file init deletes.
	 */
	private static final String H2 = "jdbc:h2:" + new File(System.getProperty("java.io.tmpdir"), SID);
	private static final String DIR = media("tone.wav").getParent();

	@BeforeClass
	public static void init() {
		Status.initStatus(new Listener());
		new File(System.getProperty("java.io.tmpdir"), SID + ".mv.db").delete();
	}

	/** Parses name and inserts it with om; returns the listener of the insertion. */
	private static Listener insert(String name, OrdMapping om) throws Exception {
		AnnotationHandler h = new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH);
		Preferences.getPrefs().setProperty(Preferences.CONN_SID, SID);
		Listener l = new Listener();
		// Synchronous mode means l.ann is ready for insertMedia, and r holds the insertion's
		// result once insertMedia returns.
		h.parseMedia(url(name), l);
		Listener r = new Listener();
		h.insertMedia(l.ann, om, r);
		return r;
	}

	/** The statements kept so far, which are then cleared. */
	private static List<String> kept() throws Exception {
		List<String> res = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(H2, "SCOTT", "tiger")) {
			// ORDER BY ID fixes the order of the list, which the tests index by position.
			ResultSet rs = c.createStatement().executeQuery("SELECT STMT FROM KEPT_STATEMENTS ORDER BY ID");
			while (rs.next())
				res.add(rs.getString(1));
			// Clearing the table lets the next call see only what later insertions keep.
			c.createStatement().execute("DELETE FROM KEPT_STATEMENTS");
		}
		return res;
	}

	private static OrdWizardMapping wizard(String column) {
		// The column name also gives the ORDSYS type, so ORDAudio and ORDVideo decide both the
		// object the generated block declares and the column it sets.
		return new OrdWizardMapping("MEDIA_DIR", DIR, "MEDIA_TAB",
				new Vector(Arrays.asList("1", "ORDSYS." + column + ".init()")), column, "MEDIA_TAB", null, 0);
	}

	private static File template(String text) throws Exception {
		File f = File.createTempFile("template", ".sql");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void wizardMappingInsertsAudioAndMovie() throws Exception {
		assertEquals("insert", insert("tone.wav", wizard("ORDAudio")).event);
		List<String> k = kept();
		// A wizard insertion keeps two statements: first the directory for the source file, then a
		// block that fills the object, appends the annotation XML with the directory in CDATA and
		// sets the column.
		assertEquals("CREATE OR REPLACE DIRECTORY MEDIA_DIR AS '" + DIR + "'", k.get(0));
		assertTrue(k.get(1).startsWith("DECLARE\nsource ORDSYS.ORDAudio;"));
		for (String s : new String[] { "setSamplingRate(16000);", "setNumberOfChannels(2);",
				"setSource('file','MEDIA_DIR','tone.wav');", "appendToComments(LENGTH('<?xml",
				"<![CDATA[" + DIR + "]]>", "SET ORDAudio=source" })
			assertTrue(s, k.get(1).contains(s));

		assertEquals("insert", insert("clip.avi", wizard("ORDVideo")).event);
		k = kept();
		assertEquals(2, k.size());
		for (String s : new String[] { "source ORDSYS.ORDVideo;", "setFrameSize(96,64);",
				"setVideoDuration(2);", "setSource('file','MEDIA_DIR','clip.avi');", "<MovieAnn" })
			assertTrue(s, k.get(1).contains(s));
	}

	@Test
	public void savedWizardMappingInsertsAsTheOriginal() throws Exception {
		OrdWizardMapping om = wizard("ORDAudio");
		// An empty temp file serves only as a place to save the mapping.
		File f = template("");
		om.saveMapping(f.getPath());
		assertEquals("insert", insert("tone.aiff", om).event);
		List<String> k = kept();
		assertEquals("insert", insert("tone.aiff", OrdWizardMapping.loadMapping(f.getPath())).event);
		assertEquals(2, k.size());
		// The reloaded mapping must keep exactly the same two statements as the mapping it was
		// saved from.
		assertEquals(k, kept());
	}

	@Test
	public void fileMappingExpandsTemplateOrFailsOnUnknownAttribute() throws Exception {
		// Template lines hold ${...} placeholders and directives. A $ not followed by a brace, as
		// in sys$note and '$', stays as it is, and the leading comment line is not kept as a
		// statement.
		File f = template("-- dropped\n"
				+ "CREATE OR REPLACE DIRECTORY MEDIA_DIR AS '${Annotation.MEDIA_SOURCE_DIRECTORY}';\n"
				+ "DECLARE\nsource ORDSYS.ORDVideo;\nsys$note VARCHAR2(9) := '$';\nBEGIN\n"
				+ "${MANN_BEGIN_IFDEF} Annotation.MEDIA_TITLE\nsource.setTitle('${Annotation.MEDIA_TITLE}');\n${MANN_END_IFDEF}\n"
				+ "${MANN_BEGIN_IFEQUALS} Annotation.MEDIA_SOURCE_PROTOCOL file\n"
				+ "source.setSource('file','MEDIA_DIR','${Annotation.MEDIA_SOURCE_FILENAME}');\n${MANN_END_IFEQUALS}\n"
				+ "${MANN_BEGIN_ITERATE} AudioAnn\nsource.setAudio(${AudioAnn.AUDIO_SAMPLE_RATE});\n${MANN_END_ITERATE}\n"
				+ "${MANN_BEGIN_TRACK} VideoAnn\n"
				+ "source.setFrameSize(${VideoAnn.VIDEO_SRC_WIDTH},${VideoAnn.VIDEO_SRC_HEIGHT});\n${MANN_END_TRACK}\n"
				+ "${MANN_INSERT_ANN_XML} source.appendToComments\nEND;\n");
		assertEquals("insert", insert("clip.avi", new OrdFileMapping(f.getPath())).event);
		List<String> k = kept();
		assertEquals("CREATE OR REPLACE DIRECTORY MEDIA_DIR AS '" + DIR + "'", k.get(0));
		// clip.avi has no title, so the IFDEF block drops setTitle. Its protocol is file, so
		// setSource stays. Its one AudioAnn gives setAudio(11025), the VideoAnn track gives
		// setFrameSize(96,64), and MANN_INSERT_ANN_XML calls appendToComments with the XML.
		assertTrue(k.get(1), k.get(1).startsWith("DECLARE\nsource ORDSYS.ORDVideo;\nsys$note VARCHAR2(9) := '$';\nBEGIN\n"
				+ "source.setSource('file','MEDIA_DIR','clip.avi');\nsource.setAudio(11025);\n"
				+ "source.setFrameSize(96,64);\nsource.appendToComments(LENGTH('<?xml"));
		assertTrue(k.get(1).endsWith("</MovieAnn>\n');\nEND;\n"));

		f = template("CREATE OR REPLACE DIRECTORY D AS '/';\nDECLARE\nBEGIN\nx(${Annotation.NO_SUCH});\nEND;\n");
		// An unknown attribute ends in an error event, and nothing is kept, not even the directory
		// statement placed before the bad placeholder.
		assertEquals("error", insert("tone.wav", new OrdFileMapping(f.getPath())).event);
		assertEquals(0, kept().size());
	}

	/** Insertions running at the same time on one handler each execute their own statement. */
	@Test
	public void concurrentInsertionsExecuteTheirOwnStatements() throws Exception {
		Listener wav = new Listener(), avi = new Listener();
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(url("tone.wav"), wav);
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(url("clip.avi"), avi);
		// One asynchronous handler runs all eight insertions, alternating the WAV with the audio
		// mapping and the AVI with the video mapping.
		AnnotationHandler h = new AnnotationHandler(AnnotationHandler.OP_MODE_ASYNCH);
		Preferences.getPrefs().setProperty(Preferences.CONN_SID, SID);
		List<Listener> done = new ArrayList<Listener>();
		for (int i = 0; i < 8; i++) {
			Listener l = new Listener();
			if (i % 2 == 0)
				h.insertMedia(wav.ann, wizard("ORDAudio"), l);
			else
				h.insertMedia(avi.ann, wizard("ORDVideo"), l);
			done.add(l);
		}
		for (Listener l : done)
			assertEquals("insert", l.await().event);
		int audio = 0, video = 0;
		for (String s : kept()) {
			if (s.contains("ORDSYS.ORDAudio;") && s.contains("'tone.wav'"))
				audio++;
			if (s.contains("ORDSYS.ORDVideo;") && s.contains("'clip.avi'"))
				video++;
		}
		// Four blocks of each kind, each naming its own object type and file, show that no
		// insertion executed another's statement.
		assertEquals(4, audio);
		assertEquals(4, video);
	}

	@Test
	public void refusedStatementRollsBackTheInsertion() throws Exception {
		File f = template("CREATE TABLE MEDIA_LOG(NAME VARCHAR2(40));\n"
				+ "INSERT INTO MEDIA_LOG VALUES('${Annotation.MEDIA_SOURCE_FILENAME}');\n"
				+ "CREATE OR REPLACE DIRECTORY MEDIA_DIR AS '${Annotation.MEDIA_SOURCE_DIRECTORY}';\n"
				+ "INSERT INTO NO_SUCH_TABLE VALUES(1);\nDECLARE\nBEGIN\nNULL;\nEND;\n");
		// The first two statements succeed and the fourth names a missing table, so the insertion
		// fails.
		assertEquals("error", insert("tone.wav", new OrdFileMapping(f.getPath())).event);
		assertEquals(0, kept().size());
		try (Connection c = DriverManager.getConnection(H2, "SCOTT", "tiger")) {
			// The count query only succeeds if MEDIA_LOG exists, so the table created before the
			// failure remains while its inserted row is gone.
			ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM SCOTT.MEDIA_LOG");
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}

	@Test
	public void browsesTableCreatedThroughAdapter() throws Exception {
		Preferences.initPreferences();
		Preferences.getPrefs().setProperty(Preferences.CONN_SID, SID);
		JDBCAdapter a = new JDBCAdapter();
		a.initConnection();
		a.executeInSingleStatements("CREATE TABLE MEDIA_TAB(ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(40));");
		assertTrue(a.getTableNames(a.getUserName(), new String[] { "TABLE" }).contains("MEDIA_TAB"));
		// Each column gives three entries: a category, the database's type name and the column
		// name. H2 reports NUMBER(10) as NUMERIC and VARCHAR2(40) as CHARACTER VARYING.
		assertEquals(Arrays.asList("Basic", "NUMERIC", "ID", "Basic", "CHARACTER VARYING", "NAME"),
				a.getColumnNames("MEDIA_TAB"));
		assertEquals(Arrays.asList("ID"), a.getPrimaryKeys("MEDIA_TAB"));
		a.closeConnection();
	}
}
