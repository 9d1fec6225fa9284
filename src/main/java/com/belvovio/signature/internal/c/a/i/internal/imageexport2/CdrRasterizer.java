/*
 * Rasterizes one CDR page into a vector Page. rasterize casts the options and calls renderPage,
 * which renders the drawing with a CdrPageRenderer and picks the source size and bounds by
 * positioning mode. renderPage then builds a page sized to the scaled source size plus borders,
 * optionally fills a background, and nests the drawing in a transformed container. Unless
 * pageIndex is 1, rasterize then applies a watermark and keeps the finished page as the canvas.
 * Each call overwrites the backgroundColor and canvas fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.CdrImagePage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.ICdrImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.CdrRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PositioningTypes;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Color;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;

public class CdrRasterizer extends WatermarkRenderer {
    private final ICdrImage cdrImage;
    /**
     * This value is used as a mode flag as well as an index: 0 and 1 change how the background is
     * drawn, and 1 also suppresses the watermark.
     */
    private final int pageIndex;
    private Color backgroundColor = Color.WHITE;
    /**
     * This field is null until rasterize completes, and afterwards it holds the page from the most
     * recent call.
     */
    private Page canvas;

    public CdrRasterizer(ICdrImage cdrImage, int pageIndex) {
        this.cdrImage = cdrImage;
        this.pageIndex = pageIndex;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    public final Page getCanvas() {
        return canvas;
    }

    @Override
    public Page rasterize(VectorRasterizationOptions rasterizationOptions, Rectangle pageInfo) {
        CdrRasterizationOptions cdrOptions = castOptions(CdrRasterizationOptions.class, rasterizationOptions);
        Page page = renderPage(cdrOptions, pageInfo);
        // The watermark goes onto the finished page before the page is stored as the canvas.
        if (pageIndex != 1) {
            applyWatermark(page, (Image)cdrImage, Color.WHITE);
        }

        canvas = page;
        return page;
    }

    @Override
    protected void validatePageSize(VectorRasterizationOptions rasterizationOptions) {
        // Base page-size validation runs only for positioning mode 1, the one mode here that takes
        // its size from the options' page width and height.
        if (rasterizationOptions.getPositioning() == 1) {
            super.validatePageSize(rasterizationOptions);
        }
    }

    private Page renderPage(CdrRasterizationOptions cdrOptions, Rectangle pageInfo) {
        // Both scales apply only to the chosen source size and not to the borders.
        final float scaleX = cdrOptions.getScaleX();
        final float scaleY = cdrOptions.getScaleY();
        Image image = this.getImage();
        SizeF size = Size.to_SizeF(image.getSize());
        SizeF cdrSize;
        RectangleF cdrBounds;
        // The renderer is built from the page returned by getImage, not directly from the cdrImage
        // field.
        CdrPageRenderer cdrRenderer = new CdrPageRenderer((ICdrImage)image, cdrOptions);
        boolean rendered = false;
        try {
            // Any exception from caching, rendering or the layout below reaches the finally block
            // with rendered still false, so the renderer gets closed.
            image.cacheData();
            cdrRenderer.render();
            DrawingContainer drawing = cdrRenderer.getContext().getDrawing();
            switch (cdrOptions.getPositioning()) {
                case 0: 
                // The size comes from pageInfo when pageInfo.a() is true and from the image
                // otherwise, while the bounds always span the image size.
                if (pageInfo.a()) {
                    cdrSize = Size.to_SizeF(pageInfo.getSize());
                }
                else {
                    cdrSize = size;
                }

                cdrBounds = new RectangleF(0.0f, 0.0f, size.getWidth(), size.getHeight());
                // A page of a multi-page CdrImage is centred within its parent. For example, a 600
                // x 400 page in an 800 x 600 parent gets bounds starting at (100, 100).
                if (image instanceof CdrImagePage) {
                    CdrImage parent = ((CdrImagePage)image).getParentImage();
                    Size parentSize = new Size(parent.getWidth(), parent.getHeight());
                    cdrBounds.setX((parentSize.getWidth() - cdrBounds.getWidth()) / 2.0f);
                    cdrBounds.setY((parentSize.getHeight() - cdrBounds.getHeight()) / 2.0f);
                }

                break;
                case 1: 
                // This mode uses the same bounds as mode 0, but the output size comes from the
                // page size in the options.
                cdrSize = new SizeF(cdrOptions.getPageWidth(), cdrOptions.getPageHeight());
                cdrBounds = new RectangleF(0.0f, 0.0f, size.getWidth(), size.getHeight());
                if (image instanceof CdrImagePage) {
                    CdrImage parent = ((CdrImagePage)image).getParentImage();
                    Size parentSize = new Size(parent.getWidth(), parent.getHeight());
                    cdrBounds.setX((parentSize.getWidth() - cdrBounds.getWidth()) / 2.0f);
                    cdrBounds.setY((parentSize.getHeight() - cdrBounds.getHeight()) / 2.0f);
                }

                break;
                case 2: 
                // The bounds are measured from the rendered drawing itself, and the size is those
                // bounds converted from points to pixels.
                cdrBounds = GeometryConverter.fromInternalRectangleF(new PathBuilder().calculateBounds((Element)drawing));
                cdrSize = new SizeF((float)UnitConverter.pointsToPixels(cdrBounds.getWidth()), (float)UnitConverter.pointsToPixels(cdrBounds.getHeight()));
                break;
                default: 
                throw new NotSupportedException(StringFormatter.format("Specified positioning type is not supported: {0}", new Object[]{ EnumExtensions.toString(PositioningTypes.class, cdrOptions.getPositioning()) }));
            }

            // Example: a 200 x 100 source with scales 2 and 1 and borders of 10 gives 420 x 120
            // pixels. The next line converts that to points at 96 dpi.
            SizeF renderSize = new SizeF(cdrSize.getWidth() * scaleX, cdrSize.getHeight() * scaleY);
            Page page = new Page((float)UnitConverter.pixelsToPointsAtDpi(renderSize.getWidth() + cdrOptions.getBorderX() * 2.0f, 96D), (float)UnitConverter.pixelsToPointsAtDpi(renderSize.getHeight() + cdrOptions.getBorderY() * 2.0f, 96D));
            DrawingContainer dc = new DrawingContainer();
            page.accept(dc);
            backgroundColor = new Color(cdrOptions.getBackgroundColor().toArgb());
            // The background is added when pageIndex is 0 and the colour differs from white, or
            // when pageIndex is 1 and the colour is not empty. It goes into dc ahead of the
            // container that will hold the drawing.
            if (pageIndex == 0 && Color.isNotEqual(backgroundColor, Color.WHITE) || pageIndex == 1 && !backgroundColor.isEmpty()) {
                // The fill uses the page's rounded width and height.
                StyledPath bgPath = StyledPath.fromRect(new RectangleF2(0.0f, 0.0f, page.getRoundedWidth(), page.getRoundedHeight()));
                bgPath.setBrush(new Brush3(backgroundColor));
                dc.add((Element)bgPath);
            }

            DrawingContainer tc = new DrawingContainer();
            dc.add(tc);
            // Only tc is passed to applyPageTransform, together with the render size, the borders,
            // 96 dpi, cdrBounds and the pageInfo rectangle. The drawing is added to tc afterwards.
            ImageRasterizer.applyPageTransform(tc, renderSize.getWidth(), renderSize.getHeight(), cdrOptions.getBorderX(), cdrOptions.getBorderY(), 96.0f, cdrBounds, RectangleF.to_RectangleF(pageInfo));
            tc.add(drawing);
            // This flag is set just before returning, so the finally block can tell success from
            // failure.
            rendered = true;
            return page;
        }

        finally {
            // the renderer stays open only when the page was built successfully
            if (!rendered) {
                cdrRenderer.close();
            }

        }

    }

    private Image getImage() {
        // For a CdrImage the first page is used. Any other ICdrImage is cast to Image and used
        // directly.
        return cdrImage instanceof CdrImage ? ((CdrImage)cdrImage).getPages()[0] : (Image)cdrImage;
    }
}
