package com.belvovio.signature.internal.encoding;

import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.Text.DecoderExceptionFallback;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.Utf16Decoder;
import com.belvovio.signature.internal.encoders.DelegatingTranscoder;
import com.belvovio.signature.internal.encoders.Utf16Encoder;
import com.belvovio.signature.internal.common.platform.runtime.internal.text.BaseEncoding;
import com.belvovio.signature.internal.common.platform.runtime.system.SerializableAttribute;

/// <summary>
/// Encodes Unicode characters using the UTF-16 encoding.
/// </summary>
@SerializableAttribute
public class UTF16Encoding extends BaseEncoding
{
	/**
	 * The code page depends on byte order: 1201 for big endian and 1200 for little endian.
	 * windowsCodePage is 1200 for both.
	 */
	static final int UNICODE_CODE_PAGE = 1200;
	static final int BIG_ENDIAN_CODE_PAGE = 1201;

	/**
	 * Fixed in the constructor. It sets the byte order of every encoder and decoder built by this
	 * instance.
	 */
	private boolean bigEndian;
	private boolean emitPreamble;

	/// <summary>
	/// Initializes a new instance of the UTF16Encoding class.
	/// </summary>
	public UTF16Encoding()
	{
		// This one is the default little endian one
		this(false, true);

		// Repeats what this(false, true) already stored: little endian, preamble on, and a
		// substituting decoder.
		this.bigEndian = false;

		// Send preamble
		this.emitPreamble = true;
	}

	/// <summary>
	/// Initializes a new instance of the UTF16Encoding class.
	/// </summary>
	/// <param name="bigEndian">If set to true, the big endian byte order is used to encode the characters. If false, the little endian byte order is used.</param>
	/// <param name="byteOrderMark">If set to true, a byte-order mark is supplied.</param>
	/// <remarks>
	/// The byte-order mark (preamble) is an array of bytes that identifies a block of text as Unicode in either Little
	/// Endian or Big Endian format. If the bigEndian argument is set to true,
	/// byte-order mark is represented by an array of bytes {0xFE, 0xFF}; otherwise, it is represented
	/// by an array of bytes {0xFF, 0xFE}.
	/// </remarks>
	public UTF16Encoding(boolean bigEndian, boolean byteOrderMark)
	{
		this(bigEndian, byteOrderMark, false);
	}

	/// <summary>
	/// Initializes a new instance of the UTF16Encoding class, with the specified encoding
	/// behavior.
	/// </summary>
	/// <param name="bigEndian">If set to true, the big endian byte order is used to encode the characters. If false, the little endian byte order is used.</param>
	/// <param name="byteOrderMark">If set to true, a byte-order mark is supplied.</param>
	/// <param name="throwOnInvalidBytes">If true, throws an exception when invalid bytes are decoded, otherwise only a substitution is made.</param>
	/// <remarks>
	/// The byte-order mark (preamble) is an array of bytes that identifies a block of text as Unicode in either Little
	/// Endian or Big Endian format. If the bigEndian argument is set to true,
	/// byte-order mark is represented by an array of bytes {0xFE, 0xFF}; otherwise, it is represented
	/// by an array of bytes {0xFF, 0xFE}.
	/// </remarks>
	public UTF16Encoding(boolean bigEndian, boolean byteOrderMark, boolean throwOnInvalidBytes)
	{
		super(bigEndian ? BIG_ENDIAN_CODE_PAGE : UNICODE_CODE_PAGE);

		if (throwOnInvalidBytes)
		{
			// Only the decoder fallback follows throwOnInvalidBytes. The encoder fallback argument
			// is null in both branches.
			this.setFallbacks(null, new DecoderExceptionFallback());
		}
		else
		{
			// Malformed input decodes to U+FFFD instead of throwing.
			this.setFallbacks(null, new DecoderReplacementFallback("\uFFFD"));
		}

		this.bigEndian = bigEndian;
		this.emitPreamble = byteOrderMark;

		if (bigEndian)
		{
			// Big-endian names use unicodeFFFE and clear isMailNewsDisplay.
			this.webName = "unicodeFFFE";
			this.encodingName = "Unicode (Big-Endian)";
			this.bodyName = "unicodeFFFE";
			this.isMailNewsDisplay = false;
			this.headerName = "unicodeFFFE";
		}
		else
		{
			this.webName = "utf-16";
			this.encodingName = "Unicode";
			this.bodyName = "utf-16";
			this.isMailNewsDisplay = true;
			this.headerName = "utf-16";
		}

		// Same Windows code page for both byte orders
		this.windowsCodePage = 1200;
	}

