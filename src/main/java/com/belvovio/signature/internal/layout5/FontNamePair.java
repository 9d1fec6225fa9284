/*
 * Reads two zero-terminated font names from a shared string block and trims them. Each name is
 * located through an integer offset stored in a font data record.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class FontNamePair
{
	private String fontName;
	private String altFontName;

	private FontNamePair(String name, String altName)
	{
		this.fontName = name;
		this.altFontName = altName;
	}

	static FontNamePair create(byte[] data, byte[] strings, TextEncoding decoder)
	{
		// If either array is missing, no pair is created at all.
		if (data == null || strings == null)
		{
			return null;
		}

		String name = StringHelper.trim(readFontName(data, strings, 104, decoder));
		String altName = StringHelper.trim(readFontName(data, strings, 96, decoder));
		// readFontName adds 8 to the given offset, so the string located via byte 104 becomes the
		// alternate name and the string located via byte 112 becomes the font name.
		return new FontNamePair(altName, name);
	}

	final String getFontName()
	{
		return this.fontName;
	}

	final String getAltFontName()
	{
		return this.altFontName;
	}

	// reads a zero-terminated string whose start offset is stored in the font data
	private static String readFontName(byte[] fontData, byte[] strings, int offset, TextEncoding decoder)
	{
		int start = ObjectUtil.readInt(fontData, offset + 8);
		int end = start;

		// The scan stops at the first zero byte or at the end of the block, so an unterminated
		// final name still decodes.
		while (end < strings.length && strings[end] != 0)
		{
			++end;
		}

		return decoder.decode(strings, start, end - start);
	}
}
