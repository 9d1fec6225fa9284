/*
 * Rasterizes a CMX page into a vector Page. rasterize resolves the positioning mode, works out the
 * output size in pixels and the source box in the image's units, and sizes the page as output plus
 * borders. renderToResult then draws an optional background and renders the CMX page through a
 * PageRenderer, under a matrix that maps the box onto the page with the y axis flipped. The
 * disposable returned by that rendering is kept in renderResult until releaseManagedResources
 * disposes it. Unless pageIndex is 1, a watermark is applied to the finished page.
 */
package com.belvovio.signature.internal.c.a.i.internal.imageexport2;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.ICmxImage;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.PositioningTypes;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.render.PageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RendererFactory;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ElementContainer;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ImageSourceFactory;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.watermark.WatermarkRenderer;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Color;
import com.belvovio.signature.internal.c.a.i.internal.drawing.Matrix;
import com.belvovio.signature.internal.graphics.RectangleF2;

public class CmxRasterizer extends WatermarkRenderer {
    private final ICmxImage cmxImage;
    private final int pageIndex;
    /**
     * This field holds the resource from the latest renderToResult call, and each rasterize call
     * replaces it.
     */
    private IDisposable renderResult;

    public CmxRasterizer(ICmxImage cmxImage, int pageIndex) {
        this.cmxImage = cmxImage;
        this.pageIndex = pageIndex;
    }

