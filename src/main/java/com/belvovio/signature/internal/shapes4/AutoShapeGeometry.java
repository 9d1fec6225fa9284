/*
 * Draws a vector shape that is stored as a packed segment list and a point list in the shape's own
 * coordinate space. `render` builds the points, maps them into the target bounds, then calls
 * `buildPath` again and again. `buildPath` keeps its place in a shared `PathCursor`, so each call
 * returns the next sub-path with its own fill mode, line mode and visibility. Any coordinate whose
 * top bits mark it as a reference goes through `scaleCoordinate`, which looks the value up in the
 * shape's adjustment data and corrects it for the width/height aspect. Points of type 19 are also
 * rescaled by `fitToBounds` before the mapping.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;

class AutoShapeGeometry {
    private int width;
    private int height;
    /**
     * Holds the constructor's `shapeOrientation` argument; `render` compares it with 19 to decide
     * whether to call `fitToBounds`.
     */
    private int type;

    /**
     * Draws in two passes: the points are built in shape space, fitted if needed, mapped by the
     * matrix, then cut into sub-paths by repeated `buildPath` calls. Each sub-path becomes a
     * `DrawCommand` with an optional brush and pen. Every fill is drawn before any outline.
     * Exceptions raised inside the try are caught there, and the graphics state saved at the start
     * is handed back to `addEntry` in every case.
     */
    void render(RenderingContext context, DrawableShape drawable, com.belvovio.signature.internal.drawing.model.RectangleF2 bounds) throws Exception {
        com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsState state = context.getEntry();
        context.setVisible(2, true);

        com.belvovio.signature.internal.c.a.c.a.css.Pen2 fillPen = new com.belvovio.signature.internal.c.a.c.a.css.Pen2(fillColor, lineWidth);
        // Only line mode 2 uses this pen, with cap and join both set to code 0.
        com.belvovio.signature.internal.c.a.c.a.css.Pen2 outlinePen = new com.belvovio.signature.internal.c.a.c.a.css.Pen2(fillColor, lineWidth);
        outlinePen.setLineCap(0);
        outlinePen.setLineJoin(0);

        final double SHADE_FACTOR = 0.8;
        final double SHADE_FACTOR2 = 0.6;

        com.belvovio.signature.internal.drawing.model.SolidBrush2 primaryBrush = new com.belvovio.signature.internal.drawing.model.SolidBrush2(lineColor);
        com.belvovio.signature.internal.drawing.model.SolidBrush2 primaryHighlight = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
                Color.fromArgb(lineColor.getA() & 0xff,
                        (int) ((lineColor.getR() & 0xff) * SHADE_FACTOR + 0.5),
                        (int) ((lineColor.getG() & 0xff) * SHADE_FACTOR + 0.5),
                        (int) ((lineColor.getB() & 0xff) * SHADE_FACTOR + 0.5)));
        com.belvovio.signature.internal.drawing.model.SolidBrush2 primaryShadow = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
                Color.fromArgb(lineColor.getA() & 0xff,
                        255 - (int) ((255 - (lineColor.getR() & 0xff)) * SHADE_FACTOR + 0.5),
                        255 - (int) ((255 - (lineColor.getG() & 0xff)) * SHADE_FACTOR + 0.5),
                        255 - (int) ((255 - (lineColor.getB() & 0xff)) * SHADE_FACTOR + 0.5)));

        com.belvovio.signature.internal.drawing.model.SolidBrush2 secondaryBrush = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
                Color.fromArgb(lineColor.getA() & 0xff,
                        (int) ((lineColor.getR() & 0xff) * SHADE_FACTOR2 + 0.5),
                        (int) ((lineColor.getG() & 0xff) * SHADE_FACTOR2 + 0.5),
                        (int) ((lineColor.getB() & 0xff) * SHADE_FACTOR2 + 0.5)));
        com.belvovio.signature.internal.drawing.model.SolidBrush2 secondaryShadow = new com.belvovio.signature.internal.drawing.model.SolidBrush2(
                Color.fromArgb(lineColor.getA() & 0xff,
                        255 - (int) ((255 - (lineColor.getR() & 0xff)) * SHADE_FACTOR2 + 0.5),
                        255 - (int) ((255 - (lineColor.getG() & 0xff)) * SHADE_FACTOR2 + 0.5),
                        255 - (int) ((255 - (lineColor.getB() & 0xff)) * SHADE_FACTOR2 + 0.5)));

        try {
            // Each entry packs an opcode and a count; `buildPath` decodes them.
            int[] operands = this.shape.segments;
            // These are the x and y extents of the shape's coordinate space and serve as divisors
            // for the scale below.
            float shapeTop = resolveTop();
            float shapeLeft = resolveLeft();

            com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.ArcTransform matrix = new com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.ArcTransform();
            matrix.translate(bounds.getLeft(), bounds.getTop(), 0);
            // The scale factors map the coordinate extents onto the bounds size; for example, an
            // extent of 21600 onto a bounds width of 200 gives 200/21600 per unit.
            matrix.scale(bounds.getWidth() / shapeTop, bounds.getHeight() / shapeLeft, 0);

            com.belvovio.signature.internal.drawing.model.PointF2[] pathPoints = buildPoints();
            // The fit runs on shape-space points, before the matrix, because it compares them
            // against the centre value 10800.
            if (getType() == 19)
                fitToBounds(pathPoints);
            matrix.applyTo(pathPoints);
            ArrayList list = new ArrayList();
            // The cursor starts at segment 0 and point 0; `buildPath` advances it in place, so the
            // loop stops on the first call that returns null.
            PathCursor cursor = new PathCursor(0);

            do {
                // The one-element arrays act as out parameters; the cursor is read back because
                // `buildPath` moves the object it holds.
                PathCursor[] cursors = new PathCursor[]{cursor};
                int[] fillModeRef = new int[1];
                int[] lineModeRef = new int[1];
                boolean[] strokeRef = new boolean[1];
                boolean[] outlineRef = new boolean[1];
                com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2 graphicsPath = buildPath(cursors, operands, pathPoints, fillModeRef, lineModeRef, strokeRef, outlineRef);
                cursor = cursors[0];
                int fillMode = fillModeRef[0];
                int lineMode = lineModeRef[0];
                boolean isStroke = strokeRef[0];
                boolean isOutline = outlineRef[0];
                if (graphicsPath == null)
                    break;

                com.belvovio.signature.internal.drawing.model.Brush2 fillBrush = null;
                // A brush is built only when `lineColor` is non-empty. Fill mode 0 gives no brush;
                // every other mode, listed or not, builds the same brush from the drawable's line
                // format over this path.
                if (!lineColor.isEmpty()) {
                    switch (fillMode) {
                        case 0:
                            break;
                        case 1:
                            fillBrush = GeometryUtil.createFillBrush(drawable.getLineFormat(), graphicsPath);
                            break;
                        case 2:
                            fillBrush = GeometryUtil.createFillBrush(drawable.getLineFormat(), graphicsPath);
                            break;
                        case 4:
                            fillBrush = GeometryUtil.createFillBrush(drawable.getLineFormat(), graphicsPath);
                            break;
                        case 5:
                            fillBrush = GeometryUtil.createFillBrush(drawable.getLineFormat(), graphicsPath);
                            break;
                        default:
                            fillBrush = GeometryUtil.createFillBrush(drawable.getLineFormat(), graphicsPath);
                            break;
                    }
                }

                com.belvovio.signature.internal.c.a.c.a.css.Pen2 drawPen = null;
                // A pen is chosen only when `fillColor` is non-empty. Mode 0 means no outline,
                // mode 2 reuses `outlinePen`, and mode 1 or any other value builds a pen from the
                // fill format.
                if (!fillColor.isEmpty()) {
                    switch (lineMode) {
                        case 0:
                            break;
                        case 1:
                            drawPen = GeometryUtil.createFillPen(drawable.getFillFormat());
                            break;
                        case 2:
                            drawPen = outlinePen;
                            break;
                        default:
                            drawPen = GeometryUtil.createFillPen(drawable.getFillFormat());
                            break;
                    }
                }


                // Commands are collected rather than drawn at once, so that all fills can be drawn
                // before any outline.
                com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.collections.ListUtil.add(list, new DrawCommand(graphicsPath, fillBrush, drawPen, isOutline));
            }
            while (true);

            // First pass: every brush fill, in sub-path order.
            Iterator fillCommands = list.iterator();
            while (fillCommands.hasNext()) {
                DrawCommand command = (DrawCommand) fillCommands.next();
                if (command.brush != null) {
                    context.drawTextPath(command.brush, command.shape);
                }
            }
            // Second pass: outlines, so each stroke lies on top of all fills, including those of
            // later sub-paths.
            Iterator drawCommands = list.iterator();
            while (drawCommands.hasNext()) {
                DrawCommand command = (DrawCommand) drawCommands.next();
                if (command.pen != null) {
                    context.drawPath(command.pen, command.shape);
                }
            }
        } catch (Exception ignored) {
        } finally {
            context.addEntry(state);
        }
    }

    private float lineWidth;
    private Color fillColor;
    private Color lineColor;
    private boolean hidden;
    private boolean dashed;
    private float opacity = 0.0F;
    private RenderScope shape;
    /**
     * Adjustment data taken from `shape.data` in the constructor; it stays null when the shape or
     * its data is null, and `openIterator` then returns null.
     */
    int[] indices;

    RenderScope getShape() {
        return this.shape;
    }

    /**
     * Stores the inputs as given; only `indices` depends on the shape, and it is left unset when
     * `shape` or `shape.data` is null.
     */
    AutoShapeGeometry(int shapeOrientation, int left, int top, int width, int height, Color fillColor, float lineWidth, Color lineColor, RenderScope shape) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.type = shapeOrientation;
        this.fillColor = fillColor;
        this.lineWidth = lineWidth;
        this.lineColor = lineColor;
        this.shape = shape;
        if (shape == null || shape.data == null) {
            return;
        }
        this.indices = (int[]) com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.ArrayCopy.copyArray(shape.data);
    }

    /**
     * Gives the x extent of the coordinate space from `adj1`. A value whose top two bits are 10
     * (below -2^30) is not a literal: its low 16 bits, read as a short, name an adjustment to
     * resolve. For example, 0x80000005 resolves entry 5. The float result is truncated to an int.
     */
    private int resolveTop() {
        int adjustValue = getShape().adj1;
        if ((adjustValue & 0x80000000) != 0 && (adjustValue < -1073741824)) {
            short variableIndex = (short) (adjustValue & 0x0000ffff);
            return (int) scaleCoordinate(variableIndex, getWidth(), getHeight());
        }
        return adjustValue;
    }

    /**
     * Same reference rule as `resolveTop`, applied to `adj2`, giving the y extent.
     */
    private int resolveLeft() {
        int adjustValue = getShape().adj2;
        if ((adjustValue & 0x80000000) != 0 && (adjustValue < -1073741824)) {
            short variableIndex = (short) (adjustValue & 0x0000ffff);
            return (int) scaleCoordinate(variableIndex, getWidth(), getHeight());
        }
        return adjustValue;
    }

    /**
     * Builds one point per path vertex and resolves x and y separately with the same reference
     * rule as `resolveTop`; literal coordinates pass through unchanged.
     */
    private com.belvovio.signature.internal.drawing.model.PointF2[] buildPoints() {
        com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.PathVertex[] pathVectors = getShape().pathSources;
        com.belvovio.signature.internal.drawing.model.PointF2[] scaledPoints = new com.belvovio.signature.internal.drawing.model.PointF2[pathVectors.length];
        float shapeWidth = getWidth();
        float shapeHeight = getHeight();

        for (int i = 0; i < pathVectors.length; i++) {
            com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.PathVertex vector = pathVectors[i];
            scaledPoints[i] = new com.belvovio.signature.internal.drawing.model.PointF2((vector.getX() & 0x80000000) != 0 && (vector.getX() < -1073741824) ? scaleCoordinate((short) (vector.getX() & 0x0000ffff), shapeWidth, shapeHeight) : vector.getX(), (vector.getY() & 0x80000000) != 0 && (vector.getY() < -1073741824) ? scaleCoordinate((short) (vector.getY() & 0x0000ffff), shapeWidth, shapeHeight) : vector.getY());
        }
        return scaledPoints;
    }

    /**
     * Resolves adjustment `index` against `indices` and gets back flag bits that say how to
     * correct the value for the shape's aspect, where `value1` is the width and `value2` is the
     * height.
     */
    private float scaleCoordinate(short index, float value1, float value2) {
        byte[] flagsHolder = new byte[1];
        float result = getShape().resolveAdjustment(index, this.indices, flagsHolder);
        byte flags = flagsHolder[0];

        // When the shape is wider than tall, the ratio is height/width and flag bits 1 and 2
        // apply. Otherwise bits 4 and 8 apply with ratio width/height; a square gives a ratio of
        // 1, so every branch leaves the value unchanged.
        if (value1 > value2) {
            float ratio = value2 / value1;
            // With width 200 and height 100 the ratio is 0.5. Bit 1 alone turns 21600 into 10800;
            // bits 1 and 2 together scale about 10800, giving (21600-10800)*0.5+10800 = 16200.
            if ((flags & 0xff & 0x00000001) != 0) {
                if ((flags & 0xff & 0x00000002) == 0) {
                    result *= ratio;
                } else {
                    result = (result - 10800.0F) * ratio + 10800.0F;
                }
            } else if ((flags & 0xff & 0x00000002) != 0) {
                result = resolveTop() - ((resolveTop() - result) * ratio);
            }
        } else {
            float ratio = value1 / value2;
            if ((flags & 0xff & 0x00000004) != 0) {
                if ((flags & 0xff & 0x00000008) == 0) {
                    result *= ratio;
                } else {
                    result = (result - 10800.0F) * ratio + 10800.0F;
                }
            } else if ((flags & 0xff & 0x00000008) != 0) {
                result = resolveLeft() - ((resolveLeft() - result) * ratio);
            }
        }
        return result;
    }

    /**
     * Builds the next sub-path, starting at `cursor[0]` (`index` into segments, `point` into
     * points), and reports its fill mode, line mode, stroke flag and visibility through the
     * one-element arrays. An end segment (opcode 8) returns the path with the cursor placed just
     * past it. Running out of segments returns what was built, or null if nothing was.
     */
    private com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2 buildPath(PathCursor[] cursor, int[] segments, com.belvovio.signature.internal.drawing.model.PointF2[] points, int[] fillStrategy, int[] lineStrategy, boolean[] stroke, boolean[] visible) {
        // Defaults
        fillStrategy[0] = 3;
        // Line mode 1 and visible stay in force unless an end segment overrides them.
        lineStrategy[0] = 1;
        stroke[0] = false;
        visible[0] = true;

        // With no segments, the whole point list becomes one closed polyline. Setting the cursor
        // index to 1 marks it as used, so the next call returns null.
        if (segments == null || segments.length == 0) {
            if (points != null && points.length != 0 && cursor[0].index == 0) {
                com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2 path = new com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2();
                path.addPolyline(points);
                path.closeFigure();
                cursor[0].index = 1;
                cursor[0].point = points.length;
                return path;
            }
            return null;
        }

        com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2 path = new com.belvovio.signature.internal.vendor.spreadsheet.core.platform.system.drawing.drawing2d.GraphicsPath2();

        // A move (opcode 4) sets `pendingMove`; the next drawing segment then steps past the
        // move's point, so that point becomes the segment's start.
        boolean pendingMove = false;
        int nextPointIndex;
        int startIndex = cursor[0].index;
        boolean hasClosed = false;
        boolean isClosed = false;
        int lockedFillStrategy = 0;
        boolean forceNoStroke = false;
        int currentPointIndex = cursor[0].point;
        nextPointIndex = cursor[0].point;
        // `moveReferencePoint` is the current figure's start point, used by opcode 8 to detect an
        // implicit close.
        int moveReferencePoint = cursor[0].point;

        for (int index = startIndex; index < segments.length; ) {
            try {
                int segment = segments[index++];
                // The opcode is bits 12-15 of the low 16-bit word: 0 lines, 2 cubic Béziers, 4
                // move, 6 close, 8 end of sub-path, 10 and 11 escapes.
                switch ((byte) (((segment & 0x0000ffff)) >> 12)) {
                    case 0: {
                        // For example, segment 0x0002 on an empty path starting at point 0 steps
                        // to point 1, draws p0-p1 and p1-p2, and ends at point 3.
                        int count = segment & 0x0000ffff & 0x00000fff;
                        if (pendingMove || path.getPointCount() == 0) {
                            currentPointIndex++;
                        }
                        pendingMove = false;
                        nextPointIndex = currentPointIndex + count;
                        for (int i = 0; i < count; i++) {
                            path.addLine(points[currentPointIndex - 1], points[currentPointIndex]);
                            currentPointIndex++;
                        }
                        break;
                    }
                    case 2: {
                        int count = segment & 0x0000ffff & 0x00000fff;
                        if (pendingMove || path.getPointCount() == 0) {
                            currentPointIndex++;
                        }
                        pendingMove = false;
                        // Each Bézier uses the previous point plus three new ones, so `count`
                        // curves consume `count*3` points.
                        nextPointIndex = currentPointIndex + count * 3;
                        for (int i = 0; i < count; i++) {
                            path.addBezier(points[currentPointIndex - 1], points[currentPointIndex], points[currentPointIndex + 1], points[currentPointIndex + 2]);
                            currentPointIndex += 3;
                        }
                        break;
                    }
                    case 4:
                        // A move that directly follows another move still reserves the earlier
                        // move's point.
                        if (pendingMove) {
                            nextPointIndex++;
                        }
                        path.startFigure();
                        hasClosed |= isClosed;
                        isClosed = false;
                        moveReferencePoint = currentPointIndex;
                        pendingMove = true;
                        break;
                    case 6:
                        path.closeFigure();
                        isClosed = true;
                        // A close counts toward `hasClosed` only when the path already has points.
                        if (path.getPointCount() > 0) {
                            hasClosed = true;
                        }
                        break;
                    case 8: {
                        int pathCount = path.getPointCount();
                        if (pathCount == 0) {
                            break;
                        }
                        com.belvovio.signature.internal.drawing.model.PointF2[] pathPoints = path.getPoints();
                        // A figure whose last point equals its start point is closed
                        // automatically.
                        if (!isClosed && pathCount > 1 && com.belvovio.signature.internal.drawing.model.PointF2.isSamePoint(pathPoints[pathCount - 1], points[moveReferencePoint])) {
                            isClosed = true;
                            path.closeFigure();
                        }
                        hasClosed |= isClosed;
                        // The low four bits pick the fill mode unless escape 10 locked fill off:
                        // 1→2, 2→4, 3→0, 4→3 with stroke set, 5→1, 6→5, and anything else →3.
                        if (lockedFillStrategy == 0) {
                            switch (segment & 0x0000ffff & 0x0000000F) {
                                case 1:
                                    fillStrategy[0] = 2;
                                    break;
                                case 2:
                                    fillStrategy[0] = 4;
                                    break;
                                case 3:
                                    fillStrategy[0] = 0;
                                    break;
                                case 4:
                                    fillStrategy[0] = 3;
                                    stroke[0] = true;
                                    break;
                                case 5:
                                    fillStrategy[0] = 1;
                                    break;
                                case 6:
                                    fillStrategy[0] = 5;
                                    break;
                                default:
                                    fillStrategy[0] = 3;
                                    break;
                            }
                        } else {
                            fillStrategy[0] = 0;
                        }
                        // Bit 0x10, or an earlier escape 11, removes the outline; otherwise bit
                        // 0x20 selects line mode 2 and its absence selects mode 1.
                        if ((segment & 0x0000ffff & 0x00000010) != 0 || forceNoStroke) {
                            lineStrategy[0] = 0;
                        } else {
                            lineStrategy[0] = (segment & 0x0000ffff & 0x00000020) != 0 ? 2 : 1;
                        }
                        // Bit 0x100 hides the sub-path; the next call resumes at the segment after
                        // this end segment.
                        visible[0] = (segment & 0x0000ffff & 0x00000100) == 0;
                        cursor[0].point = nextPointIndex;
                        cursor[0].index = index;
                        return path;
                    }
                    case 10:
                    case 11:
                        // Escape words keep a sub-command in bits 8-11 and an 8-bit count in bits
                        // 0-7.
                        int count = segment & 0x0000ffff & 0x000000FF;
                        byte command = (byte) (((segment & 0x0000ffff & 0x00000F00) >> 8));
                        switch (command) {
                            case 3:
                            case 4:
                            case 5:
                                if (count == 0) {
                                    break;
                                }
                                nextPointIndex = currentPointIndex + count;
                                // A count of 2 is a rectangle between two corner points; after a
                                // move, a zero-length line first places the move's point in the
                                // path.
                                if (count == 2) {
                                    if (pendingMove) {
                                        currentPointIndex++;
                                        nextPointIndex++;
                                        path.addLine(points[currentPointIndex - 1], points[currentPointIndex - 1]);
                                    }
                                    pendingMove = false;
                                    path.addRectangle(points[currentPointIndex].getX(),
                                            points[currentPointIndex].getY(),
                                            points[currentPointIndex + 1].getX() - points[currentPointIndex].getX(),
                                            points[currentPointIndex + 1].getY() - points[currentPointIndex].getY());
                                    currentPointIndex += 2;
                                    isClosed = true;
                                    break;
                                }
                                // Any other count must be a multiple of four, since each arc uses
                                // two bounding-box corners, a start point and an end point.
                                if (count % 4 != 0) {
                                    throw new CellsException(6, "Invalid data autoshape segment" + Integer.toString(segment));
                                }
                                if (pendingMove) {
                                    currentPointIndex++;
                                    nextPointIndex++;
                                    path.addLine(points[currentPointIndex - 1], points[currentPointIndex - 1]);
                                }
                                pendingMove = false;
                                while (count > 0) {
                                    com.belvovio.signature.internal.drawing.model.RectangleF2 ellipse = new com.belvovio.signature.internal.drawing.model.RectangleF2(points[currentPointIndex].getX(), points[currentPointIndex].getY(), points[currentPointIndex + 1].getX() - points[currentPointIndex].getX(), points[currentPointIndex + 1].getY() - points[currentPointIndex].getY());
                                    com.belvovio.signature.internal.drawing.model.PointF2 startPoint = points[currentPointIndex + 2];
                                    com.belvovio.signature.internal.drawing.model.PointF2 endPoint = points[currentPointIndex + 3];
                                    com.belvovio.signature.internal.drawing.model.PointF2 centre = new com.belvovio.signature.internal.drawing.model.PointF2(ellipse.getX() + ellipse.getWidth() / 2f, ellipse.getY() + ellipse.getHeight() / 2f);

                                    // Angles are measured from the box centre. For example, a
                                    // start at 0° and an end at 90° give a sweep of 90, which
                                    // sub-commands 3 and 4 turn into -270, going the other way
                                    // round.
                                    float angleStart = angleDegrees(startPoint.getX() - centre.getX(), startPoint.getY() - centre.getY());
                                    float angleEnd = angleDegrees(endPoint.getX() - centre.getX(), endPoint.getY() - centre.getY());
                                    float startAngle = angleStart;
                                    float sweepAngle = angleEnd - angleStart;

                                    if (sweepAngle < 0f) {
                                        sweepAngle += 360f;
                                    }
                                    if (command != 5)
                                        sweepAngle -= 360f;
                                    path.addArc(ellipse, startAngle, sweepAngle);
                                    count -= 4;
                                    currentPointIndex += 4;
                                }
                                break;
                            // Escape 10 forces fill mode 0 at the next end segment and escape 11
                            // forces line mode 0; both last only for the rest of this call.
                            case 10:
                                lockedFillStrategy = 1;
                                break;
                            case 11:
                                forceNoStroke = true;
                                break;
                            default:
                                // Any other sub-command draws `count` quarter-ellipse Béziers
                                // between consecutive points. Each curve leaves its start
                                // vertically when the signs of its dx and dy relate the same way
                                // as the first curve's, and horizontally otherwise; sub-command 7
                                // inverts that choice.
                                if (count == 0) {
                                    break;
                                }
                                if (pendingMove || path.getPointCount() == 0) {
                                    currentPointIndex++;
                                }
                                pendingMove = false;
                                nextPointIndex = currentPointIndex + count;
                                boolean segmentDirection = Math.signum(points[currentPointIndex].getX() - points[currentPointIndex - 1].getX()) == Math.signum(points[currentPointIndex].getY() - points[currentPointIndex - 1].getY());
                                for (int i = 0; i < count; i++) {
                                    boolean isCurrentSegment = false;
                                    com.belvovio.signature.internal.drawing.model.PointF2 previousPoint = points[currentPointIndex - 1];
                                    com.belvovio.signature.internal.drawing.model.PointF2 currentPoint = points[currentPointIndex];
                                    float deltaX = currentPoint.getX() - previousPoint.getX();
                                    float dy = currentPoint.getY() - previousPoint.getY();
                                    if (segmentDirection != (Math.signum(deltaX) == Math.signum(dy))) {
                                        isCurrentSegment = true;
                                    }
                                    if (command == 7) {
                                        isCurrentSegment = !isCurrentSegment;
                                    }
                                    if (isCurrentSegment) {
                                        path.addBezier(previousPoint, new com.belvovio.signature.internal.drawing.model.PointF2(previousPoint.getX() + deltaX / 2f, previousPoint.getY()), new com.belvovio.signature.internal.drawing.model.PointF2(currentPoint.getX(), currentPoint.getY() - dy / 2f), currentPoint);
                                    } else {
                                        path.addBezier(previousPoint, new com.belvovio.signature.internal.drawing.model.PointF2(previousPoint.getX(), previousPoint.getY() + dy / 2f), new com.belvovio.signature.internal.drawing.model.PointF2(currentPoint.getX() - deltaX / 2f, currentPoint.getY()), currentPoint);
                                    }
                                    currentPointIndex++;
                                }
                                break;
                        }
                        break;
                }

            } catch (Exception ex) {
            }
            // every segment, even a failed one, resumes at the point index it reserved
            currentPointIndex = nextPointIndex;
        }

        // Segments ran out without an end opcode: fill mode 3 if any figure was closed, else 0.
        // Both cursor fields move to the array ends, so the next call returns null.
        if (path.getPointCount() > 0) {
            fillStrategy[0] = hasClosed ? 3 : 0;
            cursor[0].point = points.length;
            cursor[0].index = segments.length;
            return path;
        }

        return null;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Returns a reader over this geometry's adjustment values, or null when `indices` was never
     * set.
     */
    AdjustValueReader openIterator() {
        return this.indices != null ? new AdjustValueReader(this) : null;
    }

    /**
     * Angle of (x, y) from the positive x axis in degrees, within [0, 360); for example, (0, -1)
     * gives -90, which is raised to 270.
     */
    private static float angleDegrees(float x, float y) {
        float radians = (float) com.belvovio.signature.internal.c.a.c.a.css.MathHelper2.toDegrees(Math.atan2(y, x));
        if (radians < 0f) {
            radians += 360f;
        }
        return radians;
    }

    /**
     * Rescales the points so that the box around the drawn arc, widened to contain the centre
     * (10800, 10800), fills the extent given by point 1. Points 0 and 1 serve as the outer corners
     * and points 2 and 3 as the arc ends.
     */
    private void fitToBounds(com.belvovio.signature.internal.drawing.model.PointF2[] value) {
        // The first two adjustment values are divided by 65536 and reduced mod 360, then lifted
        // into [0, 360) below.
        float startRadians = openIterator().valueAt(0) / 65536 % 360;
        float endRadians = openIterator().valueAt(1) / 65536 % 360;
        float top;
        float left;
        float height;
        float width;
        if (startRadians < 0) {
            startRadians += 360f;
        }
        if (endRadians < 0) {
            endRadians += 360f;
        }
        // When start < end, the arc does not wrap past 0°. It reaches the top edge only if it
        // crosses 270°, the left only past 180° and the bottom only past 90°; otherwise the nearer
        // arc end sets that edge. The right edge is the larger end x.
        if (startRadians < endRadians) {
            top = startRadians < 270 && endRadians > 270 ? value[0].getY() : Math.min(value[2].getY(), value[3].getY());
            left = startRadians < 180 && endRadians > 180 ? value[0].getX() : Math.min(value[2].getX(), value[3].getX());
            height = startRadians < 90 && endRadians > 90 ? value[1].getY() : Math.max(value[2].getY(), value[3].getY());
            width = Math.max(value[2].getX(), value[3].getX());
        } else {
            top = startRadians < 270 || endRadians > 270 ? value[0].getY() : Math.min(value[2].getY(), value[3].getY());
            left = startRadians < 180 || endRadians > 180 ? value[0].getX() : Math.min(value[2].getX(), value[3].getX());
            height = startRadians < 90 || (endRadians > 90) ? value[1].getY() : Math.max(value[2].getY(), value[3].getY());
            width = value[1].getX();
        }
        top = Math.min(top, 10800f);
        left = Math.min(left, 10800f);
        height = Math.max(height, 10800f);
        width = Math.max(width, 10800f);
        // From here on, width and height are spans. For example, left 5400 and right 21600 give
        // width 16200, so x 5400 maps to 0 and x 21600 maps to point 1's x.
        width = width - left;
        height = height - top;
        // `w` and `h` are read before the loop because point 1 itself is rescaled inside it.
        float w = value[1].getX();
        float h = value[1].getY();
        // A box under one unit wide or high leaves the points as they are, which also avoids
        // dividing by zero.
        if (height < 1 || width < 1) {
            return;
        }
        for (int i = 0; i < value.length; i++) {
            value[i].setX(((value[i].getX() - left) / width) * w);
            value[i].setY(((value[i].getY() - top) / height) * h);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setDashed(boolean b) {
        this.dashed = b;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public void setOpacity(float value) {
        this.opacity = value;
    }

    private int left;

    private int top;
}
