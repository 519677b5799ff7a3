/*
 * Runs QuickTime movies through AnnotationHandler in synchronous mode, either by URL or as a
 * stream with a MIME type and length, and checks the annotation the Listener receives: movie
 * attributes, the video, audio and text sub-annotations, and the text samples that extractMedia
 * adds. Extraction runs twice on one annotation: the second run fails for the movie with a text
 * track and succeeds for the one without. Hand-built byte streams check that TextSampDesc and
 * VideoSampDesc each read exactly one sample description atom.
 */
package oracle.ord.media.annotator.parsers;

import static oracle.ord.media.annotator.Listener.media;
import static oracle.ord.media.annotator.Listener.sub;
import static oracle.ord.media.annotator.Listener.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;
import java.util.Enumeration;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.TextAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.handlers.AnnotationHandler;
import oracle.ord.media.annotator.parsers.mov.TextSampDesc;
import oracle.ord.media.annotator.parsers.mov.VideoSampDesc;
import oracle.ord.media.annotator.samples.TextSample;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

/**
 * QuickTime movies made by ffmpeg (values as ffprobe reports them): 2 s, mpeg4 video 96x64 at
 * 10 fps, mono 8000 Hz audio in English, two subtitles "Hello" (0-1 s) and "World" (1-2 s).
 * moovlast.mov has its movie atom after the data and the audio track first; moovfirst.mov has
 * the movie atom first and the video track first.
 */
public class QtParserTest {
	@BeforeClass
	public static void init() {
		// Runs once before any test, so status messages from the parsers have a listener to go to.
		Status.initStatus(new Listener());
	}

