/*
 * Describes a handout master part as a PmlSlideBase subtype with its PresentationML content type
 * and the handoutMaster relationship type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class HandoutMasterPart extends PmlSlideBase {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/handoutMaster");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }
}
