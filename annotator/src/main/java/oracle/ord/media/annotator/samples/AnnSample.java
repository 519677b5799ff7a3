/*
 * Base for annotation samples that carry a time stamp and a duration and can be played through a
 * Player. SetupPlayer must run before Play(URL), because Play does nothing while no player is set;
 * the subclasses' Play methods call them in that order. Serialization keeps only the two times,
 * and reading clears the player, so a restored sample needs SetupPlayer again.
 */
package oracle.ord.media.annotator.samples;

import java.awt.Graphics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.handlers.AnnotationFactory;
import oracle.ord.media.annotator.handlers.MimeMap;
import oracle.ord.media.annotator.players.DefaultPlayer;
import oracle.ord.media.annotator.players.Player;
import oracle.ord.media.annotator.utils.Status;
import oracle.ord.media.annotator.utils.Utils;

public abstract class AnnSample extends Sample {
    private long m_lTimeStamp, m_lDuration;
    private Player  m_pMedia;

    protected void SetupPlayer(URL url) {
        URLConnection urlConn = null;
        String  szMimeType = null;
        try {
            urlConn = url.openConnection();
            // The content type comes from the connection first; null or the generic
            // "content/unknown" falls back to a MimeMap lookup on the URL's file part.
            szMimeType = urlConn.getContentType();
            if (szMimeType == null || szMimeType.equals("content/unknown")) {
                // Try to figure it out from the file extension
                MimeMap mime = new MimeMap();
                szMimeType = mime.getContentTypeFor(url.getFile());
            }
        } catch (IOException e) {
            // On a connection failure the error is reported and the method returns, leaving any
            // earlier player in place.
            m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);
            return;
        }
        String szPlayer = m_annInst.getPlayerName();

        // A null result means no player module could be loaded under that name, which selects the
        // command-line fallback below.
        m_pMedia = (Player)Utils.loadModule(szPlayer);

        if (m_pMedia == null) {
            // fall back to a command line player named after the module
            String cmdLine = szPlayer.substring(AnnotationFactory.PLAYER_PRFX.length());
            m_pMedia = new DefaultPlayer(cmdLine);
            m_sStatus.ReportError(Status.ERR_LEVEL_WARNING, new Exception("Command Line Player <" + ((DefaultPlayer)m_pMedia).GetCommand() + "> will be used."));}
    }

    public AnnSample() { super(); m_lTimeStamp = 0L; m_lDuration = 0L; m_pMedia = null; }
    public AnnSample(Annotation annInst) { super(annInst); m_lTimeStamp = 0L; m_lDuration = 0L; m_pMedia = null; }
    public AnnSample(Annotation annInst, long lTimeStamp, long lDuration) {
        super(annInst);
        m_lTimeStamp = lTimeStamp; m_lDuration = lDuration;
    }

    public abstract int Draw(Graphics g, int w, int h, int off);
    public long GetDuration() { return m_lDuration; }
    public long GetTimeStamp() { return m_lTimeStamp; }
    public abstract void Play();
    /**
     * Player failures are reported through Status rather than thrown to the caller.
     */
    public void Play(URL url) {
        try {
            if (m_pMedia != null)
                m_pMedia.Play(url);
        } catch (Player.PlayerException e) {
            m_sStatus.ReportError(Status.ERR_LEVEL_ERROR, e);}
    }

    public void SetDuration(long lDuration) { m_lDuration = lDuration; }
    public void SetTimeStamp(long lTimeStamp) { m_lTimeStamp = lTimeStamp; }

    /**
     * Only the two times are read back, in the order writeObject wrote them.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_lTimeStamp = in.readLong();
        m_lDuration = in.readLong();
        m_pMedia = null;
    }

    public abstract String toString();

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeLong(m_lTimeStamp);
        out.writeLong(m_lDuration);
    }
}
