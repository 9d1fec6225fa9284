/*
 * Yields the records of a RecordContainer in order, but replaces each GDI comment record that has
 * loaded nested records with those nested records. index points at the current outer record and
 * stays on a comment while its nested list is read; nestedRecords is null whenever iteration is at
 * the outer level. The iterator reads the container's live list, so records added during iteration
 * are seen.
 */
package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.metafile.comments.GdiCommentRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.properties.BlockEndRecord;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.properties.EndMarkerRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.RecordHeader;

import java.util.List;
import java.util.NoSuchElementException;

public class RecordIterator implements RecordEnumerator {
    private List<MetafileRecord> records;
    private List<RecordHeader> nestedRecords;
    private int index = 0;
    private int nestedIndex = 0;

    public RecordIterator(RecordContainer container) {
        this.records = container.recordList;
    }

    @Override
    public boolean hasNext() {
        return this.hasMoreRecords();
    }

    private boolean hasMoreRecords() {
        return this.index < this.records.size();
    }

    private boolean hasMoreNested() {
        return this.nestedIndex < this.nestedRecords.size();
    }

    @Override
    public void onError(Exception error) throws EmfException2 {
        // Drops any nested list being read and moves index one step on.
        this.skipRecord();
    }

    public MetafileRecord nextRecord() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        } else {
            // Calling nextRecord once hasNext is false throws NoSuchElementException.
            return this.nestedRecords == null ? this.advanceRecord() : this.advanceNested();
        }
    }

    private MetafileRecord advanceRecord() {
        MetafileRecord record = this.records.get(this.index);
        if (record instanceof GdiCommentRecord) {
            GdiCommentRecord gdiRecord = (GdiCommentRecord) record;
            if (gdiRecord.getRecords() != null) {
                // The comment itself is never returned; its first nested record is. index does not
                // advance until the nested list is left.
                this.enterNested(gdiRecord);
                return this.advanceNested();
            }
        }

        ++this.index;
        return record;
    }

    // Returns the next record nested in the current comment record, leaving it when it is exhausted
    private MetafileRecord advanceNested() {
        // These checks look at the previously returned nested record, so the first record of a
        // list is returned without them.
        if (this.nestedIndex > 0) {
            MetafileRecord lastFetched = (MetafileRecord) this.nestedRecords.get(this.nestedIndex - 1);
            if (lastFetched instanceof EndMarkerRecord && !this.hasMoreNested()) {
                // An end marker that closes the list resumes at the outer record after this
                // comment.
                this.skipRecord();
                return this.nextRecord();
            }

            if (lastFetched instanceof BlockEndRecord) {
                // A block end jumps to the last outer record, which is returned next.
                this.moveToEnd();
                return this.nextRecord();
            }

            // With no marker, this moves to the next comment record that has nested records, or to
            // the last outer record; when this comment is the last record, nothing is left.
            if (!this.hasMoreNested()) {
                // Take outer records H, C1 with nested a and b, X, C2 with nested c, and E.
                // Successive calls return H, a, b, c, E. X is passed over because it is not a
                // comment with nested records.
                this.findNextContainer();
                return this.nextRecord();
            }
        }

        MetafileRecord toReturn = this.nestedRecords.get(this.nestedIndex);
        ++this.nestedIndex;
        return toReturn;
    }

    private void enterNested(GdiCommentRecord nestedRecord) {
        this.nestedIndex = 0;
        this.nestedRecords = nestedRecord.getRecords();
    }

    private void resetNested() {
        this.nestedIndex = 0;
        this.nestedRecords = null;
    }

    private void skipRecord() {
        this.resetNested();
        ++this.index;
    }

    private GdiCommentRecord findNextContainer() {
        this.resetNested();
        // Computed before index moves, so it tells whether the comment being left was the last
        // outer record.
        boolean wasLast = this.index >= this.records.size() - 1;

        for (++this.index; this.index < this.records.size(); ++this.index) {
            MetafileRecord record = this.records.get(this.index);
            if (record instanceof GdiCommentRecord) {
                GdiCommentRecord gdiRecord = (GdiCommentRecord) record;
                if (gdiRecord.getRecords() != null) {
                    return gdiRecord;
                }
            }
        }

        if (!wasLast) {
            this.moveToEnd();
        }
        return null;
    }

    private void moveToEnd() {
        this.resetNested();
        // Leaves index on the last record rather than past it, so that record is still returned.
        this.index = this.records.size() - 1;
    }

    public void remove() {
        throw new NotSupportedException("'remove' is not supported");
    }

    public Object next() {
        return this.nextRecord();
    }
}
