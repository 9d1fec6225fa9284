/*
 * Writes a polyline entity record whose tail starts with a presence-flag short, followed only by
 * the optional values those flags announce. needsTail computes the flags from the polyline and
 * writes the counts. It then calls the writeFlagCount, writeVertices and writeVertexDeltas hooks,
 * which are empty here and filled in by subclasses. It finishes with the bulges, the vertex
 * indices and the width pairs.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.entities.PolylineEntity;

import java.util.Iterator;

public class PolylineWriter extends DwgEntityWriter {
    private PolylineEntity privatePolyline;

    protected final PolylineEntity getPolyline() {
        return privatePolyline;
    }

    protected final void setPolyline(PolylineEntity value) {
        privatePolyline = value;
    }

    public PolylineWriter(BitBuffer stream, PolylineEntity item, Document2 parent) {
        // 0x4D is passed to DwgEntityWriter together with the entity.
        super(stream, item, 0x4D, parent);
        setPolyline(item);
    }

    @Override
    public void writeText(String value) {
        writeStringValue(value);
    }

    @Override
    protected boolean needsTail() {
        // Build the presence flags first, then write the optional fields they announce.
        int flags = 0;

        // Bits 1 and 0x80 of the internal polyline flag map to 0x200 and 0x100, and needsTail
        // writes no value for either of them.
        if ((getPolyline().getInternalPolyLineFlagOrZero() & 1) == 1) {
            flags |= 0x200;
        }
        if ((getPolyline().getInternalPolyLineFlagOrZero() & 0x80) == 0x80) {
            flags |= 0x100;
        }

        // A zero thickness, elevation or constant width leaves its bit clear, and that double is
        // then skipped.
        if (getPolyline().getThickness() != 0) {
            flags |= 4;
        }
        if (getPolyline().getElevation() != 0) {
            flags |= 8;
        }
        if (getPolyline().getConstantWidth() != 0) {
            flags |= 2;
        }
        // Set whenever the normal differs from (0, 0, 1), so a normal of (0, 0, 1) is not
        // written.
        if (getPolyline().getNormal().getX() != 0
                || getPolyline().getNormal().getY() != 0
                || getPolyline().getNormal().getZ() != 1) {
            flags |= 1;
        }
        int bulgeCount = getPolyline().getBulgeValues().size();

        // Nonzero bulge and width counts set 0x10 and 0x20. Take thickness 2.5, elevation 0,
        // normal (0, 0, 1), three bulges and no widths: this gives flags 0x14, so the short is
        // followed by the thickness, the point count, bulge count 3 and later three bulge doubles.
        if (bulgeCount != 0) {
            flags |= 0x10;
        }

        int wdWidthCount = getPolyline().getSourceWidths().size();
        if (wdWidthCount != 0) {
            flags |= 0x20;
        }
        writeShort((short) flags);
        if ((flags & 4) == 4) {
            writeDouble(getPolyline().getThickness());
        }
        if ((flags & 8) == 8) {
            writeDouble(getPolyline().getElevation());
        }
        if ((flags & 2) == 2) {
            writeDouble(getPolyline().getConstantWidth());
        }
        if ((flags & 1) == 1) {
            writePoint3D(getPolyline().getNormal());
        }
        // The point count is written whatever the flags hold.
        writeInt(getPolyline().getPointCount());
        if ((flags & 0x10) == 0x10) {
            writeInt(bulgeCount);
        }

        // Hook for the vertex-index count; this class writes nothing there.
        writeFlagCount((short) flags, getPolyline().getVertexIndices().size());

        if ((flags & 0x20) == 0x20) {
            writeInt(wdWidthCount);
        }

        // Vertex data comes through the two hooks, before the bulge and index lists.
        writeVertices();
        writeVertexDeltas();

        Iterator curve = getPolyline().getBulgeValues().iterator();
        try {
            while (curve.hasNext()) {
                // Each bulge is unboxed to a double, and the iterator is disposed if it is
                // Disposable.
                double curve_Item = TypeUtils.unbox(curve.next(), double.class).doubleValue();
                writeDouble(curve_Item);
            }
        } finally {
            if (TypeUtils.isInstance(curve, Disposable.class)) {
                ((Disposable) curve).dispose();
            }
        }

        Iterator index = getPolyline().getVertexIndices().iterator();
        try {
            while (index.hasNext()) {
                int index_Item = TypeUtils.unbox(index.next(), int.class).intValue();
                writeInt(index_Item);
            }
        } finally {
            if (TypeUtils.isInstance(index, Disposable.class)) {
                ((Disposable) index).dispose();
            }
        }

        // Width pairs are interleaved, source then width for each index, so both lists need at
        // least wdWidthCount items.
        for (int i = 0; i < wdWidthCount; ++i) {
            writeDouble(getPolyline().getSourceWidths().get_Item(i));
            writeDouble(getPolyline().getWidthValues().get_Item(i));
        }

        // Always reports that a tail was written.
        return true;
    }

    protected void writeFlagCount(short flags, int count) {

    }

    protected void writeVertices() {

    }

    protected void writeVertexDeltas() {

    }
}
