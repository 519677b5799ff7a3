/*
 * Reads a RealMedia file header from the stream, checks its specifier and version, then reads the
 * declared number of headers. Each header is a four-character code plus a size, handed to a
 * matching chunk object that parses its own body. After parsing, saveToAnnotation writes the
 * format attributes and lets each chunk save into the annotation. For media-properties chunks
 * whose MIME type starts with video or audio, a new child of the movie annotation is focused
 * first, and the parent is restored afterwards through a stack. The stack is created in parse, and
 * the task manager must be set before parse or extractSamples runs.
 */
package oracle.ord.media.annotator.parsers;

import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.parsers.rm.CONTChunk;
import oracle.ord.media.annotator.parsers.rm.Chunk;
import oracle.ord.media.annotator.parsers.rm.DefaultChunk;
import oracle.ord.media.annotator.parsers.rm.MDPRChunk;
import oracle.ord.media.annotator.parsers.rm.PROPChunk;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.Status;

public class RealParser extends Parser {
  // Specifier of the Real Media file
  private FourCC m_fccSpecifier;
  /**
   * Chunks in file order; print and saveToAnnotation walk them in that same order.
   */
  private Vector m_vctChunks;
  // the stack for stashing the annotation while a child annotation is focused
  private Stack m_annStack;

  public RealParser() {
    m_vctChunks = new Vector();
  }

  /**
   * Pushes the current annotation before the type check so that a later RestoreAnn returns to the
   * parent; the new audio annotation then receives the next chunk save. Throws when the current
   * annotation is not a MovieAnn.
   */
  public void FocusNewAudAnn() throws AnnSaveException {
    m_annStack.push(m_annInst);
    if (m_annInst instanceof MovieAnn) {
      try {
        m_annInst = ((MovieAnn) m_annInst).addAudioAnn();
      }
      catch (Annotation.InvalidAnnAttributeException e) {
        throw new AnnSaveException(e, 
          "Failed to set invalid annotation attribute");
      }
    } else {
      throw new AnnSaveException();
    }
  }

  /**
   * Works like FocusNewAudAnn, but adds and focuses a video child annotation.
   */
  public void FocusNewVidAnn() throws AnnSaveException {
    m_annStack.push(m_annInst);
    if (m_annInst instanceof MovieAnn) {
      try {
        m_annInst = ((MovieAnn) m_annInst).addVideoAnn();
      }
      catch (Annotation.InvalidAnnAttributeException e) {
        throw new AnnSaveException(e, 
          "Failed to set invalid annotation attribute");
      }
    } else {
      throw new AnnSaveException();
    }
  }

  public FourCC GetSpec() {
    return m_fccSpecifier;
  }

  /**
   * On an empty stack the current annotation is kept, which lets saveToAnnotation call this after
   * every chunk, whether or not a child was focused.
   */
  public void RestoreAnn() {
    if (!m_annStack.empty()) {
      m_annInst = (Annotation)m_annStack.pop();
    }
  }

  /**
   * Only reports that extraction is unsupported and marks the task as done.
   */
  public void extractSamples() throws ParserException {
    m_sStatus.Report (Status.MODE_STATUS, 
      "RealParser does not support any sample extraction.");
    m_annTaskMan.done();
  }

