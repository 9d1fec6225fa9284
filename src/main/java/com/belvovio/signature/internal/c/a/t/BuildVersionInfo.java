package com.belvovio.signature.internal.c.a.t;

/** 
 Current build version information.
*/
public class BuildVersionInfo
{
	/** 
	 Version number of the current assembly.
	*/
	public static final String ASSEMBLY_VERSION = BuildConstants.VERSION;

	/** 
	 A composite of major and minor version information for the component product.
	*/
	public static final String ASSEMBLY_INFORMATIONAL_VERSION = BuildConstants.INFORMATIONAL_VERSION;

	/** 
	 Version number of the current file.
	*/
	public static final String FILE_VERSION = BuildConstants.VERSION;

	/** 
	 Product name of the current assembly.
	*/
	public static final String PRODUCT = BuildConstants.PRODUCT;

	private BuildVersionInfo()
	{
	}
}
