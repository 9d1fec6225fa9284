package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

/**
 * One RTF token. The raw stream holds the name bytes followed by size parameter bytes, and
 * textBuilder holds the decoded text.
 */
final class RtfAttribute
{
	private int type;
	private MemoryStream2 stream = new MemoryStream2();
	private int size;
	private String cachedName;
	private int cachedInt;
	private boolean intParsed;
	private StringBuilder nameBuilder = new StringBuilder();
	private StringBuilder textBuilder = new StringBuilder();
	private boolean pending;
	private byte[] data;

	RtfAttribute()
	{
	}

	RtfAttribute(int type)
	{
		this.type = type;
	}

	/**
	 Gets the type of an attribute.
	*/
	final int getType()
	{
		return type;
	}

	/**
	 Gets the length of the raw attribute bytes.
	*/
	final int getLength() throws Exception
	{
		return (int) stream.length();
	}

	/**
	 Gets attribute size.
	*/
	final int getSize()
	{
		return size;
	}
	/**
	 Sets attribute size.
	*/
	final void setSize(int size)
	{
		this.size = size;
	}

	/**
	 Gets attribute data.
	*/
	final byte[] getData()
	{
		return data;
	}
	/**
	 Sets attribute data.
	*/
	final void setData(byte[] value)
	{
		data = value;
	}

	/**
	 Clears attribute cache.
	*/
	final void clearCache()
	{
		// Only the name cache and the pending flag are cleared; a parsed integer stays cached
		// until reset.
		cachedName = null;
		boolean tempVar = false;
		this.pending = tempVar;
	}

	final void reset(int type) throws Exception
	{
		this.type = type;
		stream.setLength(0);
		size = 0;
		cachedName = null;
		intParsed = false;
		cachedInt = 0;
		textBuilder.setLength(0);
		data = null;
		boolean tempVar = false;
		this.pending = tempVar;
	}

	/**
	 Writes the byte to the attribute.
	*/
	final void writeByte(int bt) throws Exception
	{
		stream.writeByte((byte) bt);
	}

	/**
	 Gets the name of an attribute.
	*/
	final String getName() throws Exception
	{
		// 1: named attribute.
		if (type != 1)
		{
			return "";
		}
		if (cachedName != null)
		{
			return cachedName;
		}
		stream.seek(0);
		nameBuilder.setLength(0);
		// The name is every byte except the trailing size parameter bytes: a stream of "fs24" with
		// size 2 gives "fs".
		int length = (int) stream.length() - size;
		for (int i = 0; i < length; i++)
		{
			// Each byte becomes one char, matching setName, which keeps only the low byte of each
			// char.
			nameBuilder.append((char) stream.readByte());
		}
		cachedName = nameBuilder.toString();
		return cachedName;
	}

	final byte[] getTextBytes()
	{
		return StringUtil2.toBytes(textBuilder.toString());
	}

	/**
	 Gets substring bytes of an attribute as a byte array.
	*/
	final byte[] getBytes(int start, int length)
	{
		return StringUtil2.toBytes(substringText(start, length));
	}

	final int readIntAt(int offset)
	{
		return ObjectUtil.readInt32(getBytes(offset, 8), 0);
	}

	/**
	 Returns false only when the size is one and the last byte is the digit zero.
	*/
	final boolean isNotZeroDigit() throws Exception
	{
		if (this.size == 1)
		{
			// Moves the stream position to the end.
			stream.seek(stream.length() - 1);
			int bt;
			if ((bt = stream.readByte()) != '0')
			{
				return true;
			}
			return false;
		}
		return true;
	}

	final String trimTrailingSemicolon()
	{
		String s = textBuilder.toString();
		// Removes exactly one trailing semicolon.
		return endsWithSemicolon() ? s.substring(0,0+(s.length() - 1)) : s;
	}

	final boolean isSemicolon()
	{
		return ";".equals(textBuilder.toString());
	}

	final boolean isNamed()
	{
		return type == 1;
	}

	final boolean endsWithSemicolon()
	{
		return StringUtil.endsWith(textBuilder.toString(), ";", StringComparison.ORDINAL);
	}

	final int getTextLength()
	{
		return textBuilder.length();
	}

	/**
	 Sets an attribute as a single char.
	*/
	final void setSingleChar(char ch) throws Exception
	{
		reset(4);
		assignChar(ch);
	}

	/**
	 Sets the attribute name.
	*/
	final void setName(String name) throws Exception
	{
		reset(1);
		for (int i = 0; i < name.length(); i++)
		{
			stream.writeByte((byte) name.charAt(i));
		}
	}

	final void readEncoded(TextEncoding enc) throws Exception
	{
		assignText(enc.decode(stream.toArray()));
	}

	final void append(String text)
	{
		ObjectUtil.append(textBuilder, text);
	}

	private void assignChar(char ch)
	{
		textBuilder.setLength(0);
		textBuilder.append(ch);
	}

	/**
	 Sets attribute text.
	*/
	private void assignText(String value)
	{
		textBuilder.setLength(0);
		ObjectUtil.append(textBuilder, value);
	}

	final String getText()
	{
		return textBuilder.toString();
	}

	/**
	 * Throws when index + length runs past the text, for example in readIntAt with fewer than 8
	 * chars left.
	 */
	private String substringText(int index, int length)
	{
		return textBuilder.substring(index, index + length);
	}

	/**
	 Parses the last size bytes of the attribute as an integer, stopping at a dot. The result is cached.
	*/
	final int parseInt() throws Exception
	{
		if (intParsed)
		{
			return cachedInt;
		}
		// Marked as parsed before parsing, so later calls return this value even after more bytes
		// are written, until reset.
		intParsed = true;
		cachedInt = 0;
		if (size == 0)
		{
			return cachedInt;
		}
		stream.seek(stream.length() - size);
		boolean negative = false;
		int bt;
		int length;
		if ((bt = stream.readByte()) == '-')
		{
			negative = true;
			length = size - 1;
		}
		else
		{
			length = size;
			// Steps back so the first byte is read as a digit.
			stream.seek(stream.getPosition() - 1);
		}

		// Example: "-12" with size 3 gives -12, and "3.5" gives 3, because reading stops at the
		// dot.
		while (--length >= 0)
		{
			bt = stream.readByte();
			if (bt == '.')
			{
				break;
			}
			int c = bt - '0';

			// Stops before the multiply could pass the int range and keeps the digits read so far.
			if (cachedInt > 214748364) // max int/10
			{
				break;
			}
			cachedInt = cachedInt * 10;

			if (cachedInt + c > 2147483647)
			{
				break;
			}
			cachedInt += c;
		}
		if (negative)
		{
			cachedInt = -cachedInt;
		}
		return cachedInt;
	}

	final boolean isPending()
	{
		return pending;
	}
	final void setPending(boolean value)
	{
		pending = value;
	}
}
