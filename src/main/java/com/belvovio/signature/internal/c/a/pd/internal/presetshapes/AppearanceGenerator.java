/*
 * Builds shape geometry from an ordered list of parts for given shape options. createAppearance
 * and buildNode both first record the option's shape name and bounds in the draw state, then ask
 * each part for geometry in insertion order. createAppearance has every part append into one
 * ApsPath, while buildNode puts each part's own path into a canvas and may widen a plain rectangle
 * by the pen width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.presetshapes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.shapemodel.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.shapemodel.ShapeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.shapestate.EventNameSet;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.ArrayList;
import java.util.List;

public class AppearanceGenerator {
    private final List<ShapeContext> parts = new ArrayList();
    private EventNameSet drawState = new EventNameSet();
    private String shapeName;

    public ApsPath createAppearance(ShapeOptions options) {
        getDrawState().add(options.getShapeName(), options.getBounds());
        ApsPath path = new ApsPath();
        for (ShapeContext part : getParts()) {
            part.appendTo(path, options);
        }
        if (path.getChildCount() == 0) {
            // A path with no children yields null rather than an empty path.
            return null;
        }
        return path;
    }

    public void addPart(ShapeContext part) {
        // Null parts are ignored, so the list never holds null.
        if (part == null) {
            return;
        }
        this.parts.add(part);
    }

    public Canvas buildNode(ShapeOptions options) {
        getDrawState().add(options.getShapeName(), options.getBounds());
        Canvas canvas = new Canvas();
        for (ShapeContext part : getParts()) {
            ApsPath path = part.createPath(options);
            // Parts whose createPath returns null add nothing to the canvas.
            if (path != null) {
                canvas.addChild((ApsNode) path);
            }
        }
        adjustRect(canvas, options);
        return canvas;
    }

    // Pushes the corners of a single-figure rectangle outwards by half the pen width.
    private void adjustRect(Canvas canvas, ShapeOptions options) {
        if (!options.isAdjustBounds()) {
            return;
        }
        // The name checked is this generator's own shapeName from setShapeName, not the one in the
        // options. The adjustment needs exactly one path holding one figure that has three
        // children.
        if (!"rect".equals(getShapeName()) || canvas.getChildCount() != 1) {
            return;
        }
        ApsPath path = (ApsPath) canvas.getChild(0);
        if (path.getChildCount() != 1) {
            return;
        }
        PathFigure figure = (PathFigure) path.getChild(0);
        if (figure.getChildCount() != 3) {
            return;
        }
        // Example: pen width 2 gives a shift of 1. Child 0's points move by (-1,-1) and (1,-1),
        // child 1's by (1,-1) and (1,1), and child 2's by (1,1) and (-1,1).
        float shift = path.getPen().getWidth() / 2.0f;
        offsetVertex(figure, 0, -shift, -shift, shift, -shift);
        offsetVertex(figure, 1, shift, -shift, shift, shift);
        offsetVertex(figure, 2, shift, shift, -shift, shift);
    }

    private static void offsetVertex(PathFigure figure, int index, float x2, float y2, float x1, float y1) {
        // A child that is not a PolyLineSegment is left unchanged. The first two points of each
        // segment are moved.
        PolyLineSegment segment = TypeConverter.convert(figure.getChild(index), PolyLineSegment.class);
        if (segment == null) {
            return;
        }
        shiftPoint(segment.getPoints(), 0, x2, y2);
        shiftPoint(segment.getPoints(), 1, x1, y1);
    }

    private static void shiftPoint(List<FloatPoint> points, int i, float x, float y) {
        FloatPoint point = points.get(i).copy();
        // The point is replaced in the list by a new FloatPoint at the shifted coordinates.
        points.set(i, new FloatPoint(point.getX() + x, point.getY() + y));
    }

    public EventNameSet getDrawState() {
        return this.drawState;
    }

    public String getShapeName() {
        // A name that was never set reads as the empty string.
        if (this.shapeName == null) {
            return "";
        }
        return this.shapeName;
    }

    public void setShapeName(String shapeName) {
        this.shapeName = shapeName;
    }

    public List<ShapeContext> getParts() {
        return this.parts;
    }
}
