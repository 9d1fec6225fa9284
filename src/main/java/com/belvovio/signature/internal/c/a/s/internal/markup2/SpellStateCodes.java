/*
 * Converts between spell and grammar marker names and int codes through a NameTable. Unknown names
 * parse to 0, and formatting returns nameAt for the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SpellStateCodes
{
	public static int parseSpellState(String value)
	{
		return STATE_NAMES.contains(value) ? STATE_NAMES.indexOf(value) : 0;
	}

	public static String formatSpellState(int value)
	{
		return STATE_NAMES.nameAt(value);
	}

	private static final NameTable STATE_NAMES = new NameTable(1, new String[] {"spellStart", "spellEnd", "gramStart", "gramEnd"});
}
