/*
 * Walks the records of a WmfImage, either from its cached pages or by reading its raw stream, and
 * hands each record to a handler from HandlerRegistry, passing itself as the callback. prepare
 * sets the canvas view, window and map mode from the document header and then renders.
 * computeBounds runs a measuring pass in which handlers report points through scrollTo and
 * scrollToRegion, and addPoint grows a bounding rectangle from them. Fill records whose colour is
 * a flagged BoundsObject are buffered instead of dispatched; the buffered bytes are then loaded as
 * an image and drawn onto the canvas. In modes 1 and 3, this can set the stopped flag.
 */
package com.belvovio.signature.internal.registry;

import com.belvovio.signature.internal.imaging.engine.core.Color;
import com.belvovio.signature.internal.imaging.engine.core.Point;
import com.belvovio.signature.internal.imaging.engine.core.Rectangle;
import com.belvovio.signature.internal.imaging.engine.core.Size;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.kt.FixedBuffer;
import com.belvovio.signature.internal.c.a.a.g.contentstream.GeometryConverter;
import com.belvovio.signature.internal.imaging.engine.core.impl.geometry.PointD;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafileGraphics;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.binary.records.RecordReader;
import com.belvovio.signature.internal.imaging.engine.core.impl.loading.Image;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamCache;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfElementList;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRasterBase;
import com.belvovio.signature.internal.c.a.a.g.objects.BoundsObject;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.imaging.engine.core.impl.primitives.PointF;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;
import com.belvovio.signature.internal.c.a.a.g.records6.Bounds;
import com.belvovio.signature.internal.imaging.engine.core.impl.records.Dimension;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.records6.FillRecord;
import com.belvovio.signature.internal.imaging.engine.core.impl.records.MetaObject;
import com.belvovio.signature.internal.c.a.a.g.records6.ScaleTransform;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.engine.core.impl.wmf.WmfImage;

public class ScrollController implements ScrollHandler {

    private final WmfImage source;

    /**
     * Running bounds in transformed coordinates. firstPoint marks it as empty until the first
     * point of a pass arrives.
     */
    private final FloatRectangle bounds = new FloatRectangle();

    private boolean firstPoint;

    /**
     * The object buffer
     */
    private FixedBuffer cache = null;

    /**
     * A value indicating whether is processing was stopped
     */
    private boolean stopped = false;
    /**
     * The rendering mode
     */
    private final int mode;
    private boolean fitWidth;
    private boolean fitHeight;
    private boolean singlePage;
    /**
     * Receives the rendered content of cached images, and its current state supplies the transform
     * applied to reported points.
     */
    private MetafilePlayer canvas;

    public ScrollController(WmfImage source, MetafilePlayer canvas, int mode) {
        this.source = source;
        this.canvas = canvas;
        this.mode = mode;
    }

    public ScrollController(WmfImage source, MetafilePlayer canvas) {
        this(source, canvas, 0);
    }

    /**
     * Gets the page bounds
     */
    public Rectangle getBounds() {
        // Each component is rounded up on its own, so x 2.2 with width 3.1 becomes x 3 with width
        // 4. The right edge is not recomputed from the rounded values.
        return new Rectangle(
                TypeUtils.toInt(MathHelper.ceiling((double) bounds.getX())),
                TypeUtils.toInt(MathHelper.ceiling((double) bounds.getY())),
                TypeUtils.toInt(MathHelper.ceiling((double) bounds.getWidth())),
                TypeUtils.toInt(MathHelper.ceiling((double) bounds.getHeight())));
    }

    /**
     * Gets a value indicating whether the page must be scaled to fit the container
     */
    public final boolean getFitWidth() {
        return fitWidth;
    }

    /**
     * Sets a value indicating whether the page must be scaled to fit the container
     */
    @Override
    public final void setFitWidth(boolean value) {
        fitWidth = value;
    }

    /**
     * Gets a value indicating whether the page must be scaled to fit the container
     */
    public final boolean getFitHeight() {
        return fitHeight;
    }

    /**
     * Sets a value indicating whether the page must be scaled to fit the container
     */
    @Override
    public final void setFitHeight(boolean value) {
        fitHeight = value;
    }

