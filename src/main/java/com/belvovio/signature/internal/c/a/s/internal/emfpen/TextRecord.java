/*
 * Holds a text record's fields, including the raw string bytes, the character offsets and the
 * encoding used to decode them. getString decodes stringBuffer with the current encoding and
 * caches the result; setStringBuffer and setCharsetId clear that cache so the next call decodes
 * again. equals, hashCode and toString all go through getString, so records compare by decoded
 * text rather than by raw bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.bitmap3.IntSize2;
import com.belvovio.signature.internal.c.a.s.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.internal.emfenums.EmfEtoOptions;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Represents text.
 */
public class TextRecord extends EmfBrush {
	private IntSize2 reference;
	public final IntSize2 getReference() {
		return reference;
	}
	public final void setReference(IntSize2 value) {
		reference = value;
	}

	private long chars;
	public final long getChars() {
		return chars;
	}
	public final void setChars(long value) {
		chars = value;
	}

	private long offString;
	public final long getOffString() {
		return offString;
	}
	public final void setOffString(long value) {
		offString = value;
	}

	private long options;
	public final long getOptions() {
		return options;
	}
	public final void setOptions(long value) {
		options = value;
	}

	private Rectangle2 rectangle;
	public final Rectangle2 getRectangle() {
		return rectangle;
	}
	public final void setRectangle(Rectangle2 value) {
		rectangle = value;
	}

	private long offDx;
	public final long getOffDx() {
		return offDx;
	}
	public final void setOffDx(long value) {
		offDx = value;
	}

	private byte[] stringBuffer;

	public final byte[] getStringBuffer() {
		return stringBuffer;
	}

	public final void setStringBuffer(byte[] value) {
		// Resets the cache flag before storing the new bytes, so the next getString decodes them.
		stringDirty = false;
		stringBuffer = value;
	}

	/**
	 * True here means cachedString already holds the text decoded from the current bytes and
	 * encoding; false means it must be decoded again.
	 */
	private boolean stringDirty = false;
	private String cachedString;

	public final String getString() {
		// The array is not watched for changes, so bytes changed in place after a decode keep the
		// old cached string until a setter resets the flag.
		if (!stringDirty) {
			cachedString = charFormat.getString(stringBuffer);
			stringDirty = true;
		}
		return cachedString;
	}

	private long[] dxBuffer;

	public final int getCharsetId() {
		return charFormat.getCodePage();
	}

	public final void setCharsetId(int value) {
		// Passing the code page already in use keeps both the encoding and the cached string. Any
		// other value loads a new encoding and forces a fresh decode.
		if (value != charFormat.getCodePage()) {
			charFormat = Encoding2.getEncoding(value);
			stringDirty = false;
		}
	}

	/**
	 * Starts with the encoding for code page 0 until setCharsetId selects another.
	 */
	private Encoding2 charFormat = Encoding2.getEncoding(0);

	/**
	 * Encoder for the text.
	 */
	public final Encoding2 getCharFormat() {
		return charFormat;
	}

	public final long[] getDxBuffer() {
		return dxBuffer;
	}
	public final void setDxBuffer(long[] value) {
		dxBuffer = value;
	}

	@Override
	public String toString() {
		return StringHelper.format(
				"[Reference: {0}, Chars: {1}, OffString: {2}, Options: {3}, Rectangle: {4}, OffDx: {5}, StringBuffer: {6}, DxBuffer: {7}]",
				new Object[] { this.getReference(), this.getChars(), this.getOffString(),
						EnumFormatter.format(EmfEtoOptions.class, this.getOptions()), this.getRectangle(),
						this.getOffDx(), this.getString(), this.getDxBuffer() });
	}

	protected final boolean equalsText(TextRecord other) {
		// The string part compares decoded text. Two records whose bytes differ but decode to the
		// same text under their own encodings are equal, and identical bytes under different code
		// pages may not be. dxBuffer is compared with DocumentUtils.longArraysEqual.
		return ObjectUtils.safeEquals(reference, other.reference) && chars == other.chars
				&& offString == other.offString && options == other.options
				&& ObjectUtils.safeEquals(rectangle, other.rectangle) && offDx == other.offDx
				&& StringHelper.areEqual(this.getString(), other.getString())
				&& DocumentUtils.longArraysEqual(dxBuffer, other.dxBuffer);
	}

	@Override
	public boolean equals(Object obj) {
		if (ObjectUtils.referenceEquals(null, obj))
			return false;

		if (ObjectUtils.referenceEquals(this, obj))
			return true;

		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
			return false;

		return equalsText((TextRecord) obj);
	}

	@Override
	public int hashCode() {
		// The long fields are cut to their low 32 bits, the text is hashed after decoding, and the
		// dx array is hashed through SystemArray.wrap.
		int hashCode = (reference != null) ? reference.hashCode() : 0;
		hashCode = (hashCode * 397) ^ (int) chars;
		hashCode = (hashCode * 397) ^ (int) offString;
		hashCode = (hashCode * 397) ^ (int) options;
		hashCode = (hashCode * 397) ^ ((rectangle != null) ? rectangle.hashCode() : 0);
		hashCode = (hashCode * 397) ^ (int) offDx;
		// Checks stringBuffer for null first, so a record without bytes hashes its text as 0
		// without decoding.
		hashCode = (hashCode * 397)
				^ ((stringBuffer != null && getString() != null) ? getString().hashCode() : 0);
		hashCode = (hashCode * 397) ^ ((dxBuffer != null) ? SystemArray.wrap(dxBuffer).hashCode() : 0);
		return hashCode;
	}
}
