/*
 * Reads a "*b#V" command, keeping its number, and on execution passes the command's getData() and
 * that number to the composer's raster transfer with the boolean argument false. toString rebuilds
 * the escape sequence from the template.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster5;

import com.belvovio.signature.internal.c.a.pd.internal.l90if.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class PclBitmapFlagOffCommand extends PclCommand {
	
	public static final String prefix = "*bV";
	public static final String template = "*b#V";
	
	private int value;
	
	@Override
	public int parse(String string) {
		// For "*b12V" the section between the two-character lead and the final letter is "12". A
		// bare "*bV" leaves an empty section, which Integer.parseInt rejects with a
		// NumberFormatException.
		String section = string.substring(2, string.length()-1);
		value = Integer.parseInt(section);
		return value;
	}
	
	@Override
	public void execute(PclComposer pclComposer) {
		// Only counts from 0 to 32767 trigger a transfer; other values make execute do nothing.
		if (value > -1 && value < 32768)
			pclComposer.transferRasterData(getData(), value, false);		
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(PclCommand.ESCAPE + template.replace("#", String.valueOf(value)));	
		
		return builder.toString();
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
