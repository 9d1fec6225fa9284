/*
 * Compares fill overlays by blend mode and fill format, passing the fill comparison and the hash
 * to FillFormatComparer.
 */
package com.belvovio.signature.internal.slides;

class FillOverlayComparer extends ObjectComparer<IFillOverlay, FillOverlayComparer>
{
	public static final FillOverlayComparer INSTANCE = new FillOverlayComparer();

	@Override
	protected boolean equalsValues(IFillOverlay first, IFillOverlay second)
	{
		return (first.getBlend() == second.getBlend()) &&
				(FillFormatComparer.INSTANCE.equals(first.getFillFormat(), second.getFillFormat()));
	}

	@Override
	protected int hashValue(IFillOverlay value)
	{
		// The hash combines the blend hash and the fill hash with fixed multipliers, so overlays
		// that compare equal hash alike.
		return (-324743029 + com.belvovio.signature.internal.slides.ms.System.EnumFormatter.hashEnum(value.getBlend())) * 486187739 +
				FillFormatComparer.INSTANCE.safeHash(value.getFillFormat());
	}
}
