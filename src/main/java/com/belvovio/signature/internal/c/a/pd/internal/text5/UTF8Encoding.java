/*
 * UTF-8 encoding. Each one-shot count or convert call builds a fresh Utf8EncoderCore or
 * Utf8DecoderCore around the current fallback, so no conversion state carries between calls.
 * getEncoder and getDecoder return wrappers around a core for callers that convert in pieces.
 * Constructors choose between exception and replacement fallbacks and decide whether getPreamble
 * returns the UTF-8 byte order mark. Equality compares code page, BOM flag and both fallbacks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class UTF8Encoding extends EncodingHelper {
	static final int UTF8_CODE_PAGE = 65001;
	private boolean emitBom;

	public UTF8Encoding() {
		this(false, false); // do not emit BOM, do not throw on invalid
		// sequences
	}

	public UTF8Encoding(boolean emitBom) {
		this(emitBom, false); // do not throw on invalid sequences
	}

	public UTF8Encoding(boolean emitBom, boolean throwOnInvalid) {
		super(UTF8_CODE_PAGE);

		this.emitBom = emitBom;
		// throwOnInvalid picks exception fallbacks for both directions; otherwise both directions
		// substitute replacement text.
		if (throwOnInvalid) {
			setFallbacks(EncoderFallback.getExceptionFallback(),
					EventNameSet.getExceptionFallback());
		} else {
			setFallbacks(EncoderFallback.getReplacementFallback(),
					EventNameSet.getReplacementFallback());
		}
		this.bodyName = "utf-8";
		this.webName = "utf-8";
		this.headerName = "utf-8";
		this.encodingName = "Unicode (UTF-8)";
		this.isBrowserDisplay = true;
		this.isMailNewsDisplay = true;
		this.isMailNewsSave = true;
		this.isBrowserSave = true;
		this.windowsCodePage = 1200;

	}

	@Override
	public int getByteCount(final char[] chars, final int index,
			final int count) {
		// A new core per call uses whatever fallback is current at call time.
		final com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf8EncoderCore encoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf8EncoderCore(getEncoderFallback());
		return encoder.getByteCount(chars, index, count);
	}

	@Override
	public int getBytes(char[] chars, int charIndex, int charCount,
			byte[] bytes, int byteIndex) {
		final com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf8EncoderCore encoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf8EncoderCore(getEncoderFallback());
		return encoder.getBytes(chars, charIndex, charCount, bytes, byteIndex);
	}

	@Override
	public int getCharCount(byte[] bytes, int index, int count) {
		final com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf8DecoderCore decoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf8DecoderCore(getDecoderFallback());
		return decoder.getCharCount(bytes, index, count);
	}

	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount,
			char[] chars, int charIndex) {
		final com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf8DecoderCore decoder = 
				new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf8DecoderCore(getDecoderFallback());
		return decoder.getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	@Override
	public Encoder getEncoder() {
		return new UTF8Encoder(getEncoderFallback());
	}

	@Override
	public Decoder getDecoder() {
		return new UTF8Decoder(getDecoderFallback());
	}

	@Override
	public int getMaxByteCount(int charCount) {
		if (charCount < 0)
			throw new ArgumentOutOfRangeException2("charCount",
					"Non-negative number required.");

		// Upper bound of three bytes per char, with one extra char allowed; for example, 4 chars
		// give (4+1)*3 = 15.
		return (charCount + 1) * 3;
	}

	@Override
	public int getMaxCharCount(int byteCount) {
		if (byteCount < 0)
			throw new ArgumentOutOfRangeException2("byteCount",
					"Non-negative number required.");

		// Upper bound of one char per byte plus one; for example, 10 bytes give 11.
		return byteCount + 1;
	}

	@Override
	public byte[] getPreamble() {
		// EF BB BF is the UTF-8 byte order mark; when emitBom is false, a new empty array is
		// returned.
		if (this.emitBom)
			return new byte[] { (byte) 0XEF, (byte) 0XBB, (byte) 0XBF };
		else
			return new byte[0];
	}

	@Override
	public boolean equals(Object value) {
		UTF8Encoding that = value instanceof UTF8Encoding ? (UTF8Encoding) value : null;
		return (that != null) && (this.codePage == that.codePage)
				&& (this.emitBom == that.emitBom)
				&& (this.getDecoderFallback().equals(that.getDecoderFallback()))
				&& (this.getEncoderFallback()
						.equals(that.getEncoderFallback()));
	}

	@Override
	public int hashCode() {
		// Delegates to the base class, so the hash cannot use the private emitBom flag.
		return super.hashCode();
	}

	@SerializableMarker
	private static class UTF8Decoder extends com.belvovio.signature.internal.c.a.pd.internal.decoders.DecoderWrapper {
		protected UTF8Decoder(EventNameSet fallback) {
			super(new com.belvovio.signature.internal.c.a.pd.internal.decoders.Utf8DecoderCore(fallback));
		}
	}

	@SerializableMarker
	private static class UTF8Encoder extends com.belvovio.signature.internal.c.a.pd.internal.encoders.EncoderWrapper {
		private UTF8Encoder(EncoderFallback fallback) {
			super(new com.belvovio.signature.internal.c.a.pd.internal.encoders.Utf8EncoderCore(fallback));
		}
	}
}
