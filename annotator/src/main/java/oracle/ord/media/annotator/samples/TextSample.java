package oracle.ord.media.annotator.samples;

import java.awt.Color;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.URL;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.Preferences;

public class TextSample extends MemoryStoredSample {
    /**
     * Shared by every TextSample so that each Play writes to a new file name.
     */
    static int ms_iCurrText = 0;

    public TextSample() { super(); }
    
    public TextSample(Annotation annInst, long lTimeStamp, long lDuration, String szText) {
        // The bytes use the platform default charset, which toString also uses to decode them.
        super(annInst, lTimeStamp, lDuration, szText.getBytes(), szText.getBytes().length);
    }

    public TextSample(Annotation annInst, String szText) {
        super(annInst, szText.getBytes(), szText.getBytes().length);
    }

    public int Draw(Graphics g, int w, int h, int off) {
        StringReader  sr = new StringReader(toString());
        LineNumberReader lnr = new LineNumberReader(sr);

        String line = null;
        // A ">" marker goes 10 pixels left of the text column, on the first line's baseline.
        g.drawString(">", w-10, h);
        g.setColor( Color.blue );
        try {
            line = lnr.readLine();
        } catch (Exception lore) {
            return h;
        }
        while (line != null) {
            g.drawString(line, w,
            h + off * (lnr.getLineNumber() - 1));
            try {
                line = lnr.readLine();
            } catch (Exception lore) {
                break;
            }
        }
        // Returns the baseline of the last line drawn; empty text reads no line and gives h - off.
        return h + off * (lnr.getLineNumber() - 1);
    }

    public void Play() {
        String szTmpDirPath =
            Preferences.getPrefs().getStringProperty(Preferences.TMP_DIRECTORY);
        // A separator is appended when missing, so the file lands inside the directory.
        if (!szTmpDirPath.endsWith("/") && !szTmpDirPath.endsWith("\\"))
            szTmpDirPath += "/";
        // For example, "/tmp" with the counter at 0 gives "/tmp/TextSample0.txt".
        String szTmp = szTmpDirPath + "TextSample" + ((ms_iCurrText++)) + ".txt";
        try (FileOutputStream fo = new FileOutputStream(szTmp)) {
            fo.write(toString().getBytes());
        } catch (Exception fnfe) { System.err.println("Can't open " + szTmp + " for writing"); return; }
        try {
            URL url = new URL("file:" + szTmp);
            // The player is chosen for the temporary file's URL, not for any source of the text.
            SetupPlayer(url);
            Play(url);}
        catch (Exception me) {
            me.printStackTrace();
            System.err.println("Malformed url: file:" + szTmp + ">");
        }
    }

    public String toString() { return new String(m_bBuffer); }
}
