package oracle.ord.media.annotator.utils;

import java.sql.SQLException;

import oracle.sql.BFILE;

/**
 * A seekable source over a BFILE, a file on the database server's disk.
 */
class OrdBfileSeekableSource extends OrdLobSeekableSource {

	private BFILE m_bfile;

	public OrdBfileSeekableSource(BFILE bfile) {
		m_bfile = bfile;
	}

	protected byte[] getBytes(long pos, int len) throws SQLException {
		return m_bfile.getBytes(pos, len);
	}

	protected long getLength() throws SQLException {
		return m_bfile.length();
	}
}
