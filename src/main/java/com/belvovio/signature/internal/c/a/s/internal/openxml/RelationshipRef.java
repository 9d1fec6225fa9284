/*
 * Part type built from a given relationship id and type URI string; getContentType returns the id
 * itself, and each instance wraps its URI in its own RelationshipTypeUri.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public class RelationshipRef extends MimePart {
    public final String relationshipId;

    public final RelationshipTypeUri type;

    @Override
    public String getContentType() {
        return this.relationshipId;
    }

    @Override
    public RelationshipTypeUri getRelationType() {
        return this.type;
    }

    public RelationshipRef(String relId, String relTypeUri) {
        relationshipId = relId;
        type = new RelationshipTypeUri(relTypeUri);
    }
}
