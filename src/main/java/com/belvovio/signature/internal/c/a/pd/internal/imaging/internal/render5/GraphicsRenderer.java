/*
 * Visits a content tree and draws it into a GraphicsContext, with measure and computeScale
 * wrapping render in a temporary matrix built from offsets and a scale. render points the visitor
 * callbacks at one target, which draw text, fill and stroke paths, and draw embedded raster
 * images. Path geometry builds up in a shared state tracker between renderPath and finishPath, fed
 * by the clip, node and segment callbacks. Each element's matrix and path state is saved on two
 * stacks before its content is drawn and popped in reverse order afterwards, so every save must be
 * matched by a restore for the same element. convertUnits turns sizes and offsets into device
 * values from the target's quality and scale.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.CropRect;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sync.GraphicsLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.FontLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.NativeBridge;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.PenConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.ResourceCache;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ElementFlags;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformedElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.ObjectStack;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.AwtRectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.FontInstance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsPen;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.TextOptions;
import com.belvovio.signature.internal.imaging.paths.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Renders a content node into a graphics context.
 */
class GraphicsRenderer extends ContentVisitor {
    /**
     * Target of the current render call, replaced on each call and used by every callback.
     */
    private GraphicsContext graphics;
    /**
     * Collects path geometry across separate visitor callbacks, from begin in renderPath through
     * segments and clip calls up to end in finishPath.
     */
    private final com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.StateTracker stateTracker = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.StateTracker();
    /**
     * Holds the matrices read from the target before an element's own transform was applied;
     * saveState pushes them and restoreState pops them.
     */
    private final ObjectStack transformStore = new ObjectStack();
    /**
     * Holds the values taken from graphics.getPath().getPath() before an element's recorded path
     * is set, popped back into the target by restoreState.
     */
    private final ObjectStack fontStore = new ObjectStack();
    /**
     * One shared TextOptions instance passed to every text draw and string-to-path call.
     */
    private static final TextOptions defaultAttributes = new TextOptions();
    /**
     * Created fresh in each render call and handed to FontLoader.load for every font loaded during
     * that visit.
     */
    private ResourceCache resources;

    /**
     * Renders the content node into the provided graphics context.
     *
     * @param content Content to render.
     * @param target Target graphics context.
     */
    public void render(ContentNode content, GraphicsContext target) {
        if (content == null) {
            throw new ArgumentNullException("node");
        }
        if (target == null) {
            throw new ArgumentNullException("graphics");
        }

        // Quality and scale are set to fixed values for the visit and put back once the visit
        // returns normally; with quality 3, convertUnits does no unit conversion and only
        // multiplies by scale, which is now 1.
        int originalQuality = target.getQuality();
        target.setQuality(3);
        float originalScale = target.getScale();
        target.setScale(1f);

        this.graphics = target;
        this.graphics.setJoinStyle(4);
        this.resources = new ResourceCache();
        try {
            // The content is disposed in the finally block even when a callback throws.
            content.accept(this);
        } finally {
            ((Disposable) content).dispose();
        }

        target.setScale(originalScale);
        target.setQuality(originalQuality);
    }

    /**
     * Measures the bounds of the provided content node after rendering into the context.
     *
     * @param content Content to measure.
     * @param expectedSize Expected size of the content.
     * @param target Target graphics context.
     * @param offsetX Horizontal offset.
     * @param offsetY Vertical offset.
     * @param scale Scale factor.
     * @return Measured size.
     */
    public SizeF2 measure(ContentNode content, SizeF2 expectedSize, GraphicsContext target, float offsetX, float offsetY, float scale) {
        if (content == null) {
            throw new ArgumentNullException("aps");
        }
        if (target == null) {
            throw new ArgumentNullException("graphics");
        }
        if (scale <= 0f) {
            throw new ArgumentOutOfRangeException("scale");
        }

        // The current matrix is rebuilt with a unit-converted origin and offset, then scaled; the
        // previous matrix is put back after rendering.
        Matrix2 transform = buildTransform(target, offsetX, offsetY);
        transform.scale(scale, scale, 0);
        Matrix2 previousTransform = target.getColor();
        target.setColor(transform);
        render(content, target);
        target.setColor(previousTransform);

        // Quality and scale were restored by render, so the conversion uses the caller's settings;
        // with quality 0 and scale 2, a unit is (2,2), so an expected size of (10,20) gives
        // (5,10), and a scale of 1.5 returns (7.5,15).
        PointF2 size = scaleToUnits(expectedSize.toPointF(), target);
        return new SizeF2(size.getX() * scale, size.getY() * scale);
    }

