/*
 * Indexes lookup records by object id and then by each record's own index, keeping the first
 * record seen for every pair and merging other indexes into this one.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.api.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.IDisposable;

import java.util.Iterator;

public class ObjectIndex extends Dictionary<Long, Dictionary<Long, LookupRecord>> {

    /**
     * The inner dictionary is created on first use of an id; a later record with the same index
     * under that id is ignored.
     */
    public final void add(long objectId, LookupRecord element) {
        if (!super.containsKey(objectId)) {
            super.set_Item(objectId, new Dictionary<Long, LookupRecord>());
        }

        Dictionary<Long, LookupRecord> items = super.get_Item(objectId);

        if (!items.containsKey(element.getIndex())) {
            items.addItem(element.getIndex(), element);
        }
    }

    /**
     * A null argument is ignored. Ids new to this index take the other table's inner dictionary as
     * a whole; for ids already present, records go through add, so existing entries win on equal
     * indexes.
     */
    public final void merge(ObjectIndex table) {
        if (table == null) {
            return;
        }

        for (KeyValuePair<Long, Dictionary<Long, LookupRecord>> pair : table) {
            if (!super.containsKey(pair.getKey())) {
                super.addItem(pair.getKey(), pair.getValue());
            } else {
                Iterator<KeyValuePair<Long, LookupRecord>> iterator = pair.getValue().iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<Long, LookupRecord> pair2 = iterator.next();
                        add(pair.getKey(), pair2.getValue());
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
    }
}