  public void parse() throws ParserException, AnnSaveException {
    // A fresh stack per parse, so saving starts with no stashed annotations; the focus methods
    // depend on it existing.
    m_annStack = new Stack();
    try {
      m_fccSpecifier = m_madisResource.readFourCC();
    } catch (EOFException e1) {
      throw new ParserException (new FileFormatException(), 
        "Failed reading RM Specifier");
    } catch (IOException e) {
      throw new ParserException (e, "IO Error while reading input stream");
    }
    // Only the two Real forms defined in CONST are accepted; anything else fails as a format error
    // before more is read.
    if (!m_fccSpecifier.equals(CONST.REAL_MEDIA_FORM_RMF) && 
      !m_fccSpecifier.equals(CONST.REAL_MEDIA_FORM_RA)) {
      // Wrong format
      throw new ParserException (new FileFormatException(), 
        "Not a valid Real file");
    }
    // Version of the RMFF
    int iVersion = 0;
    try {
      // Header size
      m_madisResource.readUnsignedInt();
      // The header size is read only to advance the stream; only the version is kept and checked
      // below.
      iVersion = m_madisResource.readUnsignedShort();
    } catch (IOException e) {
      throw new ParserException (e, "Failed reading File Header");
    }
    long lChunkCount = 0;
    if (iVersion != 0 && iVersion != 1) {
      throw new ParserException (new FileFormatException(), 
        "RealMedia Version " + iVersion + "unsupported");
    }
    try {
      // Skip the file version
      m_madisResource.skipBytes(4);
      // Number of headers (chunks)
      lChunkCount = m_madisResource.readUnsignedInt();
    } catch (IOException e) {
      throw new ParserException (e, "Failed reading number of headers");
    }

    // Progress runs from 0 to the chunk count, and each chunk read advances it by one.
    m_annTaskMan.setTask(0, (int)lChunkCount);
    int iTask = 0;
    m_annTaskMan.setTaskCurrent(iTask, "Parsing Real Media File");

    FourCC fcc = null;
    long lChunkSize = 0;
    Chunk ch = null;
    // Post-decrement runs the body exactly lChunkCount times; a count of 0 parses no chunks.
    while (lChunkCount-- > 0) {
      try {
        fcc = m_madisResource.readFourCC();
        lChunkSize = m_madisResource.readUnsignedInt();
      } catch (IOException e) {
        throw new ParserException (e, "Failed reading header FourCC");
      }
      // Unknown codes go to DefaultChunk, so parsing continues past headers this parser does not
      // interpret.
      switch (fcc.intValue()) {
        case CONST.REAL_MEDIA_HDR_PROP:
          ch = new PROPChunk(this, fcc, lChunkSize);
          break;
        case CONST.REAL_MEDIA_HDR_MDPR:
          ch = new MDPRChunk(this, fcc, lChunkSize);
          break;
        case CONST.REAL_MEDIA_HDR_CONT:
          ch = new CONTChunk(this, fcc, lChunkSize);
          break;
        default:
          ch = new DefaultChunk(this, fcc, lChunkSize);
          break;
      }
      m_annTaskMan.setTaskCurrent(++iTask);

      m_vctChunks.addElement(ch);
      try {
        ch.parse(m_madisResource);
      } catch (IOException e) {
        throw new ParserException (e, e.getMessage());
      }
    }
    m_annTaskMan.done();
    // Saving happens only after every chunk has parsed, so the chunk list is complete when it is
    // walked.
    saveToAnnotation();
    print();
  }

  public void print() {
    Enumeration enumeration = m_vctChunks.elements();
    while (enumeration.hasMoreElements()) {
      ((Chunk)enumeration.nextElement()).print();
    }
  }

  public void saveToAnnotation() throws ParserException, AnnSaveException {
    try {
      m_annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT, 
        new String("Real Media File Format"));
      m_annInst.setAttribute(Annotation.MEDIA_SOURCE_FILE_FORMAT_CODE, 
        new String("RMFF"));
      Enumeration enumeration = m_vctChunks.elements();
      while (enumeration.hasMoreElements()) {
        Chunk ch = (Chunk)enumeration.nextElement();
        // Example: an MDPR chunk whose MIME type starts with audio focuses a new audio child,
        // saves into it, and RestoreAnn then returns to the movie annotation; other MIME types
        // save into the current annotation.
        if (ch instanceof MDPRChunk) {
          String sMime = ((MDPRChunk)ch).getMimeType();
          if (sMime.startsWith("video")) {
            FocusNewVidAnn();
          } else if (sMime.startsWith("audio")) {
            FocusNewAudAnn();
          }
        }
        ch.saveToAnnotation();
        RestoreAnn();
      }
    }
    catch (Annotation.InvalidAnnAttributeException e) {
      throw new AnnSaveException(e, 
        "Failed to set invalid annotation attribute");
    }
  }

}
