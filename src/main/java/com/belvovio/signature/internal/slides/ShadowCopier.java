/*
 * Copies outer-shadow settings in both directions between an IOuterShadow and a ShadowEffect2
 * markup object. applyShadow writes the markup values onto the target. captureShadow reads the
 * target into an object obtained from a provider. Both copy the same fields, with colour routed
 * through ColorFormatHelper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShadowEffect2;

class ShadowCopier
{
	public static void applyShadow(IOuterShadow target, ShadowEffect2 value)
	{
		// A null value leaves the target untouched; the target itself must be non-null.
		if (value == null)
		{
			return;
		}

		target.setBlurRadius(value.getBlurRadius());
		target.setDirection(value.getDirection());
		target.setDistance(value.getDistance());
		ColorFormatHelper.applyColorData(target.getShadowColor(), value.getColor());
		target.setRectangleAlign(value.getAlignment());
		target.setSkewHorizontal(value.getSkewX());
		target.setSkewVertical(value.getSkewY());
		target.setRotateShadowWithShape(value.getRotateWithShape());
		target.setScaleHorizontal(value.getScaleX());
		target.setScaleVertical(value.getScaleY());
	}

	public static void captureShadow(IOuterShadow target, final ValueProvider<ShadowEffect2> value)
	{
		// The target is checked before the provider runs, so no markup object is requested when
		// there is nothing to capture.
		if (target == null)
		{
			return;
		}

		final ShadowEffect2 valueConcrete = value.invoke();

		valueConcrete.setBlurRadius(target.getBlurRadius());
		valueConcrete.setDirection(target.getDirection());
		valueConcrete.setDistance(target.getDistance());
		// The factory lets the helper create the colour element on valueConcrete. Its id joins
		// valueConcrete's identity hash with fixed text, so the id differs per markup object.
		ColorFormatHelper.applyColorElement(target.getShadowColor(), new NamedValue.NamedValueFactory()
		{
			@Override
			public String getDelegateId()
			{
				return System.identityHashCode(valueConcrete) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_OuterShadowEffectElementData.AddColor(System.String)";

			}

			@Override
			public NamedValue create(String valueId)
			{
				NamedValue result = valueConcrete.createColor(valueId);
				return result;
			}
		
		});
		valueConcrete.setAlignment(target.getRectangleAlign());
		// Skew and scale are narrowed from double to float, so precision may drop.
		valueConcrete.setSkewX((float)target.getSkewHorizontal());
		valueConcrete.setSkewY((float)target.getSkewVertical());
		valueConcrete.setRotateWithShape(target.getRotateShadowWithShape());
		valueConcrete.setScaleX((float)target.getScaleHorizontal());
		valueConcrete.setScaleY((float)target.getScaleVertical());
	}
}
