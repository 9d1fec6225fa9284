/*
 * Holds MIME content-type strings as public constants, among them the type for relationship parts
 * and several image, document and font formats, for use wherever package parts are typed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opc;

public class ContentTypes {

    public static final String XML = "application/xml";

    /**
     * Content type of relationship parts, whose Relationship elements PackageBase reads into
     * relationship collections.
     */
    public static final String RELATIONSHIPS = "application/vnd.openxmlformats-package.relationships+xml";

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
}
