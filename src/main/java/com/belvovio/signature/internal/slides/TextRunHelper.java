/*
 * Reads per-character level bytes of a text line and cuts runs of linked character nodes into
 * segments that share spacing, script kind, capitalization and direction. createSegment grows a
 * segment from begin_ref until canJoinRuns refuses and stretches it over trailing odd levels. It
 * then drops single whitespace characters and returns the raw, joined and direction-aware strings.
 * begin_ref is advanced to the segment end.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.internal.cssparse.TextSegmentHelper;
import com.belvovio.signature.internal.slides.ms.System.CharHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.SystemArray;

class TextRunHelper
{
	/**
	 * The index is the node value's byte plus the node's int index into the line's level buffer.
	 */
	public static byte getByteAt(ValueNode node, TextLine current)
	{
		int index = node.getValue().getByteValue() + node.getIntIndex();
		byte[] levels = current.getLevels();
		// Positions past the level buffer read as 0
		if (index < levels.length)
		{
			return levels[index];
		}
		return 0;
	}


	public static boolean hasBitOneAt(ValueNode node, TextLine current)
	{
		return hasBitOne(getByteAt(node, current));
	}


	/**
	 * Tests bit 0; for example, 0x05 gives true and 0x04 gives false.
	 */
	public static boolean hasBitOne(byte value)
	{
		return (value & 0xff & (1 << 0)) != 0;
	}


	public static boolean hasBitTwoAt(ValueNode node, TextLine current)
	{
		return hasBitTwo(getByteAt(node, current));
	}


	public static boolean hasBitTwo(byte value)
	{
		return (value & 0xff & (1 << 1)) != 0;
	}


	/**
	 * Takes bits 4 and 5 as a two-bit level; for example, byte 0x35 gives 3 and 0xE1 gives 2.
	 */
	public static byte getLevelAt(ValueNode node, TextLine current)
	{
		return (byte)((getByteAt(node, current) & 0xff) >> 4 & 0xff & ((1 << 0) | (1 << 1)));
	}


	/**
	 * Collects characters from begin up to but not including end; equal nodes give an empty
	 * string.
	 */
	public static String getTextBetween(ValueNode begin, ValueNode end)
	{
		if (begin.isSameAs(end))
		{
			return "";
		}

		List<Character> s = new List<Character>();
		while (begin.isBefore(end))
		{
			s.addItem(begin.getCharValue());

			begin = begin.getNext();
		}
		return StringHelper.fromChars(PptHelper.toCharArray(s));
	}


	/**
	 * begin_ref is an in/out slot; an empty range returns an empty segment and leaves it unmoved.
	 */
	public static ValidatedString createSegment(TextLine current, ValueNode[] begin_ref, ValueNode end, FontMetricsInfo firstFontInfo)
	{
		if (begin_ref[0].isSameAs(end))
		{
			return new ValidatedString("", firstFontInfo);
		}

		ValueNode firstValueNode = begin_ref[0];
		ValueNode next, previous, next2;
		next = null;
		ValueNode begin = begin_ref[0];

		do
		{
			// A combining character is taken together with the node after it, so the step advances
			// two nodes.
			if (TextSegmentHelper.isCombining(begin.getCharValue()))
			{
				next = begin.getNext();
				begin = next.getNext();
			}
			else
			{
				next = begin;
				begin = begin.getNext();
			}

		}
		while (canJoinRuns(current, next, begin, begin_ref[0], end, firstFontInfo));

		// Extend the segment over a trailing run of odd levels
		previous = begin.getPrevious();
		byte level = getLevelAt(previous, current);
		if ((level & 0xff) != 0 && (level & 0xff & (1 << 0)) != 0)
		{
			next2 = previous;
			while (true)
			{
				next2 = next2.getNext();
				level = getLevelAt(next2, current);
				if (!((level & 0xff & (1 << 0)) != 0))
				{
					break;
				}
			}
			// The new end lies just after the first node whose level is even.
			begin = next2.getNext();
		}

		List<Character> s = new List<Character>();
		while (!begin_ref[0].isSameAs(begin))
		{
			char ch = begin_ref[0].getCharValue();
			// A non-surrogate whitespace character is dropped and the next character is taken
			// unchecked, so "a b" yields "ab" but two spaces keep one. Reaching the end while
			// skipping stops collection.
			if (TextSegmentHelper.isWhiteSpace(ch) && !TextSegmentHelper.isSurrogate(begin_ref[0].getCharValue()))
			{
				begin_ref[0] = begin_ref[0].getNext();
				if (begin_ref[0].isSameAs(begin))
				{
					break;
				}
				ch = begin_ref[0].getCharValue();
			}

			s.addItem(ch);
			begin_ref[0] = begin_ref[0].getNext();
		}

		char[] word = PptHelper.toCharArray(s);
		IGenericList<Byte> buffer = SystemArray.toList(SystemArray.wrap(current.getLevels()));

		String sourceWord = StringHelper.fromChars(word);
		String processedWord = TextSegmentHelper.joinChars(word, word.length, buffer, firstValueNode.getValue().getByteValue() + firstValueNode.getIntIndex());
		// Direction comes from bit 0 of the first node's level byte.
		boolean R2L = (((Byte)buffer.get_Item(firstValueNode.getValue().getByteValue() + firstValueNode.getIntIndex())).byteValue() & 0xff & (1 << 0)) != 0;
		String finalWord = TextSegmentHelper.joinCharsDirected(StringHelper.replaceSpaces(sourceWord), word.length, R2L);

		return new ValidatedString(sourceWord, processedWord, finalWord, firstFontInfo);
	}


	/**
	 * Returns a copy of the segment; the advanced begin position is not passed back to the caller.
	 */
	public static ValidatedString createSegmentFrom(TextLine current, ValueNode begin, ValueNode end, FontMetricsInfo firstFontInfo)
	{
		ValueNode[] begin_ref = new ValueNode[]{begin};

		ValueNode tmp1;
		ValidatedString tmp2;
		tmp2 = createSegment(current, begin_ref, end, firstFontInfo).copy();
		tmp1 = begin_ref[0];
		return tmp2;
	}


	/**
	 * A node joins only before the end, with the first node's spacing, a matching kind and
	 * direction, and an untrimmed font.
	 */
	private static boolean canJoinRuns(TextLine line, ValueNode previous, ValueNode begin, ValueNode firstNode, ValueNode endNode, FontMetricsInfo firstFontInfo)
	{
		if (!begin.isBefore(endNode))
		{
			return false;
		}

		if (begin.getValue().format.getSpacing() != firstNode.getValue().format.getSpacing())
		{
			return false;
		}

		// Kind 4 also accepts a zero-width joiner or a format character.
		boolean canJoinSpan = TextSegmentHelper.getKind(begin.getIntValue()) == firstFontInfo.getKind() || (firstFontInfo.getKind() == 4 && (begin.getCharValue() == '\u200d' || TextSegmentHelper.isFormat(begin.getCharValue())));
		boolean canJoinCaps = true;
		// Without all caps, capitalization never blocks a join; with it, the previous and current
		// characters must agree on being lowercase letters.
		if (!firstFontInfo.isAllCaps())
		{
			canJoinCaps = firstFontInfo.isAllCaps() && firstFontInfo.isSmallCaps() != CharHelper.isUpper(begin.getCharValue()) ? false : true;
		}
		else
		{
			char ch = previous.getCharValue();
			canJoinCaps = (CharHelper.isLetter(ch) && CharHelper.isLowerCase(ch)) == (CharHelper.isLetter(begin.getCharValue()) && CharHelper.isLowerCase(begin.getCharValue()));
		}

		// Bit 0 of the candidate's level byte must match the font's right-to-left flag.
		boolean canJoinBidi = (hasBitOneAt(begin, line) == firstFontInfo.isRightToLeft());

		return canJoinSpan && canJoinCaps && canJoinBidi && !firstFontInfo.isTrimmed();
	}
}
