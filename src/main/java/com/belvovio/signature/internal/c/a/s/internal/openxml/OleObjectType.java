/*
 * Abstract base for OLE object parts: it fixes the oleObject relationship type URI, and subclasses
 * such as ExcelBinaryWorkbookType set the content type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class OleObjectType extends AbstractTypedPart {

    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");


    public OleObjectType() {
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
