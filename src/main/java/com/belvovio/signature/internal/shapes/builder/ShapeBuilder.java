/*
 * Collects the figures of one graphics path into a shape group tied to a PSD layer, and styles
 * that group and the layer from the path's brush and pen. Polyline and Bezier segments become
 * renderer segments of the current figure, with degenerate input widened or collapsed so it still
 * draws. Gradient brushes rewrite the layer's fill-effect settings. The caller sets the layer,
 * visits the path, its figures and segments, leaves the path, then calls transformPaths and either
 * applyShapes or mergeFrom; all of these read the group made by the last path visit.
 */
package com.belvovio.signature.internal.shapes.builder;

import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.c.a.a.g.drawing.GradientPen;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.BasePathRenderer;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.OneBppIndexedSource;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.PathExecutor;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.ShapePathRenderer;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.gradient.ColorElement;
import com.belvovio.signature.internal.gradient.GradientFill;
import com.belvovio.signature.internal.gradient.GradientKnot;
import com.belvovio.signature.internal.effects2.PaletteEffect;
import com.belvovio.signature.internal.effects.ColorStop;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.imaging.core.graphics.adapters.ShapeAdapter;
import com.belvovio.signature.internal.collections.sorted.Collection2;

import java.util.Iterator;

public class ShapeBuilder extends ElementVisitor {
    /**
     * Group for the path being built, replaced on every visit of a graphics path.
     */
    private PathExecutor _shapeGroup;

    /**
     * Figure being filled with segments; null between a figure's leave and the next figure's
     * visit.
     */
    private ShapePathRenderer _currentShape;

    public final PathExecutor getShapeGroup() {
        return _shapeGroup;
    }

    /**
     * Target layer; it must be set before a path is visited, because the group and all brush and
     * pen styling read it.
     */
    private PsdLayer _canvas;

    public final void setCanvas(PsdLayer value) {
        _canvas = value;
    }

    @Override
    public void visit(GraphicsPath2 n) {
        _shapeGroup = OneBppIndexedSource.createShapeGroup(_canvas);
    }

    @Override
    public void leave(GraphicsPath2 n) {
        // The brush type picks the cast and styling: 0 as a solid color, 4 as a gradient pen, 3 as
        // a linear gradient, and 2, any other type, or no brush gives the default style.
        if (n.getBrush() != null) {
            switch (n.getBrush().getType()) {
                case 0:
                    SolidBrush2 solidBrush = TypeUtils.castTo(n.getBrush(), SolidBrush2.class);
                    _shapeGroup.setColor(Color2.fromArgb(solidBrush.getColor().toArgb()).copy());
                    break;
                case 4:
                    visit(TypeUtils.castTo(n.getBrush(), GradientPen.class));
                    break;
                case 3:
                    visit(TypeUtils.castTo(n.getBrush(), LinearGradientBrush2.class));
                    break;
                case 2:
                    applyFallback((ImageBrush) n.getBrush());
                    break;
                default:
                    applyDefaultStyle();
                    break;
            }
        } else {
            applyDefaultStyle();
        }

        if (n.getPen() != null) {
            // With any pen, effect 0 of the layer's raster cache gets short value 1. Color and
            // width change only when the pen's brush casts to a solid brush, with the width
            // rounded up, for example 2.3 to 3.
            PaletteEffect divineEffect = _canvas.getRasterCache().getEffect(0);

            divineEffect.setShortValue((short) 1);

            ColorElement editColor = (ColorElement) divineEffect.getPalette();
            SolidBrush2 solidBrush = TypeUtils.castTo(n.getPen().getBrush(), SolidBrush2.class);
            if (solidBrush != null) {
                editColor.setColor(Color2.fromArgb(solidBrush.getColor().toArgb()).copy());
                divineEffect.setIntValue(TypeUtils.toInt(MathHelper.ceiling((double) n.getPen().getWidth())));
                editColor.applyColor();
            }
        }
    }


    @Override
    public void visit(PathFigure n) {
        // A figure still pending here was never closed by leave, so it is added to the group
        // before the new one replaces it.
        if (_currentShape != null) {
            _shapeGroup.getShapes().addItem(_currentShape);
        }

        _currentShape = new ShapePathRenderer();
        _currentShape.setType(0);
        if (n.isClosed()) {
            _currentShape.setClosed(true);
        }
    }

    @Override
    public void leave(PathFigure n) {

        if (_currentShape != null) {
            if (n.isClosed()) {
                _currentShape.setClosed(true);
            }
            _shapeGroup.getShapes().addItem(_currentShape);
            // Clearing the figure keeps the next visit from adding it to the group a second time.
            _currentShape = null;
        }
    }

