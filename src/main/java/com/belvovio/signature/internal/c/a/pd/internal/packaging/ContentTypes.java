/*
 * Holds string constants naming MIME content types for package parts: raw XML, package
 * relationships, common image and document formats, Flash, and the XPS font and document-structure
 * parts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.packaging;

// Well-known mime-types.
public class ContentTypes {

    // Raw.

    public static final String XML = "application/xml";

    // Generic.

    public static final String RELATIONSHIPS = "application/vnd.openxmlformats-package.relationships+xml";

    /**
     * Image content types; the EMF, WMF and PCZ entries use the unregistered x- prefix.
     */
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

    // XPS.

    public static final String OBFUSCATED_FONT = "application/vnd.ms-package.obfuscated-opentype";

    /**
     * Content types of the XPS document-structure parts; the +xml suffix marks each as an XML
     * variant.
     */
    public static final String FIXED_DOCUMENT = "application/vnd.ms-package.xps-fixeddocument+xml";
    public static final String FIXED_PAGE = "application/vnd.ms-package.xps-fixedpage+xml";
    public static final String FIXED_DOCUMENT_SEQUENCE = "application/vnd.ms-package.xps-fixeddocumentsequence+xml";
}
