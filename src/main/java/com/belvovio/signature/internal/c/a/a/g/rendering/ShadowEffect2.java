/*
 * Renders a WMF image into vector page content, either appended to an existing element or as a
 * complete page. The static drawInto and rasterize methods replay the image header through a
 * MetafilePlayer driven by a ScrollController and hand back the resulting content stream. The
 * instance rasterize sizes a page from the page settings, stores it in the size field, and then
 * applyEffect builds its canvas. That canvas holds an optional full-page background rectangle,
 * then a nested canvas with the replayed content positioned by ImageRenderer.placeImage.
 */
package com.belvovio.signature.internal.c.a.a.g.rendering;

import com.belvovio.signature.internal.drawing.text.PointF2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.contentstream.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.records6.DocumentHeader;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.CompositeElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.rendering2.MetafilePlayer;
import com.belvovio.signature.internal.registry.ScrollController;
import com.belvovio.signature.internal.tiff3.LegacyPageSettings;
import com.belvovio.signature.internal.tiff3.LevelSettings;
import com.belvovio.signature.internal.tiff3.PageSettings;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.c.a.a.g.render2.WmfImage2;

/**
 Renders a WMF document onto a page canvas, optionally filling the page background.
*/
public class ShadowEffect2 extends WatermarkRenderer {
    private final WmfImage2 context;
    private final int mode;
    /**
     * Starts as white and is replaced on each applyEffect call by the colour taken from the page
     * settings.
     */
    private Color2 color;
    /**
     * Page produced by the most recent instance rasterize call; applyEffect reads and fills it, so
     * it must be set first.
     */
    private PageSize2 size;

    /**
     Initializes a new instance of the {@link ShadowEffect2} class.

     @param context The image context.
     @param mode The mode type.
    */
    public ShadowEffect2(WmfImage2 context, int mode) {
        this.color = Color2.WHITE;
        this.context = context;
        this.mode = mode;
    }

    /**
     Draws the WMF document content into the output element.

     @param output The output root element.
     @param context The source image.
     @param clip The clip rectangle.
     @param mode The rendering mode.
    */
    public static void drawInto(CompositeElement output, WmfImage2 context, StreamSlice clip, int mode) {
        // The content stream is built fresh on each call and only its content element is attached
        // to the output.
        output.addChild(rasterize(context, clip, mode).getContent());
    }

    /**
     * The clip argument is not read here; the mode is handed to the ScrollController, whose
     * prepare call fills the player before it is returned.
     */
    public static ContentStreamBuilder rasterize(WmfImage2 context, StreamSlice clip, int mode) {
        MetafilePlayer contentStream = new MetafilePlayer(context.getHeader());
        ScrollController wrapper = new ScrollController(context, contentStream, mode);
        wrapper.prepare();
        return contentStream;
    }

    /**
     Rasterize WMF document.

     @param pageSettings The page settings.
     @param clip The clip rectangle.
     @return The page holding the rendered canvas.
    */
    @Override
    public PageSize2 rasterize(PageSettings pageSettings, Rectangle2 clip) {
        LegacyPageSettings ps = castOptions(LegacyPageSettings.class, pageSettings);
        // The offset is added on both sides, so a width of 800 with an X offset of 10 gives 820
        // pixels before conversion at 96 DPI.
        float width = pageSettings.getWidth() + pageSettings.getOffsetX() * 2.0F;
        float height = pageSettings.getHeight() + pageSettings.getOffsetY() * 2.0F;
        size = new PageSize2((float) UnitConverter.pixelsToPointsWithDpi(width, 96.0), (float) UnitConverter.pixelsToPointsWithDpi(height, 96.0));
        // Runs after size is assigned, because applyEffect attaches its canvas to that page and
        // reads its width and height.
        applyEffect(ps, clip);
        return size;
    }

    private void applyEffect(LegacyPageSettings pageSettings, Rectangle2 clip) {
        DocumentHeader header = context.getHeader();
        Canvas canvas = new Canvas();
        // The root canvas is attached before anything is drawn into it, so every later child ends
        // up on the returned page.
        size.setCanvas(canvas);
        color = new Color2(pageSettings.getHorizontalResolution().toArgb());
        // Mode 0 and mode 1 apply different tests to the colour before a background is painted;
        // any other mode never gets a background rectangle.
        if (this.mode == 0 && color != Color2.WHITE || this.mode == 1 && !(color.isEmpty())) {
            // The rectangle spans the whole page in points, including the offset margins added in
            // rasterize.
            GraphicsPath2 rect = GraphicsPath2.fromBounds(new FloatRectangle(0, 0, size.getWidth(), size.getHeight()));
            rect.setBrush(new SolidBrush2(this.color));
            canvas.addChild(rect);
        }

        Canvas contentCanvas = new Canvas();
        // Added after any background rectangle, so it comes later in the root canvas's child list.
        canvas.addChild(contentCanvas);
        RectangleF2 pageBox = RectangleF2.fromRectangle(header.getPageInfo().getPageBounds());
        // For a valid header the page box keeps only its size, moving its origin to the empty
        // point.
        if (context.getHeader().isValid()) {
            pageBox = new RectangleF2(PointF2.emptyCopy(), pageBox.toSizeF());
        }

        // The clip is mapped into the header's pixel space before it is used as the placement
        // area.
        Rectangle2 pageArea = context.getHeader().getPageInfo().toPixelRectangle(RectangleF2.fromRectangle(clip));
        MetafilePlayer contentStream = new MetafilePlayer(context.getHeader());
        LevelSettings legacy = TypeUtils.castTo(pageSettings, LevelSettings.class);
        // Settings that are not LevelSettings replay at level 0; the instance mode field is not
        // passed to the controller here.
        int level = (legacy != null) ? legacy.getLevel() : 0;
        ScrollController wrapper = new ScrollController(context, contentStream, level);
        wrapper.prepare();
        contentCanvas.addChild(contentStream.getContent());
        // Fits the replayed content into the page using the unpadded width and height, the offsets
        // and 96 DPI, mapping the page box onto the clip area.
        ImageRenderer.placeImage(contentCanvas, pageSettings.getWidth(), pageSettings.getHeight(), pageSettings.getOffsetX(), pageSettings.getOffsetY(), 96.0F, pageBox, RectangleF2.fromRectangle(pageArea));
        // Only for an invalid header whose replay left a non-zero translation does the canvas
        // transform get rewritten.
        if (!context.getHeader().isValid() && (contentStream.getCurrentState().getTransform().getTranslateX() != 0 || contentStream.getCurrentState().getTransform().getTranslateY() != 0)) {
            Matrix2 matrix2d = contentCanvas.getMatrix();
            // Keeps the scale and rotation terms of the placed matrix but sets both translation
            // terms to zero.
            contentCanvas.setRenderTransform(new Matrix2(matrix2d.getM11(), matrix2d.getM12(), matrix2d.getM21(), matrix2d.getM22(), 0.0, 0.0));
        }
    }
}
