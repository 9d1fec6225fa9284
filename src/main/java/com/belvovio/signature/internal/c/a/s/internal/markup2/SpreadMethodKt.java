/*
 * Maps spread-method names to integer codes and back through a shared NameTable. fromName gives
 * the table's index for a listed name and 0 for any other name, and toName returns the name stored
 * for a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SpreadMethodKt 
{
    private final static NameTable spreadMethods = new NameTable(
        1, new String[] { "pad", "reflect", "repeat" });
	
    public static int fromName(String name)
    {
		return spreadMethods.contains(name) 
		    ? spreadMethods.indexOf(name) : 0;
	}
	
    public static String toName(int index)
    {
		return spreadMethods.nameAt(index);
	}	
}
