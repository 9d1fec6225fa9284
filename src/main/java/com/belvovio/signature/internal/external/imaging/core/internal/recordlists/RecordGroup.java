/*
 * Holds WMF records with their header and an optional placeable header. It keeps the first
 * embedded EMF metafile that ListFilter finds among the records. RecordListIterator uses the
 * placeable header and that metafile to choose between walking these records and walking the
 * metafile's records.
 */
package com.belvovio.signature.internal.external.imaging.core.internal.recordlists;

import com.belvovio.signature.internal.external.imaging.core.internal.filtering.ListFilter;
import com.belvovio.signature.internal.emf.render.EmfMetafile;
import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfClipboardHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfHeader;
import com.belvovio.signature.internal.c.a.b.internal.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.metafile.records4.Record;

import java.awt.Rectangle;
import java.util.List;

public class RecordGroup extends RecordList {
    private WmfHeader mapping = null;
    private WmfPlaceableHeader clipInfo = null;
    private WmfClipboardHeader clipStatus = null;
    /**
     * Null when no embedded metafile has been found.
     */
    private EmfMetafile firstRecord;

    public RecordGroup(WmfHeader mapping, WmfPlaceableHeader clipInfo) {
        this.mapping = mapping;
        this.clipInfo = clipInfo;
    }

    public RecordGroup(Record[] wmfRecords, WmfHeader wmfHeader, WmfPlaceableHeader clipInfo) {
        super(wmfRecords);
        this.mapping = wmfHeader;
        this.clipInfo = clipInfo;
        selectFirstRecord();
    }

    /**
     * Runs from the array constructor only; if the filter finds nothing, any earlier value is
     * kept.
     */
    public void selectFirstRecord() {
        List filterMetafiles = ListFilter.filterMetafiles(getRecords());
        if (!filterMetafiles.isEmpty()) {
            this.firstRecord = (EmfMetafile) filterMetafiles.get(0);
        }
    }

    public WmfHeader getMapping() {
        return this.mapping;
    }

    public WmfPlaceableHeader getClipInfo() {
        return this.clipInfo;
    }

    public WmfClipboardHeader getClipStatus() {
        return this.clipStatus;
    }

    public EmfMetafile getFirstRecord() {
        return this.firstRecord;
    }

    /**
     * Example: [A, B, C] becomes [A, B, R, C]; on an empty list the index is -1 and the add
     * throws.
     */
    public void insertBeforeLast(RecordBase record) {
        this.records.add(this.records.size() - 1, record);
    }

    /**
     * With no placeable header, a later iterator walks the embedded metafile's records when one
     * was found.
     */
    public void clearClipInfo() {
        this.clipInfo = null;
    }

    /**
     * Replaces any placeable header; a non-null one makes later iterators walk this group's own
     * records.
     */
    public void setClip(Rectangle rectangle, short unitsPerInch) {
        this.clipInfo = new WmfPlaceableHeader();
        this.clipInfo.bounds = rectangle;
        this.clipInfo.unitsPerInch = unitsPerInch;
    }

    @Override
    public RecordIterator createIterator() {
        return new RecordListIterator(this);
    }
}
