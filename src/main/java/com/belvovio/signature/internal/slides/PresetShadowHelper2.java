/*
 * Transfers preset shadow settings between the shadow model and its markup node, in the order
 * direction, distance, color, preset. Reading does nothing for a null node, and writing does
 * nothing for a null shadow.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShadowEffect3;

class PresetShadowHelper2
{
	public static void applyPresetShadow(IPresetShadow shadow, ShadowEffect3 shadowEffect)
	{
		if (shadowEffect == null)
		{
			return;
		}

		shadow.setDirection(shadowEffect.getDirection());
		shadow.setDistance(shadowEffect.getDistance());
		ColorFormatHelper.applyColorElement(shadow.getShadowColor(), shadowEffect.getColor());
		shadow.setPreset(shadowEffect.getPreset());
	}

	public static void applyPresetShadowLazy(IPresetShadow shadow, ValueProvider<ShadowEffect3> shadowEffect)
	{
		if (shadow == null)
		{
			return;
		}

		// The provider is invoked only when a shadow exists, so no node is created for a missing
		// shadow.
		ShadowEffect3 shadowEffectNode = shadowEffect.invoke();
		shadowEffectNode.setDirection(shadow.getDirection());
		shadowEffectNode.setDistance(shadow.getDistance());
		// The color is written through a factory that creates color children on this node. Its id
		// combines the node's identity hash with a fixed string, so each node gets a separate id.
		ColorFormatHelper.applyColorByName(shadow.getShadowColor(), new NamedValue.NamedValueFactory()
		{
			@Override
			public final String getDelegateId()
			{
				return System.identityHashCode(shadowEffectNode)
					+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_PresetShadowEffectElementData.AddColor(System.String)";
			}

			@Override
			public final NamedValue create(String s)
			{
				return shadowEffectNode.createColor(s);
			}
		});
		shadowEffectNode.setPreset(shadow.getPreset());
	}
}
