/*
 * Collects metafile records together with a WMF header and a placeable header given at
 * construction. captureFirstRecord assembles the collected records into metafiles and keeps the
 * first one. ObjectRecordIterator walks that metafile when no placeable header is set.
 */
package com.belvovio.signature.internal.emfplus.records;

import com.belvovio.signature.internal.emf.escape.EmfEscapeAssembler;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.ClipboardHeader;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfHeader;
import com.belvovio.signature.internal.imaging.core.shared.graphics.wmf.WmfPlaceableHeader;
import com.belvovio.signature.internal.metafile.EmfMetafile;
import com.belvovio.signature.internal.metafile.MetafileRecord;

import java.util.List;

/// This class represents a list of metafile records together with the
/// WMF headers they belong to
public class ObjectRecordList extends RecordList {

    private WmfHeader fontList = null;
    private WmfPlaceableHeader brushList = null;
    private ClipboardHeader penList = null;
    private EmfMetafile firstRecord;

    public ObjectRecordList(WmfHeader fontList, WmfPlaceableHeader brushList) {
        this.fontList = fontList;
        this.brushList = brushList;
    }

    /**
     * If assembly yields no metafile, the previously captured one, or null, is kept.
     */
    public void captureFirstRecord() {
        // The raw list's first element is cast to EmfMetafile, so the assembler must return
        // EmfMetafile instances.
        List list = EmfEscapeAssembler.assembleMetafiles(getRecords());
        if (!list.isEmpty())
            this.firstRecord = (EmfMetafile)list.get(0);
    }

    public WmfHeader getFontList() {
        return fontList;
    }

    public WmfPlaceableHeader getBrushList() {
        return brushList;
    }

    public ClipboardHeader getPenList() {
        return penList;
    }

    public EmfMetafile getFirstRecord() {
        return firstRecord;
    }

    /**
     * The list must hold at least one record: the new one goes just before the current last
     * record, which stays last. On an empty list the index is -1 and ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void addBeforeLast(MetafileRecord record) {
        records.add(records.size() - 1, record);
    }

    public ErrorHandlingIterator iterator() {
        return new ObjectRecordIterator(this);
    }
}
