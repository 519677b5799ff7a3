package oracle.ord.media.annotator.players;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import oracle.ord.media.annotator.utils.Status;

public class DefaultPlayer extends Player implements Serializable {
    String m_szCommand;
    public DefaultPlayer() { }
    public DefaultPlayer(String szCommand) { m_szCommand = szCommand; }
    public String GetCommand() { return m_szCommand;  }

    // Play take an instance of URL
    // The player doesn't handle URL with offset, any #tag is stripped
    // Just media locator UNix: file:/... Win: file:c:/... http:// ftp://
    public void Play(URL url) throws PlayerException {
        boolean bWinOs;
        if (System.getProperty("os.name").startsWith("Windows"))
            bWinOs = true;
        else
            bWinOs = false;

        String szPlaySource = url.toString();

        if (url.getProtocol().equals("file")) {
            // remove every heading protocol stuff
            szPlaySource = szPlaySource.substring(szPlaySource.indexOf(":")+1);
            try {
                String szJavaUtil = "java.util.LinkedList";
                Class.forName(szJavaUtil);
            }
            catch (Exception e) {
                // JVM 1.1
                // on Win the first '/' denotes the location of the drive as in file:/c:/....
                if (bWinOs)
                    szPlaySource = szPlaySource.substring(1);
            }
            // do not pass to file and offset in case it's a URL
            int iSharpSignChar = szPlaySource.indexOf("#");
            if (iSharpSignChar != -1)
                szPlaySource = szPlaySource.substring(0, iSharpSignChar);
            // the file's own name, not its %-escaped URL form ('+' stays a '+')
            szPlaySource = URLDecoder.decode(szPlaySource.replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        m_sStatus.Report(Status.MODE_VERBOSE, "Launching Default Player (" + m_szCommand + ") on " + szPlaySource);
        // the command's own words, then the source as one argument whatever spaces it holds
        StringTokenizer st = new StringTokenizer(m_szCommand);
        String cmd[] = new String[st.countTokens() + 1];
        for (int i = 0; st.hasMoreTokens(); i++)
            cmd[i] = st.nextToken();
        cmd[cmd.length - 1] = szPlaySource;
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            throw new PlayerException("Can't exec command " + m_szCommand + " on \"" + szPlaySource + "\"");}
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_szCommand = (String)in.readObject();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(m_szCommand);
    }
}
