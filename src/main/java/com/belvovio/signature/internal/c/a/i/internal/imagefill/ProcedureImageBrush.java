/*
 * Creates a brush for a procedure fill. If the fill already holds images, the inherited image
 * brush is used. Otherwise the procedure is drawn over its bounding box into a page, and the page
 * is rasterized into a bitmap. That bitmap becomes the brush image and is also stored back into
 * the fill, so a later call on the same fill takes the first branch and skips rendering.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagefill;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.ResolutionSetting;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.CmxProcedure;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxImageFill;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.cmx.codec.RasterConverter;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.c.a.i.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.rendering.NodeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.PageRenderer;
import com.belvovio.signature.internal.c.a.i.internal.render.RendererFactory;
import com.belvovio.signature.internal.c.a.i.internal.sessions.ElementContainer;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;

/**
 * Image fill brush whose image is rendered on demand from the fill's procedure, using the
 * container and resolution given to the constructor.
 */
public class ProcedureImageBrush extends ImageFillBrush {
    private final ElementContainer container;

    public ProcedureImageBrush(CmxImageFill fill, Matrix matrix, ResolutionSetting setting, ElementContainer container) {
        super(fill, matrix, setting);
        this.container = container;
    }

    @Override
    public Brush2 createBrush(RectangleF rectangleF) {
        if (this.fill.getImages() != null)
            return super.createBrush(rectangleF);
        RasterImage2 image2 = renderBounds(this.fill.getProcedure());
        try {
            // Keep the rendered procedure as the fill's image for later calls.
            this.fill.setImages(new CmxRasterImage[] { RasterConverter.toRasterImage(image2) });
            return createImageBrush(image2, rectangleF);
        } finally {
            image2.dispose();
        }
    }

    private static RasterImage2 renderToImage(Page2 page) {
        RasterImage2 image2;
        // The bitmap is one pixel smaller than the rounded page size in each dimension, and the
        // content is drawn at offset -1,-1 with the page's full size.
        Bitmap2 graphicsImage = new Bitmap2(page.getRoundedWidth() - 1, page.getRoundedHeight() - 1);
        GraphicsCanvas graphics = GraphicsCanvas.create(graphicsImage);
        try {
            graphics.setRenderQuality(4);
            graphics.setStrokeCap(3);
            SizeF2 pageSize = page.getSize();
            NodeRenderer contentRenderer = new NodeRenderer();
            contentRenderer.renderInBounds(page, pageSize, graphics, -1.0F, -1.0F, pageSize.getWidth(), pageSize.getHeight());
            image2 = graphicsImage;
        } finally {
            graphics.dispose();
        }
        return image2;
    }

    private <T> Page2 rasterize(T t, RectangleF rectangleF) {
        // The page size is the bounding box's absolute width and height, converted from pixels to
        // points at 1 DPI. The scale factors divide by the signed sizes, so a negative box size
        // gives a negative scale.
        Page2 page = new Page2((float)UnitConverter.pixelsToPointsAtDpi(MathUtils.abs(rectangleF.getWidth()), 1.0D),
                (float)UnitConverter.pixelsToPointsAtDpi(MathUtils.abs(rectangleF.getHeight()), 1.0D));
        float scaleX = page.getWidth() / rectangleF.getWidth();
        float scaleY = page.getHeight() / rectangleF.getHeight();
        Matrix2 matrix = new Matrix2();
        // Translating by -x and -y-h and then scaling y by -scaleY flips the vertical axis: the
        // box edge at y+h maps to 0 and the edge at y maps to the page height.
        matrix.translate(-rectangleF.getX(), -rectangleF.getY() - rectangleF.getHeight(), 1);
        matrix.scale(scaleX, -scaleY, 1);
        PageRenderer renderer = new PageRenderer(this.resolution, this.container, new VectorRasterizationOptions());
        // The matrix is added first, then the procedure's renderer visits the PageRenderer and
        // styles are applied; only after that is the result handed to the page.
        renderer.addPath(matrix);
        RendererFactory.create(t).accept(renderer);
        renderer.applyStyles();
        page.accept(renderer.getResult());
        return page;
    }

    private RasterImage2 renderBounds(CmxProcedure procedure) {
        return renderToImage(rasterize(procedure, procedure.getBoundBox()));
    }
}
