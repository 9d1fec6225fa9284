/*
 * Describes a non-XML ActiveX control binary part. It reports a fixed content type and a
 * relationship type URI, and that URI is kept in one static instance shared by every object of the
 * class.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class ActiveXBinaryPart extends AbstractTypedPart {
    public static final RelationshipTypeUri activeXRelationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/activeXControlBinary");

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.activeX";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return activeXRelationshipType;
    }

    @Override
    public boolean isXml() {
        return false;
    }


}
