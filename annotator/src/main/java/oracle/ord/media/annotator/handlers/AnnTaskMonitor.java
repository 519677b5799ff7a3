package oracle.ord.media.annotator.handlers;

/**
 * Returned by the asynchronous operations of AnnotationHandler; it holds the AnnTaskManager that
 * the running operation updates.
 */
public class AnnTaskMonitor {
	private AnnTaskManager m_annTskMgr;

	public AnnTaskMonitor(AnnTaskManager annTskMgr) {
		m_annTskMgr = annTskMgr;
	}
}
