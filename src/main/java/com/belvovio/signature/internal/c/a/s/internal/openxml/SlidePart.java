/*
 * Identifies the presentation slide part by returning a fixed slide content type and one shared
 * slide relationship type URI. Everything else is inherited from PmlSlideBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SlidePart extends PmlSlideBase {
    public static final RelationshipTypeUri RELATIONSHIP_TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");

    public SlidePart() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.slide+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return RELATIONSHIP_TYPE;
    }
}
