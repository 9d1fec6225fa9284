/*
 * Converts a page's drawing tree into an array of DxfPath objects by walking it as a
 * RenderVisitor. convert first prunes the page with isVisible, seeds the style and closed-flag
 * stacks, and wraps the page's children in a Y-flipping container. It then lets the page call back
 * the begin, end and visit methods. Segment visits feed one shared ShapePathRenderer under the
 * current combined matrix, and every container, path and figure boundary flushes it, so each
 * emitted DxfPath carries a single style and transform. Text runs can be rebuilt as outline paths,
 * with extra lines chosen by font flags, and walked through the same callbacks.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxfexport;

import com.belvovio.signature.internal.c.a.i.imageoptions.DxfOptions;
import com.belvovio.signature.internal.c.a.i.internal.collections.ValueStack;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfContext;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfFill;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfPath;
import com.belvovio.signature.internal.c.a.i.internal.dxf.DxfPen;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.geometry.Point3D;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.painting.PaintedShape;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierCurve;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderAbortException;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/**
 * Per-walk state lives in stacks that must stay balanced: each begin that pushes a matrix, state
 * or closed flag has a matching end that pops it, so the stack tops describe the element being
 * visited.
 */
public class DxfPathConverter extends RenderVisitor {
    /**
     * Shared by every callback; build is called at each container and path boundary to turn the
     * accumulated segments into a DxfPath, and flush is called at figure boundaries.
     */
    private final ShapePathRenderer pathBuilder = new ShapePathRenderer();
    /**
     * Output in walk order; it is never cleared, so a second convert on the same instance also
     * returns the paths from earlier calls.
     */
    private final List<DxfPath> results = new List();
    /**
     * Transforms of the enclosing containers and paths in push order; currentMatrix is rebuilt
     * from this list on every push and pop.
     */
    private List<Matrix2> matrixStack;
    /**
     * Closed flags of the enclosing figures; the bottom false entry pushed in initialize lets peek
     * work outside any figure.
     */
    private ValueStack<Boolean> boolStack;
    /**
     * Pen and fill in effect for the element being visited; the bottom entry is the default black
     * zero-width pen with no fill.
     */
    private ValueStack<DxfContext> stateStack;
    /**
     * Replaced by a new object on every push or pop rather than changed in place.
     */
    private Matrix2 currentMatrix = new Matrix2();
    private final DxfOptions options;
    /**
     * True only while the outline of a text run is being walked, so resolveBezierPointCount can
     * treat those curves apart from the rest.
     */
    private boolean convertingText = false;

    public DxfPathConverter(DxfOptions input) {
        this.options = input;
    }

    /**
     * initialize rewrites the given page in place, pruning children and wrapping the rest, so the
     * caller's page stays changed after this returns.
     */
    public final DxfPath[] convert(Page2 input) {
        this.initialize(input);

        try {
            input.accept(this);
        } catch (RenderAbortException ignored) {
            // an aborted walk keeps the paths collected so far
        }

        return this.results.toArray(new DxfPath[0]);
    }

    @Override
    public void begin(Page2 shape) {
    }

    @Override
    public void end(Page2 shape) {
        // Emits whatever the last segments left in the builder, under the base style and closed
        // flag, since no later boundary would emit them.
        this.results.addItem(this.pathBuilder.build(this.currentMatrix, this.stateStack.peek(), this.boolStack.peek().booleanValue()));
    }

    @Override
    public void begin(DrawingContainer shape) {
        // Pending geometry is emitted before this container's transform is pushed, so segments
        // seen earlier keep the outer matrix.
        this.results.addItem(this.pathBuilder.build(this.currentMatrix, this.stateStack.peek(), this.boolStack.peek().booleanValue()));
        if (shape.getTransform() != null) {
            this.pushMatrix(shape.getTransform());
        }

    }

    @Override
    public void end(DrawingContainer shape) {
        // Emitting before the pop gives the contents this container's matrix; the null check must
        // agree with the one in begin or matrixStack loses balance.
        this.results.addItem(this.pathBuilder.build(this.currentMatrix, this.stateStack.peek(), this.boolStack.peek().booleanValue()));
        if (shape.getTransform() != null) {
            this.popMatrix();
        }

    }

    @Override
    public void begin(StyledPath shape) {
        // Same flush-then-push order as containers; the path's pen and fill are pushed after its
        // matrix.
        this.results.addItem(this.pathBuilder.build(this.currentMatrix, this.stateStack.peek(), this.boolStack.peek().booleanValue()));
        if (shape.getMatrix() != null) {
            this.pushMatrix(shape.getMatrix());
        }

        this.pushState(shape);
    }

