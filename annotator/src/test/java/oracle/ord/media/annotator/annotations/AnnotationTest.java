/*
 * Checks what a parsed annotation becomes outside the parser: its XML export, a save and reload
 * through a file (including a sample that travels as a file), and the disc id an AudioCDAnn
 * computes from its track starts. Each parse runs in synchronous mode, so the annotation is on the
 * listener when parseMedia returns.
 */
package oracle.ord.media.annotator.annotations;

import static oracle.ord.media.annotator.Listener.media;
import static oracle.ord.media.annotator.Listener.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.ord.media.annotator.Listener;
import oracle.ord.media.annotator.handlers.AnnotationHandler;
import oracle.ord.media.annotator.samples.DiskStoredSample;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;

public class AnnotationTest {
	@BeforeClass
	public static void init() {
		// Status gets a listener before any test parses, so the messages the annotator reports are
		// collected.
		Status.initStatus(new Listener());
	}

	private static Annotation parse(String name) throws Exception {
		Listener l = new Listener();
		new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH).parseMedia(url(name), l);
		return l.ann;
	}

	@Test
	public void exportsTreeAsXml() throws Exception {
		String xml = parse("clip.avi").exportToXML();
		assertTrue(xml.startsWith("<?xml version=\"1.0\"?>\n"));
		assertTrue(xml.contains("<MovieAnn dt=\"oracle.ord.media.annotator.annotations.MovieAnn\">\n"));
		// sub-annotations are nested in their parent, two spaces further in
		assertTrue(xml.contains("\n  <VideoAnn dt="));
		assertTrue(xml.contains("<VIDEO_SRC_WIDTH desc=\"Video width in pixel\" dt=\"java.lang.Long\">"
				+ "<![CDATA[96]]></VIDEO_SRC_WIDTH>"));
		// The VideoAnn end tag comes before the last MovieAnn end tag, which shows the video
		// element is written inside the movie element.
		assertTrue(xml.indexOf("</VideoAnn>") < xml.lastIndexOf("</MovieAnn>"));
	}

	@Test
	public void savedAnnotationLoadsBackTheSame() throws Exception {
		Annotation avi = parse("clip.avi");
		File f = File.createTempFile("clip", ".ann");
		f.deleteOnExit();
		avi.saveAnnotation(f.getPath());
		Annotation loaded = Annotation.loadAnnotation(f.getPath());
		// the same elements; the order of attributes within a level follows the Hashtable
		assertEquals(sortedLines(avi.exportToXML()), sortedLines(loaded.exportToXML()));
		// The dt attribute records java.lang.Long, and the duration has to come back as the Long
		// 2, not as text.
		assertEquals(2L, loaded.getAttribute(Annotation.MEDIA_DURATION));
		// Both of the AVI's sub-annotations, video and audio, come back.
		assertEquals(2, loaded.getNumSubAnnotations());
		loaded.close();
	}

	/** A sample kept as a file travels in the saved annotation and comes back as a file. */
	@Test
	public void savedSampleFileLoadsBackWhole() throws Exception {
		Annotation wav = parse("tone.wav");
		wav.addSample(new DiskStoredSample(wav, url("tone.wav"), "WAVE"));
		File f = File.createTempFile("tone", ".ann");
		f.deleteOnExit();
		wav.saveAnnotation(f.getPath());
		Object sample = Annotation.loadAnnotation(f.getPath()).getSamples().nextElement();
		// The loaded sample prints as a file URL, and the path part of that URL names the copy of
		// the sample file.
		File copy = new File(new URL(sample.toString()).getFile());
		copy.deleteOnExit();
		// The copy lives in the directory the TMP_DIRECTORY preference names and must hold the
		// same bytes as the fixture.
		assertEquals(new File(Preferences.getPrefs().getStringProperty(Preferences.TMP_DIRECTORY)),
				copy.getParentFile());
		assertArrayEquals(Files.readAllBytes(media("tone.wav").toPath()), Files.readAllBytes(copy.toPath()));
	}

	private static List<String> sortedLines(String text) {
		// Arrays.asList gives a fixed-size list that can still be sorted in place; sorting makes
		// the comparison ignore line order.
		List<String> lines = Arrays.asList(text.split("\n"));
		Collections.sort(lines);
		return lines;
	}

	/** Disc id of a three-track CD: tracks at 0:02, 3:10 and 7:45, lead-out at 12:30. */
	@Test
	public void cdIdFromTrackStarts() throws Exception {
		AudioCDAnn cd = new AudioCDAnn();
		// The resource file is read from a path relative to the working directory.
		cd.setRsrcFile("lib/conf/MediaAnnotator.rsrc");
		cd.loadResources();
		cd.setAttribute(AudioCDAnn.AUDIO_CD_NUM_OF_TRACKS, 3);
		int[][] starts = { { 0, 2 }, { 3, 10 }, { 7, 45 } };
		for (int[] s : starts) {
			AudioCDTrackAnn track = cd.addAudioCDTrackAnn();
			track.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE, s[0]);
			track.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND, s[1]);
		}
		// The lead-out is added by its own method, not as a fourth track, and the track count 3 is
		// what fills the low byte of the id.
		AudioCDTrackAnn leadOut = cd.addLeadOutTrackAnn();
		leadOut.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_MINUTE, 12);
		leadOut.setAttribute(AudioCDTrackAnn.AUDIO_CD_TRACK_SECOND, 30);
		// digit sums of 2, 190 and 465 seconds: 2 + 10 + 15 = 27; 750 - 2 = 748 seconds long
		assertEquals((27L << 24) | (748L << 8) | 3, cd.GetCDid());
	}
}
