package com.belvovio.signature.internal.bundled.lib.core.internal.xmpfont;

/**
 * Font namespace constants.
 */
class FontNamespace
{
	// Namespaces
	/**
	* Font Namespace Prefix
	*/
	public static final String namespacePrefix = "stFnt";
}
