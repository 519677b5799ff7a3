/*
 * Reads a stream name chunk as one string of the chunk's size and stores it as the media title of
 * the current annotation. When the size is odd, it also skips the trailing pad byte.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class strnChunk extends Chunk
{
    String m_szData;

    protected strnChunk(FourCC fccIdent, long lSize) throws IOException
    {
        super(fccIdent, lSize);
    }

    public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
    {
        ms_gParser.getAnnotation().setAttribute(Annotation.MEDIA_TITLE, m_szData);
    }

    protected void Parse(MADataInputStream mads) throws IOException
    {
        boolean bDataPadded = false;
        
        
        // Chunk data is padded to an even length. For a size of 7, seven bytes are read, one pad
        // byte is skipped and m_lSize becomes 8.
        if(m_lSize % 2 != 0)
        {
            Print("Padding size to make it an even number");
            bDataPadded = true;
        }
        
        if(m_lSize < 0 || m_lSize > Integer.MAX_VALUE)
        {
            throw new IOException("Invalid strn chunk size: " + m_lSize);
        }
        
        m_szData =  mads.readString((int)m_lSize);
        
        // Progress is advanced by the data bytes only, before the pad byte is counted.
        ms_gParser.getAnnTaskManager().incrTaskCurrent((int)m_lSize);
        if(bDataPadded)
        {
            m_lSize++;
            try
            {
                mads.skipBytes(1);
            }
            catch(EOFException eof)
            {
                // A missing pad byte at the end of the stream is tolerated instead of failing the
                // parse.
                Print("EOF caught when trying to read the padding byte: EOF ignored.");    
            }
        }
    }

    public void Print()
    {
        super.Print();
        Print( (new StringBuffer("\t Name: \t\t")).append(m_szData).toString());
    }
}
