/*
 * Encodes and decodes strings in byte arrays, where a flag byte selects one byte or two bytes per
 * character. Readers that take an int[] position use its single element as a cursor and leave it
 * just past what they consumed, so calls can be chained over a record. The one-byte form keeps the
 * even-indexed byte of each two-byte unit and needs the odd one to be zero. Decoding reverses this
 * by putting each byte back in an even slot with a zero after it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.ByteConverter;
import com.belvovio.signature.internal.shapes4.runtime.core.StringUtil;

/**
 * Reads and writes strings stored either compressed (one byte per char) or as UTF-16.
 */
class BiffStrings
{

	/**
	 * Counts one flag byte plus the body, with no length field: "abc" gives 4 when compressible
	 * and 7 when not, and null gives 0.
	 */
	static int sizeOf ( String text )
	{
		return text == null ? 0 : ( isLatin1(text) ? text.length() + 1 : text.length() * 2 + 1 );
	}

	static boolean isLatin1 ( String text )
	{
		boolean result = true;
		if(StringUtil.isNullOrEmpty(text))
		{
			return result;
		}
		// A string is compressible only when every odd-indexed byte of its two-byte encoding is
		// zero; null or empty text counts as compressible.
		byte[] bytes = Encoding.getUnicode().getBytes(text);

		for(int i = 0; i < bytes.length / 2; ++i)
		{
			if(bytes[i * 2 + 1] != 0)
			{
				return false;
			}
		}

		return result;
	}

	/**
	 * Expects the flag byte at the cursor, with 0 meaning one byte per character, followed by the
	 * body; length counts characters. For length 3 the cursor moves 4 bytes when compressed and 7
	 * when not.
	 */
	static String readString ( byte[] data, int[] position, int length )
	{
		boolean compressed = data[position[0]] == 0;
		++position[0];
		int offset = position[0];
		String result = decodeString(data, offset, compressed, length);
		position[0] += length;
		if(! compressed)
		{
			position[0] += length;
		}

		return result;
	}

	static String decodeString ( byte[] data, int offset, boolean compressed, int length )
	{
		String result = null;
		if(! compressed)
		{
			result = Encoding.getUnicode().getString(data, offset, length * 2);
		}
		else
		{
			byte[] expanded = new byte[2 * length];

			for(int i = 0; i < length; ++i)
			{
				expanded[2 * i] = data[offset + i];
			}

			result = Encoding.getUnicode().getString(expanded, 0, expanded.length);
		}

		return result;
	}

	/**
	 * Decodes like decodeString but stops at limit. A compressed body at offset 10 with length 8
	 * and limit 14 yields 4 characters, and an offset already past limit yields an empty string.
	 */
	static String decodeStringLimit ( byte[] data, int offset, boolean compressed, int length, int limit )
	{
		String result = null;
		if(! compressed)
		{
			int byteCount = length * 2;
			if(offset + byteCount > limit)
			{
				byteCount = limit - offset;
			}

			result = Encoding.getUnicode().getString(data, offset, byteCount);
		}
		else
		{
			if(offset + length > limit)
			{
				if(offset > limit)
				{
					return "";
				}

				length = limit - offset;
			}

			byte[] expanded = new byte[2 * length];

			for(int i = 0; i < length; ++i)
			{
				expanded[2 * i] = data[offset + i];
			}

			result = Encoding.getUnicode().getString(expanded, 0, expanded.length);
		}

		return result;
	}

	/**
	 * The layout is a two-byte unsigned character count, then a flag byte where 1 means two bytes
	 * per character, then the body at offset+3.
	 */
	static String readShortString ( byte[] data, int offset )
	{
		int length = ByteConverter.toInt16(data, offset) & '\uffff';
		String result = null;
		int end;
		if(data[offset + 2] == 1)
		{
			result = Encoding.getUnicode().getString(data, offset + 3, length * 2);
			end = offset + 3 + length * 2;
		}
		else
		{
			byte[] expanded = new byte[2 * length];

			for(int i = 0; i < length; ++i)
			{
				expanded[2 * i] = data[offset + 3 + i];
			}

			result = Encoding.getUnicode().getString(expanded, 0, expanded.length);
			end = offset + 3 + length;
		}

		return result;
	}

	static String readPrefixedString ( byte[] data, int[] position )
	{
		int length = ByteConverter.toInt16(data, position[0]) & '\uffff';
		// A zero count still skips the count and its flag byte, so the cursor moves 3 and null is
		// returned.
		if(length == 0)
		{
			position[0] += 3;
			return null;
		}
		else
		{
			String result = null;
			if(data[position[0] + 2] == 1)
			{
				result = Encoding.getUnicode().getString(data, position[0] + 3, length * 2);
				position[0] += 3 + length * 2;
			}
			else
			{
				byte[] expanded = new byte[2 * length];

				for(int i = 0; i < length; ++i)
				{
					expanded[2 * i] = data[position[0] + 3 + i];
				}

				result = Encoding.getUnicode().getString(expanded, 0, expanded.length);
				position[0] += 3 + length;
			}

			return result;
		}
	}

	static String readStringLimit ( byte[] data, int[] position, int length, int limit )
	{
		int offset = position[0];
		boolean compressed = data[offset] == 0;
		++offset;
		String result = decodeStringLimit(data, offset, compressed, length, limit);
		// The cursor moves by the full declared length even when decodeStringLimit clipped the
		// text at limit, which keeps it aligned with the fields that follow.
		offset += length;
		if(! compressed)
		{
			offset += length;
		}

		position[0] = offset;
		return result;
	}

