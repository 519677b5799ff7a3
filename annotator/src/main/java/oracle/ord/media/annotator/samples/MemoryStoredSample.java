/*
 * Base for samples whose content is a byte array held in memory together with a stated length.
 * Serialization writes the length and then the array, and reading allocates an array of the stored
 * length and fills it.
 */
package oracle.ord.media.annotator.samples;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import oracle.ord.media.annotator.annotations.Annotation;

public abstract class MemoryStoredSample extends AnnSample {
    protected  byte[] m_bBuffer;
    protected  int    m_iBufferLength;

    public MemoryStoredSample() { super(); m_bBuffer = null; m_iBufferLength = 0; }

    public MemoryStoredSample(Annotation annInst, long lTimeStamp, long lDuration,
                              byte[] b, int iSize) {
        super(annInst, lTimeStamp, lDuration);
        m_bBuffer = b;
        m_iBufferLength = iSize;
    }

    public MemoryStoredSample(Annotation annInst, byte[] b, int iSize) {
        super(annInst);
        m_bBuffer = b;
        m_iBufferLength = iSize;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_iBufferLength = in.readInt();
        m_bBuffer = new byte[m_iBufferLength];
        // readFully blocks until the whole array is filled and throws EOFException if the stream
        // ends first.
        in.readFully(m_bBuffer);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(m_iBufferLength);
        out.write(m_bBuffer);
    }
}