    /**
     * Each pass restarts the bounds because firstPoint is set again. The stopped flag is checked
     * only after a dispatched handler returns, not after a skipped record.
     */
    private void processFrames(EmfElementList elements, boolean measureOnly) {
        firstPoint = true;

        for (MetaObject element : (Iterable<MetaObject>) elements) {
            // When measuring with both fit flags set, only Dimension and Bounds records go on.
            // Other records are dropped before cache handling because of the short-circuit.
            if ((measureOnly && fitWidth && fitHeight && !TypeUtils.isOfType(element, Dimension.class)
                    && !TypeUtils.isOfType(element, Bounds.class))
                    || handleCache(element, measureOnly)) {
                continue;
            }

            HandlerRegistry.resolveHandler(element).process(element, measureOnly, this);

            if (stopped) {
                break;
            }
        }
    }

    private void processStream(StreamSlice stream, boolean measureOnly) {
        firstPoint = true;

        // Holds the stream's sync root while reading, because the reader moves the position of the
        // shared base stream.
        synchronized (stream.getSyncRoot()) {

            RecordReader reader = new RecordReader(stream.getBaseStream());

            try {

                // The marked position is restored after the loop, so a later pass or reader sees
                // the stream where it was.
                reader.markPosition();
                while (!reader.isEndReached()) {
                    MetaObject element = reader.readRecord();
                    // Null records are skipped. In mode 1 the cache check still runs before the
                    // mode test, but no record reaches a handler.
                    if (element == null || (measureOnly && fitWidth && fitHeight
                            && !TypeUtils.isOfType(element, Dimension.class)
                            && !TypeUtils.isOfType(element, Bounds.class))
                            || handleCache(element, measureOnly) || mode == 1) {
                        continue;
                    }

                    HandlerRegistry.resolveHandler(element).process(element, measureOnly, this);

                    if (stopped) {
                        break;
                    }
                }

                reader.restorePosition();

            } finally {
                reader.dispose();
            }
        }
    }

    @Override
    public MetafilePlayer getCanvas() {
        return canvas;
    }

    /**
     * Prepares the canvas and renders the records
     */
    public void prepare() {
        DocumentHeader header = source.getHeader();
        // singlePage is stored here but not read by the code below.
        singlePage = !header.isValid();

        MetafileGraphics graphics = canvas.getCurrentState();
        // apply the headers information
        ScaleTransform pageSettings = header.getPageInfo();
        graphics.setViewOrigin(GeometryConverter.toPointF(pageSettings.getSourceRect().toPoint()));

        Size rc = pageSettings.getSourceSize();
        // Using the source size for both extents makes the window-to-view mapping one to one.
        graphics.setViewExtent(new IntSize(rc.getWidth(), rc.getHeight()));
        graphics.setWindowExtent(new IntSize(rc.getWidth(), rc.getHeight()));
        graphics.setMapMode(header.isValid() ? 8 : 1);
        stopped = false;
        // Uses the raw stream only when the image is not cached and a stream exists; otherwise it
        // uses the cached page list.
        if (!source.isCached() && source.getStreamSource() != null) {
            processStream(source.getStreamSource(), false);
        } else {
            processFrames(source.getPages(), false);
        }
    }

    public Rectangle computeBounds() {
        if (!source.isCached() && source.getStreamSource() != null) {
            processStream(source.getStreamSource(), true);
        } else {
            processFrames(source.getPages(), true);
        }

        return getBounds();
    }

    @Override
    public void scrollTo(Point point) {
        // The point goes through the current state's result path before it widens the bounds.
        addPoint(getCanvas().getState().getResultPath().transform(new PointD(point.getX(), point.getY())).toFloatPoint());
    }



    @Override
    public final void scrollToRegion(Rectangle region) {
        // transform all points and add them to bounds
        PointF[] Points = new PointF[]{
                new PointF(region.getLeft(), region.getTop()),
                new PointF(region.getRight(), region.getTop()),
                new PointF(region.getRight(), region.getBottom()),
                new PointF(region.getLeft(), region.getBottom())
        };

        // All four corners are transformed, not only two, so a rotated or skewed region is still
        // fully enclosed.
        PointD[] transformed = PointD.fromFloatPoints(Points);
        canvas.getState().getResultPath().transform(transformed);
        for (PointD Point : transformed) {
            addPoint(Point.toFloatPoint());
        }
    }

