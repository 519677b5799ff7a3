/*
 * Serves reads, skips, seeks and mark/reset from a private copy of a byte array, tracking a read
 * position and an optional mark position. Reads advance the position, and past the end they return
 * -1.
 */
package oracle.ord.media.annotator.utils;

import java.io.IOException;

/**
 * In-memory seekable source. Reads from a private copy of a byte array.
 * 
 */
class OrdMemSeekableSource implements OrdSeekableSource {

	private byte m_val[]; // memory to read from
	private long m_length;
	/**
	 * m_markpos is -1 until mark is called; reset throws while it is -1.
	 */
	private long m_markpos = -1, m_readpos;


	/**
	 * Creates a new seekable source on top of a byte array
	 * 
	 * @param src  The bytes to seek and read from
	 * 
	 */
	public OrdMemSeekableSource(byte src[]) {
		m_length = 0;
		m_readpos = 0;
		// A null source leaves length 0, so every read reports end of data.
		if (src != null) {
			m_length = src.length;
			m_val = new byte[(int) m_length];
			// Clone the array, make a seperate private copy
			for (int i = 0; i < src.length; i++)
				m_val[i] = src[i];
		}
	}

	public int available() throws java.io.IOException {
		return (int) ( m_length-m_readpos );
	}

	public void close() throws java.io.IOException {
	}

	public long getPos() throws java.io.IOException {
		return m_readpos;
	}

	public boolean getPosSupported() {
		return true;
	}

	public long length() throws java.io.IOException {
		return m_length;
	}

	public boolean lengthSupported() {
		return true;
	}

	public void mark() {
		mark(0);
	}

	public void mark(int readlimit) {
		m_markpos = m_readpos;
	}

	public boolean markSupported() {
		return true;
	}

	public int read() throws IOException {
		int result = 0;
		if (m_readpos >= m_length)
			return -1;
		result = m_val[(int) m_readpos];
		m_readpos++;
		// Java bytes are signed; adding 256 maps -128..-1 to 128..255.
		if (result < 0)
			result += 256;

		return result;
	}

	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int len) throws IOException {
    int readcnt = 0;
		if ( m_readpos >= m_length) // EOF
			return -1;

		// Read into array
    for ( int ix = offset; ix < offset + len && ix < buffer.length && m_readpos < m_length; ix++) {
        buffer[ix] = m_val[(int) m_readpos];
        m_readpos++;
        readcnt++;
    }
    
    return readcnt;
	}

	public int read(byte[] buffer, int offset, int len, long pos)
			throws IOException {
		// A position at or past the end moves to the end and returns 0 rather than -1.
		if ( pos >= m_length) {
			m_readpos = m_length;
			return 0;
		}  
		m_readpos = pos;
    return read(buffer,offset,len);
	}

	public void reset() throws java.io.IOException {
		if (m_markpos == -1)
			throw new java.io.IOException("No position has been Marked");
		m_readpos = m_markpos;
	}

	public void seek(long pos) throws java.io.IOException {
		// pos equal to the length is accepted as the end position; anything larger throws.
		if ( pos < 0 || pos >= m_length+1 )
			throw new java.io.IOException("Seek position invalid, less than zero or larger than file size");
		m_readpos = pos;
	}

	public boolean seekSupported() {
		return true;
	}

	public long skip(long num) throws java.io.IOException {
		// A skip reaching the end is clamped: with length 10 and position 8, skipping 5 moves to
		// 10 and returns 2.
		if (num + m_readpos < m_length) {
			m_readpos += num;
			return num;
		} else {
			long remaining = m_length - m_readpos;
			m_readpos = m_length;
			return remaining;
		}
	}
}
