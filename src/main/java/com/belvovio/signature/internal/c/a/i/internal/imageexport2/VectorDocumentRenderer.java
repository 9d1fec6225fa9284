/*
 * Converts a layered PsdImage into a Page2 of vector elements. rasterize checks, recursively
 * through groups, whether any layer is a TransformGroup; if none is, the whole source image is
 * copied into one raster element. Otherwise the page gets a source-sized raster from a new
 * CachedRasterImage first, then each visible top-level layer in order: text groups as a
 * DrawingContainer of positioned TextRun items, adjustment layers as a raster of their container,
 * and other sized layers as rasters at their own offset. Pixels reach each Raster2 through an
 * OffscreenRenderer fed by PixelBufferLoader, and line widths come from measureLine, which follows
 * the same advance rules as renderLine.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.LayerGroup2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformGroup;
import com.belvovio.signature.internal.c.a.i.internal.painting.OffscreenRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.psd.LayoutState;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.c.a.i.internal.psd.TextLayoutEngine;
import com.belvovio.signature.internal.psd.TextLineLayout;
import com.belvovio.signature.internal.psd.TextStyle;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.internal.textlayout.LineStore;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

/**
 * Builds a vector page from a layered image.
 * Transform groups become drawing groups with text runs.
 * Adjustment layers and pixel layers become embedded raster images.
 */
public class VectorDocumentRenderer extends WatermarkRenderer {
    /**
     * Layered image the page is built from; its width and height set the page size.
     */
    private final PsdImage source;

    public VectorDocumentRenderer(PsdImage source) {
        this.source = source;
    }

    /** Rasterize the container of an adjustment layer into a raster element. */
    private static Raster2 rasterizeContainer(AdjustmentLayer layer) {
        // The container must be a RasterImage, since the cast is unchecked; its whole bounds, not
        // the layer's, decide the raster's position and size.
        RasterImage container = (RasterImage) layer.getContainer();
        Rectangle bounds = container.getBounds();
        Raster2 raster = new Raster2(
            new FloatPoint(bounds.getX(), bounds.getY()),
            new SizeF2(bounds.getWidth(), bounds.getHeight())
        );
        // The renderer draws into the raster element sized to the bounds and is disposed once
        // loading finishes, even on failure.
        OffscreenRenderer renderer = new OffscreenRenderer(new Dimensions(bounds.getWidth(), bounds.getHeight()), raster);
        try {
            PixelBufferLoader loader = new PixelBufferLoader(renderer);
            // The bounds region is walked with pixels loaded from the container and passed to the
            // loader.
            PartialAreaProcessor.processRegion(bounds, new PartialArgbPixelSource(container, loader));
        } finally {
            renderer.dispose();
        }
        return raster;
    }

    /** Copy the pixels of a raster image into a raster element placed at the given origin. */
    private static Raster2 rasterizeImage(RasterImage image, FloatPoint origin) {
        // The element's size equals the image size; only the origin comes from the caller.
        Raster2 raster = new Raster2(origin, new SizeF2(image.getWidth(), image.getHeight()));
        OffscreenRenderer renderer = new OffscreenRenderer(new Dimensions(image.getWidth(), image.getHeight()), raster);
        try {
            PixelBufferLoader loader = new PixelBufferLoader(renderer);
            // All pixels inside the image's bounds are pushed through the loader into the
            // renderer.
            image.loadPartialArgb32Pixels(image.getBounds(), loader);
        } finally {
            renderer.dispose();
        }
        return raster;
    }

    /** Check if any layers, including those nested in groups, are transform groups. */
    private static boolean containsVectorData(PsdLayer[] layers) {
        // A null array counts as having no vector data.
        if (layers == null) return false;
        for (PsdLayer layer : layers) {
            if (TypeHelper.isInstance(layer, TransformGroup.class)) return true;
            // Groups are searched through the array their resizeChannels call returns, so a
            // TransformGroup nested at any depth makes the result true.
            if (TypeHelper.isInstance(layer, LayerGroup2.class) && containsVectorData(((LayerGroup2) layer).resizeChannels())) return true;
        }
        return false;
    }

