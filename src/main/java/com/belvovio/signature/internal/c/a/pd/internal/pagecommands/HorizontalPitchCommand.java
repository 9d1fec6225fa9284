/*
 * Parses a decimal pitch from a command string and hands it to the logical page's
 * setHorizontalPitch when applied. For output it rebuilds the escape sequence from FORMAT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class HorizontalPitchCommand extends PclCommandBase
{
	public static final String CODE;
	public static final String FORMAT;
	private float pitch;

	static
	{

		FORMAT = "&k#H";
		CODE = "&kH";
	}

	

	@Override
	public int parseValue(String value)
	{
		// Everything between the two-character prefix and the final letter is parsed as a float,
		// so "&k16.7H" stores 16.7.
		this.pitch = Float.parseFloat(value.substring(2, value.length() - 1));

		return 0;

	}

	

	@Override
	public void apply(PclComposer composer)
	{

		composer.getLogicalPage().setHorizontalPitch(pitch);

	}

	

	@Override
	public String toString()
	{

		// The pitch goes through the base class's formatNumber at DEFAULT_PRECISION before it
		// replaces '#' in FORMAT, so the printed digits follow that precision rather than
		// Float.toString.
		String val = formatNumber(pitch, PclCommandBase.DEFAULT_PRECISION);

		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		buf.append(FORMAT.replace("#", val));

		return buf.toString();

	}

	

	@Override
	public String getCode()
	{
		return CODE;
	}

	

	public float getPitch()
	{
		return this.pitch;
	}

	

	public void setPitch(float pitch)
	{
		this.pitch = pitch;
	}
}
