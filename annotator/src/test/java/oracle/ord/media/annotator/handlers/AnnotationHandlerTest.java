/*
 * Parses the media fixtures through AnnotationHandler as a caller does: from file URLs, from a
 * stream with its MIME type, synchronously and asynchronously. It then checks the attributes of
 * the resulting annotation tree and the exception chains of failures. Each operation gets its own
 * Listener, and parseUrl fails unless that listener saw a parse event. The status listener is
 * shared by the whole class, so its output gathers across tests.
 */
package oracle.ord.media.annotator.handlers;

import static oracle.ord.media.annotator.Listener.media;
import static oracle.ord.media.annotator.Listener.sub;
import static oracle.ord.media.annotator.Listener.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.AudioCDTrackAnn;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.utils.Status;

/**
 * Parses the fixtures through AnnotationHandler as a caller does. The expected values are what
 * ffprobe reports for each file; durations are whole seconds, truncated.
 */
public class AnnotationHandlerTest {
	/**
	 * extractionFromAudioExtractsNothingAndEnds searches this shared output for the parser's
	 * message.
	 */
	private static Listener status = new Listener();

	@BeforeClass
	public static void init() {
		Status.initStatus(status);
	}

	private static Annotation parse(String name) throws Exception {
		return parseUrl(url(name));
	}

	private static Annotation parseUrl(String szUrl) throws Exception {
		Listener l = new Listener();
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(szUrl, l);
		// The message carries the URL and the reported error, so a failed parse shows its cause
		// rather than only the wrong event.
		assertEquals(szUrl + ": " + l.error, "parse", l.event);
		return l.ann;
	}

	private static Object attr(Annotation ann, Integer code) {
		return ann.getAttribute(code);
	}

	/**
	 * Numbers are compared through intValue because parsers store them as either Long or Integer:
	 * the AVI sample rate is the Long 11025L, the MPEG one the Integer 44100.
	 */
	private static void assertAudio(Annotation ann, String code, int rate, int channels, int bits) {
		assertEquals(code, attr(ann, Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE));
		assertEquals(rate, ((Number) attr(ann, AudioAnn.AUDIO_SAMPLE_RATE)).intValue());
		assertEquals(channels, ((Number) attr(ann, AudioAnn.AUDIO_NUM_CHANNELS)).intValue());
		assertEquals(bits, ((Number) attr(ann, AudioAnn.AUDIO_BITS_PER_SAMPLE)).intValue());
	}

	@Test
	public void parsesAudioFiles() throws Exception {
		Annotation au = parse("tone.au");
		// The AU fixture gives the format code AUFF and mu-law encoding, reported as MULAW.
		assertAudio(au, "AUFF", 8000, 1, 8);
		assertEquals("MULAW", attr(au, Annotation.MEDIA_FORMAT_ENCODING_CODE));
		assertEquals("audio/basic", attr(au, Annotation.MEDIA_SOURCE_MIME_TYPE));
		Annotation wav = parse("tone.wav");
		assertAudio(wav, "WAVE", 16000, 2, 16);
		// INFO strings of odd length are padded; the artist is stored under a MovieAnn attribute
		assertEquals("Tone", attr(wav, Annotation.MEDIA_TITLE));
		assertEquals("sine wave", attr(wav, Annotation.MEDIA_USER_DATA));
		assertEquals("Annotator", attr(wav, MovieAnn.MOVIE_DIRECTOR));
		assertAudio(parse("tone.aiff"), "AIFF", 11025, 1, 16);
		Annotation aifc = parse("tone.aifc");
		assertAudio(aifc, "AIFC", 8000, 2, 16);
		// An AIFC file without compression reports its encoding as not compressed.
		assertEquals("not compressed", attr(aifc, Annotation.MEDIA_FORMAT_ENCODING));
	}

