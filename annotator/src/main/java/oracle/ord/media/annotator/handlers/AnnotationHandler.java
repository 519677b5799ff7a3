/*
 * Runs parse, sample-extraction and database-insertion jobs for annotations and reports each
 * outcome to an AnnListener. Every public job method creates an AnnTaskManager and wraps its
 * arguments in a small Runnable. That Runnable calls back into a private run method, on a new
 * thread in asynchronous mode or on the caller's thread otherwise. Asynchronous calls return an
 * AnnTaskMonitor over the task manager; synchronous calls return null after the listener has been
 * told the result. Parsing goes through the AnnotationFactory built in init, and insertion runs
 * the steps generate SQL, preprocess, execute through JDBC.
 */
package oracle.ord.media.annotator.handlers;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MAnnSQLPreprocessor;
import oracle.ord.media.annotator.listeners.AnnListener;
import oracle.ord.media.annotator.ord.JDBCAdapter;
import oracle.ord.media.annotator.ord.OrdMapping;
import oracle.ord.media.annotator.urlProtocols.ExtendedURLStreamHdlrFactory;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

public class AnnotationHandler  {
    static {
	// A URL stream handler factory can be set only once per JVM, and this runs once at class load;
	// it is skipped inside the database server.
	if (System.getProperty("oracle.server.version") == null) {
	    URL.setURLStreamHandlerFactory(new ExtendedURLStreamHdlrFactory());
	}
    }

	private Status         m_sStatus;
	private int            m_iOpMode;
	private AnnotationFactory   m_annFactory;

	/**
	 * Any mode value other than OP_MODE_ASYNCH runs jobs synchronously.
	 */
	static public final int OP_MODE_SYNCH = 0;
	static public final int OP_MODE_ASYNCH = 1;

	public AnnotationHandler() throws AnnHandlerException {
		init(OP_MODE_ASYNCH);
	}

	public AnnotationHandler(int iOp) throws AnnHandlerException {
		init(iOp);
	}

	/**
	 * In both modes the outcome reaches the caller only through the listener; the returned monitor
	 * is null in synchronous mode.
	 */
	public AnnTaskMonitor extractMedia(Annotation ann, AnnListener 
		annListener) {
		String szCls = ann.getClass().toString();
		m_sStatus.Report(Status.MODE_STATUS,"Start sample extraction for <"+
			Utils.GetShortName(szCls)+"> ...");
		AnnTaskManager annTskMgr = new AnnTaskManager();
		Runnable rnbl = new ExtractHandler(this, ann, annListener, annTskMgr);
		if (m_iOpMode == OP_MODE_ASYNCH) {
			Thread thExtract = new Thread(rnbl, "Extract");
			thExtract.start();
			return new AnnTaskMonitor(annTskMgr);
		} else  {
			rnbl.run();
			return null;
		}
	}

	/**
	 * Preferences are initialized before the factory is built, because the factory's config paths
	 * come from the annotator home. Every failure becomes an AnnHandlerException carrying only the
	 * message text.
	 */
	private void init(int iOp) throws AnnHandlerException {
		try {
			Preferences.initPreferences();
			m_iOpMode  = iOp;
			m_sStatus  = Status.getStatus();		
			m_annFactory = new AnnotationFactory();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AnnHandlerException(e.getMessage());
		}
	}
	
	public AnnTaskMonitor insertMedia(Annotation ann, OrdMapping om, 
		AnnListener annListener) {
		String szCls = ann.getClass().toString();
		m_sStatus.Report(Status.MODE_STATUS,"Start DB processing for <"+
			Utils.GetShortName(szCls)+"> ...");
		AnnTaskManager annTskMgr = new AnnTaskManager();
		Runnable rnbl = new InsertHandler(this, ann, om, annListener, annTskMgr);
		if (m_iOpMode == OP_MODE_ASYNCH) {
			Thread thInsert = new Thread(rnbl, "Insert");
			thInsert.start();
			return new AnnTaskMonitor(annTskMgr);
		} else  {
			rnbl.run();
			return null;
		}
	}
    
