/*
 * Holds one shared table that maps presentation property names to their initial values. A static
 * initializer fills it once, when the class loads. Values are kept as raw strings, both keywords
 * such as auto and none and numbers written as text such as 1 and 4.
 */
package com.belvovio.signature.internal.vendor.shared.library.core.styles;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class DefaultStyles
{
    /**
     * Public and static, so every reader shares this one instance. The values are unparsed
     * strings, so any numeric use, such as stroke-miterlimit 4, needs a conversion first.
     */
    public static final Dictionary2<String, String> DEFAULT_STYLES = new Dictionary2<String, String>();

    static {
        // Each property name is added exactly once, so no entry here depends on how addItem treats
        // a duplicate key.
        DEFAULT_STYLES.addItem("alignment-baseline", "auto");
        DEFAULT_STYLES.addItem("baseline-shift", "baseline");
        DEFAULT_STYLES.addItem("clip", "auto");
        DEFAULT_STYLES.addItem("clip-path", "none");
        DEFAULT_STYLES.addItem("color", "black");
        DEFAULT_STYLES.addItem("color-interpolation", "sRGB");
        DEFAULT_STYLES.addItem("color-rendering", "auto");
        DEFAULT_STYLES.addItem("direction", "ltr");
        DEFAULT_STYLES.addItem("display", "inline");
        DEFAULT_STYLES.addItem("dominant-baseline", "auto");
        DEFAULT_STYLES.addItem("cursor", "auto");
        DEFAULT_STYLES.addItem("fill", "black");
        DEFAULT_STYLES.addItem("fill-opacity", "1");
        DEFAULT_STYLES.addItem("fill-rule", "nonzero");
        DEFAULT_STYLES.addItem("filter", "none");
        DEFAULT_STYLES.addItem("font-size", "medium");
        DEFAULT_STYLES.addItem("font-size-adjust", "none");
        DEFAULT_STYLES.addItem("font-stretch", "normal");
        DEFAULT_STYLES.addItem("font-style", "normal");
        DEFAULT_STYLES.addItem("font-variant", "normal");
        DEFAULT_STYLES.addItem("font-weight", "normal");
        // This value carries its unit, 0deg, rather than being a bare number.
        DEFAULT_STYLES.addItem("glyph-orientation-horizontal", "0deg");
        DEFAULT_STYLES.addItem("glyph-orientation-vertical", "auto");
        DEFAULT_STYLES.addItem("kerning", "auto");
        DEFAULT_STYLES.addItem("letter-spacing", "normal");
        DEFAULT_STYLES.addItem("marker", "none");
        DEFAULT_STYLES.addItem("marker-end", "none");
        DEFAULT_STYLES.addItem("marker-mid", "none");
        DEFAULT_STYLES.addItem("marker-start", "none");
        DEFAULT_STYLES.addItem("mask", "none");
        DEFAULT_STYLES.addItem("opacity", "1");
        // With fill black and stroke none, a shape that sets neither property is painted as a
        // solid black interior with no outline.
        DEFAULT_STYLES.addItem("stroke", "none");
        DEFAULT_STYLES.addItem("stroke-dasharray", "none");
        DEFAULT_STYLES.addItem("stroke-dashoffset", "0");
        DEFAULT_STYLES.addItem("stroke-linecap", "butt");
        DEFAULT_STYLES.addItem("stroke-linejoin", "miter");
        DEFAULT_STYLES.addItem("stroke-miterlimit", "4");
        DEFAULT_STYLES.addItem("stroke-opacity", "1");
        DEFAULT_STYLES.addItem("stroke-width", "1");
        DEFAULT_STYLES.addItem("text-anchor", "start");
        DEFAULT_STYLES.addItem("text-decoration", "none");
        DEFAULT_STYLES.addItem("unicode-bidi", "normal");
        DEFAULT_STYLES.addItem("visibility", "visible");
        DEFAULT_STYLES.addItem("word-spacing", "normal");
        // The stored value begins with a tab character ahead of lr-tb, so an exact string
        // comparison with lr-tb does not match it.
        DEFAULT_STYLES.addItem("writing-mode", "\tlr-tb");
    }
}
