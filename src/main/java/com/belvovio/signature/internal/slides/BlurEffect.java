/*
 * Exposes a blur's radius and grow flag as effect data, using 0 in place of a radius that
 * safeEquals reports as NaN. Equality and the display name both use these effective values, and
 * transform returns its input buffer as is.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class BlurEffect extends EffectBase2<Blur> implements IBlurEffectiveData, BorderFormatEffectiveData, ShapeEffect2
{


	BlurEffect(Blur blur)
	{
		super(blur);
	}

	@Override
	public final double getRadius()
	{

		final int outlineVal = 0;

		if (!(ObjectUtils.safeEquals(blur.getRadius(), Double.NaN)))
		{
			return blur.getRadius();
		}
		else
		{
			return outlineVal;
		}

	}

	@Override
	public final boolean getGrow()
	{
		return blur.getGrow();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}

		BlurEffect other = TypeHelper.tryCast(obj,BlurEffect.class);

		if (other == null)
		{
			return false;
		}

		return getRadius() == other.getRadius() && getGrow() == other.getGrow();
	}

	@Override
	public final PixelBuffer transform(PixelBuffer source)
	{
		return source;
	}

	@Override
	public final String getName()
	{
		// Parts are joined by single spaces, so radius 2.5 with grow true yields the type name
		// followed by " 2.5 true".
		return StringHelper.concat(new Object[]{ObjectUtils.getType(this).getName() , ' ' , DoubleUtils.toInvariantString(getRadius()) , ' ' , getGrow()});
	}


}