    @Override
    public Page rasterize(VectorRasterizationOptions rasterizationOptions, Rectangle pageInfo) {
        CmxRasterizationOptions cmxRasterizationOptions = castOptions(CmxRasterizationOptions.class, rasterizationOptions);
        float renderWidthPixels;
        float renderHeightPixels;
        RectangleF renderBox;
        int positioning = cmxRasterizationOptions.getPositioning();
        // When getCmxPage().a() is true, mode 1 is handled as mode 2, so the page bounds are used
        // instead of the options' page size.
        if (this.cmxImage.getCmxPage().a() && positioning == 1) {
            positioning = 2;
        }

        switch (positioning) {
            case 0: 
            // With pageInfo.a() true, the output takes pageInfo's pixel size. The box x is minus
            // half the image width times 96, and its y is half the image height times 96 less
            // pageInfo's height.
            if (pageInfo.a()) {
                renderWidthPixels = pageInfo.getWidth();
                renderHeightPixels = pageInfo.getHeight();
                renderBox = new RectangleF();
                renderBox.setX(-(this.cmxImage.getWidthF() * 96.0f / 2.0f));
                renderBox.setY(this.cmxImage.getHeightF() * 96.0f / 2.0f - pageInfo.getHeight());
                renderBox.setWidth(pageInfo.getWidth());
                renderBox.setHeight(pageInfo.getHeight());
            }
            else {
                // Sizes are multiplied by 96 here and the box is divided by 96 after the branch.
                // As a result renderBox ends up in the image's own units while the output size
                // stays in pixels.
                renderWidthPixels = this.cmxImage.getWidthF() * 96.0f;
                renderHeightPixels = this.cmxImage.getHeightF() * 96.0f;
                renderBox = new RectangleF();
                renderBox.setX(-renderWidthPixels / 2.0f);
                renderBox.setY(-renderHeightPixels / 2.0f);
                renderBox.setWidth(renderWidthPixels);
                renderBox.setHeight(renderHeightPixels);
            }

            // Example without pageInfo: a 2 x 1 image gives 192 x 96 pixels and a box of (-96,
            // -48, 192, 96), which this line turns into (-1, -0.5, 2, 1).
            RectangleF.op_Division(renderBox, 96.0f).CloneTo(renderBox);
            break;
            case 1: 
            // The box is the image size centred on the origin with no factor of 96, and the output
            // size is then replaced by the options' page size.
            renderWidthPixels = this.cmxImage.getWidthF();
            renderHeightPixels = this.cmxImage.getHeightF();
            renderBox = new RectangleF();
            renderBox.setX(-renderWidthPixels / 2.0f);
            renderBox.setY(-renderHeightPixels / 2.0f);
            renderBox.setWidth(renderWidthPixels);
            renderBox.setHeight(renderHeightPixels);
            renderWidthPixels = rasterizationOptions.getPageWidth();
            renderHeightPixels = rasterizationOptions.getPageHeight();
            break;
            case 2: 
            RectangleF cmxBounds = new RectangleF();
            this.cmxImage.getCmxPage().getBoundBox().CloneTo(cmxBounds);
            // A bound box with zero width or height falls back to the page's own size, placed at
            // the origin.
            if (cmxBounds.getWidth() == 0.0f || cmxBounds.getHeight() == 0.0f) {
                cmxBounds = new RectangleF(0.0f, 0.0f, this.cmxImage.getCmxPage().getWidth(), this.cmxImage.getCmxPage().getHeight());
            }

            // This line normalises boxes with negative extents: the rectangle starts at the
            // smaller edge and uses absolute sizes. For example, x 5 with width -4 becomes x 1
            // with width 4.
            cmxBounds = new RectangleF(MathUtils.min(cmxBounds.getLeft(), cmxBounds.getRight()), MathUtils.min(cmxBounds.getTop(), cmxBounds.getBottom()), MathUtils.abs(cmxBounds.getWidth()), MathUtils.abs(cmxBounds.getHeight()));
            if (pageInfo.a()) {
                renderWidthPixels = pageInfo.getWidth();
                renderHeightPixels = pageInfo.getHeight();
            }
            else {
                // Without pageInfo, the output size is the bounds multiplied by 96.
                renderWidthPixels = cmxBounds.getWidth() * 96.0f;
                renderHeightPixels = cmxBounds.getHeight() * 96.0f;
            }

            // one pixel at 96 dpi, in inches
            float BorderWidth = 0.010416667f;
            // The box is moved right by BorderWidth and made narrower and shorter by the same
            // amount, while its y stays unchanged.
            renderBox = new RectangleF(cmxBounds.getX() + BorderWidth, cmxBounds.getY(), cmxBounds.getWidth() - BorderWidth, cmxBounds.getHeight() - BorderWidth);
            break;
            default: 
            throw new NotSupportedException(StringFormatter.format("Specified positioning type is not supported: {0}", new Object[]{ EnumExtensions.toString(PositioningTypes.class, cmxRasterizationOptions.getPositioning()) }));
        }

        // Page size is the output pixels plus a border on each side, converted to points at 96
        // dpi. For example, 192 pixels with BorderX 4 gives 200 pixels before conversion.
        float pageWidth = (float)UnitConverter.pixelsToPointsAtDpi(renderWidthPixels + rasterizationOptions.getBorderX() * 2.0f, 96D);
        float pageHeight = (float)UnitConverter.pixelsToPointsAtDpi(renderHeightPixels + rasterizationOptions.getBorderY() * 2.0f, 96D);
        Page page = new Page(pageWidth, pageHeight);
        this.renderResult = this.renderToResult(page, renderWidthPixels, renderHeightPixels, renderBox, cmxRasterizationOptions, pageInfo);
        if (this.pageIndex != 1) {
            applyWatermark(page, (Image)this.cmxImage, Color.WHITE);
        }

        return page;
    }

    @Override
    protected void validatePageSize(VectorRasterizationOptions options) {
        // Only mode 1 as set in the options triggers base validation. The switch to mode 2 made in
        // rasterize has no effect on this check.
        if (options.getPositioning() == 1) {
            super.validatePageSize(options);
        }
    }

    @Override
    protected void releaseManagedResources() {
        // Clearing the field after dispose means a second call skips the dispose.
        if (this.renderResult != null) {
            this.renderResult.dispose();
            this.renderResult = null;
        }

        super.releaseManagedResources();
    }

