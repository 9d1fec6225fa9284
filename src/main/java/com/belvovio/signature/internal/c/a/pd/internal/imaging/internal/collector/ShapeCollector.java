/*
 * Turns a canvas element tree into an array of Shape objects by walking it as an ElementVisitor
 * and handing its geometry to a ShapeFactory. Before the walk, the canvas loses elements whose
 * transformed bounding boxes fall outside the page, and its content is moved under a layer that
 * flips the y axis. During the walk three stacks move with the visitor's begin and end callbacks:
 * layer and form matrices whose product is the current matrix, clip flags, and drawing states
 * built from form pens and brushes. In transparent mode an XObject is rebuilt as a form of clipped
 * paths and Bezier curves, with hatch lines for flagged decorations, and visited in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collector;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.DrawingState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.FillInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.Shape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.shapes.StrokeInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Colors;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Pen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.StopDrawingException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierCurve;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.LayerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.GroupElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ElementVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.XObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectangleElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Element;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.FormElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ClipStateElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.containers.ValueStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.PointD;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.states.ElementState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.GenericList;

import java.util.Iterator;

/**
 * Callbacks come in begin and end pairs for layers, forms and clip states, and each pair pushes
 * and pops the same stack, so every begin must arrive with its matching end for the stacks to stay
 * aligned.
 */
public class ShapeCollector extends ElementVisitor
{
    public static final float DEFAULT_SIZE = 20 * 1024;

    private final ShapeFactory shapeFactory = new ShapeFactory();
    /**
     * Shapes build up here in visit order; initialize does not reset this list, so a second
     * collectShapes call on the same instance also returns the earlier shapes.
     */
    private final GenericList<Shape> shapes = new GenericList<>();
    private final RenderOptions options;

    /**
     * Holds the layer and form matrices now open, oldest first; currentMatrix is rebuilt from it
     * on every push and pop and is the identity while it is empty.
     */
    private GenericList<Matrix> matrixStack;
    /**
     * The top entry is the clip flag of the innermost open clip state; initialize seeds it with
     * false so peek has a value outside any clip state.
     */
    private ValueStack<Boolean> clipFlags;
    /**
     * The top entry is the stroke and fill in effect; each form pushes a derived state on entry
     * and pops it on exit.
     */
    private ValueStack<DrawingState> stateStack;
    private Matrix currentMatrix = new Matrix();
    /**
     * Set only while a rebuilt XObject form is being walked, which lets getRenderMode apply its
     * override.
     */
    private boolean inForm = false;

    public ShapeCollector(RenderOptions options) {
        this.options = options;
    }

    /**
     * Prunes and wraps the canvas, walks it, then returns the shapes gathered. The canvas is
     * changed in place, so calling this twice on the same canvas wraps it in a second flipping
     * layer.
     */
    public final Shape[] collectShapes(CanvasElement canvas) {
        initialize(canvas);
        try {
            canvas.accept(this);
        }
        // Check end of drawing
        catch (StopDrawingException e) {
        }
        // A StopDrawingException only ends the walk early; shapes added before it are still
        // returned.
        return shapes.toArray(new Shape[] {});
    }

    @Override
    public void visitPage(CanvasElement canvas) {
    }

    @Override
    public void visitEnd(CanvasElement canvas) {
        // Requests a last shape with the matrix, state and clip flag still in effect when the page
        // ends.
        shapes.addItem(shapeFactory.createShape(currentMatrix, stateStack.peek(), clipFlags.peek()));
    }

    @Override
    public void visitLayer(LayerElement layer) {
        // The shape is requested before the layer's matrix is pushed, so it is built with the
        // transform in effect outside the layer.
        shapes.addItem(shapeFactory.createShape(currentMatrix, stateStack.peek(), clipFlags.peek()));
        // The push depends on the layer having a matrix, and endLayer pops under the same test, so
        // the two stay balanced.
        if (layer.getLayerAndMaskInfo() != null) {
            pushMatrix(layer.getLayerAndMaskInfo());}
    }

    @Override
    public void endLayer(LayerElement layer) {
        // Requested before the pop, so it still uses the layer's own matrix.
        shapes.addItem(shapeFactory.createShape(currentMatrix, stateStack.peek(), clipFlags.peek()));
        if (layer.getLayerAndMaskInfo() != null) {
            popMatrix();
        }
    }

