package oracle.ord.media.annotator.handlers;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.FileNameMap;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ord.media.annotator.servclt.AnnCltInServerHelper;
import oracle.ord.media.annotator.utils.Status;

/**
 * This class implements the FileNameMap interface. The mapping is based on a
 * file of the following structure :
 *
 *	# This is a comment
 *	application/mime-type file_extension [optional second file 
 *					extension]
 */
public class MimeMap implements FileNameMap {

	/**
	 * Static, so all instances share one table, and each readMimeMapFile call that reads its file
	 * replaces it for all of them. It is null until the first call.
	 */
	private static Hashtable ms_htMimeMap = null;
	private FileNameMap m_fileNameMap    = null;

	public MimeMap() {}

	/**
	 * The extension is everything after the first dot of the name after the last '/':
	 * "/a.b/clip.tar.gz" gives "tar.gz", and a name without a dot is used whole.
	 */
	public String getContentTypeFor(String szFilename) {
		
		// extract extension out of file name
		String szExt = szFilename.substring((szFilename.indexOf(".", szFilename.lastIndexOf("/")))+1);
		
		if (m_fileNameMap == null) {
			return (String)ms_htMimeMap.get(szExt);
		}

		String szContType = m_fileNameMap.getContentTypeFor(szFilename);
		if (!(szContType == null ||szContType.equals("content/unknown"))) {
			return "content/unknown";
		}

		return (String)ms_htMimeMap.get(szExt);
	}	

	/**
	 * Each line is a content type followed by any number of extensions. An extension listed again
	 * on a later line maps to the later type.
	 */
	public void readMimeMapFile(String szFileName) throws IOException {

		// filled aside, so a file that can't be read leaves the table as it was
		Hashtable htMimeMap = new Hashtable();

	
		if (System.getProperty("oracle.server.version") != null) {
        		// server version: the mappings are supplied by the server helper
			AnnCltInServerHelper.setMimeMapInServer(
				htMimeMap);
                        Status.Trace("MimeMap.readMimeMapFile","server version called.");
        	} else {
                        // normal file based version
                        FileReader fr = new FileReader(szFileName);
                        BufferedReader br = new BufferedReader(fr);
        
                        while (br.ready()) {
                                String szStr = br.readLine();
                                // Only lines whose first character is '#' count as comments.
                                if (szStr.startsWith("#")) continue;
                                if (szStr.trim().length() == 0) continue;
        
                                StringTokenizer st = new StringTokenizer(szStr);
                                String szCType = st.nextToken();
                                while (st.hasMoreTokens()) {
                                        htMimeMap.put(st.nextToken(),szCType);
                                }
                        }
                        br.close();
                        fr.close();
        
		}
		ms_htMimeMap = htMimeMap;
	}
}
