/*
 * Base that keeps records in insertion order in an ArrayList. Subclasses read and change the
 * protected list directly, and getRecords returns that same live list.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/// This class represents a list of metafile records
public abstract class RecordList {
    protected List<MetafileRecord> records = new ArrayList<MetafileRecord>();

    public void add(MetafileRecord record) {
        this.records.add(record);
    }

    public Collection<MetafileRecord> getRecords() {
        return records;
    }
}
