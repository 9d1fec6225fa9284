/*
 * Walks the top-level records of an EmfPlusRecordList and steps into each GdiCommentRecord whose
 * nested records are loaded, returning those Registers in place of the comment. Three fields hold
 * the position: recordIndex in the top-level list, nestedRecords for the group being walked (null
 * outside a group) and index within it. hasNext checks only recordIndex; group ends are found
 * lazily on the next call, which may move recordIndex several steps.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.shaded.imaging.core.internal.emfcomment.GdiCommentRecord;
import com.belvovio.signature.internal.external.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.ZeroOnlyField;
import com.belvovio.signature.internal.c.a.b.internal.records.ZeroShortRecord;

import java.util.List;
import java.util.NoSuchElementException;

public class NestedRecordIterator implements RecordIterator {
    private List<RecordBase> records;
    private List<Register> nestedRecords;
    /**
     * Position in the top-level list; a group's comment keeps this index until the group is left.
     */
    private int recordIndex = 0;
    /**
     * Count of nested records already returned from the current group.
     */
    private int index = 0;

    public NestedRecordIterator(EmfPlusRecordList emfPlusRecordList) {
        this.records = emfPlusRecordList.records;
    }

    @Override
    public boolean hasNext() {
        return hasMoreRecords();
    }

    private boolean hasMoreRecords() {
        return this.recordIndex < this.records.size();
    }

    private boolean hasMoreNested() {
        return this.index < this.nestedRecords.size();
    }

    /**
     * Drops the rest of the current group and moves recordIndex one step on; outside a group this
     * also moves past the next top-level record.
     */
    public void handleException(Exception exc) throws FormatException2 {
        skipGroup();
    }

    public RecordBase nextRecord() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return this.nestedRecords == null ? nextTopLevel() : nextNested();
    }

    private RecordBase nextTopLevel() {
        RecordBase recordBase = this.records.get(this.recordIndex);
        if (recordBase instanceof GdiCommentRecord) {
            GdiCommentRecord gdiCommentRecord = (GdiCommentRecord) recordBase;
            // A comment with no loaded nested records is returned like any other top-level record.
            if (gdiCommentRecord.getRecords() != null) {
                enterGroup(gdiCommentRecord);
                return nextNested();
            }
        }
        this.recordIndex++;
        return recordBase;
    }

    private RecordBase nextNested() {
        // Checks the previously returned nested record before returning the next one. Example with
        // nested [A, B]: calls return A, then B, and the third call sees B with nothing left and
        // moves to the next group.
        if (this.index > 0) {
            Register preparedRegister = this.nestedRecords.get(this.index - 1);
            // A ZeroShortRecord that ends the group resumes at the very next top-level record.
            if ((preparedRegister instanceof ZeroShortRecord) && !hasMoreNested()) {
                skipGroup();
                return nextRecord();
            } else if (preparedRegister instanceof ZeroOnlyField) {
                // A ZeroOnlyField anywhere in the group ends the walk through the top-level list.
                finish();
                return nextRecord();
            } else if (!hasMoreNested()) {
                // Top-level records that are not loaded groups, lying between this group and the
                // next, are passed over and never returned.
                advanceToNextGroup();
                return nextRecord();
            }
        }
        List<Register> list = this.nestedRecords;
        int i = this.index;
        this.index = i + 1;
        return list.get(i);
    }

    private void enterGroup(GdiCommentRecord gdiCommentRecord) {
        this.index = 0;
        this.nestedRecords = gdiCommentRecord.getRecords();
    }

    private void exitGroup() {
        this.index = 0;
        this.nestedRecords = null;
    }

    private void skipGroup() {
        exitGroup();
        this.recordIndex++;
    }

    /**
     * Leaves recordIndex on the next comment that has nested records, so the following
     * nextTopLevel enters it; if none remain, finish ends the walk.
     */
    private GdiCommentRecord advanceToNextGroup() {
        exitGroup();
        this.recordIndex++;
        while (this.recordIndex < this.records.size()) {
            RecordBase recordBase = this.records.get(this.recordIndex);
            if (!(recordBase instanceof GdiCommentRecord)) {
                this.recordIndex++;
            } else {
                GdiCommentRecord gdiCommentRecord = (GdiCommentRecord) recordBase;
                if (gdiCommentRecord.getRecords() != null) {
                    return gdiCommentRecord;
                }
                this.recordIndex++;
            }
        }
        finish();
        return null;
    }

    private void finish() {
        exitGroup();
        // Leaves the position on the last record, so the following nextTopLevel returns it and
        // hasNext then becomes false. A last record that is the group just left is passed over.
        this.recordIndex = this.records.size() - 1;
        RecordBase last = this.records.get(this.recordIndex);
        if (last instanceof GdiCommentRecord && ((GdiCommentRecord) last).getRecords() != null) {
            this.recordIndex++;
        }
    }

    /**
     * Removal always throws NotSupportedException2.
     */
    public void remove() {
        throw new NotSupportedException2("'remove' is not supported");
    }

    @Override
    public Object next() {
        return nextRecord();
    }
}
