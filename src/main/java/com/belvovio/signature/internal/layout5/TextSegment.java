/*
 * A run of characters tied to a target position, where offset counts bytes: one per character, or
 * two when the target is unicode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;

final class TextSegment
{
	//region Private Field
	private char[] chars;
	private TargetRef target;
	private int offset;
	//endregion

	//region Constructor
	TextSegment(char[] chars, TargetRef target, int offset)
	{
		this.chars = chars;
		this.target = target;
		this.offset = offset;
	}

	TextSegment(TextSegment source, int start, int finish, boolean eol)
	{
		// Copies characters start through finish-1; with eol, a carriage return (13) is appended
		// after them. A unicode source at offset 100 with start 3 gives offset 106 and a target
		// index 3 higher.
		int size = finish - start;
		int alloc = eol ? size + 1 : size;
		int symbolWidth = source.target.getTarget().unicode ? 2 : 1;
		this.chars = new char[alloc];
		if (eol)
		{
			this.chars[size] = 13;
		}

		ArrayUtil2.copy(source.chars, start, this.chars, 0, size);
		this.target = new TargetRef(source.target.getTarget(), source.target.getIndex() + start);
		this.offset = source.offset + start * symbolWidth;
	}
	//endregion

	final int toCharPosition(int byteOffset)
	{
		SpanInfo span = target.getTarget().getSpanInfo();
		return span.getBaseOffset() + target.getIndex() + byteOffset;
	}

	final int toByteOffset(int charOffset)
	{
		// Offset 10, non-unicode, charOffset 4 gives 14.
		int symbolWidth = target.getTarget().unicode ? 2 : 1;
		return offset + charOffset * symbolWidth;
	}

	//region Property
	final char[] getChars()
	{
		return chars;
	}

	final TargetRef getTarget()
	{
		return target;
	}

	final boolean isUnicode()
	{
		return target.getTarget().unicode;
	}
	//endregion

	final char lastChar()
	{
		// Throws on an empty segment.
		return chars[chars.length - 1];
	}
}
