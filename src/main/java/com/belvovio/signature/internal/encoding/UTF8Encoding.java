package com.belvovio.signature.internal.encoding;

import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.Utf8Decoder;
import com.belvovio.signature.internal.encoders.DelegatingTranscoder;
import com.belvovio.signature.internal.encoders.Utf8Encoder;
import com.belvovio.signature.internal.common.platform.runtime.system.SerializableAttribute;

/// <summary>
/// Encodes Unicode characters using the UTF-8 encoding.
/// </summary>
@SerializableAttribute
public class UTF8Encoding extends Encoding2
{
	static final int CODE_PAGE = 65001;

	/**
	 * Read only by getPreamble and equals.
	 */
	private boolean emitBom;

	/// <summary>
	/// Initializes a new instance of the UTF8Encoding class.
	/// This constructor emits no byte-order mark (preamble) and substitutes invalid bytes
	/// instead of throwing an exception.
	/// </summary>
	public UTF8Encoding()
	{
		this(false, false);
	}

	/// <summary>
	/// Initializes a new instance of the UTF8Encoding class.
	/// This constructor substitutes invalid bytes instead of throwing an exception.
	/// </summary>
	/// <param name="emitBom">Whether or not to emit a byte-order mark (
	/// preamble) to the start of the encoding.</param>
	public UTF8Encoding(boolean emitBom)
	{
		this(emitBom, false);
	}

	/// <summary>
	/// Initializes a new instance of the UTF8Encoding class.
	/// </summary>
	/// <param name="emitBom">Whether or not to emit a byte-order mark (
	/// preamble) to the start of the encoding.</param>
	/// <param name="throwOnInvalidBytes">Specifies whether an exception is thrown when invalid encoding/decoding
	/// is detected, or a substitution is made.</param>
	public UTF8Encoding(boolean emitBom, boolean throwOnInvalidBytes)
	{
		super(CODE_PAGE);

		this.emitBom = emitBom;

		// Both fallbacks come from the same flag, so encoding and decoding either both throw or
		// both substitute.
		if (throwOnInvalidBytes)
		{
			this.setFallbacks(EncoderFallback.getExceptionFallback(),
					DecoderFallback.getExceptionFallback());
		}
		else
		{
			this.setFallbacks(EncoderFallback.getStandardSafeFallback(),
					DecoderFallback.getStandardSafeFallback());

		}

		this.bodyName = "utf-8";
		this.webName = "utf-8";
		this.headerName = "utf-8";
		this.encodingName = "Unicode (UTF-8)";
		this.isMailNewsDisplay = true;
		this.isMailNewsSave = true;
		this.isBrowserDisplay = true;
		this.isBrowserSave = true;

		// This is the same value as UTF16Encoding.UNICODE_CODE_PAGE, not this class's CODE_PAGE.
		this.windowsCodePage = 1200;
	}