    @Override
    public void end(StyledPath shape) {
        // Flushes under this path's own style and matrix, then undoes begin's pushes.
        this.results.addItem(this.pathBuilder.build(this.currentMatrix, this.stateStack.peek(), this.boolStack.peek().booleanValue()));
        if (shape.getMatrix() != null) {
            this.popMatrix();
        }

        this.popState();
    }

    @Override
    public void begin(PathFigure shape) {
        // Ends any open figure under the enclosing figure's closed flag before this figure's flag
        // goes on top; end then flushes with this figure's own flag and restores the outer one.
        this.pathBuilder.flush(this.boolStack.peek().booleanValue());
        this.boolStack.push(shape.getClosed());
    }

    @Override
    public void end(PathFigure shape) {
        this.pathBuilder.flush(this.boolStack.peek().booleanValue());
        this.boolStack.pop();
    }

    @Override
    public void visit(PolyLineSegment shape) {
        // Segments are handed over untransformed, together with the current combined matrix and
        // the resolved curve point count.
        this.pathBuilder.add(shape, this.currentMatrix, this.resolveBezierPointCount());
    }

    @Override
    public void visit(BezierData shape) {
        this.pathBuilder.add(shape, this.currentMatrix, this.resolveBezierPointCount());
    }

    @Override
    public void visit(TextRun shape) {
        // With text-as-lines on, the run is rebuilt as a StyledPath and walked through this
        // visitor, so its outlines pass through begin and end of StyledPath and get their own pen
        // and fill. The flag around accept changes curve resolution for those segments only.
        // Otherwise the run goes to the builder unchanged.
        if (this.options.getTextAsLines()) {
            this.convertingText = true;
            StyledPath textPaths = convertTextToPaths(shape);
            textPaths.accept(this);
            this.convertingText = false;
        } else {
            this.pathBuilder.add(shape, this.currentMatrix, this.resolveBezierPointCount());
        }

    }

    private void initialize(Page2 input) {
        // removes elements lying outside the page
        isVisible(input, new FloatPoint(0.0F, 0.0F), new FloatPoint(input.getWidth(), input.getHeight()), null, 0.0F, true);

        this.matrixStack = new List();
        this.boolStack = new ValueStack();
        this.stateStack = new ValueStack<>();
        // Base entries so that peek on either stack never meets an empty stack at page level.
        this.boolStack.push(false);
        this.stateStack.push(new DxfContext(new DxfPen(0.0F, Color2.Black, null), (DxfFill) null));
        // wraps all page children in a container that flips the Y axis
        DrawingContainer tempContainer = new DrawingContainer();
        // Reading the six values as a, b, c, d, e, f of an affine transform, a point (x, y) maps
        // to (x, height - y); with height 800, y = 100 lands at 700.
        tempContainer.setTransform(new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, input.getHeight()));

        // The children are collected before input.reset() runs, and the container then takes their
        // place as the page's child.
        for (int pathVal = 0; pathVal < input.getChildCount(); ++pathVal) {
            tempContainer.addChild(input.getChild(pathVal));
        }

