/*
 * Holds the fixed MIME content-type strings for the parts of an XPS package: document structure,
 * pages, fonts, color profiles, print settings and images. All are compile-time string constants,
 * so a caller can compare a part's type against them with equals.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

/// <summary>
/// Known strings used as content types for the XPS files
/// </summary>
public class XpsContentTypes
{
    public final static String CORE_PROPERTIES_TYPE =
            "application/vnd.openxmlformats-package.core-properties+xml";
    public final static String FIXED_DOCUMENT_TYPE =
            "application/vnd.ms-package.xps-fixeddocument+xml";
    public final static String FIXED_DOCUMENT_SEQUENCE_TYPE =
            "application/vnd.ms-package.xps-fixeddocumentsequence+xml";
    public final static String FIXED_PAGE_TYPE =
            "application/vnd.ms-package.xps-fixedpage+xml";
    public final static String DISCARD_CONTROL_TYPE =
            "application/vnd.ms-package.xps-discard-control+xml";
    public final static String DOCUMENT_STRUCTURE_TYPE =
            "application/vnd.ms-package.xps-documentstructure+xml";
    public final static String OPENTYPE_TYPE =
            "application/vnd.ms-opentype";
    public final static String ICC_PROFILE_TYPE =
            "application/vnd.ms-color.iccprofile";
    public final static String JPEG_TYPE =
            "image/jpeg";
    public final static String OBFUSCATED_OPENTYPE_TYPE =
            "application/vnd.ms-package.obfuscated-opentype";
    public final static String PNG_TYPE =
            "image/png";
    public final static String PRINT_TICKET_TYPE =
            "application/vnd.ms-printing.printticket+xml";
    public final static String RESOURCE_DICTIONARY_TYPE =
            "application/vnd.ms-package.xps-resourcedictionary+xml";
    public final static String STORY_FRAGMENTS_TYPE =
            "application/vnd.ms-package.xps-storyfragments+xml";
    public final static String TIFF_TYPE =
            "image/tiff";
    /**
     * Has the same value as JPEG_TYPE, so matching against either gives the same result.
     */
    public final static String JPEG_TYPE_ALT =
            "image/jpeg";
    public final static String PHOTO_TYPE =
            "image/vnd.ms-photo";
}
