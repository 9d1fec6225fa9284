/*
 * Object codec that handles GraphicsState without writing its contents. setMember puts the result
 * of deepClone into a static in-process map under a fresh DescriptorKey string and records only
 * that key as StorageKey. getMember looks the key up and removes the entry. Stored data therefore
 * round-trips only within the same running process, and each stored state can be taken back once.
 */
package com.belvovio.signature.internal.serialization3;

import com.belvovio.signature.internal.allocation.LockedMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.serialization.base.AbstractObjectCodec;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.serialization.EntryStore;
import com.belvovio.signature.internal.serialization.MemberAccessor;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.serialization.SurrogateSelector;

public class StorageKeySerializer extends AbstractObjectCodec {
    public StorageKeySerializer()
    {
        registerType(GraphicsState.class, new StorageKeySerializer.StorageKeyHandler());
    }

    private static class StorageKeyHandler implements MemberAccessor
    {
        /**
         * Shared by every handler instance because it is static; entries stay until getMember
         * removes them.
         */
        final static LockedMap<String, GraphicsState> entries = new LockedMap<String, GraphicsState> ();

        @Override
        public final void setMember(Object eo, EntryStore store, ObjectIdTable table)
        {
            GraphicsState state = TypeUtils.cast(eo, GraphicsState.class);
            if (state == null) return;

            String key = DescriptorKey.newKey().toString();
            // The key is recorded only if tryPut accepts the entry.
            if (entries.tryPut(key, (GraphicsState)state.deepClone()))
            {
                store.put("StorageKey", key);
            }
        }

        @Override
        public final Object getMember(Object eo, EntryStore store, ObjectIdTable table, SurrogateSelector selector)
        {
            String key = store.getString("StorageKey");
            // A missing or empty key means nothing was stored, so null is returned.
            if (StringUtils.isNullOrEmpty(key)) return null;

            GraphicsState state = entries.get(key);
            entries.remove(key);

            return state;
        }
    }
}
