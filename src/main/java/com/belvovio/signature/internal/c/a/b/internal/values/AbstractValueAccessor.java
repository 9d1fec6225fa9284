package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.XmlMarker;

/**
 * Only getSource carries XmlMarker; the setter has no annotation.
 */
public abstract class AbstractValueAccessor extends ParticleBase
{
	/** Returns the underlying list */
	
	@XmlMarker
	public abstract AttributeList getSource();
	
	/** Sets the underlying list */
	public abstract void setSource(AttributeList value);
}