    /**
     * The first point of a pass sets a zero-size rectangle, and later points only widen it. For
     * example, (5,5), then (2,8), then (10,1) yields x 2, y 1, width 8, height 7.
     */
    public void addPoint(PointF Point) {
        if (firstPoint) {
            bounds.setX(Point.getX());
            bounds.setY(Point.getY());
            bounds.setWidth(0);
            bounds.setHeight(0);
            firstPoint = false;
        } else {
            // Moving the left or top edge adds the shift to the size so the opposite edge stays
            // fixed. The right and bottom checks then use the updated origin.
            if (Point.getX() < bounds.getLeft()) {
                bounds.setWidth(bounds.getWidth() + (bounds.getLeft() - Point.getX()));
                bounds.setX(Point.getX());
            }

            if (Point.getY() < bounds.getTop()) {
                bounds.setHeight(bounds.getHeight() + (bounds.getTop() - Point.getY()));
                bounds.setY(Point.getY());
            }

            if (Point.getX() > bounds.getRight()) {
                bounds.setWidth(Point.getX() - bounds.getX());
            }

            if (Point.getY() > bounds.getBottom()) {
                bounds.setHeight(Point.getY() - bounds.getY());
            }
        }
    }



    /**
     * Accumulates the embedded image data of consecutive records and flushes it when complete or when another
     * record follows
     *
     * @param element The record
     * @param measureOnly A value indicating whether only the bounds are measured
     * @return A value indicating whether the record was handled by the cache
     */
   private boolean handleCache(MetaObject element, boolean measureOnly) {
        // A true result means the caller skips the record. This happens for every record whose
        // fill colour is a BoundsObject, and for the record that triggers a flush.
        boolean result = true;
        FillRecord fillRecord = TypeUtils.cast(element, FillRecord.class);
        BoundsObject boundsObject = null;
        if (fillRecord != null) {
            boundsObject = TypeUtils.cast(((FillRecord) element).getColor(), BoundsObject.class);
        }

        if (boundsObject != null) {
            // no cache in preparation mode
            if (measureOnly || !boundsObject.isFlagged() || mode == 0) {
                return true;
            }

            // like accumulate cache buffer
            if (this.cache == null) {
                // The buffer capacity comes from the first object's code. Later objects append to
                // the same buffer until a flush clears it.
                this.cache = new FixedBuffer(boundsObject.getCode());
            }

            // Flushes as soon as append reports true.
            if (this.cache.append(boundsObject.getPayload())) {
                flushCache();
            }
        } else if (this.cache != null) {
            // flushing cache with child images
            flushCache();
        } else {
            // Only records unrelated to the cache, arriving when no buffer is pending, reach
            // normal dispatch.
            result = false;
        }

        return result;
    }

    /**
     * Clears the image cache
     */
    private void clearCache() {
        this.cache = null;
    }

    /**
     * Flushes the cache instructions to a metafile record
     */
    private void flushCache() {
        renderCachedImage();
        clearCache();
    }

    /**
     * Renders the cached image from accumulated metafile instructions
     */
    // only images that can be loaded by regular image loader can be here
    private void renderCachedImage() {

        try {

            // Called only while the cache is non-null. The buffered bytes are copied into a fresh
            // stream and read back from position 0 so the loader sees the image from its start.
            byte[] bytes = cache.getData();

            StreamSlice outer = StreamCache.createDefaultStream(bytes.length);
            try {

                outer.write(bytes, 0, bytes.length);
                outer.setPosition(0);
                // A non-EMF image fails this cast with a RuntimeException, which the catch below
                // swallows.
                EmfRasterBase source = ((EmfRasterBase) (Image.load(outer.getBaseStream())));
                try {

                    // The settings carry the default colour and the image's own width and height.
                    LegacyPageSettings settings = ((LegacyPageSettings) (source.getPageSettings(new Object[]{Color.getDefaultColor(), source.getSize().getWidth(), source.getSize().getHeight()}))
                    );
                    canvas.setContent(source.rasterize(settings).getContent());
                    // Only modes 1 and 3 end processing after a cached image is drawn.
                    this.stopped = mode == 3 || mode == 1;
                } finally {
                    // Both streams are closed even if rasterizing fails. Errors are swallowed, and
                    // flushCache still clears the buffer afterwards.
                    source.close();
                }

            } finally {
                outer.close();
            }

        } // Swallow nested image loading errors
        catch (RuntimeException e) {
        }
    }
}
