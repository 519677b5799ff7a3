/*
 * Calls AnnCltInServer's audio and video attribute procedures on BFILE and BLOB sources, with and
 * without a MIME type. It checks what the procedures leave in the one-element out arrays:
 * attribute values, the detected MIME type and the XML written into a CLOB, or an error code and
 * stack text on failure. It also checks annotation of a URL, the reported version and how the
 * status output mode routes messages to the error stream.
 */
package oracle.ord.media.annotator.servclt;

import static oracle.ord.media.annotator.Listener.media;
import static oracle.ord.media.annotator.Listener.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

/**
 * Calls the procedures as the database does: with its JVM property set, LOB sources and
 * one-element arrays as out parameters.
 */
public class AnnCltInServerTest {
	/**
	 * JUnit builds a new instance for each test, so these arrays start empty in every test. Within
	 * one test they are shared by its calls, and each call overwrites them.
	 */
	private String[] mime = new String[1], format = new String[1], encoding = new String[1],
			encodingCode = new String[1], stack = new String[1];
	private Integer[] channels = new Integer[1], rate = new Integer[1], bits = new Integer[1],
			duration = new Integer[1], error = new Integer[1], width = new Integer[1],
			height = new Integer[1], depth = new Integer[1], frameRate = new Integer[1],
			frames = new Integer[1], bitRate = new Integer[1], bitDepth = new Integer[1];
	/**
	 * The XML result is read back from this first element, so it is supplied already created.
	 */
	private CLOB[] xml = { new CLOB() };

	@BeforeClass
	public static void init() {
		// Set before any call so the procedures run as they would inside the database; getVersion
		// is later expected to report 8.1.6.0.0.
		System.setProperty("oracle.server.version", "8.1.6");
	}

	private static BLOB blob(String name) throws Exception {
		return new BLOB(Files.readAllBytes(media(name).toPath()));
	}

	private static BFILE bfile(String name) {
		// Only the path is kept, and the file is read when the procedure asks for it. BFILE.length
		// throws for a missing file, which the 703 case below reaches.
		return new BFILE(media(name).getPath());
	}

	/**
	 * The procedure has one overload per LOB type, so the runtime type of the source picks one.
	 * mime[0] carries the input type and, when it is null, receives the detected one.
	 */
	private void audio(Object src, String szMime) {
		mime[0] = szMime;
		if (src instanceof BFILE)
			AnnCltInServer.getOrdAudioAttributes((BFILE) src, mime, format, new CLOB[1], encodingCode,
					channels, rate, bits, encoding, duration, xml, error, stack);
		else
			AnnCltInServer.getOrdAudioAttributes((BLOB) src, mime, format, new CLOB[1], encodingCode,
					channels, rate, bits, encoding, duration, xml, error, stack);
	}

	private void video(Object src, String szMime) {
		mime[0] = szMime;
		if (src instanceof BFILE)
			AnnCltInServer.getOrdVideoAttributes((BFILE) src, mime, format, new CLOB[1], width, height,
					depth, duration, frameRate, frames, encoding, bitRate, bitDepth, xml, error, stack);
		else
			AnnCltInServer.getOrdVideoAttributes((BLOB) src, mime, format, new CLOB[1], width, height,
					depth, duration, frameRate, frames, encoding, bitRate, bitDepth, xml, error, stack);
	}

	private String xml() {
		return xml[0].getSubString(1, (int) xml[0].length());
	}

	@Test
	public void audioAttributesOfBfileWithMimeType() {
		audio(bfile("tone.wav"), "audio/x-wav");
		// A null error code means success; the stack text is only the assertion message.
		assertNull(stack[0], error[0]);
		assertEquals("WAVE", format[0]);
		assertEquals("MS_PCM", encoding[0]);
		assertEquals(2, (int) channels[0]);
		assertEquals(16000, (int) rate[0]);
		assertEquals(16, (int) bits[0]);
		assertTrue(xml().contains("<AUDIO_SAMPLE_RATE desc=\"Audio sample rate (samples/sec)\""));
	}

