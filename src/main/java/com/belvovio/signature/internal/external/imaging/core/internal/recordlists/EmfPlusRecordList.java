/*
 * Holds a metafile's records with the EMF header first, and folds EMF+ comment records into
 * groups. When records are added one by one, an EMF+ comment that follows another EMF+ comment has
 * its payload appended to the earlier one instead of being stored. Adding the whole array at once
 * through the constructor skips that merging. finalizeRecords then loads each group's nested
 * records, which NestedRecordIterator walks in place of the comment.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.external.imaging.core.internal.emfbase.EmfRecord;
import com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment.GdiCommentRecord;
import com.belvovio.signature.internal.metafile4.EmfHeaderRecord;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.records.HeaderRecord;

import java.util.List;

public class EmfPlusRecordList extends RecordList {
    private EmfHeaderRecord header;

    public EmfPlusRecordList(EmfHeaderRecord header) {
        this.header = header;
        addRecord(header);
    }

    /**
     * Precondition: emfRecords[0] is the EmfHeaderRecord; an empty array throws, and any other
     * first record fails the cast.
     */
    public EmfPlusRecordList(EmfRecord[] emfRecords) {
        super(emfRecords);
        this.header = (EmfHeaderRecord) emfRecords[0];
        finalizeRecords();
    }

    /**
     * Called only from the array constructor, so groups added later through addRecord stay
     * unloaded until this is called again.
     */
    public void finalizeRecords() {
        for (RecordBase recordBase : this.records) {
            if (isGroup(recordBase)) {
                ((GdiCommentRecord) recordBase).loadRecords();
            }
        }
    }

    public EmfHeaderRecord getHeader() {
        return this.header;
    }

    /**
     * Returns the first nested record of the second top-level record, but only when that record is
     * a GdiCommentRecord whose first nested record is a HeaderRecord; otherwise null.
     */
    public HeaderRecord getAttachedObject() {
        if (this.records.size() <= 1 || !(this.records.get(1) instanceof GdiCommentRecord)) {
            return null;
        }
        List records = ((GdiCommentRecord) this.records.get(1)).getRecords();
        if (records == null || records.size() <= 0 || !(records.get(0) instanceof HeaderRecord)) {
            return null;
        }
        return (HeaderRecord) records.get(0);
    }

    @Override
    public RecordIterator createIterator() {
        return new NestedRecordIterator(this);
    }

    @Override
    public void addRecord(RecordBase record) {
        // Example: if the last stored record is an EMF+ group with 20 data bytes and a 12-byte
        // EMF+ group arrives, the stored group grows to 20 + 12 - 4 = 28 bytes and the new record
        // itself is dropped.
        GdiCommentRecord lastGroup = getLastGroup();
        // Any record that is not an EMF+ group, or that follows one, is appended, so a plain
        // record between two EMF+ comments starts a new group.
        if (lastGroup == null || !isGroup(record)) {
            super.addRecord(record);
        } else {
            mergeRecordData((GdiCommentRecord) record, lastGroup);
        }
    }

    private GdiCommentRecord getLastGroup() {
        if (this.records.size() > 0) {
            RecordBase recordBase = this.records.get(this.records.size() - 1);
            if (isGroup(recordBase)) {
                return (GdiCommentRecord) recordBase;
            }
        }
        return null;
    }

    private boolean isGroup(RecordBase record) {
        return (record instanceof GdiCommentRecord) && ((GdiCommentRecord) record).isEmfPlus();
    }

    // Appends the first record's data, without its leading 4 bytes, to the second record's data.
    private void mergeRecordData(GdiCommentRecord gdiCommentRecord, GdiCommentRecord gdiCommentRecord2) {
        byte[] data = gdiCommentRecord.getData();
        byte[] data2 = gdiCommentRecord2.getData();
        // Assumes the incoming data holds at least its 4 leading bytes; the data length is updated
        // with the array so the two stay equal.
        byte[] merged = new byte[(data2.length + data.length) - 4];
        System.arraycopy(data2, 0, merged, 0, data2.length);
        System.arraycopy(data, 4, merged, data2.length, data.length - 4);
        gdiCommentRecord2.setData(merged);
        gdiCommentRecord2.setDataLength(merged.length);
    }
}