	/// <summary>
	/// Returns the number of bytes required to encode the specified range of characters in the given character array.
	/// </summary>
	/// <param name="chars">Character array containing the set of characters to encode.</param>
	/// <param name="index">The index of the first character to encode.</param>
	/// <param name="count">The number of characters to encode.</param>
	/// <returns>
	/// The number of bytes produced by encoding the specified set of characters.
	/// </returns>
	@Override
	public int getByteCount(char[] chars, int index, int count)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}

		if (index < 0 || index > chars.length)
		{
			throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
		}

		// The bound is checked against chars.length - index, which cannot overflow once index is
		// in range, unlike index + count.
		if (count < 0 || count > (chars.length - index))
		{
			throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
		}

		// Content is never examined. Every char, including each half of a surrogate pair, counts
		// as two bytes.
		return this.getByteCount(count);
	}

	/// <summary>
	/// Returns the number of bytes required to encode the specified string.
	/// </summary>
	/// <param name="s">The string to encode.</param>
	/// <returns>
	/// The number of bytes produced by encoding the specified string.
	/// </returns>
	@Override
	public int getByteCount(String s)
	{
		if (s == null)
		{
			throw new ArgumentNullException("s");
		}

		return this.getByteCount(s.length());
	}

	/// <summary>
	/// Calculates the number of bytes produced by encoding the specified number of characters.
	/// </summary>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <returns>
	/// The number of bytes produced by encoding the specified set of characters.
	/// </returns>
	private int getByteCount(int charCount)
	{
		// For example, 5 chars give 10 bytes, and a surrogate pair counts as 2 chars, or 4 bytes.
		return charCount * 2;
	}

	/// <summary>
	/// Calculates the maximum number of bytes produced
	/// by encoding the specified number of characters.
	/// </summary>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <returns>
	/// The maximum number of bytes produced by encoding the specified number of characters.
	/// </returns>
	@Override
	public int getMaxByteCount(int charCount)
	{
		if (charCount < 0)
		{
			throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
		}

		// 2 bytes per char, plus room for one more char
		return (int)(charCount + 1L) << 1;
	}

	/// <summary>
	/// Encodes a set of characters from the specified character array into the specified byte array.
	/// </summary>
	/// <param name="chars">The character array containing the set of characters to encode.</param>
	/// <param name="charIndex">The index of the first character to encode.</param>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <param name="bytes">The byte array to contain the resulting sequence of bytes.</param>
	/// <param name="byteIndex">The index at which to start writing the resulting sequence of bytes.</param>
	/// <returns>
	/// The actual number of bytes written into bytes.
	/// </returns>
	@Override
	public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		if (chars == null)
		{
			throw new ArgumentNullException("chars");
		}

		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		if (charIndex < 0 || charIndex > chars.length)
		{
			throw new ArgumentOutOfRangeException("charIndex", "ArgRange_Array");
		}

		if (charCount < 0 || charCount > chars.length - charIndex)
		{
			throw new ArgumentOutOfRangeException("charCount", "ArgRange_Array");
		}

		if (byteIndex < 0 || byteIndex > bytes.length)
		{
			throw new ArgumentOutOfRangeException("byteIndex", "ArgRange_Array");
		}

		// This is taken before the swap below, so an empty target keeps capacity 0 and any
		// charCount above 0 throws in encodeChecked. The replacement array is never handed back to
		// the caller.
		int byteCapacity = bytes.length - byteIndex;

		// Need to check for empty bytes
		if (bytes.length == 0)
		{
			bytes = new byte[1];
		}

		return this.encodeChecked(chars, charIndex, charCount, bytes, byteIndex, byteCapacity);
	}

	/// <summary>
	/// Encodes all the characters in the specified string into a sequence of bytes.
	/// </summary>
	/// <param name="s">The string containing the set of characters to encode.</param>
	/// <param name="charIndex">The index of the first character to encode.</param>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <param name="bytes">The byte array to contain the resulting sequence of bytes.</param>
	/// <param name="byteIndex">The index at which to start writing the resulting sequence of bytes.</param>
	/// <returns>
	/// The actual number of bytes written into bytes.
	/// </returns>
	@Override
	public int getBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex)
	{
		if (s == null)
		{
			throw new ArgumentNullException("s");
		}

		// Goes through the char-array overload, so the same range and capacity checks apply.
		return this.getBytes(StringFormatter.toCharArray(s), charIndex, charCount, bytes, byteIndex);
	}

	/// <summary>
	/// Encodes a set of characters from the specified character array into the specified byte array.
	/// </summary>
	/// <param name="chars">The character array containing the set of characters to encode.</param>
	/// <param name="charIndex">The index of the first character to encode.</param>
	/// <param name="charCount">The number of characters to encode.</param>
	/// <param name="bytes">The byte array to contain the resulting sequence of bytes.</param>
	/// <param name="byteIndex">The index at which to start writing the resulting sequence of bytes.</param>
	/// <param name="byteCapacity">The maximum number of bytes to write.</param>
	/// <returns>
	/// The actual number of bytes written into bytes.
	/// </returns>
	private int encodeChecked(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, int byteCapacity)
	{
		// Capacity is checked before the encoder runs, so a target that is too small throws before
		// the encoder is called.
		int byteCount = this.getByteCount(charCount);

		if (byteCapacity < byteCount)
		{
			throw new ArgumentException(getResourceString("Arg_InsufficientSpace"));
		}

		Utf16Encoder encoder = new Utf16Encoder(this.bigEndian, this.getEncoderFallback());
		encoder.getBytes(chars, charIndex, charCount, bytes, byteIndex);
		// Returns the 2-per-char count computed above, not the encoder's own return value.
		return byteCount;
	}

	/// <summary>
	/// Get an Encoder that encodes a sequence of characters to a sequence of UTF16 bytes.
	/// </summary>
	/// <returns>An Encoder.</returns>
	@Override
	public Encoder getEncoder()
	{
		// Each call yields a new instance with this encoding's byte order and current encoder
		// fallback.
		return new UTF16Encoder(this.bigEndian, this.getEncoderFallback());
	}

	/// <summary>
	/// Get a Decoder that converts UTF16 encoded bytes to an array of characters.
	/// </summary>
	/// <returns>A Decoder.</returns>
	@Override
	public Decoder getDecoder()
	{
		// Each call yields a new instance with this encoding's byte order and current decoder
		// fallback.
		return new UTF16Decoder(this.bigEndian, this.getDecoderFallback());
	}

	/// <summary>
	/// Returns the number of characters produced by decoding the specified range
	/// of bytes in the given array of bytes.
	/// </summary>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="index">The index of the first byte to decode.</param>
	/// <param name="count">The number of bytes to decode.</param>
	/// <returns>
	/// The number of characters produced by decoding the specified set of characters.
	/// </returns>
	@Override
	public int getCharCount(byte[] bytes, int index, int count)
	{
		if (bytes == null)
		{
			throw new ArgumentNullException("bytes");
		}

		if (index < 0 || index > bytes.length)
		{
			throw new ArgumentOutOfRangeException("index", getResourceString("ArgRange_Array"));
		}

		if (count < 0 || count > bytes.length - index)
		{
			throw new ArgumentOutOfRangeException("count", getResourceString("ArgRange_Array"));
		}

		// Unlike getByteCount, this count comes from running a decoder with the current fallback
		// rather than from arithmetic.
		Utf16Decoder decoder = new Utf16Decoder(this.bigEndian, this.getDecoderFallback());
		return decoder.getCharCount(bytes, index, count);
	}

	/// <summary>
	/// Calculates the maximum number of characters produced
	/// by decoding the specified number of bytes.
	/// </summary>
	/// <param name="byteCount">The number of bytes to decode.</param>
	/// <returns>
	/// The maximum number of characters produced by decoding the specified number of bytes.
	/// </returns>
	@Override
	public int getMaxCharCount(int byteCount)
	{
		if (byteCount < 0)
		{
			throw new ArgumentOutOfRangeException("byteCount", "Non-negative number required.");
		}

		// This rounds up, so an odd trailing byte counts as a char. For example, 5 bytes give 2 +
		// 1 = 3, then 4 with the extra char below, and 0 bytes give 1.
		int charCount = (byteCount >> 1) + (byteCount & 1);

		// Max chars = char count + 1
		return (int)(charCount + 1L);
	}

	/// <summary>
	/// Decodes a range of bytes from a byte array into a set of characters in the specified character array.
	/// </summary>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="byteIndex">The index of the first byte to decode.</param>
	/// <param name="byteCount">The number of bytes to decode.</param>
	/// <param name="chars">The character array to contain the resulting set of characters.</param>
	/// <param name="charIndex">The index at which to start writing the resulting set of characters.</param>
	/// <returns>
	/// The actual number of characters written into chars.
	/// </returns>
	@Override
	public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
	{
		// Arguments go straight to the decoder without the checks that getCharCount makes.
		return this.decodeInternal(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/// <summary>
	/// Returns a String containing the decoded representation of a range of bytes in a byte array.
	/// </summary>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="index">The index of the first byte to decode.</param>
	/// <param name="count">The number of bytes to decode.</param>
	/// <returns>
	/// A String that contains the decoded representation of the specified range of bytes.
	/// </returns>
	@Override
	public String getString(byte[] bytes, int index, int count)
	{
		// This returns before any argument check, so a count of 0 gives an empty string even with
		// a null array or an out-of-range index.
		if (count == 0)
		{
			return StringFormatter.EMPTY;
		}

		// getCharCount validates the range before the array is sized, and decoding then fills it
		// from position 0.
		char[] chars = new char[this.getCharCount(bytes, index, count)];
		this.decodeInternal(bytes, index, count, chars, 0);
		return StringFormatter.fromChars(chars);
	}

	/// <summary>
	/// Decodes a range of bytes from a byte array into a set of characters in the specified character array.
	/// </summary>
	/// <param name="bytes">The byte array containing the sequence of bytes to decode.</param>
	/// <param name="index">The index of the first byte to decode.</param>
	/// <param name="count">The number of bytes to decode.</param>
	/// <param name="chars">The character array to contain the resulting set of characters.</param>
	/// <param name="charIndex">The index at which to start writing the resulting set of characters.</param>
	/// <returns>
	/// The actual number of characters written into chars.
	/// </returns>
	private int decodeInternal(byte[] bytes, int index, int count, char[] chars, int charIndex)
	{
		Utf16Decoder decoder = new Utf16Decoder(this.bigEndian, this.getDecoderFallback());
		return decoder.getChars(bytes, index, count, chars, charIndex);
	}

	/// <summary>
	/// Returns a Unicode byte order mark encoded in UTF-16.
	/// </summary>
	/// <returns>A byte array containing the UTF-16 encoded byte order marks.</returns>
	@Override
	public byte[] getPreamble()
	{
		if (this.emitPreamble)
		{
			if (this.bigEndian)
			{
				// Big endian gives FE FF. A new array is built on each call, so callers may modify
				// it.
				byte[] preamble =
						{
								(byte)0xFE,
								(byte)0xFF
						};

				return preamble;
			}
			else
			{
				// Little endian gives FF FE.
				byte[] preamble3 = {(byte)0xFF, (byte)0xFE};
				return preamble3;
			}
		}
		else
		{
			// Do no emit preamble
			return new byte[0];
		}
	}

	/**
	 * Adapts Utf16Decoder to the Decoder type, with the byte order fixed at creation.
	 */
	private static final class UTF16Decoder extends DelegatingDecoder
	{
		public UTF16Decoder(boolean bigEndian, DecoderFallback decoderFallback)
		{
			super(new Utf16Decoder(bigEndian, decoderFallback));
		}
	}

	private static class UTF16Encoder extends DelegatingTranscoder
	{
		private UTF16Encoder(boolean bigEndian, EncoderFallback encoderFallback)
		{
			super(new Utf16Encoder(bigEndian, encoderFallback));
		}
	}
}
