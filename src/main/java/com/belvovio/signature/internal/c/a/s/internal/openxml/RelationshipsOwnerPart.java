/*
 * Abstract component that holds one RelationshipCollection through a plain getter and setter. The
 * field stays null until setRelationships is called.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class RelationshipsOwnerPart extends PackageComponent {
    private RelationshipCollection relationships;

    public final RelationshipCollection getRelationships() {
        return this.relationships;
    }

    public final void setRelationships(RelationshipCollection value) {
        this.relationships = value;
    }
}
