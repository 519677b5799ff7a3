package oracle.ord.media.annotator.parsers.iff;

import java.io.EOFException;
import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.AudioAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class textChunk extends Chunk
{
    String m_szTextData;

    public textChunk(FourCC fccIdent, long lSize) throws IOException
    {
        super(fccIdent, lSize);
    }

    public void DumpToAnnotation() throws Annotation.InvalidAnnAttributeException
    {
        Annotation ann=ms_gParser.getAnnotation();
        
        // With no current annotation, the text is kept but not saved anywhere.
        if(ann == null)
            return;
        
        switch(m_fccIdentifier.intValue())
        {
        case CONST.AIFF_IDENT_ANNO:
            ann.setAttribute(Annotation.MEDIA_USER_DATA, m_szTextData);
            break;
            
        case CONST.AIFF_IDENT_AUTH:
            ann.setAttribute(AudioAnn.AUDIO_ARTIST, m_szTextData);
            break;
        
        case CONST.AIFF_IDENT_NAME:
            ann.setAttribute(Annotation.MEDIA_TITLE, m_szTextData);
            break;
            
        case CONST.AIFF_IDENT_Copyright:
            ann.setAttribute(Annotation.MEDIA_COPYRIGHT, m_szTextData);
            break;
        }
    }
    
    /**
     * Gives the label used only by Print, and an empty label for unrecognised identifiers.
     */
    private String GetTextType()
    {
        switch(m_fccIdentifier.intValue())
        {
            case CONST.AIFF_IDENT_ANNO:
           return new String("Annotation");  
           
            case CONST.AIFF_IDENT_AUTH:
                return new String("Author"); 
        
            case CONST.AIFF_IDENT_NAME:
                return new String("Name");
             
            case CONST.AIFF_IDENT_Copyright:
               return  new String("Copyright");
            
            default:
                return new String("");
        }
    }
    
    public void Parse(MADataInputStream mads) throws IOException
    {
        boolean bDataPadded = false;
        
        
        // Chunk data is padded to an even length. For a size of 5, five bytes become the text, one
        // pad byte is skipped and m_lSize becomes 6.
        if(m_lSize % 2 != 0)
        {
            Print("Padding size to make it an even number");
            bDataPadded = true;
        }
        
        if(m_lSize < 0 || m_lSize > Integer.MAX_VALUE)
        {
            throw new IOException("Invalid text chunk size: " + m_lSize);
        }
        
        // Unlike strnChunk, no task progress is reported for these bytes.
        m_szTextData =  mads.readString((int)m_lSize);
        
        if(bDataPadded)
        {
            // From here on, m_lSize counts the pad byte as well as the text.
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
        // For an unknown identifier, the empty label makes the line start with " of sound file
        // is".
        Print( (new StringBuffer(String.valueOf(GetTextType()))).append(" of sound file is ").append(m_szTextData).toString());
    }
    
    
}
