package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Handles "*r#A", which starts a raster through the composer with its number limited to 0 to 3.
 */
public class PclRotationCommand extends PclCommand {
	
	public static final String prefix = "*rA";
	public static final String template = "*r#A";
	
	private int value;

	@Override
	public int parse(String string) {
		String section = string.substring(2, string.length()-1);
		value = Integer.parseInt(section);
		return 0;
	}	
	
	@Override
	public void execute(PclComposer pclComposer) {		
		// The clamp writes back to the field, so after executing with 5 the value is 0, and
		// toString then gives "*r0A". Unlike the a part of PclFullStateCommand, 2 and 3 are kept
		// here.
		if (value < 0 || value > 3) value = 0;
		
		pclComposer.startRaster(value);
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
