/*
 * Wraps a four-character code packed big-endian into an int, with the first character in the top
 * byte. valueOf packs a string of up to four characters, and toString unpacks the bytes back into
 * characters. toRichString maps known video codec codes to descriptive names. Serialization writes
 * and reads only the int.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FourCC
   implements Serializable
{
   protected int m_iFourCC;

   public FourCC(int FourCC)
   {
       m_iFourCC = FourCC;
   }

    /**
     * Each byte becomes one char from 0 to 255, top byte first, so
     * ('c'<<24)|('v'<<16)|('i'<<8)|'d' comes back as "cvid".
     */
    private String Type2String()
    {
        int value;
        String sName = new String();
  
        value = (m_iFourCC >> 24) & 0xff;
        sName = new String(sName + new Character((char)value).toString());
        value = (m_iFourCC >> 16) & 0xff;
        sName = new String(sName + new Character((char)value).toString());
        value = (m_iFourCC >> 8) & 0xff;
        sName = new String(sName + new Character((char)value).toString());
        value = m_iFourCC & 0xff;
        sName = new String(sName + new Character((char)value).toString());
  
        return sName;
    }

   /**
    * These overload rather than override Object.equals, so a comparison made through an Object
    * reference uses Object.equals. equals(FourCC) dereferences its argument, so a null argument
    * throws NullPointerException.
    */
   public boolean equals(int FourCC)
   {
       return m_iFourCC==FourCC;
   }  

   public boolean equals(FourCC fcc)
   {
       return m_iFourCC==fcc.intValue();
   }

    public int intValue()
    {
       return m_iFourCC;
    }

     /**
      * Reads the single int that writeObject writes.
      */
     private void readObject(ObjectInputStream in)
       throws IOException, ClassNotFoundException
     {
           m_iFourCC = in.readInt();
     }

   public String toRichString()
   {
       String retval;

	// Case labels pack characters the same way valueOf does, so valueOf("rle") pads to "rle " and
	// matches the run-length case. CRAM and MSVC share one label set. Codes are case-sensitive,
	// and trailing spaces count.
	switch (m_iFourCC)
	{
	    case (('C'<<24)|('R'<<16)|('A'<<8)|('M')):
            case (('M'<<24)|('S'<<16)|('V'<<8)|('C')):
		retval = new String("Microsoft Video 1");
		break;
	    case (('c'<<24)|('v'<<16)|('i'<<8)|('d')):
		retval = new String("Cinepak");
		break;
	    case (('I'<<24)|('V'<<16)|('3'<<8)|('1')):
		retval = new String("Intel Indeo 3.1");
		break;
	    case (('I'<<24)|('V'<<16)|('3'<<8)|('2')):
		retval = new String("Intel Indeo 3.2");
		break;
	    case (('I'<<24)|('V'<<16)|('4'<<8)|('0')):
		retval = new String("Intel Indeo 4.0");
		break;
	    case (('I'<<24)|('V'<<16)|('4'<<8)|('1')):
		retval = new String("Intel Indeo 4.1");
		break;
	    case (('I'<<24)|('V'<<16)|('5'<<8)|('0')):
		retval = new String("Intel Indeo 5.0");
		break;
	    case (('I'<<24)|('V'<<16)|('5'<<8)|('1')):
		retval = new String("Intel Indeo 5.1");
		break;
	    case (('r'<<24)|('l'<<16)|('e'<<8)|(' ')):
		retval = new String("Animation: Run Length Encoded");
		break;
	    case (('Y'<<24)|('U'<<16)|('V'<<8)|('2')):
		retval = new String("Uncompressed YUV422");
		break;
	    case (('r'<<24)|('a'<<16)|('w'<<8)|(' ')):
		retval = new String("Uncompressed RGB");
		break;
	    case (('r'<<24)|('p'<<16)|('z'<<8)|('a')):
		retval = new String("Apple Video Compression");
		break;
	    case (('q'<<24)|('d'<<16)|('g'<<8)|('x')):
		retval = new String("QuickDraw GX");
		break;
	    case (('s'<<24)|('m'<<16)|('c'<<8)|(' ')):
		retval = new String("Graphics");
		break;
	    case (('k'<<24)|('p'<<16)|('c'<<8)|('d')):
		retval = new String("Kodak Photo CD");
		break;
	    case (('m'<<24)|('j'<<16)|('p'<<8)|('a')):
		retval = new String("Motion-JPEG (Format A)");
		break;
	    case (('m'<<24)|('j'<<16)|('p'<<8)|('b')):
		retval = new String("Motion-JPEG (Format B)");
		break;
	    case (('m'<<24)|('p'<<16)|('e'<<8)|('g')):
		retval = new String("MPEG Still Image");
		break;
            case (('j'<<24)|('p'<<16)|('e'<<8)|('g')):
		retval = new String("JPEG");
		break;
	    default:
		// The unknown code is printed as a signed decimal int, not as characters.
		retval = new String("Unknown Format Encoding(" +
				    m_iFourCC + ")");
		break;
	}

        return retval;
   }
   
   public String toString()
   {
    return Type2String();
   }

    /**
     * Returns null for null or for text longer than four characters; shorter text is padded with
     * spaces. Bytes come from the platform default charset.
     */
    public static FourCC valueOf(String s) {
      if((s == null) || (s.length() > 4)) 
        return null;

      // Appending four spaces guarantees at least four bytes, so short input like "ab" packs as
      // "ab  ". Only the first four bytes are used, so a character that encodes to several bytes
      // can push later characters out.
      byte[] elem = (s + "    ").getBytes();
      return new FourCC(((elem[0]&0xff)<<24) | ((elem[1]&0xff)<<16) | ((elem[2]&0xff)<<8) |
                        (elem[3]&0xff));
   }

     private void writeObject(ObjectOutputStream out)
     throws IOException {
          out.writeInt(m_iFourCC);
     }
}
