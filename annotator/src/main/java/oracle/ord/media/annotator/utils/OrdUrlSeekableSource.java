package oracle.ord.media.annotator.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import oracle.ord.media.annotator.AnnotatorException;

/**
 * A source over the stream a URL opens: forward only, with mark and reset.
 */
class OrdUrlSeekableSource extends OrdStreamSeekableSource {

	public OrdUrlSeekableSource(URL url) throws AnnotatorException {
		super(openStream(url));
	}

	private static InputStream openStream(URL url) throws AnnotatorException {
		try {
			return url.openStream();
		} catch (IOException e) {
			throw new AnnotatorException("Cannot open " + url, e);
		}
	}
}
