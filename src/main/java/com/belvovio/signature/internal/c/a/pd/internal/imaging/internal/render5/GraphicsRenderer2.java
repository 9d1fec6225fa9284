/*
 * Walks a content tree as a visitor and replays it onto a RecordingGraphics. Text is drawn as a
 * string and as an outlined glyph path, paths are collected in paintState and then filled and
 * stroked, and images are decoded and drawn onto three destination points. renderNode is the entry
 * point; transformPoint and computeScaleFactor wrap it with a transform that translates by (dx,
 * dy) and scales. saveState pushes the current transform and clip onto two stacks when an element
 * carries them, and restoreState pops them, so each begin visit must be matched by its end visit.
 * Brushes and images created while an update is open are kept in disposables and released later by
 * disposeTemporaries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.RectangleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.CropRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.ImageLayerBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformedElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ElementFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextMeasure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ObjectConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.measure.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fontcache.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.logging.Logger2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.GraphicsPath3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.FontStyle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ObjectRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ByteArrayRecord;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeUtils;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.shapes.TextShape2;

import java.util.ArrayList;
import java.util.List;

class GraphicsRenderer2 extends ContentVisitor {
    /**
     * One shared format object, created once, that is passed to drawString and to TextShape2 for
     * every text element.
     */
    private static final ByteArrayRecord stringFormat;

    static {
        stringFormat = new ByteArrayRecord();
    }

    /**
     * Collects figures, polylines and curves between visitPath and fillAndStrokePath; its current
     * path is the one that gets filled and stroked.
     */
    private final PathRecorder paintState = new PathRecorder();
    /**
     * Holds the transform copies that saveState pushes; restoreState pops them in reverse order.
     */
    private final ObjectStack transformStack = new ObjectStack();
    /**
     * Holds deep clones of the clip, or null when no clip was set, so restoreState can put back
     * the exact earlier clip.
     */
    private final ObjectStack clipStack = new ObjectStack();
    /**
     * Set by renderNode; every visit method draws to it, so no visit may run before renderNode has
     * set it.
     */
    private RecordingGraphics graphics;
    /**
     * A fresh scope is created for each renderNode call and is disposed when that call ends, even
     * on failure.
     */
    private ImageLayerBlock stateScope;
    /**
     * Brushes and images whose disposal was put off because the graphics was inside a begin-update
     * call; disposeTemporaries empties it.
     */
    private final List<Disposable> disposables = new ArrayList<Disposable>();

    /**
     * Copies the linear part of the current transform, converts its offset to device units, then
     * translates by (dx, dy), also converted. With an identity transform, page unit 3 and scale 1,
     * dx=5 and dy=7 give a pure translation by (5, 7).
     */
    private static ClipPath computeTransform(RecordingGraphics recordingGraphics, float dx, float dy) {
        ClipPath matrix = recordingGraphics.getTransform();
        PointF2 origin = toDeviceUnits(new PointF2(matrix.getM31(), matrix.getM32()), recordingGraphics);
        float[] arr = matrix.getElements();
        ClipPath result = new ClipPath(arr[0], arr[1], arr[2], arr[3], origin.getX(), origin.getY());
        PointF2 delta = toDeviceUnits(new PointF2(dx, dy), recordingGraphics);
        result.translate(delta.getX(), delta.getY(), 0);
        return result;
    }

    // Converts a point from the graphics' page unit and applies its page scale.
    private static PointF2 toDeviceUnits(PointF2 point, RecordingGraphics recordingGraphics) {
        // Units 1, 2, 4, 5 and 6 overwrite the passed point before the scale is applied, so
        // callers pass a fresh point. Units 0 and 3 leave values as they are; with page unit 2 at
        // 96 DPI, x=192 becomes 2, and a page scale of 1.5 then gives 3.
        switch (recordingGraphics.getPageUnit()) {
            case 0:
            case 3: {
                break;
            }
            case 1: {
                // Unit 1 divides by 100 only when both DPI values are at least 300; for example,
                // 250 becomes 2.5. At 96 DPI it instead becomes 250/96, about 2.604.
                if (recordingGraphics.getDpiX() >= 300.0f && recordingGraphics.getDpiY() >= 300.0f) {
                    point.setX((float) FloatMath.divide(point.getX(), 100.0));
                    point.setY((float) FloatMath.divide(point.getY(), 100.0));
                    break;
                }
                point.setX((float) FloatMath.divide(point.getX(), recordingGraphics.getDpiX()));
                point.setY((float) FloatMath.divide(point.getY(), recordingGraphics.getDpiY()));
                break;
            }
            case 2: {
                point.setX((float) FloatMath.divide(point.getX(), recordingGraphics.getDpiX()));
                point.setY((float) FloatMath.divide(point.getY(), recordingGraphics.getDpiY()));
                break;
            }
            case 4: {
                point.setX((float) FloatMath.fromInches(point.getX()));
                point.setY((float) FloatMath.fromInches(point.getY()));
                break;
            }
            case 5: {
                point.setX((float) FloatMath.divide(point.getX(), 300.0));
                point.setY((float) FloatMath.divide(point.getY(), 300.0));
                break;
            }
            case 6: {
                point.setX((float) FloatMath.fromMillimeters(point.getX()));
                point.setY((float) FloatMath.fromMillimeters(point.getY()));
                break;
            }
            // Any unit code outside 0 to 6 is rejected here.
            default: {
                throw new InvalidOperationException("Unknown graphics unit.");
            }
        }
        return new PointF2(point.getX() * recordingGraphics.getPageScale(), point.getY() * recordingGraphics.getPageScale());
    }

    /**
     * Inverts toDeviceUnits by dividing by the converted value of (1, 1), which holds because each
     * axis is converted by one factor. With unit 5 and scale 2, that factor is 1/150, so 3 becomes
     * 450.
     */
    private static PointF2 toPageUnits(PointF2 point, RecordingGraphics recordingGraphics) {
        PointF2 factor = toDeviceUnits(new PointF2(1.0f, 1.0f), recordingGraphics);
        return new PointF2(point.getX() / factor.getX(), point.getY() / factor.getY());
    }

    /**
     * Checks both arguments, then renders with page unit 3 and scale 1. The caller's unit and
     * scale are saved first and set back after the walk.
     */
    public void renderNode(ContentNode node, RecordingGraphics recordingGraphics) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }
        if (recordingGraphics == null) {
            throw new ArgumentNullException("graphics");
        }
        int pageUnit = recordingGraphics.getPageUnit();
        recordingGraphics.setPageUnit(3);
        float pageScale = recordingGraphics.getPageScale();
        recordingGraphics.setPageScale(1.0f);
        this.graphics = recordingGraphics;
        // A missing transform is replaced by a new ClipPath so that saveState and computeTransform
        // can read its elements.
        if (this.graphics.getTransform() == null) {
            this.graphics.setTransform(new ClipPath());
        }
        this.stateScope = new ImageLayerBlock();
        try {
            // The font cache is released before fonts are loaded and again after the walk, so each
            // render gets its own loaded set.
            FontCache.releaseInstance();
            try {
                FontCache.getInstance().loadFonts(true);
                // An invisible root draws nothing, but the cleanup below still runs.
                if (node.isVisible()) {
                    node.accept(this);
                }
            } finally {
                // An open update is ended and reopened before disposeTemporaries, so the brushes
                // and images deferred during the walk are released only after that update is
                // closed.
                if (recordingGraphics.isInBeginUpdateCall()) {
                    recordingGraphics.endUpdate();
                    recordingGraphics.beginUpdate();
                }
                this.disposeTemporaries();
                FontCache.releaseInstance();
            }
        } finally {
            this.stateScope.dispose();
        }
        recordingGraphics.setPageScale(pageScale);
        recordingGraphics.setPageUnit(pageUnit);
    }

    /**
     * Disposes each deferred object in the order it was added, then empties the list, so a second
     * call does nothing.
     */
    private void disposeTemporaries() {
        for (Disposable disposable : this.disposables) {
            disposable.dispose();
        }
        this.disposables.clear();
    }

    /**
     * Renders the node inside its own update, using the transform from computeTransform scaled by
     * factor, then restores the caller's transform. It returns point converted to page units and
     * multiplied by factor; with unit 3 and scale 1, point (10, 4) and factor 2 give (20, 8).
     * factor must be positive.
     */
    public SizeF2 transformPoint(ContentNode node, SizeF2 point, RecordingGraphics recordingGraphics, float dx, float dy, float factor) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (recordingGraphics == null) {
            throw new ArgumentNullException("graphics");
        }
        if (factor <= 0.0f) {
            throw new ArgumentOutOfRangeException("scale");
        }
        // An update that was already open is closed here, its temporaries are released, and it is
        // reopened in the finally block, so the caller's update state is kept.
        boolean inBeginUpdateCall = recordingGraphics.isInBeginUpdateCall();
        if (inBeginUpdateCall) {
            recordingGraphics.endUpdate();
            this.disposeTemporaries();
        }
        recordingGraphics.beginUpdate();
        try {
            if (recordingGraphics.getTransform() == null) {
                recordingGraphics.setTransform(new ClipPath());
            }
            ClipPath matrix = GraphicsRenderer2.computeTransform(recordingGraphics, dx, dy);
            matrix.scale(factor, factor, 0);
            ClipPath matrix2 = recordingGraphics.getTransform();
            recordingGraphics.setTransform(matrix);
            this.renderNode(node, recordingGraphics);
            recordingGraphics.setTransform(matrix2);
            // renderNode has already put back the caller's page unit and scale, so this conversion
            // uses them and not unit 3.
            PointF2 point2 = GraphicsRenderer2.toPageUnits(point.toPointF(), recordingGraphics);
            return new SizeF2(point2.getX() * factor, point2.getY() * factor);
        } finally {
            recordingGraphics.endUpdate();
            this.disposeTemporaries();
            if (inBeginUpdateCall) {
                recordingGraphics.beginUpdate();
            }
        }
    }

    /**
     * Converts the target size (f1, f2) to device units and divides it by point's size to get one
     * scale per axis. The render is stretched by both, but only the smaller one is returned. A
     * target of (200, 100) at unit 3 and scale 1, with a point size of (50, 50), gives x=4 and y=2
     * and returns 2. Unlike transformPoint, this method opens no update of its own.
     */
    public float computeScaleFactor(ContentNode node, SizeF2 point, RecordingGraphics recordingGraphics, float dx, float dy, float f1, float f2) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (recordingGraphics == null) {
            throw new ArgumentNullException("graphics");
        }
        if (f1 <= 0.0f) {
            throw new ArgumentOutOfRangeException("width");
        }
        if (f2 <= 0.0f) {
            throw new ArgumentOutOfRangeException("height");
        }
        if (recordingGraphics.getTransform() == null) {
            recordingGraphics.setTransform(new ClipPath());
        }
        ClipPath matrix = GraphicsRenderer2.computeTransform(recordingGraphics, dx, dy);
        PointF2 point2 = GraphicsRenderer2.toDeviceUnits(new PointF2(f1, f2), recordingGraphics);
        float x = point2.getX() / point.getWidth();
        float y = point2.getY() / point.getHeight();
        float result = MathUtils.min(x, y);
        matrix.scale(x, y, 0);
        ClipPath matrix2 = recordingGraphics.getTransform();
        recordingGraphics.setTransform(matrix);
        this.renderNode(node, recordingGraphics);
        recordingGraphics.setTransform(matrix2);
        return result;
    }

    @Override
    public void visitText(ContainerElement textElement) {
        // Fonts smaller than 0.1 skip the whole element, including saveState, so no state is
        // pushed and none is popped.
        if (textElement.getFont().getSize() < 0.1f) {
            return;
        }
        // Paired with restoreState at the end of this method; both check the same element flags.
        this.saveState(textElement);
        PointF2 point = new PointF2(textElement.getX(), textElement.getY());
        // Flag bit 1 enables the fill pass. A foreground of kind 0 is read as a ColorValue and is
        // skipped when its color is Color2.NONE.
        if ((textElement.getFlags() & 1) == 1 && textElement.getForeground() != null
                && (textElement.getForeground().getKind() != 0
                        || !Color2.isSame(((ColorValue) textElement.getForeground()).getColor(), Color2.NONE))) {
            Annotation2 brush = BrushFactory.createBrush(textElement.getForeground());
            float size = textElement.getFont().getSize();
            try {
                Font2 font = new Font2(textElement.getFont().getFamily(), size, GeometryConverter.toFontStyle(textElement.getFont().getStyleFlags()), 2);
                // Shift the origin left by a fraction of the font size.
                point.setX(point.getX() - size * 0.168f);
                // drawString gets a clone, but the shift stays on point. So when the fill pass
                // runs, the outline below also starts from the shifted x; a size of 10 moves x=100
                // to 98.32.
                this.graphics.drawString(textElement.getText(), font, brush, point.Clone(), GraphicsRenderer2.stringFormat);
                // Arguments 0 to 6 fill placeholders {0} to {6}, so input and output font details
                // stay side by side.
                Logger2.debug(StringUtils.format("DrawString, text=\"{0}\", input font=\"{1}\", input fontstyle=\"{3}\", input italic={5}, output font=\"{2}\", output fontstyle=\"{4}\", output italic={6}", new Object[]{textElement.getText(), textElement.getFont().getFamily(), font.getName(), TypeUtils.fromValue(FontStyle2.class, textElement.getFont().getStyleFlags()), FontStyle2.toString(FontStyle2.class, font.getStyle()), textElement.getFont().isItalic(), font.getItalic()}));
            } finally {
                // The brush is disposed here only when no update is open; otherwise it is deferred
                // to disposables.
                if (!this.graphics.isInBeginUpdateCall()) {
                    brush.dispose();
                } else {
                    this.disposables.add(brush);
                }
            }
        }
        // Flag bit 2 enables the outline pass, which needs text, an outline and an outline brush.
        if ((textElement.getFlags() & 2) == 2 && textElement.getText() != null && textElement.getOutline() != null && textElement.getOutline().getBrush() != null) {
            if (textElement.getOutline().getBrush().getKind() != 0
                    || !Color2.isSame(((ColorValue) textElement.getOutline().getBrush()).getColor(), Color2.NONE)) {
                // Outline widths at or below 1.0E-4 draw nothing.
                if (textElement.getOutlineWidth() > 1.0E-4f) {
                    GraphicsPath3 geometry = new GraphicsPath3();
                    Font2 font2 = new Font2(textElement.getFont().getFamily(), textElement.getFont().getSize(), GeometryConverter.toFontStyle(textElement.getFont().getStyleFlags()), 2);
                    GraphicsPath2 path = new GraphicsPath2();
                    // The layout rectangle starts at the possibly shifted point and is sized by
                    // the element's font measurement of the text.
                    TextMeasure size2 = textElement.getFont().measureString(textElement.getText());
                    SizeF2 size3 = new SizeF2(size2.getWidth(), size2.getHeight());
                    path.addShape(new TextShape2(textElement.getText(), new RectangleF2(point, size3), font2, GraphicsRenderer2.stringFormat));
                    geometry.addFigure(path);
                    Pen2 pen = ObjectConverter.convert(textElement.getOutline());
                    this.graphics.drawPath(pen, geometry);
                }
            }
        }
        this.restoreState(textElement);
    }

    @Override
    public void visitGroup(CanvasElement canvasElement) {
        this.saveState(canvasElement);
    }

    @Override
    public void visitGroupEnd(CanvasElement canvasElement) {
        this.restoreState(canvasElement);
    }

    @Override
    public void visitPath(PathElement polygon) {
        // Starts a path that the figure, polyline and curve visits add to, until fillAndStrokePath
        // ends it and pops the state.
        this.saveState(polygon);
        this.paintState.beginPath(polygon);
    }

    @Override
    public void fillAndStrokePath(PathElement polygon) {
        // The path must be ended before getCurrentPath is read. The fill is drawn before the
        // stroke, so the stroke lies on top.
        this.paintState.endPath(polygon);
        if (polygon.getFill() != null) {
            Annotation2 brush = BrushFactory.createBrush(polygon.getFill());
            try {
                this.graphics.fillPath(brush, this.paintState.getCurrentPath());
            } finally {
                // A brush is disposed at once only when no update is open; otherwise it waits in
                // disposables.
                if (brush != null) {
                    if (!this.graphics.isInBeginUpdateCall()) {
                        brush.dispose();
                    } else {
                        this.disposables.add(brush);
                    }
                }
            }
        }
        if (polygon.getStroke() != null) {
            Pen2 pen = ObjectConverter.convert(polygon.getStroke());
            this.graphics.drawPath(pen, this.paintState.getCurrentPath());
        }
        this.restoreState(polygon);
    }

    @Override
    public void visitFillStyle(BlankElement blankElement) {
        // Figure begin and end calls must come between visitPath and fillAndStrokePath to add to
        // the current path.
        this.paintState.beginFigure(blankElement);
    }

    @Override
    public void visitFillStyleEnd(BlankElement blankElement) {
        this.paintState.endFigure(blankElement);
    }

    @Override
    public void visitStrokeStyle(PathNode linePath) {
        this.paintState.addPolyline(linePath);
    }

    @Override
    public void visitStyle(BezierSegment2 bezierCurve) {
        this.paintState.addCurve(bezierCurve);
    }

    @Override
    public void visitImage(ColorSpaceConverter imageElement) {
        // Any RuntimeException from the first draw leads to one retry with the image from
        // ColorSpaceConverter.toRgb; an exception from the retry propagates.
        try {
            this.drawRasterImage(imageElement);
        } catch (RuntimeException exception) {
            // Retry with the converted image when drawing the original fails.
            this.drawRasterImage(ColorSpaceConverter.toRgb(imageElement));
        }
    }

    /**
     * Decodes the element bytes and maps the source rectangle onto three destination corners:
     * upper left, upper right and lower left. A destination of (10, 20, 100, 50) gives (10, 20),
     * (110, 20) and (10, 70).
     */
    private void drawRasterImage(ColorSpaceConverter imageElement) {
        DecodeOptions decodeOptions = new DecodeOptions();
        decodeOptions.setAutoDispose(true);
        Image2 image = Image2.load(new MemoryStream2(imageElement.getData()), 0L, decodeOptions);
        try {
            CropRect cropRect = imageElement.getCropRect();
            ObjectRecord attributes = new ObjectRecord();
            // A color key, when present, sets the low-to-high color range on the draw attributes.
            if (imageElement.getColorKey() != null) {
                attributes.setColorKey(ObjectConverter.convert(imageElement.getColorKey().getLow()), ObjectConverter.convert(imageElement.getColorKey().getHigh()));
            }
            int unit = 2;
            RectangleF2 imageRectangle = RectangleF2.to_RectangleF(image.getBounds());
            RectangleF2 destRect = ObjectConverter.convert(imageElement.getRect());
            PointF2[] array = new PointF2[3];
            array[0] = destRect.getLocation();
            array[1] = new PointF2(destRect.getX() + destRect.getWidth(), destRect.getY());
            array[2] = new PointF2(destRect.getX(), destRect.getY() + destRect.getHeight());
            PointF2[] dstPoints = array;
            // The source is the whole image unless the crop rect is non-empty; in that case it is
            // the crop rect transformed against the image bounds.
            if (!CropRect.isEmpty(cropRect)) {
                imageRectangle = ObjectConverter.convert(cropRect.transform(RectangleHelper.toRectangle(imageRectangle)));
            }
            this.graphics.drawImage(image, dstPoints, imageRectangle, unit, attributes);
        } finally {
            // The image is closed at once only outside an update; otherwise it is deferred like
            // the brushes.
            if (!this.graphics.isInBeginUpdateCall()) {
                image.close();
            } else {
                this.disposables.add(image);
            }
        }
    }

    /**
     * Runs the transform step before the clip step, so the clip path is mapped through a transform
     * that already includes the element's own matrix. The saved transform is a new ClipPath built
     * from its elements, so multiplyTransform cannot change the pushed copy.
     */
    private void saveState(TransformedElement transformedElement) {
        if (ElementFlags.hasTransform(transformedElement)) {
            ClipPath currentTransform = this.graphics.getTransform();
            ClipPath cpy = new ClipPath(currentTransform.getM11(), currentTransform.getM12(), currentTransform.getM21(), currentTransform.getM22(), currentTransform.getM31(), currentTransform.getM32());
            this.transformStack.push(cpy);
            ClipPath m = ObjectConverter.convert(transformedElement.getMatrix());
            this.graphics.multiplyTransform(m, 0);
        }
        if (ElementFlags.hasClip(transformedElement)) {
            Region2 currentClip = this.graphics.getClip();
            // A null clip is pushed as null so that restoreState puts back "no clip" rather than
            // an empty region.
            this.clipStack.push(currentClip == null ? null : currentClip.deepClone());
            PathAccumulator visitor = new PathAccumulator();
            transformedElement.getClipContent().visit(visitor);
            if (visitor.getAccumulated() != null && this.graphics.getTransform() != null) {
                visitor.getAccumulated().transform(this.graphics.getTransform());
            }
            // With no clip set, the element's clip becomes the clip; otherwise the current clip is
            // narrowed to its intersection with it.
            if (this.graphics.getClip() == null) {
                this.graphics.setClip(visitor.getAccumulated());
            } else {
                this.graphics.getClip().intersect(visitor.getAccumulated());
            }
        }
    }

    /**
     * Pops the clip before the transform, the reverse of saveState. Because it checks the same
     * flags, an element's flags must not change between its save and its restore.
     */
    private void restoreState(TransformedElement transformedElement) {
        if (ElementFlags.hasClip(transformedElement)) {
            this.graphics.setClip((Region2) this.clipStack.pop());
        }
        if (ElementFlags.hasTransform(transformedElement)) {
            this.graphics.setTransform((ClipPath) this.transformStack.pop());
        }
    }
}
