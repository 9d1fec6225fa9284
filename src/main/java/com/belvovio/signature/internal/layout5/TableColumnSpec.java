/*
 * Parses and lays out one cell of a Markdown table's delimiter row, bounded by pipe characters.
 * acceptValue runs parse and keeps the cell only when it has trailing text, or has inner text
 * alongside leading text. hasSeparator then checks the inner text and records the alignment.
 * layoutItem and getAlignment both consult the enclosing TableRow found with findFirstOfType(20).
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// Holds a single column definition within a table header separator (e.g. ":---:")
final class TableColumnSpec extends TextFormatter
{
	// Fields
	private int alignment = 1;

	// Methods
@Override
final void  layoutItem(MarkdownWordWriter generator) throws Exception
	{
		TableRow row = (TableRow) this.findFirstOfType((byte) 20);
		// Cells whose index is at or beyond the row's column count are not laid out.
		if (this.getIndex() >= row.getColumnsCount())
			return;
		super.layoutItem(generator);
	}

@Override
final boolean  acceptValue(java.lang.String materialColumn, int edi)
	{
		if (!parse(materialColumn, edi))
			return false;
		if ((this.getLeading().length() == 0) && (this.getTrailing().length() == 0))
			return false;
		if ((this.getLeading().length() != 0) && (this.getInnerText().length() == 0) && (this.getTrailing().length() == 0))
			return false;
		// Accepted inner text is appended to the lines list.
		ListUtil.add(this.getLines(), this.getInnerText());
		return true;
	}

@Override
final boolean  appendToken(TextNode3 token)
	{
		// Only token types 1 to 5 are passed to the base class; any other type is refused.
		switch (token.getType())
		{
			case (byte) 1:
			case (byte) 2:
			case (byte) 3:
			case (byte) 4:
			case (byte) 5:
				return super.appendToken(token);
			default:
				return false;
		}
	}

final boolean  hasSeparator()
	{
		boolean result = false;
		java.lang.String text = StringUtil.normalize(this.getInnerText());
		// Needs at least one dash, and fails on any other character or on a colon that is not at
		// either end. For example, "-x-" and "-:-" return false, and "::" returns false for lack
		// of a dash although it still changes the alignment.
		for (int i = 0; i < text.length(); i++)
		{
			switch (text.charAt(i))
			{
				case '-':
					result = true;
					break;
				case ':':
					// Alignment starts at 1. A leading colon sets 0; a trailing colon then gives 1
					// if a leading colon was seen, or 2 otherwise. So ":---:" gives 1, ":---"
					// gives 0, "---:" gives 2 and "---" keeps 1.
					if (i == 0)
						this.alignment = 0;
					else if (i == (text.length() - 1))
						this.alignment = this.alignment == 0 ? 1 : 2;
					else
						return false;
					break;
				default:
					return false;
			}

		}
		return result;
	}

	// Properties
@Override
final int  getLength()
	{
		// Trailing text adds at most one character to the length, whatever its actual size.
		return this.getPrefix().length() + this.getLeading().length() + this.getInnerText().length() + Math.min(this.getTrailing().length(), 1);
	}

@Override
final byte  getKind()
	{
		return 18;
	}

@Override
final int  getPriority()
	{
		return 2;
	}

final int  getAlignment()
	{
		TableColumnSpec column;
		TableRow row;
		// Starting at this cell, repeatedly moves to the row cell at the same index while an
		// enclosing row exists and the index is within its column count, then returns the
		// alignment of the last cell reached.
		for (column = this; ((row = (TableRow) column.findFirstOfType((byte) 20)) != null) && (column.getIndex() < row.getColumnsCount()); column = (TableColumnSpec) row.getCells().itemAt(column.getIndex()));
		return column.alignment;
	}

	// Implementation
@Override
protected final boolean  isDelimiter(char refChar)
	{
		if (refChar == '|')
			return true;
		return false;
	}

@Override
protected final java.lang.String  getLeadingText(java.lang.String refStr, int pos)
	{
		return "";
	}

@Override
protected final int  getMinimumCount()
	{
		return 1;
	}

@Override
protected final boolean  supportsTrailingNode()
	{
		return true;
	}

@Override
protected final java.lang.String  extractDelimitedPart(java.lang.String value, int begin, int end)
	{
		int i;
		// Skips to the first pipe at or after begin and returns the text from that pipe through
		// end inclusive, or an empty string when begin to end holds no pipe; for example, "a|b"
		// with begin 0 and end 2 gives "|b".
		for (i = begin; (i <= end) && !this.isDelimiter(value.charAt(i)); i++);
			// empty
		if (i > end)
			return "";
		return value.substring(i, i + (end - i + 1));
	}
}
