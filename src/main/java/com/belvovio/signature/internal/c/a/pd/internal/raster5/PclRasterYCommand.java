package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*b#Y", which sets the raster state's vertical value, taken as given with no unit
 * conversion.
 */
public class PclRasterYCommand extends PclCommand {
	
	public static final String prefix = "*bY";
	public static final String template = "*b#Y";
	
	private int value;

	@Override
	public int parse(String string) {
		String section = string.substring(2, string.length()-1);
		value = Integer.parseInt(section);
		return 0;
	}
	
	@Override
	public void execute(PclComposer pclComposer) {
		// Only 1 to 32767 are applied, the same range as the y part of the "*b" composite command.
		// A value of 0, including the field's default, is ignored.
		if (value > 0 && value < 32768)
			pclComposer.getRasterState().setVertical(value);		
	}

	@Override
	public String toString() {
		return  PclCommand.ESCAPE + template.replace("#", String.valueOf(value));
	}
	@Override
	public String getPrefix() {
		return prefix;
	}
	
	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
}
