package com.belvovio.signature.internal.dxf.writer;

import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * Maps the runtime types of entities to their ObjectWriter instances.
 */
public class ObjectLookup {
    private FontIndex table;

    /**
     * Finds the instance of the ObjectWriter for the specified OwnedObjectEntity.
     * @return the writer registered for the runtime type of the entity, or null if there is none
     */
    public final ObjectWriter find(OwnedObjectEntity value) {
        // The lookup uses the exact runtime type, so a writer registered only for a base type is
        // not found for a subclass.
        RuntimeType type = ObjectUtil.runtimeTypeOf(value);
        // An unregistered type gives null rather than an error.
        if (table.containsKey(type)) {
            return (ObjectWriter) table.get(type);
        } else {
            return null;
        }
    }
}
