/*
 * Describes the package digital signature origin part by its content type and relationship URI. It
 * keeps MimePart's default, so isXml reports true.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class DigitalSignatureOriginPart extends MimePart {
    public static final RelationshipTypeUri relationType
            = new RelationshipTypeUri("http://schemas.openxmlformats.org/package/2006/relationships/digital-signature/origin");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-package.digital-signature-origin";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }
    
}
