/*
 * Maps marker symbol names to integer codes and back through one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MarkerSymbols
{
	public static int symbolIndex(String name)
	{
		// Names absent from the table map to 0 instead of whatever indexOf would report for a
		// miss.
		return symbolNames.contains(name) ? symbolNames.indexOf(name) : 0;
	}

	public static String symbolName(int index)
	{
		return symbolNames.nameAt(index);
	}

	private static final NameTable symbolNames = new NameTable(1, new String[] {
		"square", 
		"diamond", 
		"arrow-down", 
		"arrow-up", 
		"arrow-right", 
		"arrow-left", 
		"bow-tie", 
		"hourglass", 
		"circle", 
		"star", 
		"x", 
		"plus", 
		"asterisk", 
		"horizontal-bar", 
		"vertical-bar"});
}
