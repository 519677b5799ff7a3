/*
 * Abstract base for media players: a subclass implements Play for a URL, while this class keeps a
 * MIME type string, set and read through its accessors, and the shared Status reporter. Custom
 * serialization writes and reads only the MIME type.
 */
package oracle.ord.media.annotator.players;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

import oracle.ord.media.annotator.utils.Status;

public abstract class Player implements Serializable {
    protected String m_szMIMEType;
    protected Status m_sStatus = Status.getStatus();

    public String GetMIMEType()      { return m_szMIMEType; }
    abstract public void Play(URL url) throws PlayerException;
    public void SetMIMEType(String szType) { m_szMIMEType = szType; }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_szMIMEType = (String)in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(m_szMIMEType);
    }

    public static class PlayerException extends Exception {
        public PlayerException() { super(); }
        /**
         * The message is prefixed, so a cause "x" reads "Player Exception: x".
         */
        public PlayerException(String s) { super("Player Exception: " + s); }
    }
}
