/*
 * An ordered list of Font2 words forming one line, with helpers that concatenate the text and
 * measure widths using each word's brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

import java.util.ArrayList;
import java.util.List;

public class TextLine2
{
	///#region Properties

	private List<Font2> words = new ArrayList<Font2>();
	public List<Font2> getWords()
	{
		return words;
	}

	///#endregion

	@Override
	public String toString()
	{
		TextBuilder2 builder = new TextBuilder2();
		for (Object word : getWords())
		{
			builder.append(word.toString());
		}
		return builder.toString();
	}

	/**
	 * Words without a brush are skipped. Each other word adds its measured width plus its text
	 * length times its size: "abc" measured at 30 with size 2 adds 36.
	 */
	public float measureWidth()
	{
		float width = 0;
		for (Font2 word : words)
		{
			if (word.getBrush() == null)
			{
				continue;
			}

			if (word.getText().length() > 0)
			{
				width += word.getBrush().measureString(word.getText());
			}
			width += word.getText().length() * word.getSize();
		}

		return width;
	}

	public float getTrailingSpaceWidth()
	{
		// Returns the width of a space in the last word's font. It needs a non-empty list and a
		// brush on that last word.
		Font2 word = words.get(words.size() - 1);

		return word.getBrush().getMetrics().measureChar((char) 0x20, word.getBrush().getFont());
	}

	/**
	 * Adds up whole words until it meets a space. For the words "ab" and "cd ef" it returns
	 * width("ab") + width("cd"). A first word that starts with a space adds nothing, and counting
	 * goes on. A later word that starts with a space ends the sum there.
	 */
	public float measureFirstWordWidth()
	{
		float width = 0;
		for (int i = 0; i < words.size(); i++)
		{
			Font2 word = words.get(i);
			int index = StringHelper.indexOf(word.getText(), (char) 0x20);
			if (index != -1)
			{
				if (index != 0)
				{
					return width + word.getBrush().measureString(StringHelper.substring(word.getText(), 0, index));
				}

				if (i != 0)
				{
					return width;
				}
			}
			else
			{
				width += word.getBrush().measureString(word.getText());
			}
		}

		return width;
	}
}
