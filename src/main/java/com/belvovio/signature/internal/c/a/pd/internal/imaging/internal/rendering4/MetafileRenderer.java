/*
 * Draws a tree of document nodes onto a Graphics target by acting as the node visitor, with each
 * callback turning one node into drawing calls. Text, group and path nodes bracket their drawing
 * with saveState and restoreState, which push the current transform and clip onto two stacks and
 * pop them afterwards, so each node's matrix and clip apply only to its own subtree. Between
 * visitPathStart and visitPathFill, the figure, polyline and curve callbacks feed a shared
 * PathRecorder, whose finished path is then filled and stroked. Brushes and images made while
 * drawing are kept in a list and disposed once render completes; getScaledPoint and getFitScale
 * install an offset, scaled transform around a render call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering4;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.containers.ObjectStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.DrawingConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cropping.Crop;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.Fill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.FillColors;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.SolidFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fills.TransformableFill;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontStyleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.CurveNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.DocumentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.FigureNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.GroupNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.NodeState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.PolylineNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.RasterNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.RenderNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.nodes.TextNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PathAccumulator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5.PathRecorder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.scopes.DisposableScope;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.units.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TransformableBrush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Figure;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Font;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Graphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.GraphicsPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Image;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.ImageAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Pen;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Region;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.SizeF;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.StringFormat;
import com.belvovio.signature.internal.c.a.pd.internal.lifecycle.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.streams.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.TextShape;

import java.util.Iterator;

public class MetafileRenderer extends NodeVisitor {
    /**
     * One format object, shared by every instance, for both drawString and the outline TextShape.
     */
    private static final StringFormat stringFormat = new StringFormat();

    private final Graphics graphics;
    /**
     * Holds copies of the transform taken before a node's matrix is multiplied in; popped in
     * restoreState.
     */
    private final ObjectStack<Matrix> transformStack;
    /**
     * Holds a deep copy of the clip, or null when there was none, for each node that sets a clip.
     */
    private final ObjectStack<Region> clipStack;
    /**
     * Collects path geometry from visitPathStart until visitPathFill reads the finished path.
     */
    private final PathRecorder paintState;
    /**
     * Brushes and images that must outlive their draw call; render disposes and clears them at the
     * end.
     */
    private final ItemList<Disposable> disposables;

    /**
     * Installs an identity matrix when the target has no transform, because createTransform and
     * saveState read the transform's elements without a null check.
     */
    public MetafileRenderer(Graphics graphics) {
        if (graphics == null) {
            throw new ArgumentNullException("Specified com.aspose.imaging.Graphics instance is null.");
        }

        this.graphics = graphics;
        if (this.graphics.getTransform() == null) {
            this.graphics.setTransform(new Matrix());
        }
        this.transformStack = new ObjectStack<Matrix>();
        this.clipStack = new ObjectStack<Region>();
        this.paintState = new PathRecorder();
        this.disposables = new ItemList<Disposable>();
    }

    /**
     * Page unit and scale are switched to 3 and 1.0 for the walk and put back afterwards. The font
     * cache is released and reloaded before the walk and released again after it, even if the walk
     * throws. A document without content still runs the full update cycle. Disposal and unit
     * restore come after the outer try, so an exception skips them.
     */
    public final void render(DocumentNode rootNode) {
        if (rootNode == null) {
            throw new ArgumentNullException("Specified node is null.");
        }

        int originalUnit = this.graphics.getPageUnit();
        float originalScale = this.graphics.getPageScale();

        this.graphics.setPageUnit(3);
        this.graphics.setPageScale(1.0F);

        this.graphics.beginUpdate();

        DisposableScope emptyLayer = new DisposableScope();
        try {
            FontCache.releaseInstance();
            try {
                FontCache.getInstance().loadFonts(true);
                if (rootNode.hasContent()) {
                    rootNode.accept(this);
                }
            } finally {
                // Ending and at once restarting the update leaves an open update for the endUpdate
                // call below, so that call always has one to close.
                if (this.graphics.isInBeginUpdateCall()) {
                    this.graphics.endUpdate();
                    this.graphics.beginUpdate();
                }

                FontCache.releaseInstance();
            }
        } finally {
            emptyLayer.dispose();
        }
        this.graphics.endUpdate();

        // Release the brushes and images created while rendering.
        Iterator iterator = this.disposables.iterator();
        try {
            while (iterator.hasNext()) {
                ((Disposable) iterator.next()).dispose();
            }
        } finally {
            // The iterator is disposed only when it implements Disposable.
            if (Operators.canCast(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Clearing prevents a later render call from disposing these objects a second time.
        this.disposables.clear();
        this.graphics.setPageScale(originalScale);
        this.graphics.setPageUnit(originalUnit);
    }

    /**
     * Renders the document with a transform shifted by (x, y) and scaled by scale, then maps point
     * back through the inverse unit conversion and multiplies by scale. For example, if one unit
     * converts to 2 and scale is 0.5, point (10, 20) becomes (5, 10) and then (2.5, 5). The
     * original transform is restored only when render returns normally.
     */
    public final SizeF getScaledPoint(DocumentNode rootNode, SizeF point, float x, float y, float scale) {
        if (rootNode == null) {
            throw new ArgumentNullException("Specified node is null.");
        }

        if (scale <= 0.0F) {
            throw new ArgumentOutOfRangeException("Specified scale is out of range.");
        }

        Matrix transform = createTransform(this.graphics, x, y);
        transform.scale(scale, scale, 0);
        Matrix originalTransform = this.graphics.getTransform();

        this.graphics.setTransform(transform);

        this.render(rootNode);

        this.graphics.setTransform(originalTransform);

        PointF convertedPoint = convertUnitsInverse(point.toPointF().Clone(), this.graphics).Clone();
        return new SizeF(convertedPoint.getX() * scale, convertedPoint.getY() * scale);
    }

    /**
     * Picks the largest uniform scale that fits a content of the given size inside the width by
     * height box, renders with that scale and returns it. For a 200 by 100 box under identity
     * units and a size of 400 by 100, scale is min(0.5, 1.0) = 0.5, so the aspect ratio is kept.
     */
    public final float getFitScale(DocumentNode rootNode, SizeF size, float x, float y, float width, float height) {
        if (rootNode == null) {
            throw new ArgumentNullException("Specified node is null.");
        }

        if (width <= 0.0F) {
            throw new ArgumentOutOfRangeException(StringHelper.format("Specified width is out of range ({0}).",
                    new Object[]{Float.valueOf(width)}));
        }

        if (height <= 0.0F) {
            throw new ArgumentOutOfRangeException(StringHelper.format("Specified height is out of range ({0}).",
                    new Object[]{Float.valueOf(height)}));
        }

        Matrix transform = createTransform(this.graphics, x, y);
        PointF convertedDimensions = convertUnits(new PointF(width, height), this.graphics);
        float scale = MathHelper.min(convertedDimensions.getX() / size.getWidth(), convertedDimensions.getY() / size.getHeight());

        transform.scale(scale, scale, 0);
        Matrix originalTransform = this.graphics.getTransform();

        this.graphics.setTransform(transform);

        this.render(rootNode);

        this.graphics.setTransform(originalTransform);

        return scale;
    }

    @Override
    public void visitText(TextNode text) {
        // Tiny fonts return before saveState, so no stack entry is pushed that would need popping.
        if (text.getFont().getSize() < 0.1F) {
            return;
        }

        this.saveState(text);

        PointF position = new PointF(text.getX(), text.getY());
        // Fill runs only when flag bit 1 is set and the fill is not kind 0 with the empty color; a
        // kind-0 fill is cast to SolidFill to read that color.
        if ((text.getFlags() & 1) == 1 && text.getFill() != null && (text.getFill().getKind() != 0 || !FillColors.areEqual(((SolidFill) text.getFill()).getColor(), FillColors.EMPTY))) {
            Brush fillBrush = createBrush(text.getFill());

            Font fnt = new Font(text.getFont().getName(), text.getFont().getSize(), FontStyleConverter.toStyle(text.getFont().getFamily()), 2);

            // Shift the text origin left by a fixed fraction of the font size.
            position.setX(position.getX() - text.getFont().getSize() * 0.168F);
            // The brush is kept until render's cleanup rather than disposed here.
            this.graphics.drawString(text.getText(), fnt, fillBrush, position.Clone(), stringFormat);
            this.disposables.addItem(fillBrush);
        }

        // Outline needs flag bit 2, text, an outline brush that is not an empty solid color, and a
        // line width above 0.0001.
        if ((text.getFlags() & 2) == 2 && text.getText() != null && text.getOutline() != null && (text.getOutline().getBrush() != null) && (text.getOutline().getBrush().getKind() != 0 || !FillColors.areEqual(((SolidFill) text.getOutline().getBrush()).getColor(), FillColors.EMPTY)) && (text.getLineWidth() > 0.0001f)) {
            GraphicsPath path = new GraphicsPath();

            Font fnt = new Font(text.getFont().getName(), text.getFont().getSize(), FontStyleConverter.toStyle(text.getFont().getFamily()), 2);

            Figure shapes = new Figure();

            // The measured size and the current position form the layout rectangle; position
            // already carries the leftward shift when the fill branch ran, so the outline origin
            // depends on whether a fill was drawn.
            TextMetrics bounds = text.getFont().measure(text.getText());
            SizeF sz = new SizeF(bounds.getWidth(), bounds.getHeight());
            shapes.addShape(new TextShape(text.getText(), new RectangleF(position, sz), fnt, MetafileRenderer.stringFormat));

            path.addFigure(shapes);
            Pen pen = DrawingConverter.convert(text.getOutline());

            this.graphics.drawPath(pen, path);
        }

        this.restoreState(text);
    }

    @Override
    public void visitGroupStart(GroupNode group) {
        // Paired with visitGroupEnd so the group's transform and clip cover only its children.
        this.saveState(group);
    }

    @Override
    public void visitGroupEnd(GroupNode group) {
        this.restoreState(group);
    }

    @Override
    public void visitPathStart(PathNode path) {
        // State is saved here and restored in visitPathFill, so these two calls must come in
        // pairs.
        this.saveState(path);

        this.paintState.beginPath(path);
    }

    @Override
    public void visitPathFill(PathNode path) {
        // The recorder must finish the path before getCurrentPath is read for fill and stroke.
        this.paintState.endPath(path);

        if (path.getFill() != null) {

            Brush brush = createBrush(path.getFill());

            // Filling before stroking puts the outline on top of the fill.
            this.graphics.fillPath(brush, this.paintState.getCurrentPath());

            this.disposables.addItem(brush);
        }
        if (path.getPen() != null) {
            Pen pen = DrawingConverter.convert(path.getPen());

            this.graphics.drawPath(pen, this.paintState.getCurrentPath());
        }

        this.restoreState(path);
    }

    @Override
    public void visitPathOpen(FigureNode open) {
        // This and the next three callbacks only add geometry to the path begun in visitPathStart.
        this.paintState.beginFigure(open);
    }

    @Override
    public void visitPathClose(FigureNode close) {
        this.paintState.endFigure(close);
    }

    @Override
    public void visitClipState(PolylineNode clipState) {
        this.paintState.addPolyline(clipState);
    }

    @Override
    public void visitStateChange(CurveNode stateChange) {
        this.paintState.addCurve(stateChange);
    }

    /**
     * If drawing the converted raster also throws, that exception propagates.
     */
    @Override
    public void visitRaster(RasterNode raster) {
        try {
            this.drawRaster(raster);
        } catch (RuntimeException ex) {
            // Retry with the converted raster when the original data cannot be drawn.
            this.drawRaster(RasterNode.convert(raster));
        }
    }

    /**
     * Keeps the linear part of the current transform, rewrites its translation in page units, then
     * appends the (x, y) offset, also converted, as a further translation.
     */
    private static Matrix createTransform(Graphics graphics, float x, float y) {
        Matrix transform = graphics.getTransform();

        PointF position = convertUnits(new PointF(transform.getM31(), transform.getM32()), graphics);

        float[] elements = transform.getElements();
        Matrix result = new Matrix(elements[0], elements[1], elements[2], elements[3], position.getX(), position.getY());
        PointF translateValue = convertUnits(new PointF(x, y), graphics);
        result.translate(translateValue.getX(), translateValue.getY(), 0);

        return result;
    }

    /**
     * Mutates the given point, then returns a new one with page scale applied. Units 0 and 3 pass
     * through unchanged, unit 1 scales by 100 only when both DPI values are at least 300 and by
     * DPI otherwise, unit 2 scales by DPI, and units 4 to 6 use fixed conversions; any other unit
     * throws. With unit 3 and scale 1.0, as render sets, (7, 9) stays (7, 9).
     */
    private static PointF convertUnits(PointF point, Graphics graphics) {
        switch (graphics.getPageUnit()) {
            case 0:
            case 3: {
                break;
            }
            case 1: {
                // Both axes must reach 300, so 300 by 150 DPI takes the DPI branch.
                if ((graphics.getDpiX() >= 300.0F) && (graphics.getDpiY() >= 300.0F)) {
                    point.setX((float) UnitConverter.scale(point.getX(), 100.0));
                    point.setY((float) UnitConverter.scale(point.getY(), 100.0));
                } else {
                    point.setX((float) UnitConverter.scale(point.getX(), graphics.getDpiX()));
                    point.setY((float) UnitConverter.scale(point.getY(), graphics.getDpiY()));
                }

                break;
            }
            case 2: {
                point.setX((float) UnitConverter.scale(point.getX(), graphics.getDpiX()));
                point.setY((float) UnitConverter.scale(point.getY(), graphics.getDpiY()));
                break;
            }
            case 4: {
                point.setX((float) UnitConverter.toMillimeters(point.getX()));
                point.setY((float) UnitConverter.toMillimeters(point.getY()));
                break;
            }
            case 5: {
                point.setX((float) UnitConverter.scale(point.getX(), 300.0));
                point.setY((float) UnitConverter.scale(point.getY(), 300.0));
                break;
            }
            case 6: {
                point.setX((float) UnitConverter.toTypographic(point.getX()));
                point.setY((float) UnitConverter.toTypographic(point.getY()));
                break;
            }
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new PointF(point.getX() * graphics.getPageScale(), point.getY()
                * graphics.getPageScale());
    }

    /**
     * Inverts the conversion by dividing by the image of (1, 1), which holds because each case
     * scales each axis linearly.
     */
    private static PointF convertUnitsInverse(PointF point, Graphics graphics) {
        PointF reference = convertUnits(new PointF(1.0F, 1.0F), graphics);
        return new PointF(point.getX() / reference.getX(), point.getY() / reference.getY());
    }

    /**
     * Pushes only what the node sets, so restoreState must test the same conditions to keep both
     * stacks balanced.
     */
    private void saveState(RenderNode node) {
        if (NodeState.hasTransform(node)) {
            Matrix matrix = this.graphics.getTransform();
            // A new matrix built from the six elements keeps the saved value apart from the later
            // multiplyTransform.
            Matrix prev = new Matrix(matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), matrix.getM31(), matrix.getM32());
            this.transformStack.push(prev);

            Matrix newMatrix = DrawingConverter.convert(node.getMatrix());
            this.graphics.multiplyTransform(newMatrix, 0);
        }

        if (NodeState.hasClip(node)) {
            Region currentClip = this.graphics.getClip();
            // A deep copy is needed because the intersect below changes the current clip in place.
            this.clipStack.push(currentClip == null ? null : currentClip.deepClone());

            PathAccumulator acc = new PathAccumulator();
            node.getClipPath().accept(acc);

            // With no clip yet, the accumulated region becomes the clip; otherwise it narrows the
            // existing one.
            if (this.graphics.getClip() == null) {
                this.graphics.setClip(acc.getAccumulated());
            } else {
                this.graphics.getClip().intersect(acc.getAccumulated());
            }
        }
    }

    private void restoreState(RenderNode node) {
        // Pops in reverse order of saveState's pushes, clip first and then transform.
        if (NodeState.hasClip(node)) {
            this.graphics.setClip(this.clipStack.pop());
        }
        if (NodeState.hasTransform(node)) {
            this.graphics.setTransform(this.transformStack.pop());
        }
    }

    private void drawRaster(RasterNode raster) {
        LoadOptions imageOptions = new LoadOptions();
        imageOptions.setCacheEnabled(true);
        // The loaded image uses the target image's buffer size hint.
        imageOptions.setBufferSizeHint(this.graphics.getImage().getBufferSizeHint());

        Image image = Image.load(new MemoryStream(raster.getData()), 0L, imageOptions);
        Crop crop = raster.getCrop();
        ImageAttributes colorMap = null;
        if (raster.getColorKey() != null) {
            colorMap = new ImageAttributes();
            // Pixels between the low and high key colors are made transparent when drawn.
            colorMap.setColorKey(DrawingConverter.convert(raster.getColorKey().getLow()), DrawingConverter.convert(raster.getColorKey().getHigh()));
        }

        int graphicsUnit = 2;
        RectangleF rect = RectangleF.to_RectangleF(image.getBounds());
        RectangleF destination = DrawingConverter.convert(raster.getRect());
        // Top-left, top-right and bottom-left corners; drawImage maps the source rectangle onto
        // the parallelogram they span.
        PointF[] destPoints = new PointF[] {destination.getLocation(), new PointF(destination.getX() + destination.getWidth(), destination.getY()), new PointF(destination.getX(), destination.getY() + destination.getHeight())};

        if (!Crop.isEmpty(crop)) {
            // The crop replaces the source rectangle in place, so only the cropped part of the
            // image is drawn.
            DrawingConverter.convert(crop.crop(RectangleHelper.toRectangle(rect))).CloneTo(rect);
        }

        this.graphics.drawImage(image, destPoints, rect, graphicsUnit, colorMap);

        this.disposables.addItem(image);
    }

    /**
     * Fills that are transformable get their transform copied onto the brush, which the cast
     * assumes the factory built as a TransformableBrush.
     */
    private static Brush createBrush(Fill brush) {

        Brush result = BrushFactory.createBrush(brush);

        if (Operators.isInstance(brush, TransformableFill.class)) {
            ((TransformableBrush) result).setTransform(
                    DrawingConverter.convert(((TransformableFill) brush).getTransform()));
        }

        return result;
    }
}
