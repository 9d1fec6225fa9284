/*
 * Holds the MIME content-type strings used to label the parts of an XPS package, as constants for
 * other classes in this package. The class has no state or methods. Each field is a compile-time
 * constant, so Java inlines its value wherever it is used.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xps;

class ContentTypes2
{
    /**
     * This is the Open Packaging Conventions type for package-wide metadata, not one of the
     * XPS-specific types below.
     */
    final public static String corePropertiesContentType = "application/vnd.openxmlformats-package.core-properties+xml";

    final public static String fixedDocumentContentType = "application/vnd.ms-package.xps-fixeddocument+xml";
    final public static String fixedDocumentSequenceContentType = "application/vnd.ms-package.xps-fixeddocumentsequence+xml";
    final public static String fixedPageContentType = "application/vnd.ms-package.xps-fixedpage+xml";
    final public static String discardControlContentType = "application/vnd.ms-package.xps-discard-control+xml";
    final public static String documentStructureContentType = "application/vnd.ms-package.xps-documentstructure+xml";

    final public static String openTypeFontContentType = "application/vnd.ms-opentype";
    final public static String colorProfileContentType = "application/vnd.ms-color.iccprofile";
    final public static String jpegImageContentType = "image/jpeg";
    final public static String obfuscatedOpenTypeContentType = "application/vnd.ms-package.obfuscated-opentype";
    final public static String pngImageContentType = "image/png";
    final public static String printTicketContentType = "application/vnd.ms-printing.printticket+xml";
    final public static String resourceDictionaryContentType = "application/vnd.ms-package.xps-resourcedictionary+xml";
    final public static String storyFragmentsContentType = "application/vnd.ms-package.xps-storyfragments+xml";
    final public static String tiffImageContentType = "image/tiff";
    /**
     * This has the same value as jpegImageContentType, so a check against either constant gives
     * the same result, and a lookup from string back to constant cannot tell the two apart.
     */
    final public static String jpegAltImageContentType = "image/jpeg";
    final public static String hdPhotoContentType = "image/vnd.ms-photo";
}
