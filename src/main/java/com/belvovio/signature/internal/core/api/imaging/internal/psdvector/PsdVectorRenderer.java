/*
 * Renders a vector element tree for a PSD image by walking it as an ElementVisitor and forwarding
 * each event to one VectorVisitor. The constructor validates its arguments and builds that visitor
 * once. It picks merging or separating by the VectorDataCompositionMode and hands the visitor a
 * DefaultVectorSource plus the ShapeRenderer context that this class also holds. renderNode
 * prepares the image size and page scaling, runs the walk, then calls complete on the visitor; the
 * visit and end overrides only relay events.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.psdvector;

import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.psd.VectorDataCompositionMode;
import com.belvovio.signature.internal.core.api.imaging.imageoptions.PsdOptions;
import com.belvovio.signature.internal.core.api.imaging.imageoptions.PsdVectorizationOptions;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.vectorvisitors.MergingVisitor;
import com.belvovio.signature.internal.core.api.imaging.internal.vectorvisitors.SeparatingVisitor;
import com.belvovio.signature.internal.core.api.imaging.internal.vectorvisitors.VectorVisitor;
import com.belvovio.signature.internal.core.api.imaging.internal.vectorsources.DefaultVectorSource;
import com.belvovio.signature.internal.core.api.imaging.internal.vectorsources.VectorSource;
import com.belvovio.signature.internal.codec.core.i.internal.rendering.ShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.core.api.imaging.internal.text2.ElementVisitor;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * The PSD vector renderer.
 */
public class PsdVectorRenderer extends ElementVisitor {
    private final PsdImage image;
    private final PsdOptions options;
    /**
     * Shared with the visitor; renderNode pushes page-scaling matrices onto it.
     */
    private final ShapeRenderer context;
    /**
     * Created once in the constructor; it receives every forwarded event and the final complete
     * call.
     */
    private final VectorVisitor visitor;

    /**
     * Initializes a new instance of the PsdVectorRenderer class.
     *
     * @param image The image.
     * @param options The options.
     */
    public PsdVectorRenderer(PsdImage image, PsdOptions options) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        // Rejects a composition mode that VectorDataCompositionMode does not define, before
        // anything is stored.
        if (!Enum.isDefined(TypeHelper.typeOf(VectorDataCompositionMode.class), options.getVectorizationOptions()
                .getVectorDataCompositionMode())) {
            throw new ArgumentOutOfRangeException("VectorDataCompositionMode");
        }

        this.image = image;
        this.options = options;
        this.context = new ShapeRenderer();
        // Must run after context is assigned, because createVisitor passes the context field to
        // the new visitor.
        this.visitor = createVisitor(createRasterizer(), this.image, options.getVectorizationOptions());
    }

    /**
     * Gets the image.
     *
     * @return The image.
     */
    public final PsdImage getImage() {
        return this.image;
    }

    /**
     * Each call may resize the image, may add another page matrix to the context, and ends with
     * complete on the visitor.
     */
    public final void renderNode(Element2 node) {
        if (node == null) {
            throw new ArgumentNullException("node");
        }

        // Image size is compared with the page size as floats; resizing converts the page size to
        // int, so 800.0 by 600.0 becomes 800 by 600.
        if (SizeF.op_Inequality(Size.to_SizeF(this.image.getSize()), this.options.getVectorRasterizationOptions().getPageSize())) {
            this.image.resize(TypeHelper.toInt(this.options.getVectorRasterizationOptions().getPageSize().getWidth()), TypeHelper.toInt(this.options.getVectorRasterizationOptions().getPageSize().getHeight()));
        }
        Page2 page = TypeHelper.tryCast(node, Page2.class);
        if (page != null) {
            // Scales page units to image pixels per axis, so an 800 pixel wide image and a 400
            // unit wide page give 2.
            float scaleFactorX = this.image.getWidth() / page.getWidth();
            float scaleFactorY = this.image.getHeight() / page.getHeight();
            Matrix2 matrix = new Matrix2();
            matrix.scale(scaleFactorX, scaleFactorY);
            // Added before accept, so the page scaling is already in the context when the
            // visitor's events arrive.
            this.context.addLayer(matrix);
        }
        // complete on the visitor runs only after accept returns.
        node.accept(this);
        this.visitor.complete();
    }

    @Override
    public void visitPage(Page2 page2) {
        // Each page, container, path, figure and text override runs the base handling first and
        // then forwards the same element.
        super.visitPage(page2);
        this.visitor.visitPage(page2);
    }

    @Override
    public void endPage(Page2 page2) {
        super.endPage(page2);
        this.visitor.endPage(page2);
    }

    @Override
    public void visitContainer(DrawingContainer container) {
        super.visitContainer(container);
        this.visitor.visitContainer(container);
    }

    @Override
    public void endContainer(DrawingContainer container) {
        super.endContainer(container);
        this.visitor.endContainer(container);
    }

    @Override
    public void visitPath(StyledPath path) {
        super.visitPath(path);
        this.visitor.visitPath(path);
    }

    @Override
    public void endPath(StyledPath path) {
        super.endPath(path);
        this.visitor.endPath(path);
    }

    @Override
    public void visitFigure(PathFigure path) {
        super.visitFigure(path);
        this.visitor.visitFigure(path);
    }

    @Override
    public void endFigure(PathFigure path) {
        super.endFigure(path);
        this.visitor.endFigure(path);
    }

    @Override
    public void visitText(TextRun text) {
        super.visitText(text);
        this.visitor.visitText(text);
    }

    /**
     * Segment and raster events skip the base method and go straight to the visitor.
     */
    @Override
    public void visitPolyLine(PolyLineSegment segment) {
        this.visitor.visitPolyLine(segment);
    }

    @Override
    public void visitBezier(BezierData segment) {
        this.visitor.visitBezier(segment);
    }

    @Override
    public void visitRaster(Raster2 raster) {
        this.visitor.visitRaster(raster);
    }

    private VectorVisitor createVisitor(VectorSource rasterizer, PsdImage image, PsdVectorizationOptions options) {
        switch (options.getVectorDataCompositionMode()) {
            case 0:
                return new MergingVisitor(image, rasterizer, context);
            case 1:
                return new SeparatingVisitor(image, rasterizer, context);
        }
        // Reached for any mode other than 0 and 1.
        throw new ArgumentOutOfRangeException("options", options, null);
    }

    private static VectorSource createRasterizer() {
        return new DefaultVectorSource();
    }
}
