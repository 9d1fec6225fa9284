/*
 * Copies a named gradient style from a document's style table onto a gradient format. The entry
 * point looks up the style and an optional layout entry, then sets, in order, the gradient shape,
 * the colour stops, a derived linear angle with scaling on, and a direction picked from the
 * style's centre percentages. A missing style name leaves the format untouched, while an unknown
 * shape code throws.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdDrawingProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Applies gradient fill formatting from a drawing style.
 */
class GradientFillApplier
{

	public static void applyGradient(GradientFormat gradientFormat, String backgroundStyle,
			String backgroundFillLayout, StyleLookupTable lookupTable)
	{
		// Check parameters
		if (gradientFormat == null)
		{
			throw new ArgumentNullException("gradientFormat");
		}
		// Check if style name is set
		if (!ColorValueConverter.hasText(backgroundStyle))
		{
			// An empty style name, or one absent from the table, returns without changing
			// anything; only a null format is an error.
			return;
		}
		// Check if style exist in table
		if (!lookupTable.getDocument().getGradientStyles().containsKey(backgroundStyle))
		{
			return;
		}

		DrawingStyle backgroundGradient = lookupTable.getDocument().getGradientStyles().get_Item(backgroundStyle);
		// Layout options are looked up only when a layout name is given; otherwise stop
		// intensities come from the style alone.
		OdDrawingProperties backgroundGradientOptions = StringHelper.isNullOrEmpty(backgroundFillLayout) ? null
				: lookupTable.getDocument().getDrawingProperties().get_Item(backgroundFillLayout);

		applyShape(backgroundGradient.getStyle(), gradientFormat);
		applyStops(backgroundGradient, backgroundGradientOptions, gradientFormat);

		//漸層の角度
		float angle = ColorValueConverter.parseAngleOrDefault(backgroundGradient.getAngle(), 0);
		// The parsed angle is divided by ten, offset by 270, then made positive. A value of 900
		// gives |90 - 270| = 180, and 0 gives 270.
		angle = MathUtil.abs(angle / 10 - 270);
		gradientFormat.setLinearGradientAngle(angle);
		gradientFormat.setLinearGradientScaled((byte) 1); // fixed to true
		applyDirection(backgroundGradient, gradientFormat);

	}

	private static void applyShape(int sourceShape, GradientFormat gradientFormat)
	{
		// Check source shape
		if (!ShapeLookupTables.connectorCodes.containsKey(sourceShape))
		{
			// Any style code without an entry in the connector code table is rejected rather than
			// mapped to a default.
			throw new ArgumentOutOfRangeException();
		}
		gradientFormat.setGradientShape(ShapeLookupTables.connectorCodes.get_Item(sourceShape).byteValue());
	}

	private static void applyStops(DrawingStyle backgroundGradient, OdDrawingProperties backgroundGradientOptions,
			GradientFormat gradientFormat)
	{
		// Convert Background colors to ColorValue
		int clearPercent = 0;
		// The border percentage shrinks the gradient span and stays 0 when absent.
		if (!StringHelper.isNullOrEmpty(backgroundGradient.getBorder()))
		{
			clearPercent = ColorValueConverter.parsePercent(backgroundGradient.getBorder());
		}
		ColorValue backColor = ColorValueConverter.parseColor(backgroundGradient.getStartColor()).copy();
		ColorValue foreColor = ColorValueConverter.parseColor(backgroundGradient.getEndColor()).copy();
		String backIntensity = backgroundGradient.getStartIntensity();
		String foreIntensity = backgroundGradient.getEndIntensity();
		// If custom options are present, we consider provided values only
		if (backgroundGradientOptions != null && ColorValueConverter.hasText(backgroundGradientOptions.getStart()))
		{
			backIntensity = backgroundGradientOptions.getStart();
		}
		if (backgroundGradientOptions != null && ColorValueConverter.hasText(backgroundGradientOptions.getEnd()))
		{
			foreIntensity = backgroundGradientOptions.getEnd();
		}
		// Intensity defaults to 100, which leaves the colour as parsed. Any value outside 0 to 99
		// is also left unapplied.
		int backPercent = ColorValueConverter.parsePercentOrDefault(backIntensity, 100);
		// Apply background opacity to background color
		if (backPercent < 100 && backPercent >= 0)
		{
			ColorValueConverter.withOpacity(backColor.copy(), backPercent).copyTo(backColor);
		}
		int forePercent = ColorValueConverter.parsePercentOrDefault(foreIntensity, 100);
		// Apply foreground opacity to foreground color
		if (forePercent < 100 && forePercent >= 0)
		{
			ColorValueConverter.withOpacity(foreColor.copy(), forePercent).copyTo(foreColor);
		}
		// Style 2 mirrors the gradient. With a 20 percent border, stops fall at 0.1 (end colour),
		// 0.5 (start colour) and 0.9 (end colour).
		if (backgroundGradient.getStyle() == 2)
		{
			float clearPercentage = clearPercent / 100f;
			((GradientStopCollection) gradientFormat.getGradientStops()).addStop(clearPercentage / 2, foreColor.copy());
			((GradientStopCollection) gradientFormat.getGradientStops()).addStop(0.5f, backColor.copy());
			((GradientStopCollection) gradientFormat.getGradientStops()).addStop(1 - clearPercentage / 2, foreColor.copy());
		}
		else
		{
			// Other styles use two stops: the end colour at 0 and the start colour at one minus
			// the border fraction, which is 0.8 for a 20 percent border.
			float backClearPercentage = 1 - clearPercent / 100f;
			((GradientStopCollection) gradientFormat.getGradientStops()).addStop(0, foreColor.copy());
			((GradientStopCollection) gradientFormat.getGradientStops()).addStop(backClearPercentage, backColor.copy());
		}
	}

	private static void applyDirection(DrawingStyle backgroundGradient, GradientFormat gradientFormat)
	{
		int left = ColorValueConverter.parsePercent(backgroundGradient.getCx());
		int top = ColorValueConverter.parsePercent(backgroundGradient.getCy());
		// When both centres are at 100, the existing direction is kept.
		if (left == 100 && top == 100)
		{
			return;
		}
		// The checks run in sequence and later matches overwrite earlier ones. Left 70 with top 50
		// sets 4, then 1, then 3, ending at 3. Left 30 with top exactly 50 matches none and keeps
		// the old direction.
		if (left >= 40 && top <= 60)
		{
			gradientFormat.setGradientDirection(4);
		}
		if (left < 40 && top < 50)
		{
			gradientFormat.setGradientDirection(0);
		}
		if (left < 40 && top > 50)
		{
			gradientFormat.setGradientDirection(2);
		}
		if (left > 60 && top <= 50)
		{
			gradientFormat.setGradientDirection(1);
		}
		if (left > 60 && top >= 50)
		{
			gradientFormat.setGradientDirection(3);
		}
	}
}
