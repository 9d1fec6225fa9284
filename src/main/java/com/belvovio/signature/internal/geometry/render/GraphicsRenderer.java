/*
 * Draws a tree of path, text, canvas and bitmap elements onto a graphics context by visiting each
 * element. Styled elements are bracketed by beginState and endState, which push the transform and
 * clip onto stacks and pop them back, so every visit must be matched by its leave. A shared path
 * recorder gathers the geometry, and the path is filled and then stroked when its node is left.
 * Resources that a recording context may still need are deferred and released when render
 * finishes.
 */
package com.belvovio.signature.internal.geometry.render;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.engine.imaging.core.PointF2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.SizeF2;
import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.BrushConverter;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.engine.imaging.core.geometry.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.engine.imaging.core.geometry.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.imaging.core.geometry.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.imaging.core.geometry.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.imaging.core.drawing.graphics.figures.TextBlock;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ClipRegion;
import com.belvovio.signature.internal.c.a.a.g.imaging2.DrawingSurface;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.FigureBuilder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FloatValueBase;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GeometryFactory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LineFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.engine.imaging.core.geometry.imaging2.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StringFormat2;
import com.belvovio.signature.internal.imaging.render.RectMargins;
import com.belvovio.signature.internal.mapping.StreamHelper;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementChecks;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.engine.imaging.core.geometry.nodes.PathNode;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.imaging.codec.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

import java.util.LinkedList;
import java.util.List;

class GraphicsRenderer extends ElementVisitor
{
    /**
     * A single string format shared by every text drawing call; nothing here modifies it.
     */
    private static final StringFormat2 defaultOptions = new StringFormat2();

    /**
     * Collects the figures and segments of the path node being drawn; leave(PathNode) reads its
     * current path to fill and stroke.
     */
    private final PathRecorder pathRecorder = new PathRecorder();
    /**
     * Copies of the context transform saved by beginState and popped by endState.
     */
    private final ObjectStack transformStack = new ObjectStack();
    /**
     * Copies of the clip that was active before an effect combined its own region into it.
     */
    private final ObjectStack clipStack = new ObjectStack();

    /**
     * Assigned by render and used by every visit during that pass.
     */
    private GraphicsContext graphics;

    /**
     * A font cache created for each render and disposed in its outer finally block.
     */
    private FontCache renderScope;

    /**
     * Brushes and images whose release is deferred while the context records; disposePending
     * releases them at the end of render.
     */
    private final List<Disposable> disposables = new LinkedList<Disposable>();

    /**
     * Builds a matrix that keeps the context's linear part and converts its translation into
     * points. It then prepends an offset of (dx, dy), also converted, so the offset applies in
     * element space before the existing transform.
     */
    private static Matrix2 computeTransform(GraphicsContext graphics, float dx, float dy)
    {
        Matrix2 tempTransform = graphics.getTransform();
        PointF2 centerPoint = applyGraphicsUnit(new PointF2(tempTransform.getTranslateX(), tempTransform.getTranslateY()), graphics);
        float[] m = tempTransform.toArray();
        Matrix2 transform = new Matrix2(m[0], m[1], m[2], m[3], centerPoint.getX(), centerPoint.getY());
        PointF2 offset = applyGraphicsUnit(new PointF2(dx, dy), graphics);
        transform.translate(offset.getX(), offset.getY(), InsertMode.Prepend);
        return transform;
    }