    @Override
    public void visitForm(FormElement form) {
        shapes.addItem(shapeFactory.createShape(currentMatrix, stateStack.peek(), clipFlags.peek()));
        if (form.getLayerAndMaskInfo() != null) {
            pushMatrix(form.getLayerAndMaskInfo());
        }
        // Unlike the matrix push, the state push happens for every form, and endForm pops it
        // without a test.
        captureState(form);
    }

    @Override
    public void endForm(FormElement form) {
        shapes.addItem(shapeFactory.createShape(currentMatrix, stateStack.peek(), clipFlags.peek()));
        if (form.getLayerAndMaskInfo() != null) {
            popMatrix();
        }
        popState();
    }

    @Override
    public void visitClipState(ClipStateElement clipState) {
        // The factory gets the enclosing flag before the new one is pushed, and endClipState
        // passes the flag of the state being closed before popping, so each boundary is reported
        // with the flag in effect up to it.
        shapeFactory.applyClip(clipFlags.peek());
        clipFlags.push(clipState.isClip());
    }

    @Override
    public void endClipState(ClipStateElement clipState) {
        shapeFactory.applyClip(clipFlags.peek());
        clipFlags.pop();
    }

    @Override
    public void visitPath(PathElement path) {
        // Paths and quads are added with the current matrix and the mode chosen by getRenderMode.
        shapeFactory.addPath(path, currentMatrix, getRenderMode());
    }

    @Override
    public void visitQuad(BezierElement quad) {
        shapeFactory.addQuad(quad, currentMatrix, getRenderMode());
    }

    @Override
    public void visitXObject(XObjectElement xObject) {
        // With the transparent option the XObject is rebuilt as a form and walked like any other
        // element, so its parts reach this visitor's own callbacks; otherwise the factory receives
        // the XObject itself.
        if (options.getTransparent()) {
            inForm = true;
            // While this form is walked, getRenderMode returns its override unless the options
            // keep the render mode.
            buildXObject(xObject).accept(this);
            inForm = false;
        }
        else {
            shapeFactory.addXObject(xObject, currentMatrix, getRenderMode());
        }
    }

    /**
     * Prunes the canvas against the box (0, 0) to (width, height) with no starting matrix, a zero
     * pen margin and fill set, then resets the stacks. Pruning runs before the flipping layer is
     * added, so it works in the canvas's own coordinates; its boolean result is not used.
     */
    private void initialize(CanvasElement canvas) {
        // Drop elements that lie outside the page area
        isVisibleInBounds(canvas, new PointF(0, 0), new PointF(canvas.getWidth(), canvas.getHeight()), null, 0, true);

        matrixStack = new GenericList<>();
        clipFlags = new ValueStack<>();
        stateStack = new ValueStack<>();
        // Seeds the outer clip flag as false and a default state with a zero-width black stroke
        // and no fill, so the first peek in any callback has a value.
        clipFlags.push(false);
        stateStack.push(new DrawingState(new StrokeInfo(0, Colors.BLACK, null), null));

        // Wrap the page content in a layer that flips the y axis
        LayerElement baseLayer = new LayerElement();
        // Maps (x, y) to (x, height - y): on a page 800 high, (10, 100) becomes (10, 700).
        baseLayer.setMatrix(new Matrix(1, 0, 0, -1, 0, canvas.getHeight()));
        // Every child is moved under the base layer and the canvas is cleared, so the canvas ends
        // with that layer as its only child.
        for (int i = 0; i < canvas.getCount(); i++) {
            baseLayer.add(canvas.getItem(i));}
        canvas.clear();
        canvas.add(baseLayer);
    }

    /**
     * Inside a rebuilt XObject form, 4 replaces the configured mode unless the options say to keep
     * it; everywhere else the configured mode is returned.
     */
    private byte getRenderMode() {
        if (inForm) {
            if(!options.isRenderModePreserved()) {
                return 4;}}
        return  options.getRenderMode();
    }

