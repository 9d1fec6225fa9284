package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.c.a.i.internal.regex.RegexUtils;
import com.belvovio.signature.internal.c.a.i.internal.text.StringFactory;

class ByteArrays
{
	public static String bytesToString(byte[] bytes)
	{
		return RegexUtils.replace(RegexUtils.replace(TextEncoding.getDefault().getString(bytes).replace("\u0000", "\\0"), "(?<=[^\\r])[\\n]", "\r\n"), "[\\r](?=[^\\n])", "\r\n");
	}

	public static String bytesToLatin1(byte[] bytes)
	{
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			chars[i] = ((char)(bytes[i] & 0xFF));
		}
		return StringFactory.create(chars);
	}
	
	public static byte[] stringToBytes(String string)
	{
		byte[] bytes = new  byte[string.length()];
		for (int i = 0; i < string.length(); i++)
		{
			bytes[i] = (byte)string.charAt(i);
		}
		return bytes;
	}

	public static boolean sequenceMatches(byte[] array, byte[] target)
	{
		if (array.length != target.length)
		{
			return false;
		}
		for (int i = 0; i < array.length; i++)
		{
			if (matchesAt(array, i, target))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean containsSequence(byte[] array, byte[] target)
	{
		for (int i = 0; i < array.length; i++)
		{
			if (matchesAt(array, i, target))
			{
				return true;
			}
		}
		return false;
	}
	
	public static boolean matchesAt(byte[] array, int index, byte[] target)
	{
		if (index + target.length > array.length)
		{
			return false;
		}
		for (int i = index; i < index + target.length; i++)
		{
			if (array[i] != target[i - index])
			{
				return false;
			}
		}
		return true;
	}
}