    @Override
    public void visit(PolyLineSegment s) {
        // The segments need a current figure, so this must run between a figure's visit and leave.
        Point2[] points = s.getPoints().toArray(new Point2[]{});
        // when every point is the same, move the last one by half a unit so the line stays visible
        if (points != null && points.length > 1) {
            boolean isPoint = true;
            final Point2 pp = points[0];
            for (int i = 1, len = points.length; i < len; i++) {
                if (pp.getX() != points[i].getX() || pp.getY() != points[i].getY()) {
                    isPoint = false;
                    break;
                }
            }
            if (isPoint) {
                // For example, (5,5) followed by (5,5) becomes (5,5) and (5.5,5). A single point
                // or an empty list is left as it is.
                points[points.length - 1] = new Point2(pp.getX() + 0.5, pp.getY());
            }
        }

        // Each point becomes one line segment, so an empty list adds nothing.
        BasePathRenderer[] lineElements = new BasePathRenderer[points.length];
        for (int i = 0; i < points.length; i++) {
            lineElements[i] = new BasePathRenderer(new PointF2(
                    (float) points[i].getX(),
                    (float) points[i].getY()),
                    true);
        }

        _currentShape.getSegments().addRange(SystemArray.fromArray(lineElements));
    }

    @Override
    public void visit(BezierSegment2 b) {
        // a curve whose points all coincide is added as a straight line
        if (MathHelper.roundDigits(b.getCurve().getStartPoint().getX(), 2) == MathHelper.roundDigits(b.getCurve().getFirstControlPoint().getX(), 2) && MathHelper.roundDigits(b.getCurve().getStartPoint().getY(), 2) == MathHelper.roundDigits(b.getCurve().getFirstControlPoint().getY(), 2)) {
            if (MathHelper.roundDigits(b.getCurve().getFirstControlPoint().getX(), 2) == MathHelper.roundDigits(b.getCurve().getSecondControlPoint().getX(), 2) && MathHelper.roundDigits(b.getCurve().getFirstControlPoint().getY(), 2) == MathHelper.roundDigits(b.getCurve().getSecondControlPoint().getY(), 2)) {
                if (MathHelper.roundDigits(b.getCurve().getSecondControlPoint().getX(), 2) == MathHelper.roundDigits(b.getCurve().getEndPoint().getX(), 2) && MathHelper.roundDigits(b.getCurve().getSecondControlPoint().getY(), 2) == MathHelper.roundDigits(b.getCurve().getEndPoint().getY(), 2)) {
                    _currentShape.getSegments().addItem(new BasePathRenderer(new PointF2((float) b.getCurve().getStartPoint().getX(), (float) b.getCurve().getStartPoint().getY()), true));
                    _currentShape.getSegments().addItem(new BasePathRenderer(new PointF2((float) b.getCurve().getEndPoint().getX(), (float) b.getCurve().getEndPoint().getY()), true));
                    return;
                }
            }
        }

        // The start point is passed twice alongside the first control point, and the end point
        // twice alongside the second control point.
        _currentShape.getSegments().addItem(new BasePathRenderer(
                new PointF2((float) b.getCurve().getStartPoint().getX(), (float) b.getCurve().getStartPoint().getY()),
                new PointF2((float) b.getCurve().getStartPoint().getX(), (float) b.getCurve().getStartPoint().getY()),
                new PointF2((float) b.getCurve().getFirstControlPoint().getX(), (float) b.getCurve().getFirstControlPoint().getY()),
                true));

        _currentShape.getSegments().addItem(new BasePathRenderer(
                new PointF2((float) b.getCurve().getEndPoint().getX(), (float) b.getCurve().getEndPoint().getY()),
                new PointF2((float) b.getCurve().getSecondControlPoint().getX(), (float) b.getCurve().getSecondControlPoint().getY()),
                new PointF2((float) b.getCurve().getEndPoint().getX(), (float) b.getCurve().getEndPoint().getY()),
                true));
    }

    /**
     * Rewrites the layer's fill settings from a linear gradient brush; the current fill must
     * already have at least two color knots and two stops.
     */
    private void visit(LinearGradientBrush2 lineargra) {
        GradientFill fill = _canvas.getRasterCache().getFillEffect().getSettings();

        // The span is read from knot 1 before the knot array is replaced, and then scales each
        // stop's offset, for example a span of 100 and offset 0.25 give position 25.
        int length = fill.getColorKnots()[1].getPosition();
        fill.setColorKnots(new GradientKnot[lineargra.getStops().length]);
        for (int i = 0; i < lineargra.getStops().length; i++) {
            fill.getColorKnots()[i] = new ColorStop();
            fill.getColorKnots()[i].setColor(Color2.fromArgb(lineargra.getStops()[i].getColor().toArgb()).copy());
            fill.getColorKnots()[i].setPosition(TypeUtils.toInt(length * lineargra.getStops()[i].getOffset()));
            fill.getColorKnots()[i].setOpacity(50);
        }

        // Every knot gets opacity 50 except the first, which becomes fully transparent.
        fill.getColorKnots()[0].setOpacity(0);
        fill.setGradientType(0);
        fill.getStops()[0].setOpacity(100.0);
        fill.getStops()[1].setOpacity(100.0);
        fill.setReversed(true);
        fill.setAngle(lineargra.getAngle());
    }

