/*
 * Computes the text-decoration state for a styled element by combining a carried-over
 * DecorationState with a CssStyle. apply reads the style's text-decoration and color properties
 * and returns a fresh instance, so the receiver keeps its values. The getters expose the three
 * fields, which are only set through the constructors.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DecorationState {
    private byte primaryLine;
    private Color2 primaryLineColor;
    private byte secondaryLine;

    DecorationState() {
    }

    private DecorationState(byte primaryLine, byte secondaryLine, Color2 primaryLineColor) {
        this.primaryLine = primaryLine;
        this.secondaryLine = secondaryLine;
        this.primaryLineColor = primaryLineColor;
    }

    /**
     * Line flags take the values 0, -1 or 1. A carried 0 is turned into -1 first, so 0 only comes
     * out when this style says none and resetOnNone is true. Example: a carried primary of 0 and a
     * style containing PRIMARY_LINE give primary 1 with the style's color, while secondary goes
     * from 0 to -1.
     */
    final DecorationState apply(CssStyle style, boolean resetOnNone) {
        byte primary = primaryLine;
        byte secondary = secondaryLine;
        Color2 color = primaryLineColor;
        if (primary == 0) {
            primary = -1;
        }

        if (secondary == 0) {
            secondary = -1;
        }

        TextDecorationValue decoration;
        if ((decoration = getTextDecoration(style)) != null) {
            // With resetOnNone false, a none decoration keeps the carried values, with any 0
            // already mapped to -1.
            if (decoration.isNone()) {
                if (resetOnNone) {
                    primary = 0;
                    color = null;
                    secondary = 0;
                }
            } else {
                TextDecorationValue current = decoration;
                if (decoration.contains(CssValue.PRIMARY_LINE)) {
                    primary = 1;
                    ColorValue colorValue;
                    // The color is taken only when the primary line is switched on here; a missing
                    // color property or a first value that is not a ColorValue sets it to null.
                    color = (colorValue = getColorValue(style)) != null ? colorValue.getColor() : null;
                }

                current = decoration;
                if (decoration.contains(CssValue.SECONDARY_LINE)) {
                    secondary = 1;
                }
            }
        }

        return new DecorationState(primary, secondary, color);
    }

    final byte getPrimaryLine() {
        return primaryLine;
    }

    final Color2 getPrimaryLineColor() {
        return primaryLineColor;
    }

    final byte getSecondaryLine() {
        return secondaryLine;
    }

    /**
     * Returns null when the property is absent or its value is not a TextDecorationValue.
     */
    private static TextDecorationValue getTextDecoration(CssStyle style) {
        CssProperty property;
        if ((property = style.getProperty("text-decoration")) == null) {
            return null;
        } else {
            TextDecorationValue value;
            return (value = ObjectUtil.castTo(property.getValue(), TextDecorationValue.class)) != null ? value : null;
        }
    }

    private static ColorValue getColorValue(CssStyle style) {
        CssProperty property;
        if ((property = style.getProperty("color")) == null) {
            return null;
        } else {
            ColorValue value;
            // Only the first component of the color property's value is inspected.
            return (value = ObjectUtil.castTo(property.getValue().first(), ColorValue.class)) != null ? value : null;
        }
    }
}