    /**
     * Starts from the enclosing stroke and fill and overrides them from the form's solid colors. A
     * solid brush color becomes the fill and recolors the stroke, keeping its width and dash
     * style; a solid pen color then replaces the stroke with the pen's width, color and dash
     * style. A form with neither keeps the enclosing values, but a new entry is still pushed.
     */
    private void captureState(FormElement form) {
        DrawingState prevState = stateStack.peek();
        StrokeInfo paint = prevState.getStroke();
        FillInfo clip = prevState.getFill();

        if (form != null && form.getBrush() != null && TypeHelper.isInstance(form.getBrush(), SolidBrush.class) && ((SolidBrush)form.getBrush()).getColor() != null) {
            clip = new FillInfo(((SolidBrush)form.getBrush()).getColor());
            paint = new StrokeInfo(paint.getWidth(), ((SolidBrush)form.getBrush()).getColor(), paint.getDashStyle());
        }
        // For a form with a red brush and a blue pen of width 2, the stroke ends blue with width 2
        // and the fill red.
        if (form != null && form.getPen() != null && form.getPen().getBrush() != null && TypeHelper.isInstance(form.getPen().getBrush(), SolidBrush.class) && ((SolidBrush)form.getPen().getBrush()).getColor() != null) {
            paint = new StrokeInfo(form.getPen().getWidth(), ((SolidBrush)form.getPen().getBrush()).getColor(), form.getPen().getDashStyle());
        }
        if (form != null && form.getBrush() != null && TypeHelper.isInstance(form.getBrush(), SolidBrush.class) && ((SolidBrush)form.getBrush()).getColor() != null) {
            clip = new FillInfo(((SolidBrush)form.getBrush()).getColor());
        }
        stateStack.push(new DrawingState(paint, clip));
    }

    private void popState() {
        stateStack.pop();
    }

    /**
     * Rebuilds currentMatrix from scratch instead of multiplying the old one: an identity is
     * multiplied by each stacked matrix from the newest down to the oldest with order 1.
     */
    private void pushMatrix(Matrix matrix) {
        matrixStack.addItem(matrix);
        currentMatrix = new Matrix();
        for (int i = matrixStack.size() - 1; i >= 0; i--) {
            currentMatrix.multiply(matrixStack.get_Item(i), 1);
        }
    }

    /**
     * Drops the newest matrix and rebuilds the product as pushMatrix does; after the last pop the
     * result is the identity. It relies on a matching push, since it removes at size - 1.
     */
    private void popMatrix() {
        matrixStack.removeAt(matrixStack.size() - 1);
        Matrix matrix = new Matrix();
        for (int i = matrixStack.size() - 1; i >= 0; i--) {
            matrix.multiply(matrixStack.get_Item(i), 1);
        }
        currentMatrix = matrix;
    }

