/*
 * Defines an abstract canvas that gathers path pieces on a stack and merges them into one path
 * when a paint call runs. The merged path goes to subclass hooks for drawing (renderObject,
 * renderAnnotation, renderPath, renderBrush). Two linked state objects are kept: graphicsState,
 * reached through getTransform and holding the fill and stroke matrices, and paintState, reached
 * through getMatrix and holding the layout matrix set on every path before it is rendered. Each
 * state has a parent link used by the pop methods and a pending link used by syncGraphicsState and
 * endPath. Log messages fan out to registered text listeners, and createSoftMask builds soft-mask
 * settings from a PDF dictionary.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandContainer;
import com.belvovio.signature.internal.bitmap2.ContentHolder;
import com.belvovio.signature.internal.bitmap2.ElementStack;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.FunctionTask;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.foundation.rendering.RenderingUtils;
import com.belvovio.signature.internal.c.a.pd.internal.render4.IntPoint;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.AnnotationElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.IRenderable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Console2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.shading.Graphics2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ListenerList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.vector.InternalHelper;

import java.util.Iterator;

public abstract class AbstractGraphicsRenderer implements GraphicsCanvas {

    /**
     * Returned by getStrokeColorSpace and set by setOwner; fillRecordedPath and
     * strokeRecordedPathNonZero check its name and return early when it matches.
     */
    private CommandContainer owner = null;

    /**
     * A width above this only makes the constructor write a console message; the value is still
     * accepted.
     */
    private static final int MAX_WIDTH = 6300;

    /**
     * Returned by getTransform; popGraphicsState replaces it with its parent and syncGraphicsState
     * replaces it with its pending state.
     */
    private GraphicsState graphicsState;

    /**
     * Returned by getMatrix; the constructor and concatenateMatrix multiply matrices into its
     * layout, and drawPath and renderAnnotationPath set that layout on every path they render.
     */
    private GraphicsState2 paintState;

    /**
     * Passed to every PresenterFactory call, so each state, path, matrix and painter is created
     * for the same mode.
     */
    private int renderMode;

    /**
     * Stack of path pieces; each lineTo pushes a new piece, and the paint methods pop pieces in a
     * loop that ends when pop yields null.
     */
    private ElementStack path = new ElementStack();

    /**
     * Set to the bounds height by the constructor and returned by getLineCap.
     */
    private int lineWidth;

    /**
     * Set to the bounds width by the constructor and returned by getLineJoin.
     */
    private int lineCap;

    /**
     * A height above this only makes the constructor write a console message; the value is still
     * accepted.
     */
    private static final int MAX_HEIGHT = 8000;

    /**
     * True only while the fill and stroke methods run their render passes; those methods clear it
     * in finally, so an exception cannot leave it set.
     */
    protected boolean drawing;

    /**
     * Applied to the merged path only by paintPath(true).
     */
    protected int fillRule = 3;

    /**
     * Gets the stroke color space.
     *
     * @return The stroke color space.
     */
    @Override
    public final CommandContainer getStrokeColorSpace() {
        return owner;
    }

    /**
     * Sets the stroke color space.
     *
     * @param value The value.
     */
    @Override
    public final void setOwner(CommandContainer value) {
        owner = value;
    }

    /**
     * IsClipped property.
     */
    private boolean clipping;

    /**
     * Returns the flag that setFillOverprint writes; the constructor sets it to false.
     */
    @Override
    public boolean isClipped() {
        return clipping;
    }

    @Override
    public void setFillOverprint(boolean value) {
        clipping = value;
    }

    /**
     * Always returns null in this class.
     */
    @Override
    public RasterImage2 getClipPath() {
        return null;
    }

    /**
     * Get GetStrokeAdjusted property. Indicates whether stroking coordinates should be adjusted to line-width
     * dependent amounts.
     */
    @Override
    public boolean isStrokeAdjusted() {
        // Because this is always false, endPath always resets paintState.
        return false;
    }

    /**
     * GetLineCap property. Gets the line cup.
     */
    @Override
    public int getLineCap() {
        // Returns lineWidth, which the constructor sets to the bounds height.
        return lineWidth;
    }

    /**
     * Sets the line cup.
     *
     * @param value The value.
     */
    protected void setLineWidth(int value) {
        lineWidth = value;
    }

    /**
     * GetLineJoin property. Gets the line join.
     */
    @Override
    public int getLineJoin() {
        // Returns lineCap, which the constructor sets to the bounds width.
        return lineCap;
    }

    /**
     * Sets the line join.
     *
     * @param value The value.
     */
    protected void setLineCap(int value) {
        lineCap = value;
    }

    /**
     * GetTransform property.
     */
    @Override
    public GraphicsState getTransform() {
        return graphicsState;
    }

    /**
     * GetMatrix property.
     */
    @Override
    public GraphicsState2 getMatrix() {
        return paintState;
    }

    /**
     * GetFont property.
     */
    @Override
    public GraphicsPath2 getFont() {
        // Returns the top of the path stack, which is the piece pushed by the most recent lineTo;
        // appendRectangle adds corners to it.
        return path.peek();
    }

    /**
     * GetRenderMode property.
     */
    @Override
    public int getRenderMode() {
        return renderMode;
    }

    protected AbstractGraphicsRenderer(ContentHolder contentHolder) {
        // Uses mode 0.
        this(0, contentHolder);
    }

    /**
     * Initializes a new instance of the AbstractGraphicsRenderer class.
     *
     * @param mode The mode.
     */
    protected AbstractGraphicsRenderer(int mode, ContentHolder contentHolder) {
        // Uses a default matrix from PresenterFactory.createLayout for the same mode.
        this(mode, contentHolder, PresenterFactory.createLayout(mode));
    }

    protected AbstractGraphicsRenderer(int mode, ContentHolder contentHolder, Matrix2 matrix) {
        // calculate bounds width and height
        int width = ((IntPoint) contentHolder.getAt(6)).getX();
        // Slot 6 of the content holder must hold an IntPoint; X gives the width and Y gives the
        // height.
        int height = ((IntPoint) contentHolder.getAt(6)).getY();

        // Zero or negative sizes are rejected before any state exists; for example, a 0 x 600
        // bounds throws.
        if (width <= 0 || height <= 0) {
           throw new ArgumentOutOfRangeException2("bounds", StringHelper.format("width and height should be greater then zero, but was: {0} x {1}", 
                    new Object[]{Integer.valueOf(width), Integer.valueOf(height)}));
        }

        // The mode is stored first because the state factories below read it.
        renderMode = mode;
        paintState = PresenterFactory.createState(renderMode);
        graphicsState = PresenterFactory.createCanvas(renderMode);

        // For example, 7000 x 500 exceeds MAX_WIDTH, so a message is printed and construction goes
        // on.
        if (height > MAX_HEIGHT || width > MAX_WIDTH) {
            Console2.getOut().writeLine(
                    StringHelper.format("requested width x height: {0}x{1}",
                            new Object[]{TypeConverter.convert(width), TypeConverter.convert(height)}));
        }

        // The width goes into lineCap and the height into lineWidth, so getLineJoin returns the
        // width and getLineCap returns the height.
        setLineCap(width);
        setLineWidth(height);
        // Folds the given matrix into the paint layout, so every path rendered later carries it.
        getMatrix().getLayout().multiply(matrix);
        this.setFillOverprint(false);
    }

    /**
     * ApplyClipIfNeeded method.
     */
    @Override
    public void applyClipIfNeeded() {
        // Renders any paths that drawBrush collected on the paint canvas through renderPath with
        // mode 1, then inverts both matrices of the graphics state, as resetGraphicsMatrices does.
        if (!getMatrix().getCanvas().isEmpty()) {
            drawPathMode(getMatrix().getCanvas(), 1);
        }

        getTransform().getFillColorSpace().invert();
        getTransform().getStrokeColorSpace().invert();
    }

    /**
     * PopGraphicsState method.
     */
    @Override
    public void popGraphicsState() {
        // Steps back one level through getParent; no check is made when there is no parent.
        graphicsState = (GraphicsState) getTransform().getParent();
    }

    /**
     * PopPaintState method.
     */
    @Override
    public void popPaintState() {
        // Pops both state chains one level each, graphics state first.
        popGraphicsState();
        paintState = (GraphicsState2) paintState.getParent();
    }

    /**
     * SyncGraphicsState method.
     */
    @Override
    public void syncGraphicsState() {
        // Adopts the pending graphics state when one exists; otherwise the current state stays.
        ShapeContext paintShapeContext = getTransform().getPending();
        if (paintShapeContext != null) {
            graphicsState = (GraphicsState) paintShapeContext;
        }
    }

    /**
     * EndPath method.
     */
    @Override
    public void endPath() {
        // Syncs the graphics state, resets the paint state, then adopts any pending paint state,
        // in that order.
        syncGraphicsState();
        if (!this.isStrokeAdjusted()) {
            paintState.reset();
        }
        GraphicsState2 paintShapeContext = (GraphicsState2) this.getMatrix().getPending();
        if (paintShapeContext != null) {
            paintState = paintShapeContext;
        }
    }

    /**
     * AppendRectangle method.
     */
    @Override
    public void appendRectangle(float x, float y, float width, float height) {
        // lineTo pushes a new piece at the first corner, the other three corners are added to that
        // same piece, and flushPath closes it. For x=10, y=20, width=5, height=3 the corners are
        // (10,20), (15,20), (15,23), (10,23).
        lineTo(x, y);

        GraphicsPath2 currentPath = this.getFont();
        currentPath.lineTo(x + width, y);
        currentPath.lineTo(x + width, y + height);
        currentPath.lineTo(x, y + height);

        flushPath();
    }

    /**
     * EndText method.
     */
    @Override
    public void endText() {
        getMatrix().setVisible(true);
        // Marks the paint state visible and pushes its layout onto the clip-path stack, which must
        // already be set through setClipPaths because the field has no initial value.
        getClipPaths().push(getMatrix().getLayout());
    }

    /**
     * BeginText method.
     */
    @Override
    public void beginText() {
        // Drops all collected path pieces.
        path.clear();
    }

    /**
     * CreateGraphicsContext method.
     */
    @Override
    public abstract ContentHolder createGraphicsContext();

    /**
     * SaveState method.
     */
    @Override
    public void saveState() {
    }

    /**
     * ShowText method.
     *
     * @param text The text.
     */
    @Override
    public void showText(String text) {
    }

    /**
     * EndText method.
     */
    @Override
    public void endText2() {
    }

    /**
     * FlushPath method.
     */
    @Override
    public void flushPath() {
        // Closes only the top piece; an empty stack does nothing.
        GraphicsPath2 currentPath = path.peek();
        if (currentPath != null) {
            currentPath.close();
        }
    }

    /**
     * DrawPendingPaths method.
     */
    @Override
    public void drawPendingPaths() {
        // Unlike the fill and stroke methods, each popped piece is drawn on its own rather than
        // merged first.
        GraphicsPath2 currentPath = path.peek();
        if (currentPath == null) {
            return;
        }

        // Only the top piece is closed; the pieces below are drawn as they are.
        currentPath.close();
        GraphicsPath2 pending;
        while ((pending = path.pop()) != null) {
            drawPath(pending);
        }
    }

    /**
     * FillPath method.
     */
    @Override
    public void fillPath() {
        // The top piece is closed without a null check, so the stack must hold at least one piece.
        // Pieces are popped, so they are appended to the merged path top first, in reverse of push
        // order.
        GraphicsPath2 copy = PresenterFactory.createStateVisitor(renderMode);

        path.peek().close();
        GraphicsPath2 fillPath;
        while ((fillPath = path.pop()) != null) {
            copy.append(fillPath.copy());
        }

        try {
            // The annotation pass (mode 1) runs before drawPath; renderAnnotationPath closes the
            // merged path, so drawPath receives it closed.
            drawing = true;

            // renderAnnotationPath
            renderAnnotationPath(copy, 1);
            // drawPath
            drawPath(copy);
        } finally {
            drawing = false;
        }
    }

    /**
     * StrokePath method.
     */
    @Override
    public void strokePath() {
        GraphicsPath2 copy = PresenterFactory.createStateVisitor(renderMode);

        // Same as fillPath, but the annotation pass uses mode 0.
        path.peek().close();
        GraphicsPath2 strokePath;
        while ((strokePath = path.pop()) != null) {
            copy.append(strokePath.copy());
        }

        try {
            drawing = true;

            // renderAnnotationPath
            renderAnnotationPath(copy, 0);

            // drawPath
            drawPath(copy);
        } finally {
            drawing = false;
        }
    }

    /**
     * DiscardPath method.
     */
    @Override
    public void discardPath() {
        path.clear();
    }

    /**
     * FillPathNoReset method.
     */
    @Override
    public void fillPathNoReset() {
        // Same as fillPath, except the top piece is not closed before merging; the stack is still
        // drained.
        GraphicsPath2 copy = PresenterFactory.createStateVisitor(renderMode);

        GraphicsPath2 strokePath;
        while ((strokePath = path.pop()) != null) {
            copy.append(strokePath.copy());
        }

        try {
            drawing = true;

            // renderAnnotationPath
            renderAnnotationPath(copy, 1);

            // drawPath
            drawPath(copy);

        } finally {
            drawing = false;
        }
    }

    /**
     * StrokePathNoReset method.
     */
    @Override
    public void strokePathNoReset() {
        // Same as strokePath, except the top piece is not closed before merging; the stack is
        // still drained.
        GraphicsPath2 copy = PresenterFactory.createStateVisitor(renderMode);

        GraphicsPath2 strokePath;
        while ((strokePath = path.pop()) != null) {
            copy.append(strokePath.copy());
        }

        try {
            drawing = true;

            // renderAnnotationPath
            renderAnnotationPath(copy, 0);

            // drawPath
            drawPath(copy);

        } finally {
            drawing = false;
        }
    }

    /**
     * PaintPath method.
     *
     * @param stroke whether the current fill rule is applied to the collected path.
     */
    @Override
    public void paintPath(boolean stroke) {
        GraphicsPath2 copy = PresenterFactory.createStateVisitor(renderMode);
        boolean shouldStroke = path.size() > 0;

        GraphicsPath2 strokePath;
        while ((strokePath = path.pop()) != null) {
            copy.append(strokePath.copy());
        }

        // When the argument is true, fillRule is set on the merged path before the annotation
        // pass.
        if (stroke) {
            copy.setFillRule(fillRule);
        }

        // renderAnnotationPath
        renderAnnotationPath(copy, 1);

        copy.close();
    }

    /**
     * FlushStagedPath method.
     */
    @Override
    public void flushStagedPath() {
        // Merges all pieces and draws them through drawPath only, with no annotation pass and no
        // drawing flag.
        GraphicsPath2 stagePath = PresenterFactory.createStateVisitor(renderMode);

        GraphicsPath2 copy;
        while ((copy = path.pop()) != null) {
            stagePath.append(copy.copy());
        }

        drawPath(stagePath);
    }

    /**
     * DrawPath method.
     *
     * @param path The path.
     */
    public void drawPath(GraphicsPath2 path) {
        // A stroke on the paint state is required; without one every draw fails with
        // InvalidOperationException2.
        if (getMatrix().getStroke() == null) {
            throw new InvalidOperationException2("Fatal: StrokingColor is not defined");
        }

        // The painter is built from the paint state's stroke and offset, the render mode and this
        // canvas.
        IRenderable painter = PresenterFactory.createStrokePainter(getMatrix().getStroke(), getMatrix().getOffsetY(), getRenderMode(), this);

        // The layout is set on a copy, so the caller's path keeps its own transform; a null copy
        // is skipped.
        GraphicsPath2 copy = path.copy();
        if (copy != null) {
            copy.setTransform(getMatrix().getLayout());
            renderObject(painter, copy);
        }
    }

    /**
     * StrokeRecordedPath method.
     */
    @Override
    public void strokeRecordedPath() {
        // Drains the stack and runs only the annotation pass with mode 0; nothing is drawn through
        // drawPath.
        GraphicsPath2 calcPath = PresenterFactory.createStateVisitor(renderMode);

        GraphicsPath2 copy;
        while ((copy = path.pop()) != null) {
            calcPath.append(copy.copy());
        }

        // renderAnnotationPath
        renderAnnotationPath(calcPath, 0);

    }

    /**
     * FillRecordedPath method.
     */
    @Override
    public void fillRecordedPath() {
        GraphicsPath2 calcPath = PresenterFactory.createStateVisitor(renderMode);

        // When the owner's name is accepted by GraphicsAbsorber_isPathPaintingOperator, the method
        // returns before draining, so the collected pieces stay on the stack.
        if (((getStrokeColorSpace() != null) && InternalHelper.GraphicsAbsorber_isPathPaintingOperator(getStrokeColorSpace().getName()))) {
            return;
        }

        GraphicsPath2 copy;
        while ((copy = path.pop()) != null) {
            calcPath.append(copy.copy());
        }

        // drawPathMode
        drawPathMode(calcPath, 1);
    }

    /**
     * StrokeRecordedPathNonZero method.
     */
    @Override
    public void strokeRecordedPathNonZero() {
        GraphicsPath2 calcPath = PresenterFactory.createStateVisitor(renderMode);

        // Same early return as fillRecordedPath, which also leaves the pieces on the stack.
        if (((getStrokeColorSpace() != null) && InternalHelper.GraphicsAbsorber_isPathPaintingOperator(getStrokeColorSpace().getName()))) {
            return;
        }

        GraphicsPath2 strokePath;
        while ((strokePath = path.pop()) != null) {
            calcPath.append(strokePath.copy());
        }

        // drawPathMode
        drawPathMode(calcPath, 0);
    }

    /**
     * DrawPathMode method.
     */
    protected void drawPathMode(GraphicsPath2 path, int mode) {
        GraphicsPath2 graphicsPath = path;

        // A null path is ignored; otherwise the path and mode go straight to the subclass's
        // renderPath.
        if (graphicsPath != null) {
            // renderPath
            renderPath(graphicsPath, mode);
        }
    }

    /**
     * ConcatenateMatrix method.
     */
    @Override
    public void concatenateMatrix(float a, float b, float c, float d, float e, float f) {
        // The six coefficients form a matrix that is multiplied into the paint layout, which
        // affects every path rendered later.
        Matrix2 p = PresenterFactory.createLayoutFromRect(a, b, c, d, e, f, getRenderMode());
        getMatrix().getLayout().multiply(p);
    }

    /**
     * ResetGraphicsMatrices method.
     */
    @Override
    public void resetGraphicsMatrices() {
        getTransform().getFillColorSpace().invert();
        getTransform().getStrokeColorSpace().invert();
    }

    /**
     * MoveTo method.
     */
    @Override
    public void moveTo(float x, float y) {
        // Builds a matrix from createLayout, multiplies it by the current stroke matrix with order
        // argument 1, translates it by (x, y), and appends it to both the fill and stroke
        // matrices.
        Matrix2 newTransform = PresenterFactory.createLayout(getRenderMode());
        newTransform.multiply(getTransform().getStrokeColorSpace(),
                1);
        newTransform.translate(x, y);
        getTransform().getFillColorSpace().append(newTransform);
        getTransform().getStrokeColorSpace().append(newTransform);
    }

    /**
     * CurveTo method.
     */
    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        // The three points are used as the six coefficients of a matrix appended to both the fill
        // and stroke matrices.
        Matrix2 newTransform = PresenterFactory.createLayoutFromRect(x1, y1, x2, y2, x3, y3, getRenderMode());

        getTransform().getFillColorSpace().append(newTransform);
        getTransform().getStrokeColorSpace().append(newTransform);
    }

    /**
     * CurveTo method.
     */
    @Override
    public abstract void curveTo(float x2, float y2);

    /**
     * LineTo method.
     */
    @Override
    public void lineTo(float x, float y) {
        // Each call starts a new piece at (x, y) instead of extending the top one; the paint
        // methods merge these pieces later.
        GraphicsPath2 pathStateVisitor = PresenterFactory.createStateAt(getRenderMode(), x, y);
        path.push(pathStateVisitor);
    }

    /**
     * DrawForm method.
     */
    @Override
    public void drawForm(ElementRef xObject) {
    }

    /**
     * DrawXObject method.
     */
    @Override
    public void drawXObject(ElementRef xObject) {
    }

    /**
     * RenderAnnotationPath method.
     */
    protected void renderAnnotationPath(GraphicsPath2 copy, int fillMode) {
        // The painter is built from the paint state's clip and angle, and is disposed in finally
        // even if renderAnnotation throws.
        AnnotationElement painter = PresenterFactory.createAnnotationElement(getMatrix().getClip(), getMatrix().getAngle(), getRenderMode(), this);

        try {
            // A copy receives the layout and the fill mode, so the caller's path stays unchanged
            // apart from the close on the next lines.
            GraphicsPath2 copyPath = copy.copy();
            if (copyPath != null) {
                copyPath.setTransform(getMatrix().getLayout());
                copyPath.setRenderMode(fillMode);

                // renderAnnotation
                renderAnnotation(painter, copyPath);

                copyPath.close();
            }
            // The input path is closed too, so after this call the callers hold a closed merged
            // path.
            copy.close();

        } finally {
            if (painter != null) {
                painter.dispose();
            }
        }
    }

    /**
     * DrawImageMask method.
     */
    @Override
    public void drawImageMask(ElementRef xObject, ColorValue fillColor) {
    }

    /**
     * DrawShading method.
     */
    @Override
    public void drawShading(ElementRef dict) {
    }

    /**
     * BeginMarkedContent method.
     */
    @Override
    public void beginMarkedContent() {
    }

    /**
     * EndMarkedContent method.
     */
    @Override
    public void endMarkedContent() {
    }

    /**
     * RenderObject abstract method.
     */
    protected abstract void renderObject(IRenderable painter, GraphicsPath2 myData);

    /**
     * RenderAnnotation abstract method.
     */
    protected abstract void renderAnnotation(AnnotationElement annotationHandler, GraphicsPath2 myData);

    /**
     * DrawBrush method.
     *
     * @param brush The brush.
     */
    @Override
    public void drawBrush(Brush2 brush) {
        // One-element array that renderBrush fills as an output parameter.
        GraphicsPath2[] extractedPath = {null};

        // renderBrush
        renderBrush(brush, extractedPath);

        GraphicsPath2 drawPath1 = extractedPath[0];

        // The extracted path is kept on the paint canvas only when the rendering intent is 4 or
        // more and the path is non-empty; applyClipIfNeeded renders these later.
        if ((getTransform().getRenderingIntent() >= 4) && drawPath1 != null && !drawPath1.isEmpty()) {
            getMatrix().getCanvas().addPath(drawPath1);
        }
    }

    /**
     * RenderBrush abstract method.
     */
    protected abstract void renderBrush(Brush2 brush, GraphicsPath2[] outPath);

    /**
     * ApplyState abstract method.
     */
    @Override
    public abstract void applyState(RasterImage2 state);

    /**
     * ApplyPattern abstract method.
     */
    @Override
    public abstract void applyPattern(Graphics2 pattern);

    /**
     * RenderPath abstract method.
     */
    protected abstract void renderPath(GraphicsPath2 path, int fillMode);

    /**
     * Internal logging method.
     *
     * @param message The message.
     */
    protected void logMessage(String message) {
        // textListener is set by the listeners initializer, so each message reaches every item
        // registered in the list at call time.
        if (textListener != null) {
            textListener.showText(message);
        }
    }

    /**
     * Dispose method.
     */
    @Override
    public abstract void dispose();

    /**
     * Get scalar length of line disregarding of CTM. The scalar length will be multiplied by drawed's surface
     * transform. Thus the return value of this function will depend on current CTM and will be close to result in
     * device space. It is useful to determine line width and dash pattern elements
     *
     * @param len Line's specified length
     * @return The scaled length.
     */
    protected double getScaledLength(double len) {
        float dx = 0;
        float dy = 0;
        // One-element arrays receive the transformed point from transformPoints.
        float[] transPointX = {0}, transPointY = {0};

        // Maps the point (len, 0) through the paint layout and returns its distance from the
        // origin; for example, if the layout maps (3, 0) to (6, 0), the result is 6.
        getMatrix().getLayout().transformPoints((float) len, dy, transPointX, transPointY);

        dx = transPointX[0];
        dy = transPointY[0];

        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Stack behind getClipPaths and setClipPaths; it stays null until setClipPaths is called, and
     * endText pushes onto it.
     */
    private Stack2<Matrix2> renderListeners;    // this is ClipPaths

    @Override
    public final Stack2<Matrix2> getClipPaths() {
        return renderListeners;
    }

    @Override
    public final void setClipPaths(Stack2<Matrix2> value) {
        renderListeners = value;
    }

    /**
     * Text listener
     */
    private TextListener textListener;

    /**
     * Text listener list.
     */
    public final ListenerList<TextListener> listeners = new ListenerList<TextListener>() {
        {
            // Runs during field initialization, before the constructor body, and assigns the outer
            // textListener to a listener that forwards each message to every listener in this
            // list.
            AbstractGraphicsRenderer.this.textListener = new TextListener() {
                @Override
                public void showText(String message) {
                    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                        TextListener listener = (TextListener) iterator.next();
                        listener.showText(message);
                    }
                }
            };
        }
    };

    @Override
    public ListenerList<TextListener> getListeners() {
        return listeners;
    }

    /**
     * Returns null for a null dictionary. Without an S entry the mask is returned inactive. An S
     * entry makes it active, Luminosity also sets the luminosity flag and an optional TR transfer,
     * and Alpha sets the alpha flag; for example, S=Alpha gives an active mask with alpha true and
     * no transfer.
     */
    public final RenderingUtils.SoftMaskInfo createSoftMask(PdfDictionary2 sMask) {
        RenderingUtils.SoftMaskInfo softMask = null;
        if (sMask != null) {
            softMask = new RenderingUtils.SoftMaskInfo();
            if (sMask.containsKey("S")) {
                softMask.setActive(true);
                if ("Luminosity".equals(sMask.get("S").getName().toString())) {
                    softMask.setLuminosity(true);

                    if (sMask.containsKey("TR")) {
                        PdfObject trObj = sMask.get("TR");
                        // An Identity name adds no transfer; a stream TR is built from its stream
                        // object, and any other TR is built from its object.
                        if (trObj.isName() && "Identity".equals(trObj.getName().getValue())) { // skip identity operation
                        } else if (trObj.isStream()) {
                            final FunctionObject streamFunction = PdfObjectFactory.createFunctionFromStream(trObj.getStreamObject());
                            softMask.setTransfer(new FunctionTask<Double, Double>() {
                                @Override
                                public Double compute(Double param) {
                                    return streamFunction.evaluate(param.doubleValue());
                                }
                            }
                            );
                        } else {

                            final FunctionObject function = PdfObjectFactory.createFunction(trObj.getObject());
                            softMask.setTransfer(new FunctionTask<Double, Double>() {
                                @Override
                                public Double compute(Double param) {
                                    return function.evaluate(param.doubleValue());
                                }
                            }
                            );
                        }
                    }
                }
                softMask.setAlpha("Alpha".equals(sMask.get("S").getName().toString()));
            }
        }
        return softMask;
    }
}
