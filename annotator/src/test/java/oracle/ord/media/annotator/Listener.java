/*
 * Records what the annotator reports during a test. Each of the four AnnListener callbacks stores
 * the event name, the annotation and any exception, then opens a one-shot latch, while
 * ConsoleOutput appends every status message to output. A test gives each operation its own
 * Listener and, when the operation runs asynchronously, calls await before reading the fields.
 */
package oracle.ord.media.annotator;

import java.io.File;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.listeners.AnnListener;
import oracle.ord.media.annotator.listeners.OutputListener;

/**
 * Records what the annotator reports to a caller: the listener callbacks and the status output.
 */
public class Listener implements AnnListener, OutputListener {
	public Annotation ann;
	public Exception error;
	public String event;
	public final StringBuffer output = new StringBuffer();
	/**
	 * Counts down once, so only the first callback releases await; a later callback still
	 * overwrites the fields.
	 */
	private final CountDownLatch done = new CountDownLatch(1);

	public static File media(String name) {
		return new File("src/test/resources/media/" + name).getAbsoluteFile();
	}

	public static String url(String name) throws Exception {
		return media(name).toURI().toURL().toString();
	}

	/** The first direct sub-annotation of the given class, or null. */
	public static Annotation sub(Annotation ann, Class cls) {
		for (Enumeration e = ann.getSubAnnotations(); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (cls.isInstance(o))
				return (Annotation) o;
		}
		return null;
	}

	/** Waits for the callback of an asynchronous operation. */
	public Listener await() throws InterruptedException {
		// If no callback comes within 30 seconds it returns anyway with event still null, so the
		// test fails on its assertion instead of hanging.
		done.await(30, TimeUnit.SECONDS);
		return this;
	}

	private void end(String szEvent, Annotation a, Exception e) {
		event = szEvent;
		ann = a;
		error = e;
		done.countDown();
	}

	public void parsePerformed(Annotation a) { end("parse", a, null); }
	public void extractionPerformed(Annotation a) { end("extract", a, null); }
	public void insertionPerformed(Annotation a) { end("insert", a, null); }
	public void errorOccured(Annotation a, Exception e) { end("error", a, e); }
	public void ConsoleOutput(String szMsg) { output.append(szMsg); }
}
