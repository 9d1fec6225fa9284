package com.belvovio.signature.internal.c.a.pd.internal.xps;

/**
 * The static class that defines XML Digital Signature-specific content types.
 */
class ContentTypes {
    
    /**
     * Represents a type of the relationships part.
     */
    public static final String relationshipsType =
        "application/vnd.openxmlformats-package.relationships+xml";


    /**
     * Represents a type of the core properties part.
     */
    public static final String corePropertiesType =
        "application/vnd.openxmlformats-package.core-properties+xml";
    
    /**
     * Represents a type of the certificate part.
     */
    public static final String certificateType =
        "application/vnd.openxmlformats-package.digital-signature-certificate";

    /**
     * Represents a type of the origin part.
     */
    public static final String originType =
        "application/vnd.openxmlformats-package.digital-signature-origin";

    /**
     * Represents a type of the signature part.
     */
    public static final String signatureType =
        "application/vnd.openxmlformats-package.digital-signature-xmlsi" +
        "gnature+xml";
}
