/*
 * Iterates a ClipRecordList, picking the source once at construction. It uses the list's own
 * records when clip info is set, otherwise the records of its first embedded metafile when there
 * is one, otherwise the own records. Later changes to the clip info do not affect an existing
 * iterator.
 */
package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.vendor.graphics.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;

import java.util.Iterator;

public class RecordListIterator implements RecordEnumerator {
    private Iterator<MetafileRecord> iterator;

    public RecordListIterator(ClipRecordList recordList) {
        if (recordList.getClipInfo() != null) {
            this.iterator = recordList.recordList.iterator();
        } else if (recordList.getFirstMatch() != null) {
            this.iterator = recordList.getFirstMatch().getRecords();
        } else {
            this.iterator = recordList.recordList.iterator();
        }

    }

    public void onError(Exception error) throws EmfException2 {
        // Unlike RecordIterator, which skips the failing record, this stops iteration by wrapping
        // the error and rethrowing it.
        throw new EmfException2(error);
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public MetafileRecord nextRecord() {
        return (MetafileRecord) this.iterator.next();
    }

    public void remove() {
        // Removes from whichever source was chosen; for the own records, that is the
        // ClipRecordList's list itself.
        this.iterator.remove();
    }

    public Object next() {
        return this.nextRecord();
    }
}
