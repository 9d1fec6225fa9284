/*
 * Wraps the *l#W command. parse stores and returns the integer between the prefix and the trailing
 * W. execute forwards getData() and the composer's color state to
 * ColorSpaceLoader.readIndexedPalette. toString rebuilds the sequence.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.commands;

import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import lombok.Getter;
import lombok.Setter;

/**
 * Reads an indexed palette from the command data when the value is 0 or 770.
 */
@Getter
@Setter
public class PaletteCommand2 extends PclCommand
{
	public static final String CODE = "*lW";

	public static final String CODE_TEMPLATE = "*l#W";
	
	private int value = -1;

	@Override
	public int parse(String code)
	{
		// *l#W
		value = Integer.parseInt(code.substring(2, code.length() - 1));
		return value;
	}

	@Override
	public void execute(PclComposer composer)
	{
		// Any other value, including the initial -1, leaves the palette unchanged.
		if (value == 0 || value == 770)
		{
			ColorSpaceLoader.readIndexedPalette(getData(), composer.getColorState());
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
