package com.belvovio.signature.internal.encoding;

import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.platform.runtime.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.Base64Decoder;
import com.belvovio.signature.internal.common.platform.runtime.internal.decoders.DelegatingDecoder;
import com.belvovio.signature.internal.encoders.Base64Encoder;
import com.belvovio.signature.internal.encoders.DelegatingTranscoder;
import com.belvovio.signature.internal.common.platform.runtime.system.SerializableAttribute;

/// <summary>
/// Encodes Unicode characters using the UTF-7 encoding.
/// </summary>
@SerializableAttribute
public class UTF7Encoding extends Encoding2
{
	/**
	 * Reported as the code page, while windowsCodePage below is set to 1200, the same value as
	 * UTF16Encoding.UNICODE_CODE_PAGE.
	 */
	static final int CODE_PAGE = 65000;

	/// <summary>
	/// Option passed on to the UTF-7 encoder.
	/// </summary>
	private boolean allowOptionals;

	/// <summary>
	/// Initializes a new instance of the UTF7Encoding class.
	/// </summary>
	public UTF7Encoding()
	{
		this(false);
	}

	/// <summary>
	/// Initializes a new instance of the UTF7Encoding class.
	/// </summary>
	/// <param name="allowOptionals">Option passed on to the UTF-7 encoder.</param>
	public UTF7Encoding(boolean allowOptionals)
	{
		super(CODE_PAGE);
		this.allowOptionals = allowOptionals;

		// These names and flags are the same for every instance. Only allowOptionals differs
		// between instances.
		this.webName = "utf-7";
		this.encodingName = "Unicode (UTF-7)";
		this.bodyName = "utf-7";
		this.isBrowserDisplay = true;
		this.isBrowserSave = true;
		this.headerName = "utf-7";
		this.windowsCodePage = 1200;

		// Every instance starts with the fallback defined below, so an undecodable byte comes back
		// as the char with the same numeric value.
		this.setDecoderFallback(new UTF7DecoderFallback());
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
		// A new Base64Encoder is built on each call, so no state carries between calls, and the
		// allowOptionals and fallback in force at call time are used.
		return new Base64Encoder(this.allowOptionals, this.getEncoderFallback()).getByteCount(chars, index, count);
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
		// This is built the same way as in getByteCount, so counting and encoding use the same
		// settings.
		return new Base64Encoder(this.allowOptionals, this.getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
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
		// Decoding ignores allowOptionals. Only the decoder fallback is passed on.
		return new Base64Decoder(this.getDecoderFallback()).getCharCount(bytes, index, count);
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
		return new Base64Decoder(this.getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
	}

	/// <summary>
	/// Obtains an encoder that converts a sequence of Unicode characters into a UTF-7 encoded sequence of bytes.
	/// </summary>
	/// <returns>
	/// An object that converts a sequence of Unicode characters into a UTF-7 encoded sequence of bytes.
	/// </returns>
	@Override
	public Encoder getEncoder()
	{
		// allowOptionals and the fallback reference are captured here. Later setter calls on this
		// encoding do not reach the returned encoder.
		return new UTF7Encoder(this.allowOptionals, this.getEncoderFallback());
	}

	/// <summary>
	/// Obtains a decoder that converts a UTF-7 encoded sequence of bytes into a sequence of Unicode characters.
	/// </summary>
	/// <returns>
	/// An object that converts a UTF-7 encoded sequence of bytes into a sequence of Unicode characters.
	/// </returns>
	@Override
	public Decoder getDecoder()
	{
		return new UTF7Decoder(this.getDecoderFallback());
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

		// This is a worst-case bound. For example, 10 chars give 10 * 3 + 2 = 32 bytes.
		return (charCount * 3) + 2;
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

		// Empty input still reports room for one char: 0 bytes give 1, and 5 bytes give 5.
		return byteCount != 0 ? byteCount : 1;
	}

	/// <summary>
	/// Returns a hash code for this instance.
	/// </summary>
	/// <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures.</returns>
	@Override
	public int hashCode()
	{
		int hashCode = super.hashCode();
		// Negating keeps instances that differ only in allowOptionals apart. A base hash of 0 or
		// Integer.MIN_VALUE is unchanged by negation.
		return this.allowOptionals ? -hashCode : hashCode;
	}

	/// <summary>
	/// Determines whether this instance is equal to the object.
	/// </summary>
	/// <returns>Whether this instance is equal to the object.</returns>
	/// <param name="value">The object to compare to this instance.</param>
	@Override
	public boolean equals(Object value)
	{
		// A null argument or another type becomes null here and compares unequal. Otherwise
		// equality rests on allowOptionals and both fallbacks.
		UTF7Encoding that = (value instanceof UTF7Encoding) ? (UTF7Encoding)value : null;

		if (that != null)
		{
			return this.allowOptionals == that.allowOptionals
					&& (this.getEncoderFallback().equals(that.getEncoderFallback()))
					&& (this.getDecoderFallback().equals(that.getDecoderFallback()));
		}
		else
		{
			return false;
		}
	}

	/**
	 * Turns one undecodable byte into the char with the same value. remaining is -1 when idle, is
	 * 1 right after a fallback, and then counts down as chars are read.
	 */
	private static class UTF7DecoderFallbackBuffer extends DecoderFallbackBuffer
	{
		private char fallbackChar = '\0';

		// Number of fallback chars still to be returned
		private int remaining = -1;

		// Length of our FallbackChar
		private int fallbackLength;

		@Override
		public void reset()
		{
			this.remaining = -1;
		}

		@Override
		public int getRemaining()
		{
			// Never reports a negative count, although extra getNextChar calls keep pushing
			// remaining below zero.
			return this.remaining > 0 ? this.remaining : 0;
		}

		@Override
		public boolean fallback(byte[] bytesUnknown, int index)
		{
			if (bytesUnknown == null)
			{
				throw new ArgumentNullException("bytesUnknown");
			}

			// index may equal the array length.
			if (index < 0 || bytesUnknown.length < index)
			{
				throw new ArgumentOutOfRangeException("index");
			}

			// A fallback is still pending
			if (this.remaining >= 0)
			{
				// A value of 0 still counts as pending. After the char is read, a new fallback is
				// accepted only once getNextChar has returned '\0' or reset was called.
				throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Can't have recursive fallbacks");
			}

			// Exactly one unknown byte is expected
			if (bytesUnknown.length != 1)
			{
				throw new ArgumentException("[UTF7DecoderFallbackBuffer.Fallback] Only possible fallback case should be 1 unknown byte");
			}

			// Set our internal stuff
			this.fallbackChar = (char)(bytesUnknown[0] & 0xff);

			// The mask maps bytes 0x00..0xFF to U+0000..U+00FF, so 0xE9 becomes U+00E9. Byte 0
			// yields no chars: false is returned and the buffer stays idle at -1.
			if (this.fallbackChar == '\0')
			{
				return false;
			}

			// Set the remaining # of fallback chars to 1 and return TRUE
			this.remaining = 1;
			// This caps movePrevious, which can step back over the single char only.
			this.fallbackLength = 1;

			return true;
		}

		@Override
		public char getNextChar()
		{
			// Post-decrement: at 1 this returns the char and leaves 0, and at 0 it returns '\0'
			// and leaves -1, which ends the pending state.
			if (this.remaining-- > 0)
			{
				return this.fallbackChar;
			}

			return '\0';
		}

		@Override
		public boolean movePrevious()
		{
			// Steps back only while a fallback is active, so an idle buffer stays below zero.
			// Stepping from 1 to 2 still increments but returns false.
			if (this.remaining >= 0)
			{
				this.remaining++;
			}

			// Return true if things were remaining.
			return this.remaining >= 0 && this.remaining <= this.fallbackLength;
		}
	}

	private static class UTF7DecoderFallback extends DecoderFallback
	{
		@Override
		public int getMaxCharCount()
		{
			// Must match the buffer above, which yields at most one char per fallback.
			return 1;
		}

		@Override
		public DecoderFallbackBuffer createFallbackBuffer()
		{
			return new UTF7DecoderFallbackBuffer();
		}

		@Override
		public boolean equals(Object value)
		{
			// Instances hold no state, so any two of them behave the same.
			return value instanceof UTF7DecoderFallback;
		}

		@Override
		public int hashCode()
		{
			return UTF7DecoderFallback.class.hashCode();
		}
	}

	@SerializableAttribute
	private static class UTF7Decoder extends DelegatingDecoder
	{
		private UTF7Decoder(DecoderFallback fallback)
		{
			super(new Base64Decoder(fallback));
		}
	}

	@SerializableAttribute
	private static class UTF7Encoder extends DelegatingTranscoder
	{
		private UTF7Encoder(boolean allowOptional, EncoderFallback fallback)
		{
			super(new Base64Encoder(allowOptional, fallback));
		}
	}
}
