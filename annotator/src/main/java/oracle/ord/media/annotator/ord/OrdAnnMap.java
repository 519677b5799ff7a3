package oracle.ord.media.annotator.ord;

import oracle.ord.media.annotator.annotations.Annotation;

/**
 * A base class to contain any annotation's specific ORD-mapping information.
 *
 */
public abstract class OrdAnnMap
{
	protected Annotation m_annInst;

	protected OrdAnnMap(Annotation annInst)
	{
		m_annInst = annInst;
	}

	public abstract String generateOrdSQL(String szPrefix);

	public abstract String getOrdType();

	public abstract boolean isUsedBy(int iAnnCode);
}
