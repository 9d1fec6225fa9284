/*
 * Defines the four writing modes as fixed CssValue instances, each pairing a name with a numeric
 * code, and finds them by either one. applyTo writes a mode's set of StyleValue roles into a
 * WritingModeState. isHorizontal classifies a mode by its code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntegerExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public class WritingMode extends CssValue
{
	public static WritingMode LR_TB = new WritingMode(0);
	public static WritingMode RL_TB = new WritingMode(1);
	public static WritingMode TB_LR = new WritingMode(2);
	public static WritingMode TB_RL = new WritingMode(3);
	private static WritingMode[] VALUES = new WritingMode[]{LR_TB, RL_TB, TB_LR, TB_RL};
	/**
	 * Name and code are taken from parallel inline arrays at the same index, so index 0 yields
	 * lr-tb with code 79. The arrays are local, so building the static instances doesn't depend on
	 * VALUES, which is assigned after them.
	 */
	private WritingMode(int idx)
	{
		super(new String[]{"lr-tb", "rl-tb", "tb-lr", "tb-rl"}[idx], new int[]{79, 121, 205, 140}[idx]);
	}

	public static WritingMode fromName(String name)
	{
		// Both sides are lowercased, so "LR-TB" finds LR_TB; if nothing matches,
		// ArgumentException3 is thrown with the input in the message.
		for (int i = 0; i < VALUES.length; i++)
		{
			if (StringExtensions.equals(StringExtensions.toLowerCase(VALUES[i].getName()), StringExtensions.toLowerCase(name)))
				return VALUES[i];
		}
		throw new ArgumentException3(StringExtensions.concat(new String[]{"Illegal writing mode: ", name}));
	}

	public static WritingMode fromCode(int code)
	{
		// Throws ArgumentException3 when no instance carries the code.
		for (int i = 0; i < VALUES.length; i++)
		{
			if (VALUES[i].getCode() == code)
				return VALUES[i];
		}
		throw new ArgumentException3(StringExtensions.concat(new String[]{"Illegal writing mode: ", IntegerExtensions.toString(code)}));
	}

	public void applyTo(WritingModeState state)
	{
		StyleValue start;
		StyleValue end;
		StyleValue before;
		StyleValue after;
		StyleValue strength;
		// The default branch serves code 79 and any code not listed. All five roles are set on
		// state before setWritingMode records this mode.
		switch (getCode())
		{
			case 121:
				start = StyleValue.END;
				end = StyleValue.BEFORE;
				before = StyleValue.END;
				after = StyleValue.BEFORE;
				strength = StyleValue.AFTER;
				break;
			case 140:
				start = StyleValue.BEFORE;
				end = StyleValue.END;
				before = StyleValue.BEFORE;
				after = StyleValue.END;
				strength = StyleValue.START;
				break;
			case 205:
				start = StyleValue.BEFORE;
				end = StyleValue.START;
				before = StyleValue.BEFORE;
				after = StyleValue.START;
				strength = StyleValue.END;
				break;
			default:
				start = StyleValue.START;
				end = StyleValue.BEFORE;
				before = StyleValue.START;
				after = StyleValue.BEFORE;
				strength = StyleValue.AFTER;
				break;
		}
		state.setStart(start);
		state.setEnd(end);
		state.setBefore(before);
		state.setAfter(after);
		state.setOuter(strength);
		state.setWritingMode(this);
	}

	public boolean isHorizontal()
	{
		// Codes 79 and 121, and any unlisted code, count as horizontal; only 140 and 205 return
		// false.
		switch (getCode())
		{
			case 79:
			case 121:
				return true;
			case 140:
			case 205:
				return false;
			default:
				return true;
		}
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
