/*
 * Identifies the notes master part by returning a fixed notes master content type and one shared
 * relationship type URI. Everything else is inherited from PmlSlideBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class NotesMasterPart extends PmlSlideBase {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesMaster");

    public NotesMasterPart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }
}
