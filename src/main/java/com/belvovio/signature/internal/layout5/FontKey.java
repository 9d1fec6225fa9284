/*
 * Serves as a value key for fonts. equals and hashCode both cover the same nine fields, including
 * the mutable cached flag, so calling setCached on a key stored in a hash-based collection changes
 * its hash and equality and can make it impossible to find.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class FontKey {
	boolean isSpecialCharset;
	int pitchFamily;
	boolean isFixedPitch;
	boolean isItalic;
	boolean isBold;

	String fontName;
	String altName;

	boolean isUnderline;
	private boolean cached;

	FontKey(int charset, int pitchFamily, String fontName, String altName, boolean isFixedPitch, boolean isItalic,
			boolean isBold, boolean isUnderline) {
		// Only whether charset equals 12803 is kept, so any two other charsets produce equal keys.
		this.isSpecialCharset = (charset == 12803);
		this.pitchFamily = pitchFamily;
		this.fontName = fontName;
		this.altName = altName;
		this.isFixedPitch = isFixedPitch;
		this.isItalic = isItalic;
		this.isBold = isBold;
		this.isUnderline = isUnderline;
	}

	final boolean isCached() {
		return this.cached;
	}

	final void setCached(boolean cached) {
		this.cached = cached;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof FontKey)) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		FontKey other = (FontKey) obj;

		// Names are compared through StringUtil.areEqual, and every other field must match
		// exactly.
		if ((this.isSpecialCharset != other.isSpecialCharset) || (this.pitchFamily != other.pitchFamily)
				|| (this.isFixedPitch != other.isFixedPitch) || (!StringUtil.areEqual(other.fontName, this.fontName))
				|| (!StringUtil.areEqual(other.altName, this.altName))
				|| (this.isItalic != other.isItalic)
				|| (this.isBold != other.isBold) || (this.isUnderline != other.isUnderline)
				|| (this.cached != other.cached)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Each step multiplies the running value by 397 and XORs in the next field; a null name
		// contributes 0. With a running value h and pitchFamily 2, the second step gives h*397 ^
		// 2.
		int result = BooleanHash.getHashCode(this.isSpecialCharset);
		result = result * 397 ^ this.pitchFamily;
		result = result * 397 ^ BooleanHash.getHashCode(this.isFixedPitch);
		result = result * 397 ^ (this.fontName != null ? this.fontName.hashCode() : 0);
		result = result * 397 ^ (this.altName != null ? this.altName.hashCode() : 0);
		result = result * 397 ^ BooleanHash.getHashCode(this.isItalic);
		result = result * 397 ^ BooleanHash.getHashCode(this.isBold);
		result = result * 397 ^ BooleanHash.getHashCode(this.isUnderline);
		result = result * 397 ^ BooleanHash.getHashCode(this.cached);
		return result;
	}
}
