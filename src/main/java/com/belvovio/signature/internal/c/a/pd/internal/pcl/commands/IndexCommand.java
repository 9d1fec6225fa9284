/*
 * Parses the integer in *v#S and, on execute, makes it the selected index of the composer's color
 * state when it addresses an existing palette entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndexCommand extends PclCommand {

	public static final String CODE = "*vS";

	public static final String CODE_TEMPLATE = "*v#S";

	private int value = -1;

	@Override
	public int parse(String code)
	{
		// *v#S
		value = Integer.parseInt(code.substring(2, code.length() - 1));
		return 0;
	}

	@Override
	public void execute(PclComposer composer)
	{
		// Accepts 0 to entries.length - 1. With a 16-entry palette, 15 is selected, while 16 or
		// the unset -1 leave the selection as it was.
		if (value > -1 && value < composer.getColorState().getPalette().getEntries().length)
		{
			composer.getColorState().selectIndex(value);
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
