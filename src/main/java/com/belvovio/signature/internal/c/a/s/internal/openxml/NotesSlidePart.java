/*
 * Identifies the notes slide part type through a static relationship type URI and its content
 * type; everything else comes from PmlSlideBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class NotesSlidePart extends PmlSlideBase
{
    public final static RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");

    @Override
    public String getContentType()
    {
        return "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType()
    {
        return relationshipType;
    }
}
