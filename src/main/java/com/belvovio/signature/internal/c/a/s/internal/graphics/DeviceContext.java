/*
 * Keeps a table of graphics records keyed by object index and tracks which one is selected in each
 * RenderContext2 slot: brush, pen, font, polygon and record. setObject stores a record, and
 * useObject or assignSlot selects one into the slot its class or stock index maps to. deleteObject
 * removes a record and resets a matching slot to 0. Each entry's dirty flag is set when it is
 * selected and cleared when another object displaces it in its slot. Indices are read as unsigned
 * 32-bit values, and out-of-range ones are rejected, with a debug line from setObject, useObject
 * and deleteObject.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics;

import com.belvovio.signature.internal.bitmap3.DibImage;
import com.belvovio.signature.internal.bitmap3.MagicHeader;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.BrushObject;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfLogPen2;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfPen;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.LogFont;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PolyPolygonRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.BinaryRecord;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class DeviceContext {
    /**
     * One extra element beyond the requested size because index 0 is never selected or deleted and
     * a slot value of 0 means nothing is selected; a table of size 3 has length 4 with usable
     * indices 1 to 3.
     */
    private final ObjectEntry[] objects;

    public DeviceContext(int objectTableSize) {
        objects = new ObjectEntry[objectTableSize + 1];
    }

    /**
     * Takes the given array without copying it; only copy calls this, with a freshly built array.
     */
    private DeviceContext(ObjectEntry[] objs) {
        objects = objs;
    }

    public final void setObject(long index, CopyableRecord value) {
        // Masking reads the index as unsigned, so -1 becomes 4294967295 and is rejected; unlike
        // useObject, index 0 is accepted here.
        if ((index & 0xffffffffL) < objects.length) {
            objects[(int) index] = new ObjectEntry(value);
        } else {
            Debug2.writeLine(
                    StringHelper.concat("Invalid object index >= object table size. Index=", LongConverter.toString(index)));
        }
    }

    private void clearDirty(long index) {
        // Silently skips 0, which marks an empty slot, and any out-of-range value such as a stored
        // stock index like 0x80000006.
        if (((index & 0xffffffffL) != 0) && ((index & 0xffffffffL) < objects.length)
                && (objects[(int) index] != null)) {
            objects[(int) index].setDirty(false);
        }
    }

    public final void useObject(long objectIndex, RenderContext2 rContext) {
        if (((objectIndex & 0xffffffffL) < objects.length) && ((objectIndex & 0xffffffffL) > 0)
                && (objects[(int) objectIndex] != null)) {
            objects[(int) objectIndex].setDirty(true);
            CopyableRecord so = objects[(int) objectIndex].getRecord();

            // Slots are chosen by the record's class; a record matching none of these branches is
            // still marked dirty but selects no slot.
            if ((TypeHelper.isInstance(so, BrushObject.class)) || (TypeHelper.isInstance(so, DibImage.class))) {
                // Clears the flag on whatever this slot held before, then points the slot at the
                // new index.
                clearDirty(rContext.getBrushIndex());
                rContext.setBrushIndex(objectIndex);
            } else if ((TypeHelper.isInstance(so, MagicHeader.class)) || (TypeHelper.isInstance(so, BinaryRecord.class))) {
                clearDirty(rContext.getRecordIndex());
                rContext.setRecordIndex(objectIndex);
            } else if (TypeHelper.isInstance(so, PolyPolygonRecord.class)) {
                clearDirty(rContext.getPolygonIndex());
                rContext.setPolygonIndex(objectIndex);
            } else if ((TypeHelper.isInstance(so, EmfLogPen2.class)) || (TypeHelper.isInstance(so, EmfPen.class))) {
                clearDirty(rContext.getPenIndex());
                rContext.setPenIndex(objectIndex);
            } else if (TypeHelper.isInstance(so, LogFont.class)) {
                clearDirty(rContext.getFontIndex());
                rContext.setFontIndex(objectIndex);
            }
        } else {
            Debug2.writeLine(
                    StringHelper.concat("Invalid object index >= object table size. Index=", LongConverter.toString(objectIndex)));
        }
    }

    // selects a stock object given by its reserved index (high bit set)
    public final void assignSlot(long index, RenderContext2 rContext) {
        // The cast keeps the low 32 bits, so 0x80000006L matches the first case; the slot then
        // stores the unsigned value 2147483654, which lies outside the table, so getObject returns
        // null for it and clearDirty ignores it.
        switch ((int) index) {
            case 0x80000006:
            case 0x80000007:
            case 0x80000008:
                // pen
                clearDirty(rContext.getPenIndex());
                rContext.setPenIndex(index & 0xffffffffL);
                break;

            case 0x80000000:
            case 0x80000001:
            case 0x80000002:
            case 0x80000003:
            case 0x80000004:
            case 0x80000005:
                // brush
                clearDirty(rContext.getBrushIndex());
                rContext.setBrushIndex(index & 0xffffffffL);
                break;

            case 0x8000000A:
            case 0x8000000B:
            case 0x8000000C:
            case 0x8000000D:
            case 0x8000000E:
            case 0x80000010:
            case 0x80000011:
                // font
                clearDirty(rContext.getFontIndex());
                rContext.setFontIndex(index & 0xffffffffL);
                break;

            case 0x8000000F:
                clearDirty(rContext.getPolygonIndex());
                rContext.setPolygonIndex(index & 0xffffffffL);
                break;

            // Any other value, including ordinary table indices, changes no slot.
            default:
                break;
        }
    }

    public final void deleteObject(long objectIndex, RenderContext2 rContext) {
        if (((objectIndex & 0xffffffffL) < objects.length) && ((objectIndex & 0xffffffffL) > 0)) {
            if (objects[(int) objectIndex] != null) {
                // reset the selected slot if it refers to this object
                if (objects[(int) objectIndex].isDirty()) {
                    if (objectIndex == rContext.getPenIndex()) {
                        rContext.setPenIndex(0);
                    } else if (objectIndex == rContext.getBrushIndex()) {
                        rContext.setBrushIndex(0);
                    } else if (objectIndex == rContext.getFontIndex()) {
                        rContext.setFontIndex(0);
                    } else if (objectIndex == rContext.getPolygonIndex()) {
                        rContext.setPolygonIndex(0);
                    } else if (objectIndex == rContext.getRecordIndex()) {
                        rContext.setRecordIndex(0);
                    }
                }
            }

            // Runs whether or not an entry existed, so deleting an empty index just leaves it
            // null.
            objects[(int) objectIndex] = null;
        } else {
            Debug2.writeLine(
                    StringHelper.concat("Invalid object index >= object table size. Index=", LongConverter.toString(objectIndex)));
        }
    }

    public final CopyableRecord getObject(long index) {
        // Returns null for a missing entry or an out-of-range index; index 0 is looked up like any
        // other.
        if (((index & 0xffffffffL) < objects.length) && (objects[(int) index] != null)) {
            return objects[(int) index].getRecord();
        }

        return null;
    }

    /**
     * Builds a table of the same length with each entry copied through ObjectEntry.copy, so dirty
     * flags carry over; an entry whose record cannot be copied becomes null in the new table.
     */
    public final DeviceContext copy() {
        ObjectEntry[] objs = new ObjectEntry[objects.length];

        for (int i = 0; i < objects.length; i++) {
            if (objects[i] != null) {
                objs[i] = objects[i].copy();
            }
        }

        return new DeviceContext(objs);
    }

    /**
     * Pairs a stored record with its selection flag; the record reference is fixed once
     * constructed.
     */
    public static class ObjectEntry {
        private boolean dirty = false;

        private CopyableRecord record;

        public ObjectEntry(CopyableRecord value) {
            this.record = value;
        }

        public final ObjectEntry copy() {

            ObjectEntry result = null;
            try {
                result = new ObjectEntry(record.copy());
                result.setDirty(this.isDirty());
            } catch (CloneNotSupportedException ex) {
                Debug2.writeLine(ex.getMessage());
                result = null;
            }

            return result;
        }

        public final boolean isDirty() {
            return dirty;
        }

        public final void setDirty(boolean value) {
            dirty = value;
        }

        public final CopyableRecord getRecord() {
            return record;
        }

    }
}