    private IDisposable renderToResult(Page page, float renderWidthPixels, float renderHeightPixels, RectangleF cmxBounds, CmxRasterizationOptions cmxRasterizationOptions, Rectangle pageInfo) {
        DrawingContainer dc = new DrawingContainer();
        page.accept(dc);
        Color bgColor = new Color(cmxRasterizationOptions.getBackgroundColor().toArgb());
        // The background rule is pageIndex 0 with a non-white colour, or pageIndex 1 with a
        // non-empty colour. The fill covers the whole page, borders included.
        if (this.pageIndex == 0 && Color.isNotEqual(bgColor, Color.WHITE) || this.pageIndex == 1 && !bgColor.isEmpty()) {
            StyledPath bgPath = StyledPath.fromRect(new RectangleF2(0.0f, 0.0f, page.getWidth(), page.getHeight()));
            bgPath.setBrush(new Brush3(bgColor));
            dc.add((Element)bgPath);
        }

        // The output size and borders are converted to points, the same units the page was built
        // in.
        float pageWidthPoints = (float)UnitConverter.pixelsToPointsAtDpi(renderWidthPixels, 96D);
        float pageHeightPoints = (float)UnitConverter.pixelsToPointsAtDpi(renderHeightPixels, 96D);
        float borderX = (float)UnitConverter.pixelsToPointsAtDpi(cmxRasterizationOptions.getBorderX(), 96D);
        float borderY = (float)UnitConverter.pixelsToPointsAtDpi(cmxRasterizationOptions.getBorderY(), 96D);
        // The source extent is pageInfo's size divided by 96 when pageInfo.a() is true, and the
        // box size otherwise. Each scale is output points per source unit.
        float cmxWidth = pageInfo.a() ? pageInfo.getWidth() / 96.0f : cmxBounds.getWidth();
        float cmxHeight = pageInfo.a() ? pageInfo.getHeight() / 96.0f : cmxBounds.getHeight();
        float scaleX = pageWidthPoints / cmxWidth;
        float scaleY = pageHeightPoints / cmxHeight;
        // CMX coordinates grow upwards, so the y axis is flipped
        Matrix matrix = new Matrix();
        matrix.translate(borderX, borderY, 0);
        matrix.scale(scaleX, -scaleY, 0);
        // This translation subtracts y plus height rather than y alone because the y scale above
        // is negative.
        matrix.translate(-cmxBounds.getX(), -cmxBounds.getY() - cmxBounds.getHeight(), 0);
        if (pageInfo.a()) {
            // pageInfo's offset is divided by 96 to match the box units, and its y is added rather
            // than subtracted because of the flipped axis.
            matrix.translate(-pageInfo.getX() / 96.0f, pageInfo.getY() / 96.0f, 0);
        }

        // The container created here supplies the disposable that this method returns.
        ElementContainer container = ImageSourceFactory.create(((Image)this.cmxImage).h());
        PageRenderer pageRenderer = new PageRenderer(cmxRasterizationOptions.getResolutionSettings(), container, cmxRasterizationOptions);
        // The matrix is given to the page renderer before the CMX page is rendered into it.
        pageRenderer.addPath(matrix);
        DrawingContainer body = pageRenderer.getBody();
        // With any positive border, the clip is the border-inset output rectangle in points,
        // transformed by the same matrix. With no border the clip is removed.
        if (borderX > 0.0f || borderY > 0.0f) {
            body.setClip(StyledPath.fromRect(new RectangleF2(borderX, borderY, pageWidthPoints, pageHeightPoints)));
            body.getClip().transform(matrix.toTransform());
        }
        else {
            body.setClip((StyledPath)null);
        }

        // Rendering has to come before applyStyles, and the result is added to dc only after both
        // have run.
        RendererFactory.create(this.cmxImage.getCmxPage()).render(pageRenderer);
        pageRenderer.applyStyles();
        dc.add(pageRenderer.getResult());
        return container.getDisposable();
    }
}