    /** Render visible non-group layers into the sink (transform groups, adjustment layers, raster layers). */
    private static void renderElements(PsdLayer[] layers, RenderSink sink) {
        if (layers == null) return;
        for (PsdLayer layer : layers) {
            // Hidden layers and group layers are skipped, and layers inside groups are not visited
            // here.
            if (!layer.isVisible()) continue;
            if (TypeHelper.isInstance(layer, LayerGroup2.class)) continue;
            if (TypeHelper.isInstance(layer, TransformGroup.class)) {
                renderTransformedGroup((TransformGroup) layer, sink);
            } else if (TypeHelper.isInstance(layer, AdjustmentLayer.class)) {
                // Adjustment layers are drawn from their container's pixels rather than their own.
                sink.add(rasterizeContainer((AdjustmentLayer) layer));
            } else if (layer.getWidth() > 0 || layer.getHeight() > 0) {
                // A layer is rasterized at its left and top offsets when either dimension is
                // positive, so a layer 0 wide and 5 high still passes while a 0 by 0 layer adds
                // nothing.
                sink.add(rasterizeImage(layer, new FloatPoint(layer.getLeft(), layer.getTop())));
            }
        }
    }

    /** Convert a transform group into a drawing group with absolutely-positioned text runs. */
    private static void renderTransformedGroup(TransformGroup group, RenderSink sink) {
        DrawingContainer container = new DrawingContainer();
        double[] matrix = group.getMatrixValues();
        // The transform is set only when exactly six values are present, passed to Matrix2 in
        // order; otherwise the container keeps its default transform.
        if (matrix != null && matrix.length == 6) {
            container.setTransform(new Matrix2(
                (float) matrix[0], (float) matrix[1],
                (float) matrix[2], (float) matrix[3],
                (float) matrix[4], (float) matrix[5]
            ));
        }
        // The container is added to the sink before it is filled; the text runs go into the
        // container itself below.
        sink.add(container);

        TextLayoutEngine engine = new TextLayoutEngine(group, null);
        // The rendered image is only disposed; the engine's layout lines, read after rendering,
        // drive the text runs.
        RasterImage image = engine.render(false);
        try {
            LineStore lines = engine.getLines();
            int lineCount = lines.getCount();
            int offsetY = 0;
            for (int i = 0; i < lineCount; i++) {
                LayoutState line = lines.getLine(i);
                // The first line sits at 0 and each later line moves down by its own height.
                // Example: heights 10, 12 and 14 give offsets 0, 12 and 26.
                if (i > 0) offsetY += line.getHeight();
                renderLine(container, line, offsetY);
            }
        } finally {
            image.dispose();
        }
    }

