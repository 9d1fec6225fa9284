/*
 * Maps checked-state keywords (unchecked, checked, unknown) to ints and back through one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * 
 *             Checked State Enumeration
 *         
 */
public class CheckedState
{
	public static int parseCheckedState(String s)
	{
		// A string not in the table yields 0 instead of throwing.
		return NAMES.contains(s) ? NAMES.indexOf(s) + 0 : 0;
	}

	public static String formatCheckedState(int v)
	{
		return NAMES.nameAt(v - 0);
	}

	private static final NameTable NAMES = new NameTable(
		1, 
		new String[] {
		"unchecked",
		"checked",
		"unknown" });
}
