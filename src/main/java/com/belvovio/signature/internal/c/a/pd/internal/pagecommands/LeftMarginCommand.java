/*
 * Parses a left-margin value from a command string, sets it on the logical page when applied, and
 * prints it back through FORMAT. A negative stored value turns apply into a no-op.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class LeftMarginCommand extends PclCommandBase
{
	public static final String CODE;
	public static final String FORMAT;
	/**
	 * -10 marks a value that was never parsed or set. Because apply ignores anything below 0, such
	 * a command leaves the page margin alone, while toString still prints "-10".
	 */
	private int leftMargin = -10;

	static
	{

		FORMAT = "&a#L";
		CODE = "&aL";
	}

	

	@Override
	public int parseValue(String value)
	{
		// A three-character input carries only the prefix and the final letter, as in "&aL". It is
		// read as margin 0 instead of being handed to parseInt, which would fail on an empty
		// string.
		if (value.length() == 3)
		{
			leftMargin = 0;

		}
		else
		{
			leftMargin = Integer.parseInt(value.substring(2, value.length() - 1));
		}

		return 0;

	}

	

	@Override
	public void apply(PclComposer composer)
	{

		// Only 0 and above reach the page, so -1 or the default -10 are skipped.
		if (leftMargin > -1)
			composer.getLogicalPage().setLeftMargin(leftMargin);

	}

	

	@Override
	public String toString()
	{

		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		buf.append(FORMAT.replace("#", String.valueOf(leftMargin)));

		return buf.toString();

	}

	

	@Override
	public String getCode()
	{
		return CODE;
	}

	public int getLeftMargin()
	{
		return this.leftMargin;
	}

	public void setLeftMargin(int leftMargin)
	{
		this.leftMargin = leftMargin;
	}
}
