/*
 * Part type for presentation comment authors that pairs its content type with the commentAuthors
 * relationship type, returning the same TYPE instance on every getRelationType call.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class CommentAuthorsRelationship extends PmlCommentsBase {
    public static final RelationshipTypeUri TYPE = new RelationshipTypeUri("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors");

    @Override
    public String getContentType() {
        return "application/vnd.openxmlformats-officedocument.presentationml.commentAuthors+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return TYPE;
    }
}
