/*
 * Walks a content tree as a visitor and draws each element into a GraphicsContext: text runs are
 * filled and optionally outlined, paths are collected by a PathBuilder and then filled and stroked
 * with styles inherited from enclosing paths, and images are either drawn through a color filter
 * or combined with the canvas bitmap pixel by pixel. renderNode is the entry point; getNodeSize
 * and fitNodeScale first install a transform translated and scaled from the caller's page unit.
 * Begin and end callbacks must arrive in matched pairs, because saveState and restoreState push
 * and pop transforms and clips on two stacks, and beginPath and endPath push and pop the style
 * chain.
 */
package com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render;

import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.paint.Brush2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.paint.Color2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.paint.ColorValue;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.paint.Pen2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.crop.CropRect;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.raster.FontFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.NativeBridge;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.raster.PenConverter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.raster.ScratchBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.elements.ElementFlags;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.elements.GlyphsElement;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.elements.ImageElement;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.elements.PathElement;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.elements.PathFigure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformedElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.bitmap.ClipShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.bitmap.NativeBrush;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.bitmap.NativePen;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RasterImageLoader;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.numerics.FloatMath;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.attributes.ColorMatrixFilter;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.setup.GraphicsSetup;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Holds per-walk state (graphics, scratch buffer, stacks, style chain), so one instance serves one
 * traversal at a time.
 */
public class NodeRenderer extends ContentVisitor {
    /**
     * Target of composeBitmap; while it is null, images whose raster operation routes them there
     * are silently skipped.
     */
    private Bitmap2 canvas;
    /**
     * Shared by every text draw; the static block adds flag 2048, and right-to-left text works on
     * a deep clone so this instance stays unchanged.
     */
    private static final TextOptions defaultPaint;
    private GraphicsContext graphics;
    /**
     * Created fresh by each renderNode call and disposed when the walk ends; FontFactory.create
     * uses it for every font.
     */
    private ScratchBuffer scratchContext;
    private final PathBuilder pathBuilder = new PathBuilder();
    /**
     * Holds copies of transforms replaced by saveState, popped by restoreState in last-in,
     * first-out order.
     */
    private final ObjectStack savedMatrix = new ObjectStack();
    private final ObjectStack savedClip = new ObjectStack();
    /**
     * Top of a linked chain of inherited stroke and fill; null outside any path.
     */
    private StyleState styles;

    public void setCanvas(Bitmap2 canvas) {
        this.canvas = canvas;
    }

    /**
     * Keeps the linear part (elements 0 to 3) of the current transform but converts its offset
     * from page units into device units, then translates by (x, y), which is converted the same
     * way. With page unit 3 and page scale 1 both conversions leave values unchanged.
     */
    private static Matrix2 createTransform(GraphicsContext graphics, float x, float y) {
        Matrix2 current = graphics.getTransform();
        PointF2 offset = convertUnits(new PointF2(current.getOffsetX(), current.getOffsetY()), graphics);
        float[] elements = current.getElements();
        Matrix2 result = new Matrix2(elements[0], elements[1], elements[2], elements[3], offset.getX(), offset.getY());
        PointF2 origin = convertUnits(new PointF2(x, y), graphics);
        result.translate(origin.getX(), origin.getY(), 0);
        return result;
    }

