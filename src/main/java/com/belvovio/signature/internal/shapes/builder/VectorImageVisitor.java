/*
 * Walks a tree of vector nodes and renders it into a PSD image by passing each node visit on to a
 * compositor chosen from the options. The constructor fixes the image, the options, a transform
 * stack and the compositor, and it gives the same stack to the compositor. render fits the image
 * to the rasterization page size and adds a page-scale matrix when the root is a page. It then
 * traverses the tree and calls finish on the compositor once. Container nodes reach the base
 * visitor and then the compositor, while segments and bitmaps reach only the compositor.
 */
package com.belvovio.signature.internal.shapes.builder;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.engine.core.SizeF2;
import com.belvovio.signature.internal.imaging.engine.core.lib.drawing.Matrix2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.lib.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.formats2.SmartObjectType;
import com.belvovio.signature.internal.handlers.PageHandler;
import com.belvovio.signature.internal.handlers.ShapeDrawingHandler;
import com.belvovio.signature.internal.handlers.ShapeVisitor;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.nodes.BezierSegment2;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.imaging.engine.core.lib.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.PolyLineSegment;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.tiff3.PsdOptions2;
import com.belvovio.signature.internal.tiff3.PsdSectionInfo;
import com.belvovio.signature.internal.imaging.engine.core.lib.strategies.CompositionStrategy;
import com.belvovio.signature.internal.imaging.engine.core.lib.strategies.DefaultCompositionStrategy;
import com.belvovio.signature.internal.imaging.engine.core.lib.transforms.TransformStack;
import com.belvovio.signature.internal.imaging.engine.core.system.EnumBase;

public class VectorImageVisitor extends ElementVisitor {
    private final PsdImage image;
    private final PsdOptions2 options;
    /**
     * This stack is shared with the compositor, and render adds the page-scale matrix to it before
     * any node is visited.
     */
    private final TransformStack transformState;
    /**
     * The handler is chosen once by createCompositor and reused for every render call on this
     * visitor.
     */
    private final ShapeVisitor compositor;

    public VectorImageVisitor(PsdImage psdImage, PsdOptions2 psdOptions) {
        if (psdImage == null) {
            throw new ArgumentNullException2("image");
        }
        if (psdOptions == null) {
            throw new ArgumentNullException2("options");
        } else if (!EnumBase.isDefined(TypeUtils.typeOf(SmartObjectType.class), psdOptions.getSectionInfo().getSize())) {
            throw new ArgumentOutOfRangeException2("VectorDataCompositionMode");
        } else {
            this.image = psdImage;
            this.options = psdOptions;
            // transformState must be assigned before createCompositor runs, because that method
            // passes the field to the handler it builds; in the other order the handler would
            // receive null.
            this.transformState = new TransformStack();
            this.compositor = createCompositor(createSource(), this.image, psdOptions.getSectionInfo());
        }
    }

    public final PsdImage getImage() {
        return this.image;
    }

    public final void render(PathElement pathElement) {
        if (pathElement == null) {
            throw new ArgumentNullException2("node");
        }
        // Whenever the image size differs from the page size in the rasterization settings, the
        // image is resized to that page size, with the float width and height converted by
        // TypeUtils.toInt.
        if (SizeF2.notEqual(Size2.toSizeF(this.image.getImageSize()), this.options.getRasterizationSettings().getPageSize())) {
            this.image.resize(TypeUtils.toInt(this.options.getRasterizationSettings().getPageSize().getWidth()),
                    TypeUtils.toInt(this.options.getRasterizationSettings().getPageSize().getHeight()));
        }
        PageSize2 pageSize2 = TypeUtils.as(pathElement, PageSize2.class);
        if (pageSize2 != null) {
            // The scale factors map page units onto image pixels; for example, an image 200 wide
            // for a page 100 wide gives scaleX 2.
            float scaleX = this.image.getWidth() / pageSize2.getWidth();
            float scaleY = this.image.getHeight() / pageSize2.getHeight();
            Matrix2 matrix2 = new Matrix2();
            matrix2.scale(scaleX, scaleY);
            this.transformState.appendTransform(matrix2);
        }
        // The whole tree is traversed before finish is called, so the compositor has seen every
        // node when it finishes.
        pathElement.accept(this);
        this.compositor.finish();
    }

    @Override
    public void visit(PageSize2 pageSize2) {
        // The base visitor runs first and the compositor second, and each leave method below keeps
        // the same order.
        super.visit(pageSize2);
        this.compositor.visit(pageSize2);
    }

    @Override
    public void leave(PageSize2 pageSize2) {
        super.leave(pageSize2);
        this.compositor.leave(pageSize2);
    }

    @Override
    public void visit(Canvas canvas) {
        super.visit(canvas);
        this.compositor.visit(canvas);
    }

    @Override
    public void leave(Canvas canvas) {
        super.leave(canvas);
        this.compositor.leave(canvas);
    }

    @Override
    public void visit(GraphicsPath2 graphicsPath2) {
        super.visit(graphicsPath2);
        this.compositor.visit(graphicsPath2);
    }

    @Override
    public void leave(GraphicsPath2 graphicsPath2) {
        super.leave(graphicsPath2);
        this.compositor.leave(graphicsPath2);
    }

    @Override
    public void visit(PathFigure pathFigure) {
        super.visit(pathFigure);
        this.compositor.visit(pathFigure);
    }

    @Override
    public void leave(PathFigure pathFigure) {
        super.leave(pathFigure);
        this.compositor.leave(pathFigure);
    }

    @Override
    public void visit(TextItem textItem) {
        super.visit(textItem);
        this.compositor.visit(textItem);
    }

    @Override
    public void visit(PolyLineSegment polyLineSegment) {
        // Segments and bitmaps go only to the compositor; the base visitor's handling of these
        // nodes is not called.
        this.compositor.visit(polyLineSegment);
    }

    @Override
    public void visit(BezierSegment2 bezierSegment2) {
        this.compositor.visit(bezierSegment2);
    }

    @Override
    public void visit(BitmapItem bitmapItem) {
        this.compositor.visit(bitmapItem);
    }

    private ShapeVisitor createCompositor(CompositionStrategy strategy, PsdImage psdImage, PsdSectionInfo psdSectionInfo) {
        // The value checked in the constructor selects the handler: 0 gives a PageHandler and 1
        // gives a ShapeDrawingHandler, while any other value throws.
        switch (psdSectionInfo.getSize()) {
            case 0:
                return new PageHandler(psdImage, strategy, this.transformState);
            case 1:
                return new ShapeDrawingHandler(psdImage, strategy, this.transformState);
            default:
                throw new ArgumentOutOfRangeException2("options", psdSectionInfo, null);
        }
    }

    private CompositionStrategy createSource() {
        // Each visitor gets its own new DefaultCompositionStrategy, which is passed to the chosen
        // handler.
        return new DefaultCompositionStrategy();
    }
}