        input.reset();
        input.addChild(tempContainer);
    }

    private byte resolveBezierPointCount() {
        // Text outlines use a fixed 4 points when getConvertTextBeziers is off; all other
        // segments, and text when it is on, use the configured count. Example: count 16 while
        // converting text with the option off gives 4.
        return this.convertingText && !this.options.getConvertTextBeziers() ? 4 : this.options.getBezierPointCount();
    }

    private void pushState(StyledPath input) {
        // Starts from the enclosing pen and fill so that anything this path leaves unset is
        // inherited.
        DxfContext state = (DxfContext) this.stateStack.peek();
        DxfPen pen = state.getPen();
        DxfFill fill = state.getFill();
        // A Brush3 brush with a color becomes the fill and also recolors the inherited pen,
        // keeping its width and dash style. So a path with only a brush gets an outline in the
        // brush color. Other brush types leave the inherited values alone.
        if (input != null && input.getBrush() != null && TypeHelper.isInstance(input.getBrush(), Brush3.class) && ((Brush3) input.getBrush()).getColor() != null) {
            fill = new DxfFill(((Brush3) input.getBrush()).getColor());
            pen = new DxfPen(pen.getWidth(), ((Brush3) input.getBrush()).getColor(), pen.getDashStyle());
        }

        // A pen whose brush is a colored Brush3 replaces the pen entirely with its own width,
        // color and dash style, overriding the brush-derived pen color set above.
        if (input != null && input.getPen() != null && input.getPen().getBrush() != null && TypeHelper.isInstance(input.getPen().getBrush(), Brush3.class) && ((Brush3) input.getPen().getBrush()).getColor() != null) {
            pen = new DxfPen(input.getPen().getWidth(), ((Brush3) input.getPen().getBrush()).getColor(), input.getPen().getDashStyle());
        }

        if (input != null && input.getBrush() != null && TypeHelper.isInstance(input.getBrush(), Brush3.class) && ((Brush3) input.getBrush()).getColor() != null) {
            fill = new DxfFill(((Brush3) input.getBrush()).getColor());
        }

        this.stateStack.push(new DxfContext(pen, fill));
    }

    private void popState() {
        // Called only from end(StyledPath), after a matching push, so the base entry is never
        // removed.
        this.stateStack.pop();
    }

    private void pushMatrix(Matrix2 input) {
        // The combined matrix is rebuilt on a fresh Matrix2 by calling append with each stacked
        // matrix, from the last pushed back to the first, with order argument 1 each time; the
        // cost grows with nesting depth.
        this.matrixStack.addItem(input);
        this.currentMatrix = new Matrix2();

        for (int temp = this.matrixStack.size() - 1; temp >= 0; --temp) {
            this.currentMatrix.append(this.matrixStack.get_Item(temp), 1);
        }

    }

    private void popMatrix() {
        // Precondition: a matching pushMatrix happened, otherwise removeAt gets index -1. The rest
        // is rebuilt the same way as in pushMatrix.
        this.matrixStack.removeAt(this.matrixStack.size() - 1);
        Matrix2 temp = new Matrix2();

        for (int index = this.matrixStack.size() - 1; index >= 0; --index) {
            temp.append(this.matrixStack.get_Item(index), 1);
        }

        this.currentMatrix = temp;
    }

    private static StyledPath convertTextToPaths(TextRun input) {
        // Produces one StyledPath whose children are the decorated glyph paths, each mapped by its
        // own matrix, a vertical shift by the font size, and the run's shading and location. All
        // output figures share one pen built from the run's layout brush and width; a brush is set
        // only when getTransform returns a Brush3.
        StyledPath decoratedSource = decorateText(input);
        Pen2 pen = new Pen2(input.getLayout().getBrush(), input.getLayout().getWidth());
        Brush3 brush = null;
        if (TypeHelper.isInstance(input.getTransform(), Brush3.class)) {
            brush = new Brush3(((Brush3) input.getTransform()).getColor());
        }

        // Identity unless the run has shading; the location translation is applied on top of
        // either.
        Matrix2 combinedMatrix = new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F);
        if (input.getShading() != null) {
            combinedMatrix = new Matrix2(input.getShading().getA(), input.getShading().getB(), input.getShading().getC(), input.getShading().getD(), input.getShading().getE(), input.getShading().getF());
        }

        if (input.getLocation() != null) {
            combinedMatrix.translate(input.getLocation().getX(), input.getLocation().getY(), 0);
        }

        StyledPath styledPath = new StyledPath();
        styledPath.setPen(pen);
        styledPath.setBrush(brush);

        for (int shadedSegment = 0; shadedSegment < decoratedSource.getChildCount(); ++shadedSegment) {
            // Assumes every decorated child is a StyledPath with a matrix; a null slot from
            // decorateText would fail here.
            StyledPath path = (StyledPath) decoratedSource.getChild(shadedSegment);
            // Copied so the shift and the combination do not modify the glyph path's own matrix.
            Matrix2 pathMatrix = path.getMatrix().copy();
            // Float division: a D entry of zero gives an infinite or NaN offset rather than an
            // exception.
            pathMatrix.translate(0.0F, -input.getFont().getSize() / pathMatrix.getD());
            pathMatrix.append(combinedMatrix, 1);
            StyledPath finalPath = new StyledPath();
            finalPath.setPen(pen);
            finalPath.setBrush(brush);

            for (int childIndex = 0; childIndex < path.getChildCount(); ++childIndex) {
                PathFigure fig = (PathFigure) path.getChild(childIndex);
                PathFigure newFig = new PathFigure();
                // Every output figure is closed, whatever the source figure's flag was.
                newFig.setClosed(true);
                // Collects transformed points from consecutive polyline segments so they merge
                // into one PolyLineSegment; a curve breaks the run.
                List plShape = new List();

                for (int subIndex = 0; subIndex < fig.getChildCount(); ++subIndex) {
                    BezierData point;
                    if (TypeHelper.isInstance(fig.getChild(subIndex), PolyLineSegment.class)) {
                        Iterator iterator = ((PolyLineSegment) fig.getChild(subIndex)).getPoints().iterator();

                        try {
                            while (iterator.hasNext()) {
                                FloatPoint point1 = (FloatPoint) iterator.next();
                                // Each point goes through Point3D and back before the transform;
                                // the final list stores Point3D values.
                                FloatPoint point2 = pathMatrix.transform(toVector(Point3D.fromPointF(point1)));
                                plShape.addItem(toPoint(point2));
                            }
                        } finally {
                            // The iterator is released only if it implements IDisposable.
                            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }

                        }
                    }

                    if (TypeHelper.isInstance(fig.getChild(subIndex), BezierData.class)) {
                        point = (BezierData) fig.getChild(subIndex);
                        // Example trace: polylines A, B followed by a curve S, C1, C2, E give [A,
                        // B, S], emitted as one polyline, then the curve, and leave [E] so the
                        // next points continue from the curve's end.
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getStart())));
                        if (plShape.size() > 1) {
                            newFig.addSegments(new PolyLineSegment(toVectors((Point3D[]) plShape.toArray(new Point3D[0]))));
                        }

                        // a bezier segment ends the current polyline and starts a new one at its end point
                        plShape.clear();
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getStart())));
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getControl1())));
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getControl2())));
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getEnd())));
                        newFig.addSegments(new BezierData(toVectors((Point3D[]) plShape.toArray(new Point3D[0]))));
                        plShape.clear();
                        plShape.addItem(toPoint(pathMatrix.transform(point.getCurve().getEnd())));
                    }
                }

                // A lone leftover point, such as the end of a figure that finishes with a curve,
                // is not emitted; two or more points make a final polyline.
                if (plShape.size() > 1) {
                    newFig.addSegments(new PolyLineSegment(toVectors((Point3D[]) plShape.toArray(new Point3D[0]))));
                }

                finalPath.addChild(newFig);
            }

            styledPath.addChild((Element2) finalPath);
        }

        return styledPath;
    }

    // Adds, after each glyph path, line paths for the decorations selected by the font flags.
    private static StyledPath decorateText(TextRun input) {
        // Glyph paths of the run; each may get up to two extra line paths after it.
        StyledPath path = StyledPath.fromPath(input);
        // One output slot per glyph plus one per set flag; with flags 8 and 4 both set each glyph
        // owns three slots.
        int sourceCount = 1;
        boolean bold = false;
        boolean italic = false;
        if (hasFlag(input.getFont().getFlags(), 8L)) {
            bold = true;
            ++sourceCount;
        }

        if (hasFlag(input.getFont().getFlags(), 4L)) {
            italic = true;
            ++sourceCount;
        }

        // Layout with both flags: glyph i at 3i, the flag-4 line at 3i+1, the flag-8 line at 3i+2.
        // With one flag the line sits at 2i+1. Slots stay null when a child is not a StyledPath.
        StyledPath[] children = new StyledPath[sourceCount * path.getChildCount()];
        float lastBaseY = -1.0F;

        // Walks glyphs from last to first so that, when a glyph is reached, the base position of
        // the glyph after it is already known.
        for (int shadedPath = path.getChildCount() - 1; shadedPath >= 0; --shadedPath) {
            if (TypeHelper.isInstance(path.getChild(shadedPath), StyledPath.class)) {
                StyledPath finalPath = (StyledPath) path.getChild(shadedPath);
                children[shadedPath * sourceCount] = finalPath;
                if (bold || italic) {
                    // Base is the matrix's E divided by its A, or 0 when there is no matrix or A
                    // is zero.
                    float baseY = 0.0F;
                    if (finalPath.getMatrix() != null) {
                        float part = finalPath.getMatrix().getA();
                        if (part != 0.0F) {
                            baseY = finalPath.getMatrix().getE() / part;
                        }
                    }

                    // the line runs up to the following glyph; the last glyph uses its own extent
                    float length;
                    // -1 marks that no later glyph has been seen yet. Example: base 120 with the
                    // next glyph at 150 gives a line length of 30.
                    if (lastBaseY == -1.0F) {
                        length = maxY(finalPath);
                    } else {
                        length = lastBaseY - baseY;
                    }

                    lastBaseY = baseY;
                    int slot = 0;
                    FontDescriptor descriptor = input.getFont().getDescriptor();
                    if (italic) {
                        // The flag-4 line takes its offset from getSelectionFlags and its stroke
                        // width from getEmbeddingFlags; the flag-8 line below takes getStemWidth
                        // and getCapHeight.
                        children[shadedPath * sourceCount + ++slot] = createOffsetPath(finalPath, descriptor.getUnitsPerEm(), descriptor.getSelectionFlags(), descriptor.getEmbeddingFlags(), length);
                    }

                    if (bold) {
                        children[shadedPath * sourceCount + ++slot] = createOffsetPath(finalPath, descriptor.getUnitsPerEm(), descriptor.getStemWidth(), descriptor.getCapHeight(), length);
                    }
                }
            }
        }

        StyledPath result = new StyledPath();
        result.setChildren(children);
        return result;
    }

    private static float maxY(StyledPath input) {
        // Returns the largest X coordinate over the curve points, control points included, and the
        // polyline points of all figures; -Float.MAX_VALUE when the path has no such points.
        float maxX = -3.4028235E38F;

        for (int fig = 0; fig < input.getChildCount(); ++fig) {
            if (TypeHelper.isInstance(input.getChild(fig), PathFigure.class)) {
                PathFigure figure = (PathFigure) input.getChild(fig);

                for (int index = 0; index < figure.getChildCount(); ++index) {
                    BezierData bezier;
                    if (TypeHelper.isInstance(figure.getChild(index), BezierData.class)) {
                        bezier = (BezierData) figure.getChild(index);
                        if (bezier.getCurve().getStart().getX() > maxX) {
                            maxX = bezier.getCurve().getStart().getX();
                        }

                        if (bezier.getCurve().getControl1().getX() > maxX) {
                            maxX = bezier.getCurve().getControl1().getX();
                        }

                        if (bezier.getCurve().getControl2().getX() > maxX) {
                            maxX = bezier.getCurve().getControl2().getX();
                        }

                        if (bezier.getCurve().getEnd().getX() > maxX) {
                            maxX = bezier.getCurve().getEnd().getX();
                        }
                    }

                    Iterator iterator;
                    FloatPoint point;
                    if (TypeHelper.isInstance(figure.getChild(index), PolyLineSegment.class)) {
                        iterator = ((PolyLineSegment) figure.getChild(index)).getPoints().iterator();

                        try {
                            while (iterator.hasNext()) {
                                point = (FloatPoint) iterator.next();
                                if (point.getX() > maxX) {
                                    maxX = point.getX();
                                }
                            }
                        } finally {
                            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                                ((IDisposable) iterator).dispose();
                            }

                        }
                    }
                }
            }
        }

        return maxX;
    }

    private static boolean hasFlag(long input, long value) {
        // True only when every bit of value is set; e.g. flags 12 contain both 8 and 4, and a
        // value of 0 always matches.
        return (input & value) == value;
    }

    // Builds a horizontal line of the given length, offset and stroked by font-unit values scaled from the em size.
    private static StyledPath createOffsetPath(StyledPath input, float value, int font, int charset, float length) {
        // The line runs from (0, 0) to (length, 0) in the copied glyph matrix, moved down by the
        // offset. Example: value 2048 and charset 100 give 100 * 1024 / 2048 = 50 points before
        // the twips conversion. The product is formed in int arithmetic before the float division.
        StyledPath result = new StyledPath();
        Brush3 brush = new Brush3(Color2.Empty);
        result.setPen(new Pen2(brush));
        result.getPen().setWidth((float) UnitConverter.pointsToTwips(charset * 1024 / value));
        result.setMatrix(input.getMatrix().copy());
        result.getMatrix().translate(0.0F, -UnitConverter.pointsToTwips(font * 1024 / value), 0);
        PathFigure pathFigure = new PathFigure();
        pathFigure.addSegments(new PolyLineSegment(new FloatPoint[]{new FloatPoint(0.0F, 0.0F), new FloatPoint(length, 0.0F)}));
        result.addChild(pathFigure);
        return result;
    }

    // Returns true when nothing in the element lies within the given bounds; hidden children are removed when the last flag is set.
    private static boolean isVisible(Element2 input, FloatPoint firstPoint, FloatPoint secondPoint, Matrix2 thirdPointPath, float matrix, boolean outMatrix) {
        // Elements that are not RenderSinks contain nothing and return false.
        RenderSink sink = TypeHelper.tryCast(input, RenderSink.class);
        if (sink != null) {
            // Bounds are intersected with the element's target, if any; the one-element arrays act
            // as out parameters filled by expandBounds.
            Matrix2 elementMatrix = getElementMatrix(input, thirdPointPath);
            FloatPoint lowerRight = firstPoint.copy();
            FloatPoint topLeft = secondPoint.copy();
            FloatPoint[] lowerRightRef = new FloatPoint[]{lowerRight};
            FloatPoint[] topLeftRef = new FloatPoint[]{topLeft};
            expandBounds(input, firstPoint.copy(), secondPoint.copy(), elementMatrix, lowerRightRef, topLeftRef);
            lowerRightRef[0].copyTo(lowerRight);
            topLeftRef[0].copyTo(topLeft);
            // Removal stays allowed only while no enclosing StyledPath has a brush; once false it
            // remains false for the whole subtree.
            boolean isFilled = resolveFill(input, outMatrix);
            matrix = resolveStrokeWidth(input, matrix);
            // Half the stroke width, scaled by the matrix, widens the clip so strokes that reach
            // just inside still count as inside.
            float matrixRadius = scaleByMatrix(matrix, elementMatrix);
            boolean elementStop = false;

            for (int i = 0; i < sink.getChildCount(); ++i) {
                boolean removeElement = false;
                if (TypeHelper.isInstance(sink.getChild(i), RenderSink.class)) {
                    RenderSink finalSink = (RenderSink) sink.getChild(i);
                    // A false result means the child sink has something inside, which keeps this
                    // element too; a sink with nothing inside is dropped only if it has children.
                    if (!isVisible(finalSink, lowerRight.copy(), topLeft.copy(), elementMatrix, matrix, isFilled)) {
                        elementStop = true;
                    } else if (isFilled && finalSink.getChildCount() > 0) {
                        removeElement = true;
                    }
                } else {
                    // Text runs whose getOrigin is TransparentWhite, or whose rectangle is empty,
                    // are neither counted as inside nor removed.
                    if (TypeHelper.isInstance(sink.getChild(i), TextRun.class) && (Color2.isEqual(((TextRun) sink.getChild(i)).getOrigin(), Color2.TransparentWhite) || ((TextRun) sink.getChild(i)).toRect().isEmpty())) {
                        continue;
                    }

                    FloatPoint childLowerRight = new FloatPoint(Float.MAX_VALUE, Float.MAX_VALUE);
                    FloatPoint childTopLeft = new FloatPoint(-3.4028235E38F, -3.4028235E38F);
                    FloatPoint[] childLowerRightRef = new FloatPoint[]{childLowerRight};
                    FloatPoint[] childTopLeftRef = new FloatPoint[]{childTopLeft};
                    computeBounds(sink.getChild(i), childLowerRightRef, childTopLeftRef, elementMatrix);
                    childLowerRightRef[0].copyTo(childLowerRight);
                    childTopLeftRef[0].copyTo(childTopLeft);
                    // childLowerRight holds the child's minimum and childTopLeft its maximum.
                    // Example: clip x 0 to 100, tolerance 2: a child spanning 101 to 110 counts as
                    // inside, one spanning 103 to 110 as outside.
                    if (childTopLeft.getX() < lowerRight.getX() - matrixRadius || childLowerRight.getX() > topLeft.getX() + matrixRadius || childLowerRight.getY() > topLeft.getY() + matrixRadius || childTopLeft.getY() < lowerRight.getY() - matrixRadius) {
                        if (isFilled) {
                            removeElement = true;
                        }
                    } else {
                        elementStop = true;
                    }
                }

                if (removeElement) {
                    sink.removeChild(sink.getChild(i));
                    // Removal shifts later children down, so the index is stepped back to visit
                    // the one that moved into this slot.
                    --i;
                }
            }

            return !elementStop;
        } else {
            return false;
        }
    }

    /**
     * Null is read as identity. The given matrix object itself is returned when the element has no
     * own matrix, and a combined copy when it has one.
     */
    private static Matrix2 getElementMatrix(Element2 input, Matrix2 path) {
        if (path == null) {
            path = new Matrix2();
        }

        if (TypeHelper.isInstance(input, PaintedShape.class)) {
            PaintedShape paintedShape = (PaintedShape) input;
            if (paintedShape.getMatrix() != null) {
                Matrix2 res = path.copy();
                res.multiply(paintedShape.getMatrix());
                return res;
            }
        }

        return path;
    }

    /**
     * Intersects the given rectangle with the bounds of a PaintedShape's target. Example: (0,
     * 0)-(100, 100) and target bounds (50, -20)-(200, 80) give (50, 0)-(100, 80). When they do not
     * overlap, the minimum ends up above the maximum.
     */
    private static void expandBounds(Element2 input, FloatPoint firstPoint, FloatPoint secondPoint, Matrix2 thirdVector, FloatPoint[] outPoint, FloatPoint[] outVector) {
        if (TypeHelper.isInstance(input, PaintedShape.class)) {
            PaintedShape paintedShape = (PaintedShape) input;
            if (paintedShape.getTarget() != null) {
                FloatPoint firstBound = new FloatPoint(Float.MAX_VALUE, Float.MAX_VALUE);
                FloatPoint secondBound = new FloatPoint(-3.4028235E38F, -3.4028235E38F);
                FloatPoint[] firstBoundRef = new FloatPoint[]{firstBound};
                FloatPoint[] secondBoundRef = new FloatPoint[]{secondBound};
                computeBounds(paintedShape.getTarget(), firstBoundRef, secondBoundRef, thirdVector);
                firstBoundRef[0].copyTo(firstBound);
                secondBoundRef[0].copyTo(secondBound);
                float minX = Math.max(firstBound.getX(), firstPoint.getX());
                float minY = Math.max(firstBound.getY(), firstPoint.getY());
                float maxX = Math.min(secondBound.getX(), secondPoint.getX());
                float maxY = Math.min(secondBound.getY(), secondPoint.getY());
                outPoint[0] = new FloatPoint(minX, minY);
                outVector[0] = new FloatPoint(maxX, maxY);
                return;
            }
        }

        // Without a target the input corners are copied into the existing output objects instead
        // of new ones.
        firstPoint.copyTo(outPoint[0]);
        secondPoint.copyTo(outVector[0]);
    }

    /**
     * Grows the min and max accumulators in firstPoint[0] and secondPoint[0] in place, so callers
     * seed them with +MAX and -MAX.
     */
    private static void computeBounds(Element2 input, FloatPoint[] firstPoint, FloatPoint[] secondPoint, Matrix2 thirdVector) {
        if (TypeHelper.isInstance(input, RenderSink.class)) {
            Matrix2 sinkMatrix = thirdVector;
            if (TypeHelper.isInstance(input, PaintedShape.class)) {
                PaintedShape paintedShape = (PaintedShape) input;
                // With no incoming matrix the sink's own matrix, possibly null, is passed down;
                // leaves read null as identity.
                if (thirdVector != null && paintedShape.getMatrix() != null) {
                    sinkMatrix = thirdVector.copy();
                    sinkMatrix.multiply(paintedShape.getMatrix());
                } else if (thirdVector == null) {
                    sinkMatrix = paintedShape.getMatrix();
                }
            }

            // A sink without children leaves these at +MAX and -MAX, so the merge below changes
            // nothing.
            FloatPoint elementFirstPoint = new FloatPoint(Float.MAX_VALUE, Float.MAX_VALUE);
            FloatPoint elementSecondPoint = new FloatPoint(-3.4028235E38F, -3.4028235E38F);
            RenderSink renderSink = (RenderSink) input;

            for (int i = 0; i < renderSink.getChildCount(); ++i) {
                Element2 element = renderSink.getChild(i);
                FloatPoint[] elementFirstPointRef = new FloatPoint[]{elementFirstPoint};
                FloatPoint[] elementSecondPointRef = new FloatPoint[]{elementSecondPoint};
                computeBounds(element, elementFirstPointRef, elementSecondPointRef, sinkMatrix);
                elementFirstPointRef[0].copyTo(elementFirstPoint);
                elementSecondPointRef[0].copyTo(elementSecondPoint);
            }

            FloatPoint newPoint = new FloatPoint();
            FloatPoint newVector = new FloatPoint();
            FloatPoint[] newPointRef = new FloatPoint[]{newPoint};
            FloatPoint[] newVectorRef = new FloatPoint[]{newVector};
            expandBounds(input, elementFirstPoint.copy(), elementSecondPoint.copy(), sinkMatrix, newPointRef, newVectorRef);
            newPointRef[0].copyTo(newPoint);
            newVectorRef[0].copyTo(newVector);
            firstPoint[0].setX(MathUtils.min(firstPoint[0].getX(), newPoint.getX()));
            firstPoint[0].setY(MathUtils.min(firstPoint[0].getY(), newPoint.getY()));
            secondPoint[0].setX(MathUtils.max(secondPoint[0].getX(), newVector.getX()));
            secondPoint[0].setY(MathUtils.max(secondPoint[0].getY(), newVector.getY()));
        } else {
            Matrix2 inputMatrix = thirdVector != null ? thirdVector : new Matrix2();
            FloatPoint[] points = null;
            if (TypeHelper.isInstance(input, PolyLineSegment.class)) {
                // Curves contribute all four control points, so their bounds enclose the control
                // polygon.
                points = (FloatPoint[]) ((PolyLineSegment) input).getPoints().toArray(new FloatPoint[0]);
            } else if (TypeHelper.isInstance(input, BezierData.class)) {
                BezierData bezierData = (BezierData) input;
                points = new FloatPoint[4];
                BezierCurve bezierCurve = bezierData.getCurve();
                points[0] = bezierCurve.getStart();
                points[1] = bezierCurve.getControl1();
                points[2] = bezierCurve.getControl2();
                points[3] = bezierCurve.getEnd();
            } else if (TypeHelper.isInstance(input, Raster2.class)) {
                Raster2 raster = (Raster2) input;
                points = new FloatPoint[2];
                // The raster's corners are the render context position and that position offset by
                // the graphics state's X and Y.
                points[0] = new FloatPoint(raster.getRenderContext().getX(), raster.getRenderContext().getY());
                points[1] = new FloatPoint(raster.getRenderContext().getX() + raster.getGraphicsState().getX(), raster.getRenderContext().getY() + raster.getGraphicsState().getY());
            } else if (TypeHelper.isInstance(input, TextRun.class)) {
                TextRun text = (TextRun) input;
                // The shading is combined into a copy so the shared incoming matrix is left
                // unchanged.
                if (text.getShading() != null) {
                    inputMatrix = inputMatrix.copy();
                    inputMatrix.multiply(text.getShading());
                }

                points = new FloatPoint[2];
                points[0] = new FloatPoint(text.toRect().getX(), text.toRect().getY());
                points[1] = new FloatPoint(text.toRect().getX() + text.toRect().getWidth(), text.toRect().getY() + text.toRect().getHeight());
            }

            // Element types other than these four contribute nothing to the bounds.
            if (points != null) {
                for (FloatPoint point : points) {
                    FloatPoint outPoint = inputMatrix.transform(point);
                    firstPoint[0].setX(MathUtils.min(firstPoint[0].getX(), outPoint.getX()));
                    firstPoint[0].setY(MathUtils.min(firstPoint[0].getY(), outPoint.getY()));
                    secondPoint[0].setX(MathUtils.max(secondPoint[0].getX(), outPoint.getX()));
                    secondPoint[0].setY(MathUtils.max(secondPoint[0].getY(), outPoint.getY()));
                }
            }
        }
    }

    /**
     * Only a StyledPath without a brush keeps the incoming flag; any other element passes it
     * through.
     */
    private static boolean resolveFill(Element2 input, boolean inputFill) {
        if (TypeHelper.isInstance(input, StyledPath.class)) {
            return ((StyledPath) input).getBrush() == null && inputFill;
        } else {
            return inputFill;
        }
    }

    private static float resolveStrokeWidth(Element2 input, float pathWidth) {
        if (TypeHelper.isInstance(input, StyledPath.class)) {
            StyledPath path = (StyledPath) input;
            // A path with a pen sets half its width, e.g. width 4 gives 2; otherwise the inherited
            // value carries on.
            return path.getPen() != null ? path.getPen().getWidth() / 2.0F : pathWidth;
        } else {
            return pathWidth;
        }
    }

    private static float scaleByMatrix(float x, Matrix2 matrix) {
        // Uses the larger of the absolute A and D entries; e.g. 2 with A = 3 and D = -5 gives 10.
        return x * Math.max(MathUtils.abs(matrix.getA()), MathUtils.abs(matrix.getD()));
    }

    private static Point3D toPoint(FloatPoint input) {
        return new Point3D(input.getX(), input.getY());
    }

    private static FloatPoint toVector(Point3D input) {
        // Narrowing cast to float for each coordinate.
        return new FloatPoint((float) input.getX(), (float) input.getY());
    }

    private static FloatPoint[] toVectors(Point3D[] input) {
        // Result has the same length and order as the input.
        FloatPoint[] result = new FloatPoint[input.length];

        for (int i = 0; i < result.length; ++i) {
            result[i] = toVector(input[i]);
        }

        return result;
    }
}
