/*
 * Describes the PresentationML slide layout part by its content type and its slideLayout
 * relationship URI. Everything else comes from PmlSlideBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SlideLayoutPart extends PmlSlideBase {
    public static final RelationshipTypeUri relationType = new RelationshipTypeUri(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml";
    }

    
    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }
    
}
