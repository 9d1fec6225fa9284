/*
 * Walks a tree of drawing elements as a visitor and paints them on a Graphics. Text runs are
 * filled with drawString and/or stroked as outline paths, styled paths are built through
 * ShapeRenderer and then filled and stroked, and embedded rasters are decoded and drawn into their
 * placement rectangle. computeFitScale and measure build a base transform from the current
 * transform, a page offset and a scale, then call render, which resets the font cache, visits the
 * tree and releases resources. Per-node transforms and clips go onto two stacks in applyState and
 * come off in restoreState, so each visit must be matched by its end call. Brushes and images
 * created while the Graphics is inside an update are kept in disposables and released only after
 * that update ends.
 */
package com.belvovio.signature.internal.c.a.i.internal.render;

import com.belvovio.signature.internal.c.a.i.Brush;
import com.belvovio.signature.internal.c.a.i.Figure;
import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.FontStyle;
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
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.DrawingHelper;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.imaging.transform.CropMargins;
import com.belvovio.signature.internal.c.a.i.internal.fonts.FontCacheScope;
import com.belvovio.signature.internal.c.a.i.internal.fontcache.FontCache;
import com.belvovio.signature.internal.c.a.i.internal.nodes.DrawingElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRunHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.nodes.RenderVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.collections.ObjectStack;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.utils.RectangleConverter;
import com.belvovio.signature.internal.c.a.i.internal.brushfactory.BrushFactory;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.runtime.Debug2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.shapes.TextShape;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

import java.util.LinkedList;
import java.util.List;

class SvgNodeRenderer extends RenderVisitor {

    private static final StringFormat STRING_FORMAT = new StringFormat();
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * Saved transforms, one for each node whose applyState changed the transform; restoreState
     * pops them.
     */
    private final ObjectStack transformStack = new ObjectStack();
    /**
     * Saved clips are kept as deep clones because applyState intersects the live clip region in
     * place.
     */
    private final ObjectStack clipStack = new ObjectStack();
    private Graphics graphics;
    private FontCacheScope fontCache;
    /**
     * Brushes and images that were not disposed at once because the Graphics was inside an update;
     * disposeResources releases and clears them.
     */
    private final List<IDisposable> disposables = new LinkedList<IDisposable>();

    /**
     * Keeps the current transform's linear part, converts its translation into device units, then
     * translates by the page offset, also converted, so both offsets are in the same units.
     */
    private static Matrix createBaseMatrix(Graphics graphics, float pageX, float pageY) {
        Matrix currentTransform = graphics.getTransform();
        PointF translation = toDeviceUnits(new PointF(currentTransform.getM31(), currentTransform.getM32()), graphics);
        float[] matrixElements = currentTransform.getElements();

        Matrix result = new Matrix(matrixElements[0], matrixElements[1], matrixElements[2], matrixElements[3], translation.getX(), translation.getY());

        translation = toDeviceUnits(new PointF(pageX, pageY), graphics);
        result.translate(translation.getX(), translation.getY(), 0);

        return result;
    }

