/*
 * Moves fill settings between the settings objects and the layer resources that store them. A
 * solid color goes into a color resource, gradient settings go into a gradient resource and its
 * optional transform, and pattern settings go into a smart-object resource plus the swatch list.
 * Each method is a fixed sequence of setter calls with no null checks on its arguments.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing3;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.internal.layereffects.ShadowOffset;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorSwatchResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.GradientResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.PsdColorResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.SmartObjectResource;
import com.belvovio.signature.internal.c.a.i.internal.fill.ColorFill;
import com.belvovio.signature.internal.fill.GradientSettings;
import com.belvovio.signature.internal.fill.PatternSettings;
import com.belvovio.signature.internal.array.StringFormatter;

public final class StyleApplier {
    private StyleApplier() {
    }

    public static void applyBrushSettings(ColorFill brush, PsdColorResource colorResource) {
        colorResource.setColor(brush.getColor());
    }

    public static void applyDocumentSettings(GradientSettings gradient, GradientResource gradientResource) {
        gradientResource.setAngle(gradient.getOpacity());
        gradient.setColor(gradientResource.getColor());
        gradientResource.setColorStops(gradient.getLayers());
        gradientResource.setOpacityStops(gradient.getStops());
        gradientResource.setReverse(gradient.isReversed());
        gradientResource.setDither(gradient.isSmooth());
        gradientResource.setAlign(gradient.isVisible());
        // The interval is set to a fixed 4096 whatever the settings hold.
        gradientResource.setInterval(4096d);
        gradientResource.setScale(gradient.getOffsetX());
        ShadowOffset transform = gradientResource.getTransform();
        // Offsets are written only when the resource already has a transform; a missing transform
        // is not created.
        if (transform != null) {
            transform.setOffsetX(gradient.getAngle());
            transform.setOffsetY(gradient.getScale());
        }
    }

    public static void applyShapeSettings(PatternSettings pattern, SmartObjectResource smartObjectResource,
                                          ColorSwatchResource colorSwatchResource) {
        smartObjectResource.setScale(pattern.getScale());
        smartObjectResource.setPosition(new Point(pattern.getOffsetX(), pattern.getOffsetY()));
        // Both names receive a trailing null character before they are stored.
        smartObjectResource.setSecondaryName(ensureNullTerminated(pattern.getAltName()));
        smartObjectResource.setPrimaryName(ensureNullTerminated(pattern.getDisplayName()));
        smartObjectResource.setLinked(pattern.isEnabled());

        colorSwatchResource.addOrReplaceSwatch(pattern);
    }

    private static String ensureNullTerminated(final String value) {
        // For example, an empty string becomes a single null character, and "abc" becomes "abc"
        // followed by one null. A string that already ends in a null is returned as is, so the
        // terminator is never doubled. A null value throws on isEmpty.
        if (value.isEmpty()) {
            return '\0' + "";
        }
        if (value.charAt(value.length() - 1) != '\0') {
            return StringFormatter.append(value, '\0');
        }
        return value;
    }
}
