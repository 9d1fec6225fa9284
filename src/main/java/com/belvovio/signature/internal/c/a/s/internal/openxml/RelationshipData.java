/*
 * Holds a relationship id and target URI together with three ZipPart links; only the id has a
 * getter here, and the no-argument constructor leaves both strings null.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

class RelationshipData {
    ZipPart primaryLink;
    ZipPart secondaryLink;
    ZipPart tertiaryLink;

    private String relationshipId;

    private String targetUri;

    RelationshipData() {
    }

    RelationshipData(String id, String targetUri) {
        this.relationshipId = id;
        this.targetUri = targetUri;
    }

    final String getRelationshipId() {
        return this.relationshipId;
    }

}
