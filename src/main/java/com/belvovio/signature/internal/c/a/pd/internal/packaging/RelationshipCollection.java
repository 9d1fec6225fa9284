package com.belvovio.signature.internal.c.a.pd.internal.packaging;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.StringDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UriHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a set of logical relationships of the same OPC package. All relationships must be
 * unique.
 */
public class RelationshipCollection implements CellIterable<Relationship>, Disposable {
    /**
     * Path relative to <see cref="OpcPackage"/>. Can be the <see cref="RelationshipCollection"/>
     * part path, the root <c>/</c> or any target part path. I.e. all URIs must have this base URI
     * in common.
     */
    private final String baseUri;

    /**
     * Both maps hold the same Relationship objects: one is keyed by id, the other by stored
     * target.
     */
    private final StringDictionary<Relationship> byId;
    private final StringDictionary<Relationship> byTarget;
    /**
     * Generated ids are "rId1", "rId2" and so on. The counter only grows.
     */
    private int nextId = 1;

    /**
     * Initializes a new instance of the {@link RelationshipCollection} class.
     *
     * @param baseUri
     *        Initial value is part of <see cref="RelationshipCollection"/>.
     */
    public RelationshipCollection(String baseUri) {
        this.baseUri = baseUri;
        byId = new StringDictionary<Relationship>(true);
        byTarget = new StringDictionary<Relationship>(false);
    }

    /**
     * Gets the ID of the relationship with the specified parameters. The ID is generated if it
     * does not exist.
     *
     * @param type
     *        The type.
     * @param target
     *        A path. Can be relative to <see cref="BaseUri"/> or absolute URI.
     * @param isExternal
     *        A value indicating whether the target is an external URI.
     *
     * @return The <see cref="Relationship.ID"/>.
     *
     * @remark If a relationship with the given <paramref name="target"/> exists, its ID is
     *         returned, even if <paramref name="type"/> differs. In this case the relationship's
     *         <see cref="Relationship.Type"/> is still the old value. Otherwise the target is
     *         added, and the new ID is returned. Relative paths are converted relative to
     *         <see cref="BaseUri"/>.
     */
    public String getOrAddId(String type, String target, boolean isExternal) {
        if (isExternal) {
            if (UriHelper.isLocalPath(target)) {
                // Assume file path
                target = UriHelper.escapeUri(StringHelper.concatAll(new String[] { "file:///", target }));
            } else {
                // Assume already normalized URI
            }
        } else {
            target = OpcPackage.getRelativeUri(baseUri, target);
        }

        Relationship relationship[] = { null };

        // The lookup uses the converted target, so two spellings match only if they convert to the
        // same text.
        if (byTarget.tryGetValue(target, relationship)) {
            return relationship[0].getId();
        } else {
            String id;
            Relationship existing[] = { null };
            // The counter advances when a new relationship is added and past ids already in use.
            do {
                id = StringHelper.format("rId{0}", new Object[] { nextId });
                ++nextId;
            } while (byId.tryGetValue(id, existing));
            putRelationship(id, type, target, isExternal);
            return id;
        }
    }

    /**
     * An existing entry with the same id or the same target is replaced in that map.
     */
    public void putRelationship(String id, String type, String target, boolean isExternal) {
        Relationship relationship = new Relationship(id, type, target, isExternal);
        byId.set_Item(id, relationship);
        byTarget.set_Item(target, relationship);
    }

    public void addRelationship(Relationship relationship) {
        byId.addItem(relationship.getId(), relationship);
        byTarget.addItem(relationship.getTarget(), relationship);
    }

    /**
     * Shares the other collection's Relationship objects. baseUri and nextId stay as they are.
     */
    public void replaceAll(RelationshipCollection relationships) {
        byId.clear();
        byTarget.clear();

        for (Relationship r : relationships) {
            byId.addItem(r.getId(), r);
            byTarget.addItem(r.getTarget(), r);
        }
    }

    /**
     * Gets the relationship with the specified ID.
     *
     * @param id
     *        The ID.
     *
     * @return The <see cref="Relationship"/>.
     */
    public Relationship getById(String id) {
        return byId.get_Item(id);
    }

    /**
     * Gets the relationship of the specified type.
     *
     * @param type
     *        The type.
     *
     * @return The <see cref="Relationship"/>.
     */
    public Relationship getByType(String type) {
        // Returns the first match in id-map value order, or null when no relationship has this
        // type.
        for (Relationship relationship : byId.getValues()) {
            if (
                StringHelper.areEqual(relationship.getType(),
                type
            )) {
                return relationship;
            }
        }

        return null;
    }

    @NamesakeRename
    public CellIterator<Relationship> iterator() {
        return byId.getValues().iterator();
    }

    public int getCount() {
        return byId.size();
    }

    /**
     * Gets the base URI of the collection. The part is those this
     * <see cref="RelationshipCollection"/> belongs to, or the root <c>/</c>.
     *
     * @value The base URI of the collection.
     */
    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Only the maps are cleared. nextId keeps its value, so ids generated afterwards do not
     * restart at rId1.
     */
    public void dispose() {
        byId.clear();
        byTarget.clear();
    }
}
