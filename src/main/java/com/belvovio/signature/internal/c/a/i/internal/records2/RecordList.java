/*
 * Base for record collections. It holds an ordered, growable list of metafile records that
 * subclasses and the iterators in this package reach directly, and it leaves the iteration order
 * to createIterator.
 */
package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecordList {
    protected List<MetafileRecord> recordList;

    public RecordList() {
        this.recordList = new ArrayList();
    }

    public RecordList(MetafileRecord[] recordsAndHeader) {
        // Arrays.asList is wrapped in a new ArrayList so that add and insert work on the copy.
        this.recordList = new ArrayList(Arrays.asList(recordsAndHeader));
    }

    public void addRecord(MetafileRecord record) {
        this.recordList.add(record);
    }

    public void addAllRecords(Collection<MetafileRecord> records) {
        this.recordList.addAll(records);
    }

    public Collection<MetafileRecord> getRecords() {
        // Returns the live list, so changes made through it affect this object.
        return this.recordList;
    }

    public MetafileRecord getRecord(int index) {
        return this.recordList.get(index);
    }

    public abstract RecordEnumerator createIterator();
}
