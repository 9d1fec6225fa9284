/*
 * Holds a path together with flags and a line width, and converts the path's geometry to and from
 * a compact binary form. The stream is a 32-bit record count followed by records, each an opcode
 * byte from PathSegmentType and its coordinates as compact integers. A move or line carries two
 * coordinates, a curve six, and a close none. readPath rebuilds figures from these records;
 * writePath emits them and back-patches the count once it is known. Flags and line width are not
 * part of this stream.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PathData2 {
    private ApsPath path;
    private int flags;
    private float lineWidth;

    public PathData2(ApsPath path) {
        this.path = path;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float value) {
        lineWidth = value;
    }

    public ApsPath getPath() {
        return path;
    }

    /**
     * Replaces the current path. Lines and curves join the current point to the new points and
     * then update it. A curve's three coordinate pairs are its two control points and its end,
     * with the start taken from the current point. The current point starts at the origin and is
     * not reset by a close.
     */
    public void readPath(BinaryReader reader) {
        PathFigure figure = null;
        int x0 = 0, y0 = 0;
        FloatPoint lastPoint = FloatPoint.origin.copy();
        path = new ApsPath();
        int pathLength = reader.readInt32();
        for (int i = 0; i < pathLength; ++i) {
            // Unknown opcodes fall through the switch with no effect but still count toward
            // pathLength.
            int opCode = reader.readByte();
            switch (opCode) {
                case PathSegmentType.MOVE_TO: {
                    int x = reader.readCompactInt();
                    int y = reader.readCompactInt();
                    lastPoint = new FloatPoint(x, y);
                    // Every move opens a new figure, even if the current one is still empty.
                    figure = startFigure();
                }
                break;
                case PathSegmentType.LINE_TO: {
                    // A line or curve with no figure yet opens one, so a stream may begin without
                    // a move.
                    figure = figure != null ? figure : startFigure();
                    int x = reader.readCompactInt();
                    int y = reader.readCompactInt();
                    FloatPoint point2 = new FloatPoint(x, y);
                    figure.addLine(lastPoint, point2);
                    lastPoint = point2.copy();
                }
                break;
                case PathSegmentType.CURVE_TO: {
                    figure = figure != null ? figure : startFigure();
                    int x = reader.readCompactInt();
                    int y = reader.readCompactInt();
                    FloatPoint point2 = new FloatPoint(x, y);
                    x = reader.readCompactInt();
                    y = reader.readCompactInt();
                    FloatPoint point3 = new FloatPoint(x, y);
                    x = reader.readCompactInt();
                    y = reader.readCompactInt();
                    FloatPoint point4 = new FloatPoint(x, y);
                    figure.addBezier(new FloatPoint[]{lastPoint, point2, point3, point4});
                    lastPoint = point4.copy();
                }
                break;
                case PathSegmentType.CLOSE: {
                    // A close opens the next figure, so later segments without a move go into it
                    // and continue from the last point; a close before any figure is ignored.
                    if (figure != null)
                        figure = startFigure();
                }
                break;
            }
        }

        // Drop a trailing figure that received no segments.
        if (path.getChildCount() > 0) {
            PathFigure last = (PathFigure) path.getChild(path.getChildCount() - 1);
            if (last.getChildCount() == 0) {
                path.removeChild(last);
            }
        }
    }

    /**
     * Every figure is marked closed, whichever record created it.
     */
    private PathFigure startFigure() {
        PathFigure figure = new PathFigure();
        figure.setClosed(true);
        getPath().addChild((ApsNode) figure);

        return figure;
    }

    public void writePath(BinaryWriter2 writer) {
        if (getPath().getChildCount() == 0) {
            writer.writeInt32(0);
            return;
        }

        long pathPos = writer.getBaseStream().getPosition();
        FloatPoint lastPoint = FloatPoint.origin.copy();
        // Counts every record written, moves and closes included.
        short len = 0;

        // Placeholder for the segment count, patched after all segments are written.
        writer.writeInt32(0);
        for (int i = 0; i < getPath().getChildCount(); ++i) {
            PathFigure figure = (PathFigure) getPath().getChild(i);

            // Figures with no segments write nothing, not even a close.
            if (figure.getChildCount() != 0) {
                for (int j = 0; j < figure.getChildCount(); ++j) {
                    if (figure.getChild(j) instanceof PolyLineSegment) {
                        PolyLineSegment lineSegment = (PolyLineSegment) figure.getChild(j);
                        // A move is written only before a figure's first segment, and only when
                        // that segment does not start at the previous end point. Since lastPoint
                        // starts at the origin, a first figure starting at (0,0) gets none: a lone
                        // line from (0,0) to (10,5) writes LINE_TO 10 5 and CLOSE, count 2.
                        if ((j == 0) && FloatPoint.isNotEqual(lastPoint, (FloatPoint) lineSegment.getPoints().get(0))) {
                            FloatPoint p0 = ((FloatPoint) lineSegment.getPoints().get(0)).copy();

                            writer.writeByte((byte) PathSegmentType.MOVE_TO);
                            // Coordinates are truncated by the int cast, so 2.7 is written as 2.
                            writer.writeCompactInt((int) p0.getX());
                            writer.writeCompactInt((int) p0.getY());
                            ++len;
                        }

                        // Only the segment's second point is written; any further points of the
                        // polyline are not.
                        FloatPoint p1 = ((FloatPoint) lineSegment.getPoints().get(1)).copy();
                        lastPoint = p1.copy();

                        writer.writeByte((byte) PathSegmentType.LINE_TO);
                        writer.writeCompactInt((int) p1.getX());
                        writer.writeCompactInt((int) p1.getY());
                        ++len;
                    } else if (figure.getChild(j) instanceof BezierSegment2) {
                        BezierSegment2 bezier = (BezierSegment2) figure.getChild(j);
                        if ((j == 0) && FloatPoint.isNotEqual(lastPoint, bezier.getCurve().getStartPoint())) {
                            FloatPoint p0 = bezier.getCurve().getStartPoint().copy();

                            writer.writeByte((byte) PathSegmentType.MOVE_TO);
                            writer.writeCompactInt((int) p0.getX());
                            writer.writeCompactInt((int) p0.getY());
                            ++len;
                        }

                        FloatPoint p1 = bezier.getCurve().getFirstControlPoint();
                        FloatPoint p2 = bezier.getCurve().getSecondControlPoint();
                        FloatPoint p3 = bezier.getCurve().getEndPoint().copy();
                        lastPoint = p3.copy();

                        writer.writeByte((byte) PathSegmentType.CURVE_TO);
                        writer.writeCompactInt((int) p1.getX());
                        writer.writeCompactInt((int) p1.getY());
                        writer.writeCompactInt((int) p2.getX());
                        writer.writeCompactInt((int) p2.getY());
                        writer.writeCompactInt((int) p3.getX());
                        writer.writeCompactInt((int) p3.getY());
                        ++len;
                    }
                }

                if (figure.getChildCount() > 0) {
                    writer.writeByte((byte) PathSegmentType.CLOSE);
                    ++len;
                }
            }
        }

        // Seeks back to the placeholder and overwrites it with the count, then moves to the end of
        // the stream so later writes follow the path data.
        writer.getBaseStream().seek(pathPos, 0);
        writer.writeInt32((int) len);
        writer.getBaseStream().seek(0L, 2);
    }
}
