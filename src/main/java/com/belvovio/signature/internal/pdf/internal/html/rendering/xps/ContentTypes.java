package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

/**
 * Content Types as define by Open Packaging Conventions (OPC) specification
 */
public class ContentTypes {
    // Core Properties Part
    public static final String coreProperties = "application/vnd.openxmlformats-package.core-properties+xml";
    // Digital Signature Origin Part
    public static final String digitalSignatureOrigin = "application/vnd.openxmlformats-package.digital-signature-origin";
    // Digital Signature XML Signature Part
    public static final String digitalSignatureXmlSignature = "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml";
    // Digital Signature Certificate Part
    public static final String digitalSignatureCertificate = "application/vnd.openxmlformats-package.digital-signature-certificate";
    // Relationship Part
    public static final String relationships = "application/vnd.openxmlformats-package.relationships+xml";
}
