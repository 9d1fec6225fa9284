/*
 * Turns a pattern fill into an image fill for ODP output. After checking both arguments for null,
 * it sets the fill type to 2. It then renders the pattern style with copies of the foreground and
 * background colors into a bitmap, adds it to the presentation's images and registers that image
 * with the fill context.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class PatternFillApplier
{
	public static void applyPatternFill(IPatternFormatEffectiveData patternFormat, FillFormatContext fillFormatContext, OdpSerializationContext context)
	{
		if (patternFormat == null)
		{
			throw new ArgumentNullException("patternFormat");
		}
		if (fillFormatContext == null)
		{
			throw new ArgumentNullException("fillFormatContext");
		}

		fillFormatContext.setFillType(2);

		// The cast requires the effective data to be a PatternFillData instance.
		final PatternFillData patternData = (PatternFillData)patternFormat;

		// Masking with 0xff turns the signed alpha byte into the range 0 to 255.
		final int alphaForegroundColor = patternData.getForeColor().getAlpha() & 0xff;
		final int alphaBackgroundColor = patternData.getBackColor().getAlpha() & 0xff;

		// Need to create transparent bitmap, if at least one of the colors is transparent
		boolean hasAlpha = (alphaForegroundColor < 255 || alphaBackgroundColor < 255);

		// The first pixel-format constant is chosen when either color's alpha is below 255, the
		// second when both are fully opaque.
		PPImage patternImage = (PPImage)((ImageCollection)context.getPresentation().getImages()).addImageInternal(PatternFillData.buildPatternBitmap(
			hasAlpha ? 2498570 : 137224,
			patternFormat.getPatternStyle(),
			patternData.getForeColorValue().copy(),
			patternData.getBackColorValue().copy()));

		context.addFillImage(fillFormatContext, patternImage);
	}
}
