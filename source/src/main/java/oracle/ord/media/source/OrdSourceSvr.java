package oracle.ord.media.source;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.sql.BLOB;

public class OrdSourceSvr 
{
   private static final String FILESEPARATOR = System.getProperty("file.separator");
   private static final Integer SOURCE_SUCCESS = new Integer(0);
   private static final Integer SOURCE_IO_ERROR = new Integer(1);

   // Copies the BLOB into dir/filename; status[0] receives SOURCE_SUCCESS or SOURCE_IO_ERROR
   public static void writeBlobToFile(BLOB blob, String dir, String filename, Integer[] status)
   {        
      InputStream blobInput = null;
      FileOutputStream out = null;
      status[0] = SOURCE_SUCCESS;
     
      String basedir;
      if (dir.endsWith(FILESEPARATOR))
      {
          basedir = dir;
      }
      else
      {
          basedir = new StringBuffer(dir).append(FILESEPARATOR).toString();
      }
      String filespec = new StringBuffer(basedir).append(filename).toString();

      try // writeBlobToFile
      {                      
         if (!isInsideDirectory(basedir, filespec))
         {
            status[0] = SOURCE_IO_ERROR;
            return;
         }

         long count = blob.length();
         byte[] bytes = new byte[blob.getChunkSize()];
 
         blobInput = blob.getBinaryStream();
         out = new FileOutputStream(filespec);

         while (count > 0)
         {
            int bytesread = blobInput.read(bytes);
            if (bytesread == -1)
            {
               break;
            }
            else
            {
               out.write(bytes, 0, bytesread);
            }
            count = count - bytesread;
         }

      } // writeBlobToFile
      catch (Exception e)
      {
          status[0] = SOURCE_IO_ERROR;
      }
      finally
      {
         try
         {
            if (blobInput != null)
            {
                blobInput.close();
            }
            if (out != null)
            {
                out.close();
            }
         }
         catch (IOException e)
         {
             status[0] = SOURCE_IO_ERROR;
         }
      }
   }

   // Returns true when filespec resolves to a location within basedir
   private static boolean isInsideDirectory(String basedir, String filespec) throws IOException
   {
      String basePath = new File(basedir).getCanonicalPath();
      String filePath = new File(filespec).getCanonicalPath();
      if (!basePath.endsWith(FILESEPARATOR))
      {
         basePath = basePath + FILESEPARATOR;
      }
      return filePath.startsWith(basePath);
   }
}
