package com.belvovio.signature.internal.slides;

/**
 * Monochrome effect.
 */
final class BiLevelEffect2 extends EffectBase2<BiLevel> implements IBiLevelEffectiveData, IMarker, ShapeEffect2
{
	BiLevelEffect2(BiLevel effect)
	{
		super(effect);
	}

	/**
	 * Gets threshold. A NaN threshold is reported as 0.
	 *
	 * @returns Threshold value.
	 */
	@Override
	public final float getThreshold()
	{
		return (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.safeEquals(Float.valueOf(this.effect.ic()), Float.valueOf(Float.NaN)) ? 0f : this.effect.ic());
	}

	/**
	 * Indicates whether the current instance is equal to another instance is the same instance or has the same value.
	 *
	 * @param obj
	 * Another instance of the current type.
	 * @returns A Boolean value. True if the objects are equal, False if they're not.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		BiLevelEffect2 effect = com.belvovio.signature.internal.util2.TypeHelper.cast(obj, BiLevelEffect2.class);
		if (effect == null)
		{
			return false;
		}
		// Compares the normalized thresholds, so an effect whose threshold is NaN equals one whose
		// threshold is 0.
		return (this.getThreshold() == effect.getThreshold());
	}

	@Override
	public final PixelBuffer transform(PixelBuffer buffer)
	{
		// Uses the normalized threshold, so a NaN threshold acts as 0.
		return BiLevel.l0(buffer, this.getThreshold());
	}

	@Override
	public final String getName()
	{
		// The name is the runtime type name, a space, then the threshold in invariant format, so
		// it does not vary with locale.
		return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new Object[] { com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils.getType(this).getName(), ' ', com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.toInvariantString(this.getThreshold()) });
	}
}
