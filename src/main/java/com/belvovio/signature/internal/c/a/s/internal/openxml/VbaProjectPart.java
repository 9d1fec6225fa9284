/*
 * Describes the VBA project binary part. It reports a content type, a vbaProject relationship type
 * URI kept in one shared static field, and a flag marking the content as not XML.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class VbaProjectPart extends AbstractTypedPart {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2006/relationships/vbaProject");

    @Override
    public String getContentType() {
        return "application/vnd.ms-office.vbaProject";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }

    @Override
    public boolean isXml() {
        return false;
    }


}
