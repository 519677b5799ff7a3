/*
 * Parses a QuickTime user-data atom into two parallel lists, one of entry tags and one of raw
 * payload bytes, then maps selected tags onto annotation attributes. ParseAtom must run first,
 * because Print and SaveIntoAnnotation walk the vectors it creates. Text payloads are decoded by
 * ReadUserDataText. User data, credits and authoring-tool entries are joined with " / " when
 * repeated, while the other mapped tags keep only the last value seen.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.annotations.MovieAnn;
import oracle.ord.media.annotator.parsers.CONST;
import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class udtaAtom extends Atom {
    // user data tags (FourCCs) and their raw values
    private Vector m_vTypes;
    /**
     * Index i here holds the payload of the tag at index i in m_vTypes, without its header; both
     * vectors must grow together because the readers advance the two enumerations in lockstep.
     */
    private Vector m_vValues;
    
    // number of zero padding bytes expected at the end of the udta atom
    private static final int      optZeroPadLength = 4;
    
    public udtaAtom(FourCC fccAtom, int iAtomSize, QtParser qtParser) {
        super(fccAtom, iAtomSize, qtParser);
    }
    
    public long ParseAtom(MADataInputStream dataStream)throws IOException {
        byte[]	valueData;
        int		nBytesRead				= 0;
        
        dataStream.startBlock(m_iSizeLeft);
        
        m_vTypes  = new Vector();
        m_vValues = new Vector();
     // parse atom until there is only four bytes left
        // these bytes are the required padding, ignore them
        while((m_iSizeLeft-nBytesRead-optZeroPadLength) > 0) {
            // new tag
            int newAtomSize = dataStream.readInt();
            FourCC newAtomType = dataStream.readFourCC();
            // A declared size covers its own header, so a value below ATOM_HEADER_LENGTH would
            // give a negative array length on the next read, and one above the bytes still unread
            // would run past this atom.
            if (newAtomSize < ATOM_HEADER_LENGTH || newAtomSize > (m_iSizeLeft - nBytesRead))
                throw new IOException("Invalid user data entry size: " + newAtomSize);
            // The counter advances by the whole entry, header included. For example, with
            // m_iSizeLeft 40 and one 36-byte entry, 4 bytes remain, the loop stops, and those 4
            // padding bytes are skipped below.
            nBytesRead += newAtomSize;
            valueData = dataStream.readByteArray(newAtomSize - ATOM_HEADER_LENGTH);
            m_vTypes.addElement(newAtomType);
            m_vValues.addElement(valueData);
        }
        // read padding bytes
        if ((m_iSizeLeft - nBytesRead) == optZeroPadLength)
        	dataStream.skipBytes(optZeroPadLength);
        
        dataStream.endBlock(m_fccAtom);
        return m_iAtomSize;
    }
    
    /**
     * Each payload is printed as bytes decoded with the platform charset, so text entries show
     * their length and language prefix bytes as raw characters.
     */
    public void Print() {
        super.Print();
        Enumeration types  = m_vTypes.elements();
        Enumeration values = m_vValues.elements();
        while (types.hasMoreElements()) {
            String type   = ((FourCC)types.nextElement()).toString();
            String value  = new String((byte [])values.nextElement());
            Print(new StringBuffer(  "\t type:  ")
            .append(type )
            .append("   value: ")
            .append(value).toString());
        }
    }
    
    /**
     * Reads a signed 16-bit length, then a 16-bit language code, then that many bytes. For
     * example, 00 03 followed by two language bytes and "Hi " yields "Hi". A length of 0 gives an
     * empty string.
     */
    public static String ReadUserDataText(MADataInputStream dataStream) throws IOException {
	    // short length of text, then short with language code
	    //   skip languagecode
	    short textSize = dataStream.readShort();
	    // A length above 32767 reads back as negative and is rejected here rather than failing at
	    // the array allocation.
	    if (textSize < 0)
	    	throw new IOException("Invalid user data text size: " + textSize);
    	dataStream.readShort();
    	byte[] textBytes = new byte[textSize];
    	for (int j = 0; j < textSize; ++j)
    		textBytes[j] = dataStream.readByte();
    	// The bytes are decoded with the platform default charset.
    	String text = new String(textBytes);
    	// get rid of any whitespace
    	return text.trim();
    }
    
    
    /**
     * Each entry is decoded from its own stream over the stored payload, so a short or malformed
     * entry raises an IOException that is dropped by the catch below, and the remaining entries
     * are still processed. Tags with no case are skipped.
     */
    public void SaveIntoAnnotation(Annotation ann) throws Annotation.InvalidAnnAttributeException {
        Enumeration types  = m_vTypes.elements();
        Enumeration values = m_vValues.elements();
		MADataInputStream valueStream = null;
		ByteArrayInputStream byteStream = null;
        
        while (types.hasMoreElements()) {
            try {
            	FourCC aType   = (FourCC)types.nextElement();
            	byte[] aValue = (byte [])values.nextElement();
            	
            	// create new valueStream
            	byteStream = new ByteArrayInputStream(aValue);
            	valueStream = new MADataInputStream(byteStream);
            	switch (aType.intValue()) {
            	
            	case CONST.UDTA_nam:
            	case CONST.UDTA_name:
            		ann.setAttribute(ann.MEDIA_TITLE, ReadUserDataText(valueStream));
            		break;
            		
            	case CONST.UDTA_ed1:
            	case CONST.UDTA_ed2:
            	case CONST.UDTA_ed3:
            	case CONST.UDTA_ed4:
            	case CONST.UDTA_ed5:
            	case CONST.UDTA_ed6:
            	case CONST.UDTA_ed7:
            	case CONST.UDTA_ed8:
            	case CONST.UDTA_ed9:
            	// The payload is appended to any earlier user-data text. For example, entries "A"
            	// then "B" store "A / B".
            	case CONST.UDTA_inf:
            		{
            			String userData = ReadUserDataText(valueStream);
            			String prevUserData = (String) ann.getAttribute(ann.MEDIA_USER_DATA);
            			if (prevUserData != null) 
            				userData = new StringBuffer(prevUserData).append(" / ").append(userData).toString();
            			ann.setAttribute(ann.MEDIA_USER_DATA, userData);
            		}
            		break;
            		
            	case CONST.UDTA_dir:
            		ann.setAttribute(MovieAnn.MOVIE_DIRECTOR, ReadUserDataText(valueStream));
           			break;
            	case CONST.UDTA_prd:
            		ann.setAttribute(ann.MEDIA_PRODUCER, ReadUserDataText(valueStream));
            		break;
            	case CONST.UDTA_prf:
            		ann.setAttribute(MovieAnn.MOVIE_CAST, ReadUserDataText(valueStream));
            		break;
            		
            	case CONST.UDTA_src:
            	case CONST.UDTA_wrt:
            		{
            			String credits = ReadUserDataText(valueStream);
            			String prevCredits = (String) ann.getAttribute(ann.MEDIA_CREDITS);
        				if (prevCredits != null) 
        					credits = new StringBuffer(prevCredits).append(" / ").append(credits).toString();
            			ann.setAttribute(ann.MEDIA_CREDITS, credits);
            		}
           			break;
           			
				case CONST.UDTA_fmt:
					{
                		String tool = ReadUserDataText(valueStream);
	        			String prevTool = (String) ann.getAttribute(ann.MEDIA_AUTHORING_TOOL);
	        			if (prevTool != null) 
	        				tool = new StringBuffer(prevTool).append(" / ").append(tool).toString();
	        			ann.setAttribute(ann.MEDIA_AUTHORING_TOOL, tool);
					}
                   	break;
				case CONST.UDTA_Premiere: // raw text without length/language header
					{
						// This payload has no length or language prefix, so the whole array is
						// decoded as-is and is not trimmed.
						String tool = new String(aValue);
	        			String prevTool = (String) ann.getAttribute(ann.MEDIA_AUTHORING_TOOL);
	        			if (prevTool != null) 
	        				tool = new StringBuffer(prevTool).append(" / ").append(tool).toString();
	        			ann.setAttribute(ann.MEDIA_AUTHORING_TOOL, tool);
					}
                   	break;
            	case CONST.UDTA_cpy:
                    ann.setAttribute(ann.MEDIA_COPYRIGHT, ReadUserDataText(valueStream));
                   	break;
               	case CONST.UDTA_day:
                    ann.setAttribute(ann.MEDIA_CONTENT_DATE, ReadUserDataText(valueStream));
               		break;
            	}
            	
            }
            catch(IOException e) {
            	//ignore
            }	
        }
    }
    
}
