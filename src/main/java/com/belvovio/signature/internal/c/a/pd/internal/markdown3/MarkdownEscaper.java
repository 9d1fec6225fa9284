package com.belvovio.signature.internal.c.a.pd.internal.markdown3;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * Backslash-escapes Markdown punctuation and turns angle brackets into entities, so "a_b<c"
 * becomes "a\_b&lt;c". An empty string gives an empty string.
 */
public class MarkdownEscaper implements Escaper
{
	@Override
	public final String escape(String str)
	{
		TextBuilder2 result = new TextBuilder2();
		for (int i = 0; i < str.length(); i++)
		{
			switch (str.charAt(i))
			{
				case '|':
				case '\\':
				case '`':
				case '_':
				case '*':
				case '[':
				case ']':
				case '!':
				case '#':
				case '=':
				case '-':
				case '~':
					result.append('\\');
				    result.append(str.charAt(i));
					break;
				case '<':
					result.append("&lt;");
					break;
				case '>':
					result.append("&gt;");
					break;
				default:
					result.append(str.charAt(i));
					break;
			}
		}
		return result.toString();
	}
}
