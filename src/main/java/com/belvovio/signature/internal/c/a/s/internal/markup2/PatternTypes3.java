/*
 * Maps black-and-white mode names to byte codes through VALUES and back again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class PatternTypes3
	{
		public static byte parse(String value)
		{
			// The eleven listed names give indexes that fit in a byte, so the cast keeps every
			// listed index intact.
			return (byte)VALUES.indexOf(value);
		}
		public static String format(byte code)
		{
			return VALUES.nameAt(code);
		}
		private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable VALUES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(new String[]{"clr", "auto", "gray", "ltGray", "invGray", "grayWhite", "blackGray", "blackWhite", "black", "white", "hidden"});
	}