	static String readPrefixedStringSafe ( byte[] data, int[] position )
	{
		int offset = position[0];
		int length = ByteConverter.toInt16(data, offset) & '\uffff';
		if(length == 0)
		{
			offset += 3;
			position[0] = offset;
			return null;
		}
		else
		{
			String result = null;
			int end;
			if(data[offset + 2] == 1)
			{
				result = Encoding.getUnicode().getString(data, offset + 3, length * 2);
				end = offset + 3 + length * 2;
			}
			else
			{
				// When a one-byte body would run past the array, the cursor is parked at the
				// array's end and null is returned rather than reading beyond it.
				if(offset + 3 + length > data.length)
				{
					position[0] = data.length;
					return null;
				}

				byte[] expanded = new byte[2 * length];

				for(int i = 0; i < length; ++i)
				{
					expanded[2 * i] = data[offset + 3 + i];
				}

				result = Encoding.getUnicode().getString(expanded, 0, expanded.length);
				end = offset + 3 + length;
			}

			position[0] = end;
			return result;
		}
	}

	/**
	 * Returns null for null or empty text, the full two-byte encoding when any character needs it,
	 * and one byte per character otherwise. Callers tell the two forms apart by comparing the
	 * array length with text.length().
	 */
	static byte[] compactBytes ( String text )
	{
		if(StringUtil.isNullOrEmpty(text))
		{
			return null;
		}
		else
		{
			byte[] bytes = Encoding.getUnicode().getBytes(text);

			int i;
			for(i = 0; i < bytes.length / 2; ++i)
			{
				if(bytes[i * 2 + 1] != 0)
				{
					return bytes;
				}
			}

			byte[] compact = new byte[bytes.length / 2];

			for(i = 0; i < bytes.length / 2; ++i)
			{
				compact[i] = bytes[i * 2];
			}

			return compact;
		}
	}

	static byte[] toCompactBytes ( char[] chars, int offset, int count )
	{
		if(count < 1)
		{
			return null;
		}
		else
		{
			byte[] bytes = Encoding.getUnicode().getBytes(chars, offset, count);

			int i;
			for(i = 0; i < bytes.length / 2; ++i)
			{
				if(bytes[i * 2 + 1] != 0)
				{
					return bytes;
				}
			}

			byte[] compact = new byte[bytes.length / 2];

			for(i = 0; i < bytes.length / 2; ++i)
			{
				compact[i] = bytes[i * 2];
			}

			return compact;
		}
	}

	static String decodeUnicodeBytes ( byte[] data, int offset, int length )
	{
		byte[] expanded = new byte[2 * length];

		for(int i = 0; i < length; ++i)
		{
			expanded[2 * i] = data[offset + i];
		}

		return Encoding.getUnicode().getString(expanded);
	}

	static int writeString ( byte[] data, int offset, String text )
	{
		int written;
		if(StringUtil.isNullOrEmpty(text))
		{
			data[offset] = 0;
			data[offset + 1] = 0;
			data[offset + 2] = 0;
			written = 3;
		}
		else
		{
			byte[] compact = compactBytes(text);
			System.arraycopy(ByteConverter.getBytes((short) text.length()), 0, data, offset, 2);
			offset += 2;
			// A compressed body has one byte per character, so equal lengths mean flag 0; "ab"
			// writes the count, flag 0 and two bytes, 5 in all.
			boolean isCompressed = compact.length == text.length();
			data[offset++] = isCompressed ? (byte) 0 : (byte) 1;
			System.arraycopy(compact, 0, data, offset, compact.length);
			written = 3 + compact.length;
		}

		return written;
	}

	static int writeString ( byte[] data, int offset, byte[] encoded, String text )
	{
		int written;
		// For empty text nothing is written, yet 3 is returned, so the caller's offset still moves
		// past a count and a flag.
		if(text.length() == 0)
		{
			written = 3;
		}
		else
		{
			System.arraycopy(ByteConverter.getBytes((short) text.length()), 0, data, offset, 2);
			offset += 2;
			boolean isCompressed = encoded.length == text.length();
			data[offset++] = isCompressed ? (byte) 0 : (byte) 1;
			System.arraycopy(encoded, 0, data, offset, encoded.length);
			written = 3 + encoded.length;
		}

		return written;
	}

	/**
	 * Writes only the flag and the body, with no count; null or empty text becomes a single 0 flag
	 * byte.
	 */
	static int writeCompactString ( byte[] data, int offset, String text )
	{
		byte[] compact = compactBytes(text);
		if(compact == null)
		{
			data[offset] = 0;
			return 1;
		}
		else
		{
			boolean isCompressed = compact.length == text.length();
			data[offset++] = isCompressed ? (byte) 0 : (byte) 1;
			System.arraycopy(compact, 0, data, offset, compact.length);
			return 1 + compact.length;
		}
	}

	static int writeString ( byte[] data, int[] position, String text )
	{
		int written = 0;
		// Null is marked by two 0xFF bytes in place of the count. A zero count cannot mark it,
		// because empty text writes count 0 followed by a 0 flag.
		if(text == null)
		{
			data[position[0]++] = -1;
			data[position[0]++] = -1;
			written = 2;
		}
		else
		{
			System.arraycopy(ByteConverter.getBytes((short) text.length()), 0, data, position[0], 2);
			position[0] += 2;
			int body = writeCompactString(data, position[0], text);
			position[0] += body;
			written = 2 + body;
		}

		return written;
	}
}
