/*
 * Binary record whose payload is a list of entries, with the constructor flag choosing the first
 * value handed to the base record. Reading clears the list before parsing with the header's
 * version, so a repeated read does not pile up entries. Writing copies the entry count into the
 * header before the entries are written.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class PackageRecord extends BinaryRecord {
    private RecordList entries = new RecordList();

    PackageRecord() {
        this(false);
    }

    PackageRecord(boolean forceUncompressed) {
        super(forceUncompressed ? 61730 : 61451, 3);
    }

    final RecordList getEntries() {
        return entries;
    }

    @Override
    protected final void readPayload(BaseReader reader) throws Exception {
        entries.clear();
        entries.read(reader, getHeader().getVersion(), getWarningCallback());
    }

    @Override
    protected final void writePayload(RecordWriter writer) throws Exception {
        getHeader().setCount(entries.getCount());
        entries.writeTo(writer.getWriter());
    }
}
