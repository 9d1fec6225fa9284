package com.belvovio.signature.internal.c.a.s.internal.fonts3;

/**
 * Bare Type 1 font and metrics extensions, lower case and without a leading dot.
 */
class FontFileExtensions {
    /**
     * Extensions of Type 1 fonts
     *
     * @return the extension
     */
	public static String getPfbExtension() {
		return "pfb";
	}

	public static String getPfaExtension() {
		return "pfa";
	}

    /**
     * Extensions of AFM metrics for Type 1 fonts
     *
     * @return the extension
     */
	public static String getAfmExtension() {
		return "afm";
	}

	public static String getPfmExtension() {
		return "pfm";
	}
}
