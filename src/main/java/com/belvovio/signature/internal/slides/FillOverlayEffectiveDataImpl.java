package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

final class FillOverlayEffectiveDataImpl extends EffectBase<FillOverlay,FillOverlayEffectiveDataImpl> implements IFillOverlayEffectiveData
{
	private EffectiveFillFormat fillFormat = new EffectiveFillFormat(this);
	private int blend = 0;

	FillOverlayEffectiveDataImpl(FillOverlay overlay)
	{
		super(overlay, FillOverlay.class, FillOverlayEffectiveDataImpl.class);
	}

	/**
	 * Specifies how the fill of the object is blended with the fill of the object
	 * below.
	 */
	@Override
	public final int getBlend()
	{
		return blend;
	}

	/**
	 * Gets a Fill object that represents the fill of an effect.
	 */
	@Override
	public final IFillFormatEffectiveData getFillFormat()
	{
		return fillFormat;
	}

	/**
	 * Shared default built with no overlay and an empty fill. copyState reads its blend and fill
	 * as the starting point.
	 */
	static final FillOverlayEffectiveDataImpl DEFAULT = createDefault();

	static FillOverlayEffectiveDataImpl createDefault()
	{
		FillOverlayEffectiveDataImpl effect = new FillOverlayEffectiveDataImpl(null);
		effect.fillFormat = EffectiveFillFormat.Empty;
		effect.blend = 0;

		return effect;
	}

	@Override
	void copyState(IMarker defaultEffect, FillOverlay inheritedEffect)
	{
		// defaultEffect must be a FillOverlayEffectiveDataImpl, or this cast fails.
		FillOverlayEffectiveDataImpl effectDefaults = (FillOverlayEffectiveDataImpl)defaultEffect;
		blend = effectDefaults.blend;
		fillFormat.applyEffective((IMarker)effectDefaults.fillFormat);

		// A blend of 0 counts as unset, so the default blend is kept. An inherited 0 can never
		// override a non-zero default.
		if (inheritedEffect.getBlend() != 0)
		{
			blend = inheritedEffect.getBlend();
		}

		// The inherited fill is applied on top of the default fill copied just above.
		fillFormat.applyFormat((FillFormat)inheritedEffect.getFillFormat());
	}

	/**
	 * Writes effect settings to fill descriptor.
	 *
	 * @param  slide The slide.
	 * @param  fillDescriptor  An fill properties object instance.
	 */
	@Override
	public void applyTo(IBaseSlide slide, FillDescriptor fillDescriptor)
	{
		fillFormat.applySlideData(slide, fillDescriptor);
	}

	/**
	 * Performs verification that this instance equals to another.
	 *
	 * @param other Different instance of the same class.
	 * @return {@code true} if both instances are equal; otherwise, {@code false}.
	 */
	@Override
	boolean isEqualTo(FillOverlayEffectiveDataImpl other)
	{
		if (other == null)
		{
			return false;
		}

		if (ObjectUtils.referenceEquals(this, other))
		{
			return true;
		}

		// Equality depends only on blend and fill.
		return getBlend() == other.getBlend() && fillFormat.isSameFill(other.fillFormat);
	}

	/**
	 * Transforms input pixel data in accordance with effect properties.
	 *
	 * @param inputData Data to be transformed in accordance with effect properties.
	 */
	@Override
	public PixelBuffer transform(PixelBuffer inputData)
	{
		// This effect leaves pixel data unchanged.
		return inputData;
	}

	/**
	 * Gets title of the object.
	 */
	@Override
	public String getName()
	{
		return StringHelper.concat(new Object[]{super.getName(), ' ', fillFormat.toString(), ' ', EnumFormatter.formatName(FillBlendMode.class, blend)});
	}
}