    /**
     * Rewrites the fill settings from a gradient pen. The gradient type defaults to 1 and is
     * refined by the shape of the pen's source.
     */
    private void visit(GradientPen pen) {
        GradientFill fill = _canvas.getRasterCache().getFillEffect().getSettings();
        fill.setGradientType(1);
        int length = fill.getColorKnots()[1].getPosition();
        if (pen.getSource() != null) {
            // A separate builder on the same layer turns the source into shapes without touching
            // this builder's group.
            ShapeBuilder _shapeGroup = new ShapeBuilder();
            _shapeGroup.setCanvas(_canvas);

            pen.getSource().accept(_shapeGroup);

            if (_shapeGroup._shapeGroup.getShapes() != null) {
                // The segment count of the source's first shape picks the gradient type: for
                // example, 4 segments give type 4 and 5 give type 1.
                if (_shapeGroup._shapeGroup.getShapes().get_Item(0).getSegments().size() > 4) {
                    fill.setGradientType(1);
                } else {
                    fill.setGradientType(4);
                }
            }
        }
        // Knots are filled exactly as for a linear gradient, from the span read before this
        // replacement.
        fill.setColorKnots(new GradientKnot[pen.getStops().length]);
        for (int i = 0; i < pen.getStops().length; i++) {
            fill.getColorKnots()[i] = new ColorStop();
            fill.getColorKnots()[i].setColor(Color2.fromArgb(pen.getStops()[i].getColor().toArgb()).copy());
            fill.getColorKnots()[i].setPosition(TypeUtils.toInt(length * pen.getStops()[i].getOffset()));
            fill.getColorKnots()[i].setOpacity(50);
        }

        fill.getColorKnots()[0].setOpacity(0);
        fill.getStops()[0].setOpacity(100.0);
        fill.getStops()[1].setOpacity(100.0);
        fill.setReversed(true);
        // The fill center comes from the pen's transform listeners, and the angle is fixed at 45.
        fill.setCenterX(pen.getTransformListeners().getX());
        fill.setCenterY(pen.getTransformListeners().getY());
        fill.setAngle(45.0);
        fill.setAligned(true);
    }

    /**
     * Sets both the group color and, when the layer is a ShapeAdapter with a ColorElement fill,
     * that fill to the fixed known color.
     */
    private void applyDefaultStyle() {
        _shapeGroup.setColor(Color2.fromKnownColorIndex27().copy());

        ShapeAdapter shapeAdapter = TypeUtils.castTo(_canvas, ShapeAdapter.class);
        if (shapeAdapter != null) {
            ColorElement color = TypeUtils.castTo(shapeAdapter.getFill(), ColorElement.class);
            if (color != null) {
                color.setColor(Color2.fromKnownColorIndex27().copy());
            }
        }
    }

    /**
     * Image brushes are styled with the default style.
     */
    private void applyFallback(ImageBrush value) {
        if (1 == 1) {
            applyDefaultStyle();
            return;
        }
    }

    /**
     * Applies each matrix in collection order to every shape, changing the segments in place. For
     * example, a scale by 2 then a move by 10 take (1,1) to (2,2) and then to (12,12).
     */
    public final void transformPaths(Collection2<Matrix2> collection) {
        Iterator iterator = collection.createIterator();
        try {
            while (iterator.hasNext()) {
                Matrix2 matrix = (Matrix2) iterator.next();
                Iterator shapes = _shapeGroup.getShapes().getIterator();
                try {
                    while (shapes.hasNext()) {
                        transformPath((ShapePathRenderer) shapes.next(), matrix);
                    }
                } finally {
                    // Iterators that are Disposable are released even when a transform throws.
                    if (TypeUtils.isInstance(shapes, Disposable.class)) {
                        ((Disposable) shapes).dispose();
                    }
                }
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * The anchor point and both control points are transformed, including those of line segments,
     * and the results are stored as floats.
     */
    private void transformPath(ShapePathRenderer shape, Matrix2 matrix) {
        Iterator iterator = shape.getSegments().getIterator();
        try {
            while (iterator.hasNext()) {
                BasePathRenderer segment = (BasePathRenderer) iterator.next();
                Point2 product = matrix.transformPoint(new Point2(segment.getPoint().getX(), segment.getPoint().getY()));
                segment.setPoint(new PointF2((float) product.getX(), (float) product.getY()));
                Point2 product2 = matrix.transformPoint(new Point2(segment.getFirstControlPoint().getX(), segment.getFirstControlPoint().getY()));
                segment.setFirstControlPoint(new PointF2((float) product2.getX(), (float) product2.getY()));
                Point2 product3 = matrix.transformPoint(new Point2(segment.getSecondControlPoint().getX(), segment.getSecondControlPoint().getY()));
                segment.setSecondControlPoint(new PointF2((float) product3.getX(), (float) product3.getY()));
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public final void applyShapes() {
        // Draws the current group's shapes onto the layer set through setCanvas.
        OneBppIndexedSource.drawShapes(_canvas, _shapeGroup, true);
    }

    /**
     * Copies the shapes of another group into the current one; a null group leaves the current
     * group unchanged.
     */
    public final void mergeFrom(PathExecutor child) {
        if (child != null) {
            OneBppIndexedSource.copyShapes(child.getShapes(), _shapeGroup.getShapes());
        }
    }

}
