/*
 * A sample whose content lives at a URL. Serializing it embeds that content: writeObject sends the
 * URL's file path, the format, the content length and then that many bytes, and readObject reads
 * them in the same order, writes the bytes to a file in the Preferences temporary directory and
 * points the URL at that copy. Play sets up a player on the URL and plays it.
 */
package oracle.ord.media.annotator.samples;

import java.awt.Graphics;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.MADataInputStream;
import oracle.ord.media.annotator.utils.Preferences;

public class DiskStoredSample extends AnnSample {
    private static final int SERIALIZE_BUFF_SIZE  = 4096;
    private static final int SAMP_ERR_BADURL_CODE = 1;
    private static final int SAMP_ERR_BADSRC_CODE = 2;
    private static final String SAMP_ERR_BADURL_STR = "Malformed URL";
    private static final String SAMP_ERR_BADSRC_STR = "Can't Connect to Src";

    private URL    m_url;
    private String m_szFileFormat;

    public DiskStoredSample() { super(); m_url = null; m_szFileFormat = null; }

    public DiskStoredSample(Annotation annInst, long lTimeStamp, long lDuration, String szURL,
                            String szFormat) throws MalformedURLException {
        super(annInst, lTimeStamp, lDuration);
        m_url = new URL(szURL);
        m_szFileFormat = szFormat;
    }

    public DiskStoredSample(Annotation annInst, String szURL, String szFormat) throws MalformedURLException {
        super(annInst);
        m_url = new URL(szURL);
        m_szFileFormat = szFormat;
    }

    /**
     * This constructor leaves the file format null.
     */
    public DiskStoredSample(Annotation annInst, URL url) throws MalformedURLException {
        super(annInst);
        m_url = url;
    }
    
    /**
     * Nothing is drawn; the result is always 0.
     */
    public int Draw(Graphics g, int w, int h, int off) { return(0); }
    public void Play() {  SetupPlayer(m_url); Play(m_url); }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String szFile = (String)in.readObject();
        m_szFileFormat = (String)in.readObject();

        String szDirName = Preferences.getPrefs().getStringProperty(Preferences.TMP_DIRECTORY);
        // prefix with the hash code (different samples might have same name)
        String szTmpFile = new File(szDirName, hashCode() + "_" + baseName(szFile)).getPath();

        FileOutputStream fo = new FileOutputStream(szTmpFile);
        try {
            // The byte count written by writeObject; zero or a negative count skips the loop and
            // leaves an empty file.
            int iSize = in.readInt();

            // copy the stream to the tmp file in blocks
            byte[] b = new byte[SERIALIZE_BUFF_SIZE];
            int iBytesLeft = iSize, iBlockRead;

            // Bytes are copied in blocks of at most SERIALIZE_BUFF_SIZE; 10000 bytes arrive as
            // 4096, 4096 and 1808.
            while (iBytesLeft > 0) {
                iBlockRead = 0;
                int iBlockSize = Math.min(SERIALIZE_BUFF_SIZE, iBytesLeft);  // the last block is short
                while (true) {
                    // A read may return fewer bytes than asked for, so the inner loop keeps
                    // reading until the block is full; -1 means the stream ended before the stated
                    // size.
                    int iRead = in.read(b, iBlockRead, iBlockSize - iBlockRead);
                    if (iRead == -1)
                        throw new EOFException("Sample ends " + iBytesLeft + " bytes early");
                    iBlockRead += iRead;                    // how much we read this time
                    if (!(iBlockSize - iBlockRead > 0))
                        break;
                }
                iBytesLeft -= iBlockRead;                   // subtract from total left
                fo.write(b, 0, iBlockRead); fo.flush();     // write to tmp file
            }
        } finally {
            // The temporary file is closed even when the copy fails part way.
            fo.close();
        }
        // From here on the sample plays and re-serializes from the local copy, not from the
        // original source.
        m_url = new URL("file:" + szTmpFile);
    }

    private static String baseName(String szFile) {
        if (szFile == null)
            return null;
        // Both separators are checked so Unix and Windows paths work: "C:\dir\a.mpg" gives
        // "a.mpg", and a name with no separator gives -1 and stays whole.
        int iSep = Math.max(szFile.lastIndexOf('/'), szFile.lastIndexOf('\\'));
        return szFile.substring(iSep + 1);
    }

    public String toString() { return m_url.toString(); }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Only the file part of the URL is written, and the reader keeps just its base name.
        out.writeObject(m_url.getFile());
        out.writeObject(m_szFileFormat);

        URLConnection urlConn = m_url.openConnection();
        // If the connection cannot tell the length, getContentLength gives -1, no bytes follow,
        // and the reader creates an empty file.
        int iContentLen = urlConn.getContentLength();
        out.writeInt(iContentLen);

        MADataInputStream dis = new MADataInputStream(urlConn.getInputStream());
        byte[] b = new byte[SERIALIZE_BUFF_SIZE];
        int iBytesToRead = iContentLen;
        while (iBytesToRead > 0) {
            // Each pass asks for at most one buffer or the bytes still due, whichever is smaller.
            int iRead = dis.readByteArray(b, Math.min(SERIALIZE_BUFF_SIZE, iBytesToRead));
            iBytesToRead -= iRead;
            // Writing iRead bytes rather than the whole buffer keeps the stream exactly as long as
            // the announced count.
            out.write(b, 0, iRead);                     // only what was read
        }
        dis.close();
    }
}
