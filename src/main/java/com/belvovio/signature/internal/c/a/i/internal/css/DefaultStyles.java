/*
 * Holds one static dictionary of default values for style properties, keyed by property name. It
 * is filled once, in the static initializer, when the class is first loaded. All values are stored
 * as raw text, whether they are keywords, numbers or lengths with units, and whoever reads them
 * must interpret them. The field is public, so every caller shares the same dictionary instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.css;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

public final class DefaultStyles {
    /**
     * Keys are lowercase, hyphenated property names. Values are the textual defaults exactly as
     * written in the initializer below.
     */
    public static final Dictionary<String, String> DEFAULT_STYLES = new Dictionary<String, String>();

    private DefaultStyles() {
    }

    static {
        // The initializer runs before any outside code can read DEFAULT_STYLES. The order of the
        // addItem calls has no effect on which key maps to which value.
        DEFAULT_STYLES.addItem("alignment-baseline", "auto");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("baseline-shift", "baseline");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("clip", "auto");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("clip-path", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("color", "black");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("color-interpolation", "sRGB");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("color-rendering", "auto");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("direction", "ltr");  //$NON-NLS-1$
        // "inline" parses to display code 0 in CssDisplay.parseDisplay, which is not the hidden
        // code, so an element using this default stays visible.
        DEFAULT_STYLES.addItem("display", "inline");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("dominant-baseline", "auto");  //$NON-NLS-1$

        DEFAULT_STYLES.addItem("cursor", "auto");  //$NON-NLS-1$
        // Numeric defaults are also strings, for example "1" for fill-opacity and "4" for
        // stroke-miterlimit, and must be converted before use.
        DEFAULT_STYLES.addItem("fill-opacity", "1");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("fill-rule", "nonzero");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("filter", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-size", "medium");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-size-adjust", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-stretch", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-style", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-variant", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("font-weight", "normal");  //$NON-NLS-1$
        // This angle keeps its "deg" unit inside the string. Nothing in this file splits the
        // number from the unit.
        DEFAULT_STYLES.addItem("glyph-orientation-horizontal", "0deg");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("glyph-orientation-vertical", "auto");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("kerning", "auto");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("letter-spacing", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("marker", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("marker-end", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("marker-mid", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("marker-start", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("mask", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("opacity", "1");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-dasharray", "none");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-dashoffset", "0");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-linecap", "butt");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-linejoin", "miter");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-miterlimit", "4");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-opacity", "1");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("stroke-width", "1");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("text-anchor", "start");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("text-decoration", "none");  //$NON-NLS-1$

        DEFAULT_STYLES.addItem("unicode-bidi", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("visibility", "visible");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("word-spacing", "normal");  //$NON-NLS-1$
        DEFAULT_STYLES.addItem("writing-mode", "\tlr-tb");  //$NON-NLS-1$

    }

}
