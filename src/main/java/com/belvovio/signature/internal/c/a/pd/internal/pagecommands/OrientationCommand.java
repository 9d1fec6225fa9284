/*
 * Parses an integer orientation from a command string and prints it back through FORMAT. When
 * applied, it forwards the value to the composer itself, not the logical page, but only when the
 * value is in range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class OrientationCommand extends PclCommandBase
{
	// &l{Orientation}O
	// ESC &l1O
	public static final String CODE;
	public static final String FORMAT;
	private int value;

	static
	{

		FORMAT = "&l#O";
		CODE = "&lO";
	}

	@Override
	public int parseValue(String value)
	{
		// Cuts the two-character prefix and the final letter, so "&l2O" stores 2.
		this.value = Integer.parseInt(value.substring(2, value.length() - 1));

		return 0;

	}

	@Override
	public void apply(PclComposer composer)
	{

		// Only 0 to 3 are forwarded. A value of 4 or -1 is parsed and kept, but it leaves the
		// composer's orientation unchanged.
		if (this.value > -1 && this.value < 4)
			composer.setOrientation(value);

	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		buf.append(FORMAT.replace("#", String.valueOf(value)));

		return buf.toString();

	}

	@Override
	public String getCode()
	{
		return CODE;
	}

	public int getValue()
	{
		return this.value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}
