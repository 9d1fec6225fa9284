/*
 * Provides one shared table of SVG presentation properties mapped to their initial values as
 * strings, built once when the class is loaded.
 */
package com.belvovio.signature.internal.engine.office.shapes4;

import java.util.HashMap;

class SvgDefaults
{
	/**
	 * Built in the static initializer, so every caller sees the same instance.
	 */
	private static HashMap defaults = createDefaults();
	
	/**
	 * Returns the shared map itself, not a copy, so a put or remove through it changes the
	 * defaults for every later caller. Looking up a property not listed gives null.
	 */
	public static HashMap getDefaults()
	{
		return defaults;
	}
	
	/**
	 * Values are unparsed text: lengths keep their units (font-size is 16px), numbers stay strings
	 * (opacity is 1, stroke-miterlimit is 4), and keywords are stored as written. Callers parse
	 * them as needed.
	 */
	private static HashMap createDefaults()
	{
		HashMap defaults = new HashMap();
		defaults.put("alignment-baseline", "auto");
		defaults.put("baseline-shift", "baseline");
		defaults.put("clip", "auto");
		defaults.put("clip-path", "none");
		defaults.put("color", "black");
		defaults.put("color-interpolation", "sRGB");
		defaults.put("color-rendering", "auto");
		defaults.put("direction", "ltr");
		defaults.put("display", "inline");
		defaults.put("dominant-baseline", "auto");
		defaults.put("cursor", "auto");
		defaults.put("fill", "black");
		defaults.put("fill-opacity", "1");
		defaults.put("fill-rule", "nonzero");
		defaults.put("filter", "none");
		defaults.put("font-size", "16px");
		defaults.put("font-size-adjust", "none");
		defaults.put("font-stretch", "normal");
		defaults.put("font-style", "normal");
		defaults.put("font-variant", "normal");
		defaults.put("font-weight", "normal");
		defaults.put("glyph-orientation-horizontal", "0deg");
		defaults.put("glyph-orientation-vertical", "auto");
		defaults.put("kerning", "auto");
		defaults.put("letter-spacing", "normal");
		defaults.put("marker", "none");
		defaults.put("marker-end", "none");
		defaults.put("marker-mid", "none");
		defaults.put("marker-start", "none");
		defaults.put("mask", "none");
		defaults.put("opacity", "1");
		// stroke defaults to none while fill defaults to black, so an element with no styles is
		// filled but not outlined.
		defaults.put("stroke", "none");
		defaults.put("stroke-dasharray", "none");
		defaults.put("stroke-dashoffset", "0");
		defaults.put("stroke-linecap", "butt");
		defaults.put("stroke-linejoin", "miter");
		defaults.put("stroke-miterlimit", "4");
		defaults.put("stroke-opacity", "1");
		defaults.put("stroke-width", "1");
		defaults.put("text-anchor", "start");
		defaults.put("text-decoration", "none");
		defaults.put("unicode-bidi", "normal");
		defaults.put("visibility", "visible");
		defaults.put("word-spacing", "normal");
		defaults.put("writing-mode", "\tlr-tb");
		return defaults;
	}
}
