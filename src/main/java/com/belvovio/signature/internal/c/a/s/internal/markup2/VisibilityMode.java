/*
 * Converts visibility mode names to integer codes through VALUES and back again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class VisibilityMode
	{
		public static int parse(String value)
		{
			// An unrecognized value maps to 0 instead of to whatever indexOf reports for a missing
			// name.
			return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
		}
		public static String format(int index)
		{
			return VALUES.nameAt(index);
		}
		private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable VALUES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[]{"never", "always", "whenNotActive", "inherit"});
	}
