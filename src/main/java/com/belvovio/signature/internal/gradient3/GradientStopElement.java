package com.belvovio.signature.internal.gradient3;

import com.belvovio.signature.internal.c.a.s.internal.svg2.SvgColor;
import com.belvovio.signature.internal.core.shared.platform.internal.svg2.SvgNumber;
import com.belvovio.signature.internal.svg.dom.SvgElement;
import com.belvovio.signature.internal.svg.dom.SvgStyle;
import com.belvovio.signature.internal.core.shared.platform.ms.System.MathUtil;
import com.belvovio.signature.internal.core.shared.platform.ms.System.StringExtensions;

/**
 * Defines stop colour and offset on gradient.
 *
 */
public class GradientStopElement extends SvgStyle {
    /**
     * Initializes a new instance of the GradientStopElement class.
     * Creates empty gradient stop.
     */
    public GradientStopElement() {
        this.tagName = "stop";
    }

    /**
     * Gets offset of the color stop.
     */
    public final float getOffset() {
        float offset = 0F;
        // A percentage is scaled to a fraction, so "50%" gives 0.5.
        if (StringExtensions.endsWith(StringExtensions.trim(attributes.get("offset")), "%")) {
            String offsetString = StringExtensions.trimEnd(attributes.get("offset"), new char[]{'%'});
            offset = SvgNumber.parse(offsetString) / 100f;
        } else {
            offset = SvgNumber.parse(attributes.get("offset"));
        }

        // Clamped to 0..1: "150%" and 2 both give 1, and negative values give 0.
        return MathUtil.min(1F, MathUtil.max(0F, offset));
    }

    /**
     * Sets offset of the color stop.
     */
    public final void setOffset(float value) {
        attributes.set("offset", SvgNumber.format(value));
    }

    /**
     * Gets colour of this stop, using current colour as default.
     */
    public final SvgColor getStopColor() {
        // If current element doesn't define stop colour look for parent definition
        if ("inherit".equals(attributes.get("stop-color"))) {
            // Takes the nearest ancestor that has a concrete stop-color, skipping empty and
            // inherit values.
            SvgElement parent = this.getParent();
            while (parent != null) {
                if (!StringExtensions
                        .isNullOrEmpty(parent.attributes.get("stop-color")) && !"inherit".equals(
                        parent.attributes.get("stop-color"))) {
                    return SvgColor.parse(parent.attributes.get("stop-color"));
                }

                parent = parent.getParent();
            }
        }

        // Parse stop colour, color is black by default
        return SvgColor.parse("currentColor".equals(attributes.get("stop-color")) ? this.getParent().attributes.get(
                "color") : attributes.get("stop-color", "black"));
    }

    /**
     * Sets colour of this stop, using current colour as default.
     */
    public final void setStopColor(SvgColor value) {
        attributes.set("stop-color", value.toString());
    }

    /**
     * Gets opacity of the colour from 0 to 1, 1 is default.
     */
    public final float getStopOpacity() {
        // No stop-opacity attribute at all means fully opaque.
        if (!this.hasStopOpacity()) {
            return 1F;
        }

        // Stays 1 when inherit finds no ancestor with a usable value.
        float opacity = 1F;

        // If current element doesn't define stop opacity look for parent definition
        if ("inherit".equals(attributes.get("stop-opacity"))) {
            SvgElement parent = this.getParent();
            while (parent != null) {
                if (!StringExtensions.isNullOrEmpty(parent.attributes.get("stop-opacity"))
                        && !"inherit".equals(parent.attributes.get("stop-opacity"))) {
                    opacity = SvgNumber.parse(parent.attributes.get("stop-opacity"));
                }
                parent = parent.getParent();
            }
        } else {
            opacity = SvgNumber.parse(attributes.get("stop-opacity"));
        }

        // Opacity can be any number from 0 to 1
        return MathUtil.min(1F, MathUtil.max(0F, opacity));
    }

    /**
     * Sets opacity of the colour from 0 to 1, 1 is default.
     */
    public final void setStopOpacity(float value) {

        attributes.set("stop-opacity", SvgNumber.format(value));
    }

    /**
     * Gets a value indicating whether this stop specifies opacity.
     */
    public final boolean hasStopOpacity() {
        // True for any present value, including inherit or an empty string.
        return attributes.get("stop-opacity") != null;
    }
}
