/*
 * Parses the integer in *v#W and returns it. On execute, the composer's color space is replaced
 * with one that ColorSpaceLoader.parseColorSpace builds from the command's data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WindowCommand extends PclCommand
{
	public static final String CODE = "*vW";

	public static final String CODE_TEMPLATE = "*v#W";
	
	private int value = -1;

	@Override
	public int parse(String code)
	{
		// *v#W
		value = Integer.parseInt(code.substring(2, code.length() - 1));

		return value;
	}

	@Override
	public void execute(PclComposer composer)
	{
		// Values below 6, including the unset -1, keep the current color space. Unlike
		// BoundsCommand, there is no upper limit here.
		if (value >= 6)
		{
			composer.setColorSpace(ColorSpaceLoader.parseColorSpace(getData()));
		}
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder(PclCommand.ESCAPE);

		builder.append(CODE_TEMPLATE.replace("#", String.valueOf(value)));

		return builder.toString();
	}

	@Override
	public String getCode()
	{
		return CODE;
	}

}
