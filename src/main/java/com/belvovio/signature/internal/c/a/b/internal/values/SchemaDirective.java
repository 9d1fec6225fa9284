/*
 * Integer enumeration of ROOT, INCLUDE, IMPORT and REDEFINE, numbered 0 to 3 and registered with
 * EnumBase at class load under the names Root, Include, Import and Redefine. The private
 * constructor prevents instances, so callers use the int constants.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class SchemaDirective extends EnumBase
{
	static
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(SchemaDirective.class,Integer.class)
		{
			{
				addValue("Root", SchemaDirective.ROOT);
				addValue("Include", SchemaDirective.INCLUDE);
				addValue("Import", SchemaDirective.IMPORT);
				addValue("Redefine", SchemaDirective.REDEFINE);
			}
		});
	}

	/**
	 0 : Root
	 */
	public static final int ROOT = 0;

	/**
	 1 : Include
	 */
	public static final int INCLUDE = 1;

	/**
	 2 : Import
	 */
	public static final int IMPORT = 2;

	/**
	 3 : Redefine
	 */
	public static final int REDEFINE = 3;

	private SchemaDirective()
	{
	}
}
