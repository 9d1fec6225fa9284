/*
 * Builds a vector page for a loaded source page. rasterize sizes the page in points from the
 * requested pixel size plus twice each offset, then paintContent fills it, and addWatermark runs
 * last on the finished page. paintContent may add a solid background rectangle, then attaches the
 * loader's page content inside a child canvas. That canvas's transform maps the source page's 96
 * DPI bounds onto the requested area. The canvas field is set by rasterize and read by
 * paintContent, so paintContent must only run after it.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.tiff3.PsdFloatPair;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.svgimage.SvgImage2;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;

public class DocumentPageRenderer extends WatermarkRenderer {
    private final SvgImage2 page;
    private PageSize2 canvas;
    private Color2 backColor;
    /**
     * Selects the background rule in paintContent: 0 paints a background only when the color
     * differs from white, and 1 paints one whenever the color is not empty.
     */
    private final int mode;

    public DocumentPageRenderer(SvgImage2 page, int watermarkType) {
        this.backColor = Color2.White;
        this.page = page;
        this.mode = watermarkType;
    }

    @Override
    public PageSize2 rasterize(PageSettings options, Rectangle2 bounds) {
        // options goes through castOptions with PsdFloatPair before paintContent casts it to that
        // type.
        castOptions(PsdFloatPair.class, options);
        // The offset is added on both sides: a width of 800 pixels with offsetX 10 gives 820
        // pixels, which are then converted to points.
        this.canvas = new PageSize2((float) UnitConverter.pixelsToPoints(options.getWidth() + options.getOffsetX() * 2.0f), (float) UnitConverter.pixelsToPoints(options.getHeight() + options.getOffsetY() * 2.0f));
        paintContent((PsdFloatPair) options, bounds.copy());
        addWatermark(this.canvas, this.page, Color2.White);
        return this.canvas;
    }

    private void paintContent(PsdFloatPair options, Rectangle2 bounds) {
        Canvas pageContent = new Canvas();
        this.canvas.addChild(pageContent);
        // Replaces the white default from the constructor with the ARGB value of the options'
        // getHorizontalResolution.
        this.backColor = new Color2(options.getHorizontalResolution().toArgb());
        if ((this.mode == 0 && Color2.isNotEqual(this.backColor, Color2.White)) || (this.mode == 1 && !this.backColor.isEmpty())) {
            // The rectangle covers the whole canvas, offsets included, because it uses the canvas
            // size in points.
            GraphicsPath2 pathItem = GraphicsPath2.fromBounds(new FloatRectangle(0.0f, 0.0f, this.canvas.getWidth(), this.canvas.getHeight()));
            pathItem.setBrush(new SolidBrush2(this.backColor));
            pageContent.addChild(pathItem);
        }
        // Uses the loader's default page when it has no current page.
        PageSize2 sourcePage = this.page.getLoader().getPage() == null ? this.page.getLoader().getDefaultPage() : this.page.getLoader().getPage();
        Canvas content = new Canvas();
        pageContent.addChild(content);
        // Source bounds start at the origin and use the source page's pixel size converted at a
        // fixed 96 DPI.
        RectangleF2 pageBounds = new RectangleF2(0.0f, 0.0f, (float) UnitConverter.pixelsToPointsWithDpi(sourcePage.getPixelWidth(), 96.0d), (float) UnitConverter.pixelsToPointsWithDpi(sourcePage.getPixelHeight(), 96.0d));
        // bounds is used as the source area only when it has positive width and height; otherwise
        // pageBounds alone sets the scale.
        ImageRenderer.placeImage(content, options.getWidth(), options.getHeight(), options.getOffsetX(), options.getOffsetY(), 96.0f, pageBounds.copy(), RectangleF2.fromRectangle(bounds).copy());
        // Only the source page's first child is attached, under the transform and clip set just
        // above.
        content.addChild(sourcePage.getChild(0));
    }
}
