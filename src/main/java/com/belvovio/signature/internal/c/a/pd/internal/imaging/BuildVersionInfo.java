/*
 * Holds build and product constants as static fields; the private constructor means the class is
 * never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.support.VersionInfo;

public final class BuildVersionInfo
{

	private BuildVersionInfo()
	{
	}

	/**
	 * Assembly and file version both read VersionInfo.VERSION, so the two always hold the same
	 * string.
	 */
	public static final String ASSEMBLY_VERSION = VersionInfo.VERSION;
	public static final String FILE_VERSION = VersionInfo.VERSION;
	public static final String PRODUCT = "Aspose.Imaging for Java";

	/** 
	 Product major part.
	*/
	public static final int PRODUCT_MAJOR = 21;
	/** 
	 Product minor part.
	*/
	public static final int PRODUCT_MINOR = 8;
	/** 
	 Product hotfix part.
	*/
	public static final int PRODUCT_HOTFIX = 0;

	public static final String RELEASE_DATE = "2021.08.02";
}
