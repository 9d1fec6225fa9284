/*
 * Abstract path record holding bounds, points and a parallel array of per-point type bytes, which
 * a subclass's read fills. buildPath replays the type bytes as GeneralPath moves, lines, curves
 * and closes, and processRecord adds that path to the state manager.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes2;

import com.belvovio.signature.internal.graphics.canvas.EmfStateManager;
import com.belvovio.signature.internal.common.drawing.metafiles.internal.errors.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

public abstract class  FolderLayer extends AbstractRecord {

    /**
     * A close is applied after a step when the last entry that step consumed has this bit set.
     */
    static final byte CLOSE_FLAG = 1;
    static final byte LINE_TYPE = 2;
    static final byte CURVE_TYPE = 4;
    static final byte TYPE_MASK = 6;
    Rectangle bounds;
    byte[] pointTypes;
    Point[] points;

    public GeneralPath toPath(final int windingRule)
    {
        final GeneralPath path = buildPath();
        path.setWindingRule(windingRule);
        return path;
    }

    public GeneralPath buildPath() {
        final GeneralPath path = new GeneralPath();
        for(int i = 0; i < pointTypes.length;) {
            switch(pointTypes[i] & TYPE_MASK)    {
                case LINE_TYPE:
                    path.lineTo(points[i].x, points[i].y);
                    i++;
                    break;

                // A curve consumes three entries, so types {6, 4, 4, 5} give moveTo(p0),
                // curveTo(p1, p2, p3), then closePath because byte 5 has bit 1 set.
                case CURVE_TYPE:
                    path.curveTo(points[i].x, points[i].y,
                            points[i + 1].x, points[i + 1].y,
                            points[i + 2].x, points[i + 2].y);

                    i += 3;
                    break;

                case TYPE_MASK:
                    path.moveTo(points[i].x, points[i].y);
                    i++;
                    break;

                // Kind bits of zero draw nothing, but the entry still advances the loop and its
                // close bit is still honoured.
                default:
                    i++;
                    break;
            }

            if ((pointTypes[i - 1] & CLOSE_FLAG) != 0) {
                path.closePath();
            }
        }

        return path;
    }

    @Override
    protected void processRecord(EmfStateManager emfState, Metafile metafile, int frameIndex) throws EmfException2 {
        emfState.addPath(buildPath());
    }
}