	/**
	 * Parses a file from the media folder as a bare stream, with the caller giving the MIME type
	 * and byte length. In synchronous mode the listener already holds the event and the annotation
	 * when this returns.
	 */
	private static Listener parseStream(String name, String mime) throws Exception {
		Listener l = new Listener();
		File f = media(name);
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH)
				.parseMedia(new FileInputStream(f), mime, f.length(), l);
		return l;
	}

	@Test
	public void parsesMovieByUrl() throws Exception {
		Listener l = new Listener();
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(url("moovlast.mov"), l);
		// The listener's error is the assertion message, so a failed parse shows its cause and not
		// just the wrong event name.
		assertEquals("" + l.error, "parse", l.event);
		Annotation mov = l.ann;
		assertEquals(2L, mov.getAttribute(Annotation.MEDIA_DURATION));
		assertEquals("Test Movie", mov.getAttribute(Annotation.MEDIA_TITLE));
		assertEquals(Instant.parse("2020-01-02T03:04:05Z"),
				((Date) mov.getAttribute(Annotation.MEDIA_CREATION_TIME)).toInstant());
		Annotation vid = sub(mov, VideoAnn.class);
		assertEquals(96L, vid.getAttribute(VideoAnn.VIDEO_SRC_WIDTH));
		assertEquals(64L, vid.getAttribute(VideoAnn.VIDEO_SRC_HEIGHT));
		// The frame rate is an Integer while width and height are Long, and assertEquals on boxed
		// values needs matching types: 10 would not equal 10L.
		assertEquals(10, vid.getAttribute(VideoAnn.VIDEO_FRAME_RATE));
		assertEquals("MP4V", vid.getAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE));
		Annotation aud = sub(mov, AudioAnn.class);
		assertEquals(8000L, aud.getAttribute(AudioAnn.AUDIO_SAMPLE_RATE));
		assertEquals(1, aud.getAttribute(AudioAnn.AUDIO_NUM_CHANNELS));
		assertEquals("English", aud.getAttribute(Annotation.MEDIA_LANGUAGE).toString());
		assertNotNull(sub(mov, TextAnn.class));
	}

	@Test
	public void extractsTextTrackOnceFromStream() throws Exception {
		Annotation mov = parseStream("moovfirst.mov", "video/quicktime").ann;
		assertNotNull(sub(mov, TextAnn.class));
		AnnotationHandler h = new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH);
		Listener l = new Listener();
		h.extractMedia(mov, l);
		assertEquals("" + l.error, "extract", l.event);
		// ffmpeg ends the track with an empty sample of no duration
		String[] expected = { "Hello@0+1", "World@1+1", "@2+0" };
		// Each sample is rendered as its text, then @ and its timestamp, then + and its duration,
		// in seconds here: Hello@0+1 is Hello from 0 for 1. i counts the samples, so the check
		// after the loop catches a missing or extra one.
		int i = 0;
		for (Enumeration e = mov.getSamples(); e.hasMoreElements(); i++) {
			TextSample ts = (TextSample) e.nextElement();
			assertEquals(expected[i], ts + "@" + ts.GetTimeStamp() + "+" + ts.GetDuration());
		}
		assertEquals(expected.length, i);

		// A second extraction from the same stream-parsed movie ends in the error event. The cause
		// is unwrapped twice, AnnotationException and then ParserException, to reach
		// UnsupActionException.
		l = new Listener();
		h.extractMedia(mov, l);
		assertEquals("error", l.event);
		Annotation.AnnotationException ae = (Annotation.AnnotationException) l.error;
		Parser.ParserException pe = (Parser.ParserException) ae.getEmbException();
		assertTrue(pe.getEmbException() instanceof Parser.UnsupActionException);
	}

	@Test
	public void movieWithoutTextTrackExtractsNothingEachTime() throws Exception {
		Annotation mov = parseStream("notext.mov", "video/quicktime").ann;
		AnnotationHandler h = new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH);
		// Without a text track, both passes end in the extract event and add no samples.
		for (int i = 0; i < 2; i++) {
			Listener l = new Listener();
			h.extractMedia(mov, l);
			assertEquals("" + l.error, "extract", l.event);
		}
		assertFalse(mov.getSamples().hasMoreElements());
	}

	/**
	 * The resource path is relative, so it resolves against the working directory.
	 */
	private static Annotation withResources(Annotation ann) throws Exception {
		ann.setRsrcFile("lib/conf/MediaAnnotator.rsrc");
		ann.loadResources();
		return ann;
	}

	/** Sample descriptions laid out as QuickTime writes them, read from a stream that goes on. */
	@Test
	public void sampleDescriptionsReadTheQuickTimeLayout() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The atom size is 69: a 16-byte header (size, type, six reserved bytes, data reference
		// index), 43 bytes of fixed text fields, 6 bytes for the length-prefixed font name and 4
		// extra bytes.
		d.writeInt(16 + 43 + 6 + 4);
		d.writeBytes("text");
		d.write(new byte[6]);
		d.writeShort(1);
		d.writeInt(0); // display flags
		d.writeInt(1); // centered
		d.write(new byte[6]); // black background
		d.write(new byte[] { 0, 0, 0, 0, 0, 64, 0, 96 }); // text box
		d.write(new byte[8 + 2]); // reserved, font number
		d.writeShort(1); // font face: bold
		d.write(new byte[3]); // reserved
		// Three 16-bit RGB components, ffff, 0 and 0, which the annotation gives back as
		// 0xffff00000000.
		d.write(new byte[] { -1, -1, 0, 0, 0, 0 }); // red text
		d.writeByte(5);
		d.writeBytes("Times");
		d.writeInt(0); // more than the parser reads, which it skips
		d.writeInt(0x12345678);
		MADataInputStream in = new MADataInputStream(new ByteArrayInputStream(b.toByteArray()));
		Annotation text = withResources(new TextAnn());
		new TextSampDesc(in).SaveIntoAnnotation(text);
		assertEquals("* Bold Face ", text.getAttribute(TextAnn.TEXT_FONTFACE));
		assertEquals("0xffff00000000", text.getAttribute(TextAnn.TEXT_FG_COLOR));
		assertEquals("Times", text.getAttribute(TextAnn.TEXT_FONTNAME));
		// The marker written after the atom is read next, which shows the parser skipped the
		// atom's 4 unread bytes and no more.
		assertEquals(0x12345678, in.readInt());

		b.reset();
		byte[] name = "Caméra".getBytes(StandardCharsets.UTF_8);
		// The atom size is 86: the 16-byte header plus 70 bytes of video fields, including the
		// 32-byte name field.
		d.writeInt(16 + 70);
		d.writeBytes("raw ");
		d.write(new byte[6]);
		d.writeShort(1);
		d.writeInt(0); // version, revision
		d.writeBytes("appl");
		d.write(new byte[8]); // temporal and spatial quality
		d.writeShort(96);
		d.writeShort(64);
		d.writeInt(72 << 16);
		d.writeInt(72 << 16);
		d.writeInt(0);
		d.writeShort(1); // frame count
		// The name is 7 UTF-8 bytes, since é takes two, so the length byte, the name and 24 zero
		// bytes fill 32. The stream below is opened with UTF-8, so the name decodes back to
		// Caméra.
		d.writeByte(name.length);
		d.write(name);
		d.write(new byte[31 - name.length]); // the name field is 32 bytes
		d.writeShort(32 + 8); // 8-bit grayscale
		d.writeShort(-1);
		Annotation video = withResources(new VideoAnn());
		new VideoSampDesc(new MADataInputStream(new ByteArrayInputStream(b.toByteArray()), "UTF-8"))
				.SaveIntoAnnotation(video);
		assertEquals("Caméra", video.getAttribute(Annotation.MEDIA_FORMAT_ENCODING));
		assertEquals(true, video.getAttribute(VideoAnn.VIDEO_IS_GRAYSCALE));
		assertEquals(8, video.getAttribute(VideoAnn.VIDEO_DEPTH));
	}

	@Test
	public void fileThatIsNotAMovieEndsInError() throws Exception {
		// A WAV file handed over as video/quicktime ends in the error event, not a parse.
		assertEquals("error", parseStream("tone.wav", "video/quicktime").event);
	}
}