    /**
     * Computes the scale factor needed to fit the content into the given bounds.
     *
     * @param content Content to measure.
     * @param expectedSize Target size.
     * @param target Target graphics context.
     * @param offsetX Horizontal offset.
     * @param offsetY Vertical offset.
     * @param width Target width.
     * @param height Target height.
     * @return Scale factor.
     */
    public float computeScale(ContentNode content, SizeF2 expectedSize, GraphicsContext target, float offsetX, float offsetY, float width, float height) {
        if (content == null) {
            throw new ArgumentNullException("aps");
        }
        if (target == null) {
            throw new ArgumentNullException("graphics");
        }
        if (width <= 0f) {
            throw new ArgumentOutOfRangeException("width");
        }
        if (height <= 0f) {
            throw new ArgumentOutOfRangeException("height");
        }

        Matrix2 transform = buildTransform(target, offsetX, offsetY);
        PointF2 size = convertUnits(new PointF2(width, height), target);
        // The smaller ratio keeps both sides inside the bounds; converted bounds of 200 by 100
        // against an expected 50 by 40 give ratios 4 and 2.5, so 2.5 is used.
        float scale = MathUtils.min(size.getX() / expectedSize.getWidth(), size.getY() / expectedSize.getHeight());
        transform.scale(scale, scale, 0);
        Matrix2 previousTransform = target.getColor();
        target.setColor(transform);
        render(content, target);
        target.setColor(previousTransform);
        return scale;
    }

