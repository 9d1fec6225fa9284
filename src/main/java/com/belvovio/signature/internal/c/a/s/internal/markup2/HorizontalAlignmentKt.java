/*
 * Converts between horizontal alignment names and integer codes through one shared NameTable.
 * fromName gives the table's index for a listed name and 0 for any other, and toName returns the
 * name stored at a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class HorizontalAlignmentKt 
{
	private final static NameTable alignmentNames = new NameTable(
	    1, new String[] { 
		    "general", "left", "center", "right", "fill", 
			"justify", "centerContinuous", "distributed" });
	
	public static int fromName(String name)
	{
		return alignmentNames.contains(name)
		    ? alignmentNames.indexOf(name) : 0;
	}
	
	public static String toName(int alignment)
	{
		return alignmentNames.nameAt(alignment);
	}	
}
