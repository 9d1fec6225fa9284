/*
 * Keeps a list of metafile records together with an optional WMF header and placeable header, and
 * remembers the first embedded EMF metafile found among the records. In RecordListIterator, the
 * placeable header and that first match decide whether iteration walks this list or the metafile's
 * records. So setClip and clearClipInfo change which records a later iterator yields.
 */
package com.belvovio.signature.internal.c.a.i.internal.records2;

import com.belvovio.signature.internal.c.a.i.internal.metafile4.EmfMetafile;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.MetafileRecord;
import com.belvovio.signature.internal.emf.reader.EnhancedMetafileSequence;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.MetaHeader;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfHeader;
import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfPlaceableHeader;

import java.awt.Rectangle;
import java.util.List;

public class ClipRecordList extends RecordList {
    private WmfHeader regionInfo = null;
    private WmfPlaceableHeader clipInfo = null;
    private MetaHeader pathInfo = null;
    private EmfMetafile firstMatch;

    public ClipRecordList(WmfHeader regionInfo, WmfPlaceableHeader clipInfo) {
        this.regionInfo = regionInfo;
        this.clipInfo = clipInfo;
    }

    public ClipRecordList(Record[] recsFromFile, WmfHeader regionInfo, WmfPlaceableHeader clipInfo) {
        super(recsFromFile);
        this.regionInfo = regionInfo;
        this.clipInfo = clipInfo;
        // Runs after both headers are stored. The constructor without records skips this step, so
        // firstMatch stays null there.
        this.findFirstObject();
    }

    public void findFirstObject() {
        List firstMatchList = EnhancedMetafileSequence.toMetafiles(this.getRecords());
        if (!firstMatchList.isEmpty()) {
            // Only the first metafile is kept; when none is found, firstMatch keeps its earlier
            // value.
            this.firstMatch = (EmfMetafile) firstMatchList.get(0);
        }

    }

    public WmfHeader getRegionInfo() {
        return this.regionInfo;
    }

    public WmfPlaceableHeader getClipInfo() {
        return this.clipInfo;
    }

    public MetaHeader getPathInfo() {
        return this.pathInfo;
    }

    public EmfMetafile getFirstMatch() {
        return this.firstMatch;
    }

    public void insertBeforeLast(MetafileRecord record) {
        // With [A, B, C] this gives [A, B, R, C]. On an empty list the index is -1, and ArrayList
        // throws IndexOutOfBoundsException.
        this.recordList.add(this.recordList.size() - 1, record);
    }

    public void clearClipInfo() {
        this.clipInfo = null;
    }

    public void setClip(Rectangle clipRect, short inch) {
        // Replaces any earlier placeable header rather than changing it in place.
        this.clipInfo = new WmfPlaceableHeader();
        this.clipInfo.bounds = clipRect;
        this.clipInfo.unitsPerInch = inch;
    }

    public RecordEnumerator createIterator() {
        return new RecordListIterator(this);
    }
}
