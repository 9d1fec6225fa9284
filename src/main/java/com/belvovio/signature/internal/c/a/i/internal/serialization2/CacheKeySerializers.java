/*
 * Lets FrameSet values pass through the object serializer by reference. On write, the instance is
 * parked in a static map shared by every handler under a fresh GUID string, and only that key is
 * stored under "StorageKey". On read, the key is looked up and the entry removed, so each key
 * gives back its instance once. Because the map lives in memory, a write has to be read in the
 * same process for its instance to come back.
 */
package com.belvovio.signature.internal.c.a.i.internal.serialization2;

import com.belvovio.signature.internal.array.Guid2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.LockedMap;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.FrameSet;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.ByteMarker;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.DeserializationContext;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.Handler;
import com.belvovio.signature.internal.vendor.libs.imaging.internal.serialization.SerializationContext;
import com.belvovio.signature.internal.core.lib.runtime.internal.objectserializers.ObjectSerializer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class CacheKeySerializers extends ObjectSerializer {
    public CacheKeySerializers() {
        registerType(FrameSet.class, new FrameSetHandler());
    }


    private static class FrameSetHandler implements Handler {
        // Instances are handed over in memory, only the generated key is serialized.
        static final LockedMap<String, FrameSet> instances = new LockedMap<String, FrameSet>();

        @Override
        public final void write(Object value, SerializationContext context, ByteMarker marker) {
            FrameSet data = TypeHelper.cast(value, FrameSet.class);
            // When the cast gives null, nothing is added to the context, so a later read finds no
            // "StorageKey" and returns null.
            if (data == null) {
                return;
            }

            String key = Guid2.newGuid().toString();
            // If tryPut refuses the key, no StorageKey is written and the instance is not kept, so
            // read behaves as for a null value.
            if (instances.tryPut(key, data)) {
                context.addValue("StorageKey", key);
            }
        }

        @Override
        public final Object read(Object value, SerializationContext context, ByteMarker marker,
                                 DeserializationContext deserializationContext) {

            final String key = context.getString("StorageKey");
            // A missing or empty key means write stored nothing for this value.
            if (StringFormatter.isNullOrEmpty(key)) {
                return null;
            }

            // Removing the entry limits each key to one read; a second read, or a key not in this
            // map, gets an empty new FrameSet rather than null.
            FrameSet data = instances.get(key);
            if (data != null) {
                instances.remove(key);
            } else {
                data = new FrameSet();
            }

            return data;
        }
    }
}
