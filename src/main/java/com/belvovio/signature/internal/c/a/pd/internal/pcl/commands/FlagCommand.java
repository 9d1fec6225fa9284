/*
 * Parses the integer in &b#M and, on execute, switches the enabled flag of the composer's color
 * state. toString rebuilds the escape sequence from the stored value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

/**
 * &b0M turns the setting off, &b1M turns it on; other values are ignored.
 */
@Getter
@Setter
public class FlagCommand extends PclCommand
{
	public static final String CODE = "&bM";

	public static final String CODE_TEMPLATE = "&b#M";
	
	private int value = -1;

	@Override
	public int parse(String code)
	{
		// &b#M
		value = Integer.parseInt(code.substring(2, code.length() - 1));

		// Returns 0 rather than the parsed value, which differs from BoundsCommand,
		// OrientationCommand, PaletteCommand2 and WindowCommand.
		return 0;
	}

	@Override
	public void execute(PclComposer composer)
	{
		if (value == 0)
		{
			composer.getColorState().setEnabled(false);
		}
		else if (value == 1)
		{
			composer.getColorState().setEnabled(true);
		}
	}
	
	@Override
	public String toString()
	{
		return PclCommand.ESCAPE + CODE_TEMPLATE.replace("#", String.valueOf(value));
	}

	@Override
	public String getCode()
	{
		return CODE;
	}
}
