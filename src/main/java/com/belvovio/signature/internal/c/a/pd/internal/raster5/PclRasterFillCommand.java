/*
 * Handles "*r#F", which stores its number as the raster state's fill value when executed. A bare
 * "*rF" counts as 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclRasterFillCommand extends PclCommand {
	
	public static final String prefix = "*rF";
	public static final String template = "*r#F";
	
	private int value;

	@Override
	public int parse(String string) {
		// Length 3 means only the prefix letters, with no digits, so the value defaults to 0.
		if (string.length() == 3) {
			value = 0;
		} else {
			String section = string.substring(2, string.length()-1);
			value = Integer.parseInt(section);			
		}
		return 0;
	}
	
	@Override
	public void execute(PclComposer pclComposer) {
		// No range check is made, and any parsed or set number is passed to setFill.
		pclComposer.getRasterState().setFill(value);
	}

	@Override
	public String toString() {
		return PclCommand.ESCAPE + template.replace("#", String.valueOf(value));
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