    /**
     * Rebuilds an XObject as a form. The tiled pattern supplies the parts; each part's matrix is
     * shifted by the text height and combined with the XObject's matrix, and every path and curve
     * point is transformed up front, so the new elements carry transformed coordinates and no
     * matrix. Every generated form and part shares the XObject's pen and fill.
     */
    private static FormElement buildXObject(XObjectElement xObject) {
        FormElement pattern = buildTiledPattern(xObject);
        // The pen keeps only the XObject pen's brush and width; its dash style is not carried
        // over.
        Pen xObjstroke =
                new Pen(xObject.getPen().getBrush(), xObject.getPen().getWidth());
        SolidBrush xObjFillColor = null;
        // Only a solid brush becomes the fill; any other brush leaves the fill null.
        if (TypeHelper.isInstance(xObject.getBrush(), SolidBrush.class)) {
            xObjFillColor = new SolidBrush(((SolidBrush) xObject.getBrush()).getColor());
        }
        // Starts as the identity and becomes the XObject's own matrix when it has one; image data,
        // when present, adds a translation by its x and y with order 0.
        Matrix xObjMatrix = new Matrix(1, 0, 0, 1, 0, 0);
        if (xObject.getLayerAndMaskInfo() != null) {
            xObjMatrix =
                    new Matrix(xObject.getLayerAndMaskInfo().getM11(), xObject
                            .getLayerAndMaskInfo().getM12(), xObject.getLayerAndMaskInfo().getM21(), xObject.getLayerAndMaskInfo().getM22(), xObject.getLayerAndMaskInfo().getOffsetX(), xObject.getLayerAndMaskInfo().getOffsetY());}
        if (xObject.getImageData() != null) {
            xObjMatrix.translate(xObject.getImageData().getX(), xObject.getImageData().getY(), 0);}

        FormElement result = new FormElement();
        result.setPen(xObjstroke);
        result.setBrush(xObjFillColor);
        for (int i = 0; i < pattern.getCount(); i++) {
            FormElement patternPart = (FormElement) pattern.getItem(i);
            Matrix matrix =
                    patternPart.getLayerAndMaskInfo().copy();
            // The part's matrix is copied before being changed, so the pattern's elements stay as
            // they were. The text height is divided by M22 so the shift is taken before the part's
            // vertical scale: a height of 12 with M22 of 2 gives an offset of (0, -6).
            matrix.offset(0, -xObject.getTextState().getHeight()
                    / matrix.getM22());
            // Combined with the XObject matrix using order 1, so each point passes through both
            // transforms in one call.
            matrix.multiply(xObjMatrix, 1);
            FormElement part = new FormElement();
            part.setPen(xObjstroke);
            part.setBrush(xObjFillColor);
            for (int j = 0; j < patternPart.getCount(); j++) {
                // Each item of a pattern part is expected to be a ClipStateElement; any other type
                // fails the cast.
                ClipStateElement patternGroup =
                        (ClipStateElement) patternPart.getItem(j);
                // Each source group becomes one new clip state marked as clipping, whatever the
                // source group's own flag.
                ClipStateElement others =
                        new ClipStateElement();
                others.setClip(true);
                // Holds the current run of points; consecutive paths merge into one polyline, and
                // a curve ends the run.
                GenericList<PointD> tempPoints =
                        new GenericList<>();
                for (int k = 0; k < patternGroup.getCount(); k++) {
                    // Each path point goes from PointF to PointD and back before the transform, so
                    // only float precision survives.
                    if (TypeHelper.isInstance(patternGroup.getItem(k), PathElement.class)) {
                        Iterator iterator =
                                ((PathElement) patternGroup.getItem(k)).getPoints().iterator();
                        try {
                            while (iterator.hasNext()) {
                                tempPoints
                                        .addItem(toPointD(matrix
                                                .transformPoint(toPointF(PointD.fromPointF((PointF) iterator
                                                        .next())))));}
                        }
                        finally {
                            // The iterator is disposed when it implements Disposable, even if a
                            // cast inside the loop throws.
                            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                    }
                    // A curve appends its transformed start to the run and emits the run as a
                    // path, emits itself as a four-point curve, then seeds a new run with its end
                    // so a following path continues from there. Path (p1, p2), curve (s, c1, c2,
                    // e), path (q) become path (p1, p2, s), curve (s, c1, c2, e), path (e, q).
                    if (TypeHelper.isInstance(patternGroup.getItem(k), BezierElement.class)) {
                        BezierElement bezier =
                                (BezierElement) patternGroup.getItem(k);
                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getStart())));
                        // When the curve comes first, the run holds only its start and no path is
                        // emitted; between two curves the run is the first end plus the second
                        // start, giving a two-point joining path.
                        if (tempPoints.size() > 1) {
                            others.add(new PathElement(toPointFArray((PointD[]) tempPoints.toArray(new PointD[]{}))));
                        }
                        tempPoints.clear();

                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getStart())));
                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getFirstControl())));
                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getSecondControl())));
                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getEnd())));
                        others.add(new BezierElement(toPointFArray((PointD[]) tempPoints.toArray(new PointD[]{}))));

                        tempPoints.clear();

                        tempPoints
                                .addItem(toPointD(matrix.transformPoint(bezier.getCurve().getEnd())));
                    }
                }
                // Flushes the trailing run; after a final curve it holds only that curve's end and
                // is dropped.
                if (tempPoints.size() > 1) {
                    others.add(new PathElement(toPointFArray((PointD[]) tempPoints.toArray(new PointD[]{}))));}
                part.add(others);

            }
            result.add((Element) part);
        }
        return result;
    }

    /**
     * Narrowing to float here can lose precision from the double coordinates.
     */
    private static PointF toPointF(PointD point) {
        return new PointF((float) point.getX(), (float) point.getY());
    }

    private static PointD toPointD(PointF point) {
        return new PointD(point.getX(), point.getY());
    }

    /**
     * Converts element by element into a new array of the same length; the source array is not
     * changed.
     */
    private static PointF[] toPointFArray(PointD[] points) {
        PointF[] newPoints = new PointF[points.length];
        for (int i = 0; i < newPoints.length; i++) {
            newPoints[i] = toPointF(points[i]);
        }
        return newPoints;
    }


    /**
     * Returns a form whose children are the pattern parts interleaved with generated hatch lines.
     * Decoration flag 4 adds a line from the underline metrics and flag 8 one from the strikeout
     * metrics; each line runs from x = 0 to where the next part begins, or for the last part to
     * its rightmost coordinate.
     */
    private static FormElement buildTiledPattern(XObjectElement xObject) {
        FormElement pattern = FormElement.fromXObject(xObject);
        int count = 1;
        boolean horizontal = false, vertical = false;
        if (hasFlag(xObject.getTextState().getDecorationFlags(), 8)) {
            vertical = true;
            count++;
        }
        if (hasFlag(xObject.getTextState().getDecorationFlags(), 4)) {
            horizontal = true;
            count++;
        }
        // Each pattern item i owns count slots starting at i * count: the part, then the underline
        // line if flag 4 is set, then the strikeout line if flag 8 is set. With both flags count
        // is 3, and item 2 fills slots 6, 7 and 8. An item that is not a FormElement leaves its
        // slots null.
        FormElement[] parts = new FormElement[count * pattern.getCount()];
        // Carries the x offset of the part after the current one, in its unscaled units; -1 marks
        // that no part has been handled yet.
        float prevY = -1;
        // Walks backwards so each part can use the offset of the part that follows it.
        for (int i = pattern.getCount() - 1; i >= 0; i--) {
            if (TypeHelper.isInstance(pattern.getItem(i), FormElement.class)) {
                FormElement part = (FormElement) pattern.getItem(i);
                parts[i * count] = part;
                if (horizontal || vertical) {
                    float height = 0f;
                    if (part.getLayerAndMaskInfo() != null) {
                        float scale =
                                part.getLayerAndMaskInfo().getM11();
                        if (scale != 0) {
                            // Despite its name, height is the part's x offset divided by its
                            // horizontal scale; it stays 0 when the part has no matrix or a zero
                            // scale.
                            height = part.getLayerAndMaskInfo().getOffsetX()
                                    / scale;
                        }
                    }
                    // The last part spans to its own rightmost coordinate; earlier parts span to
                    // the next part's offset. Offsets of 100 and 160 with scale 2 give 50 and 80,
                    // so the earlier part's lines are 80 - 50 = 30 long.
                    float maxX = prevY == -1 ? findMaxX(part) : prevY - height;
                    prevY = height;

                    int counter = 0;
                    FontMetrics metrics = xObject.getTextState().getFontMetrics();
                    // Position and thickness come from the font metrics and are scaled by the
                    // font's scale factor inside createHatchLine.
                    if (horizontal) {
                        counter++;
                        parts[i * count + counter] =
                                createHatchLine(part, metrics.getScaleFactor(), metrics.getUnderlinePosition(), metrics.getUnderlineThickness(), maxX);
                    }
                    if (vertical) {
                        counter++;
                        parts[i * count + counter] =
                                createHatchLine(part, metrics.getScaleFactor(), metrics.getStrikeoutPosition(), metrics.getStrikeoutSize(), maxX);
                    }
                }
            }
        }
        FormElement result = new FormElement();
        result.addAll(parts);
        return result;
    }

    /**
     * Returns the largest x among path points and curve control points lying directly inside the
     * group's clip states, in the elements' own untransformed coordinates. Deeper nesting and
     * other element types are ignored, and a group with none of these returns -Float.MAX_VALUE.
     */
    private static float findMaxX(FormElement group) {
        float width = -Float.MAX_VALUE;
        for (int i = 0; i < group.getCount(); i++) {
            if (TypeHelper.isInstance(group.getItem(i),
                    ClipStateElement.class)) {
                ClipStateElement groupPart =
                        (ClipStateElement) group.getItem(i);
                for (int j = 0; j < groupPart.getCount(); j++) {
                    if (TypeHelper.isInstance(groupPart.getItem(j),
                            BezierElement.class)) {
                        BezierElement bez =
                                (BezierElement) groupPart.getItem(j);
                        if (bez.getCurve().getStart().getX() > width) {
                            width = bez.getCurve().getStart().getX();}
                        if (bez.getCurve().getFirstControl().getX() > width) {
                            width = bez.getCurve().getFirstControl().getX();}
                        if (bez.getCurve().getSecondControl().getX() > width) {
                            width = bez.getCurve().getSecondControl().getX();}
                        if (bez.getCurve().getEnd().getX() > width) {
                            width = bez.getCurve().getEnd().getX();}
                    }
                    if (TypeHelper.isInstance(groupPart.getItem(j), PathElement.class)) {
                        Iterator iterator =
                                ((PathElement) groupPart.getItem(j)).getPoints()
                                        .iterator();
                        try {
                            while (iterator.hasNext()) {
                                PointF point = (PointF) iterator.next();
                                if (point.getX() > width) {
                                    width = point.getX();
                                }
                            }
                        }
                        finally {
                            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                    }
                }
            }
        }
        return width;
    }

    /**
     * True only when every bit of flag is set: with a value of 12, flags 4 and 8 both test true;
     * with 4, only flag 4 does.
     */
    private static boolean hasFlag(long patternType, long flag) {
        return (patternType & flag) == flag;
    }

    /**
     * Builds a one-segment line form: a copy of the part's matrix moved vertically by the scaled
     * position, stroking (0, 0) to (maxPartX, 0) in the hatch color. Despite their names, offsetX
     * carries the position and offsetY the thickness.
     */
    private static FormElement createHatchLine(FormElement part, float multiplier, int offsetX, int offsetY, float maxPartX) {
        FormElement line = new FormElement();
        SolidBrush brush = new SolidBrush(Colors.HATCH_COLOR);
        line.setPen(new Pen(brush));
        // offsetY * 1024 is computed in int arithmetic before the division by the float
        // multiplier; a thickness of 50 with a scale factor of 2048 gives a pen width of 25.
        line.getPen().setWidth((float) Convert.toDouble((offsetY * 1024 / multiplier)));
        line.setMatrix(part.getLayerAndMaskInfo().copy());
        // With a position of 100 and a scale factor of 2048, the line moves by -50 along y,
        // applied with order 0.
        line.getLayerAndMaskInfo().translate(0,
                -Convert.toDouble((offsetX * 1024 / multiplier)),
                0);
        ClipStateElement path = new ClipStateElement();
        path.add(new PathElement(new PointF[] { new PointF(0, 0), new PointF(maxPartX, 0) }));
        line.add(path);
        return line;
    }


    /**
     * Recursively removes children of a group whose transformed box lies wholly outside the given
     * box widened by the stroke margin. Returns true when no child was found visible, which
     * includes an empty group or one whose children were all skipped; non-group elements return
     * false. Removal happens only while fill is set, and a form with its own brush turns it off
     * for itself and its descendants.
     */
    private static boolean isVisibleInBounds(Element component, PointF minPoint,
                                             PointF maxPoin, Matrix prevMatrix, float prevPen, boolean fill) {

        // Despite its name, this becomes true as soon as one child is found at least partly inside
        // the box.
        boolean allchildrenVisible = false;
        GroupElement pageGroup =
                TypeHelper.as(component, GroupElement.class);
        if (pageGroup != null) {
            // The group's own matrix is appended to the inherited one, and the box is narrowed to
            // the group's clip when it has one.
            Matrix matrix = resolveMatrix(component, prevMatrix);
            PointF minP = minPoint.copy();
            PointF maxP = maxPoin.copy();

            PointF[] min = new PointF[] { minP }, max = new PointF[] { maxP };
            computeBounds(component, minPoint.copy(), maxPoin.copy(), matrix,
                    min, max);
            minP = min[0];
            maxP = max[0];

            fill = resolveFillFlag(component, fill);
            float width = resolveWidth(component, prevPen);
            // Half the pen width scaled by the larger of |M11| and |M22|: a pen of width 4 under
            // M11 = 0.5 and M22 = -3 gives 2 * 3 = 6.
            float margin = scaleByMatrix(width, matrix);

            for (int i = 0; i < pageGroup.getCount(); i++) {
                boolean isInvisible = false;
                if (TypeHelper.isInstance(pageGroup.getItem(i), GroupElement.class)) {
                    GroupElement innerGroup = (GroupElement) pageGroup.getItem(i);
                    // A nested group that reports nothing visible is removed when fill is set and
                    // it still has children; one now empty stays in place. A nested group with a
                    // visible child marks this group visible too.
                    if (!isVisibleInBounds(innerGroup, minP.copy(), maxP.copy(),
                            matrix, width, fill)) {
                        allchildrenVisible = true;
                    }
                    else {
                        isInvisible = fill && innerGroup.getCount() > 0;
                    }}
                else {
                    // XObjects with the blank color or empty bounds are neither removed nor
                    // counted as visible.
                    if (TypeHelper.isInstance(pageGroup.getItem(i),
                            XObjectElement.class) && (Colors.isEqual(((XObjectElement) pageGroup.getItem(i))
                            .getColor(),
                            Colors.BLANK_COLOR) || ((XObjectElement) pageGroup.getItem(i)).getBounds().isEmpty())) {
                        continue;
                    }
                    PointF lineMin = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
                    PointF lineMax =
                            new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);

                    PointF[] lmin = new PointF[] { lineMin }, lmax = new PointF[] { lineMax };
                    accumulateBounds(pageGroup.getItem(i), lmin, lmax, matrix);
                    lineMin = lmin[0];
                    lineMax = lmax[0];

                    // A child is outside when its box misses the widened box on any one side; a
                    // box exactly touching the margin still counts as visible.
                    if (lineMax.getX() < minP.getX() - margin
                            || lineMin.getX() > maxP.getX() + margin
                            || lineMin.getY() > maxP.getY() + margin
                            || lineMax.getY() < minP.getY() - margin) {
                        isInvisible = fill;
                    }
                    else {
                        allchildrenVisible = true;}
                }
                if (isInvisible) {
                    // Stepping i back keeps the loop on the same index after the list shifts down.
                    pageGroup.remove(pageGroup.getItem(i));
                    i--;
                }
            }
            return !allchildrenVisible;
        }
        return false;
    }

    /**
     * Returns a new matrix when it concatenates the component's own transform, so the caller's
     * matrix is not changed; otherwise the given matrix, or a fresh identity for null, is returned
     * as is.
     */
    private static Matrix resolveMatrix(Element component, Matrix prevMatrix) {
        if (prevMatrix == null) {
            prevMatrix = new Matrix();}
        if (TypeHelper.isInstance(component,
                ElementState.class)) {
            ElementState compState =
                    (ElementState) component;
            if (compState.getLayerAndMaskInfo() != null) {
                Matrix compMatrix = prevMatrix.copy();
                compMatrix.concat(compState.getLayerAndMaskInfo());
                return compMatrix;
            }
        }
        return prevMatrix;
    }

    /**
     * Writes bounds into min[0] and max[0]. With a clip, they become new points holding the
     * intersection of the clip's transformed box and the given box; without one, the given points
     * are copied into the existing array entries, which must therefore be non-null.
     */
    private static void computeBounds(Element component, PointF minPoint,
                                      PointF maxPoin, Matrix prevMatrix, PointF[] min, PointF[] max) {
        if (TypeHelper.isInstance(component,
                ElementState.class)) {
            ElementState compState =
                    (ElementState) component;
            if (compState.getClip() != null) {
                PointF clipMin = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
                PointF clipMax =
                        new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);
                PointF[] lmin = new PointF[] { clipMin }, lmax = new PointF[] { clipMax };
                accumulateBounds(compState.getClip(), lmin, lmax, prevMatrix);
                clipMin = lmin[0];
                clipMax = lmax[0];

                // A clip spanning 50 to 900 in x against a box of 0 to 600 narrows it to 50 to
                // 600.
                float xMin = Math.max(clipMin.getX(), minPoint.getX());
                float yMin = Math.max(clipMin.getY(), minPoint.getY());
                float xMax = Math.min(clipMax.getX(), maxPoin.getX());
                float yMax = Math.min(clipMax.getY(), maxPoin.getY());
                min[0] = new PointF(xMin, yMin);
                max[0] = new PointF(xMax, yMax);
                return;
            }
        }
        minPoint.copyTo(min[0]);
        maxPoin.copyTo(max[0]);
    }

    /**
     * Grows min[0] and max[0] in place to cover the component's transformed extent. Groups gather
     * their children into a fresh box, clip it by their own clip and merge it; leaves transform
     * their key points, using the identity when no matrix is given. Other element types add
     * nothing, and a group that adds nothing leaves the box unchanged because its fresh box stays
     * at +MAX to -MAX.
     */
    private static void accumulateBounds(Element component, PointF[] min, PointF[] max, Matrix prevMatrix) {
        if (TypeHelper.isInstance(component, GroupElement.class)) {
            Matrix compMatrix = prevMatrix;
            if (TypeHelper.isInstance(component,
                    ElementState.class)) {
                ElementState compState =
                        (ElementState) component;
                // With no inherited matrix the group's own one is used alone, possibly null; with
                // no own matrix the inherited one is kept; otherwise a copy of the inherited
                // matrix is concatenated, leaving the caller's unchanged.
                if (prevMatrix == null || compState.getLayerAndMaskInfo() == null) {
                    compMatrix =
                            prevMatrix == null ? compState
                                    .getLayerAndMaskInfo() : prevMatrix;}
                else {
                    compMatrix = prevMatrix.copy();
                    compMatrix.concat(compState.getLayerAndMaskInfo());
                }
            }
            PointF miin = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
            PointF maax = new PointF(-Float.MAX_VALUE, -Float.MAX_VALUE);
            GroupElement pageGroup = (GroupElement) component;
            for (int i = 0; i < pageGroup.getCount(); i++) {
                PointF[] imin = new PointF[] { miin }, imax = new PointF[] { maax };
                Element comp = pageGroup.getItem(i);
                accumulateBounds(comp, imin, imax, compMatrix);
                miin = imin[0];
                maax = imax[0];
            }
            PointF mmin = new PointF(), mmax = new PointF();
            PointF[] lmin = new PointF[] { mmin }, lmax = new PointF[] { mmax };
            // The children's box is clipped by this group's own clip under the group's matrix
            // before being merged.
            computeBounds(component, miin.copy(), maax.copy(), compMatrix, lmin,
                    lmax);
            mmin = lmin[0];
            mmax = lmax[0];

            min[0].setX(MathUtils.min(min[0].getX(), mmin.getX()));
            min[0].setY(MathUtils.min(min[0].getY(), mmin.getY()));
            max[0].setX(MathUtils.max(max[0].getX(), mmax.getX()));
            max[0].setY(MathUtils.max(max[0].getY(), mmax.getY()));

        }
        else {
            if (prevMatrix == null) {
                prevMatrix = new Matrix();}
            PointF[] points = null;
            if (TypeHelper.isInstance(component, PathElement.class)) {
                points = ((PathElement) component).getPoints().toArray(
                        new PointF[] {});
            }
            else if (TypeHelper.isInstance(component, BezierElement.class)) {
                // The four control points suffice because a Bezier curve lies inside their convex
                // hull, so their box covers the curve.
                BezierElement bez = (BezierElement) component;
                points = new PointF[4];
                BezierCurve curve = bez.getCurve();
                points[0] = curve.getStart();
                points[1] = curve.getFirstControl();
                points[2] = curve.getSecondControl();
                points[3] = curve.getEnd();
            }
            else if (TypeHelper.isInstance(component, RectangleElement.class)) {
                // Only the rectangle's two opposite corners are transformed.
                RectangleElement rect = (RectangleElement) component;
                points = new PointF[2];
                points[0] = new PointF(rect.getLocation().getX(), rect.getLocation()
                        .getY());
                points[1] =
                        new PointF(rect.getLocation().getX() + rect.getSize().getWidth(), rect.getLocation()
                                .getY() + rect.getSize().getHeight());
            }
            else if (TypeHelper.isInstance(component, XObjectElement.class)) {
                XObjectElement xObj = (XObjectElement) component;
                // The XObject's own matrix is concatenated onto a copy, so the inherited matrix is
                // unchanged for siblings.
                if (xObj.getLayerAndMaskInfo() != null) {
                    prevMatrix = prevMatrix.copy();
                    prevMatrix.concat(xObj.getLayerAndMaskInfo());
                }
                points = new PointF[2];
                points[0] =
                        new PointF(xObj.getBounds().getX(), xObj.getBounds().getY());
                points[1] =
                        new PointF(xObj.getBounds().getX() + xObj.getBounds().getWidth(),
                                xObj.getBounds().getY() + xObj.getBounds().getHeight());
            }
            if (points != null) {
                for (PointF p : points) {
                    PointF point = prevMatrix.transformPoint(p);
                    min[0].setX(MathUtils.min(min[0].getX(), point.getX()));
                    min[0].setY(MathUtils.min(min[0].getY(), point.getY()));
                    max[0].setX(MathUtils.max(max[0].getX(), point.getX()));
                    max[0].setY(MathUtils.max(max[0].getY(), point.getY()));
                }
            }
        }
    }

    /**
     * A form with a brush turns fill off for itself and every descendant; other elements keep the
     * inherited flag.
     */
    private static boolean resolveFillFlag(Element component, boolean fill) {
        if (TypeHelper.isInstance(component, FormElement.class)) {
            return ((FormElement) component)
                    .getBrush() == null && fill;
        }
        else {
            return fill;}
    }

    /**
     * Uses the larger absolute diagonal scale; M12 and M21 do not affect the margin.
     */
    private static float scaleByMatrix(float margin, Matrix matrix) {
        margin *=
                Math.max(MathUtils.abs(matrix.getM11()), MathUtils.abs(matrix.getM22()));
        return margin;
    }

    /**
     * A form with a pen sets the margin to half its width, which descendants inherit; otherwise
     * the inherited value passes through.
     */
    private static float resolveWidth(Element component, float prevPen) {
        if (TypeHelper.isInstance(component, FormElement.class)) {
            FormElement annotation = (FormElement) component;
            if (annotation.getPen() != null) {
                prevPen =
                        annotation.getPen().getWidth() / 2f;}
        }
        return prevPen;
    }
}
