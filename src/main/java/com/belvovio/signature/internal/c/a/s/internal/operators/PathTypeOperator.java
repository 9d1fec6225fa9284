/*
 * Rebuilds a path from a data block record. The point count and points come from the record's
 * entries, and each flag byte of its data is translated into a path point type. The path then goes
 * to the clip font while capturing, or to drawPathTypes when a pen is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DataBlockRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class PathTypeOperator
        extends VisitorHandler {
    protected PathTypeOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        DataBlockRecord t = (DataBlockRecord) r;
        // Entries must hold at least offset15 items, since the loop reads one entry per point. The
        // types array is sized from the data length, independent of the point count.
        Point3[] points = (Point3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(Point3.class), (int) t.getOffset15()));
        for (int i = 0; i < points.length; ++i) {
            t.getEntries()[i].getPrimary().setValue(points[i]);
        }
        // translate the record's point type flags into path point types
        byte[] pathTypes = new byte[t.getData().length];
        for (int i = 0; i < t.getData().length; ++i) {
            byte pathType = 0;
            byte b = t.getData()[i];
            // Bits 2 and 4 together give type 0 and override bit 1. Otherwise bit 2 gives 1, bit 4
            // alone gives 3, and bit 1 adds 0x80, so 3 becomes 0x81, 5 becomes 0x83 and 7 becomes
            // 0.
            if ((b & 6) == 6) {
                pathType = 0;
            } else {
                if ((b & 2) == 2) {
                    pathType = (byte) (pathType & 0xFF | 1);
                } else if ((b & 4) == 4) {
                    pathType = (byte) (pathType & 0xFF | 3);
                }
                if ((b & 1) == 1) {
                    pathType = (byte) (pathType & 0xFF | 0x80);
                }
            }
            pathTypes[i] = pathType;
        }
        GraphicsPath2 p = new GraphicsPath2(points, pathTypes);
        if (c.isCapturing()) {
            c.getClipFont().addPath(p, false);
        } else if (c.getPen() != null) {
            drawPathTypes(p, c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawPathTypes(GraphicsPath2 path, RenderContext2 context);
}
