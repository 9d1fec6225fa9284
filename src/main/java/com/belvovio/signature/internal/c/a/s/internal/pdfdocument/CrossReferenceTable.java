/*
 * Holds a trailer dictionary and a map from reference keys to long offsets. mergeFrom copies
 * another table's offsets into this one and keeps any key this table already has, so the table
 * merged into first takes precedence.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.ReferenceKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class CrossReferenceTable {
    private DictionaryObject trailer;
    /**
     * Created empty by the constructor and replaced nowhere else, since setOffsets is private, so
     * getOffsets never returns null.
     */
    private Dictionary<ReferenceKey, Long> offsets;

    public final DictionaryObject getTrailer() {
        return this.trailer;
    }

    public final void setTrailer(final DictionaryObject value) {
        this.trailer = value;
    }

    public final Dictionary<ReferenceKey, Long> getOffsets() {
        return this.offsets;
    }

    private void setOffsets(final Dictionary<ReferenceKey, Long> value) {
        this.offsets = value;
    }

    public CrossReferenceTable() {
        setOffsets(new Dictionary<ReferenceKey, Long>());
    }

    public final void mergeFrom(CrossReferenceTable t) {
        Iterator<KeyValuePair<ReferenceKey, Long>> iterator = t.getOffsets().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<ReferenceKey, Long> offsetPair = iterator.next();
                // Existing entries win: if both tables map the same key, this table's offset is
                // kept and the incoming one is dropped.
                if (this.getOffsets().containsKey(offsetPair.getKey())) {
                    continue;
                }
                this.getOffsets().addItem(offsetPair.getKey(), offsetPair.getValue());
            }
        } finally {
            // Only iterators that implement IDisposable are disposed; ordinary Java iterators skip
            // this step.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
