/*
 * Holds one piece of text for markup output and writes it with entity escaping. isValid stays
 * false until validate runs with atStart set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class EscapedText extends MarkupNode
{
	private String text;

	EscapedText(String text)
	{
		StringUtil2.hasText(text);
		this.text = text;
	}

	@Override
	final void appendEscaped(StringBuilder output, NamespaceScopes nsScopes)
	{
		// Only these four characters are replaced by entities. For example "a<b&c" becomes
		// "a&lt;b&amp;c"; every other character is copied unchanged.
		for (int i = 0; i < text.length(); i++)
		{
			switch (text.charAt(i))
			{
				case '<':
					ObjectUtil.append(output, "&lt;");
					break;
				case '>':
					ObjectUtil.append(output, "&gt;");
					break;
				case '&':
					ObjectUtil.append(output, "&amp;");
					break;
				case '\u00A0':
					ObjectUtil.append(output, "&#xa0;");
					break;
				default:
					output.append(text.charAt(i));
					break;
			}
		}
	}

	private boolean valid;

	@Override
	final boolean isLeaf()
	{
		return false;
	}

	@Override
	final boolean isValid()
	{
		return this.valid;
	}

	final String getText()
	{
		return this.text;
	}

	@Override
	protected final boolean validate(boolean atStart, boolean strict)
	{
		// Calls without atStart change nothing and still report success.
		if (!atStart)
		{
			return true;
		}
		// Strict mode marks the node valid outright. Non-strict mode marks it valid only when
		// WordStyleMapper finds visible characters in the text.
		if (strict)
		{
			StringUtil2.hasText(text);
			this.valid = true;
		}
		else
		{
			this.valid = WordStyleMapper.hasVisibleChars(text, true);
		}
		return true;
	}
}
