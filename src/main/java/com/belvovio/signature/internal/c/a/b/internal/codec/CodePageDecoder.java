/*
 * Turns an ECI number and a byte payload into text by choosing a character encoding for that
 * number and decoding all the bytes with it. A String payload is first narrowed to bytes, then
 * both overloads share one switch that picks a code page, a big-endian Unicode decoder or UTF-8.
 * Numbers outside the switch still produce text: Latin-1 decoded content wrapped in an unknown-ECI
 * marker.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec;

import com.belvovio.signature.internal.vendor.barcode.engine.internal.ms.System.Text.Encoding;
import com.belvovio.signature.internal.vendor.barcode.engine.internal.arrayutil.EciUtils;

/**
 * Character set encoding and code page conversion functions.
 */
public class CodePageDecoder
{
	/**
	 * Each char keeps only its low 8 bits, so this suits strings that already hold one byte per
	 * char.
	 */
	public static String decode(int eci, String src)
	{
		return decode(eci, toBytes(src));
	}

	/**
	 * Several ECI numbers share an encoding, for example 1, 3 and 16 all use iso-8859-1, and 0 and
	 * 2 both use IBM437. Numbers with no case, such as 14 or 19, go to the default branch.
	 */
	public static String decode(int eci, byte[] src)
	{
		String retval = "";
		switch (eci)
		{
			case 0:
				retval = decodeWithEncoding(437, "IBM437 ", src);
				break;
			case 1:
				retval = decodeWithEncoding(28591, "iso-8859-1", src);
				break;
			case 2:
				retval = decodeWithEncoding(437, "IBM437 ", src);
				break;
			case 3:
				retval = decodeWithEncoding(28591, "iso-8859-1", src);
				break;
			case 4:
				retval = decodeWithEncoding(28592, "iso-8859-2", src);
				break;
			case 5:
				retval = decodeWithEncoding(28593, "iso-8859-3", src);
				break;
			case 6:
				retval = decodeWithEncoding(28594, "iso-8859-4", src);
				break;
			case 7:
				retval = decodeWithEncoding(28595, "iso-8859-5", src);
				break;
			case 8:
				retval = decodeWithEncoding(28596, "iso-8859-6", src);
				break;
			case 9:
				retval = decodeWithEncoding(28597, "iso-8859-7", src);
				break;
			case 10:
				retval = decodeWithEncoding(28598, "iso-8859-8", src);
				break;
			case 11:
				retval = decodeWithEncoding(28599, "iso-8859-9", src);
				break;
			case 12:
				retval = decodeWithEncoding(28594, "iso-8859-4", src);
				break;
			case 13:
				retval = decodeWithEncoding(28601, "iso-8859-11", src);
				break;
			case 15:
				retval = decodeWithEncoding(28603, "iso-8859-13", src);
				break;
			case 16:
				retval = decodeWithEncoding(28591, "iso-8859-1", src);
				break;
			case 17:
				retval = decodeWithEncoding(28605, "iso-8859-15", src);
				break;
			case 18:
				retval = decodeWithEncoding(28593, "iso-8859-3", src);
				break;
			case 20:
				retval = decodeWithEncoding(932, "shift_jis", src);
				break;
			case 21:
				retval = decodeWithEncoding(1250, "windows-1250", src);
				break;
			case 22:
				retval = decodeWithEncoding(1251, "windows-1251", src);
				break;
			case 23:
				retval = decodeWithEncoding(1252, "windows-1252", src);
				break;
			case 24:
				retval = decodeWithEncoding(1256, "windows-1256", src);
				break;
			case 25:
				retval = decodeUnicodeBE(src);
				break;
			case 26:
				retval = decodeUtf8(src);
				break;
			case 27:
				retval = decodeWithEncoding(20127, "us-ascii", src);
				break;
			case 28:
				retval = decodeWithEncoding(950, "big5", src);
				break;
			case 29:
				retval = decodeWithEncoding(54936, "GB18030", src);
				break;
			case 30:
				retval = decodeWithEncoding(51949, "euc-kr", src);
				break;
			case 170:
				retval = decodeWithEncoding(20127, "us-ascii", src);
				break;
			// Unlisted numbers still return text rather than failing, so callers can see which ECI
			// was not recognised.
			default:
				retval = decodeUnknown(eci, src);
				break;
		}

		return retval;
	}

	/**
	 * Truncating cast: 'A' (0x41) stays 0x41, but a char such as 0x0141 also becomes 0x41, because
	 * the high byte is dropped.
	 */
	protected static byte[] toBytes(String src)
	{
		byte[] dst = new byte[src.length()];
		for (int i = 0; i < src.length(); i++)
		{
			dst[i] = (byte)src.charAt(i);
		}

		return dst;
	}

	/**
	 * The marker holds the ECI formatted with "D6", and the body is decoded as Latin-1 so that
	 * every byte still maps to one char.
	 */
	protected static String decodeUnknown(int eci, byte[] src)
	{
		StringBuilder decoded = new StringBuilder();
		decoded.append("<UNKNOWNECI:" + EciUtils.toStringWithFormat(eci, "D6") + ">");
		decoded.append(decodeWithEncoding(28591, "iso-8859-1", src));
		decoded.append("</UNKNOWNECI>");

		return decoded.toString();
	}

	/**
	 * Only the numeric code page picks the decoder, and the whole array from offset 0 is decoded.
	 */
	protected static String decodeWithEncoding(int codepage, String bestEncodingCodeName, byte[] src)
	{
		Encoding encoding = Encoding.getEncoding(codepage);
		String strResult = encoding.getString( src, 0, src.length );
		return strResult;
	}

	protected static String decodeUnicodeBE(byte[] src)
	{
		return Encoding.getBigEndianUnicode().getString(src, 0, src.length);
	}

	protected static String decodeUtf8(byte[] src)
	{
		return Encoding.getUTF8().getString(src, 0, src.length);
	}
}
