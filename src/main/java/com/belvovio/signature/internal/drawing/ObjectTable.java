/*
 * Maps integer object ids to record entities that drawing calls refer to later. Typed getters cast
 * the stored entity, so asking for the wrong kind fails at the cast, and an unknown id throws
 * ArgumentException2 naming the id.
 */
package com.belvovio.signature.internal.drawing;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.system.graphics.collections.IndexedMap;
import com.belvovio.signature.internal.engine.core.system.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.records4.Entity2;
import com.belvovio.signature.internal.c.a.a.g.records4.Fill2;
import com.belvovio.signature.internal.c.a.a.g.records4.Header;
import com.belvovio.signature.internal.c.a.a.g.records4.Label;
import com.belvovio.signature.internal.c.a.a.g.records4.Section;

public class ObjectTable {
    /**
     * Filled only through putObject.
     */
    private IndexedMap<Entity2> objects = new IndexedMap<>();

    public void putObject(int index, Entity2 value) {
        this.objects.put(index, value);
    }

    /**
     * containsKey is checked first so that a missing id raises an error naming the id.
     */
    public Entity2 getObject(int objectId) {
        if (this.objects.containsKey(objectId)) {
            return this.objects.get(objectId);
        } else {
            throw new ArgumentException2(StringUtils.concat(new String[]{"Invalid ObjectId: ", NumberFormatter.format(objectId)}));
        }
    }

    public Section getBlock(int objectId) {
        return (Section) this.getObject(objectId);
    }

    public Fill2 getFont(int objectId) {
        return (Fill2) this.getObject(objectId);
    }

    public Label getGroup(int objectId) {
        return (Label) this.getObject(objectId);
    }

    /**
     * Id -1 yields a new empty Header instead of a lookup; any other id must be present and hold a
     * Header.
     */
    public Header getOptionalObject(int objectId) {
        return objectId == -1 ? new Header() : (Header) this.getObject(objectId);
    }
}
