/*
 * Describes the VBA project signature part. It reports a content type and a relationship type URI,
 * and leaves isXml to whatever the base class returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class VbaProjectSignaturePart extends AbstractTypedPart {
    public static final RelationshipTypeUri signatureRelationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/vbaProjectSignature");

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.vbaProjectSignature";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return signatureRelationshipType;
    }


}
