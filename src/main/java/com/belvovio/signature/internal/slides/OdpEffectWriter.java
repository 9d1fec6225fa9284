/*
 * Writes a shape's outer shadow into ODP graphic properties. Once both required arguments are
 * non-null and some effect exists, it sets the effect type and the shadow color. It adds an alpha
 * percentage for partly transparent colors. It then writes X and Y offsets derived from the
 * shadow's direction and distance.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

class OdpEffectWriter
{
	public static void writeEffects(IEffectFormatEffectiveData effectParamSources, GraphicProperties2 graphicProperties, OdpSerializationContext context)
	{
		if (effectParamSources == null)
		{
			throw new ArgumentNullException("effectParamSources");
		}
		if (graphicProperties == null)
		{
			throw new ArgumentNullException("graphicProperties");
		}

		// An effect set with no effects writes nothing, not even the effect type.
		if (effectParamSources.isNoEffects())
		{
			return;
		}

		if (effectParamSources.getOuterShadowEffect() != null)
		{
			graphicProperties.setEffectType(1);

			IOuterShadowEffectiveData outerShadow = effectParamSources.getOuterShadowEffect();

			graphicProperties.setShadowColor(ColorValueConverter.formatColor(((OuterShadowData)outerShadow).getShadowColorData().toColorValue()));

			// The alpha percentage is alpha*100/255 rounded half-to-even, written only below full
			// opacity; for example, alpha 128 gives 12800/255 ≈ 50.2, written as 50.
			if ((((OuterShadowData)outerShadow).getShadowColorData().getAlpha() & 0xFF) < 255)
			{
				graphicProperties.setShadowAlpha(ColorValueConverter.formatIntPercent(TypeHelper.convertValue(Double.valueOf(MathUtil.roundToEven(((((OuterShadowData)outerShadow).getShadowColorData().getAlpha() & 0xFF) * 100) / 255.0f)), 14)));
			}

			// Direction chooses signs, not magnitudes: each nonzero offset is the full distance. 0
			// and 360 set only a positive X; 90 sets X to 0cm and a positive Y; 180 sets only a
			// negative X; 270 sets X to 0cm and a negative Y. Each open quadrant sets both
			// offsets; for example, direction 135 with distance 2 gives X -2 and Y 2. A direction
			// below 0 or above 360 writes no offset.
			if (outerShadow.getDirection() == 0 || outerShadow.getDirection() == 360)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
			}

			else if (outerShadow.getDirection() > 0 && outerShadow.getDirection() < 90)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
			}

			else if (outerShadow.getDirection() == 90)
			{
				graphicProperties.setOffsetX("0cm");
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
			}

			else if (outerShadow.getDirection() > 90 && outerShadow.getDirection() < 180)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
			}

			else if (outerShadow.getDirection() == 180)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
			}

			else if (outerShadow.getDirection() > 180 && outerShadow.getDirection() < 270)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
			}

			else if (outerShadow.getDirection() == 270)
			{
				graphicProperties.setOffsetX("0cm");
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
			}

			else if (outerShadow.getDirection() > 270 && outerShadow.getDirection() < 360)
			{
				graphicProperties.setOffsetX(ColorValueConverter.formatCentimeters(outerShadow.getDistance()));
				graphicProperties.setOffsetY(ColorValueConverter.formatCentimeters(outerShadow.getDistance() * -1.0));
			}
		}
	}
}
