package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.EscapeDecoder;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.engine.shared.common.formats.errors.DocumentInfoContext;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

/**
 * Helper methods for the byte/bit convertions
 * 
 */
public final class ByteUtils 
{
	public static AsciiEncoding defaultCodec = AsciiEncoding.getInstance();
	
	/**
	 * Writes the low size bytes of value, least significant first. A negative int is sign-extended
	 * first.
	 */
	public static void writeBytes(ColorSpace2 stream, int value, int size)
	{
		stream.write(longToBytes(value, size), 0, size);
	}
	
	
	/**
	 * Converts Long to array of byte[]
	 * @param value
	 * @param count
	 * @return
	 */
	public static byte[] longToBytes(long value, int count)
	{
		// Little-endian: 0x0102 with count 3 gives {0x02, 0x01, 0x00}. Bytes past the eighth
		// repeat the sign: 0xFF for negative values, 0 otherwise.
		byte[] buffer = new byte[count];
		for (int index = 0; index < count; index++)
		{
			buffer[index] = (byte) (value & 0xFF);
			value >>= 8;
		}
		return buffer;
	}
	
	/**
	 * Reads the required number of bytes from the stream
	 * @param stream Source stream
	 * @param bytesCount Bytes count
	 * @return
	 */
	public static byte[] readBytes(ColorSpace2 stream, int bytesCount)
	{
		// A single read call must return every byte. Fewer bytes throw rather than returning a
		// partial buffer.
		byte[] buffer = new byte[bytesCount];
		if (stream.read(buffer, 0, buffer.length) != buffer.length)
			throw new DocumentInfoContext(StringUtils.format("Cannot read {0} bytes from the stream.", new Object[] { TypeUtils.box(bytesCount) }));

		return buffer;
	}
	
	public static String decodeString(byte[] input, int offset, int size, CharsetOptions charsetOptions, CodePage defaultCodePage)
	{
		// Clips size to the bytes left after offset: length 6, offset 2 and size 10 copy 4 bytes.
		// An offset past the end makes size negative, and the allocation throws.
		size = MathHelper.min(size, input.length - offset);
		byte[] shortData = new byte[size];
		SystemArray.copy(input, offset, shortData, 0, shortData.length);
		String text = null;

        // Without options, every code page is the default and the flags are 0.
        if (charsetOptions != null)
            text = EscapeDecoder.decode(shortData, charsetOptions.getCodePage(), defaultCodePage, charsetOptions.getFallbackCodePage(), charsetOptions.getFlags(), charsetOptions.isEnabled());
        else
        	text = EscapeDecoder.decode(shortData, CodePage.Default, CodePage.Default, CodePage.Default, 0, true);
        // защита на тот случай, если декодер вращения выдал нам лишнего
        int reallyNeededLength = StringUtils.indexOf(text, '\0');
        // Example: the bytes A, B, 0, 0 decode to "AB".
        if (reallyNeededLength >= 0)
            text = StringUtils.substring(text, 0, reallyNeededLength);

        return text;
	}
	
	/**
	 * Encodes the character strings to array of byte[]
	 * @param value
	 * @param charsetOptions
	 * @return
	 */
	public static byte[] encodeString(String value, CharsetOptions charsetOptions)
	{
		return encodeString(value, charsetOptions, CodePage.Default);
	}
	
	public static byte[] encodeString(String value, CharsetOptions charsetOptions, CodePage defaultCodePage)
    {
        byte[] data;
        if (charsetOptions != null)
            data = EscapeDecoder.getEncoding(charsetOptions.getCodePage(), defaultCodePage, charsetOptions.getFallbackCodePage(), charsetOptions.getFlags()).getBytes(value);
        else
            data = EscapeDecoder.getEncoding(CodePage.Default, CodePage.Default, CodePage.Default, 0).getBytes(value);
        return data;
    }

    /**
     * charsetOptions is ignored; the encoding is always ASCII.
     */
    public static byte[] encodeDefault(String value, CharsetOptions charsetOptions)
    {
        return AsciiEncoding.getInstance().getBytes(value);
    }
	
	/**
	 * Converts short to array of byte[]
	 * @param value
	 * @return
	 */
	public static byte[] shortToBytes(short value)
	{
		// The stream is built over data, so the written bytes reach the caller through this array,
		// not through toArray.
		byte[] data = new byte[2];
		MemoryStream2 ms = new MemoryStream2(data, true);
		try
		{
			new BinaryWriter(ms).writeShort(value);
		}
		finally
		{
			if (ms != null) 
				ms.dispose();
		}

		return data;
	}
	
	/**
	 * Converts integer to array of byte[]
	 * @param value
	 * @return
	 */
	public static byte[] intToBytes(int value)
	{
		byte[] data = new byte[4];
		MemoryStream2 ms = new MemoryStream2(data, true);
		try
		{
			new BinaryWriter(ms).writeInt(value);
		}
		finally
		{
			if (ms != null) 
				ms.dispose();
		}
		return data;
	}
	
	/**
	 * Converts double to array of byte[]
	 * @param value
	 * @return
	 */
	public static byte[] doubleToBytes(double value)
	{
		MemoryStream2 stream = new MemoryStream2();
		try
		{
			new BinaryWriter(stream).writeDouble(value);
			return stream.toArray();
		}
		finally
		{
			if (stream != null) 
				stream.dispose();
		}
	}
	
