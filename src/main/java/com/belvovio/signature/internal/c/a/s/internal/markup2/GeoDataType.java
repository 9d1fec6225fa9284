/*
 * Converts between the geographic data type names, from "dataOnly" through "world", and integer
 * codes via one static NameTable; a name not in the table parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class GeoDataType
{
	private static final NameTable typeNames = new NameTable(1, new String[] { "dataOnly", "postalCode", "county", "state",
		"countryRegion", "countryRegionList", "world" });

	public static int parseGeoDataType(String value)
	{
		return typeNames.contains(value) ? typeNames.indexOf(value) : 0;
	}

	public static String formatGeoDataType(int type)
	{
		return typeNames.nameAt(type);
	}
}