	/**
	 * In asynchronous mode the stream is read on the worker thread after this method returns.
	 */
	public AnnTaskMonitor parseMedia(InputStream is, String szMimeType,
		long lConLength, AnnListener annListener) {
		m_sStatus.Report(Status.MODE_STATUS,"Start parsing of input stream of mimetype "+
                 szMimeType+"  ...");
		AnnTaskManager annTskMgr = new AnnTaskManager();
		Runnable rnbl = new ParseHandler(this, is, szMimeType, lConLength, 
			annListener, annTskMgr);
		if (m_iOpMode == OP_MODE_ASYNCH) {
			Thread thParse = new Thread(rnbl, "Parse");
			thParse.start();
			return new AnnTaskMonitor(annTskMgr);
		} else  {
			rnbl.run();
			return null;
		}
	}


	public AnnTaskMonitor parseMedia(String szUrl, AnnListener annListener) {
          m_sStatus.Report(Status.MODE_STATUS,"Start parsing of <"+
                                     szUrl+"> ...");
          AnnTaskManager annTskMgr = new AnnTaskManager();
          Runnable rnbl = new ParseHandler(this, szUrl, 
				    annListener, annTskMgr);
          if (m_iOpMode == OP_MODE_ASYNCH) {
            Thread thParse = new Thread(rnbl, "Parse");
            thParse.start();
            return new AnnTaskMonitor(annTskMgr);
          } else  {
            rnbl.run();
            return null;
          }
	}
	
	/* Threaded classes  
	 */
	private class ParseHandler implements Runnable {
		/**
		 * Which constructor was used is recorded only by m_szUrl: non-null selects the URL path in
		 * run, and null selects the stream path.
		 */
		AnnotationHandler m_annHdlr;
		String            m_szUrl;
		InputStream       m_is;
		AnnListener       m_annListener;
		AnnTaskManager    m_annTskMngr;
		String            m_szMimeType;
		long              m_lContentLength;
	
		public ParseHandler(AnnotationHandler annHdlr, InputStream is, String szMimeType, long lContentLength, 
			AnnListener annListener, AnnTaskManager annTskMgr) {
			m_annHdlr     = annHdlr;
			m_szUrl       = null;
			m_is          = is;
			m_szMimeType  = szMimeType;
			m_lContentLength = lContentLength;
			m_annListener = annListener;
			m_annTskMngr  = annTskMgr;

		}

		public ParseHandler(AnnotationHandler annHdlr, String szUrl, 
			AnnListener annListener, AnnTaskManager annTskMgr) {
			m_annHdlr     = annHdlr;
			m_szUrl       = szUrl;
			m_annListener = annListener;
			m_annTskMngr  = annTskMgr;

		}

    
		/**
		 * A URL constructor given a null URL would take the stream branch with a null stream.
		 */
		public void run() {
			if (m_szUrl != null) { // parsing of a url
				m_annHdlr.runParse(m_szUrl,m_annListener, m_annTskMngr);
			} else { // parsing of an inputstream
				m_annHdlr.runParse(m_is,m_szMimeType, m_lContentLength, m_annListener, m_annTskMngr);
			}
		}
	}

	private class ExtractHandler implements Runnable {
		AnnotationHandler m_annHdlr;
		Annotation        m_ann;
		AnnListener       m_annListener;
		AnnTaskManager    m_annTskMngr;

		public ExtractHandler(AnnotationHandler annHdlr, Annotation ann,
			AnnListener annListener, AnnTaskManager annTskMgr) {
			m_annHdlr     = annHdlr;
			m_ann         = ann;
			m_annListener = annListener;
			m_annTskMngr  = annTskMgr;
		}

    
		public void run() {
			m_annHdlr.runExtract(m_ann,m_annListener, m_annTskMngr);
		}
	}
	private class InsertHandler implements Runnable {
		AnnotationHandler m_annHdlr;
		Annotation        m_ann;
		OrdMapping        m_om;
		AnnListener       m_annListener;
		AnnTaskManager    m_annTskMngr;

		public InsertHandler(AnnotationHandler annHdlr, Annotation ann, OrdMapping om,
			AnnListener annListener, AnnTaskManager annTskMgr) {
			m_annHdlr     = annHdlr;
			m_ann         = ann;
			m_om          = om;
			m_annListener = annListener;
			m_annTskMngr  = annTskMgr;
		}

    
		public void run() {
			m_annHdlr.runInsert(m_ann,m_om,m_annListener, m_annTskMngr);
		}
	}

