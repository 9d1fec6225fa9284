/*
 * Describes the PresentationML slide master part by its content type and its slideMaster
 * relationship URI. Everything else comes from PmlSlideBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class SlideMasterPart extends PmlSlideBase {
    
    public static final RelationshipTypeUri relationType = new RelationshipTypeUri(
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationType;
    }

    
}
