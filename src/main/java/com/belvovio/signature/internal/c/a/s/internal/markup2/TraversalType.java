/*
 * Maps traversal-type names such as depthByNode or ccwOut to int codes and back through a single
 * NameTable, so parseType and formatType share one numbering. An unknown name parses to 0 instead
 * of failing.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TraversalType
{
	private static final NameTable typeNames = new NameTable(1, new String[]{ "whole", "depthByNode",
			"depthByBranch", "breadthByNode", "breadthByLvl", "cw", "cwIn", "cwOut", "ccw", "ccwIn", "ccwOut",
			"inByRing", "outByRing", "up", "down", "allAtOnce", "cust" });

	public static int parseType(String typeName)
	{
		return typeNames.contains(typeName) ? typeNames.indexOf(typeName) : 0;
	}

	public static String formatType(int type)
	{
		return typeNames.nameAt(type);
	}
}
