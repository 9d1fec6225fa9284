/*
 * Converts between the query type names table, query and command and int codes through a
 * NameTable; parse returns 0 for any unknown name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class QueryTypes
{
	private static final NameTable queryTypeNames = new NameTable(
		1,
		new String[] {
			"table", 
			"query", 
			"command" });

	public static int parse(String value)
	{
		return (queryTypeNames.contains(value) ? queryTypeNames.indexOf(value) : 0);
	}

	public static String format(int value)
	{
		return queryTypeNames.nameAt(value);
	}
}
