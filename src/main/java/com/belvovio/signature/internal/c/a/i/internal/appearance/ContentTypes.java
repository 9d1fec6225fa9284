/*
 * Holds the MIME content-type strings for the parts of an XPS package: core properties, fixed
 * documents, sequences and pages, fonts, images, print tickets, resources and story fragments. The
 * fields are public constants and the class cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.appearance;

/*
  MIME types for XPS content types.
 
 */
final class ContentTypes
{
	public static final String coreProperties = "application/vnd.openxmlformats-package.core-properties+xml";

	public static final String xpsFixedDocumentType = "application/vnd.ms-package.xps-fixeddocument+xml";

	public static final String xpsFixedDocumentSequenceType = "application/vnd.ms-package.xps-fixeddocumentsequence+xml";

	public static final String xpsFixedPageType = "application/vnd.ms-package.xps-fixedpage+xml";

	public static final String discardControlType = "application/vnd.ms-package.xps-discard-control+xml";

	public static final String documentStructureType = "application/vnd.ms-package.xps-documentstructure+xml";

	public static final String openTypeFontType = "application/vnd.ms-opentype";

	public static final String colorProfileType = "application/vnd.ms-color.iccprofile";

	public static final String jpegType = "image/jpeg";

	public static final String obfuscatedFontType = "application/vnd.ms-package.obfuscated-opentype";

	public static final String pngType = "image/png";

	public static final String printTicketType = "application/vnd.ms-printing.printticket+xml";

	public static final String resourceDictionaryType = "application/vnd.ms-package.xps-resourcedictionary+xml";

	public static final String storyFragmentsType = "application/vnd.ms-package.xps-storyfragments+xml";

	public static final String tiffType = "image/tiff";

	/**
	 * Has the same value as jpegType, so a lookup by string value cannot tell the two fields
	 * apart.
	 */
	public static final String jpegAltType = "image/jpeg";

	public static final String hdPhotoType = "image/vnd.ms-photo";

	private ContentTypes()
	{
	}
}