	/// <summary>
	/// Returns the number of bytes required to encode the specified range of characters in the given character array.
	/// </summary>
	/// <returns>The number of bytes produced by encoding the specified set of characters.</returns>
	/// <param name="chars">Character array containing the set of characters to encode.</param>
	/// <param name="index">The index of the first character to encode.</param>
	/// <param name="count">The number of characters to encode.</param>
	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		// A new Utf8Encoder is built on each call, using the encoder fallback current at call
		// time.
		return new Utf8Encoder(this.getEncoderFallback()).getByteCount(chars, index, count);
	}

	/// <summary>
	/// Encodes a set of characters from the specified character array into the specified byte array.
	/// </summary>
	/// <returns>The actual number of bytes written into <paramref name="bytes" />.</returns>
	/// <param name="chars">The character array containing the set of characters to encode.</param>
	/// <param name="charIndex">The index of the first character to encode.</param>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <param name="bytes">The byte array to contain the resulting sequence of bytes.</param>
	/// <param name="byteIndex">The index at which to start writing the resulting sequence of bytes.</param>
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		// This is built the same way as in getByteCount, so counting and encoding apply the same
		// fallback.
		return new Utf8Encoder(this.getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
	}

	/// <summary>
	/// Calculates the number of characters produced by decoding a sequence of bytes from the specified byte array.
	/// </summary>
	/// <returns>The number of characters produced by decoding the specified sequence of bytes.</returns>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="index">The index of the first byte to decode.</param>
	/// <param name="count">The number of bytes to decode.</param>
	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		// Each call starts a fresh Utf8Decoder. Use getDecoder() when input arrives in pieces that
		// must be decoded in sequence.
		return new Utf8Decoder(this.getDecoderFallback()).getCharCount(bytes, index, count);
	}

	/// <summary>
	/// Decodes a range of bytes from a byte array into a set of characters in the specified character array.
	/// </summary>
	/// <returns>The actual number of characters written into <paramref name="chars" />.</returns>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="byteIndex">The index of the first byte to decode.</param>
	/// <param name="byteCount">The number of bytes to decode.</param>
	/// <param name="chars">The character array to contain the resulting set of characters.</param>
	/// <param name="charIndex">The index at which to start writing the resulting set of characters.</param>
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		return new Utf8Decoder(this.getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/// <summary>
	/// Obtains an encoder that converts a sequence of Unicode characters into a UTF-8 encoded sequence of bytes.
	/// </summary>
	/// <returns>
	/// An object that converts a sequence of Unicode characters into a UTF-8 encoded sequence of bytes.
	/// </returns>
	@Override
	public Encoder getEncoder()
	{
		// The fallback reference is captured at creation. A later setter call on this encoding
		// does not reach the returned encoder.
		return new UTF8Encoder(this.getEncoderFallback());
	}

	/// <summary>
	/// Obtains a decoder that converts a UTF-8 encoded sequence of bytes into a sequence of Unicode characters.
	/// </summary>
	/// <returns>
	/// An object that converts a UTF-8 encoded sequence of bytes into a sequence of Unicode characters.
	/// </returns>
	@Override
	public Decoder getDecoder()
	{
		// The decoder fallback is captured here in the same way as in getEncoder.
		return new UTF8Decoder(this.getDecoderFallback());
	}

	/// <summary>
	/// Calculates the maximum number of bytes produced by encoding the specified number of characters.
	/// </summary>
	/// <returns>The maximum number of bytes produced by encoding the specified number of characters.</returns>
	/// <param name="charCount">The number of characters to encode.</param>
	///	<exception cref="T:System.ArgumentOutOfRangeException">
	///		<paramref name="charCount" /> is less than zero.</exception>
	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0)
		{
			throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
		}

		// This is a worst-case bound with room for one extra char. For example, 10 chars give (10
		// + 1) * 3 = 33 bytes.
		return (charCount + 1) * 3;
	}

	/// <summary>
	/// Calculates the maximum number of characters produced by decoding the specified number of bytes.
	/// </summary>
	/// <returns>The maximum number of characters produced by decoding the specified number of bytes.</returns>
	/// <param name="byteCount">The number of bytes to decode.</param>
	///	<exception cref="T:System.ArgumentOutOfRangeException">
	///		<paramref name="byteCount" /> is less than zero.</exception>
	@Override
	public int getMaxCharCount(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}

		// Leaves room for one extra char: 0 bytes give 1, and 6 bytes give 7.
		return byteCount + 1;
	}

	/// <summary>
	/// Returns a Unicode byte order mark encoded in UTF-8.
	/// </summary>
	/// <returns>
	/// An array of bytes containing the UTF-8 encoded byte order mark if this encoding
	/// is configured to supply a byte order mark; otherwise, an array of length zero.
	/// </returns>
	@Override
	public byte[] getPreamble()
	{
		// Ok, do we have a BOM?
		if (this.emitBom)
		{
			// These are the UTF-8 bytes of U+FEFF. A new array is built on each call, so callers
			// may change it without affecting later calls.
			byte[] preamble = {(byte)0xEF, (byte)0xBB, (byte)0xBF};
			return preamble;
		}

		// No BOM
		return new byte[0];
	}

	/// <summary>
	/// Determines whether this instance is equal to the object.
	/// </summary>
	/// <returns>Whether this instance is equal to the object.</returns>
	/// <param name="value">The object to compare to this instance.</param>
	@Override
	public boolean equals(Object value)
	{
		UTF8Encoding that = (value instanceof UTF8Encoding) ? (UTF8Encoding)value : null;

		if (that != null)
		{
			// isReadOnly and emitBom both take part, so a read-only instance never equals a
			// writable one.
			return (this.isReadOnly == that.isReadOnly) &&
					(this.emitBom == that.emitBom) &&
					(this.getDecoderFallback().equals(that.getDecoderFallback())) &&
					(this.getEncoderFallback().equals(that.getEncoderFallback()));
		}
		else
		{
			return false;
		}
	}

	/// <summary>
	/// Returns a hash code for this instance.
	/// </summary>
	/// <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures.</returns>
	@Override
	public int hashCode()
	{
		// Ignores emitBom and isReadOnly, so instances that differ only there share a hash.
		return super.hashCode();
	}

	@SerializableAttribute
	private static class UTF8Decoder extends DelegatingDecoder
	{
		protected UTF8Decoder(DecoderFallback fallback)
		{
			super(new Utf8Decoder(fallback));
		}
	}

	@SerializableAttribute
	private static class UTF8Encoder extends DelegatingTranscoder
	{
		private UTF8Encoder(EncoderFallback fallback)
		{
			super(new Utf8Encoder(fallback));
		}
	}
}
