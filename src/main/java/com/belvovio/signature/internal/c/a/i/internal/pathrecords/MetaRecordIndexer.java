/*
 * Assigns and rewrites object handle numbers in metafile object lists. A graphic object gets the
 * smallest index freed by an earlier delete record, or a new index from a running counter when
 * none is free, and a delete record returns its index to the free list. reindexObjects applies
 * this to a whole list with fresh state, while updateObjectIndex handles one object at a time and
 * keeps the counter and free list in an IndexState. remapHandles rewrites the handle fields of EMF
 * records through a lookup table, and the two max-index methods give one past the largest graphic
 * index.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.MetaObjectList;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreateBrushIndirect;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreateDibPatternBrushPt;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreatePalette;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCreatePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtCreateFontIndirectW;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfExtCreatePen;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfFillRgn;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSelectObject;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfSetPaletteEntries;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfDeleteObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.internal.collections.FillStyle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Iterator;
import java.util.List;

public final class MetaRecordIndexer {
    private MetaRecordIndexer() {
    }

    /**
     * Objects of one list must be passed in list order with the same IndexState, so that freed
     * indices and the counter carry over. obj must be a WmfObject, or the cast throws.
     */
    public static void updateObjectIndex(MetaObject obj, IndexState state) {
        state.nextIndex = assignIndex((WmfObject) obj, state.nextIndex, state.indexList);
    }

    /**
     * Indices are written into the objects themselves and nothing is returned. Every element must
     * be a WmfObject.
     */
    public static void reindexObjects(List<?> objects) {
        int nextIndex = 0;
        FillStyle indexList = new FillStyle();
        Iterator<?> mmObjectListIterator = objects.iterator();
        while (mmObjectListIterator.hasNext()) {
            WmfObject object = (WmfObject) ((MetaObject) mmObjectListIterator.next());
            nextIndex = assignIndex(object, nextIndex, indexList);
        }
    }

    /**
     * Items that are not WmfGraphicObject are skipped. Because the maximum starts at 0, the result
     * is at least 1, even for an empty list or one with only negative indices. Example: indices 0,
     * 3 and 1 give 4.
     */
    public static int getMaxGraphicIndex(List list) {
        int result = 0;

        for (Object o : list) {
            WmfGraphicObject object = TypeHelper.as(o, WmfGraphicObject.class);
            if (object != null && object.getIndex() > result) {
                result = object.getIndex();
            }
        }

        return result + 1;
    }

    /**
     * Array form of getMaxGraphicIndex with the same rule: one past the largest positive index, or
     * 1 if there is none.
     */
    public static <T> int getMaxGraphicIndexOf(T[] list) {
        int result = 0;

        for (T o : list) {
            if (o instanceof WmfGraphicObject) {
                WmfGraphicObject object = (WmfGraphicObject) o;
                if (object.getIndex() > result) {
                    result = object.getIndex();
                }
            }
        }

        return result + 1;
    }

    /**
     * Walks the records in order and replaces the handle field of each listed record type through
     * remapHandle. Each type number is paired with the record class it is cast to, and records of
     * any other type are left alone.
     */
    public static void remapHandles(MetaObjectList list, int[] handles) {
        for (EmfRecord record : (Iterable<EmfRecord>) list) {
            switch (record.getType()) {
                case 37: {
                    EmfSelectObject emfSelect = TypeHelper.as(record, EmfSelectObject.class);
                    emfSelect.setObjectHandle(remapHandle(handles, emfSelect.getObjectHandle()));
                    break;
                }
                case 38: {
                    EmfCreatePen emfCreatePen = TypeHelper.as(record, EmfCreatePen.class);
                    emfCreatePen.setIhPen(remapHandle(handles, emfCreatePen.getIhPen()));
                    break;
                }
                case 39: {
                    EmfCreateBrushIndirect emfBrush = TypeHelper.as(record, EmfCreateBrushIndirect.class);
                    emfBrush.setIhBrush(remapHandle(handles, emfBrush.getIhBrush()));
                    break;
                }
                case 40: {
                    EmfDeleteObject emfDelete = TypeHelper.as(record, EmfDeleteObject.class);
                    emfDelete.setObjectHandle(remapHandle(handles, emfDelete.getObjectHandle()));
                    break;
                }
                case 49: {
                    EmfCreatePalette emfPal = TypeHelper.as(record, EmfCreatePalette.class);
                    emfPal.setIhPal(remapHandle(handles, emfPal.getIhPal()));
                    break;
                }
                case 50: {
                    EmfSetPaletteEntries emfPaletteEntries = TypeHelper.as(record, EmfSetPaletteEntries.class);
                    emfPaletteEntries.setIhPal(remapHandle(handles, emfPaletteEntries.getIhPal()));
                    break;
                }
                case 71: {
                    EmfFillRgn emfFillRgn = TypeHelper.as(record, EmfFillRgn.class);
                    emfFillRgn.setIhBrush(remapHandle(handles, emfFillRgn.getIhBrush()));
                    break;
                }
                case 94: {
                    EmfCreateDibPatternBrushPt emfCreateDib = TypeHelper.as(record, EmfCreateDibPatternBrushPt.class);
                    emfCreateDib.setIhBrush(remapHandle(handles, emfCreateDib.getIhBrush()));
                    break;
                }
                case 95: {
                    EmfExtCreatePen emfExtCreatePen = TypeHelper.as(record, EmfExtCreatePen.class);
                    emfExtCreatePen.setIhPen(remapHandle(handles, emfExtCreatePen.getIhPen()));
                    break;
                }
                case 82: {
                    EmfExtCreateFontIndirectW emfFont = TypeHelper.as(record, EmfExtCreateFontIndirectW.class);
                    emfFont.setIhFonts(remapHandle(handles, emfFont.getIhFonts()));
                    break;
                }
            }
        }
    }

    // Handles outside the table are kept as they are
    private static int remapHandle(int[] handles, int handle) {
        // Example: with the table {2, 0}, handle 0 becomes 3 and handle 1 becomes 1, so the table
        // holds values one below the handles that are written.
        if (handle >= 0 && handle < handles.length) {
            return handles[handle] + 1;
        }
        return handle;
    }

    /**
     * Returns the counter for the next object, which grows only when no freed index can be reused.
     * Objects that are neither graphic objects nor delete records change nothing.
     */
    private static int assignIndex(WmfObject object, int nextIndex, FillStyle indexList) {
        WmfGraphicObject graphicObject = TypeHelper.as(object, WmfGraphicObject.class);
        if (graphicObject != null) {
            // Reuse the smallest freed index, otherwise take the next new one
            int minIndexAvailable;
            // -1 marks that no freed index has been found yet. A non-empty free list replaces it
            // at its first element.
            int[] index = new int[]{-1};
            int i = 0;
            for (int count = indexList.size(); i < count; i++) {
                int elem = indexList.getItem(i);
                if (elem < index[0] || index[0] == -1) {
                    index[0] = elem;
                }
            }

            // The chosen index leaves the free list, so the next graphic object cannot take it
            // again.
            indexList.removeItem(index[0]);

            // Example: objects A and B get 0 and 1. Deleting 0 frees it, so C reuses 0 and D then
            // takes 2.
            if (index[0] == -1) {
                minIndexAvailable = nextIndex;
                nextIndex++;
            } else {
                minIndexAvailable = index[0];
            }

            index[0] = minIndexAvailable;
            graphicObject.setIndex(index[0]);
        } else {
            WmfDeleteObject deleteObject = TypeHelper.as(object, WmfDeleteObject.class);
            if (deleteObject != null) {
                indexList.addItem(deleteObject.getObjectIndex());
            }
        }

        return nextIndex;
    }

    /**
     * Carries the free list and counter between updateObjectIndex calls. A new instance starts at
     * index 0 with nothing freed.
     */
    public static class IndexState {
        FillStyle indexList = new FillStyle();
        int nextIndex = 0;
    }
}
