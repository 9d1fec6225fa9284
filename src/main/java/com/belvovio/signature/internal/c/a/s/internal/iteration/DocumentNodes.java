/*
 * Keeps an EMF record list whose first entry is the header record and whose consecutive comment
 * records with a valid magic are merged into one as they arrive. commitPending then has each such
 * comment load its nested records, which getFirstBlock and SequenceIterator read.
 */
package com.belvovio.signature.internal.c.a.s.internal.iteration;

import com.belvovio.signature.internal.c.a.s.internal.emf4.GdiCommentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records7.BorderStyle2;
import com.belvovio.signature.internal.c.a.s.internal.emfplus.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.c.a.s.internal.emf6.EmfHeaderRecord;

import java.util.List;

public class DocumentNodes extends BaseNodeList {
    private EmfHeaderRecord container;

    /**
     * With the list still empty, getLastRecord returns null, so the header is always appended as
     * node 0.
     */
    public DocumentNodes(EmfHeaderRecord container) {
        this.container = container;
        addNode(container);
    }

    public void commitPending() {
        for (MetafileRecord abstractRecord : nodes) {
            if (isRecord(abstractRecord)) {
                ((GdiCommentRecord) abstractRecord).loadRecords();
            }
        }
    }

	public EmfHeaderRecord getContainer() {
		return container;
	}

	/**
	 * Checks only node 1, right after the header; returns null unless that comment's nested
	 * records exist and begin with a BorderStyle2.
	 */
	public BorderStyle2 getFirstBlock() {
        if (nodes.size() > 1 && nodes.get(1) instanceof GdiCommentRecord) {
            List<RecordBase> entries = ((GdiCommentRecord) nodes.get(1)).getRecords();
            if (entries != null && entries.size() > 0 && entries.get(0) instanceof BorderStyle2) {
                return (BorderStyle2) entries.get(0);
            }
        }
        return null;
    }

    public ExceptionalIterator createIterator() {
        return new SequenceIterator(this);
    }

    @Override
    public void addNode(MetafileRecord abstractRecord) {
        GdiCommentRecord lastRecord = getLastRecord();
        if (lastRecord != null && isRecord(abstractRecord)) {
            mergeRecords((GdiCommentRecord) abstractRecord, lastRecord);
            return;
        }
        super.addNode(abstractRecord);
    }

    private GdiCommentRecord getLastRecord() {
        if (nodes.size() > 0) {
            MetafileRecord abstractRecord = nodes.get(nodes.size() - 1);
            if (isRecord(abstractRecord)) {
                return (GdiCommentRecord) abstractRecord;
            }
        }
        return null;
    }

    private boolean isRecord(MetafileRecord abstractRecord) {
        return abstractRecord instanceof GdiCommentRecord && ((GdiCommentRecord) abstractRecord).hasValidMagic();
    }

    /**
     * Appends source's data minus its first 4 bytes to target's data and updates target's length;
     * e.g. a 10-byte target and an 8-byte source give 14 bytes, with source bytes 4 to 7 at
     * offsets 10 to 13. Source data must be at least 4 bytes long.
     */
    private void mergeRecords(GdiCommentRecord source, GdiCommentRecord target) {
        byte[] sourceBytes = source.getData();
        byte[] targetBytes = target.getData();
        // the appended data drops its leading 4-byte identifier
        byte[] mergedBytes = new byte[targetBytes.length + sourceBytes.length - 4];
        System.arraycopy(targetBytes, 0, mergedBytes, 0, targetBytes.length);
        System.arraycopy(sourceBytes, 4, mergedBytes, targetBytes.length,
                sourceBytes.length - 4);
        target.setData(mergedBytes);
        target.setDataLength(mergedBytes.length);
    }
}
