package oracle.ord.media.annotator.urlProtocols;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * The URL stream handler factory AnnotationHandler installs. The annotator reads its media through
 * the protocols the JDK serves (file, http, ftp, jar), so for every protocol it returns null,
 * which makes URL fall back to the JDK's own handler.
 */
public class ExtendedURLStreamHdlrFactory implements URLStreamHandlerFactory
{
  public ExtendedURLStreamHdlrFactory()
  {
  }

  public URLStreamHandler createURLStreamHandler(String szProtocol)
  {
    return null;
  }
}
