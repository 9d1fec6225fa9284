/*
 * Copies blur radius, direction, distance and color between an IInnerShadow and a parsed shadow
 * effect element. applyShadow reads from the element, and applyShadowFactory writes into an
 * element it gets from a provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class InnerShadowConverter {
	public static void applyShadow(IInnerShadow shadow, com.belvovio.signature.internal.c.a.s.internal.markup2.OuterShadowEffect source) {
		if (source == null) {
			return;
		}

		shadow.setBlurRadius(source.getBlurRadius());
		shadow.setDirection(source.getDirection());
		shadow.setDistance(source.getDistance());
		ColorFormatHelper.applyColorElement(shadow.getShadowColor(), source.getColor());
	}

	public static void applyShadowFactory(IInnerShadow shadow, ValueProvider<com.belvovio.signature.internal.c.a.s.internal.markup2.OuterShadowEffect> effectProvider) {
		// The provider is invoked only after this check, so a null shadow creates no effect
		// element.
		if (shadow == null) {
			return;
		}

		final com.belvovio.signature.internal.c.a.s.internal.markup2.OuterShadowEffect effect = effectProvider.invoke();
		effect.setBlurRadius(shadow.getBlurRadius());
		effect.setDirection(shadow.getDirection());
		effect.setDistance(shadow.getDistance());

		// The color writer creates its child through effect.createColor, so the color ends up
		// inside the element just obtained.
		ColorFormatHelper.applyColorByName(shadow.getShadowColor(), new NamedValue.NamedValueFactory() {
			@Override
			public String getDelegateId() {
				return System.identityHashCode(effect)
						+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_InnerShadowEffectElementData.AddColor(System.String)";
			}

			@Override
			public NamedValue create(String name) {
				return effect.createColor(name);
			}
		});
	}
}
