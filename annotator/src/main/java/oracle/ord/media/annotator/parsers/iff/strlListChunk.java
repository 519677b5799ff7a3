/*
 * Parses a RIFF stream list by picking a chunk class for each child from its identifier. For
 * format chunks, the choice also depends on the stream type and, for audio, on the first two bytes
 * of the format data. CreateInstance records the stream type from the header chunk, so the header
 * must be read before the format chunk. DumpToAnnotation then focuses a new audio or video
 * annotation for that type, dumps the children into it and restores the previous focus.
 */
package oracle.ord.media.annotator.parsers.iff;

import java.io.IOException;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class strlListChunk extends ListChunk
{
    /**
     * Set only by CreateInstance once a header chunk has been built; it stays null until then.
     */
    private FourCC m_fccStreamType = null;

    protected strlListChunk(FourCC ID, long size) throws IOException
    {
        super(ID, size);
    }

    protected Chunk ChunkDispatcher(FourCC ID, long size, MADataInputStream mads) throws IOException
    {
        switch(ID.intValue())
        {
            case CONST.RIFF_IDENT_strh:
                return new strhChunk(ID, size);

            case CONST.RIFF_IDENT_strf:
                // The stream type comes from the header chunk read earlier in this same list.
                switch(m_fccStreamType.intValue())
                {
                    case CONST.STREAMTYPE_auds:
                        // Peeks at the two-byte format tag and rewinds, so the chosen chunk parses
                        // its data from the tag onward.
                        mads.mark(2);
                        int iAudioFormatTag = mads.readUnsignedShort();
                        mads.reset();
                        switch(iAudioFormatTag)
                        {
                            case CONST.WAVE_FORMAT_PCM:
                                return new strfPCMWaveChunk(ID, size);

                            case CONST.WAVE_FORMAT_ADPCM:
                                return new strfADPCMWaveChunk(ID, size);

                            default:
                                return new strfWaveChunk(ID, size);
                        }
                        
                    case CONST.STREAMTYPE_vids:
                        return new strfVideoChunk(ID, size);
                    default:
                        return new strfChunk(ID, size);
                }
                
            case CONST.RIFF_IDENT_strn:
               return new strnChunk(ID, size);
                
            default:
            return new DefaultChunk(ID, size);
        }    
    }

    public Chunk CreateInstance(MADataInputStream mads) throws IOException, Annotation.InvalidAnnAttributeException
    {
        Chunk chTemp = super.CreateInstance(mads);
        if(chTemp!=null)
        {
            if(chTemp.GetIdent().equals(CONST.RIFF_IDENT_strh))
            {
                // This cast holds because ChunkDispatcher builds a strhChunk for this identifier.
                m_fccStreamType = ((strhChunk)chTemp).GetStreamType();
            }
        }
        
        return chTemp;
    }
    
    public void DumpToAnnotation () throws Annotation.InvalidAnnAttributeException
    {
        // Without a stream header, nothing is dumped, not even the children.
        if(m_fccStreamType==null)
        {
            return ;
        }
        
        switch(m_fccStreamType.intValue())
        {
        case CONST.STREAMTYPE_auds:
            FocusNewAudAnn();
            break;
            
        case CONST.STREAMTYPE_vids:
            FocusNewVidAnn();
            break;
        }
        
        super.DumpToAnnotation();
        
       
        // This runs for every stream type, including those for which no new annotation was
        // focused.
        RestoreAnn();
        
    }


    /**
     * A nested stream list becomes another strlListChunk; any other list gets the default
     * handling.
     */
    protected Chunk ListDispatcher(FourCC ID, long size) throws IOException
    {
        switch (ID.intValue())
        {
            case CONST.RIFF_IDENT_strl:
                return new strlListChunk(ID, size);

            default:
                return new DefaultListChunk(ID, size);
        }
    }
}
