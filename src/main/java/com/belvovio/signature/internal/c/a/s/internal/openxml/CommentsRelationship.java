/*
 * Part type for presentation comments that pairs its content type with the comments relationship
 * type, returning the same TYPE instance on every getRelationType call.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class CommentsRelationship extends PmlCommentsBase {
    public static final RelationshipTypeUri TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.comments+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return TYPE;
    }
}
