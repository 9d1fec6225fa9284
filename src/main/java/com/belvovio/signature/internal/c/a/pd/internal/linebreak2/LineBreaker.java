/*
 * Classifies each character in turn and reports what may happen between it and the one before,
 * keeping the previous character's class and whether spaces came between. Callers feed characters
 * one at a time through nextAction and call reset to start a new run. Results come from
 * LineBreakTable.actionFor, adjusted for spaces and for classes that are settled before the table
 * is consulted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebreak2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

/**
 * Determines line break opportunities between consecutive characters.
 */
public class LineBreaker
{
	public static final byte DIRECT_BREAK = 0;
	public static final byte INDIRECT_BREAK = 1;
	public static final byte PROHIBITED = 2;
	public static final byte EXPLICIT_BREAK = 3;
	public static final byte COMBINING_INDIRECT = 4;
	public static final byte COMBINING_PROHIBITED = 5;
	/**
	 * -1 means no character has been seen since reset.
	 */
	private byte lastClass;
	/**
	 * Set by a class-33 character and consumed by the next character of another class.
	 */
	private boolean pendingMark;
	public LineBreaker()
	{
		reset();
	}

	public static boolean isIdeographic(char ch)
	{
		int lbc = CharUtil.getLineBreakClass(ch);
		// True only for line-break classes 20 through 24.
		return lbc == 20 || lbc == 21 || lbc == 22 || lbc == 23 || lbc == 24;
	}

	public void reset()
	{
		lastClass = (byte)-1;
		pendingMark = false;
	}

	public byte nextAction(char ch)
	{
		byte cls = LineBreakTable.classOf(ch);
		switch (cls)
		{
			case 0:
			case 1:
			case 32:
			case 36:
				cls = 2;
				break;
			case 31:
				switch (CharUtil.getLineBreakClass(ch))
				{
					case 5:
					case 6:
						cls = 9;
						break;
					default:
						cls = 2;
						break;
				}
				break;
		}
		switch(lastClass)
		{
			// First character after reset: a 9 is stored as 2 and no table lookup happens.
			case -1:
				lastClass = cls;
				if (TypeConverter.toInt(Byte.valueOf(lastClass), 6) == TypeConverter.toInt(Byte.valueOf((byte)9), 6))
					lastClass = 2;
				return COMBINING_INDIRECT;
			case 6:
			case 23:
			case 24:
				// reset also clears pendingMark, so spaces seen after one of these classes are
				// dropped.
				reset();
				lastClass = cls;
				return COMBINING_PROHIBITED;
			case 11:
				if (TypeConverter.toInt(Byte.valueOf(cls), 6) != TypeConverter.toInt(Byte.valueOf((byte)23), 6))
				{
					reset();
					lastClass = cls;
					return COMBINING_PROHIBITED;
				}
				break;
		}
		switch (cls)
		{
			case 6:
			case 11:
			case 23:
			case 24:
				lastClass = cls;
				return COMBINING_INDIRECT;
			case 33:
				// remember the space and decide at the next character
				pendingMark = true;
				// lastClass stays on the character before the space. So in X, space, Y, the lookup
				// for Y pairs X with Y and hasSpace is true.
				return COMBINING_INDIRECT;
		}
		boolean hasSpace = pendingMark;
		pendingMark = false;
		byte action = LineBreakTable.actionFor(TypeConverter.toInt(Byte.valueOf(lastClass), 6), TypeConverter.toInt(Byte.valueOf(cls), 6));
		if (hasSpace && TypeConverter.toInt(Byte.valueOf(lastClass), 6) == 26 && TypeConverter.toInt(Byte.valueOf(cls), 6) == 19)
		{
			action = INDIRECT_BREAK;
		}
		switch (action)
		{
			case DIRECT_BREAK:
			case COMBINING_INDIRECT:
				lastClass = cls;
				return action;
			case INDIRECT_BREAK:
				lastClass = cls;
				// Without a preceding space, an indirect break is reported as COMBINING_INDIRECT.
				return hasSpace ? INDIRECT_BREAK : COMBINING_INDIRECT;
			case PROHIBITED:
				if (hasSpace)
				{
					lastClass = cls;
					return PROHIBITED;
				}
				// lastClass is left unchanged here, so the next character is paired with the
				// earlier class.
				return COMBINING_INDIRECT;
			case EXPLICIT_BREAK:
				if (hasSpace)
				{
					lastClass = cls;
				}
				return EXPLICIT_BREAK;
		}
		// Any other table value is returned as is, without updating lastClass.
		return action;
	}
}
