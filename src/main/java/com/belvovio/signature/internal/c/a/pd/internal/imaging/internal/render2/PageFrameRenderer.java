/*
 * Turns an SVG image's rendered tile into a page Canvas sized as the page plus a border on each
 * side. createRasterizer sizes the Canvas, and paintPage adds an optional background and a page
 * element. That element holds the tile's first element under a transform from
 * PageRasterizer.applyPageTransform, and a watermark is drawn afterward in every mode. pageSize
 * and background are rewritten on each createRasterizer call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster4.RasterImageWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.l57if.SvgImage2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.FrameSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;

/**
 * Rasterizes a single page ({@link FrameSettings}) of an {@link SvgImage2}
 * into a canvas page element.
 *
 * <p>The mode decides when the page background is painted.</p>
 */
public class PageFrameRenderer extends VectorRasterizationBase {

    private final SvgImage2 source;
    /**
     * Mode 0 paints the background only when it equals Color2.DEFAULT, and mode 1 only when it is
     * non-empty; any other value paints none.
     */
    private final int mode;
    private Canvas pageSize;
    private Color2 background = Color2.DEFAULT;

    public PageFrameRenderer(SvgImage2 source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public Canvas getPageSize() {
        return pageSize;
    }

    @Override
    public Canvas createRasterizer(LayoutSettings options, Rectangle2 bounds) {
        // The cast to FrameSettings below relies on this check passing.
        validateOptions(FrameSettings.class, options);

        // The border is counted on both sides and converted with toPixelSize, unlike the 96-based
        // scaling used for metafile pages.
        pageSize = new Canvas(
                (float) FloatMath.toPixelSize(options.getPageWidth() + 2.0f * options.getBorderX()),
                (float) FloatMath.toPixelSize(options.getPageHeight() + 2.0f * options.getBorderY())
        );

        paintPage((FrameSettings) options, bounds);

        // Unlike the metafile page renderer, the watermark here does not depend on mode.
        VectorRasterizationBase.renderWatermark(pageSize, source, Color2.DEFAULT);
        return pageSize;
    }

    private void paintPage(FrameSettings options, Rectangle2 bounds) {
        CanvasElement root = new CanvasElement();
        pageSize.addElement(root);

        background = new Color2(options.getBackgroundColor().toArgb());

        // Paint background
        if ((mode == 0 && Color2.areEqual(background, Color2.DEFAULT)) || (mode == 1 && !background.isEmpty())) {
            // Full-canvas rectangle, added to root ahead of the page element.
            Annotation2 backgroundAnno = Annotation2.fromRectangle(
                    new RectF(0, 0, pageSize.getWidth(), pageSize.getHeight()));
            backgroundAnno.setFill(new ColorValue(background));
            root.addChild((ContentNode) backgroundAnno);
        }

        // Get or create tile
        RasterImageWrapper wrapper = source.getWrapper();
        // An existing tile is reused; createTile runs only when the wrapper holds none.
        Canvas content;
        if (wrapper.getTile() == null) {
            content = wrapper.createTile();
        } else {
            content = wrapper.getTile();
        }

        CanvasElement pageElement = new CanvasElement();
        root.addChild(pageElement);

        // The source rectangle is the tile's pixel size scaled at 96, anchored at the origin.
        RectangleF2 pageRectangle = new RectangleF2(0.0f, 0.0f,
                (float) FloatMath.scaleByDpi(content.getPixelWidth(), 96.0),
                (float) FloatMath.scaleByDpi(content.getPixelHeight(), 96.0));

        // Bounds serve as the clip; empty bounds make applyPageTransform scale from pageRectangle
        // instead.
        PageRasterizer.applyPageTransform(pageElement, options.getPageWidth(), options.getPageHeight(),
                options.getBorderX(), options.getBorderY(), 96.0f,
                pageRectangle,
                RectangleF2.to_RectangleF(bounds));

        // Only the tile's first element is placed, under the transform already set on its parent.
        pageElement.addChild(content.getElement(0));
    }
}
