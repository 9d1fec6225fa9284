package com.belvovio.signature.internal.c.a.pd.internal.tokens4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Character source over a char array. It tracks line and column and keeps a stack of reusable
 * saved positions (marks).
 */
public class TextReader implements CharSource
{
	protected int length;
	protected java.lang.String text;

	public char[] chars;
	public int position = 0;
	public int line = 1;
	public int column = 0;
	public int markDepth = 0;
	protected int lastMark;
	public IGenericList<Object> marks;

	protected TextReader()
	{
	}

	public TextReader(java.lang.String data)
	{
		this.chars = StringHelper.toCharArray(data);
		this.length = data.length();
	}

	/**
	 * Only the first length chars of data are read. The array is used as given.
	 */
	public TextReader(char[] data, int length)
	{
		this.chars = data;
		this.length = length;
	}

	/** 
	 Gets the current line number.
	*/
	@Override
	public int getLine()
	{
		return line;
	}
	@Override
	public void setLine(int value)
	{
		line = value;
	}

	/** 
	 Gets the current column number.
	*/
	@Override
	public int getColumn()
	{
		return column;
	}
	@Override
	public void setColumn(int value)
	{
		column = value;
	}

	/** 
	 Resets the reader to the beginning.
	*/
	public void reset()
	{
		position = 0;
		line = 1;
		column = 0;
		markDepth = 0;
	}

	/** 
	 Advances the reader to the next character.
	*/
	@Override
	public void advance()
	{
		// At the end of input this does nothing. The column counts up and resets to 0 after a
		// newline, so the char after '\n' is at column 1 of the next line.
		if (position < length)
		{
			column++;
			if (chars[position] == '\n')
			{
				line++;
				column = 0;
			}
			position++;
		}
	}

	/** 
	 Peeks the character at the specified relative position.
	 @param relative The position, relative to the current one.
	 @return The character itself, otherwise -1
	*/
	@Override
	public int peek(int relative)
	{
		// Offsets are one-based because negatives are shifted by one. peek(1) is the char at
		// position, peek(2) is the next one, and peek(-1) is the previous one. At position 5,
		// peek(1) reads chars[5] and peek(-1) reads chars[4]. Out of range gives -1, and 0 gives
		// 0.
		if (relative == 0)
		{
			return (char)0;
		}
		if (relative < 0)
		{
			// Check that we have not jumped beyond the strings start
			relative++;
			if (position + relative - 1 < 0)
			{
				return -1;
			}
		}
		if (position + relative - 1 >= length)
		{
			return -1;
		}
		return (char)chars[position + relative - 1];
	}

	/** 
	 Same as peek.
	 @param relative The position, relative to the current one.
	 @return The character itself, otherwise -1
	*/
	@Override
	public int peekAhead(int relative)
	{
		return peek(relative);
	}

	/** 
	 Gets the current absolute position.
	*/
	@Override
	public int getPosition()
	{
		return position;
	}

	/** 
	 Gets the length of the string.
	*/
	@Override
	public int getLength()
	{
		return length;
	}

	/** 
	 Marks the current location and returns the id of the mark.
	*/
	@Override
	public int mark()
	{
		ScanState state;
		// Slot 0 holds null, so mark ids start at 1 and a mark id equals its depth.
		if (marks == null)
		{
			marks = new GenericList<Object>();
			marks.addItem(null);
		}
		markDepth++;
		// ScanState objects left above the current depth by earlier rewinds are reused, not
		// reallocated.
		if (markDepth >= marks.size())
		{
			state = new ScanState();
			marks.addItem(state);
		}
		else
		{
			state = (ScanState)marks.get_Item(markDepth);
		}
		state.position = position;
		state.line = line;
		state.column = column;
		return lastMark = markDepth;
	}

	/** 
	 Rewinds to the location saved by the specified mark.
	 @param markId The ID to rewind to.
	*/
	@Override
	public void rewind(int markId)
	{
		ScanState state = (ScanState)marks.get_Item(markId);
		// Seek runs before line and column are restored. A forward seek recomputes them and a
		// backward one leaves them stale; the saved values override both.
		seek(state.position);
		this.line = state.line;
		this.column = state.column;
		setMarkDepth(markId);
	}

	/** 
	 Rewinds to the last mark again.
	*/
	@Override
	public void rewindToLastMark()
	{
		rewind(lastMark);
	}

	/** 
	 Releases the specified mark and all marks above it.
	 @param value The mark to release.
	*/
	@Override
	public void setMarkDepth(int value)
	{
		// Depth ends at value - 1, so the given mark is released as well. Mark ids 1 to value-1
		// stay valid.
		markDepth = value;
		markDepth--;
	}

	/** 
	 Sets the position to the specified value.
	 @param value The new position to set.
	*/
	@Override
	public void seek(int value)
	{
		// If we seek to an earlier position, just set the position.
		if (value <= position)
		{
			// Line and column are not recomputed on a backward move, so callers restore them.
			position = value;
		}
		else //Otherwise we need to move the reader forwards
		{
			while (position < value)
			{
				advance();
			}
		}
	}

	/** 
	 Gets the substring starting at the from index and going to the to index.
	 @param from The character index to start from.
	 @param to The last character index to include.
	 @return The String from the source between the two positions.
	*/
	@Override
	public java.lang.String substring(int from, int to)
	{
		// Both ends are inclusive: substring(2, 4) returns 3 chars.
		return StringHelper.fromChars(chars, from, to - from + 1);
	}

	@Override
	public java.lang.String getText()
	{
		return text;
	}
	public void setText(java.lang.String value)
	{
		text = value;
	}
}
