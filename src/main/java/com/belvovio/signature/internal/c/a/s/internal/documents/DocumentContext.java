/*
 * Holds three collections for one document: an ordered list of RecordBase entries and two
 * Integer-keyed maps, one to ContainerRecord and one to Stream2. Each getter returns the same live
 * collection, so callers fill and read it in place, and every holder of the context sees the
 * changes.
 */
package com.belvovio.signature.internal.c.a.s.internal.documents;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.records3.ContainerRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.io4.Stream2;

public final class DocumentContext
    {
        /**
         * All three collections are created with the object, and the fields are final, so the
         * getters never return null and never return a different instance.
         */
        private final List<RecordBase> entries = new List<RecordBase>();
        private final Dictionary<Integer, ContainerRecord> entryMap =
            new Dictionary<Integer, ContainerRecord>();
        private final Dictionary<Integer, Stream2> indexMap = new Dictionary<Integer, Stream2>();

        public final List<RecordBase> getEntries()
        {
            return this.entries;
        }

        public final Dictionary<Integer, ContainerRecord> getEntryMap()
        {
            return this.entryMap;
        }

        public final Dictionary<Integer, Stream2> getIndexMap()
        {
            return this.indexMap;
        }
    }
