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
    private Vector m_vValues;
    
    // number of zero padding bytes expected at the end of the udta atom
    private static final int      optZeroPadLength = 4;
    
    public udtaAtom(FourCC fccAtom, int iAtomSize, QtParser qtParser) {
        super(fccAtom, iAtomSize, qtParser);
    }
    
    public long ParseAtom(MADataInputStream dataStream)throws IOException {
        byte[]	utdaValueData;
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
            // Each entry must cover its own 8-byte size-and-type header and fit in what is left of
            // this atom; otherwise the byte count passed to readByteArray would be negative or run
            // past the atom.
            if (newAtomSize < 8 || newAtomSize > (m_iSizeLeft - nBytesRead))
                throw new IOException("Invalid user data entry size: " + newAtomSize);
            nBytesRead += newAtomSize;
            // Types and values are appended together, so both vectors always have the same length
            // and matching indexes.
            utdaValueData = dataStream.readByteArray(newAtomSize - 8);
            m_vTypes.addElement(newAtomType);
            m_vValues.addElement(utdaValueData);
        }
        // read padding bytes
        if ((m_iSizeLeft - nBytesRead) == optZeroPadLength)
        	dataStream.skipBytes(optZeroPadLength);
        
        dataStream.endBlock(m_fccAtom);
        return m_iAtomSize;
    }
    
    /**
     * ParseAtom must run first; the vectors are null until then.
     */
    public void Print() {
        super.Print();
        Enumeration types  = m_vTypes.elements();
        Enumeration values = m_vValues.elements();
        while (types.hasMoreElements()) {
            String type   = ((FourCC)types.nextElement()).toString();
            // Raw bytes are decoded with the platform default charset.
            String value  = new String((byte [])values.nextElement());
            Print(new StringBuffer(  "\t type:  ")
            .append(type )
            .append("   value: ")
            .append(value).toString());
        }
    }
    
    /**
     * Layout is a signed 16-bit length, a 16-bit language code (skipped), then that many text
     * bytes. So 00 05, two language bytes, then "Hello" gives "Hello".
     */
    public static String ReadUserDataText(MADataInputStream dataStream) throws IOException {
	    // short length of text, then short with language code
	    //   skip languagecode
	    short mtextsize = dataStream.readShort();
	    // A negative length would make the array allocation throw.
	    if (mtextsize < 0)
	    	throw new IOException("Invalid user data text size: " + mtextsize);
    	dataStream.readShort();
    	byte[] x = new byte[mtextsize];
    	for (int j = 0; j < mtextsize; ++j)
    		x[j] = dataStream.readByte();
    	// trim also strips leading and trailing control characters such as NUL padding.
    	String movieName = new String(x);
    	// get rid of any whitespace
    	return movieName.trim();
    }
    
    
    /**
     * Single-value tags overwrite earlier ones. User data, credits and authoring tool join
     * repeated values with " / " in file order. Tags not listed are ignored.
     */
    public void SaveIntoAnnotation(Annotation ann) throws Annotation.InvalidAnnAttributeException {
        Enumeration types  = m_vTypes.elements();
        Enumeration values = m_vValues.elements();
		MADataInputStream encdd = null;
		ByteArrayInputStream binp = null;
        
        while (types.hasMoreElements()) {
            try {
            	FourCC aType   = (FourCC)types.nextElement();
            	byte[] aValue = (byte [])values.nextElement();
            	
            	// create new uttaValueDataStream
            	binp = new ByteArrayInputStream(aValue);
            	// Each entry gets its own stream, so reading starts at offset 0 of that entry's
            	// bytes.
            	encdd = new MADataInputStream(binp);
            	switch (aType.intValue()) {
            	
            	case CONST.UDTA_nam:
            	case CONST.UDTA_name:
            		ann.setAttribute(ann.MEDIA_TITLE, ReadUserDataText(encdd));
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
            	case CONST.UDTA_inf:
            		{
            			String userData = ReadUserDataText(encdd);
            			String prevUserData = (String) ann.getAttribute(ann.MEDIA_USER_DATA);
            			if (prevUserData != null) 
            				userData = new StringBuffer(prevUserData).append(" / ").append(userData).toString();
            			ann.setAttribute(ann.MEDIA_USER_DATA, userData);
            		}
            		break;
            		
            	case CONST.UDTA_dir:
            		ann.setAttribute(MovieAnn.MOVIE_DIRECTOR, ReadUserDataText(encdd));
           			break;
            	case CONST.UDTA_prd:
            		ann.setAttribute(ann.MEDIA_PRODUCER, ReadUserDataText(encdd));
            		break;
            	case CONST.UDTA_prf:
            		ann.setAttribute(MovieAnn.MOVIE_CAST, ReadUserDataText(encdd));
            		break;
            		
            	case CONST.UDTA_src:
            	case CONST.UDTA_wrt:
            		{
            			String cast = ReadUserDataText(encdd);
            			String credits = (String) ann.getAttribute(ann.MEDIA_CREDITS);
        				if (credits != null) 
        					cast = new StringBuffer(credits).append(" / ").append(cast).toString();
            			ann.setAttribute(ann.MEDIA_CREDITS, cast);
            		}
           			break;
           			
				case CONST.UDTA_fmt:
					{
                		String s2 = ReadUserDataText(encdd);
	        			String s = (String) ann.getAttribute(ann.MEDIA_AUTHORING_TOOL);
	        			if (s != null) 
	        				s2 = new StringBuffer(s).append(" / ").append(s2).toString();
	        			ann.setAttribute(ann.MEDIA_AUTHORING_TOOL, s2);
					}
                   	break;
				case CONST.UDTA_Premiere: // raw text without length/language header
					{
						// Uses the whole value as text; it shares the authoring tool attribute
						// with ©fmt.
						String s = new String(aValue);
	        			String enc = (String) ann.getAttribute(ann.MEDIA_AUTHORING_TOOL);
	        			if (enc != null) 
	        				s = new StringBuffer(enc).append(" / ").append(s).toString();
	        			ann.setAttribute(ann.MEDIA_AUTHORING_TOOL, s);
					}
                   	break;
            	case CONST.UDTA_cpy:
                    ann.setAttribute(ann.MEDIA_COPYRIGHT, ReadUserDataText(encdd));
                   	break;
               	case CONST.UDTA_day:
                    ann.setAttribute(ann.MEDIA_CONTENT_DATE, ReadUserDataText(encdd));
               		break;
            	}
            	
            }
            catch(IOException e) {
            	//ignore
            }	
        }
    }
    
}
