package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

/**
 * Relationship Types as define by Open Packaging Conventions (OPC) specification
 */
public class RelationshipTypes {
    // Core Properties relationship type
    public static final String coreProperties = "http://schemas.openxmlformats.org/package/2006/relationships/meta" +
            "data/core-properties";
    // Digital Signature relationship type
    public static final String digitalSignature = "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
            "al-signature/signature";
    // Digital Signature Certificate relationship type
    public static final String certificate = "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
            "al-signature/certificate";
    // Digital Signature Origin relationship type
    public static final String signatureOrigin = "http://schemas.openxmlformats.org/package/2006/relationships/digit" +
            "al-signature/origin";
    // Thumbnail relationship type
    public static final String thumbnail = "http://schemas.openxmlformats.org/package/2006/relationships/meta" +
            "data/thumbnail";
}
