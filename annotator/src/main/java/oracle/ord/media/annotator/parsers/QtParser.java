package oracle.ord.media.annotator.parsers;

import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.annotations.VideoAnn;
import oracle.ord.media.annotator.parsers.mov.Atom;
import oracle.ord.media.annotator.parsers.mov.SampleExtractionRequest;
import oracle.ord.media.annotator.parsers.mov.mdatAtom;
import oracle.ord.media.annotator.parsers.mov.stblAtom;
import oracle.ord.media.annotator.parsers.mov.stcoAtom;
import oracle.ord.media.annotator.parsers.mov.stscAtom;
import oracle.ord.media.annotator.parsers.mov.stszAtom;
import oracle.ord.media.annotator.parsers.mov.sttsAtom;
import oracle.ord.media.annotator.utils.Preferences;
import oracle.ord.media.annotator.utils.Status;

/**
 * Reads QuickTime top-level atoms one after another until the stream ends or parsing is suspended,
 * then writes them into the annotation.
 */
public class QtParser extends Parser {
  /** a vector that holds all the root level atoms of the quicktime file */
  private Vector          m_vctAtoms;
  /** a vector that holds all the stbl atoms that represent a certain media */
  private Vector          m_vctStbls;
  /** a sequenced quicktime extraction request queue */
  private Vector          m_vctSerqt;
  /** bytes read */
  private long            m_lBytesRead;
  /** If the samples of the media has already been extracted or not? */
  private boolean         m_bExtractionDone;
  /** is moov atom found? */
  private boolean         m_bFoundMoov;
  private Status          m_stStatus;
  /** 
   * The mdat Atom of the quicktime file. It is stored for the convenience of
   * media extraction/copying. 
   */
  private mdatAtom        m_mdatAtom;


  /**
   * An IOException subtype so it can pass through atom parsing; parse() treats it as a normal
   * stop, so it must be caught before the generic IOException.
   */
  public static class ParsingSuspended extends IOException {
    public ParsingSuspended()
    {
    }

    public ParsingSuspended(String s)
    {
      super("Parsing Suspended: " + s);
    }
  }

  public QtParser () {
    super ();
    m_vctAtoms = new Vector ();
    m_vctStbls = new Vector ();
    m_vctSerqt = new Vector ();
    m_bExtractionDone = false;
    m_lBytesRead = 0;
    m_bFoundMoov = false;
    m_mdatAtom = null;
    m_stStatus =  Status.getStatus ();
  }

  public void Print ()
  {
    Enumeration enumeration = m_vctAtoms.elements ();
    while (enumeration.hasMoreElements ()) {
      ((Atom) enumeration.nextElement ()).Print ();
    }
  }

