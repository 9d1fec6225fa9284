/*
 * Holds EMF records whose first entry is the header, and folds each run of consecutive GDI comment
 * records carrying the EMF+ signature into one comment by concatenating their data. finish asks
 * each such comment to load its nested records, which RecordIterator then walks in place of the
 * comment. Merging happens only in addRecord; the array constructor keeps the records as given and
 * only calls finish.
 */
package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.metafile.comments.GdiCommentRecord;
import com.belvovio.signature.internal.metafile.emf.EmfHeaderRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.i.internal.properties.TextRecord;

import java.util.Iterator;
import java.util.List;

public class RecordContainer extends RecordList {
    private EmfHeaderRecord header;

    public RecordContainer(EmfHeaderRecord emfHeaderRecord) {
        this.header = emfHeaderRecord;
        // The list is still empty here, so the header is appended rather than merged.
        this.addRecord(this.header);
    }

    public RecordContainer(AbstractRecord[] recordsAndHeader) {
        super(recordsAndHeader);
        // The first element must be an EmfHeaderRecord or the cast throws ClassCastException; an
        // empty array throws ArrayIndexOutOfBoundsException.
        this.header = (EmfHeaderRecord) recordsAndHeader[0];
        this.finish();
    }

    public void finish() {
        Iterator<MetafileRecord> iterator = this.recordList.iterator();

        while (iterator.hasNext()) {
            MetafileRecord record = (MetafileRecord) iterator.next();
            if (this.isMergeable(record)) {
                ((GdiCommentRecord) record).loadRecords();
            }
        }

    }

    public EmfHeaderRecord getHeader() {
        return this.header;
    }

    public TextRecord getObjectRecord() {
        // Looks only at the record right after the header. Returns the first nested record of that
        // comment when it is a TextRecord, and null otherwise.
        if (this.recordList.size() > 1 && this.recordList.get(1) instanceof GdiCommentRecord) {
            List list = ((GdiCommentRecord) this.recordList.get(1)).getRecords();
            if (list != null && list.size() > 0 && list.get(0) instanceof TextRecord) {
                return (TextRecord) list.get(0);
            }
        }

        return null;
    }

    public RecordEnumerator createIterator() {
        return new RecordIterator(this);
    }

    public void addRecord(MetafileRecord record) {
        GdiCommentRecord last = this.getLastMergeable();
        // A signed comment that follows another signed comment is not stored itself; its data is
        // appended to the earlier one. Three in a row therefore end up as one list entry.
        if (last != null && this.isMergeable(record)) {
            this.mergeRecords((GdiCommentRecord) record, last);
        } else {
            super.addRecord(record);
        }

    }

    private GdiCommentRecord getLastMergeable() {
        if (this.recordList.size() > 0) {
            MetafileRecord record = (MetafileRecord) this.recordList.get(this.recordList.size() - 1);
            if (this.isMergeable(record)) {
                return (GdiCommentRecord) record;
            }
        }

        return null;
    }

    private boolean isMergeable(MetafileRecord record) {
        return record instanceof GdiCommentRecord && ((GdiCommentRecord) record).hasEmfPlusSignature();
    }

    // Appends the source data, without its first four bytes, to the target's data
    private void mergeRecords(GdiCommentRecord source, GdiCommentRecord target) {
        byte[] sourceData = source.getData();
        byte[] targetData = target.getData();
        // A target of 100 bytes and a source of 60 give 156 bytes. The source needs at least four
        // bytes, or the copy length turns negative.
        byte[] result = new byte[sourceData.length + targetData.length - 4];
        System.arraycopy(targetData, 0, result, 0, targetData.length);
        System.arraycopy(sourceData, 4, result, targetData.length, sourceData.length - 4);
        target.setData(result);
        // Keeps the stored size equal to the new array length.
        target.setDataSize(result.length);
    }
}
