/*
 * A base holding a required, final parent object of the generic type, with an empty slide-data
 * hook and a constant hash code.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

//////////////////////////////////////////////////////////////////////////
// Base class that keeps a required parent object.
//////////////////////////////////////////////////////////////////////////
abstract class EffectBase2<TDomObject>
{
	protected EffectBase2(TDomObject value_props)
	{
		// Null is rejected at construction, so subclasses can use parent without checks.
		if (value_props == null)
		{
			throw new ArgumentNullException("parent");
		}
		this.parent = value_props;
	}

	protected final TDomObject parent;

	public final void applySlideData(IBaseSlide context, FillDescriptor fill)
	{
	}

	@Override
	public final int hashCode()
	{
		// Every instance returns the same value regardless of its parent.
		return 23454;
	}
}
