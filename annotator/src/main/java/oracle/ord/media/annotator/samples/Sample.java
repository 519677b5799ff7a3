/*
 * Base class for the samples: holds the owning Annotation and the shared Status reporter.
 * Serialization writes nothing of its own, and reading only fetches the Status again, so the
 * annotation stays null after deserialization until setAnnotation is called.
 */
package oracle.ord.media.annotator.samples;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import oracle.ord.media.annotator.annotations.Annotation;
import oracle.ord.media.annotator.utils.Status;

public class Sample implements Serializable {
    private static final int SAMP_ERR_NOPLAYER_CODE = 3;
    private static final String SAMP_ERR_NOPLAYER_STR = "No Player Found";

    protected Annotation m_annInst;
    protected Status m_sStatus = Status.getStatus();


    public Sample() { m_annInst = null;  }
    public Sample(Annotation annInst) { m_annInst = annInst; }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        m_sStatus = Status.getStatus();
    }

    public void setAnnotation(Annotation ann) { m_annInst = ann; }

    private void writeObject(ObjectOutputStream out) throws IOException {
    }
}
