package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

// <summary> Holds nine chained text formats plus a trailing one that the first format inherits from. </summary>
public class BorderSet
{
	/**
	 * Always exactly nine formats. get accepts only 0 to 8 and throws outside that range.
	 */
	private TextFormat[] sides = new TextFormat[9];
	private TextFormat trailing;

	public BorderSet()
	{
		for (int i = 0; i < sides.length; i++)
		{
			sides[i] = new TextFormat();
			sides[i].setLevel(i);
			// Level i is chained to level i-1, and its paragraph properties are copied from it at
			// construction time.
			if (i > 0)
			{
				sides[i].setPrevious(sides[i - 1]);
				sides[i].getParagraphProps().copyFrom(sides[i - 1].getParagraphProps());
			}
		}

		// The trailing format is created after the loop. When sides[1] through sides[8] copied
		// their predecessors, sides[0] had not yet taken the trailing format's properties.
		trailing = new TextFormat();
		sides[0].setPrevious(trailing);
		// Only sides[0] receives the trailing format's paragraph properties here; higher levels
		// keep what they copied in the loop.
		sides[0].getParagraphProps().copyFrom(trailing.getParagraphProps());
	}

	public TextFormat get(int i)
	{
		return sides[i];
	}

	public TextFormat getTrailing()
	{
		return trailing;
	}

	// <summary> Gets the first text format. </summary>
	public TextFormat first()
	{
		return sides[0];
	}

	// <summary> Gets the second text format. </summary>
	public TextFormat second()
	{
		return sides[1];
	}

	public TextFormat third()
	{
		return sides[2];
	}

	public TextFormat fourth()
	{
		return sides[3];
	}

	public TextFormat fifth()
	{
		return sides[4];
	}

	public TextFormat sixth()
	{
		return sides[5];
	}

	// <summary> Gets the seventh text format. </summary>
	public TextFormat seventh()
	{
		return sides[6];
	}

	public TextFormat eighth()
	{
		return sides[7];
	}

	public TextFormat ninth()
	{
		return sides[8];
	}
}
