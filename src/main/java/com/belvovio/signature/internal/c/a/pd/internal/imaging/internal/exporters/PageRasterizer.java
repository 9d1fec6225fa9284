/*
 * Builds a Canvas of elements from a PsdImage's layers for vector rasterization. If any layer,
 * including those nested in groups, is a LayerRecord, a blank image-sized raster becomes the base
 * element. Visible top-level layers are then added on top of it in array order: text records
 * become positioned glyph elements, adjustment layers add their container's pixels, and other
 * layers add their own pixels at their left/top offset. Otherwise the whole image is rasterized as
 * a single element. Each pixel copy runs through ClipProcessor into a PixelCanvas built over a
 * ColorSpaceConverter. That converter is the element added to the node.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.PsdImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.RasterState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.RleSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.TextRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.RasterCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.LineCollection;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.PixelCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerGroup;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;

import java.util.Iterator;

public class PageRasterizer extends VectorRasterizationBase {
    /**
     * Source document whose size sets the canvas size and whose layers are walked.
     */
    private final PsdImage image;

    public PageRasterizer(PsdImage image) {
        this.image = image;
    }

    /**
     * The converter is placed and sized by the container's bounds, for example x 10, y 20,
     * 300×200. The container's pixels within those bounds are loaded through RasterCopier into the
     * canvas. The canvas is disposed in the finally block, and the converter is returned for the
     * caller to add.
     */
    private static ColorSpaceConverter rasterizeContainer(AdjustmentLayer layer) {
        RasterImage3 container = (RasterImage3) layer.getContainer();
        Rectangle2 bounds = container.getBounds();
        ColorSpaceConverter converter = new ColorSpaceConverter(
                new PointF2(bounds.getX(), bounds.getY()),
                new SizeF2(bounds.getWidth(), bounds.getHeight()));
        PixelCanvas canvas = new PixelCanvas(new Size2(bounds.getWidth(), bounds.getHeight()), converter);
        try {
            ClipProcessor clip = new ClipProcessor(canvas);
            PartialRasterLoader.loadPartial(bounds, new RasterCopier(container, clip));
        } finally {
            canvas.dispose();
        }
        return converter;
    }

    /**
     * Same copy as rasterizeContainer, but the whole raster is read as ARGB32 and the converter is
     * placed at the given origin instead of at the raster's own position.
     */
    private static ColorSpaceConverter rasterizeImage(RasterImage3 raster, PointF2 origin) {
        ColorSpaceConverter converter = new ColorSpaceConverter(origin,
                new SizeF2(raster.getWidth(), raster.getHeight()));
        PixelCanvas canvas = new PixelCanvas(new Size2(raster.getWidth(), raster.getHeight()), converter);
        try {
            ClipProcessor clip = new ClipProcessor(canvas);
            raster.loadPartialArgb32Pixels(raster.getBounds(), clip);
        } finally {
            canvas.dispose();
        }
        return converter;
    }

    /**
     * Depth-first search that stops at the first LayerRecord. It descends into groups through
     * resizeChannels, and a null array counts as no text.
     */
    private static boolean hasTextElement(PsdLayer[] layers) {
        if (layers == null) return false;
        for (PsdLayer layer : layers) {
            if (TypeHelper.isInstanceOf(layer, LayerRecord.class)) return true;
            if (TypeHelper.isInstanceOf(layer, LayerGroup.class)
                    && hasTextElement(((LayerGroup) layer).resizeChannels())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the top-level array is walked here; group layers are skipped, so their children are not
     * visited by this method.
     */
    private static void renderElements(PsdLayer[] layers, ContainerNode node) {
        if (layers == null) return;
        for (PsdLayer layer : layers) {
            if (!layer.isVisible() || TypeHelper.isInstanceOf(layer, LayerGroup.class)) continue;
            if (TypeHelper.isInstanceOf(layer, LayerRecord.class)) {
                renderTextElement((LayerRecord) layer, node);
            } else if (TypeHelper.isInstanceOf(layer, AdjustmentLayer.class)) {
                node.add(rasterizeContainer((AdjustmentLayer) layer));
            } else if (layer.getWidth() > 0 || layer.getHeight() > 0) {
                node.add(rasterizeImage(layer, new PointF2(layer.getLeft(), layer.getTop())));
            }
        }
    }

    /**
     * The element is added to the node first and then filled with one set of glyph elements per
     * text line. The raster from render(false) is used only so the renderer's lines are available,
     * and it is disposed afterwards.
     */
    private static void renderTextElement(LayerRecord record, ContainerNode node) {
        CanvasElement element = new CanvasElement();
        double[] values = record.getTransformValues();
        // A transform is applied only when exactly six values are present; otherwise the element
        // keeps its default matrix.
        if (values != null && values.length == 6) {
            element.setMatrix(new Matrix2(
                    (float) values[0], (float) values[1], (float) values[2],
                    (float) values[3], (float) values[4], (float) values[5]));
        }
        node.add(element);

        TextRenderer renderer = new TextRenderer(record, null);
        RasterImage3 raster = renderer.render(false);
        try {
            LineCollection lines = renderer.getLines();
            int lineCount = lines.getCount();
            int offset = 0;
            for (int i1 = 0; i1 < lineCount; i1++) {
                RasterState line = lines.getLine(i1);
                // The first line sits at y 0, and each later line adds its own stride. With
                // strides 12, 14 and 14, the lines land at y 0, 14 and 28.
                if (i1 > 0) offset += line.getStride();
                renderTextLine(element, line, offset);
            }
        } finally {
            raster.dispose();
        }
    }

    /**
     * Advances x across the line's segments and runs, adding one ContainerElement per glyph run at
     * (x, y).
     */
    private static void renderTextLine(ContainerNode node, RasterState line, int y) {
        double start = 0.0;
        // shift the start for centered (1) or right (2) alignment
        switch (line.getHeight()) {
            case 1:
                // measureLine must use the same advance rules as the loop below. If a line
                // measures 80, centring starts it at -40 and right alignment at -80. Any other
                // code leaves the start at 0.
                start = -measureLine(line) / 2.0;
                break;
            case 2:
                start = -measureLine(line);
                break;
        }
        double x = start;
        Iterator iterator = line.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                RleSegment segment = (RleSegment) iterator.next();
                // A segment without runs only moves x forward by its length and draws nothing.
                if (segment.getRuns() == null) {
                    x += segment.getLength();
                    continue;
                }
                Font2 font = segment.getFont();
                // The font, colour and pen are built once per segment and shared by all of that
                // segment's runs.
                com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Font2 textFont =
                        FontFactory2.getInstance().createFont(font.getName(), font.getSize(), font.getStyle());
                ColorValue colorValue = new ColorValue(new Color2(segment.getColor().toArgb()));
                Pen2 pen = new Pen2(Color2.DEFAULT_COLOR);
                int runIndex = 0;
                Iterator runIterator = segment.getRuns().iterator();
                try {
                    while (runIterator.hasNext()) {
                        GlyphRun run = (GlyphRun) runIterator.next();
                        // Leading space counts only when positive, and spacing is added before
                        // every run except the first in each segment.
                        if (run.getLeadingSpace() > 0.0) x += run.getLeadingSpace();
                        if (runIndex > 0) x += run.getSpacing();
                        Rectangle2 bounds = run.getBounds();
                        node.add(new ContainerElement(textFont, colorValue, pen,
                                new PointF2((float) x, y), run.getBrush(),
                                new SizeF2(bounds.getWidth(), bounds.getHeight()), 0.0f));
                        // A run advances x by its bounds width plus its trailing space.
                        x += bounds.getWidth() + run.getTrailingSpace();
                        runIndex++;
                    }
                } finally {
                    // The iterator is disposed only when it implements Disposable.
                    if (TypeHelper.is(runIterator, Disposable.class)) {
                        ((Disposable) runIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Sums the same advances that renderTextLine applies, without drawing anything. Two runs of
     * width 10 and 20, where the second has spacing 2 and neither has leading or trailing space,
     * measure 32. Any change to the advance rules must be made in both methods.
     */
    private static double measureLine(RasterState line) {
        double width = 0.0;
        Iterator iterator = line.getItems().iterator();
        try {
            while (iterator.hasNext()) {
                RleSegment segment = (RleSegment) iterator.next();
                if (segment.getRuns() == null) {
                    width += segment.getLength();
                    continue;
                }
                int runIndex = 0;
                Iterator runIterator = segment.getRuns().iterator();
                try {
                    while (runIterator.hasNext()) {
                        GlyphRun run = (GlyphRun) runIterator.next();
                        if (run.getLeadingSpace() > 0.0) width += run.getLeadingSpace();
                        if (runIndex > 0) width += run.getSpacing();
                        width += run.getBounds().getWidth() + run.getTrailingSpace();
                        runIndex++;
                    }
                } finally {
                    if (TypeHelper.is(runIterator, Disposable.class)) {
                        ((Disposable) runIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return width;
    }

    @Override
    public Canvas createRasterizer(LayoutSettings settings, Rectangle2 region) {
        // The canvas always takes the document's full width and height.
        Canvas canvas = new Canvas(this.image.getWidth(), this.image.getHeight());
        PsdLayer[] layers = this.image.getLayers();
        if (hasTextElement(layers)) {
            // The blank cached raster forms the bottom element, so the per-layer elements added by
            // renderElements sit above it.
            RasterImage3 raster = new CachedRasterImage(null, this.image.getWidth(), this.image.getHeight());
            try {
                canvas.add(rasterizeImage(raster,
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2.ZERO.copy()));
            } finally {
                raster.dispose();
            }
            renderElements(layers, canvas);
        } else {
            // Without text layers, the document's composite pixels are drawn as one element at the
            // origin.
            canvas.add(rasterizeImage(this.image,
                    com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2.ZERO.copy()));
        }
        return canvas;
    }

    /**
     * PixelProcessor that forwards each loaded block of ARGB pixels to the PixelCanvas.
     */
    private static class ClipProcessor implements PixelProcessor {
        private final PixelCanvas canvas;

        ClipProcessor(PixelCanvas canvas) {
            this.canvas = canvas;
        }

        @Override
        public final void process(Rectangle2 region, int[] pixels, Point2 start, Point2 end) {
            // The target rectangle comes only from start and end. For start (10,5) and end
            // (30,25), it is x 10, y 5, 20×20.
            canvas.storePixels(pixels, new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2(
                    start.getX(), start.getY(),
                    end.getX() - start.getX(), end.getY() - start.getY()));
        }
    }
}
