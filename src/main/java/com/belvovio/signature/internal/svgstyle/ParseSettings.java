/*
 * Global switch read by SvgParser.parseSvg; true by default, so parse exceptions are swallowed.
 */
package com.belvovio.signature.internal.svgstyle;

public class ParseSettings {
	public static boolean suppressErrors;

	static {
		ParseSettings.suppressErrors = true;
	}
}
