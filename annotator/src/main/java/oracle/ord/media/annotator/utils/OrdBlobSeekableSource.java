package oracle.ord.media.annotator.utils;

import java.sql.SQLException;

import oracle.sql.BLOB;

/**
 * A seekable source over a BLOB held in the database.
 */
class OrdBlobSeekableSource extends OrdLobSeekableSource {

	private BLOB m_blob;

	public OrdBlobSeekableSource(BLOB blob) {
		m_blob = blob;
	}

	protected byte[] getBytes(long pos, int len) throws SQLException {
		return m_blob.getBytes(pos, len);
	}

	protected long getLength() throws SQLException {
		return m_blob.length();
	}
}
