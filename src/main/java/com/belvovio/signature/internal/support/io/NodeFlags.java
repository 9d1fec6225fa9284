/*
 * Bit-flag constants that combine with bitwise OR. The static block registers them as a flagged
 * enum when the class loads, so combined values map to names. Single flags are 1, 2 and 4; zero
 * means no flag.
 */
package com.belvovio.signature.internal.support.io;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.shared.lib.core.system.Enum;

@FlagsAttribute
public final class NodeFlags extends Enum
{
	private static final class NodeFlagsConstants extends Enum.FlaggedEnum
	{
		public NodeFlagsConstants()
		{
			super(NodeFlags.class, Integer.class);
			addConstant("None", none);
			addConstant("Text", text);
			addConstant("SignificantWhitespace", significantWhitespace);
			addConstant("Whitespace", whitespace);
			addConstant("TextAndSignificant", textAndSignificant);
			addConstant("TextAndSignificantAndIgnorable", textAndSignificantAndIgnorable);
		}
	}

	static 
	{
		Enum.register(new NodeFlagsConstants());
	}

	private NodeFlags()
	{
	}

	public static final int none = 0;
	public static final int text = 1;
	public static final int significantWhitespace = 2;
	public static final int whitespace = 4;
	/**
	 * Combinations: 3 is text|significantWhitespace and 7 adds whitespace; test single bits with
	 * &, e.g. (7 & whitespace) != 0 is true.
	 */
	public static final int textAndSignificant = 3;
	public static final int textAndSignificantAndIgnorable = 7;
}
