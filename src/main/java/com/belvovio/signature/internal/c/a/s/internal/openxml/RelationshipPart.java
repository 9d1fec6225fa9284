/*
 * A package part that can own relationships: it keeps the MIME part that describes its type and a
 * RelationshipCollection, resolves related parts through the owning Package, and can create its
 * own relationships part, which it registers and shares one collection with.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.compression2.ZipEntry2;

public class RelationshipPart extends PackagePart {
    /**
     * Returns the stored source as is; for parts made with the ZipEntry2 constructor it stays null
     * until setSource runs.
     */
    public MimePart ensureData() {
        return source;
    }

    private MimePart source = null;
    private RelationshipCollection relationships;

    public RelationshipCollection getRelationships() {
        return this.relationships;
    }

    public Package getPackage() {
        return (Package) super.getContainer();
    }

    RelationshipPart(Package container, String name, MimePart source, byte[] dataArray) {
        super(container, name, dataArray);
        this.setSource(source);
    }

    RelationshipPart(Package container, ZipEntry2 entry) {
        super(container, entry);
    }

    /**
     * Keeps each target of the given type that the package resolves, skipping relationships whose
     * target mode is 1; targets it cannot resolve are dropped, so the array may be shorter than
     * the number of matches.
     */
    public RelationshipPart[] getPartsByType(RelationshipTypeUri relationType) {
        List<RelationshipPart> list = new List<RelationshipPart>();
        for (PackageRelationship relation : getRelationships().getRelationshipsByType(relationType)) {
            if (relation.getTargetMode() != 1) {
                RelationshipPart part = getPackage().getPart(relation.getTargetUri());
                if (part != null) {
                    list.addItem(part);
                }
            }
        }
        return list.toArray(new RelationshipPart[0]);
    }

    public RelationshipPart[] getPartsBySource(MimePart source) {
        return getPartsByType(source.getRelationType());
    }

    /**
     * Throws if a collection is already attached. The new part is named from this part's name,
     * gets a RelationshipsPart source and no data, and shares its fresh collection with this part.
     */
    public RelationshipPart addRelationshipsPart() {
        if (getRelationships() != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Relationships is already exists.");
        String relationshipsPartName = Package.getRelationshipsPartName(this.getName());
        RelationshipPart relationshipPart = new RelationshipPart(this.getPackage(), relationshipsPartName, new RelationshipsPart(), null);
        relationshipPart.setRelationships(new RelationshipCollection(this.getPackage()));
        this.getPackage().addPart(relationshipPart);
        setRelationships(relationshipPart.getRelationships());
        return relationshipPart;
    }

    void setSource(MimePart source) {
        this.source = source;
    }

    public void setRelationships(RelationshipCollection value) {
        this.relationships = value;
    }
}
