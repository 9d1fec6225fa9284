/*
 * Keeps document relationships in a map keyed by their id, so adding a relationship with an
 * existing id replaces the old entry. New ids are generated as "rId" plus a counter by probing for
 * the first free number, which lets generated ids coexist with ids added directly, including the
 * "rId1" that createSingle uses.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class RelationshipCollection {
    private int nextId = 1;
    HashMap relationships;

    static RelationshipCollection createSingle(String type, String target, String targetMode) {
        ListStyle relationship = new ListStyle("rId1", type, target, targetMode);
        RelationshipCollection collection = new RelationshipCollection();
        collection.add(relationship);
        return collection;
    }

    RelationshipCollection() {
        this.relationships = new HashMap();
    }

    int size() {
        return this.relationships.size();
    }

    void add(ListStyle relationship) {
        this.relationships.put(relationship.id, relationship);
    }

    // When bit 0 of options is set, the first volatile-dependencies relationship is skipped.
    void addAll(ArrayList list, int options) {
        // Only the first matching volatile-dependencies entry is dropped; the flag is cleared
        // after that, so later entries of the same type are still added.
        boolean skipVolatile = (options & 1) != 0;
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            ListStyle relationship = (ListStyle) iterator.next();
            if (skipVolatile && "http://schemas.openxmlformats.org/officeDocument/2006/relationships/volatileDependencies".equals(relationship.type)) {
                skipVolatile = false;
            } else {
                this.relationships.put(relationship.id, relationship);
            }
        }

    }

    void putAll(HashMap map) {
        this.relationships.putAll(map);
    }

    ListStyle addWithNextId(String type, String target, String targetMode) {
        ListStyle relationship = null;

        String id;
        do {
            // Probes from the current counter upward. The counter is not advanced after a
            // successful insert, so the next call finds this id taken and moves on. For example,
            // with rId1 and rId2 present and nextId at 1, the call returns rId3 and leaves nextId
            // at 3.
            id = "rId" + this.nextId;
            if (this.relationships.get(id) == null) {
                relationship = new ListStyle(id, type, target, targetMode);
                this.relationships.put(id, relationship);
                return relationship;
            }

            ++this.nextId;
        } while (relationship == null);

        return relationship;
    }

    ListStyle addRelationship(String type, String target) {
        // Passes a null target mode to the relationship.
        return this.addWithNextId(type, target, (String) null);
    }
}
