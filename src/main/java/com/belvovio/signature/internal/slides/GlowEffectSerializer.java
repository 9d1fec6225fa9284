/*
 * Copies glow settings between a markup color transform and a glow object in both directions.
 * applyGlow reads markup into the glow, and applyGlowLazy writes the glow back into markup
 * obtained from a provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorTransform;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;

class GlowEffectSerializer {
    public static void applyGlow(IGlow destination, ColorTransform modifier) {
        if (modifier == null) {
            return;
        }

        HighlightColorFormatter.applyColorElement(destination.getColor(), modifier.getColor());
        // The markup angle value is stored as the glow radius, and applyGlowLazy writes the radius
        // back into that same angle.
        destination.setRadius(modifier.getAngle());
    }

    public static void applyGlowLazy(final IGlow destination, final ValueProvider<ColorTransform> modifierProvider) {
        if (destination == null) {
            return;
        }

        // The provider is invoked only after the destination is known to be non-null.
        final ColorTransform modifier = modifierProvider.invoke();
        HighlightColorFormatter.applyColorByName(destination.getColor(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                // The id joins this modifier's identity hash with a fixed text, tying it to this
                // modifier instance.
                return System.identityHashCode(modifier)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_GlowEffectElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String str) {
                return modifier.createColor(str);
            }
        });
        modifier.setAngle(destination.getRadius());
    }
}