	/**
	 * On failure only errorOccured is called; extractionPerformed runs only after extractSamples
	 * returns normally.
	 */
	private void runExtract(Annotation ann, AnnListener annListener, AnnTaskManager annTskMgr) {
		Thread thCurrent = Thread.currentThread();
		// yield is static and only a hint that lets other threads run before the work starts.
		thCurrent.yield();
		
		try {
			ann.extractSamples(annTskMgr);
		} catch (Exception e) {
			annListener.errorOccured(ann, e);
			return;
		}

		annListener.extractionPerformed(ann);
	}
	
	private void runInsert(Annotation ann, OrdMapping om, AnnListener annListener, AnnTaskManager annTskMgr) {
		// Progress runs from 0 to 100 and is set at 0, 20, 40 and 100 as the three steps advance.
		annTskMgr.setTask(0, 100);
		String szSQLStmt = null;
		try {
			annTskMgr.setTaskCurrent(0,"Generating PL/SQL statement...");
			szSQLStmt = om.generateStatement(ann);
		} catch (Exception e) {
			// The real cause goes only to the status log; the listener gets a generic message here
			// and in the two later steps.
			m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
			annListener.errorOccured(ann, new Exception("Oracle ORDBMS insertion failed."));
			return;
		}
	
		StringReader sr = new StringReader(szSQLStmt);
		// Each insertion has a preprocessor of its own, so insertions running at the same time
		// do not read each other's statements.
		MAnnSQLPreprocessor maSQLProc = new MAnnSQLPreprocessor();
	
		try {
			m_sStatus.Report(Status.MODE_STATUS, "Attempting to pre-process sql file");
			annTskMgr.setTaskCurrent(20,"Preprocessing PL/SQL statement...");

			maSQLProc.Preprocess(ann, sr);
		} catch (Exception e) {
			m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
			annListener.errorOccured(ann, new Exception("Oracle ORDBMS insertion failed."));
			return;
		}

		try {
			annTskMgr.setTaskCurrent(40,"Executing PL/SQL statement...");
			// A new adapter and connection are made for each insertion.
			JDBCAdapter jda = new JDBCAdapter();
			jda.initConnection();
			jda.executeStatement(maSQLProc.GetJDBCStatement());
		} catch (Exception e) {
			m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
			annListener.errorOccured(ann, new Exception("Oracle ORDBMS insertion failed."));
			return;
		}

		// done() and insertionPerformed are reached only when all three steps succeed; every
		// failure path returns before them.
		annTskMgr.setTaskCurrent(100,"Oracle ORDBMS insertion completed.");
		annTskMgr.done();
		annListener.insertionPerformed(ann);
	}
	
	private void runParse(InputStream is, String szMimeType, long lContentLength, AnnListener annListener, AnnTaskManager annTskMgr) {

		Thread thCurrent = Thread.currentThread();
		thCurrent.yield();

		Annotation ann = null;
		try {
			ann = m_annFactory.createAnnotation(is, szMimeType, lContentLength, annTskMgr);
		} catch (Exception e) {
			// ann is still null here, since the assignment never happened, so the listener
			// receives a null annotation.
			annListener.errorOccured(ann, e);
			return;
		}
		m_sStatus.Report(Status.MODE_STATUS,"InputStream of mimetype "+szMimeType+" parsed correctly.\n");
		annListener.parsePerformed(ann);
	}

	/**
	 * Same as the stream variant, but the factory finds the MIME type from the URL itself.
	 */
	private void runParse(String szUrl, AnnListener annListener, AnnTaskManager annTskMgr) {
		Thread thCurrent = Thread.currentThread();
		thCurrent.yield();

		Annotation ann = null;
		try {
			ann = m_annFactory.createAnnotation(szUrl, annTskMgr);
		} catch (Exception e) {
			annListener.errorOccured(ann, e);
			return;
		}
		m_sStatus.Report(Status.MODE_STATUS,"URL <"+szUrl+"> parsed correctly.\n");
		annListener.parsePerformed(ann);
	}
	
	public static class AnnHandlerException extends Exception {
		public AnnHandlerException(String szAugMess) {
			super(szAugMess);
		}
	}
}
