/*
 * Describes a fallback part with content type application/unknown and an unknown relationship
 * type.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class UnknownPart extends MimePart {
    @Override
    public String getContentType() {
        return "application/unknown";
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        // A new RelationshipTypeUri is built on every call instead of being shared.
        return new RelationshipTypeUri("unknown");
    }
}
