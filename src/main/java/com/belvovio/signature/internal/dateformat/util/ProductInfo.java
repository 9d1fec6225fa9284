/*
 * Static accessors for the product name, edition and version held in ProductConstants;
 * getDisplayName joins name and version with " v" between them.
 */
package com.belvovio.signature.internal.dateformat.util;

import com.belvovio.signature.internal.core.api.common.platform.ProductConstants;

public class ProductInfo
{
	public static String getVersion()
	{
		return ProductConstants.version;
	}
	
	public static String getEdition()
	{
		return ProductConstants.edition;
	}
	
	public static String getProductName()
	{
		return ProductConstants.productName;
	}
	
	public static String getDisplayName()
	{
		return ProductConstants.productName + " v" + ProductConstants.version;
	}
}