	@Test
	public void parsesAviIntoVideoAndAudio() throws Exception {
		Annotation avi = parse("clip.avi");
		assertTrue(avi instanceof MovieAnn);
		assertEquals(2L, attr(avi, Annotation.MEDIA_DURATION));
		// The movie's size is the whole file length, compared as the Long that File.length
		// returns.
		assertEquals(media("clip.avi").length(), attr(avi, Annotation.MEDIA_SIZE));
		Annotation vid = sub(avi, VideoAnn.class);
		assertEquals(96L, attr(vid, VideoAnn.VIDEO_SRC_WIDTH));
		assertEquals(64L, attr(vid, VideoAnn.VIDEO_SRC_HEIGHT));
		assertEquals(25L, attr(vid, VideoAnn.VIDEO_FRAME_RATE));
		assertEquals(2L, attr(vid, Annotation.MEDIA_DURATION));
		// The video size is expected as width times height times 3: 96 × 64 × 3 = 18432.
		assertEquals(96L * 64 * 3, attr(vid, Annotation.MEDIA_SIZE));
		// The encoding code is compared as text through toString.
		assertEquals("MJPG", attr(vid, Annotation.MEDIA_FORMAT_ENCODING_CODE).toString());
		Annotation aud = sub(avi, AudioAnn.class);
		assertEquals(11025L, attr(aud, AudioAnn.AUDIO_SAMPLE_RATE));
		// Channels and bits are Integers here, not Longs.
		assertEquals(1, attr(aud, AudioAnn.AUDIO_NUM_CHANNELS));
		assertEquals(8, attr(aud, AudioAnn.AUDIO_BITS_PER_SAMPLE));
		// 30 frames at 30000/1001 fps: the stream's rate is 30000 and its scale 1001
		Annotation ntsc = sub(parse("ntsc.avi"), VideoAnn.class);
		// 30000/1001, about 29.97 fps, is expected as 30, so the rate is rounded. The duration, 30
		// × 1001 / 30000 = 1.001 s, truncates to 1.
		assertEquals(30L, attr(ntsc, VideoAnn.VIDEO_FRAME_RATE));
		assertEquals(1L, attr(ntsc, Annotation.MEDIA_DURATION));
	}

	@Test
	public void parsesMpegSystemStream() throws Exception {
		Annotation mpg = parse("clip.mpg");
		assertEquals(2L, attr(mpg, Annotation.MEDIA_DURATION));
		Annotation vid = sub(mpg, VideoAnn.class);
		// The MPEG resolution comes back as the Integers 176 and 144, while the frame rate is a
		// Long.
		assertEquals(176, attr(vid, VideoAnn.VIDEO_HORIZONTAL_RES));
		assertEquals(144, attr(vid, VideoAnn.VIDEO_VERTICAL_RES));
		assertEquals(25L, attr(vid, VideoAnn.VIDEO_FRAME_RATE));
		Annotation aud = sub(mpg, AudioAnn.class);
		assertEquals("LAYER2", attr(aud, Annotation.MEDIA_FORMAT_ENCODING_CODE));
		assertEquals(44100, attr(aud, AudioAnn.AUDIO_SAMPLE_RATE));
		assertEquals(2, attr(aud, AudioAnn.AUDIO_NUM_CHANNELS));
		// 50 frames at 25 fps whose timestamps start at 30000 s, past 2^31 ticks of 90 kHz
		assertEquals(1L, attr(parse("late.mpg"), Annotation.MEDIA_DURATION));
	}

	@Test
	public void parsesMp3WithId3v1AndLyrics3Tags() throws Exception {
		// Both fixtures must give the same values, so the tags are read alike whichever of the two
		// layouts the file carries.
		for (String name : new String[] { "id3v1.mp3", "lyrics3.mp3" }) {
			Annotation mp3 = parse(name);
			assertEquals("LAYER3", attr(mp3, Annotation.MEDIA_FORMAT_ENCODING_CODE));
			assertEquals(44100, attr(mp3, AudioAnn.AUDIO_SAMPLE_RATE));
			assertEquals(2, attr(mp3, AudioAnn.AUDIO_NUM_CHANNELS));
			assertEquals(128000, attr(mp3, Annotation.MEDIA_BITRATE));
			// The file name is the assertion message, so a failure says which fixture broke.
			assertEquals(name, 3L, attr(mp3, Annotation.MEDIA_DURATION));
			assertEquals(name, "Test Tone", attr(mp3, Annotation.MEDIA_TITLE));
			// Tag fields land on attributes of several annotation classes: the artist on an
			// AudioAnn attribute, the album and track number on AudioCDTrackAnn ones.
			assertEquals("Annotator", attr(mp3, AudioAnn.AUDIO_ARTIST));
			assertEquals("Fixtures", attr(mp3, AudioCDTrackAnn.AUDIO_CD_TRACK_ALBUM));
			assertEquals("2026", attr(mp3, Annotation.MEDIA_CONTENT_DATE));
			assertEquals("sine wave", attr(mp3, Annotation.MEDIA_USER_DATA));
			assertEquals(7, attr(mp3, AudioCDTrackAnn.AUDIO_CD_TRACK_ID));
		}
	}

