/*
 * Pattern fill holding foreground and background colors and a pattern type byte. The constructor
 * sets fillType to 3, and toPatternImage builds a raster from the pattern type and both colors.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.RasterImage2;

final class PatternFill extends Disposable {
	public PatternFill(SlideShapeContext2 shape, ColorValue foreColor, ColorValue backColor, byte fillType2,
			boolean include) {
		super(shape, include);
		fillType = 3;
		setForeColor(foreColor.toColor());
		setBackColor(backColor.toColor());
		this.fillType2 = fillType2;
	}

	private final byte fillType2;

	public final byte getFillType2() {
		return fillType2;
	}

	public final RasterImage2 toPatternImage() {
		// Throws InvalidOperationException, naming the current fill type, if fillType is no longer
		// 3.
		if (getFillType() != 3)
			throw new InvalidOperationException(
					StringHelper.concat(new String[] { "GetPatternImage for ",
							EnumFormatter.format(FillType.class, getFillType()), " filling called" }));

		// The back color is passed before the fore color.
		return PatternFormat.createImage(false, fillType2, getBackColor().toColor(), getForeColor().toColor());
	}
}