    /** Render a text line as absolutely-positioned text runs. */
    private static void renderLine(RenderSink sink, LayoutState line, int offsetY) {
        double x = 0;
        // getTotal sets the start: 1 centres the line on x 0, 2 ends it at x 0, and any other
        // value starts it at 0. Example: a measured width of 120 starts at -60 for 1 and at -120
        // for 2.
        switch (line.getTotal()) {
            case 1: x = -measureLine(line) / 2.0; break;
            case 2: x = -measureLine(line); break;
        }
        Iterator styles = line.getItems().iterator();
        try {
            while (styles.hasNext()) {
                TextStyle style = (TextStyle) styles.next();
                // A style without lines still advances x by its width, leaving a gap with no run.
                if (style.getLines() == null) {
                    x += style.getWidth();
                    continue;
                }
                Font styleFont = style.getFont();
                // A TextFont is created through FontCatalog for each style from its font name,
                // size and style.
                TextFont textFont = FontCatalog.getInstance().createFont(styleFont.getName(), styleFont.getSize(), styleFont.getStyle());
                Brush3 brush = new Brush3(new Color2(style.getColor().toArgb()));
                // The pen colour is transparent white, so the run's visible colour comes from the
                // brush in the style colour.
                Pen2 pen = new Pen2(Color2.TransparentWhite);
                int segmentIndex = 0;
                Iterator segments = style.getLines().iterator();
                try {
                    while (segments.hasNext()) {
                        TextLineLayout segment = (TextLineLayout) segments.next();
                        // Positive extra width is added before the segment, and segments after the
                        // first in a style also move by their left offset.
                        if (segment.getExtraWidth() > 0) x += segment.getExtraWidth();
                        if (segmentIndex > 0) x += segment.getLeftOffset();
                        Rectangle bounds = segment.getBounds();
                        // Each run is placed at the current x and the line's offsetY, sized by the
                        // segment bounds.
                        sink.add(new TextRun(textFont, brush, pen, new FloatPoint((float) x, (float) offsetY),
                            segment.getText(),
                            new SizeF2(bounds.getWidth(), bounds.getHeight()),
                            0));
                        // x then advances by the segment width plus its ascent; measureLine must
                        // use the same steps, or the centred and end-aligned starts no longer
                        // match the drawn runs.
                        x += bounds.getWidth() + segment.getAscent();
                        segmentIndex++;
                    }
                } finally {
                    // An iterator is disposed only when it implements IDisposable.
                    if (TypeHelper.is(segments, IDisposable.class)) {
                        ((IDisposable) segments).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.is(styles, IDisposable.class)) {
                ((IDisposable) styles).dispose();
            }
        }
    }

    private static double measureLine(LayoutState line) {
        // Sums the line's advance with the rules renderLine uses, without placing anything.
        // Example: one style with a segment 40 wide with ascent 8, then one 30 wide with ascent 6
        // and left offset 2, gives 48 + 2 + 36 = 86.
        double x = 0;
        Iterator styles = line.getItems().iterator();
        try {
            while (styles.hasNext()) {
                TextStyle style = (TextStyle) styles.next();
                if (style.getLines() == null) {
                    x += style.getWidth();
                    continue;
                }
                int segmentIndex = 0;
                Iterator segments = style.getLines().iterator();
                try {
                    while (segments.hasNext()) {
                        TextLineLayout segment = (TextLineLayout) segments.next();
                        if (segment.getExtraWidth() > 0) x += segment.getExtraWidth();
                        if (segmentIndex > 0) x += segment.getLeftOffset();
                        x += segment.getBounds().getWidth() + segment.getAscent();
                        segmentIndex++;
                    }
                } finally {
                    if (TypeHelper.is(segments, IDisposable.class)) {
                        ((IDisposable) segments).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.is(styles, IDisposable.class)) {
                ((IDisposable) styles).dispose();
            }
        }
        return x;
    }

    @Override
    public Page2 rasterize(VectorRasterizationOptions options, Rectangle rectangle) {
        // The page always takes the source's width and height.
        Page2 page = new Page2(source.getWidth(), source.getHeight());
        PsdLayer[] layers = source.getLayers();

        // Layers are added one by one only when vector data exists; otherwise the composed source
        // image becomes a single raster at the origin.
        if (containsVectorData(layers)) {
            // A new CachedRasterImage of the source size is rasterized as the page's first
            // element, below the layer elements, and is disposed once its pixels are copied.
            RasterImage image = new CachedRasterImage(null, source.getWidth(), source.getHeight());
            try {
                page.add(rasterizeImage(image, FloatPoint.Empty.copy()));
            } finally {
                image.dispose();
            }
            renderElements(layers, page);
        } else {
            page.add(rasterizeImage(source, FloatPoint.Empty.copy()));
        }
        return page;
    }

    private static class PixelBufferLoader implements IPartialArgb32PixelLoader {
        /**
         * The renderer that receives each pixel block.
         */
        private final OffscreenRenderer target;

        PixelBufferLoader(OffscreenRenderer renderer) {
            this.target = renderer;
        }

        /** Called back with decoded ARGB32 pixel data for a rectangular region. Writes pixels into the canvas. */
        @Override
        public final void process(Rectangle rectangle, int[] pixels, Point sourceOffset, Point sourceSize) {
            // The drawn rectangle starts at the source offset, and its size is sourceSize minus
            // sourceOffset on each axis. Example: offset (10, 20) with sourceSize (110, 70) gives
            // a rectangle at (10, 20) that is 100 by 50.
            this.target.drawPixels(pixels, new IntRect(sourceOffset.getX(), sourceOffset.getY(),
                sourceSize.getX() - sourceOffset.getX(),
                sourceSize.getY() - sourceOffset.getY()));
        }
    }
}
