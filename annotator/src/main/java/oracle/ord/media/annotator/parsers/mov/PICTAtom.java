/*
 * Copies a picture atom's payload into a fresh temporary file and reports the whole atom size as
 * consumed.
 */
package oracle.ord.media.annotator.parsers.mov;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import oracle.ord.media.annotator.parsers.QtParser;
import oracle.ord.media.annotator.utils.FourCC;
import oracle.ord.media.annotator.utils.MADataInputStream;

public class PICTAtom  extends Atom
{
    
    public PICTAtom(FourCC fccAtom, int iAtomSize, QtParser qtp)
    {
        super(fccAtom,iAtomSize,qtp);
        
    }
    
    public long Parse(MADataInputStream mads) throws IOException
    {
        // The size must cover two 8-byte headers, so it must be at least 16. For a size of 100, 84
        // bytes are read and written.
        if(m_iAtomSize < 2*ATOM_HEADER_LENGTH)
        {
            throw new IOException("Invalid PICT atom size: " + m_iAtomSize);
        }
        // a new file of its own for each picture, written with the bytes as they are
        FileOutputStream out = null;
        out = new FileOutputStream(File.createTempFile("PICT_Temp", null));
        try
        {
            out.write(mads.readByteArray(m_iAtomSize-2*ATOM_HEADER_LENGTH));
        }
        finally
        {
            // Closing in finally releases the file even when reading the payload throws.
            out.close();
        }
        return m_iAtomSize;
    }

}