    @Override
    public void renderImage(ContainerElement element) {
        // Text whose font size is below 0.1 is skipped before saveState, so no restoreState is
        // needed on this path.
        if (element.getFont().getSize() < 0.1f) {
            return;
        }

        saveState(element);
        PointF2 location = new PointF2(element.getX(), element.getY());
        // Fill is drawn only when flag bit 1 is set and the fill is non-null and either has a
        // non-zero kind or a colour different from Color2.DEFAULT_ARGB.
        if ((element.getFlags() & 1) == 1 && (element.getFill() != null && (element.getFill().getKind() != 0 || !com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Color2.isSameColor(((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ColorValue) element.getFill()).getArgb(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Color2.DEFAULT_ARGB)))) {
            Brush brush = NativeBridge.toBrush(element.getFill());
            try {
                FontInstance font = FontLoader.load(element.getFont(), resources);
                try {
                    // The target is locked before drawText, and the loaded font is disposed
                    // afterwards even if drawing fails.
                    GraphicsLock.lock(graphics);
                    graphics.drawText(element.getText(), font, brush, location.copy(), defaultAttributes);
                } finally {
                    font.dispose();
                }
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
        }

        // The outline is stroked only when flag bit 2 is set and the outline has a fill that
        // passes the same kind or colour test as the text fill.
        if ((element.getFlags() & 2) == 2 && element.getOutline() != null && (element.getOutline().getFill() != null && (element.getOutline().getFill().getKind() != 0 || !com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Color2.isSameColor(((com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.ColorValue) element.getOutline().getFill()).getArgb(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint.Color2.DEFAULT_ARGB)))) {
            ShapePath path = new ShapePath();
            FontInstance font = FontLoader.load(element.getFont(), resources);
            try {
                // The glyphs are turned into a path using the loaded font's family and style but
                // the element's own font size, at a fresh copy of the same location used for the
                // fill.
                path.addString(element.getText(), font.getFamily(), font.getStyle(), element.getFont().getSize(), location.copy(), defaultAttributes);
            } finally {
                font.dispose();
            }
            // The pen is built against the target's current matrix, which includes any transform
            // applied by saveState.
            GraphicsPen pen = PenConverter.convert(element.getOutline(), graphics.getColor());
            try {
                graphics.drawPathData(pen, path);
            } finally {
                pen.dispose();
            }
        }
        restoreState(element);
    }

    @Override
    public void renderShape(CanvasElement element) {
        saveState(element);
    }

    @Override
    public void finishShape(CanvasElement element) {
        restoreState(element);
    }

    @Override
    public void renderPath(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 element) {
        saveState(element);
        // Segments added by later callbacks go into the path this begins, until finishPath ends
        // it.
        stateTracker.begin(element);
    }

    @Override
    public void finishPath(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2 element) {
        // The path must be ended before it is read; the brush fill is drawn before the pen stroke,
        // so the stroke sits on top of the fill.
        stateTracker.end(element);
        if (element.getBrush() != null) {
            Brush brush = NativeBridge.toBrush(element.getBrush());
            try {
                graphics.drawPathData(brush, stateTracker.getPath());
            } finally {
                if (brush != null) {
                    brush.dispose();
                }
            }
        }

        Pen2 pen = element.getPen();
        if (pen != null) {
            // The pen is converted with the current matrix and disposed after the stroke whether
            // or not drawing succeeds.
            GraphicsPen nativePen = PenConverter.convert(pen, graphics.getColor());
            try {
                graphics.drawPathData(nativePen, stateTracker.getPath());
            } finally {
                nativePen.dispose();
            }
        }

        restoreState(element);
    }

    @Override
    public void beginClip(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement element) {
        stateTracker.beginBlank(element);
    }

    @Override
    public void endClip(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement element) {
        stateTracker.endBlank(element);
    }

    @Override
    public void applyEffect(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode element) {
        stateTracker.startNode(element);
    }

    @Override
    public void renderGlyphs(BezierSegment2 element) {
        stateTracker.addSegment(element);
    }

    @Override
    public void renderWithFallback(ColorSpaceConverter element) {
        try {
            // Any runtime failure while drawing the image triggers one retry with the element from
            // createFallback; a failure in that retry propagates to the caller.
            renderLayout(element);
        } catch (RuntimeException ex) {
            renderLayout(ColorSpaceConverter.createFallback(element));
        }
    }

    private static Matrix2 buildTransform(GraphicsContext target, float offsetX, float offsetY) {
        // Only the translation part of the current matrix goes through unit conversion; the four
        // linear elements are copied as they are before the converted offset is added as a
        // translation.
        Matrix2 baseMatrix = target.getColor();
        PointF2 origin = convertUnits(new PointF2(baseMatrix.getOffsetX(), baseMatrix.getOffsetY()), target);
        float[] values = baseMatrix.getElements();
        Matrix2 transform = new Matrix2(values[0], values[1], values[2], values[3], origin.getX(), origin.getY());

        PointF2 translation = convertUnits(new PointF2(offsetX, offsetY), target);
        transform.translate(translation.getX(), translation.getY(), 0);
        return transform;
    }

    private static PointF2 convertUnits(PointF2 point, GraphicsContext target) {
        // The switch sets device values on the passed point in place, and the result is a new
        // point multiplied by the target's scale, so callers pass points they own.
        switch (target.getQuality()) {
            case 0:
            case 3:
                break;
            case 1:
                // For quality 1, the target's own X and Y are passed to convertDpi unless both are
                // at least 300, in which case 100 is used for both axes.
                if (!(target.getX() >= 300.0f && target.getY() >= 300.0f)) {
                    point.setX((float) FloatMath.convertDpi(point.getX(), target.getX()));
                    point.setY((float) FloatMath.convertDpi(point.getY(), target.getY()));
                } else {
                    point.setX((float) FloatMath.convertDpi(point.getX(), 100.0d));
                    point.setY((float) FloatMath.convertDpi(point.getY(), 100.0d));
                }
                break;
            case 2:
                point.setX((float) FloatMath.convertDpi(point.getX(), target.getX()));
                point.setY((float) FloatMath.convertDpi(point.getY(), target.getY()));
                break;
            case 4:
                point.setX((float) FloatMath.fromInch(point.getX()));
                point.setY((float) FloatMath.fromInch(point.getY()));
                break;
            case 5:
                point.setX((float) FloatMath.convertDpi(point.getX(), 300.0d));
                point.setY((float) FloatMath.convertDpi(point.getY(), 300.0d));
                break;
            case 6:
                point.setX((float) FloatMath.fromMillimeter(point.getX()));
                point.setY((float) FloatMath.fromMillimeter(point.getY()));
                break;
            default:
                // Quality values outside 0 to 6 are rejected rather than passed through.
                throw new InvalidOperationException("Unknown graphics unit.");
        }

        return new PointF2(point.getX() * target.getScale(), point.getY() * target.getScale());
    }

    private static PointF2 scaleToUnits(PointF2 point, GraphicsContext target) {
        // Dividing by the converted unit point reverses convertUnits for the current settings; a
        // unit that converts to (4,4) turns (8,12) into (2,3).
        PointF2 converted = convertUnits(new PointF2(1f, 1f), target);
        return new PointF2(point.getX() / converted.getX(), point.getY() / converted.getY());
    }

    private void renderLayout(ColorSpaceConverter fallback) {
        // The image is decoded from the element's byte data and disposed in the finally block even
        // if drawing fails.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2 image = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RasterImage2.loadImage(new MemoryStream2(fallback.getData()));
        try {
            CropRect cropRect = fallback.getCropRect();
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ColorMatrixFilter filter = null;
            // A colour matrix filter is built only when a colour transform is present; otherwise
            // null is passed to the draw call.
            if (fallback.getColorTransform() != null) {
                filter = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.filters.ColorMatrixFilter();
                filter.setMatrices(fallback.getColorTransform().getFirst().getValues(), fallback.getColorTransform().getSecond().getValues());
            }

            // The one-element array is passed into getDimensions and its first slot is read back
            // afterwards as the size passed on to drawImageTransformed.
            int[] dimensions = {2};
            RectangleF2 rect = image.getDimensions(dimensions);
            int requiredSize = dimensions[0];

            RectangleF2 target = fallback.getBounds();
            // Three destination points give the top-left, top-right and bottom-left corners of the
            // bounds; bounds at (10,20) sized 100 by 50 give (10,20), (110,20) and (10,70).
            PointF2[] destination = {target.getLocation(), new PointF2(target.getX() + target.getWidth(), target.getY()), new PointF2(target.getX(), target.getY() + target.getHeight())};
            // The crop rectangle is intersected with the image rectangle only when it is not
            // empty.
            if (!CropRect.isEmpty(cropRect)) {
                cropRect.intersect(rect).setBounds(rect);
            }

            graphics.drawImageTransformed(image, destination, rect.getStride(), requiredSize, filter);
        } finally {
            if (image != null) {
                image.dispose();
            }
        }
    }

    private void saveState(TransformedElement element) {
        // The current matrix is saved before the element's transform is parsed and applied, and
        // the parsed matrix is disposed once it has been applied.
        if (ElementFlags.hasTransform(element)) {
            transformStore.push(graphics.getColor().copy());
            Matrix2 matrix = TransformParser.parse(element.getTransform());
            try {
                graphics.setTransform16(matrix, 0);
            } finally {
                matrix.dispose();
            }
        }

        if (ElementFlags.hasPath(element)) {
            // The element's content is recorded into a PaintRecorder, and its path is set on the
            // target with mode 1 after the previous value is saved.
            fontStore.push(graphics.getPath().getPath());
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.PaintRecorder recorder = new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.state.PaintRecorder();
            element.getContent().record(recorder);
            graphics.setPathMode(recorder.getPath(), 1);
        }
    }

    private void restoreState(TransformedElement element) {
        // Pops run in the reverse order of saveState's pushes, path first and transform second,
        // and both depend on the element's flags being the same as when its state was saved.
        if (ElementFlags.hasPath(element)) {
            graphics.setClipPathAlt((AwtRectangle) fontStore.pop());
        }

        if (ElementFlags.hasTransform(element)) {
            graphics.setColor((Matrix2) transformStore.pop());
        }
    }
}
