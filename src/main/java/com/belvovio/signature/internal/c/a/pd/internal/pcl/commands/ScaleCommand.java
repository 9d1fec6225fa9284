/*
 * Parses the decimal number in *v#C as a float. On execute, it becomes component C of the
 * composer's color state when it lies strictly between -32768 and 32768.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ScaleCommand extends PclCommand
{

	public static final String CODE = "*vC";

	public static final String CODE_TEMPLATE = "*v#C";

	/**
	 * -32768 marks the value as unset. Because execute's range check is exclusive, it rejects this
	 * marker.
	 */
	private float value = -32768;

	@Override
	public int parse(String code)
	{

		// *v#C
		value = Float.parseFloat(code.substring(2, code.length() - 1));

		return 0;
	}

	@Override
	public void execute(PclComposer composer)
	{
		if (value > -32768 && value < 32768)
		{
			composer.getColorState().setComponentC(value);
		}
	}

	@Override
	public String toString()
	{
		// The number is rendered with the inherited formatNumber and format, not with
		// String.valueOf.
		String angle = formatNumber(value, format);
		return PclCommand.ESCAPE + CODE_TEMPLATE.replace("#", angle);
	}

	@Override
	public String getCode()
	{
		return CODE;
	}
}
