/*
 * Loads script tables keyed by tag. read takes a count and tag-to-offset records, then reads each
 * ScriptTable at the list offset plus its record offset. getScript returns the table for a tag, or
 * null when the tag is absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

import java.util.Iterator;

public class ScriptList extends OffsetTable {
    private Dictionary<String, ScriptTable> scripts = new Dictionary<String, ScriptTable>();

    public ScriptList(long offset) {
        super(offset);
    }

    public final ScriptTable getScript(String tag) {
        return this.scripts.containsKey(tag) ? (ScriptTable) this.scripts.get_Item(tag) : null;
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(this.offset & 4294967295L);
        int count = reader.readUInt16() & '\uffff';
        Dictionary records = this.readDictionary(count & '\uffff', reader);
        Iterator iterator = records.iterator();

        try {
            while (iterator.hasNext()) {
                // For example, a list at 200 with a record offset of 30 reads its script at 230.
                KeyValuePair pair = (KeyValuePair) iterator.next();
                ((Dictionary) this.scripts).addItem(pair.getKey(), (Object) OffsetTable.readTable(new ScriptTable((this.offset & 4294967295L) + ((Long) pair.getValue()).longValue(), (String) pair.getKey()), reader));
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // If the number of stored tables differs from the declared count, the list is rejected
        // with FontFormatException2.
        if (this.scripts.size() != (count & '\uffff')) {
            throw new FontFormatException2("incorrect count of script tables");
        }
    }
}
