/*
 * Reads an OpenType-style script table: a default language system offset, a count, and tagged
 * language system records, with every offset relative to the table's own start. The default table
 * and each tagged table are read as RecordBase objects. The tagged tables are kept by tag in
 * langSysTables. Malformed layouts raise FontFormatException2.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.core.compat.shim.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.compat.shim.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.core.compat.shim.ms.System.IDisposable;
import com.belvovio.signature.internal.core.compat.shim.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ScriptTable
extends NamedRecord {
    private RecordBase defaultLangSys = null;
    private Dictionary<String, RecordBase> langSysTables = new Dictionary<>();

    public ScriptTable(long offset, String scriptTag) {
        super(offset, scriptTag);
    }

    public final RecordBase getDefaultLangSys() {
        return this.defaultLangSys;
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(this.offset & 0xFFFFFFFFL);
        long defaultLangSysOffset = (long)reader.readUInt16() & 0xFFFFL;
        int langSysCount = reader.readUInt16();
        // A DFLT script must have a default language system and no tagged ones.
        if (StringHelper.areEqual(this.getName(), "DFLT") && (defaultLangSysOffset == 0L || (langSysCount & 0xFFFF) != 0)) {
            throw new FontFormatException2("Incorrect format for default script table");
        }
        // Read before any language system table, while the reader still sits just after the two
        // header fields.
        Dictionary dict = this.readDictionary(langSysCount & 0xFFFF, reader);
        if (defaultLangSysOffset != 0L) {
            this.defaultLangSys = OffsetTable.readTable(new RecordBase((this.offset & 0xFFFFFFFFL) + defaultLangSysOffset, "Default"), reader);
        }
        Iterator iterator = dict.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair keyValuePair = (KeyValuePair) iterator.next();
                // Each stored value is an offset from this table's start; a table at 0x40 with
                // offset 0x0A is read at 0x4A.
                this.langSysTables.addItem((String)keyValuePair.getKey(), OffsetTable.readTable(new RecordBase((this.offset & 0xFFFFFFFFL) + (Long)keyValuePair.getValue(), (String)keyValuePair.getKey()), reader));
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        // Fails when the number of stored tables differs from the declared count.
        if (this.langSysTables.size() != (langSysCount & 0xFFFF)) {
            throw new FontFormatException2("incorrect count of language system tables");
        }
    }
}
