/*
 * Reads the common 16-byte head of a QuickTime sample description: size, data format code,
 * reserved bytes and data reference index. It then hands the remaining bytes to Parse, which
 * subclasses override to read their own fields; the base version skips them. SaveIntoAnnotation
 * records the format code in upper case.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Status;

public class SampDesc
{
    
     private static final short VIDEO_DESC_SIZE = 86;
     private static final short AUDIO_DESC_SIZE = 36;
     private static final short TEXT_DESC_SIZE = 43;
     
    
    
    protected FourCC m_fccDataFormat;
    
    /**
     * Bytes of the description that follow the 16-byte common head.
     */
    int m_iSizeLeft;
    
    short m_sDataRefInd;

    Status m_sStatus = Status.getStatus();

    
    public SampDesc(MADataInputStream mads) throws IOException
    {
        // The stored size includes the common head, so a size of 52 leaves 36 bytes for Parse.
        m_iSizeLeft = mads.readInt();
        m_fccDataFormat = mads.readFourCC();
        mads.skipBytes(6);      /* reserved */
        mads.skipBytes(2);      /* data reference index */
        m_iSizeLeft-=16;
        
        // Parse dispatches to the subclass override, so it must consume exactly m_iSizeLeft bytes.
        Parse(mads); 
        
    }
    
    
    public void Parse(MADataInputStream mads) throws IOException
    {
       mads.skipBytes(m_iSizeLeft);
    }   
    
    
    public void Print()
    {
        Print("\t DataFormat: \t\t" + m_fccDataFormat);
    }
        
    protected void Print(String s)
    {
        m_sStatus.Report(Status.MODE_TRACE, s);
    }
    
    // Save the specific attributes of this sample description into the
    // annotation object supplied.
    public void SaveIntoAnnotation(Annotation ann) throws Annotation.InvalidAnnAttributeException
    {   
        // Save the common attributes
        ann.setAttribute(Annotation.MEDIA_FORMAT_ENCODING_CODE, m_fccDataFormat.toString().toUpperCase());
    }

}