	/**
	 * Converts long to array of byte[]
	 * @param number
	 * @return
	 */
	public static byte[] toBytes(long number)
	{
        MemoryStream2 memoryStream = new MemoryStream2();
        BinaryWriter binaryWriter = new BinaryWriter(memoryStream);
        try
        {
            binaryWriter.writeLong(number);
            // Flushes before toArray so that buffered bytes are included.
            binaryWriter.flush();
            return memoryStream.toArray();
        }
        finally
        {
        	if (binaryWriter != null)
        		binaryWriter.dispose();
        }
	}
	
	/**
	 * Writes long value to the stream
	 * @param output
	 * @param value
	 */
	public static void writeLong(long value, ColorSpace2 output)
    {
        // Byte order here follows BinaryWriter, whereas writeBytes orders bytes itself.
        byte[] arr = toBytes(value);
        output.write(arr, 0, arr.length);
    }
	
	/**
	 * Reads the byte starting at the specific bit offset 
	 * @param source Source bit array
	 * @param bitPosition Bit offset
	 * @return
	 */
	public static byte readBit(BitArray2 source, long bitPosition)
	{
		// Assembles the eight bits starting at bitPosition; the first bit becomes the most
		// significant. Unlike readByteAt, it does not stop at the end of the array.
		byte ret = 0;
		int offset = 0;
		int index = 7;
		for (; index >= 0; index--, offset++)
		{
			if (source.get(bitPosition + offset))
				{ ret = (byte) (ret & 0xff | (0x01 << index) & 0xff); }
		}

		return ret;
	}
	
	/**
	 * Converts the byte to bit array
	 * @param source
	 * @return
	 */
	public static BitArray2 toBits(byte source)
	{
		// The most significant bit goes to index 0, so 0x80 sets only bit 0.
		int value = source & 0xff;
		BitArray2 array = new BitArray2(8L);
		int index = 7;
		for (int offset = 0; index >= 0; index--, offset++)
		{
			array.set(offset, (value & 0xff & (0x01 << index)) == 0 ? false : true);
		}

		return array;
	}
	
	/**
	 * Reads the byte by bit position 
	 * @param source Source bit array
	 * @param bitPosition Bit position
	 * @return
	 */
	public static byte readByteAt(BitArray2 source, long bitPosition)
	{
		byte ret = 0;
		int offset = 0;

		for (int index = 7; index >= 0; index--, offset++)
		{
			// Bits past the end count as 0, so a trailing partial byte is padded at its low end.
			// For example, remaining bits 1, 0, 1 give 0xA0.
			if (bitPosition + offset >= source.getLength() )
				break;

			if (source.get(bitPosition + offset))
				ret = (byte)(ret & 0xFF | (0x01 << index) & 0xFF);
		}

		return ret;
	}
	
	/**
	 * Reads the byte array by bit position
	 * @param source Source bit array
	 * @param bitPosition Bit position
	 * @param length Requested length
	 * @return
	 */
	public static byte[] readBytes(BitArray2 source, long bitPosition, int length)
	
	{
		// bitPosition need not be byte-aligned; each byte takes the next 8 consecutive bits.
		byte[] ret = new byte[length];
		for (int count = 0; count < length; count++)
		{
			ret[count] = readBit(source, bitPosition);
			bitPosition += 8;
		}

		return ret;
	}
	
	/**
	 * Converts byte array to bit array
	 * @param src
	 * @return
	 */
	public static BitArray2 fromBytes(byte[] src)
	{
		// The multiplication is done in int before widening, so it holds only for arrays under
		// 2^28 bytes.
		long totalBits = src.length * 8;
		BitArray2 ret = new BitArray2((int)totalBits);
		int offset = 0;

		for (byte num : src)
		{
			int index = 7;
			for (; index >= 0; index--)
			{
				ret.set(offset++, (num & 0xff & (0x01 << index)) == 0 ? false : true);
			}
		}

		return ret;
	}
	
	/**
	 * Converts bit array to byte array
	 * @param source
	 * @param offsetBits
	 * @return
	 */
	public static byte[] toByteArray(BitArray2 source, long offsetBits)
	{
		// Rounds up, so 13 bits give 2 bytes. The count ignores offsetBits, so a nonzero offset
		// reads past the end, and readByteAt pads those bytes with zeros.
		long length = source.getLength() / 8;

		if (source.getLength() % 8l != 0)
			length++;

		byte[] bytes = new byte[(int)length];

		for (int count = 0; count < length; count++)
		{
			bytes[count] = readByteAt(source, offsetBits);
			offsetBits += 8;
		}

		return bytes;
	}
	
	/**
	 * Converts byte array to bit array
	 * @param source
	 * @param startIndex
	 * @param count
	 * @return
	 */
	public static BitArray2 toBitArray(byte[] source, int startIndex, Integer count)
	{
		// A null count uses source.length.
		if (null == count)
			count = new Integer(source.length);

		// Byte indices become bit indices in long arithmetic, so large arrays don't overflow int.
		long startBitIndex = startIndex * 8L;
		long countBits = count.intValue() * 8L;
		return new BitArray2(source, startBitIndex, countBits, true);
	}
	
	public static byte[] hexToBytes(String value)
	{
		// Expects two uppercase hex digits per byte, with one separator character between bytes.
		// For example, "0A-FF" has length 5, (5 + 1) / 3 = 2, and gives {0x0A, 0xFF}. Only
		// uppercase digits are recognised.
		byte[] data = new byte[(value.length() + 1) / 3];
		for (int i = 0; i < data.length; i++)
		{
			data[i] = (byte)(StringUtils.indexOf("0123456789ABCDEF", value.charAt(i * 3)) * 16 + StringUtils.indexOf("0123456789ABCDEF", value.charAt(i * 3 + 1)));
		}
		return data;
	}
	
}
