/*
 * Reads a form-lines value out of a command string and stores it. When applied, it passes the
 * value to the logical page's setFormLines, and it prints the value back as an escape sequence
 * built from FORMAT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pagecommands;

import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommandBase;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class FormLinesCommand extends PclCommandBase
{
	// &l{Lines}F
	// ESC &l24F
	public static final String CODE;
	public static final String FORMAT;
	private int value;

	static
	{

		FORMAT = "&l#F";
		CODE = "&lF";
	}

	@Override
	public int parseValue(String value)
	{
		// The first two characters and the final letter are cut off and the rest is parsed as an
		// int, so "&l60F" stores 60. A string with nothing between them, such as "&lF", makes
		// parseInt throw NumberFormatException.
		this.value = Integer.parseInt(value.substring(2, value.length() - 1));

		return 0;

	}

	@Override
	public boolean isStateless()
	{
		return false;
	}

	

	@Override
	public void apply(PclComposer composer)
	{

		composer.getLogicalPage().setFormLines(value);

	}

	@Override
	public String toString()
	{

		StringBuilder buf = new StringBuilder(PclCommandBase.ESCAPE);
		// The '#' in FORMAT is replaced by the stored integer, so value 60 prints as the escape
		// prefix followed by "&l60F".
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
