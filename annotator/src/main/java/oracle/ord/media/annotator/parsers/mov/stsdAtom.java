package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

/**
 * This class corresponds to an Atom of the type 'stsd'.
 * <br>The sample description atom holds a table of sample descriptions;
 * their layout depends on the media type of the track.
 */
public class stsdAtom extends Atom
{

    public stsdAtom(FourCC fcc, int iAtomSize, QtParser qtp, FourCC fccMediaType)
    {
        super(fcc, iAtomSize, qtp);
        m_fccMediaType = fccMediaType;
        m_vctSampDescs = new Vector();
    }

    public long ParseAtom(MADataInputStream mdis)
        throws IOException
    {
        m_cVersion = mdis.readByte();
        mdis.skipBytes(3);
        m_iNumEntries = mdis.readInt();
        // The sample descriptions set their own blocks, so the bytes of this atom are counted here
        int iBytesRead = 8;
        for(int i = 0; i < m_iNumEntries; i++)
        {
            SampDesc sd;
            switch(m_fccMediaType.intValue())
            {
            case CONST.MEDIATYPE_vide:
                sd = new VideoSampDesc(mdis);
                break;

            case CONST.MEDIATYPE_soun:
                sd = new SoundSampDesc(mdis);
                break;

            case CONST.MEDIATYPE_text:
                sd = new TextSampDesc(mdis);
                break;

            default:
                sd = new SampDesc(mdis);
                break;
            }
            // an entry is its 16 header bytes and what SampDesc left for Parse
            iBytesRead += sd.m_iSizeLeft + 16;
            m_vctSampDescs.addElement(sd);
        }
        mdis.skipBytes(m_iSizeLeft - iBytesRead);
        return m_iAtomSize;
    }

    public void Print()
    {
        super.Print();
        Print((new StringBuffer("\t Version: \t\t")).append(m_cVersion).append("\n").append("\t Number of Entries: \t").append(m_iNumEntries).toString());
        for(Enumeration en = m_vctSampDescs.elements(); en.hasMoreElements();)
            ((SampDesc)en.nextElement()).Print();
    }

    public void SaveIntoAnnotation(Annotation ann)
        throws Annotation.InvalidAnnAttributeException
    {
        for(Enumeration en = m_vctSampDescs.elements(); en.hasMoreElements();)
            ((SampDesc)en.nextElement()).SaveIntoAnnotation(ann);
    }

    private byte m_cVersion;
    private int m_iNumEntries;
    private Vector m_vctSampDescs;
    private FourCC m_fccMediaType;
}
