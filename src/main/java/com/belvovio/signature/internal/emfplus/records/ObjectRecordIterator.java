/*
 * Walks an ObjectRecordList, choosing its source once at construction. It uses the list's own
 * records when a placeable header is set, otherwise the first assembled metafile's iterator when
 * one was captured, and otherwise the list again. Errors are wrapped and rethrown instead of
 * skipped.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.Iterator;

/// This class traverses records inside EMF metafile
public class ObjectRecordIterator implements ErrorHandlingIterator {

    private Iterator<MetafileRecord> iterator;

    /**
     * captureFirstRecord must have run before construction for the metafile's iterator to be
     * chosen; later calls have no effect on this iterator.
     */
    public ObjectRecordIterator(ObjectRecordList entries) {
        if (entries.getBrushList() != null)
            this.iterator = entries.getRecords().iterator();
        else if (entries.getFirstRecord() != null)
            this.iterator = entries.getFirstRecord().getIterator();
        else
            this.iterator = entries.getRecords().iterator();
    }

    @Override
    public void handleError(Exception ex) throws RenderException {
        // Unlike RecordIterator, which skips the failing record, this iterator stops iteration
        // with the error.
        throw new RenderException(ex);
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }

    public MetafileRecord nextRecord() {
        return iterator.next();
    }

    @Override
    public void remove() {
        // Removal goes to the chosen source, so its effect depends on that source.
        iterator.remove();
    }

    @Override
    public MetafileRecord next() {
        return nextRecord();
    }
}
