package com.belvovio.signature.internal.c.a.s.internal.openxml;

/**
 * A sub-item of package.
 */
public abstract class OwnedPackageItem extends AbstractOpcPart {
    private RelationshipCollection relationships;

    public RelationshipCollection getRelationshipCollection() {
        return this.relationships;
    }

    public void setRelationships(RelationshipCollection value) {
        this.relationships = value;
    }

    /**
     * The owner is fixed at construction, while relationships stay null until set and can be
     * replaced at any time.
     */
    private final OpcPackage owner;

    public OpcPackage getOwner() {
        return owner;
    }

    /**
     * Initializes a new instance with the given owner package.
     *
     * @param owner The owner document.
     */
    public OwnedPackageItem(OpcPackage owner) {
        super();
        this.owner = owner;
    }
}
