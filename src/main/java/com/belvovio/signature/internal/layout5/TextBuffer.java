package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TextBuffer
{
	private StringBuilder buffer;

	TextBuffer()
	{
		buffer = new StringBuilder();
	}

	TextBuffer(String text)
	{
		buffer = new StringBuilder(text);
	}

	final void clear()
	{
		buffer.setLength(0);
	}

	final void append(TextBuffer other)
	{
		ObjectUtil.appendBuilder(buffer, other.buffer);
	}

	final void removeLeadingNewline()
	{
		if (buffer.length() > 0 && buffer.charAt(0) == '\n')
			buffer.delete(0, 1);
	}

	final boolean hasNonWhitespace()
	{
		for (int i = 0; i < buffer.length(); i++)
		{
			if (!WordStyleMapper.isWhitespace(buffer.charAt(i)))
				return true;
		}
		return false;
	}

	/**
	 * Returns true if buffer contains characters other than NUL that are not whitespace.
	 */
	final boolean hasNonWhitespaceExceptNul()
	{
		for (int i = 0; i < buffer.length(); i++)
		{
			char ch = buffer.charAt(i);
			if (ch == '\0')
				continue;
			if (!WordStyleMapper.isWhitespace(ch))
				return true;
		}
		return false;
	}

	final void trimLeadingWhitespace()
	{
		int leading = leadingWhitespaceCount();
		if (leading > 0)
			buffer.delete(0, leading);
	}

	final void removeNulls()
	{
		ObjectUtil.replaceAll(buffer, "\u0000", (String) null);
	}

	final void replaceNulls()
	{
		ObjectUtil.replaceAll(buffer, "\u0000", "\uFFFD");
	}

	final String takeLeadingWhitespace()
	{
		int leading = leadingWhitespaceCount();
		if (leading > 0)
		{
			char[] chars = new char[leading];
			buffer.getChars(0, leading + 0, chars, 0);
			return new String(chars);
		}
		else
			return "";
	}

	final String keepWhitespace()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buffer.length(); i++)
		{
			char ch = buffer.charAt(i);
			if (WordStyleMapper.isWhitespace(ch))
				sb.append(ch);
		}
		return sb.toString();
	}

	final String getText()
	{
		return buffer.toString();
	}

	final boolean isEmpty()
	{
		return buffer.length() == 0;
	}

	private int leadingWhitespaceCount()
	{
		int i = 0;
		while (i < buffer.length() && WordStyleMapper.isWhitespace(buffer.charAt(i)))
			i++;

		return i;
	}
}
