/*
 * Parses the integer in *o#W and returns it. On execute, the command's data goes to
 * ColorSpaceLoader.readDefaultColor, which updates the composer's color state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrientationCommand extends PclCommand
{
	public static final String CODE = "*oW";

	public static final String CODE_TEMPLATE = "*o#W";

	private int value = -1;

	@Override
	public int parse(String code)
	{
		// *o#W
		value = Integer.parseInt(code.substring(2, code.length() - 1));
		return value;
	}

	@Override
	public void execute(PclComposer composer)
	{
		// There is no check on value here, so the data is read even when parse never ran and value
		// is still -1. value is used only by toString.
		ColorSpaceLoader.readDefaultColor(getData(), composer.getColorState());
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
