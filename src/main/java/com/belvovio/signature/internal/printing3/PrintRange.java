package com.belvovio.signature.internal.printing3;

/**
 * Specifies which part of a document is printed.
 */
@com.belvovio.signature.internal.vendor.dotnet.drawing.system.SerializableAttribute()
public final class PrintRange extends com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum
{
	/**
	 * Print all pages.
	 */
	public static final int ALL_PAGES = 0x00000000;
	/**
	 * Print only the current selection.
	 */
	public static final int SELECTION = 1;
	/**
	 * Print the range of pages specified by the user.
	 */
	public static final int SOME_PAGES = 2;
	/**
	 * Print only the current page.
	 */
	public static final int CURRENT_PAGE = 4194304;

	/**
	 * The values are not contiguous: CURRENT_PAGE is 4194304 (0x400000). They cannot serve as an
	 * index or be checked with a simple range test.
	 */
	static
	{
			com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.register(new com.belvovio.signature.internal.vendor.dotnet.drawing.system.Enum.SimpleEnum(PrintRange.class,Integer.class){
			{
				addConstant("AllPages",(long)ALL_PAGES);
				addConstant("Selection",(long)SELECTION);
				addConstant("SomePages",(long)SOME_PAGES);
				addConstant("CurrentPage",(long)CURRENT_PAGE);
			}
		});
	}
}
