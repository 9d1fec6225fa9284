/*
 * Maps a markup shadow description onto an effect format's outer shadow. Shadow mode 1 enables the
 * outer shadow and sets its color, opacity, distance and direction from the string properties,
 * mode 2 disables it, and every other mode leaves the effect untouched. Null arguments raise
 * ArgumentNullException, and styleLookupTable is never read.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class EffectFormatWriter
{
	public static void write(IEffectFormat effectFormat, GraphicProperties2 graphicProperties,
			StyleLookupTable styleLookupTable)
	{
		if (effectFormat == null)
		{
			throw new ArgumentNullException("effectFormat");
		}

		if (graphicProperties == null)
		{
			throw new ArgumentNullException("graphicProperties");
		}

		switch (graphicProperties.getShadowMode())
		{
		case 1:
			effectFormat.enableOuterShadowEffect();

			IOuterShadow effect = effectFormat.getOuterShadowEffect();
			if (ColorValueConverter.hasText(graphicProperties.getShadowColor()))
			{
				((ColorFormat) effect.getShadowColor())
						.setColorValue(ColorValueConverter.parseColor(graphicProperties.getShadowColor()).toColor());

				if (ColorValueConverter.hasText(graphicProperties.getShadowOpacity()))
				{
					int alpha = ColorValueConverter.parsePercent(graphicProperties.getShadowOpacity());
					// Only opacities from 0 to 99 percent add a transform, so a value of 100 or
					// anything outside that range leaves the color fully opaque.
					if (alpha < 100 && alpha >= 0)
					{
						effect.getShadowColor().getColorTransform().add(5, (float)alpha / 100);
					}
				}
			}

			// These defaults stay only when neither offset string has text; otherwise the block
			// below overwrites them.
			effect.setDistance(3);
			effect.setDirection(45.f);
			effect.setRectangleAlign((byte) 0);

			if (ColorValueConverter.hasText(graphicProperties.getShadowOffsetX()) || ColorValueConverter.hasText(graphicProperties.getShadowOffsetY()))
			{
				double dx = ColorValueConverter.parseLengthOrDefault(graphicProperties.getShadowOffsetX(), 0);
				double dy = ColorValueConverter.parseLengthOrDefault(graphicProperties.getShadowOffsetY(), 0);
				if (dx == 0 && dy == 0)
				{
					effect.setDistance(0);
					effect.setDirection(0);
				}
				else if (dx != 0)
				{
					effect.setDistance(MathUtil.abs(dx));
					if (dy > 0)
						effect.setDirection(dx < 0 ? 135 : 45);
					else if (dy == 0)
						effect.setDirection(dx < 0 ? 180 : 0);
					else
						effect.setDirection(dx < 0 ? 225 : 315);
				}
				else
				{
					// dx==0
					if (dy != 0)
					{
						effect.setDistance(MathUtil.abs(dy));
						effect.setDirection(dy > 0 ? 90 : 270);
					}
				}

			}
			break;
		case 2:
			effectFormat.disableOuterShadowEffect();
			break;
		case 0:
		default:
			break;
		}
	}
}
