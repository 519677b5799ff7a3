package oracle.ord.media.annotator.parsers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.ord.media.annotator.AnnotatorException;
import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.handlers.AnnTaskManager;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

/**
 * Defines the interface and implements the methods of some supported formats
 * of the parsers.
 */

public abstract class Parser
{
  /** Task manager. */
  protected AnnTaskManager m_annTaskMan;

  /**
   * The annotation into which the parser writes the content of the 
   * audio/video file.
   */
  protected Annotation m_annInst;

  /** 
   * The input stream from which the parser reads the input audio/video file.
   */
  protected MADataInputStream m_madisResource;

  /** Status singleton */
  protected Status m_sStatus = Status.getStatus();

  public Parser() {
  }

  /** Closes the input stream. */
  public void close() {
    // Closing is best-effort: any exception is swallowed, and with no source set the call does
    // nothing.
    try {
      if (m_madisResource != null) {
        m_madisResource.close();
      }
    }
    catch (Exception e) {
    }
  }

  /** 
   * In the implementation of the method, the parser copies the samples
   * from the media to the annotation, using the locations of the samples
   * found while parsing.
   */
  public abstract void extractSamples() throws ParserException;

  /** 
   * Returns the annotation task manager 
   */
  public AnnTaskManager getAnnTaskManager() {
    return m_annTaskMan;
  }

  /** 
   * Returns the annotation 
   */
  public Annotation getAnnotation() {
    return m_annInst;
  }

  /**
   * In the method implementation, the parser parses the input stream for the
   * video file and initializes the parsing result.
   */
  public abstract void parse() throws ParserException,AnnSaveException;


  /**
   * In the method implementation, the parser saves the parsing result into
   * the annotation.
   */
  public abstract void saveToAnnotation() 
    throws ParserException, AnnSaveException;

  /** 
   * Sets the annotation task manager
   */
  public void setAnnTaskManager(AnnTaskManager mgr) {
    m_annTaskMan = mgr;
  }

  /** 
   * Sets the annotation 
   */
  public void setAnnotation(Annotation ann) {
    m_annInst = ann;
  }

  /**
   * A method to initialize the input stream from a stream.
   */
  public void setSource(InputStream is, long lIStSize) throws ParserException {
    // The message names the concrete subclass, so it identifies which parser is starting.
    m_sStatus.Report(Status.MODE_TRACE, 
      "Initializing " + 
      Utils.GetShortName(this.getClass().toString()) + "... ");
    MADataInputStream madis = null;
    // Any failure while building the stream is wrapped with its cause kept as the embedded
    // exception.
    try {
      madis = new MADataInputStream(is, lIStSize);
    }
    catch (Exception e) {
      throw new ParserException(e, "Error in initalizing the input stream: " + 
        e.getMessage()); 
    }
    // The field is assigned only after the stream is built, so a failed call keeps any earlier
    // source.
    m_madisResource = madis;
  }

  /**
   * A method to initialize the input stream from a URL.
   */
  public void setSource(URL rURL) throws ParserException {
    m_sStatus.Report(Status.MODE_TRACE, 
      "Initializing " + 
      Utils.GetShortName(this.getClass().toString()) + "... ");

    MADataInputStream madis = null;
    try {
      // The URL form passes no size, and only IOException from opening the URL is wrapped.
      madis = new MADataInputStream(rURL.openStream());
    }
    catch (IOException e) {
      throw new ParserException(e, "Cannot open source stream. " + e);
    }
    m_madisResource = madis;
  }

  public static class FileFormatException extends Exception {
  }


  public static class UnsupActionException extends Exception {
  }

  public static class ParserInternalException extends Exception {
  }

  /**
   * The parser-level failure, always carrying a reason string; an empty string is used when no
   * reason is given.
   */
  public static class ParserException extends AnnotatorException {
    public ParserException() {
      super("");
    }

    public ParserException(Exception eIn) {
      super(eIn);
    }

    public ParserException(Exception eIn, String sReason) {
      super(sReason, eIn);
    }

    public ParserException(String sReason) {
      super(sReason);
    }

    public Exception getEmbException() {
      return getException();
    }

    public String getEmbExceptionName() {
      return getEmbException().getClass().getName();
    }
  }

  /**
   * Keeps its own cause field instead of the standard cause chain, so callers read the cause
   * through getEmbException.
   */
  public static class AnnSaveException extends Exception {
    private Exception m_embedException = null;

    public AnnSaveException() {
    }

    public AnnSaveException(Exception eIn, String sReason) {
      super(sReason);
      m_embedException = eIn;
    }

    public Exception getEmbException() {
      return m_embedException;
    }

    /**
     * Only valid when a cause was passed; the no-argument constructor leaves it null, and this
     * then throws NullPointerException.
     */
    public String getEmbExceptionName() {
      return m_embedException.getClass().getName();
    }
  }
}