	/** Without a MIME type every audio type is tried; the tag is read from the end of the BLOB. */
	@Test
	public void audioAttributesOfBlobWithoutMimeType() throws Exception {
		audio(blob("lyrics3.mp3"), null);
		assertNull(stack[0], error[0]);
		assertEquals("audio/mpeg", mime[0]);
		assertEquals("MPGA", format[0]);
		assertEquals("LAYER3", encodingCode[0]);
		assertEquals(44100, (int) rate[0]);
		assertEquals(3, (int) duration[0]);
		assertTrue(xml().contains("<![CDATA[Test Tone]]>"));
	}

	@Test
	public void videoAttributesOfBfileWithoutMimeType() {
		video(bfile("clip.mpg"), null);
		assertNull(stack[0], error[0]);
		assertEquals("video/mpeg", mime[0]);
		assertEquals(176, (int) width[0]);
		assertEquals(144, (int) height[0]);
		assertEquals(25, (int) frameRate[0]);
		assertEquals(2, (int) duration[0]);
		// 50 frames: 2 s at 25 fps.
		assertEquals(50, (int) frames[0]);
		assertTrue(xml().contains("<VideoAnn"));
	}

	@Test
	public void videoAttributesOfBlobWithMimeType() throws Exception {
		// A RealMedia file passed to the video procedure with an audio MIME type still parses as
		// RMFF.
		video(blob("clip.rm"), "audio/x-pn-realaudio");
		assertNull(stack[0], error[0]);
		assertEquals("RMFF", format[0]);
		assertEquals(176, (int) width[0]);
		assertEquals(2, (int) duration[0]);
		assertEquals(50000, (int) bitRate[0]);
		assertNull(bitDepth[0]);
		// The same out arrays are filled again: 20 frames is 2 s at 10 fps.
		video(blob("moovlast.mov"), "video/quicktime");
		assertEquals("MOOV", format[0]);
		assertEquals(10, (int) frameRate[0]);
		assertEquals(20, (int) frames[0]);
		assertEquals(24, (int) bitDepth[0]);
	}

	@Test
	public void failuresGiveErrorCodes() throws Exception {
		audio(bfile("tone.wav"), "audio/x-aiff");
		// Each failure leaves its own code. For the WAV named as AIFF, the stack text names
		// InconsistentMimeTypeException and the format stays unset.
		assertEquals(704, (int) error[0]);
		assertTrue(stack[0].contains("InconsistentMimeTypeException"));
		assertNull(format[0]);
		video(blob("clip.avi"), "image/png");
		assertEquals(705, (int) error[0]);
		// 3000 zero bytes with no MIME type give 706, and mime[0] stays null.
		audio(new BLOB(new byte[3000]), null);
		assertEquals(706, (int) error[0]);
		assertNull(mime[0]);
		audio(new BFILE("/no/such/file.wav"), "audio/x-wav");
		assertEquals(703, (int) error[0]);
	}

	@Test
	public void generatesAnnotationForUrl() throws Exception {
		Annotation ann = AnnCltInServer.generateAnnotation(url("clip.avi"));
		assertTrue(ann instanceof MovieAnn);
		assertEquals(2L, ann.getAttribute(Annotation.MEDIA_DURATION));
		assertEquals("8.1.6.0.0", AnnCltInServer.getVersion());
	}

	@Test
	public void statusOutputFollowsTheMode() throws Exception {
		// System.err is swapped for a buffer to catch status output, and it is put back in finally
		// so later tests still print.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			AnnCltInServer.setOutputToVerbose();
			audio(bfile("tone.au"), "audio/basic");
			assertTrue(out.toString().contains("parsed correctly"));
			out.reset();
			AnnCltInServer.setOutputToNull();
			audio(bfile("tone.au"), "audio/basic");
			assertEquals("", out.toString());
		} finally {
			System.setErr(err);
		}
	}
}
