/*
 * Holds the top-level records of an EMF file, starting with its header, and folds each run of
 * consecutive EMF+ comment records into one comment by appending their data. Once every record is
 * added, finalizeNested has each merged comment load its nested records. findHeader and
 * RecordIterator then read those nested records, and iterator walks the tree with RecordIterator.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.imaging.render.engine.graphics.comment.CommentRecord;
import com.belvovio.signature.internal.imaging.render.engine.graphics.header.EmfHeaderRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.PathRecord;
import com.belvovio.signature.internal.imaging.codec.emf.records.Record;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.List;

/// This class represents a list of metafile records
public class EmfPlusRecordTree extends RecordList {
    private EmfHeaderRecord container;

    public EmfPlusRecordTree(EmfHeaderRecord container) {
        this.container = container;
        // The list is still empty here, so lastCompositeRecord returns null and the header always
        // lands at index 0.
        add(container);
    }

    /**
     * Call this only after the last add, because a comment's data keeps growing for as long as
     * further EMF+ comments are merged into it.
     */
    public void finalizeNested() {
        for (MetafileRecord record : records) {
            if (isCompositeRecord(record)) {
                CommentRecord comment = (CommentRecord) record;
                comment.loadRecords();
            }
        }
    }

    public EmfHeaderRecord getContainer() {
        return container;
    }

    /**
     * Looks only at index 1, the record right after the header. It returns null unless that record
     * is a comment whose nested list is non-null, non-empty and starts with a PathRecord.
     */
    public PathRecord findHeader() {
        if (records.size() > 1 && records.get(1) instanceof CommentRecord) {
            List<Record> records = ((CommentRecord) this.records.get(1)).getRecords();
            if (records != null && records.size() > 0 && records.get(0) instanceof PathRecord) {
                return (PathRecord)records.get(0);
            }
        }
        return null;
    }

    /// Consecutive EMF+ comment records are merged into the last one.
    @Override
    public void add(MetafileRecord record) {
        // For example, header, EMF+ comment A, EMF+ comment B yields two entries, with B's data
        // appended to A's. A non-EMF+ record between A and B keeps both comments as separate
        // entries.
        CommentRecord existing = lastCompositeRecord();
        if (existing != null && isCompositeRecord(record))
            mergeRecords((CommentRecord) record, existing);
        else
            super.add(record);
    }

    private CommentRecord lastCompositeRecord() {
        if (this.records.size() > 0) {
            MetafileRecord lastRecord = this.records.get(this.records.size() - 1);
            if (isCompositeRecord(lastRecord))
                return (CommentRecord) lastRecord;
        }
        return null;
    }

    /**
     * Only comments whose isEmfPlus is true count, so other comment records are never merged.
     */
    private boolean isCompositeRecord(MetafileRecord r) {
        return r instanceof CommentRecord && ((CommentRecord) r).isEmfPlus();
    }

    /// Appends the data of r1, without its 4-byte signature, to the data of r2.
    private void mergeRecords(CommentRecord r1, CommentRecord r2) {
        byte[] data2 = r1.getData();
        byte[] data1 = r2.getData();
        // r1's first 4 bytes, the part EmfPlusParser reads as a signature, are dropped, so the
        // result keeps r2's one leading signature. For example, 20 bytes in r2 and 12 in r1 give
        // 20 + 12 - 4 = 28.
        byte[] buf = new byte[data1.length + data2.length - 4];
        System.arraycopy(data1, 0, buf, 0, data1.length);
        System.arraycopy(data2, 4, buf, data1.length, data2.length - 4);
        r2.setData(buf);
        // The size is kept equal to the new buffer length, since EmfPlusParser passes getDataSize
        // to the reader.
        r2.setDataSize(buf.length);
    }

    public ErrorHandlingIterator iterator() {
        return new RecordIterator(this);
    }
}
