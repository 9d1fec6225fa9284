/*
 * Holds an enabled flag and a name, with value copying through copy and copyTo and value equality
 * over both fields. Clone and CloneTo map the base type's cloning methods onto these.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class AttributeSettings extends TypedBase  {
    public boolean enabled;
    public String name;

    public AttributeSettings()
    {
    }

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Overwrites both fields of x, which must be non-null; the name reference is shared rather
	 * than duplicated.
	 */
	public void copyTo(AttributeSettings x)
    {
        x.enabled = this.enabled;
        x.name = this.name;
    }

	public AttributeSettings copy()
    {
        final AttributeSettings x = new AttributeSettings();
        this.copyTo(x);
        return x;
    }

	private boolean sameValues(AttributeSettings x)
    {
        return x.enabled == this.enabled
               && ObjectUtil.areEqual(x.name, this.name);
    }

	@Override
	public boolean equals(Object o) {
		if (ObjectUtil.referenceEquals(null, o)) {
			return false;
		}

		if (ObjectUtil.referenceEquals(this, o)) {
			return true;
		}

		// Subclass instances pass this check, so one holding the same two field values compares
		// equal.
		if (!(o instanceof AttributeSettings)) {
			return false;
		}

		return this.sameValues((AttributeSettings)o);
	}

	@Override
	public Object Clone() {
		return this.copy();
	}

	@Override
	public void CloneTo(Object o) {
		// An argument that is not an AttributeSettings fails the cast with ClassCastException.
		this.copyTo((AttributeSettings)o);
	}
}