	/** The JDK knows no type for .rm: it is looked up by extension, in a directory with a dot. */
	@Test
	public void parsesRealMedia() throws Exception {
		// The file is copied out of the fixture folder, so it is parsed through its own file URL.
		Path dir = Files.createTempDirectory("real.media");
		Files.copy(media("clip.rm").toPath(), dir.resolve("clip.rm"));
		Annotation rm = parseUrl(dir.resolve("clip.rm").toUri().toString());
		assertEquals("RMFF", attr(rm, Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE));
		assertEquals(2L, attr(rm, Annotation.MEDIA_DURATION));
		assertEquals("Real Clip", attr(rm, Annotation.MEDIA_TITLE));
		assertEquals("Annotator", attr(rm, Annotation.MEDIA_CREDITS));
		Annotation vid = sub(rm, VideoAnn.class);
		assertEquals(176L, attr(vid, VideoAnn.VIDEO_SRC_WIDTH));
		assertEquals(144L, attr(vid, VideoAnn.VIDEO_SRC_HEIGHT));
		// The audio sub-annotation's bitrate comes back as the Long 64000.
		assertEquals(64000L, attr(sub(rm, AudioAnn.class), Annotation.MEDIA_BITRATE));
	}

	@Test
	public void parsesStreamWithMimeType() throws Exception {
		Listener l = new Listener();
		File f = media("tone.wav");
		// A stream carries no file name to take a type from, so the MIME type and the length are
		// passed with it.
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH)
				.parseMedia(new FileInputStream(f), "audio/x-wav", f.length(), l);
		assertEquals("parse", l.event);
		assertAudio(l.ann, "WAVE", 16000, 2, 16);
		// The MIME type given by the caller is recorded on the annotation.
		assertEquals("audio/x-wav", attr(l.ann, Annotation.MEDIA_SOURCE_MIME_TYPE));
	}

	@Test
	public void asynchronousParseReportsToListener() throws Exception {
		Listener l = new Listener();
		// Without a mode the handler runs asynchronously: parseMedia returns an AnnTaskMonitor and
		// the listener is called later, so await must come before the fields are read.
		assertTrue(new AnnotationHandler().parseMedia(url("tone.aiff"), l) instanceof AnnTaskMonitor);
		assertEquals("parse", l.await().event);
		assertAudio(l.ann, "AIFF", 11025, 1, 16);
	}

	@Test
	public void unsupportedMimeTypeEndsInError() throws Exception {
		Listener l = new Listener();
		// Passes image/png with a length of 0. The failure arrives as a FactoryException wrapping
		// UnsupportedMimeTypeException, and no annotation is given.
		new AnnotationHandler().parseMedia(new FileInputStream(media("tone.wav")), "image/png", 0, l);
		assertEquals("error", l.await().event);
		assertNull(l.ann);
		assertTrue(((AnnotationFactory.FactoryException) l.error)
				.getEmbException() instanceof AnnotationFactory.UnsupportedMimeTypeException);
	}

	@Test
	public void contentNotOfItsMimeTypeEndsInParserError() throws Exception {
		Listener l = new Listener();
		// Declares WAV bytes as audio/basic. The failure is unwrapped three times, from
		// FactoryException to AnnotationException to ParserException, to reach the
		// FileFormatException.
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH)
				.parseMedia(new FileInputStream(media("tone.wav")), "audio/basic", 0, l);
		assertEquals("error", l.event);
		Annotation.AnnotationException ae = (Annotation.AnnotationException)
				((AnnotationFactory.FactoryException) l.error).getEmbException();
		Parser.ParserException pe = (Parser.ParserException) ae.getEmbException();
		assertTrue(pe.getEmbException() instanceof Parser.FileFormatException);
	}

	@Test
	public void extractionFromAudioExtractsNothingAndEnds() throws Exception {
		Annotation wav = parse("tone.wav");
		Listener l = new Listener();
		// Extraction still ends with an extract event even though the IFF parser extracts nothing,
		// and no samples are added.
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).extractMedia(wav, l);
		assertEquals("extract", l.event);
		assertTrue(status.output.toString().contains("IFFParser does not support any sample extraction."));
		assertTrue(!wav.getSamples().hasMoreElements());
	}
}
