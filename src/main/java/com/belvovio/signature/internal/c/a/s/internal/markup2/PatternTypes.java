/*
 * Converts between fill pattern names and byte codes using one static table of 55 names, where a
 * name's code is its position as reported by the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PatternTypes
{
	public static byte patternIndex(String name)
	{
		// The int result is narrowed to a byte. The 55 names keep every position within the byte's
		// positive range, but a not-found result is narrowed as well.
		return (byte)patternNames.indexOf(name);
	}

	public static String patternName(byte index)
	{
		return patternNames.nameAt(index);
	}

	private static final NameTable patternNames = new NameTable(new String[] {
		"unknown", 
		"pct5", 
		"pct10", 
		"pct20", 
		"pct25", 
		"pct30", 
		"pct40", 
		"pct50", 
		"pct60", 
		"pct70", 
		"pct75", 
		"pct80", 
		"pct90", 
		"dkHorz", 
		"dkVert", 
		"dkDnDiag", 
		"dkUpDiag", 
		"smCheck", 
		"trellis", 
		"ltHorz", 
		"ltVert", 
		"ltDnDiag", 
		"ltUpDiag", 
		"smGrid", 
		"dotDmnd", 
		"wdDnDiag", 
		"wdUpDiag", 
		"dashUpDiag", 
		"dashDnDiag", 
		"narVert", 
		"narHorz", 
		"dashVert", 
		"dashHorz", 
		"lgConfetti", 
		"lgGrid", 
		"horzBrick", 
		"lgCheck", 
		"smConfetti", 
		"zigZag", 
		"solidDmnd", 
		"diagBrick", 
		"openDmnd", 
		"plaid", 
		"sphere", 
		"weave", 
		"dotGrid", 
		"divot", 
		"shingle", 
		"wave", 
		"horz", 
		"vert", 
		"cross", 
		"dnDiag", 
		"upDiag", 
		"diagCross"});
}
