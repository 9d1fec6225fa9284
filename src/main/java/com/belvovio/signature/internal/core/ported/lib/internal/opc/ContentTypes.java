/*
 * MIME content-type strings for package parts: plain XML, package relationship parts, raster and
 * metafile images, XPS and PDF documents, Flash, and fonts. The class only holds constants and
 * cannot be instantiated.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.opc;

public final class ContentTypes
{
	public static final String XML = "application/xml";

	/**
	 * Content type of relationship parts, the .rels entries of a package.
	 */
	public static final String RELATIONSHIPS_CONTENT_TYPE = "application/vnd.openxmlformats-package.relationships+xml";

	public static final String TIFF = "image/tiff";
	public static final String BMP = "image/bmp";
	public static final String PNG = "image/png";
	public static final String GIF = "image/gif";
	public static final String JPEG = "image/jpeg";
	public static final String EMF = "image/x-emf";
	public static final String WMF = "image/x-wmf";
	public static final String PCZ = "image/x-pcz";

	public static final String XPS = "application/vnd.ms-xpsdocument";
	public static final String PDF = "application/pdf";
	public static final String FLASH = "application/x-shockwave-flash";

	public static final String OBFUSCATED_FONT = "application/vnd.openxmlformats-officedocument.obfuscatedFont";
	
	private ContentTypes()
	{
	}
}
