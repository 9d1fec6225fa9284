/*
 * Holds style records in insertion order, filled by onString from a reader or by addEntry,
 * searched by weight in getName, and written by writeBody as each name followed by its record.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class SymbolTable extends BinaryRecordReader {
    private ArrayList<StyleRecord> entries =
            new ArrayList<StyleRecord>();

    /**
     * Linear scan returning the name of the first record whose weight matches exactly, or an empty
     * string if none does.
     */
    final String getName(int
                                 weight) {
        for (StyleRecord record : entries) {
            if (record.weight == weight) {
                return record.name;
            }

        }
        return "";
    }

    final int addEntry(int weight, String name) {
        StyleRecord record = new StyleRecord();
        // The current entry count is shifted above the low four bits and ORed in; with two entries
        // already stored, weight 3 becomes 3 | 32 = 35, and that value is returned to the caller.
        record.weight = weight | (entries.size() << 4);
        record.style = 255;
        record.name = name;
        ListUtil.append(entries, record);
        return record.weight;
    }

    @Override
    protected final void onString(String string, BaseReader reader) throws Exception {
        StyleRecord record = new StyleRecord(string, reader);
        ListUtil.append(entries, record);
    }

    @Override
    protected final int getCount3() {
        return entries.size();
    }

    @Override
    protected final int getSize() {
        return 8;
    }

    @Override
    protected final void writeBody(ByteSink o) throws Exception {
        for (StyleRecord record : entries) {
            writeString(record.name, o);
            record.writeTo(o);
        }
    }
}
