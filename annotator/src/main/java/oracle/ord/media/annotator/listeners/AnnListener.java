/*
 * Callbacks a listener receives once an annotation has been parsed, extracted or inserted, plus
 * one that reports a failure with its exception.
 */
package oracle.ord.media.annotator.listeners;

import java.util.EventListener;

import oracle.ord.media.annotator.annotations.Annotation;

/**
 * A semantics listener interface.
 *
 */
public interface AnnListener extends EventListener 
{
	public void parsePerformed(Annotation ann);
	public void extractionPerformed(Annotation ann);
	public void insertionPerformed(Annotation ann);
	public void errorOccured(Annotation ann, Exception e);
}
