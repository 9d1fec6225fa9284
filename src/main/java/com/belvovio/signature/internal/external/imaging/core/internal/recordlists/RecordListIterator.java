/*
 * Adapts a plain Iterator to RecordIterator for a RecordGroup. The constructor picks the source
 * once, so later changes to the group's placeable header or metafile do not affect an iterator
 * that already exists. Any error passed to handleException is rethrown as a FormatException2, so
 * this iterator never skips a bad record.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.external.imaging.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.binary.records2.RecordBase;

import java.util.Iterator;

public class RecordListIterator implements RecordIterator {
    private Iterator<RecordBase> iterator;

    public RecordListIterator(RecordGroup recordGroup) {
        // The placeable header is checked first, so with one present the group's own records are
        // walked even when an embedded metafile exists.
        if (recordGroup.getClipInfo() != null) {
            this.iterator = recordGroup.records.iterator();
        } else if (recordGroup.getFirstRecord() != null) {
            this.iterator = recordGroup.getFirstRecord().iterateRecords();
        } else {
            this.iterator = recordGroup.records.iterator();
        }
    }

    public void handleException(Exception exc) throws FormatException2 {
        throw new FormatException2(exc);
    }

    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public RecordBase nextRecord() {
        return this.iterator.next();
    }

    /**
     * Delegates to the chosen source, which may or may not support removal.
     */
    public void remove() {
        this.iterator.remove();
    }

    @Override
    public Object next() {
        return nextRecord();
    }
}
