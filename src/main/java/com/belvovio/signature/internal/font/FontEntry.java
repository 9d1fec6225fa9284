/*
 * Holds a font's family and file names, fixed at construction, plus a settable FontFile source and
 * fallback flag; FontRegistry keys its entries by the file name.
 */
package com.belvovio.signature.internal.font;

class FontEntry {
	private String familyName;

	String getFamilyName() {
		return familyName;
	}

	private String fileName;

	String getFileName() {
		return fileName;
	}

	private FontFile source;

	FontFile getSource() {
		return source;
	}

	void setSource(FontFile value) {
		source = value;
	}

	private boolean fallback;

	boolean isFallback() {
		return fallback;
	}

	void setFallback(boolean value) {
		fallback = value;
	}

	FontEntry(String fontFamily, String ff) {
		familyName = fontFamily;
		fileName = ff;
	}
}
