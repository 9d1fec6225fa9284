/*
 * Converts a glyph path into compact path-data text. toSignature resets the buffer, may add a
 * fill-rule prefix, then walks the glyph's node tree, and the overridden callbacks add output as
 * each path and segment is reached. The shared first flag makes the first point of each path a
 * move (M) and later points lines (L). Curves become C commands, and a closed path ends with Z.
 */
package com.belvovio.signature.internal.c.a.s.internal.documentresources;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramWalker;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.format.InvariantFormat;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Writes path geometry as abbreviated path data (M, L, C and Z commands).
 */
public class SignatureWriter extends DiagramWalker {
    public final String toSignature(GlyphPath glyph) {
        // A new buffer on every call keeps output from an earlier glyph out of this result.
        buffer = new TextBuilder2();
        // Only fill rule 1 adds the "F 1 " prefix; any other value adds nothing.
        if (glyph.getFillRule() == 1) {
            buffer.append("F 1 ");
        }

        walk((DiagramNode) glyph);
        return buffer.toString();
    }

    @Override
    public void onEnter(GraphicsPath2 path) {
        // Resetting per path makes each figure start with its own M command.
        first = true;
    }

    @Override
    public void onLeave(GraphicsPath2 path) {
        if (path.isClosed()) {
            buffer.append("Z");
        }
    }

    @Override
    public void onVisit(Polyline polyline) {
        // An empty polyline writes nothing and leaves first unchanged, so the next segment still
        // opens with a move.
        if (polyline.getPoints().size() <= 0)
            return;
        int i = 0;
        // The first point of a figure starts it with a move.
        if (first) {
            moveTo(polyline.getPoints().get_Item(i).getPoint());
            i++;
            first = false;
        }

        while (i < polyline.getPoints().size()) {
            lineTo(polyline.getPoints().get_Item(i).getPoint().getPoint());
            i++;
        }
    }

    @Override
    public void onVisit(Transform2D transform) {
        // The curve's start point is written as M if it opens the figure, otherwise as L, and is
        // followed by one C with both control points and the end.
        if (first) {
            moveTo(transform.getMatrix().getStart().getPoint());
            first = false;
        } else {
            lineTo(transform.getMatrix().getStart().getPoint());
        }

        PointF2[] points = (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.typeOf(PointF2.class), 3));
        points[0] = transform.getMatrix().getControl1().getPoint();
        points[1] = transform.getMatrix().getControl2().getPoint();
        points[2] = transform.getMatrix().getEnd().getPoint();
        writeComposite(points);
    }

    private void moveTo(PointF2 point) {
        buffer.append("M");
        writePoint(point.getPoint());
    }

    private void lineTo(PointF2 point) {
        buffer.append("L");
        writePoint(point.getPoint());
    }

    private void writeComposite(PointF2[] points) {
        buffer.append("C");
        for (PointF2 point : points) {
            writePoint(point.getPoint());
        }
    }

    /**
     * The trailing space separates this point from the next command or from the closing Z.
     */
    private void writePoint(PointF2 point) {
        buffer.append(InvariantFormat.formatFloat(point.getX()));
        buffer.append(",");
        buffer.append(InvariantFormat.formatFloat(point.getY()));
        buffer.append(" ");
    }

    /**
     * Stays true from a path's start until its first point is written.
     */
    private boolean first;

    private TextBuilder2 buffer;
}
