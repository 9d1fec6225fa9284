/*
 * Parses an integer mode from a command string and prints the mode back through FORMAT. When
 * applied, it turns the mode into the composer's perforation-skip flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PerforationCommand extends PclCommandBase
{

	// &l{Mode}L
	// ESC &l1L

	public static final String CODE;
	public static final String FORMAT;
	private int mode;

	static
	{

		FORMAT = "&l#L";
		CODE = "&lL";
	}

	@Override
	public int parseValue(String value)
	{
		// Cuts the two-character prefix and the final letter, so "&l0L" stores 0.
		this.mode = Integer.parseInt(value.substring(2, value.length() - 1));

		return 0;

	}

	@Override
	public void apply(PclComposer composer)
	{

		// Only 0 clears the flag; 1, 2 or even -1 set it, so the stored mode keeps more detail
		// than the composer receives.
		if (mode == 0)

			composer.setPerforationSkip(false);

		else
			composer.setPerforationSkip(true);

	}

	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		buf.append(FORMAT.replace("#", String.valueOf(mode)));

		return buf.toString();

	}

	@Override
	public String getCode()
	{
		return CODE;
	}

	public int getMode()
	{
		return mode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
