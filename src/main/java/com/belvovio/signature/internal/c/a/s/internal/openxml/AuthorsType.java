/*
 * Describes a presentation authors part: it supplies its own content type and relationship type
 * URI, while its schema comes from PmlCommentsBase, which makes getSchema final.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class AuthorsType extends PmlCommentsBase {
    public static final RelationshipTypeUri relationshipType = new RelationshipTypeUri("http://schemas.microsoft.com/office/2018/10/relationships/authors");

    public AuthorsType() {
    }

    @Override
    public String getContentType() {
        return "application/vnd.ms-powerpoint.authors+xml";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return relationshipType;
    }
}
