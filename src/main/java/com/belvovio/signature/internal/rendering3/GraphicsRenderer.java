/*
 * Draws a tree of Element2 nodes onto a Graphics by acting as the visitor that the nodes call back
 * into. drawNode sets a fixed page unit and scale, brackets the traversal in update calls and
 * font-cache scans, then restores the caller's settings. The visitor callbacks come in begin/end
 * pairs that save and restore the transform and clip on two stacks, while ShapeRenderer builds
 * path geometry between beginPath and fillAndStrokePath. Brushes and images made during drawing
 * are collected and disposed only after the whole tree is drawn. measureScaledNode and
 * fitNodeScale draw under a temporary offset-and-scale transform.
 */
package com.belvovio.signature.internal.rendering3;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.Graphics;
import com.belvovio.signature.internal.c.a.i.GraphicsPath;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.ImageAttributes;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.Pen;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.StringFormat;
import com.belvovio.signature.internal.c.a.i.brushes.TransformBrush;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.brushfactory.BrushFactory;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextStyle;
import com.belvovio.signature.internal.c.a.i.internal.fontcache.FontCache;
import com.belvovio.signature.internal.c.a.i.internal.fontstyles.FontStyleHelper;
import com.belvovio.signature.internal.c.a.i.internal.modifiers.Modifier2;
import com.belvovio.signature.internal.render.paths.ClipPath;
import com.belvovio.signature.internal.render.paths.ShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.stacks.StateStack;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRunHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Transformable;
import com.belvovio.signature.internal.c.a.i.internal.text2.Verification;
import com.belvovio.signature.internal.imaging.transform.ColorRange;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.shapes.TextShape;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.Iterator;

public class GraphicsRenderer extends Verification {
    /**
     * One StringFormat shared by all instances and used for both filled and stroked text.
     */
    private static final StringFormat stringFormat = new StringFormat();
    
    private final Graphics graphics;
    /**
     * Holds transforms saved by pushState for elements with shading; popState pops one for each
     * such element.
     */
    private final StateStack<Matrix> matrixStack;
    /**
     * Holds deep clones of clip regions that existed before an element with a decoration narrowed
     * them.
     */
    private final StateStack<Region> clipStack;
    /**
     * Accumulates figures, segments and beziers between beginPath and fillAndStrokePath.
     */
    private final ShapeRenderer geometry;
    /**
     * Brushes and images used by graphics calls are kept alive here until drawNode finishes, then
     * disposed together and cleared.
     */
    private final List<IDisposable> disposables;
    
    private static final String NULL_NODE_MESSAGE = "Specified node is null.";
    
    public GraphicsRenderer(final Graphics graphics) {
        if (graphics == null)
            throw new ArgumentNullException("Specified com.aspose.imaging.Graphics instance is null.");
        
        this.graphics = graphics;
        // A null transform is replaced with a new Matrix, because computeOffsetMatrix and
        // pushState read and copy the current transform.
        if (this.graphics.getTransform() == null)
            this.graphics.setTransform(new Matrix());
        
        this.matrixStack = new StateStack<Matrix>();
        this.clipStack = new StateStack<Region>();
        this.geometry = new ShapeRenderer();
        this.disposables = new List<IDisposable>();
    }
    
