package examples;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.handlers.AnnotationHandler;
import oracle.ord.media.annotator.listeners.AnnListener;
import oracle.ord.media.annotator.listeners.OutputListener;
import oracle.ord.media.annotator.utils.Status;

/**
 * Parses the media the URL on the command line names, e.g. file:/path/clip.avi, and prints the
 * annotation as XML. Status messages go to the error stream.
 */
public class AnnotateMedia implements AnnListener, OutputListener {
	private boolean m_bFailed;

	public static void main(String[] args) throws Exception {
		AnnotateMedia example = new AnnotateMedia();
		Status.initStatus(example);
		AnnotationHandler handler = new AnnotationHandler(AnnotationHandler.OP_MODE_SYNCH);
		handler.parseMedia(args[0], example);
		System.exit(example.m_bFailed ? 1 : 0);
	}

	public void ConsoleOutput(String szMsg) {
		System.err.print(szMsg);
	}

	public void parsePerformed(Annotation ann) {
		System.out.print(ann.exportToXML());
	}

	public void errorOccured(Annotation ann, Exception e) {
		System.err.println("Error: " + e.getMessage());
		m_bFailed = true;
	}

	public void extractionPerformed(Annotation ann) {
	}

	public void insertionPerformed(Annotation ann) {
	}
}
