package com.belvovio.signature.internal.bundled.lib.core.internal.xmpfont;

import com.belvovio.signature.internal.bundled.lib.core.internal.arrayutil.ErrorText;

/**
 * Font schema key constants.
 */
class FontSchemaKeys
{
	// Keys
	/**
	* Font Child Font Files
	*/
	public static final String childFontFiles = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":childFontFiles"});

	/**
	* Font Composite
	*/
	public static final String composite = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":composite"});

	/**
	* Font Face
	*/
	public static final String fontFace = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":fontFace"});

	/**
	* Font Family
	*/
	public static final String fontFamily = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":fontFamily"});

	/**
	* Font Filename
	*/
	public static final String fontFileName = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":fontFileName"});

	/**
	* Font Name
	*/
	public static final String fontName = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":fontName"});

	/**
	* Font Type
	*/
	public static final String fontType = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":fontType"});

	/**
	* Version String
	*/
	public static final String versionString = ErrorText.concat4(new String[]{FontNamespace.namespacePrefix, ":versionString"});
}
