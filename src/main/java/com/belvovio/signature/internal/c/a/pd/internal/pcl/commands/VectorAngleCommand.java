/*
 * Parses the decimal number in *v#A as a float. On execute, it becomes component A of the
 * composer's color state when it lies strictly between -32768 and 32768.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class VectorAngleCommand extends PclCommand
{

	public static final String CODE = "*vA";

	public static final String CODE_TEMPLATE = "*v#A";

	/**
	 * The initial -32768 fails execute's exclusive range check, so a command that was never parsed
	 * changes nothing.
	 */
	private float value = -32768;

	@Override
	public int parse(String code)
	{
		// *v#A
		value = Float.parseFloat(code.substring(2, code.length() - 1));
		return 0;
	}

	@Override
	public void execute(PclComposer composer)
	{
		if (value > -32768 && value < 32768)
		{
			composer.getColorState().setComponentA(value);
		}
	}

	@Override
	public String toString()
	{
		String angle = formatNumber(value, format);
		return PclCommand.ESCAPE + CODE_TEMPLATE.replace("#", angle);
	}

	@Override
	public String getCode()
	{
		return CODE;
	}
}
