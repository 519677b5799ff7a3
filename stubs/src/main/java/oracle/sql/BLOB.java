/*
 * Stand-in for the Oracle database's BLOB (not the maker's code): binary data held by the
 * database. The JDK's SerialBlob keeps the bytes and serves length, getBytes and
 * getBinaryStream; positions are 1-based.
 */
package oracle.sql;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

public class BLOB extends SerialBlob
{
  /** The size of the pieces the stand-in database stores a BLOB in. */
  private static final int CHUNK_SIZE = 8192;

  public BLOB(byte[] b) throws SQLException
  {
    super(b);
  }

  /**
   * The size of the pieces the BLOB is stored in, which is the buffer size to read it with.
   */
  public int getChunkSize()
  {
    return CHUNK_SIZE;
  }
}
