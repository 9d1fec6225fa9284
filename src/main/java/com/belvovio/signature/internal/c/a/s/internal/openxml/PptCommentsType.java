/*
 * Describes a presentation comments part: it supplies its own content type and relationship type
 * URI, and inherits the final shared schema set from PmlCommentsBase.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class PptCommentsType extends PmlCommentsBase {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2018/10/relationships/comments");

    public PptCommentsType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint.comments+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