    /**
     * Units 0 and 3 pass through unchanged; 4 is read as inches, 6 as millimetres, 5 as pixels at
     * 300 dpi and 2 as pixels at the Graphics DPI. Unit 1 uses the Graphics DPI unless both DPIs
     * are at least 300, in which case it uses 100 dpi. The result is then multiplied by the page
     * scale. The argument is modified in place, which is why every caller passes a fresh PointF.
     */
    private static PointF toDeviceUnits(PointF point, Graphics gr) {
        switch (gr.getPageUnit()) {
            case 0:
            case 3:
                break;

            case 4:
                point.setX((float) UnitConverter.inchesToPoints(point.getX()));
                point.setY((float) UnitConverter.inchesToPoints(point.getY()));
                break;

            case 5:
                point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), 300f));
                point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), 300f));
                break;

            case 6:
                point.setX((float) UnitConverter.mmToPoints(point.getX()));
                point.setY((float) UnitConverter.mmToPoints(point.getY()));
                break;

            case 1:
                if (gr.getDpiX() < 300 || gr.getDpiY() < 300) {
                    point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), gr.getDpiX()));
                    point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), gr.getDpiY()));
                } else {
                    point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), 100f));
                    point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), 100f));
                }
                break;

            case 2:
                point.setX((float) UnitConverter.pixelsToPointsAtDpi(point.getX(), gr.getDpiX()));
                point.setY((float) UnitConverter.pixelsToPointsAtDpi(point.getY(), gr.getDpiY()));
                break;

            default:
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new PointF(point.getX() * gr.getPageScale(), point.getY() * gr.getPageScale());
    }

    /**
     * Inverts the conversion by dividing by the converted size of one unit. Example: with unit 3
     * and page scale 2, (1, 1) converts to (2, 2), so (10, 6) becomes (5, 3).
     */
    private static PointF toPageUnits(PointF point, Graphics gr) {
        PointF initialPoint = toDeviceUnits(new PointF(1, 1), gr);
        return new PointF(point.getX() / initialPoint.getX(), point.getY() / initialPoint.getY());
    }

    /**
     * Forces the page scale to 1 before drawing, so a caller that needs its previous scale must
     * restore it afterwards, as computeFitScale does. An invisible root draws nothing, but fonts
     * are still rescanned and resources still released.
     */
    public void render(Element2 node, Graphics graphics) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }
        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }
        graphics.setPageScale(1);
        this.graphics = graphics;
        if (this.graphics.getTransform() == null) {
            this.graphics.setTransform(new Matrix());
        }

        fontCache = new FontCacheScope();
        try {
            // The global font cache is released before forcing a fresh scan, and released again in
            // finally, so each render scans fonts anew.
            FontCache.releaseInstance();
            try {
                FontCache.getInstance().scanFonts(true);
                if (node.isVisible()) {
                    node.accept(this);
                }
            }
            finally {
                // Ending and reopening an open update finishes the drawing queued in it before
                // disposeResources releases the brushes and images deferred while it was open, and
                // still leaves the caller inside an update.
                if (graphics.isInBeginUpdateCall()) {
                    graphics.endUpdate();
                    graphics.beginUpdate();
                }

                disposeResources();

                FontCache.releaseInstance();
            }
        }
        finally {
            // The local font scope is disposed last, after the global cache has been released.
            fontCache.dispose();
        }
    }

    private void disposeResources() {
        for (IDisposable disp : disposables) {
            disp.dispose();
        }
        disposables.clear();
    }

    /**
     * Renders the node under the base transform scaled uniformly by scale, and returns imageSize
     * converted to page units and multiplied by scale. An update already open on entry is ended
     * and its deferred resources released; this call then runs in its own update, and on exit that
     * outer update is reopened.
     */
    public SizeF measure(Element2 node, SizeF imageSize, Graphics graphics, float pageX, float pageY, float scale) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }
        if (scale <= 0F) {
            throw new ArgumentOutOfRangeException("scale");
        }

        final boolean isInBeginUpdate = graphics.isInBeginUpdateCall();
        if (isInBeginUpdate) {
            graphics.endUpdate();
            disposeResources();
        }
        graphics.beginUpdate();
        try {
            if (graphics.getTransform() == null) {
                graphics.setTransform(new Matrix());
            }

            Matrix baseMatrix = createBaseMatrix(graphics, pageX, pageY);
            baseMatrix.scale(scale, scale, 0);
            Matrix savedOriginMatrix = graphics.getTransform();
            graphics.setTransform(baseMatrix);
            render(node, graphics);
            graphics.setTransform(savedOriginMatrix);
            // render left the page scale at 1, so the conversion divides only by the unit factor.
            final PointF sizeF = toPageUnits(imageSize.toPointF(), graphics);
            return new SizeF(sizeF.getX() * scale, sizeF.getY() * scale);
        }
        finally {
            graphics.endUpdate();
            disposeResources();

            if (isInBeginUpdate) {
                graphics.beginUpdate();
            }
        }
    }

    /**
     * Page unit 3 passes through toDeviceUnits unconverted, so the box and the x, y offset are
     * taken as given, times the current page scale. Each axis gets its own factor and both go into
     * the matrix, so the drawing fills the box even if that changes its proportions; only the
     * smaller factor is returned. Example: a 200 by 100 box, a 400 by 100 image and page scale 1
     * give factors 0.5 and 1, and 0.5 is returned.
     */
    public float computeFitScale(Element2 node, SizeF imageSize, Graphics graphics, float x, float y, float width, float height) {
        if (node == null) {
            throw new ArgumentNullException("aps");
        }
        if (graphics == null) {
            throw new ArgumentNullException("graphics");
        }
        if (width <= 0F) {
            throw new ArgumentOutOfRangeException("width");
        }
        if (height <= 0F) {
            throw new ArgumentOutOfRangeException("height");
        }

        // Remember our state.
        final int origPageUnit = graphics.getPageUnit();
        graphics.setPageUnit(3);
        if (graphics.getTransform() == null) {
            graphics.setTransform(new Matrix());
        }

        // Built after the unit switch, so the offset is also taken without unit conversion.
        Matrix mat = createBaseMatrix(graphics, x, y);

        final float origPageScale = graphics.getPageScale();

        final PointF newSize = toDeviceUnits(new PointF(width, height), graphics);

        final float scaleX = newSize.getX() / imageSize.getWidth();
        final float scaleY = newSize.getY() / imageSize.getHeight();
        final float scale = MathUtils.min(scaleX, scaleY);

        // Apply the scaling to the base matrix.
        mat.scale(scaleX, scaleY, 0);

        Matrix savedOriginMatrix = graphics.getTransform();
        graphics.setTransform(mat);
        render(node, graphics);
        graphics.setTransform(savedOriginMatrix);

        // Restore the state.
        graphics.setPageScale(origPageScale);
        // The page scale has to be put back because render forced it to 1.
        graphics.setPageUnit(origPageUnit);

        return scale;
    }

    @Override
    public void visitTextRun(TextRun textRun) {
        // Bit 1 of the render mode fills the text with drawString and bit 2 strokes it as an
        // outline path; both, either or neither may run. Fonts smaller than 0.1 return before
        // applyState, so no restoreState is owed for them.
        final TextFont font = textRun.getFont();
        if (font.getSize() < 0.1f) {
            return;
        }

        applyState(textRun);

        PointF drawPoint = new PointF(textRun.getLeftX(), textRun.getTopY());

        final float epsilon = 0.0001f;

        if ((textRun.getRenderMode() & 1) == 1) {
            // A brush counts only when its type is non-zero or, for type 0, when its colour read
            // as a Brush3 is not Color2.Empty.
            if (textRun.getBrush() != null && (textRun.getBrush().getBrushType() != 0
                    || Color2.isNotEqual(((Brush3) textRun.getBrush()).getColor(), Color2.Empty))) {
                // Brush may be Empty.

                final Brush br = BrushFactory.createBrush(textRun.getBrush());

                final float fontSize = font.getSize();

                try {

                    final Font gdiFont = new Font(
                            font.getFamilyName(),
                            fontSize,
                            GeometryConverter.keepFlags(font.getStyle()),
                            2);

                    // Shift the text origin left by a fraction of the font size.
                    final float offset = fontSize * 0.168f;
                    // Example: a font size of 20 moves the origin 3.36 to the left. drawPoint
                    // keeps this shift, so a stroke drawn below for the same run starts at the
                    // shifted point, while a stroke-only run starts at the unshifted one.
                    drawPoint.setX(drawPoint.getX() - offset);

                    graphics.drawString(textRun.getText(), gdiFont, br, drawPoint, STRING_FORMAT);

                    Debug2.writeLineText(
                            StringFormatter.format("DrawString, text=\"{0}\", input font=\"{1}\", input fontstyle=\"{3}\", input italic={5}, output font=\"{2}\", output fontstyle=\"{4}\", output italic={6}",
                                    new Object[]{
                                            textRun.getText(),
                                            font.getFamilyName(),
                                            gdiFont.getName(),
                                            EnumExtensions.toString(FontStyle.class, font.getStyle()),
                                            FontStyle.toString(FontStyle.class, gdiFont.getStyle()),
                                            Boolean.valueOf(font.isItalic()),
                                            Boolean.valueOf(gdiFont.getItalic())}));
                }
                finally {
                    // Inside an update the brush is added to disposables instead, and
                    // disposeResources releases it after the update ends.
                    if (!graphics.isInBeginUpdateCall()) {
                        br.dispose();
                    } else {
                        disposables.add(br);
                    }
                }
            }
        }
        Pen2 pen = textRun.getStrokePen();
        // A stroke needs text, a pen whose brush passes the same test as the fill, and a stroke
        // width above 0.0001.
        if ((textRun.getRenderMode() & 2) == 2
                && textRun.getText() != null
                && pen != null
                && pen.getBrush() != null
                && (pen.getBrush().getBrushType() != 0
                || Color2.isNotEqual(((Brush3) pen.getBrush()).getColor(), Color2.Empty))
                && textRun.getStrokeWidth() > epsilon) {

            GraphicsPath path = new GraphicsPath();
            Font gdiFont = new Font(
                    font.getFamilyName(),
                    font.getSize(),
                    GeometryConverter.keepFlags(font.getStyle()),
                    2);

            final Figure textFigure = new Figure();
            // The outline is laid out in a rectangle at drawPoint sized by font.measureString, as
            // a single text figure in the path.
            final SizeF2 sizeNet = font.measureString(textRun.getText());
            final SizeF size = new SizeF(sizeNet.getWidth(), sizeNet.getHeight());
            textFigure.addShape(new TextShape(textRun.getText(), new RectangleF(drawPoint, size), gdiFont, STRING_FORMAT));
            path.addFigure(textFigure);

            Pen penObj = DrawingHelper.toPen(pen);

            graphics.drawPath(penObj, path);
        }

        // Undoes what applyState did for this run at the start of the method.
        restoreState(textRun);
    }

    @Override
    public void visitContainer(DrawingContainer container) {
        // The container's transform and clip stay in effect for all its children until
        // endContainer restores them.
        applyState(container);
    }

    @Override
    public void endContainer(DrawingContainer container) {
        restoreState(container);
    }

    @Override
    public void visitPath(StyledPath path) {
        applyState(path);
        // The path geometry is collected in shapeRenderer by the figure and segment visits between
        // this call and endPath.
        shapeRenderer.beginPath(path);
    }

    @Override
    public void endPath(StyledPath path) {
        // Fill comes before stroke, so the outline is drawn over the fill; the fill brush follows
        // the same dispose-or-defer rule as text brushes.
        shapeRenderer.endPath(path);

        if (path.getBrush() != null) {
            final Brush b = BrushFactory.createBrush(path.getBrush());
            try {
                graphics.fillPath(b, shapeRenderer.getPath());
            }
            finally {
                if (b != null) {
                    if (!graphics.isInBeginUpdateCall()) {
                        b.dispose();
                    } else {
                        disposables.add(b);
                    }
                }
            }
        }
        if (path.getPen() != null) {
            Pen pen = DrawingHelper.toPen(path.getPen());
            graphics.drawPath(pen, shapeRenderer.getPath());
        }

        restoreState(path);
    }

    @Override
    public void visitFigure(PathFigure figure) {
        shapeRenderer.beginFigure(figure);
    }

    @Override
    public void endFigure(PathFigure figure) {
        shapeRenderer.endFigure(figure);
    }

    @Override
    public void visitPolyLine(PolyLineSegment segment) {
        shapeRenderer.addPolyLine(segment);
    }

    @Override
    public void visitBezier(BezierData segment) {
        shapeRenderer.addBezier(segment);
    }

    @Override
    public void visitRaster(Raster2 raster) {
        // If drawing throws a RuntimeException, the raster is drawn once more from
        // Raster2.duplicate; a second failure propagates to the caller.
        try {
            drawRaster(raster);
        } catch (RuntimeException ex) {
            drawRaster(Raster2.duplicate(raster));
        }
    }

    private void drawRaster(Raster2 raster) {

        final LoadOptions options = new LoadOptions();
        options.a(true);

        final Stream contentStream = raster.getStream();
        // The stream is rewound so decoding starts at its beginning even if it was read before, as
        // on the retry path.
        contentStream.setPosition(0);

        Image image = Image.c(contentStream, options);
        try {
            final CropMargins margins = raster.getCropMargins();
            final ImageAttributes ia = new ImageAttributes();
            if (raster.getColorKey() != null) {
                ia.setColorKey(DrawingHelper.toColor(raster.getColorKey().getLowColor()), DrawingHelper.toColor(raster.getColorKey().getHighColor()));
            }
            final int gunit = 2;
            // Starts as the whole decoded image; crop margins, when present, narrow it below.
            RectangleF sourceRect = RectangleF.to_RectangleF(image.getBounds());

            final RectangleF size = DrawingHelper.toRectangleF(raster.createSnapshot());
            // Maps the placement rectangle so that it takes the image's aspect ratio and
            // alignment.
            final Matrix sizeMat = computeViewBoxMatrix(image.getWidth(), image.getHeight(), size, raster.getAspectRatio());

            // The top-left, top-right and bottom-left corners of the placement rectangle; once
            // transformed they give the parallelogram that sourceRect is drawn onto.
            PointF[] corners = new PointF[]{
                    size.getLocation(),
                    new PointF(size.getX() + size.getWidth(), size.getY()),
                    new PointF(size.getX(), size.getY() + size.getHeight())
            };
            sizeMat.transformPoints(corners);

            if (!CropMargins.isEmpty(margins)) {
                // Map margins into the source rectangle.
                sourceRect = DrawingHelper.toRectangleF(margins.cropFloatRect(RectangleConverter.toInternalRectangleF(sourceRect)));
            }
            graphics.drawImage(image, corners, sourceRect, gunit, ia);
        }
        finally {
            // Inside an update the image is deferred to disposables, like brushes.
            if (!graphics.isInBeginUpdateCall()) {
                image.close();
            } else {
                disposables.add(image);
            }
        }
    }

    /**
     * Indexes 0 to 2 are the xMid values, 3 to 5 the xMax values and 6 to 7 xMin with a middle or
     * maximum y. Values not listed match no case in either switch in computeViewBoxMatrix, so they
     * add no alignment shift.
     */
    private static final StringIndexMap ASPECT_RATIO_ALIGNMENTS = new StringIndexMap(
            "xMidYMin",
            "xMidYMid",
            "xMidYMax",
            "xMaxYMin",
            "xMaxYMid",
            "xMaxYMax",
            "xMinYMid",
            "xMinYMax"
    );

    /**
     * Squeezes the view box along one axis to the image's aspect ratio, then shifts it by the
     * alignment. A view box that is relatively wider is narrowed in x and aligned by its x part;
     * otherwise it is shortened in y and aligned by its y part. Translating to the view-box origin
     * first and back last makes the transform act about that origin. An empty ratio returns the
     * identity. Example: for a 100 by 50 image (ratio 2), a view box 0,0,300,100 (ratio 3) and
     * xMidYMid, x is scaled by 2/3 and shifted by (300 - 2·100)/2 = 50, centring a 200-wide area.
     */
    private static Matrix computeViewBoxMatrix(float w, float h, RectangleF viewBox, String ratio) {
        Matrix mat = new Matrix();

        final float imgRatio = w / h;
        final float vbRatio = viewBox.getWidth() / viewBox.getHeight();

        if (StringFormatter.isNullOrEmpty(ratio)) {
            return mat;
        }

        mat.translate(-viewBox.getX(), -viewBox.getY(), 1);

        if (imgRatio < vbRatio) {
            mat.scale(imgRatio / vbRatio, 1.0f, 1);
            switch (ASPECT_RATIO_ALIGNMENTS.indexOf(ratio)) {
                case 0:
                case 1:
                case 2:
                    mat.translate((viewBox.getWidth() - imgRatio * viewBox.getHeight()) / 2, 0.0f, 1);
                    break;
                case 3:
                case 4:
                case 5:
                    mat.translate(viewBox.getWidth() - imgRatio * viewBox.getHeight(), 0, 1);
                    break;
            }
        } else { // imgRatio >= vbRatio
            mat.scale(1.0f, vbRatio / imgRatio, 1);
            // Cases 1, 4 and 6 are the YMid values and centre vertically; 2, 5 and 7 are the YMax
            // values and align to the bottom; YMin values add no shift.
            switch (ASPECT_RATIO_ALIGNMENTS.indexOf(ratio)) {
                case 1:
                case 4:
                case 6:
                    mat.translate(0, (viewBox.getHeight() - viewBox.getWidth() / imgRatio) / 2, 1);
                    break;
                case 2:
                case 5:
                case 7:
                    mat.translate(0.0f, viewBox.getHeight() - viewBox.getWidth() / imgRatio, 1);
                    break;
            }
        }

        mat.translate(viewBox.getX(), viewBox.getY(), 1);

        return mat;
    }

    /**
     * When TextRunHelper.hasShading holds, saves a copy of the transform and multiplies in the
     * node's matrix. When hasDecoration holds, saves a deep clone of any existing clip and
     * intersects the live clip with the node's clip region, or sets that region if there was no
     * clip.
     */
    private void applyState(DrawingElement node) {
        if (TextRunHelper.hasShading(node)) {
            final Matrix matrix = new Matrix(graphics.getTransform());
            transformStack.push(matrix);

            final Matrix matrix2 = DrawingHelper.toMatrix(node.getMatrix());
            graphics.multiplyTransform(matrix2, 0);
        }

        if (TextRunHelper.hasDecoration(node)) {
            if (graphics.getClip() != null) {
                clipStack.push(graphics.getClip().deepClone());
            }

            final ClipPath clipPath = new ClipPath();
            node.getClip().accept(clipPath);

            if (graphics.getClip() == null) {
                graphics.setClip(clipPath.getClipRegion());
            } else {
                graphics.getClip().intersect(clipPath.getClipRegion());
            }
        }
    }

    /**
     * Reverses applyState in the opposite order, clip first and then transform. An empty clip
     * stack means this node found no clip, so the clip is cleared; nesting still works because an
     * inner node only pushes a clip it found in place.
     */
    private void restoreState(DrawingElement node) {
        if (TextRunHelper.hasDecoration(node)) {
            if (clipStack.size() > 0) {
                graphics.setClip((Region) clipStack.pop());
            } else {
                if (graphics.getClip() != null) {
                    graphics.setClip(null);
                }
            }
        }

        if (TextRunHelper.hasShading(node)) {
            graphics.setTransform((Matrix) transformStack.pop());
        }
    }
}