    /**
     * Renders specified node with current graphics instance.
     * @param node A node to draw.
     */
    public final void drawNode(Element2 node) {
        if (node == null) {
            throw new ArgumentNullException(NULL_NODE_MESSAGE);
        }
        
        // The caller's page unit and scale are saved here and restored at the end, so drawing
        // always runs with unit 2 and scale 1.
        final int pageUnit = this.graphics.getPageUnit();
        final float scale = this.graphics.getPageScale();
        this.graphics.setPageUnit(2);
        this.graphics.setPageScale(1.0f);

        // If the caller already began an update, it is not begun again here, and it is reopened
        // after the final endUpdate so the caller's state is kept.
        final boolean isUpdating = this.graphics.isInBeginUpdateCall();
        if (isUpdating == false) {
            this.graphics.beginUpdate();
        }

        Modifier2 modifier = new Modifier2();
        try {
            // The font cache is released before the scan and again in the finally block, so each
            // drawNode call gets a fresh scan and leaves no cached instance behind.
            FontCache.releaseInstance();
            try {
                FontCache.getInstance().scanFonts(true);
                if (node.isVisible()) {
                    node.accept(this);
                }
            }
            finally
            {
                // When still inside an update, it is ended and begun again, which flushes what the
                // traversal drew while keeping the update open for the endUpdate below.
                if (this.graphics.isInBeginUpdateCall()) {
                    this.graphics.endUpdate();
                    this.graphics.beginUpdate();
                }
                
                FontCache.releaseInstance();
            }
        } finally
        {
            modifier.dispose();
        }

        this.graphics.endUpdate();
        if (isUpdating) {
            this.graphics.beginUpdate();
        }
        
        // Disposal happens only after endUpdate, because the graphics may still use these brushes
        // and images until the update is flushed.
        Iterator iterator = this.disposables.iterator();
        try {
            while (iterator.hasNext()) {
                ((IDisposable) iterator.next()).dispose();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        this.disposables.clear();
        
        graphics.setPageScale(scale);
        graphics.setPageUnit(pageUnit);
    }
    
    /**
     * Calculates size of specified node in units of specified size.
     *
     * @param node The node.
     * @param drawingSize The drawing size.
     * @param offsetX Offset X.
     * @param offsetY Offset Y.
     * @param scale Calculation scale.
     * @return Size of node measured in units of size.
     */
    public final SizeF measureScaledNode(Element2 node, SizeF drawingSize,
                                                  float offsetX, float offsetY, float scale) {
        if (node == null) {
            throw new ArgumentNullException(NULL_NODE_MESSAGE);
        }
        // Zero or a negative scale is rejected; the result multiplies by scale, so such a scale
        // would give an empty or inverted size.
        if (scale <= 0.0) {
            throw new ArgumentOutOfRangeException("Specified scale is out of range.");
        }

        // The offset transform gets the node scale on top, and the caller's transform is put back
        // right after drawing.
        Matrix cm = computeOffsetMatrix(this.graphics, offsetX, offsetY);
        cm.scale(scale, scale, 0);
        Matrix om = this.graphics.getTransform();
        this.graphics.setTransform(cm);
        drawNode(node);
        this.graphics.setTransform(om);

        // drawingSize is divided by the size of one unit from toPixels, then multiplied by scale;
        // for example, with a unit of 2 and scale 0.5, a width of 100 gives 100 / 2 * 0.5 = 25.
        PointF point = toScaledPoint(drawingSize.toPointF(), this.graphics);
        return new SizeF(point.getX() * scale, point.getY() * scale);
    }
    
    /**
     * Fits the node into the rectangle.
     *
     * @param node The node.
     * @param drawingSize The drawing size.
     * @param offsetX Offset X.
     * @param offsetY Offset Y.
     * @param width Width of the bounds.
     * @param height Height of the bounds.
     * @return Scale factor applied to the node.
     */
    public final float fitNodeScale(Element2 node, SizeF drawingSize, float offsetX,
                                   float offsetY, float width, float height) {
        if (node == null) {
            throw new ArgumentNullException(NULL_NODE_MESSAGE);
        }
        if (width <= 0.0) {
            throw new ArgumentOutOfRangeException(StringFormatter.format("Specified width is out of range ({0}).", new Object[]{width}));
        }
        if (height <= 0.0) {
            throw new ArgumentOutOfRangeException(StringFormatter.format("Specified height is out of range ({0}).", new Object[]{height}));
        }

        Matrix cm = computeOffsetMatrix(this.graphics, offsetX, offsetY);
        // The smaller ratio keeps both sides inside the bounds; for example, bounds of 200x100
        // with a drawing of 400x100 give min(0.5, 1.0) = 0.5.
        float scale = MathUtils.min(width / drawingSize.getWidth(), height / drawingSize.getHeight());
        cm.scale(scale, scale, 0);
        Matrix om = this.graphics.getTransform();
        this.graphics.setTransform(cm);
        drawNode(node);
        this.graphics.setTransform(om);

        return scale;
    }
        
    @Override
    public void drawText(TextRun text) {
        // Fonts smaller than 0.1 are skipped without touching the state stacks.
        if (text.getFont().getSize() < 0.1f)
            return;

        pushState(text);

        PointF location = new PointF(text.getLeftX(), text.getTopY());

        // Bit 1 of the render mode: fill text
        if ((text.getRenderMode() & 1) == 1) {
            // Filling needs a transform brush that either is of a non-zero type or has a colour
            // other than Color2.Empty; otherwise nothing is filled.
            if ((text.getTransform() != null) && ((text.getTransform().getType() != 0) ||
                    (Color2.isNotEqual(((Brush3) text.getTransform()).getColor(), Color2.Empty)))) {
                Brush brush = createBrush(text.getTransform());
                Font systemFont = new Font(text.getFont().getFamily(), text.getFont().getSize(),
                        FontStyleHelper.keepFlags(text.getFont().getStyle()),
                        2);

                // The start point moves left by 0.168 of the font size; for example, a size-10
                // font starts 1.68 units to the left.
                location.setX(location.getX() - text.getFont().getSize() * 0.168F);

                graphics.drawString(text.getText(), systemFont, brush, location.Clone(),
                        stringFormat);

                // The brush is disposed only at the end of drawNode, not straight after
                // drawString.
                disposables.addItem(brush);
            }
        }

        // Bit 2 of the render mode: stroke text
        if ((text.getRenderMode() & 2) == 2) {
            // Stroking needs text, a layout, and a layout fill that is of a non-zero type or not
            // Color2.Empty, plus a stroke width above 0.0001.
            if ((text.getText() != null) && (text.getLayout() != null) && (text.getLayout().getFill() != null)
                    && ((text.getLayout().getFill().getType() != 0) || (Color2
                            .isNotEqual(((Brush3)text.getLayout().getFill()).getColor(), Color2.Empty)))) {
                if (text.getStrokeWidth() > 0.0001f) {
                    GraphicsPath path = new GraphicsPath();
                    Font systemFont = new Font(text.getFont().getFamily(), text.getFont().getSize(),
                            FontStyleHelper.keepFlags(text.getFont().getStyle()),
                            2);

                    Figure figure = new Figure();
                    SizeF2 measured = text.getFont().measure(text.getText());
                    SizeF size = new SizeF(measured.getWidth(), measured.getHeight());
                    TextShape textShape = new TextShape(text.getText(),
                            new RectangleF(location, size),
                            systemFont, stringFormat);
                    figure.addShape(textShape);
                    path.addFigure(figure);

                    Pen pen = DrawingHelper.toPen(text.getLayout());
                    graphics.drawPath(pen, path);
                }
            }
        }

        // Every call that passed the size check ends here, so this always matches the pushState
        // above.
        popState(text);
    }

    @Override
    public void beginSpan(DrawingContainer container) {
        pushState(container);
    }

    @Override
    public void endSpan(DrawingContainer container) {
        popState(container);
    }

    @Override
    public void beginPath(StyledPath path) {
        // Opens the state that fillAndStrokePath closes; each beginPath must be followed by
        // exactly one fillAndStrokePath for the same path, or the stacks get out of step.
        pushState(path);
        geometry.startPath(path);
    }

    @Override
    public void fillAndStrokePath(StyledPath path) {
        // The geometry must be finished before getPath is read for both fill and stroke; fill
        // comes first so the stroke is drawn on top of it.
        geometry.finishPath(path);

        if (path.getBrush() != null) {
            Brush brush = createBrush(path.getBrush());
            graphics.fillPath(brush, geometry.getPath());
            disposables.addItem(brush);
        }

        if (path.getPen() != null) {
            Pen pen = DrawingHelper.toPen(path.getPen());
            graphics.drawPath(pen, geometry.getPath());
        }

        // Restores the transform and clip that beginPath pushed for this path.
        popState(path);
    }

    @Override
    public void beginShape(PathFigure figure) {
        geometry.startShape(figure);
    }

    @Override
    public void endShape(PathFigure figure) {
        geometry.endShape(figure);
    }

    @Override
    public void applyHint(PolyLineSegment polyLine) {
        geometry.addSegment(polyLine);
    }

    @Override
    public void applyEffect(BezierData bezier) {
        geometry.addBezier(bezier);
    }

    @Override
    public void drawImage(Raster2 element) {
        try {
            drawBitmap(element);
        } 
        catch (RuntimeException exc) {
            // On any runtime failure the raster is drawn once more from a duplicate; a second
            // failure is not caught.
            drawBitmap(Raster2.duplicate(element));
        }
    }
    
    /**
     * Builds a matrix with the same scale and rotation parts as the current transform, but with
     * its translation and the extra offset both passed through toPixels, so both are in the same
     * units.
     */
    private static Matrix computeOffsetMatrix(Graphics graphics, float offsetX, float offsetY) {
        Matrix om = graphics.getTransform();
        PointF omOffset = toPixels(new PointF(om.getM31(), om.getM32()), graphics);
        float[] m = om.getElements();
        // getElements gives the six values in order, with the first four being the linear part
        // copied here.
        Matrix cm = new Matrix(m[0], m[1], m[2], m[3], omOffset.getX(), omOffset.getY());
        PointF pixelOffset = toPixels(new PointF(offsetX, offsetY), graphics);
        cm.translate(pixelOffset.getX(), pixelOffset.getY(), 0);
        return cm;
    }
    
    /**
     * Converts a point according to the page unit through UnitConverter, then multiplies it by the
     * page scale. The passed point is changed in place, so callers pass a fresh PointF. Units 0
     * and 3 keep the values as they are, and any unit outside 0 to 6 throws.
     */
    private static PointF toPixels(PointF point, Graphics graphics) {
        switch (graphics.getPageUnit())
        {
            case 0:
            case 3:
                break;
            case 1:
                // For unit 1, when both DPI values are at least 300, a fixed DPI of 100 is used
                // instead of the device DPI.
                if (graphics.getDpiX() >= 300.0 && graphics.getDpiY() >= 300.0)
                {
                    point.setX( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getX(), 100.0));
                    point.setY((float)UnitConverter.pixelsToPointsAtDpi((double) point.getY(), 100.0));
                }
                else
                {
                    point.setX( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getX(), (double) graphics.getDpiX()));
                    point.setY( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getY(), (double) graphics.getDpiY()));
                }
                break;
            case 2:
                point.setX( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getX(), (double) graphics.getDpiX()));
                point.setY( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getY(), (double) graphics.getDpiY()));
                break;
            case 4:
                point.setX( (float)UnitConverter.inchesToPoints((double) point.getX()));
                point.setY( (float)UnitConverter.inchesToPoints((double) point.getY()));
                break;
            case 5:
                point.setX( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getX(), 300.0));
                point.setY( (float)UnitConverter.pixelsToPointsAtDpi((double) point.getY(), 300.0));
                break;
            case 6:
                point.setX( (float)UnitConverter.mmToPoints((double) point.getX()));
                point.setY( (float)UnitConverter.mmToPoints((double) point.getY()));
                break;
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new PointF(
                point.getX() * graphics.getPageScale(),
                point.getY() * graphics.getPageScale());
    }
    
    private static PointF toScaledPoint(PointF point, Graphics graphics) {
        // Finds the size of one unit by converting (1, 1); dividing by it turns converted values
        // back into page units.
        PointF i = toPixels(new PointF(1, 1), graphics);
        return new PointF(point.getX() / i.getX(), point.getY() / i.getY());
    }
    
    /**
     * Pushes the transform first and the clip second; popState undoes them in reverse order.
     * Elements with neither shading nor decoration push nothing.
     */
    private void pushState(Transformable element) {
        // Transform
        if (TextRunHelper.hasShading(element)) {
            // The current transform is copied before it is multiplied, so the saved matrix stays
            // unchanged.
            Matrix m = new Matrix(graphics.getTransform());
            matrixStack.push(m);
            Matrix M = DrawingHelper.toMatrix(element.getShading());
            graphics.multiplyTransform(M, 0);
        }

        // Clip path
        if (TextRunHelper.hasDecoration(element)) {
            // The existing clip is deep-cloned before being narrowed, because intersect below
            // changes it in place.
            if (graphics.getClip() != null)
                clipStack.push(graphics.getClip().deepClone());

            ClipPath clip = new ClipPath();
            element.getDecoration().accept(clip);
            // Without an existing clip, the decoration's region becomes the clip directly, and
            // nothing is pushed for it.
            if (graphics.getClip() == null)
                graphics.setClip(clip.getClipRegion());
            else
                graphics.getClip().intersect(clip.getClipRegion());
        }
    }
    
    private void popState(Transformable element) {
        // Clip path
        if (TextRunHelper.hasDecoration(element)) {
            // An empty stack means there was no clip before this element, so the clip is cleared.
            if (clipStack.size() > 0)
            {
                graphics.setClip(clipStack.pop());
            }
            else                
            {
                graphics.setClip(null);
            }
        }

        // Transform
        if (TextRunHelper.hasShading(element)) {
            graphics.setTransform(matrixStack.pop());
        }
    }
    
    private void drawBitmap(Raster2 raster) {
        Stream blob = raster.getStream();
        // The stream is rewound because it may already have been read, for example by the first
        // attempt in drawImage.
        blob.setPosition(0);

        // The loaded image uses the same buffer settings and size hint as the target image.
        LoadOptions options = new LoadOptions();
        options.setAutoAdjusting(true);
        options.setBufferSettings(graphics.getImage().getBufferSettings());
        options.setBufferSizeHint(graphics.getImage().getBufferSizeHint());
        options.setCaching(true);

        Image image = Image.loadFromStreamWith(blob, options);
        CropMargins clip = raster.getTransform();
        ImageAttributes attributes = new ImageAttributes();
        ColorRange colorRange = raster.getBrush();
        // With a colour range, pixels whose colour lies between its low and high colours are keyed
        // out.
        if(colorRange != null){
            attributes.setColorKey(DrawingHelper.toColor(colorRange.getLow()), DrawingHelper.toColor(colorRange.getHigh()));
        }

        int sourceUnit = 2;
        RectangleF source = RectangleF.to_RectangleF(image.getBounds());
        RectangleF target = DrawingHelper.toRectangleF(raster.createSnapshot());
        // The three points are the target's upper-left, upper-right and lower-left corners, which
        // fix where and how large the image is drawn.
        PointF[] destination = new PointF[] {
                target.getLocation(),
                new PointF(target.getX() + target.getWidth(), target.getY()),
                new PointF(target.getX(), target.getY() + target.getHeight())
        };

        // Non-empty margins crop the source rectangle, and CloneTo writes the result into source
        // in place.
        if (!CropMargins.isEmpty(clip)) {
            DrawingHelper.toRectangleF(clip.cropRect(RectangleConverter.toInternalRectangleF(source))).CloneTo(source);
        }

        graphics.drawImage(image, destination, source, sourceUnit, attributes);

        // The image must stay alive until drawNode flushes the update, so it is disposed there and
        // not here.
        disposables.addItem(image);
    }
    
    private static Brush createBrush(Brush2 b) {
        Brush result = BrushFactory.createBrush(b);
        
        // Text styles carry their own transform, so the brush the factory returns is cast to
        // TransformBrush and given that transform.
        if (TypeHelper.canCastTo(b, TextStyle.class)) {
            ((TransformBrush)result).setTransform(DrawingHelper.toMatrix(((TextStyle)b).getTransform()));
        }
        
        return result;
    }
}
