/*
 * Parses the media-data atom, which carries the raw sample bytes, and pulls text samples out of it
 * for extraction requests queued before it is reached. The constructor registers the atom with the
 * parser and then checks whether the movie atom was already seen. If it was, the constructor
 * throws to suspend parsing. If not, extraction is impossible, and the parser's iteration counter
 * is bumped instead. ParseAtom walks the parser's shared request vector in order, reads each
 * length-prefixed sample, and hands it to the request's callback.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.handlers.AnnTaskManager;
import oracle.ord.media.annotator.parsers.Parser;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

public class mdatAtom extends Atom
{

    public mdatAtom(FourCC fcc, int iAtomSize, QtParser qtp)
        throws QtParser.ParsingSuspended
    {
        super(fcc, iAtomSize, qtp);
        m_vctSerqt = m_qtp.getSerqt();
        m_annTaskMan = m_qtp.getAnnTaskManager();
        // Starts past the header, so the data offset computed in ParseAtom points at the first
        // payload byte.
        m_iSizeRead = ATOM_HEADER_LENGTH;
        // Registration happens before the suspension check, so the parser can find this atom even
        // when the constructor throws.
        m_qtp.setMdat(this);
        CheckForSuspension();
    }

    public void CheckForSuspension()
        throws QtParser.ParsingSuspended
    {
        if(m_qtp.getBMoovFound())
        {
            m_sStatus.Report(Status.MODE_VERBOSE, "Parsing suspended as data atom found. Text Track extraction is possible.");
            throw new QtParser.ParsingSuspended();
        } else
        {
            m_sStatus.Report(Status.MODE_VERBOSE, "Data atom encountered before Movie resources. Text Track extraction will NOT be possible.");
            // Bumps the shared task manager's iteration counter.
            m_qtp.getAnnTaskManager().incrIterCounter();
            return;
        }
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        m_annTaskMan = m_qtp.getAnnTaskManager();
        // Absolute file offset of the payload. For example, with 1000 bytes already read and an
        // 8-byte header, this is 1008.
        int iOffset = (int)m_qtp.getBytesRead() + m_iSizeRead;
        int iCurrentOffset = iOffset;
        // The progress range spans from the atom's first header byte to the payload offset plus
        // the atom size.
        m_annTaskMan.setTask(iOffset - ATOM_HEADER_LENGTH, iOffset + m_iAtomSize);
        m_annTaskMan.setTaskCurrent(m_annTaskMan.getTaskStart(), "Extracting movie data...");
        Enumeration enRequests = m_vctSerqt.elements();
        while(enRequests.hasMoreElements()) 
        {
            SampleExtractionRequest ser = (SampleExtractionRequest)enRequests.nextElement();
            // Each skip is relative to the previous position, so the requests must be stored in
            // ascending file-offset order. A sample at 1100, read from 1008, skips 92.
            int iBytesToSkip = (int)ser.m_lSampleOffset - iCurrentOffset;
            mdis.skipBytes(iBytesToSkip);
            int iPosition = iCurrentOffset + iBytesToSkip;
            m_annTaskMan.setTaskCurrent(iPosition);
            // Each sample is prefixed by a 2-byte unsigned length, so 2 is added to the size when
            // advancing. A 20-byte sample at 1100 leaves the position at 1122.
            int iSampleSize = mdis.readUnsignedShort();
            byte abSample[] = mdis.readByteArray(iSampleSize);
            iCurrentOffset = iPosition + (iSampleSize + 2);
            m_annTaskMan.setTaskCurrent(iCurrentOffset);
            try
            {
                ser.m_escb.OnSampleExtracted(ser.m_annInst, ser.m_iSampleStartTime, ser.m_iSampleDuration, iSampleSize, abSample);
            }
            catch(Parser.ParserException pe)
            {
                m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, pe);
            }
        }
        // Skips whatever payload the requests did not consume, so the stream ends at the atom's
        // end.
        mdis.skipBytes(m_iSizeLeft - (iCurrentOffset - iOffset));
        m_annTaskMan.setTaskCurrent(m_annTaskMan.getTaskEnd());
        m_annTaskMan.done();
        return m_iAtomSize;
    }

    private Vector m_vctSerqt;
    private AnnTaskManager m_annTaskMan;
    private int m_iSizeRead;
}
