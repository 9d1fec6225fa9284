/*
 * Constant product identification strings and numbers, with FULL_NAME and VERSION_STRING built
 * from the other constants when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

public final class ProductInfo
{
	public static final String PRODUCT_NAME = "Aspose.Imaging";

	public static final String PLATFORM = "Java";

	public static final String FULL_NAME = PRODUCT_NAME + " for " + PLATFORM;

	public static final String DESCRIPTION = "Impressive library for all kind of image formats support, conversion and data manipulation.";

	public static final String RELEASE_DATE = "2023.09.21";

	public static final int MAJOR_VERSION = 23;

	public static final int MINOR_VERSION = 9;

	public static final int BUILD_VERSION = 0;

	/**
	 * Joins the major, minor and build numbers as dot-separated integers.
	 */
	public static final String VERSION_STRING = String.format("%d.%d.%d", MAJOR_VERSION, MINOR_VERSION, BUILD_VERSION);

	// private constructor
	private ProductInfo()
	{
	}
}
