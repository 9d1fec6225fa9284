/*
 * Base for ordered, mutable record lists, shared with subclasses and iterators through the
 * protected field. getRecords returns that live list, so changes made through it affect later
 * iteration.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class RecordList {
    protected List<RecordBase> records;

    public abstract RecordIterator createIterator();

    public RecordList() {
        this.records = new ArrayList();
    }

    /**
     * Copies the array into a new ArrayList, so later adds do not need the fixed-size array view.
     */
    public RecordList(RecordBase[] initialRecords) {
        this.records = new ArrayList(Arrays.asList(initialRecords));
    }

    /**
     * Subclasses may override this to merge records rather than append them.
     */
    public void addRecord(RecordBase record) {
        this.records.add(record);
    }

    public void addRecords(Collection<RecordBase> collection) {
        this.records.addAll(collection);
    }

    public Collection<RecordBase> getRecords() {
        return this.records;
    }

    public RecordBase getRecord(int i) {
        return this.records.get(i);
    }
}
