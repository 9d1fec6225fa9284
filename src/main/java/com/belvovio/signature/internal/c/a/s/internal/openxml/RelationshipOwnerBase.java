/*
 * Parser base for a RelationshipPart that temporarily replaces an owner's relationship collection
 * with the part's own while the part is processed. beginParse swaps the container store and
 * endParse restores it; parse swaps the part store and markChanged writes savedRelationships back,
 * so each swap relies on its matching call coming later.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class RelationshipOwnerBase extends PartParser {

    /**
     * Reads the base parser's content source through super, so it does not recurse into the
     * getContentSource override below.
     */
    protected RelationshipsOwnerPart getPartStore() {
        return (RelationshipsOwnerPart) super.getContentSource();
    }

    protected RelationshipsContainer getContainerStore() {
        return (RelationshipsContainer) super.getFallbackSource();
    }

    protected final RelationshipPart getPart() {
        return (RelationshipPart) super.getContext();
    }

    /**
     * Holds the owner's relationships while the part's collection stands in for them; both swap
     * pairs share this one field, so overlapping pairs would overwrite the saved value.
     */
    private RelationshipCollection savedRelationships;

    protected RelationshipOwnerBase(RelationshipPart part, RelationshipsOwnerPart relationsOwner) {
        super(part, relationsOwner);
    }

    protected RelationshipOwnerBase(RelationshipPart part, RelationshipsContainer pkg) {
        super(part, pkg);
    }

    @Override
    protected void parse(String... targetNamespaces) {
        // The schema, namespaces, name and serialisable flag all come from the part's MIME data;
        // the last flag is true only when that content type equals the VML drawing type.
        XmlPartType pkgRelationshipsSource = (XmlPartType) getPart().ensureData();
        super.parse(((XmlPartType) getPart().ensureData()).getSchema()
                , pkgRelationshipsSource.getNamespaces(), pkgRelationshipsSource.getName(), pkgRelationshipsSource.isSerializable(), "application/vnd.openxmlformats-officedocument.vmlDrawing".equals(getPart().ensureData().getContentType()));
        // Saved before being overwritten, so markChanged can put the owner's collection back.
        this.savedRelationships = getPartStore().getRelationships();
        getPartStore().setRelationships(getPart().getRelationships());
    }

    @Override
    protected void markChanged() {
        super.markChanged();
        // restore cached relationships in the part store
        getPartStore().setRelationships(this.savedRelationships);
    }

    @Override
    protected void beginParse() {
        super.beginParse();
        // cache the container's relationships and expose the part's ones instead
        this.savedRelationships = getContainerStore().getRelationships();
        getContainerStore().setRelationships(getPart().getRelationships());
    }

    @Override
    protected void endParse() {
        super.endParse();
        // restore cached relationships in processed container
        getContainerStore().setRelationships(this.savedRelationships);
    }

    @Override
    protected PackagePart getContext() {
        return getPart();
    }

    @Override
    protected AbstractOpcPart getFallbackSource() {
        return getContainerStore();
    }

    @Override
    protected PackageComponent getContentSource() {
        return getPartStore();
    }
}