    /**
     * Converts a point from the context's unit into points, then multiplies it by the context
     * scale. The argument is overwritten with the converted values, while the scaled result is a
     * new point. Document uses a fixed 300 dpi, and an unknown unit throws.
     */
    private static PointF2 applyGraphicsUnit(PointF2 point, GraphicsContext graphics)
    {
        switch (graphics.getUnit())
        {
            case Point:
                // Converted already
                break;
            case Pixel:
                point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), graphics.getDpiX()));
                point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), graphics.getDpiY()));
                break;
            case Inch:
                point.setX((float) UnitConverter.inchesToPoints(point.getX()));
                point.setY((float) UnitConverter.inchesToPoints(point.getY()));
                break;
            case Millimeter:
                point.setX((float) UnitConverter.mmToPoints(point.getX()));
                point.setY((float) UnitConverter.mmToPoints(point.getY()));
                break;
            case World:
                // Converted already
                break;
            case Display:
                // Use 100 dpi when both display resolutions are at least 300 dpi
                if (graphics.getDpiX() >= 300 && graphics.getDpiY() >= 300)
                {
                    point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), 100));
                    point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), 100));
                }
                else
                {
                    point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), graphics.getDpiX()));
                    point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), graphics.getDpiY()));
                }
                break;
            case Document:
                point.setX((float) UnitConverter.pixelsToPointsWithDpi(point.getX(), 300));
                point.setY((float) UnitConverter.pixelsToPointsWithDpi(point.getY(), 300));
                break;
            default:
                throw new InvalidOperationException2("Unknown graphics unit.");
        }

        // When the unit is Point, as in renderToFit, only this multiplication changes the value: a
        // scale of 2 turns (50, 30) into (100, 60).
        return new PointF2(point.getX() * graphics.getScale(), point.getY() * graphics.getScale());
    }

    /**
     * Runs one pass. It validates the arguments, forces the scale to 1, ensures a transform
     * exists, and walks the element only if it is visible. The font manager is released and
     * reinitialized before drawing and released again afterward. The font cache is disposed last,
     * even when drawing throws.
     */
    public void render(final PathElement node, GraphicsContext graphics)
    {
        if (node == null)
            throw new ArgumentNullException2("node");
        if (graphics == null)
            throw new ArgumentNullException2("graphics");

        graphics.setScale(1f);
        this.graphics = graphics;
        if (this.graphics.getTransform() == null)
            this.graphics.setTransform(new Matrix2());
        renderScope = new FontCache();

        try
        {
            FontManager.releaseInstance();

            try
            {
                FontManager.getInstance().initialize(true);
                if (node.isVisible())
                    node.accept(this);
            }
            finally
            {
                // Recording is ended and restarted before disposePending runs, so deferred brushes
                // and images are released only after the recorded drawing has been closed off.
                if(graphics.isRecording())
                {
                    graphics.endRecording();
                    graphics.beginRecording();
                }
                disposePending();
                FontManager.releaseInstance();
            }
        }
        finally
        {
            renderScope.dispose();
        }
    }

    /**
     * Disposes every deferred resource in insertion order and empties the list, so a later render
     * does not dispose them a second time.
     */
    private void disposePending()
    {
        for (Disposable disposable : disposables)
            disposable.dispose();
        disposables.clear();
    }

    /**
     * Draws an element so that a source of sourceSize fills the box (x, y, width, height), then
     * restores the context's unit, scale and transform. Width and height must be positive. Each
     * axis scales independently, but the smaller factor is returned. For example, a 400 by 100
     * source in a 200 by 100 box gives sx 0.5 and sy 1, and 0.5 is returned.
     */
    public float renderToFit(PathElement element, SizeF2 sourceSize, GraphicsContext graphics, final float x, final float y, final float width, final float height)
    {
        if (element == null)
            throw new ArgumentNullException2("aps");
        if (graphics == null)
            throw new ArgumentNullException2("graphics");

        if (width <= 0.0)
            throw new ArgumentOutOfRangeException2("width");
        if (height <= 0.0)
            throw new ArgumentOutOfRangeException2("height");

        MeasureUnit originalUnit = graphics.getUnit();
        // With the unit forced to Point, applyGraphicsUnit only applies the scale to x, y, width
        // and height.
        graphics.setUnit(MeasureUnit.Point);

        if (graphics.getTransform() == null)
            graphics.setTransform(new Matrix2());
        Matrix2 modelTransform = computeTransform(graphics, x, y);
        // Saved because render sets the scale to 1.
        float originalScale = graphics.getScale();
        PointF2 scaleFactors = applyGraphicsUnit(new PointF2(width, height), graphics);
        float sx = scaleFactors.getX() / sourceSize.getWidth();
        float sy = scaleFactors.getY() / sourceSize.getHeight();

        float result;
        result = MathHelper.min(sx, sy);

        // Prepended so the element's own coordinates are scaled first, then offset to (x, y) by
        // the translation already in the matrix, and only then by the context transform.
        modelTransform.scale(sx, sy, InsertMode.Prepend);

        Matrix2 originalTransform = graphics.getTransform();
        graphics.setTransform(modelTransform);
        render(element, graphics);
        graphics.setTransform(originalTransform);
        graphics.setScale(originalScale);
        graphics.setUnit(originalUnit);

        return result;
    }

    /**
     * Draws text in up to two passes chosen by mode bits: bit 1 fills the glyphs with the
     * start-line brush, and bit 2 outlines them with the end-line pen. Mode 3 runs both passes and
     * mode 2 runs only the outline. A pass is skipped when its brush is a solid transparent one; a
     * type of 0 is read as a solid brush. Fonts smaller than 0.1 return before any state is
     * pushed, so no endState is needed then.
     */
    @Override
    public void visit(TextItem node)
    {
        final FontInfo font = node.getFont();
        if (font.getSize() < 0.1f)
            return;

        beginState((Styled) node);

        PointF2 origin = new PointF2(node.getAdvance(), node.getBaseline());

        if ((node.getMode() & 1) == 1 && node.getStartLine() != null
                && (node.getStartLine().getType() != 0 || Color2.isNotEqual(((SolidBrush2) node.getStartLine()).getColor(), Color2.Transparent)))
        {
            FloatValueBase brush = BrushConverter.convertBrush(node.getStartLine());
            float size = font.getSize();
            try
            {
                FontDetails fontDetails = new FontDetails(font.getName(), size, GeometryConverter.maskFlags(font.getStyle()), MeasureUnit.Pixel);
                // The fill origin moves left by a fixed fraction of the font size; a size of 10
                // moves it by 1.68 units.
                origin.setX(origin.getX() - (size * 0.168f));
                graphics.drawStringAtPoint(node.getText(), fontDetails, brush, origin, defaultOptions);
            }
            finally
            {
                if (!graphics.isRecording())
                	brush.dispose();
            }
        }

        // The outline pass needs a node scale strictly above this threshold.
        final float zoomFactor = 0.0001f;

        Pen2 outline = node.getEndLine();

        if ((node.getMode() & 2) == 2 &&
                node.getText() != null &&
                outline != null && outline.getBrush() != null &&
                (outline.getBrush().getType() != 0 || Color2.isNotEqual(((SolidBrush2) outline.getBrush()).getColor(), Color2.Transparent)) &&
                node.getScale() > zoomFactor)
        {
            GraphicsPath2 tp = new GraphicsPath2();
            FontDetails fontDetails = new FontDetails(font.getName(), font.getSize(), GeometryConverter.maskFlags(font.getStyle()), MeasureUnit.Pixel);
            FigureBuilder fb = new FigureBuilder();

            // The text box is sized from the font's measurement of the string and placed at
            // origin; the pen built from the end line then strokes its glyph outlines.
            FloatSize size = font.measure(node.getText());
            SizeF2 sz = new SizeF2(size.getWidth(), size.getHeight());
            fb.add(new TextBlock(node.getText(), new RectangleF2(origin, sz), fontDetails, defaultOptions));

            tp.addFigure(fb);

            LineFormat2 pen = GeometryFactory.createStyle(outline);

            graphics.drawPath(pen, tp);
        }
        endState((Styled) node);
    }

    @Override
    public void visit(Canvas node)
    {
        beginState(node);
    }

    @Override
    public void leave(Canvas node)
    {
        endState(node);
    }

    /**
     * State is pushed before the recorder starts a new path, so the node's transform and clip are
     * in place when leave draws it.
     */
    @Override
    public void visit(PathNode node)
    {
        beginState(node);
        pathRecorder.visit(node);
    }

    @Override
    public void leave(PathNode node)
    {
        // The recorder is told first. The finished path is then filled before it is stroked, so
        // the outline lands on top of the fill.
        pathRecorder.leave(node);

        if (node.getBrush() != null)
        {
            FloatValueBase brush = BrushConverter.convertBrush(node.getBrush());
            try
            {
                graphics.fillPath(brush, pathRecorder.getCurrentPath());
            }
            finally
            {
                // While recording, the brush goes into the deferred list instead of being
                // disposed, and disposePending releases it after render ends recording.
                if (brush != null)
                {
                	if(!graphics.isRecording())
                	{
                		brush.dispose();
                	}
                	else
                	{
                		disposables.add(brush);
                	}
                }
            }
        }
        if (node.getPen() != null)
        {
            LineFormat2 pen = GeometryFactory.createStyle(node.getPen());
            graphics.drawPath(pen, pathRecorder.getCurrentPath());
        }

        endState(node);
    }

    @Override
    public void visit(PathFigure node)
    {
        pathRecorder.visit(node);
    }

    @Override
    public void leave(PathFigure node)
    {
        pathRecorder.leave(node);
    }

    @Override
    public void visit(PolyLineSegment node)
    {
        pathRecorder.visit(node);
    }

    @Override
    public void visit(BezierSegment2 node)
    {
        pathRecorder.visit(node);
    }

    /**
     * If drawing throws a RuntimeException, it is tried once more with a copy of the item; a
     * second failure propagates to the caller.
     */
    @Override
    public void visit(BitmapItem bitmap)
    {
        try
        {
            renderRasterImage(bitmap);
        }
        catch(RuntimeException e)
        {
            renderRasterImage(BitmapItem.copy(bitmap));
        }
    }

    /**
     * Decodes the item's bytes into an image and draws it into the parallelogram spanned by the
     * top-left, top-right and bottom-left corners of its bounds. The alignment matrix repositions
     * those corners first. A mask adds a low-to-high color range to the drawing properties, and
     * non-empty source margins crop the part of the image that is drawn.
     */
    private void renderRasterImage(BitmapItem node)
    {
        LoadContext loadContext = new LoadContext();
        loadContext.setFlag(true);

        Image2 image = Image2.load(new MemoryStream2(node.getData()), 0L, loadContext);
        try
        {
            RectMargins images = node.getImageSource();
            DrawingSurface shadowRenderProperties = new DrawingSurface();

            if (node.getMask() != null)
            {
                shadowRenderProperties.drawBetween(
                        GeometryFactory.convertColor(node.getMask().getLowColor()),
                        GeometryFactory.convertColor(node.getMask().getHighColor()));
            }

            MeasureUnit measureUnit = MeasureUnit.Pixel;
            RectangleF2 rawBounds = RectangleF2.fromRectangle(image.getBounds());
            RectangleF2 bounds = GeometryFactory.convertRect(node.getBounds());

            Matrix2 viewportMatrix = computeViewportTransform(image.getWidth(), image.getHeight(), bounds, node.getAlignment());
            PointF2[] points = new PointF2[] { bounds.toPointF(), new PointF2(bounds.getX() + bounds.getWidth(), bounds.getY()), new PointF2(bounds.getX(), bounds.getY() + bounds.getHeight()) };
            viewportMatrix.transformPoints(points);
            RectangleF2 imageSource = rawBounds;
            if (!RectMargins.isNullOrEmpty(images))
            {
                imageSource = GeometryFactory.convertRect(images.applyTo(StreamHelper.toRectangle(rawBounds)));
            }

            graphics.drawImageParallelogram(image, points, imageSource, measureUnit, shadowRenderProperties);
        }
        finally
        {
            // The image is closed at once unless the context is recording; in that case closing
            // waits until disposePending at the end of render.
            if(!graphics.isRecording())
            {
                image.close();
            }
            else
            {
                disposables.add(image);
            }

        }
    }
    /**
     * Alignment keywords in a fixed order; the switch cases below depend on these positions, so
     * reordering the table changes the alignment.
     */
    private static final KeywordTable preserveAspectModes =
            new KeywordTable("xMidYMin", "xMidYMid", "xMidYMax", "xMaxYMin", "xMaxYMid", "xMaxYMax", "xMinYMid", "xMinYMax");
    /**
     * Builds a matrix that shrinks the bounds along one axis to the image's aspect ratio and
     * shifts the result by the alignment. A null or empty alignment yields identity, so the image
     * is stretched to the bounds. Example: a 200 by 100 image in bounds (10, 20, 400, 100) with
     * xMidYMid gives an x scale of 0.5 and a shift of (400 - 200) / 2 = 100. Corners at x 10 and
     * 410 therefore map to 110 and 310.
     */
    private static Matrix2 computeViewportTransform(float imageWidth, float imageHeight, RectangleF2 bounds, String alignment)
    {
        Matrix2 viewportMatrix = new Matrix2();
        float imageAspect = imageWidth / imageHeight;
        float boundsAspect = bounds.getWidth() / bounds.getHeight();
        if (StringUtils.isNullOrEmpty(alignment))
        {
            return viewportMatrix;
        }
        // Moved to the origin first so the scale shrinks the box around its own top-left corner;
        // the final translate moves it back.
        viewportMatrix.translate(-bounds.getX(), -bounds.getY(), InsertMode.Append);
        // Equal aspect ratios take the vertical branch, where both the scale and the shift work
        // out to identity.
        if (imageAspect < boundsAspect) // Fill horizontally
        {
            viewportMatrix.scale(imageAspect / boundsAspect, 1f, InsertMode.Append);
            // Only the xMid names (indices 0 to 2) center and the xMax names (3 to 5) move right.
            // The xMin names (6, 7) keep the left edge.
            switch (preserveAspectModes.indexOf(alignment))
            {
                case 0:
                case 1:
                case 2: // Center horizontally
                    viewportMatrix.translate((bounds.getWidth() - imageAspect * bounds.getHeight()) / 2f, 0f, InsertMode.Append);
                    break;
                case 3:
                case 4:
                case 5: // Right
                    viewportMatrix.translate(bounds.getWidth() - imageAspect * bounds.getHeight(), 0f, InsertMode.Append);
                    break;
                default:
                    break;
            }
        }
        else // Fill vertically
        {
            viewportMatrix.scale(1f, boundsAspect / imageAspect, InsertMode.Append);
            // The YMid names (1, 4, 6) center and the YMax names (2, 5, 7) move to the bottom. The
            // YMin names (0, 3) keep the top edge.
            switch (preserveAspectModes.indexOf(alignment))
            {
                case 1:
                case 4:
                case 6: // Center vertical
                    viewportMatrix.translate(0f, (bounds.getHeight() - bounds.getWidth() / imageAspect) / 2f, InsertMode.Append);
                    break;
                case 2:
                case 5:
                case 7: // Bottom
                    viewportMatrix.translate(0f, bounds.getHeight() - bounds.getWidth() / imageAspect, InsertMode.Append);
                    break;
                default:
                    break;
            }
        }
        viewportMatrix.translate(bounds.getX(), bounds.getY(), InsertMode.Append);
        return viewportMatrix;
    }

    /**
     * For a transform, a copy of the current matrix is saved before the node's matrix is
     * prepended. For an effect, any existing clip is copied onto the clip stack. FillStateTracker
     * then builds a region from the effect, which either becomes the clip or is merged into the
     * existing one by union.
     */
    private void beginState(Styled node)
    {
        if (ElementChecks.hasTransform(node))
        {
            Matrix2 newTransform = new Matrix2(graphics.getTransform());
            transformStack.push(newTransform);
            Matrix2 matrix = GeometryFactory.convertMatrix(node.getMatrix());
            graphics.multiplyTransform(matrix, InsertMode.Prepend);
        }
        if (ElementChecks.hasEffect(node))
        {
            if (graphics.getClip() != null)
            {
                clipStack.push(graphics.getClip().copy());
            }
            FillStateTracker tracker = new FillStateTracker();
            node.getEffect().accept(tracker);
            if (graphics.getClip() == null)
            {
                graphics.setClip(tracker.getClipState());
            }
            else
            {
                graphics.getClip().union(tracker.getClipState());
            }
        }
    }

    /**
     * Undoes beginState in reverse order, clip before transform. The clip is restored from the
     * stack when it holds anything and cleared otherwise. The transform pop depends on beginState
     * having pushed for the same node.
     */
    private void endState(Styled node)
    {
        if (ElementChecks.hasEffect(node))
        {
            if (clipStack.size() > 0)
            {
                graphics.setClip((ClipRegion) clipStack.pop());
            }
            else if (graphics.getClip() != null)
            {
                graphics.setClip((ClipRegion) null);
            }
        }
        if (ElementChecks.hasTransform(node))
        {
            graphics.setTransform((Matrix2) transformStack.pop());
        }
    }
}
