/*
 * Turns one page of a metafile document into a Canvas sized as the page plus a border on each
 * side, scaled at 96. createRasterizer sizes that Canvas, then paintPage fills it: first an
 * optional background rectangle, then a page element holding the draw records that StreamWriter2
 * replays into a MetafileRenderer, placed by PageRasterizer.applyPageTransform. The mode field
 * decides the background rule and whether a watermark follows. pageSize and background are
 * instance state rewritten on every createRasterizer call, so getPageSize returns null until the
 * first call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics2.ShapeDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.math.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization.VectorRasterizationBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.metafile.MetafileRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmf.WmfFileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typemap.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.wmf.WmfImage2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.DocumentSettings;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.ImageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;

/**
 * Rasterizes a single page ({@link DocumentSettings} option) of a WMF/document image
 * into a canvas page element.
 *
 * <p>The mode decides when the page background and the watermark are painted.
 * Uses {@link StreamWriter2} to replay the metafile draw operations through a
 * {@link MetafileRenderer}.</p>
 */
public class DocumentPageRenderer extends VectorRasterizationBase {

    /**
     * Metafile source; its native header supplies the frame rectangle, the coordinate mapping for
     * bounds, and the records to replay.
     */
    private final WmfImage2 document;
    /**
     * Mode 0 paints the background only when it equals Color2.DEFAULT. Mode 1 paints any non-empty
     * background and skips the watermark. Any other value paints no background but keeps the
     * watermark.
     */
    private final int mode;
    private Canvas pageSize;
    /**
     * Replaced from the options at each paintPage; the initial value only holds before the first
     * render.
     */
    private Color2 background = Color2.DEFAULT;

    public DocumentPageRenderer(WmfImage2 document, int mode) {
        this.document = document;
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public Canvas getPageSize() {
        return pageSize;
    }

    public WmfImage2 getDocument() {
        return document;
    }

    /**
     * Renders a page of the document and adds the resulting container to the given node.
     */
    public static void exportPage(ContainerNode source, WmfImage2 document, DataWriter dataWriter, int pageIndex) {
        // The renderer's cleaned temporary container becomes the new child of source, not the
        // renderer itself.
        source.add(renderPage(document, dataWriter, pageIndex).getCleanedTempContainer());
    }

    public static ShapeDrawer renderPage(WmfImage2 document, DataWriter dataWriter, int pageIndex) {
        // The renderer is bound to the native header, and play pushes the chosen page's records
        // into it, so it holds content only after play returns.
        MetafileRenderer renderer = new MetafileRenderer(document.getNativeImage());
        new StreamWriter2(document, renderer, pageIndex).play();
        return renderer;
    }

    @Override
    public Canvas createRasterizer(LayoutSettings options, Rectangle2 bounds) {
        // validateOptions hands the options back typed as DocumentSettings, which paintPage needs.
        DocumentSettings docOptions = validateOptions(DocumentSettings.class, options);

        // Each border is counted twice, once per side; for example, a page width of 500 with
        // borderX 10 gives 520 before scaling at 96.
        pageSize = new Canvas(
                (float) FloatMath.scaleByDpi(options.getPageWidth() + 2.0f * options.getBorderX(), 96.0),
                (float) FloatMath.scaleByDpi(options.getPageHeight() + 2.0f * options.getBorderY(), 96.0)
        );

        paintPage(docOptions, bounds);

        // Runs after paintPage has filled pageSize; only mode 1 leaves the watermark out.
        if (mode != 1) {
            VectorRasterizationBase.renderWatermark(pageSize, document, Color2.DEFAULT);
        }
        return pageSize;
    }

    private void paintPage(DocumentSettings options, Rectangle2 bounds) {
        WmfFileHeader wmfImage = document.getNativeImage();

        // The root is attached to the canvas first; the background and page elements hang from it
        // in the order they are added.
        CanvasElement root = new CanvasElement();
        pageSize.addElement(root);

        background = new Color2(options.getBackgroundColor().toArgb());

        // Paint background
        if ((mode == 0 && Color2.areEqual(background, Color2.DEFAULT)) || (mode == 1 && !background.isEmpty())) {
            // Reached only in mode 0 with the default colour, or mode 1 with a non-empty one. The
            // rectangle spans the whole canvas, borders included, and is added to root before the
            // page element.
            Annotation2 backgroundAnno = Annotation2.fromRectangle(
                    new RectF(0, 0, pageSize.getWidth(), pageSize.getHeight()));
            backgroundAnno.setFill(new ColorValue(background));
            root.addChild((ContentNode) backgroundAnno);
        }

        CanvasElement pageElement = new CanvasElement();
        root.addChild(pageElement);

        // Determine page rectangle and clip region from WMF placeable header
        RectangleF2 pageRectangle = RectangleF2.to_RectangleF(wmfImage.getPlaceableHeader().getFrame());
        // With a placeable header the frame keeps its size but is moved to the origin, so the page
        // transform does not shift content by the frame's offset. Without one, the frame is used
        // as read.
        if (wmfImage.hasPlaceableHeader()) {
            pageRectangle = new RectangleF2(PointF2.getEmpty(), pageRectangle.getSize());
        }

        RectangleF2 clipRegion = RectangleF2.to_RectangleF(
                wmfImage.getPlaceableHeader().mapRectangle(RectangleF2.to_RectangleF(bounds)));

        // Setup renderer and replay draw operations
        MetafileRenderer metafileRenderer = new MetafileRenderer(wmfImage);
        // Only ImageRenderer options carry a page index; any other options render page 0.
        ImageRenderer imageRenderer = TypeHelper.tryCast(options, ImageRenderer.class);
        int pageIndex = imageRenderer != null ? imageRenderer.getPageIndex() : 0;

        // Replay fills metafileRenderer. Its cleaned container then goes under pageElement, so the
        // transform set next applies to all drawn content.
        new StreamWriter2(document, metafileRenderer, pageIndex).play();
        pageElement.addChild(metafileRenderer.getCleanedTempContainer());

        // Maps the frame, or the clip region when it has positive size, onto the area inside the
        // border at 96.
        PageRasterizer.applyPageTransform(pageElement, options.getPageWidth(), options.getPageHeight(),
                options.getBorderX(), options.getBorderY(), 96.0f,
                pageRectangle.Clone(),
                clipRegion.Clone());

        // Drop the translation when the renderer reports a non-zero origin
        if (!wmfImage.hasPlaceableHeader()
                && (metafileRenderer.getRendererState().getOrigin().getX() != 0.0f
                    || metafileRenderer.getRendererState().getOrigin().getY() != 0.0f)) {
            // Keeps the scale and shear terms of the transform just set and zeroes only the
            // translation. This happens only when there is no placeable header and the replay left
            // the renderer's origin away from (0,0).
            Matrix2 matrix = pageElement.getTransform();
            pageElement.setTransform(new Matrix2(
                    matrix.getM11(), matrix.getM12(), matrix.getM21(), matrix.getM22(), 0.0f, 0.0f));
        }
    }
}
