/*
 * Sets up a private IMA_HOME in a temp directory before Status is initialised. It holds the
 * project's rsrc, prefs and mime.types files and a one-line MediaAnnotator.mime. The test then
 * parses an AU file and plays it with the player that table names, which copies the file into the
 * second temp directory.
 */
package oracle.ord.media.annotator.annotations;

import static oracle.ord.media.annotator.Listener.media;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.handlers.AnnotationHandler;
import oracle.ord.media.annotator.utils.Status;

/**
 * Runs with its own IMA_HOME whose MediaAnnotator.mime names "cp -t DIR" as the player for
 * audio/basic, so playing copies the source into DIR.
 */
public class PlaySamplesTest {
	private static Path home, played;

	@BeforeClass
	public static void init() throws Exception {
		home = Files.createTempDirectory("imahome");
		played = Files.createTempDirectory("played");
		Path conf = Files.createDirectories(home.resolve("lib/conf"));
		for (String f : new String[] { "MediaAnnotator.rsrc", "MediaAnnotator.prefs", "mime.types" })
			Files.copy(new File("lib/conf", f).toPath(), conf.resolve(f));
		// Everything after the parser name, here cp -t and the played path, becomes the player
		// command, as the expected player name shows.
		Files.writeString(conf.resolve("MediaAnnotator.mime"),
				"audio/basic AudioAnn AuParser cp -t " + played + "\n");
		System.setProperty("IMA_HOME", home.toString());
		Status.initStatus(new Listener());
	}

	/** The source's path holds a space, which its URL escapes. */
	@Test
	public void playsSourceWithTheMimeTablesPlayer() throws Exception {
		// The source sits in a directory named with a space, so its URL carries an escaped space.
		Path src = Files.createDirectories(home.resolve("my media")).resolve("tone.au");
		Files.copy(media("tone.au").toPath(), src);
		Listener l = new Listener();
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(src.toUri().toString(), l);
		assertEquals("oracle.ord.media.annotator.players.cp -t " + played, l.ann.getPlayerName());
		l.ann.playSamples();
		File copy = played.resolve("tone.au").toFile();
		// The copy can still be in progress when playSamples returns, so this polls up to 100
		// times at 100 ms, 10 s in all, until the copy reaches the fixture's length.
		for (int i = 0; i < 100 && copy.length() < media("tone.au").length(); i++)
			Thread.sleep(100);
		assertArrayEquals(Files.readAllBytes(media("tone.au").toPath()), Files.readAllBytes(copy.toPath()));
	}
}
