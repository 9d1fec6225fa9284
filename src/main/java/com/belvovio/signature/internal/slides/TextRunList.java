package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// <summary>
/// List of TextRun characters.
/// </summary>
class TextRunList
{
	/// <summary>
	/// List of TextRun characters.
	/// </summary>
	private final List<TextRun2> characters = new List<TextRun2>();

	/// <summary>
	/// Gets full text.
	/// </summary>
	public final String getText()
	{
		// Runs are concatenated in order, so index i in this text is list index i only while there
		// is one run per character, before mergeToPortions.
		TextBuilder2 sb = new TextBuilder2();
		Iterator iterator = characters.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextRun2 ch = (TextRun2) iterator.next();
				sb.append(ch.getText());
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return sb.toString();
	}

	/// <summary>
	/// Converts paragraph text to a chain of characters.
	/// </summary>
	/// <param name="paragraph">Paragraph.</param>
	/// <returns>Text run chain instance.</returns>
	public static TextRunList fromParagraph(IParagraph paragraph)
	{
		if (paragraph == null)
		{
			throw new ArgumentNullException("paragraph");
		}

		TextRunList txr = new TextRunList();
		Iterator iterator = paragraph.getPortions().iterator();
		try
		{
			while (iterator.hasNext())
			{
				IPortion portion = (IPortion) iterator.next();
				// Each portion's text moves into per-character runs, and the portion in the
				// paragraph is left with empty text.
				txr.appendRun(fromPortion(portion));
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
		return txr;
	}

	private void appendRun(TextRunList txr)
	{
		this.characters.addRange(txr.characters);
	}

	/// <summary>
	/// Converts portion to a chain of characters.
	/// </summary>
	/// <param name="portion">Paragraph portion.</param>
	/// <returns>Text run chain instance.</returns>
	private static TextRunList fromPortion(IPortion portion)
	{
		TextRunList txr = new TextRunList();
		// portion.getText() is read on every pass, so the text must be cleared only after this
		// loop.
		for (int i = 0; i < portion.getText().length(); i++)
		{
			char c = portion.getText().charAt(i);
			txr.addCharacter(new TextRun2(portion, c));
		}
		// Each run still refers to the source portion for its formatting, and only the text is
		// emptied.
		txr.clearPortionText();
		return txr;
	}

	/// <summary>
	/// Clears all characters of TextPortion.
	/// </summary>
	private void clearPortionText()
	{
		Iterator iterator = this.characters.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextRun2 textRun = (TextRun2) iterator.next();
				textRun.getPortion().setText("");
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}

	private void addCharacter(TextRun2 character)
	{
		this.characters.addItem(character);
	}

	private void insertRun(int index, TextRunList characters)
	{
		this.characters.insertRange(index, characters.characters);
	}

	private void removeRange(int start, int count)
	{
		this.characters.removeRange(start, count);
	}

	/// <summary>
	/// Converts character list to portion list.
	/// </summary>
	/// <returns>Returns list of converted portions.</returns>
	private List<Portion> mergeToPortions()
	{
		List<Portion> portions = new List<Portion>();

		// Adjacent runs sharing the same Portion instance (by reference) merge into the earlier
		// run, and i-- keeps comparing against it. For example, runs a and b from P followed by c
		// from Q become two runs, ab and c. The list stays merged afterwards.
		for (int i = 1; i < this.characters.size(); i++)
		{
			if (this.characters.get_Item(i - 1).getPortion() == this.characters.get_Item(i).getPortion())
			{
				this.characters.get_Item(i - 1).appendText(this.characters.get_Item(i));
				this.characters.removeAt(i);
				i--;
			}
		}
		Iterator iterator = this.characters.iterator();
		try
		{
			while (iterator.hasNext())
			{
				TextRun2 c = (TextRun2) iterator.next();
				// Each merged run yields one portion through copyPortion.
				portions.addItem(c.copyPortion());
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}

		return portions;
	}

	/// <summary>
	/// Replaces first occurence of text to replace by specified new string value.
	/// </summary>
	/// <param name="find">String to find.</param>
	/// <param name="replace">String to replace.</param>
	/// <param name="fontData">Font data.</param>
	/// <returns>Return true if text replaced or false if text wasn't found.</returns>
	public final boolean replaceText(String find, String replace, PortionFormat fontData)
	{
		if (StringHelper.isNullOrEmpty(find))
		{
			throw new ArgumentException("String to find can not be null or empty", "find");
		}
		if (replace == null)
		{
			throw new ArgumentNullException("replace");
		}
		// A replacement equal to find is rejected, while an empty replacement just deletes the
		// match.
		if (StringHelper.equals(replace, find))
		{
			throw new ArgumentException("String to find can not be equal to string to replace");
		}

		// Only the first occurrence is replaced, and the text index is used as a list index.
		int matchIndex = StringHelper.indexOf(this.getText(), find);
		if (matchIndex < 0)
		{
			return false;
		}

		// With no format given, the format of the first matched character is used.
		fontData = fontData == null ? this.getFormat(matchIndex) : fontData;
		Portion portion = new Portion(replace);

		((PortionFormat)portion.getPortionFormat()).applyData((BasePortionFormat)TypeHelper.cast(fontData, PortionFormat.class));
		// Remove, then insert at the same index. For "abcdef" with find "cd" and replace "XYZ",
		// matchIndex is 2, two runs are removed and three inserted, giving "abXYZef".
		this.removeRange(matchIndex, find.length());
		// fromPortion also empties the new portion's text, and the runs carry it instead.
		this.insertRun(matchIndex, fromPortion(portion));
		return true;
	}

	/// <summary>
	/// Gets text data at specified index of the TextList.
	/// </summary>
	/// <param name="index">Character index.</param>
	/// <returns>Portion data at specified index.</returns>
	private PortionFormat getFormat(int index)
	{
		return TypeHelper.cast(this.characters.get_Item(index).getPortion().getPortionFormat(), PortionFormat.class);
	}

	/// <summary>
	/// Appends text data to paragraph.
	/// </summary>
	/// <param name="paragraph">Paragraph.</param>
	public final void applyTo(IParagraph paragraph)
	{
		if (paragraph == null)
		{
			throw new ArgumentNullException("paragraph");
		}

		// Portions are added after those already in the paragraph, and none are removed. This call
		// also merges the run list in place.
		Iterator iterator = this.mergeToPortions().iterator();
		try
		{
			while (iterator.hasNext())
			{
				Portion p = (Portion) iterator.next();
				paragraph.getPortions().add(p);
			}
		}
		finally
		{
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
			{
				((IDisposable)iterator).dispose();
			}
		}
	}
}