  public void extractSamples()
    throws ParserException
  {
    if (m_annInst instanceof AudioAnn) {
      return;
    } else if (m_annInst instanceof VideoAnn) {
      return;
    }
    // Extraction parses mdat and closes the stream, so a second pass on the same stream is
    // refused.
    if (m_bExtractionDone) 
      throw new ParserException (new UnsupActionException (),
        "QtParser can't extract from the same stream twice");

    /* 
     * If the preference setting for copying the samples into the target 
     * annotation is on? 
     */
    boolean bCopySamples = Preferences.getPrefs().
      getBooleanProperty(Preferences.EXTR_MOVIE_TEXT);
    boolean bFoundMatchingStbl = false;
    /*
     * Scan through the stbl (sample table atom) vector that's being built as
     * the global holder of stbl, the vector is built during parsing by every
     * stbl atoms
     */
    if (bCopySamples) {
      Enumeration enumStbls = m_vctStbls.elements ();
      /*
       * For every sample table of the text media type, add the extraction
       * requests of its samples to the sorted request queue.
       */
      while (enumStbls.hasMoreElements ()) {
        stblAtom stblCur = (stblAtom) enumStbls.nextElement ();
        // Found a stbl atom that describes text media ('text')
        if(stblCur.hasMediaType(CONST.MEDIATYPE_text)) {
          bFoundMatchingStbl = true;
          // Get the handy pointers to avoid the pointer-chasing
          stscAtom stscCur = stblCur.GetstscAtom ();
          stcoAtom stcoCur = stblCur.GetstcoAtom ();
          stszAtom stszCur = stblCur.GetstszAtom ();
          sttsAtom sttsCur = stblCur.GetsttsAtom ();
          // Sample numbers are 1-based and keep counting across all chunks and entries of this
          // table.
          int iCurSample = 1;
          // Scan through the chunk entries
          Enumeration enumStscs = 
            stscCur.GetSampleToChunkTable ().elements ();
          stscAtom.SampleToChunkEntry stscCurEntry = null;
          stscAtom.SampleToChunkEntry stscNextEntry = null;
          int iNextStsc;
          int iTotalChunk;
          // Assumes the sample-to-chunk table has at least one entry; an empty table makes
          // nextElement throw NoSuchElementException.
          stscCurEntry = (stscAtom.SampleToChunkEntry)
            enumStscs.nextElement ();
          // chunk offsets
          Vector vChunkOffsets = stcoCur.GetChunkOffsetTable ();
          do {
            int iSamplesPerChunk;
            int iCChunkNum = stscCurEntry.GetFirstChunk ();
            if (enumStscs.hasMoreElements ()) {
              stscNextEntry = (stscAtom.SampleToChunkEntry)
                enumStscs.nextElement ();
              iNextStsc = stscNextEntry.GetFirstChunk ();
              // An entry covers chunks up to the next entry's first chunk, e.g. first chunks 1 and
              // 4 give 3 chunks (1, 2, 3).
              iTotalChunk = iNextStsc - iCChunkNum;
            } else {
              int iTotalStcoEntry = vChunkOffsets.size ();
              // The last entry runs to the final chunk offset, e.g. 10 offsets and first chunk 8
              // give 10 - 8 + 1 = 3 chunks (8, 9, 10).
              iTotalChunk = iTotalStcoEntry - iCChunkNum + 1; 
            }
            iSamplesPerChunk = stscCurEntry.GetSamplesPerChunk ();
            int iCChunkOffset;
            int iCSSize;
            int iCSTime;
            int iCSDura;
            SampleExtractionRequest serqtCur = null;
	    // Create the extraction requests of every chunk of this entry
            for (int i = 0; i < iTotalChunk; i++) {
              // Starting offset of the current chunk
              iCChunkOffset = ((Integer)
                vChunkOffsets.elementAt (iCChunkNum + i - 1)).intValue ();

	      // Scan through the samples of the current chunk
              for (int j = 0; j < iSamplesPerChunk; j++) {
                // Samples in a chunk have consecutive numbers, e.g. with 3 per chunk a chunk
                // starting at sample 4 holds samples 4, 5 and 6.
                iCSSize = stszCur.GetSampleSizeFromNumber (iCurSample + j);
                iCSTime = sttsCur.GetSampleStartTime (iCurSample + j);
                iCSDura = sttsCur.GetSampleDuration (iCurSample + j);
                // Got this new request
                serqtCur = new SampleExtractionRequest (m_annInst,
                  iCSTime, iCSDura, iCChunkOffset, iCSSize, stblCur);
                SampleExtractionRequest.AddSortedRequest(m_vctSerqt, serqtCur);
              }
              // Moves to the first sample of the next chunk, e.g. from 4 to 7 with 3 samples per
              // chunk.
              iCurSample = iCurSample + iSamplesPerChunk;
            }
            // The loop ends once no further entry was read ahead, because the lookahead is then
            // null.
            stscCurEntry = stscNextEntry;
            // Clear the lookahead before handling the next entry
            stscNextEntry = null;
	  } while (stscCurEntry != null);
        }
      }
      // Nothing to extract without a text track.
      if (!bFoundMatchingStbl) return;
      try {
        // mdat is parsed only now, from wherever the stream stands after parse().
        m_mdatAtom.ParseAtom (m_madisResource);
      } catch (IOException e) {
        throw new ParserException (e, "Error while parsing mdat");
      }
      try {
        // The stream is closed after extraction, so no later read may use it.
        m_madisResource.close ();
      } catch (IOException e) {
        throw new ParserException (e, "Error while repositioning the stream");
      }
      m_bExtractionDone = true;
    }
  }

  public boolean getBMoovFound ()
  {
    return m_bFoundMoov;
  }

  public long getBytesRead ()
  {
    return m_lBytesRead;
  }

  public Vector getSerqt ()
  {
    return m_vctSerqt;
  }

  public Vector getStbls ()
  {
    return m_vctStbls;
  }

  public void parse()
    throws ParserException,AnnSaveException
  {
    while (true) {
      try {
        // Reading one byte between mark and reset checks for end of stream without consuming
        // anything; EOF here is the normal end of the file.
        m_madisResource.mark (1);
        m_madisResource.readByte ();
        m_madisResource.reset ();
      } catch (EOFException e) {
        break;
      } catch (IOException e) {
        m_sStatus.ReportError (Status.ERR_LEVEL_ERROR, e);
        throw new ParserException
          (e, "IOException caught in testing the availability of the stream.");
      }
      try {
        Atom a = Atom.CreateOuterAtom (m_madisResource, this);
        // Each atom reports how many bytes it consumed, and these are summed into the running
        // count.
        m_lBytesRead += a.ParseAtom (m_madisResource);
        m_vctAtoms.addElement (a);
      } catch (ParsingSuspended e1) {
        break;
      } catch (EOFException e) {
        m_sStatus.ReportError (Status.ERR_LEVEL_ERROR, e);
        throw new ParserException (new FileFormatException (),
          "ParseAtom failed");
      } catch (IOException e) {
        m_sStatus.ReportError (Status.ERR_LEVEL_ERROR, e);
        throw new ParserException (e, "ParseAtom failed");
      }
    }
    // The annotation is written only after every top-level atom has been read.
    saveToAnnotation ();
    Print ();
  }

  public void saveToAnnotation()
    throws ParserException,AnnSaveException
  {
    Enumeration enumeration = m_vctAtoms.elements ();
    while (enumeration.hasMoreElements ()) {
      Atom a = (Atom) enumeration.nextElement ();
      try {
        a.SaveIntoAnnotation (m_annInst);
      } catch (Annotation.InvalidAnnAttributeException e) {
        throw new AnnSaveException (e, "Failed to set invalid annotation attribute");
      }
    }
  }

  public void setBMoovFound ()
  {
    m_bFoundMoov = true;
  }

  public void setMdat (mdatAtom mdatM)
  {
    m_mdatAtom = mdatM;
  }

}
