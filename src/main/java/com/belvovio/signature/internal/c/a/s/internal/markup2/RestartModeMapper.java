/*
 * Converts restart mode names to byte codes and back through one shared name table, in which none
 * and skipTimed are the two listed names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class RestartModeMapper
{
	static final NameTable restartModes = new NameTable(new String[]
	{
		"none", "skipTimed"
	});

	public static byte parseRestartMode(String value)
	{
		return (byte)restartModes.indexOf(value);
	}

	public static String formatRestartMode(byte value)
	{
		return restartModes.nameAt(value);
	}
}
