/*
 * Holds names in a list whose positions serve as their indexes. The table starts either from name
 * entries read through a reader or with a single "Unknown" entry, and out-of-range lookups return
 * "Unknown".
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutput;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

final class NameTable2 {
    private ArrayList<String> names = new ArrayList<>();

    NameTable2(DocumentData data, BaseReader reader) throws Exception {
        NameTableReader.readNames(reader, data.tableInfo.nameEntries, this.names);
    }

    NameTable2() {
        ListUtil.add(this.names, "Unknown");
    }

    final int readIndex(BinaryOutput output) throws Exception {
        return NameTableReader.readIndex(output, this.names);
    }

    final String getName(int index) {
        return index >= 0 && index < this.names.size() ? this.names.get(index) : "Unknown";
    }

    /**
     * Returns the first matching position and appends unseen names: with two names stored, a new
     * one gets index 2.
     */
    final int indexOfName(String name) {
        int index = this.names.indexOf(name);
        if (index < 0) {
            index = addName(name);
        }
        return index;
    }

    private int addName(String name) {
        ListUtil.add(this.names, name);
        return this.names.size() - 1;
    }
}