    // Converts a point from the page unit of the graphics into device units, applying the page scale.
    private static PointF2 convertUnits(PointF2 point, GraphicsContext graphics) {
        // Units 0 and 3 leave the values as they are; unit 1 scales by a fixed 100 when both DPIs
        // are at least 300 and by the real DPI otherwise; unit 2 always uses the real DPI; unit 5
        // a fixed 300; units 4 and 6 use the inch and millimeter converters; any other unit
        // throws.
        switch(graphics.getPageUnit()) {
            case 0:
            case 3:
                break;
            case 1:
                if (graphics.getDpiX() >= 300.0F && graphics.getDpiY() >= 300.0F) {
                    point.setX((float)FloatMath.scaleByDpi(point.getX(), 100.0D));
                    point.setY((float)FloatMath.scaleByDpi(point.getY(), 100.0D));
                    break;
                }

                point.setX((float)FloatMath.scaleByDpi(point.getX(), graphics.getDpiX()));
                point.setY((float)FloatMath.scaleByDpi(point.getY(), graphics.getDpiY()));
                break;
            case 2:
                point.setX((float)FloatMath.scaleByDpi(point.getX(), graphics.getDpiX()));
                point.setY((float)FloatMath.scaleByDpi(point.getY(), graphics.getDpiY()));
                break;
            case 4:
                point.setX((float)FloatMath.fromInches(point.getX()));
                point.setY((float)FloatMath.fromInches(point.getY()));
                break;
            case 5:
                point.setX((float)FloatMath.scaleByDpi(point.getX(), 300.0D));
                point.setY((float)FloatMath.scaleByDpi(point.getY(), 300.0D));
                break;
            case 6:
                point.setX((float)FloatMath.fromMillimeters(point.getX()));
                point.setY((float)FloatMath.fromMillimeters(point.getY()));
                break;
            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        // Page scale is applied after the unit conversion, so with unit 3 and page scale 2 the
        // point (10, 5) becomes (20, 10).
        return new PointF2(point.getX() * graphics.getPageScale(), point.getY() * graphics.getPageScale());
    }

    /**
     * Inverts convertUnits by dividing by the image of (1, 1), which works because each axis is
     * converted by a plain factor; with unit 3 and scale 2 the point (20, 10) returns to (10, 5).
     */
    private static PointF2 convertUnitsInverse(PointF2 point, GraphicsContext graphics) {
        PointF2 unit = convertUnits(new PointF2(1.0F, 1.0F), graphics);
        return new PointF2(point.getX() / unit.getX(), point.getY() / unit.getY());
    }

    public void renderNode(ContentNode node, GraphicsContext graphics) {
        if (node == null) {
            throw new ArgumentNullException("node");
        } else if (graphics == null) {
            throw new ArgumentNullException("graphics");
        } else {
            // The caller's unit and scale are saved, and unit 3 with scale 1 is forced, so
            // coordinates seen during the walk are used by the graphics without further unit
            // conversion.
            int pageUnit = graphics.getPageUnit();
            graphics.setPageUnit(3);
            float pageScale = graphics.getPageScale();
            graphics.setPageScale(1.0F);
            this.graphics = graphics;
            // A new buffer per call keeps font resources of one walk apart from the next; it is
            // disposed even when the walk throws.
            this.scratchContext = new ScratchBuffer();

            try {
                node.accept(this);
            } finally {
                this.scratchContext.dispose();
            }

            // Puts the caller's scale and unit back, in reverse order of setting them.
            graphics.setPageScale(pageScale);
            graphics.setPageUnit(pageUnit);
        }
    }

    /**
     * Renders the node at (x, y) with a uniform scale and returns size converted back into the
     * caller's page unit and multiplied by scale. Because renderNode restores the caller's unit
     * before it returns, convertUnitsInverse sees that unit. With unit 3, page scale 1, size 100
     * by 50 and scale 0.5, the result is 50 by 25.
     */
    public SizeF2 getNodeSize(ContentNode node, SizeF2 size, GraphicsContext graphics, float x, float y, float scale) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        } else if (graphics == null) {
            throw new ArgumentNullException("graphics");
        } else if (scale <= 0.0F) {
            throw new ArgumentOutOfRangeException("scale");
        } else {
            Matrix2 transform = createTransform(graphics, x, y);
            transform.scale(scale, scale, 0);
            Matrix2 previous = graphics.getTransform();
            // The previous transform is put back after rendering so the caller's graphics keep
            // their original mapping.
            graphics.setTransform(transform);
            this.renderNode(node, graphics);
            graphics.setTransform(previous);
            PointF2 converted = convertUnitsInverse(size.toPoint(), graphics);
            return new SizeF2(converted.getX() * scale, converted.getY() * scale);
        }
    }

    /**
     * Picks the largest uniform scale at which size fits inside the width by height box converted
     * to device units, renders the node with it at (x, y) and returns it. With a box of 200 by 100
     * and size 100 by 100 the ratios are 2 and 1, so the scale is 1 and the aspect ratio is kept.
     */
    public float fitNodeScale(ContentNode node, SizeF2 size, GraphicsContext graphics, float x, float y, float width, float height) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        } else if (graphics == null) {
            throw new ArgumentNullException("graphics");
        } else if (width <= 0.0F) {
            throw new ArgumentOutOfRangeException("width");
        } else if (height <= 0.0F) {
            throw new ArgumentOutOfRangeException("height");
        } else {
            Matrix2 transform = createTransform(graphics, x, y);
            PointF2 area = convertUnits(new PointF2(width, height), graphics);
            float scale = MathUtils.min(area.getX() / size.getWidth(), area.getY() / size.getHeight());
            transform.scale(scale, scale, 0);
            Matrix2 previous = graphics.getTransform();
            graphics.setTransform(transform);
            this.renderNode(node, graphics);
            graphics.setTransform(previous);
            return scale;
        }
    }

    @Override
    public void visitGlyphs(GlyphsElement glyphs) {
        // Fonts smaller than 0.1 are skipped before saveState, so no matching restoreState is
        // needed on this early return.
        if (glyphs.getFont().getSize() < 0.1F) {
            return;
        }

        this.saveState(glyphs);
        GraphicsSetup.reset(this.graphics);
        PointF2 origin = new PointF2(glyphs.getOriginX(), glyphs.getOriginY());
        FontInstance font;
        // Fill is drawn only when present and either not of kind 0 or, for kind 0 (read as a
        // ColorValue), not equal to Color2.NONE.
        if (glyphs.getFill() != null && (glyphs.getFill().getKind() != 0 || !Color2.isSameAs(((ColorValue)glyphs.getFill()).getValue(), Color2.NONE))) {
            NativeBrush brush = NativeBridge.toNative(glyphs.getFill());

            try {
                font = FontFactory.create(glyphs.getFont(), this.scratchContext);

                try {
                    TextOptions options = defaultPaint;
                    // Right-to-left sets flag bit 1 and maps alignment a to |a - 2|, so 0 and 2
                    // swap while 1 stays 1.
                    if (glyphs.isRightToLeft()) {
                        options = (TextOptions)defaultPaint.deepClone();
                        options.setFlags(options.getFlags() | 1);
                        options.setAlignment(Math.abs(options.getAlignment() - 2));
                    }

                    this.graphics.drawText(glyphs.getText(), font, brush, origin, options);
                } finally {
                    font.dispose();
                }
            } finally {
                if (brush != null) {
                    brush.dispose();
                }

            }
        }

        // The outline uses the same visibility test on the stroke's brush; the text is turned into
        // a ShapePath and drawn with a pen built against the current transform.
        if (glyphs.getStroke() != null && glyphs.getStroke().getBrush() != null && (glyphs.getStroke().getBrush().getKind() != 0 || !Color2.isSameAs(((ColorValue)glyphs.getStroke().getBrush()).getValue(), Color2.NONE))) {
            ShapePath outline = new ShapePath();
            font = FontFactory.create(glyphs.getFont(), this.scratchContext);

            try {
                outline.addString(glyphs.getText(), font.getFamily(), font.getStyle(), glyphs.getFont().getSize(), origin, defaultPaint);
            } finally {
                // The font is only needed while addString builds the outline, so it is released
                // before the pen is created.
                font.dispose();
            }

            NativePen pen = PenConverter.convert(glyphs.getStroke(), this.graphics.getTransform());

            try {
                this.graphics.drawPath(pen, outline);
            } finally {
                pen.dispose();
            }
        }

        // Pairs with the saveState above, undoing the element's clip and transform.
        this.restoreState(glyphs);
    }

    @Override
    public void beginGroup(CanvasElement element) {
        this.saveState(element);
    }

    @Override
    public void endGroup(CanvasElement element) {
        this.restoreState(element);
    }

    @Override
    public void beginPath(PathElement path) {
        this.pathBuilder.beginPath(path);
        this.saveState(path);
        if (this.styles != null) {
            NodeRenderer.StyleState state = new NodeRenderer.StyleState();
            state.setStroke(path.getStroke() == null ? this.styles.getStroke() : path.getStroke());
            state.setFill(path.getFill() == null ? this.styles.getFill() : path.getFill());
            state.setParent(this.styles);
            this.styles = state;
        } else {
            this.styles = new NodeRenderer.StyleState();
            this.styles.setParent((NodeRenderer.StyleState)null);
            this.styles.setFill(path.getFill());
            this.styles.setStroke(path.getStroke());
        }

    }

    @Override
    public void endPath(PathElement path) {
        this.pathBuilder.endPath(path);
        Pen2 stroke = this.styles.getStroke();
        Brush2 fill = this.styles.getFill();
        if (fill != null) {
            NativeBrush brush = NativeBridge.toNative(fill);

            try {
                this.graphics.fillPath(brush, this.pathBuilder.getPath());
            } finally {
                brush.dispose();
            }
        }

        if (stroke != null) {
            NativePen pen = PenConverter.convert(stroke, this.graphics.getTransform());

            try {
                this.graphics.drawPath(pen, this.pathBuilder.getPath());
            } catch (OutOfMemoryError e) {
            } finally {
                pen.dispose();
            }
        }

        // Undoes saveState and pops the style chain; after the outermost path it becomes null
        // again.
        this.restoreState(path);
        this.styles = this.styles.getParent();
    }

    @Override
    public void beginFigure(PathFigure figure) {
        this.pathBuilder.beginFigure(figure);
    }

    @Override
    public void endFigure(PathFigure figure) {
        this.pathBuilder.endFigure(figure);
    }

    @Override
    public void addSegment(PathNode segment) {
        this.pathBuilder.addSegment(segment);
    }

    @Override
    public void addBezier(BezierSegment2 segment) {
        this.pathBuilder.addBezier(segment);
    }

    @Override
    public void visitImage(ImageElement image) {
        try {
            this.drawImage(image);
        } catch (Throwable e) {
            ImageElement fallback = ImageElement.createFallback(image);
            this.drawImage(fallback);
        }

    }

    /**
     * Decodes the element's data and draws it into bounds, either through drawImageWithFilter or,
     * for three raster operation codes, through composeBitmap.
     */
    private void drawImage(ImageElement element) {
        CropRect crop = element.getCropRect();
        RectangleF2 bounds = element.getBounds();
        MemoryStream2 stream = new MemoryStream2(element.getData());

        RasterImage2 image;
        try {
            // When loadImage fails the stream is rewound and RasterImageLoader reads it again,
            // unscaled if a crop applies, otherwise resized to the device rectangle of bounds.
            image = RasterImage2.loadImage(stream);
        } catch (Exception e) {
            stream.setPosition(0L);
            if (!CropRect.isEmpty(crop)) {
                image = RasterImageLoader.loadRaster(stream);
            } else {
                image = RasterImageLoader.loadRasterResized(stream, this.toDeviceRect(bounds));
            }
        } finally {
            // The stream is closed whichever loader ran and whether or not decoding succeeded.
            stream.close();
        }

        try {
            // The one-element array is an out parameter through which getBounds reports the unit
            // of the returned rectangle, starting as 2.
            int[] unit = new int[]{2};
            RectangleF2 source = image.getBounds(unit);
            int sourceUnit = unit[0];
            // Raster operations other than the three codes handled by composeBitmap go through the
            // color-filtered draw.
            if (element.getRasterOp() != 15597702 && element.getRasterOp() != 8913094 && element.getRasterOp() != 6684742) {
                ColorMatrixFilter filter = new ColorMatrixFilter();

                try {
                    // A color key sets the filter's range from its low and high values.
                    if (element.getColorKey() != null) {
                        filter.setRange(element.getColorKey().getLow().getValue(), element.getColorKey().getHigh().getValue());
                    }

                    // Three points (top-left, top-right and bottom-left of bounds) define the
                    // destination parallelogram for drawImageWithFilter.
                    PointF2[] corners = new PointF2[]{bounds.getLocation(), new PointF2(bounds.getX() + bounds.getWidth(), bounds.getY()), new PointF2(bounds.getX(), bounds.getY() + bounds.getHeight())};
                    if (!CropRect.isEmpty(crop)) {
                        source = crop.apply(source);
                    }

                    this.graphics.drawImageWithFilter(image, corners, source, sourceUnit, filter);
                } finally {
                    filter.dispose();
                }
            } else {
                this.composeBitmap(image, crop, this.toDeviceRect(bounds), element.getRasterOp());
            }
        } finally {
            // The decoded image is owned here and disposed on every path.
            image.dispose();
        }

    }

    // Combines the image with the canvas pixel by pixel using the given raster operation.
    private void composeBitmap(RasterImage2 image, CropRect crop, RectangleF2 bounds, int rasterOp) {
        // Without a canvas there is nothing to combine with, so nothing is drawn.
        if (this.canvas != null) {
            // Negative extents from a flipping transform are normalized: x 50 with width -20
            // becomes x 30 with width 20.
            if (bounds.getWidth() < 0.0F) {
                bounds.setX(bounds.getX() + bounds.getWidth());
                bounds.setWidth(-bounds.getWidth());
            }

            if (bounds.getHeight() < 0.0F) {
                bounds.setY(bounds.getY() + bounds.getHeight());
                bounds.setHeight(-bounds.getHeight());
            }

            // The nested tests stop only when the rectangle lies wholly past the right or bottom
            // edge or wholly before the left or top edge of the canvas.
            if (!(bounds.getX() > this.canvas.getWidth())) {
                if (!(bounds.getY() > this.canvas.getHeight())) {
                    if (!(bounds.getRight() < 0.0F)) {
                        if (!(bounds.getBottom() < 0.0F)) {
                            RasterImage2 original = image;
                            // The image is redrawn into a Bitmap2 of exactly the target size when
                            // its size differs or it is not a Bitmap2, so pixels map one to one;
                            // original is kept so only that redrawn copy is disposed here.
                            if (image.getWidth() != TypeHelper.toInt(bounds.getWidth()) || image.getHeight() != TypeHelper.toInt(bounds.getHeight()) || !TypeHelper.isInstance(image, Bitmap2.class)) {
                                image = createBitmap(image, crop, TypeHelper.toInt(bounds.getWidth()), TypeHelper.toInt(bounds.getHeight()));
                            }

                            Bitmap2 source = (Bitmap2)image;
                            Bitmap2 target = this.canvas;
                            // A negative origin is clipped: the target starts at 0 and the source
                            // skips the same distance, so x -5 gives targetX 0 and sourceX 5.
                            int targetX = TypeHelper.toInt(bounds.getX() >= 0.0F ? bounds.getX() : 0.0F);
                            int targetY = TypeHelper.toInt(bounds.getY() >= 0.0F ? bounds.getY() : 0.0F);
                            int sourceX = TypeHelper.toInt(bounds.getX() > 0.0F ? 0.0F : MathUtils.abs(bounds.getX()));
                            int sourceY = TypeHelper.toInt(bounds.getY() > 0.0F ? 0.0F : MathUtils.abs(bounds.getY()));
                            // The intersection with the canvas bounds limits the rows and columns
                            // copied.
                            RectangleF2 area = RectangleF2.intersect(target.getBounds(new int[]{2}), bounds);
                            int rows = TypeHelper.toInt(area.getHeight());
                            int columns = TypeHelper.toInt(area.getWidth());
                            boolean usedSourceCopy = false;

                            for(int row = 0; row < rows; ++row) {
                                for(int column = 0; column < columns; ++column) {
                                    ArgbColor sourceColor = source.getPixel(sourceX, sourceY);
                                    ArgbColor targetColor = target.getPixel(targetX, targetY);
                                    // Where the canvas pixel is fully transparent, the source
                                    // color is written with alpha forced to 255 and the raster
                                    // operation is not applied; the flag triggers the warning
                                    // below.
                                    if ((targetColor.getAlpha() & 255) == 0) {
                                        sourceColor = ArgbColor.fromArgb(255, sourceColor.getRed() & 255, sourceColor.getGreen() & 255, sourceColor.getBlue() & 255);
                                        usedSourceCopy = true;
                                    } else {
                                        // Otherwise the packed ARGB values are combined bitwise by
                                        // AND, XOR or OR, alpha bits included.
                                        switch(rasterOp) {
                                            case 8913094:
                                                sourceColor = ArgbColor.fromArgb(sourceColor.toArgb() & targetColor.toArgb());
                                                break;
                                            case 6684742:
                                                sourceColor = ArgbColor.fromArgb(sourceColor.toArgb() ^ targetColor.toArgb());
                                                break;
                                            case 15597702:
                                                sourceColor = ArgbColor.fromArgb(sourceColor.toArgb() | targetColor.toArgb());
                                        }
                                    }

                                    target.setPixel(targetX, targetY, sourceColor);
                                    ++targetX;
                                    ++sourceX;
                                }

                                // Moves both x positions back to the start of the row before
                                // stepping down one line.
                                targetX -= columns;
                                sourceX -= columns;
                                ++targetY;
                                ++sourceY;
                            }

                            if (image != original) {
                                image.dispose();
                            }

                            if (usedSourceCopy) {
                                Logger2.warn("In places where there is a transparent background. srcCopy method was used.");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws image, cropped first when a crop is given, scaled into a new width by height bitmap
     * with the same resolution. The returned bitmap belongs to the caller, and composeBitmap
     * disposes it after use.
     */
    private static Bitmap2 createBitmap(RasterImage2 image, CropRect crop, int width, int height) {
        Rectangle2 destination = new Rectangle2(0, 0, width, height);
        Bitmap2 bitmap = new Bitmap2(width, height);
        bitmap.setResolution(image.getHorizontalResolution(), image.getVerticalResolution());
        GraphicsContext context = GraphicsContext.create(bitmap);

        try {
            context.setCompositingMode(1);
            context.setCompositingQuality(2);
            context.setInterpolationMode(7);
            context.setSmoothingMode(2);
            context.setPixelOffsetMode(2);
            ColorMatrixFilter filter = new ColorMatrixFilter();

            try {
                filter.setMode(3);
                RectangleF2 source = new RectangleF2(0.0F, 0.0F, image.getWidth(), image.getHeight());
                if (!CropRect.isEmpty(crop)) {
                    source = crop.apply(source);
                }

                // The whole source region is stretched onto the destination rectangle from (0, 0)
                // to (width, height).
                context.drawRasterRegion(image, destination, source.getX(), source.getY(), source.getWidth(), source.getHeight(), 2, filter);
            } finally {
                filter.dispose();
            }
        } finally {
            // The drawing context is released even when drawing fails; the bitmap itself remains
            // valid.
            context.dispose();
        }

        return bitmap;
    }

    /**
     * Maps the top-left and bottom-right corners through the current transform and rounds them.
     * With a scale of 2, the rectangle (1, 1, 3, 2) maps to corners (2, 2) and (8, 6) and becomes
     * (2, 2, 6, 4); a flipping transform yields a negative width or height.
     */
    private RectangleF2 toDeviceRect(RectangleF2 rect) {
        PointF2[] points = new PointF2[]{rect.getLocation(), new PointF2(rect.getRight(), rect.getBottom())};
        this.graphics.getTransform().transformPoints(points);
        float left = (float)FloatMath.round(points[0].getX());
        float top = (float)FloatMath.round(points[0].getY());
        float right = (float)FloatMath.round(points[1].getX());
        float bottom = (float)FloatMath.round(points[1].getY());
        return new RectangleF2(left, top, right - left, bottom - top);
    }

    private void saveState(TransformedElement element) {
        Matrix2 current = this.graphics.getTransform();
        // The current transform is pushed only when the element has one, so restoreState must see
        // the same flags to pop the same number of entries.
        if (ElementFlags.hasTransform(element)) {
            this.savedMatrix.push(current.copy());
            Matrix2 transform = TransformParser.parse(element.getTransformData());

            try {
                // The parsed matrix is combined with the current transform using order 0 and
                // disposed right after, since only the combined transform is kept.
                this.graphics.multiplyTransform(transform, 0);
            } finally {
                transform.dispose();
            }
        }

        if (ElementFlags.hasClip(element)) {
            // The current clip shape is pushed, then the clip is replaced by the path that a
            // ContentRecorder collects from the element's content, with mode 1.
            this.savedClip.push(this.graphics.getClip().getShape());
            ContentRecorder recorder = new ContentRecorder();
            element.getContent().accept(recorder);
            this.graphics.setClip(recorder.getClipPath(), 1);
        }

    }

    /**
     * Pops in the reverse order of saveState: clip first, then transform.
     */
    private void restoreState(TransformedElement element) {
        if (ElementFlags.hasClip(element)) {
            this.graphics.setClipShape((ClipShape)this.savedClip.pop());
        }

        if (ElementFlags.hasTransform(element)) {
            this.graphics.setTransform((Matrix2)this.savedMatrix.pop());
        }

    }

    static {
        // Builds the shared text options once, adding flag 2048 to the defaults.
        defaultPaint = new TextOptions(TextOptions.defaultFlags());
        defaultPaint.setFlags(defaultPaint.getFlags() | 2048);
    }

    /**
     * A node of the inherited style chain; each path's node points to the one of the enclosing
     * path, and endPath returns to it.
     */
    private static class StyleState {
        private Pen2 stroke;
        private Brush2 fill;
        private NodeRenderer.StyleState parent;

        public final Pen2 getStroke() {
            return this.stroke;
        }

        public final void setStroke(Pen2 stroke) {
            this.stroke = stroke;
        }

        public final Brush2 getFill() {
            return this.fill;
        }

        public final void setFill(Brush2 fill) {
            this.fill = fill;
        }

        public final NodeRenderer.StyleState getParent() {
            return this.parent;
        }

        public final void setParent(NodeRenderer.StyleState parent) {
            this.parent = parent;
        }
    }
}
