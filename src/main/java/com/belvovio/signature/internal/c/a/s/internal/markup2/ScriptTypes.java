/*
 * Maps script type names to integer codes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ScriptTypes
{
	private static final NameTable SCRIPT_TYPES = new NameTable(1,
			//
			new String[]{"latin", "asian", "complex", "ignore"});

	public static int parseScriptType(String name)
	{
		// A name not in the table maps to 0 instead of failing.
		return SCRIPT_TYPES.contains(name) ? SCRIPT_TYPES.indexOf(name) : 0;
	}

	public static String formatScriptType(int value)
	{
		return SCRIPT_TYPES.nameAt(value);
	}
}
