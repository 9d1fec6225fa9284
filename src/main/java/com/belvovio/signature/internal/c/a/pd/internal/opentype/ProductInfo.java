/*
 * Holds fixed strings that name the library, most taken from documentinfo.ProductInfo.
 * fullProductName is the product title followed by "for Java". companyName reuses fullProductName
 * rather than company, and legalNotice repeats legal.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

public class ProductInfo {
	static final String productName = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ProductInfo.PRODUCT_TITLE;

	static final String platformSuffix = "for Java";
	static final String fullProductName = productName + " " + platformSuffix;

	public static final String company = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ProductInfo.PRODUCT_ID;
	public static final String companyName = fullProductName;

	static final String productVersion = "24.6";

	/**
	 * Gets the library version.
	 */
	public static final String version = productVersion;

	public static final String copyright = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ProductInfo.RELEASE_STAMP;

	public static final String legal = com.belvovio.signature.internal.c.a.pd.internal.documentinfo.ProductInfo.FULL_LABEL;

	public static final String legalNotice = legal;
}
