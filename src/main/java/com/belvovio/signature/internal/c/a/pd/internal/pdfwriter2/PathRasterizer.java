/*
 * Flattens parts of a page tree into bitmaps by rendering the page through the inherited renderer
 * and stopping at a chosen node. Each visit override forwards to the base renderer only while
 * skipRendering is false, and reaching targetPath or currentImage sets it, so a render of the
 * whole page paints just what lies before that node (for images, the node too). applyPathState
 * picks a strategy from the path's brush type: a semi-transparent solid fill goes to
 * replacePathWithImage and an image brush to rasterizePath, and each replaces the path with an
 * image element when it runs to the end. drawImage uses the same stop-at-node render to build a
 * new ImageNode from the page pixels under an image. Each of these methods clears skipRendering
 * right after its page render, because the flag stays set once tripped and would otherwise mute
 * the next render.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.TextureBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.WrapperCache;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.GeometryConverter;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrawingMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.BoundsCalculator;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Shared state: targetPath and currentImage name the stop node, skipRendering mutes forwarding
 * once tripped, and pathActive lets the end of the stopping path still reach the base renderer.
 */
public class PathRasterizer extends ApsGraphicsRenderer {
    /**
     * Image at which the render in drawImage stops; visitImage compares it by reference.
     */
    private ImageNode currentImage;
    /**
     * Path at which a page render stops, compared by reference in visitPathStart.
     * replacePathWithImage clears it before its second render so the path itself draws in full.
     */
    private ApsPath targetPath;
    /**
     * Once true, the visit overrides return without forwarding, apart from the path end that
     * pathActive lets through. It is set back to false only in rasterizePath, replacePathWithImage
     * and drawImage.
     */
    private boolean skipRendering;
    /**
     * True between a forwarded path start and its end. The target path's own start is forwarded in
     * the same call that sets skipRendering, so this flag lets its matching end through as well,
     * keeping the base renderer's start and end calls paired.
     */
    public boolean pathActive;

    @Override
    public void visitBookmark(Bookmark bookmark) {
        // Same guard as in the other overrides: once the stop node is reached, later nodes of this
        // kind never reach the base renderer.
        if (skipRendering) {
            return;
        }

        super.visitBookmark(bookmark);
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        if (skipRendering) {
            return;
        }

        super.visitCanvasEnd(canvas);
    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        if (skipRendering) {
            return;
        }

        super.visitCanvasStart(canvas);
    }

    @Override
    public void visitFormComboBox(FormComboBox comboBox) {
        if (skipRendering) {
            return;
        }

        super.visitFormComboBox(comboBox);
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 checkbox) {
        if (skipRendering) {
            return;
        }

        super.visitFormFieldCheckbox(checkbox);
    }

    @Override
    public void visitFormFieldText(FormTextField textField) {
        if (skipRendering) {
            return;
        }

        super.visitFormFieldText(textField);
    }

    @Override
    public void visitGlyphs(GlyphRun glyphs) {
        if (skipRendering) {
            return;
        }

        super.visitGlyphs(glyphs);
    }

    @Override
    public void visitOutlineItem(OutlineItem outlineItem) {
        if (skipRendering) {
            return;
        }

        super.visitOutlineItem(outlineItem);
    }

    @Override
    public void visitPageEnd(Page2 page) {
        if (skipRendering) {
            return;
        }

        super.visitPageEnd(page);
    }

    @Override
    public void visitPageStart(Page2 page) {
        if (skipRendering) {
            return;
        }

        super.visitPageStart(page);
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        // A path end is dropped only when its start was not forwarded. Example: with paths A, T, B
        // in order and T the target, A is forwarded in full, T's start and end are forwarded but
        // its figures and segments are dropped, and B is dropped entirely.
        if (skipRendering && !pathActive) {
            return;
        }

        // Reset here so the next path, whose start is skipped, cannot carry this flag into its own
        // end.
        pathActive = false;

        super.visitPathEnd(path);
    }

    @Override
    public void visitPathFigureEnd(PathFigure figure) {
        if (skipRendering) {
            return;
        }

        super.visitPathFigureEnd(figure);
    }

    @Override
    public void visitPathFigureStart(PathFigure figure) {
        if (skipRendering) {
            return;
        }

        super.visitPathFigureStart(figure);
    }

    @Override
    public void visitPathStart(ApsPath path) {
        if (skipRendering) {
            return;
        }

        // Everything after the target path is skipped
        if (path == this.targetPath) {
            skipRendering = true;
        }

        // Set even for the target path so that its end is forwarded; the figures and segments in
        // between are already skipped because skipRendering is now true.
        pathActive = true;
        super.visitPathStart(path);
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        if (skipRendering) {
            return;
        }

        super.visitPolyLineSegment(segment);
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        if (skipRendering) {
            return;
        }

        super.visitBezierSegment(segment);
    }

    @Override
    public void visitImage(ImageNode image) {
        if (skipRendering) {
            return;
        }

        super.visitImage(image);
        // Unlike paths, the stop image is drawn first and only then does skipping start, so the
        // surface in drawImage holds the image itself and everything painted before it.
        if (image == this.currentImage) {
            this.skipRendering = true;
        }
    }

    /**
     * Entry point for one path: a null path, a path without a brush, or a brush that
     * needsRasterization rejects leaves the path unchanged. Brush types other than 0 and 2 never
     * pass that check, so only the two branches below can run.
     */
    public void applyPathState(ApsPath path) {
        if (path == null) {
            return;
        }
        if (path.getBrush() == null) {
            return;
        }
        if (!needsRasterization(path.getBrush()))
            return;
        // 0: solid brush, 2: image brush
        if (path.getBrush().getType() == 0) {
            replacePathWithImage(path);
        } else if (path.getBrush().getType() == 2) {
            rasterizePath(path);
        }
    }

    /**
     * Decides whether a brush calls for flattening. A solid brush qualifies only when its alpha is
     * not 255, so alpha 128 qualifies and 255 does not. An image brush qualifies when its bitmap
     * has a valid pixel format and prepare(false, false) reports enabled; the PageOutput built for
     * this test is disposed on every return.
     */
    private static boolean needsRasterization(Brush2 brush) {
        switch (brush.getType()) {
            case 0:
                return ((SolidBrush2) brush).getColor()
                        .getA() != 255;

            case 2:
                PageOutput scratchPage = new PageOutput(((ImageElement) brush).getImage());
                try {
                    if (!ImageBase.isValidPixelFormat(scratchPage.getBitmap()
                            .getPixelFormat()))
                        return false;
                    return scratchPage.prepare(false, false)
                            .isEnabled();
                } finally {
                    if (scratchPage != null) {
                        scratchPage.dispose();
                    }
                }

            default:
                return false;
        }
    }

    /**
     * Replaces a path filled by an image brush with a bitmap of the path painted over what the
     * page shows beneath it. It repeats the needsRasterization checks on its own PageOutput and
     * renders the page up to the path. It then maps the path outline through the inverted brush
     * canvas matrix, sizes an output bitmap from the outline's bounds, draws the backdrop and the
     * brush-filled outline into it, and swaps the encoded result into the tree.
     */
    private void rasterizePath(ApsPath path) {
        ImageElement pathElement = (ImageElement) path.getBrush();
        PageOutput scratchPage = new PageOutput(pathElement);
        try {
            if (!ImageBase.isValidPixelFormat(scratchPage.getBitmap()
                    .getPixelFormat()))
                return;

            if (!scratchPage.prepare(false, false)
                    .isEnabled())
                return;

            // From here on, visitPathStart stops the page render at this path.
            this.targetPath = path;

            ApsNode pageRoot = path;

            // Walks to the root of the tree; the cast below expects that root to be a Page2, whose
            // size sets the backdrop bitmap.
            while (pageRoot.getParent() != null) {
                pageRoot = pageRoot.getParent();
            }

            Page2 targetPage = TypeConverter.<Page2>cast(pageRoot, Page2.class);
            Bitmap2 surface = new Bitmap2(targetPage.getWidth(), targetPage.getHeight());
            try {
                GraphicsContext context = GraphicsContext.fromBitmap(surface);
                try {
                    this.render(targetPage, context, surface);
                    // render has painted everything before the path onto surface; the flag is
                    // cleared at once because the stop leaves it set.
                    this.skipRendering = false;
                    context.popState();
                    context.setCapStyle(3);
                    context.setMiterLimit(1);
                    DrawingMatrix normalizedCanvas = pathElement.getCanvas();
                    Matrix2 coordinateMatrix = GeometryConverter.toMatrix(path.getDrawing());
                    Matrix2 adjustedMatrix = GeometryConverter.toMatrix(normalizedCanvas);
                    // Both matrices are inverted in place: coordinateMatrix undoes the path's
                    // drawing transform and adjustedMatrix undoes the brush canvas, so the outline
                    // lands in the brush image's own space.
                    coordinateMatrix.invert();
                    adjustedMatrix.invert();

                    // 0.75 converts pixels at 96 per inch to points at 72 per inch; the bounds are
                    // scaled back by 4/3 further down.
                    float dpiScale = .75f;
                    GeometryPathVisitor pathCollector = new GeometryPathVisitor();
                    // The visitor gathers the path's figures into one VectorPath.
                    path.accept(pathCollector);

                    VectorPath commands = pathCollector.getPath();
                    commands.transform(adjustedMatrix);
                    commands.transform(new Matrix2(dpiScale, 0, 0, dpiScale, 0, 0));

                    TextureBrush2 patternBrush = (TextureBrush2) BrushFactory.createBrush(path.getBrush());
                    // The brush gets the same inverted canvas matrix as the outline so that the
                    // pattern stays aligned with it.
                    patternBrush.multiplyTransform(adjustedMatrix);
                    patternBrush.translate(dpiScale, dpiScale);

                    // An outline with no points leaves all four bounds at 0, which yields a
                    // zero-sized output bitmap.
                    float minX = 0;
                    float minY = 0;
                    float maxX = 0;
                    float maxY = 0;

                    if (commands.getPointCount() > 0) {
                        minX = commands.getPoints()[0].getX();
                        minY = commands.getPoints()[0].getY();
                        maxX = minX;
                        maxY = minY;
                    }

                    // Min/max scan over every point. Example: points (3, 8), (9, 2) and (6, 5)
                    // give minX 3, maxX 9, minY 2 and maxY 8.
                    for (int i = 0; i < commands.getPointCount(); i++) {
                        FloatPoint curPoint = commands.getPoints()[i].copy();
                        if (minX > curPoint.getX()) {
                            minX = curPoint.getX();
                        }
                        if (minY > curPoint.getY()) {
                            minY = curPoint.getY();
                        }
                        if (maxX < curPoint.getX()) {
                            maxX = curPoint.getX();
                        }
                        if (maxY < curPoint.getY()) {
                            maxY = curPoint.getY();
                        }
                    }

                    // Points to pixels
                    maxY = maxY * 4.0f / 3;
                    minY = minY * 4.0f / 3;
                    maxX = maxX * 4.0f / 3;
                    minX = minX * 4.0f / 3;

                    // Each scale is the absolute product of the matching diagonal entries of the
                    // two inverted matrices, times 0.75; the off-diagonal entries play no part.
                    float xScale = MathHelper.abs(adjustedMatrix.getElements()[0] * coordinateMatrix.getElements()[0] * .75f);
                    float yScale = MathHelper.abs(adjustedMatrix.getElements()[3] * coordinateMatrix.getElements()[3] * .75f);

                    float xErrorCompensationViewportScale = 1;
                    // A scale below 1 would shrink the bitmap, so the bitmap is enlarged by the
                    // reciprocal instead; a scale of 0, or of 1 or more, keeps the factor 1.
                    // Example: xScale 0.25 gives 4, while xScale 2 gives 1.
                    if (xScale != 0f) {
                        if (xScale < 1) {
                            xErrorCompensationViewportScale = 1f / xScale;
                        }
                    }

                    float yErrorCompensationViewportScale = 1;
                    if (yScale != 0f) {
                        if (yScale < 1) {
                            yErrorCompensationViewportScale = 1f / yScale;
                        }
                    }

                    // Output size is the pixel bounds times the compensation factors, truncated to
                    // int. Example: minX 0, maxX 150 and factor 2 give a bitmap 300 pixels wide.
                    PageOutput output = new PageOutput((int) ((maxX - minX) * xErrorCompensationViewportScale), (int) ((maxY - minY) * yErrorCompensationViewportScale * 1));
                    try {
                        GraphicsContext c = GraphicsContext.fromBitmap(output.getBitmap());
                        try {
                            c.setCapStyle(3);
                            c.setMiterLimit(1);

                            // Offsetting by the negated bounds origin puts the outline's top-left
                            // at the bitmap's corner; both inverted matrices are then applied
                            // before the backdrop is drawn.
                            c.shear(-minX, -minY);
                            c.concatenateMatrix(adjustedMatrix);
                            c.concatenateMatrix(coordinateMatrix);
                            c.setStrokeStyle(.75f, .75f, 1);

                            c.setStrokeStyle(xErrorCompensationViewportScale, yErrorCompensationViewportScale, 1);
                            // Copies the rendered page backdrop into the output before the fill is
                            // drawn over it.
                            c.drawPointTo(surface, 0, 0);
                            c.popState();

                            // Outline and brush are enlarged by the same factors so that the fill
                            // matches the larger bitmap.
                            commands.transform(new Matrix2(xErrorCompensationViewportScale, 0, 0, yErrorCompensationViewportScale, 0, 0));

                            patternBrush.translateOrder(xErrorCompensationViewportScale, yErrorCompensationViewportScale, 1);
                            c.drawPathWithPaint(patternBrush, commands);

                            MemoryStream2 stream = new MemoryStream2();
                            try {
                                // Encoding in the format of the brush's PageOutput and decoding
                                // the stream again yields the image data for the new element.
                                output.save(stream, scratchPage.getFormat());
                                ImageElement decodedImage = new ImageElement(BitTest.fromStream(stream));
                                decodedImage.copyPositionTo(pathElement.getOffset());
                                // Scaling the brush canvas by the reciprocal factors cancels the
                                // enlargement, so the new image covers the same area as the path;
                                // this scales pathElement's own canvas, which is then given to
                                // decodedImage.
                                pathElement.getCanvas().scale(1.0f / xErrorCompensationViewportScale, 1.0f / yErrorCompensationViewportScale, 0);
                                decodedImage.setCanvas(pathElement.getCanvas());
                                decodedImage.copyPositionTo(pathElement.getBounds());
                                // The path node is swapped for the new image in the tree.
                                path.replaceWith(decodedImage);
                            } finally {
                                if (stream != null) {
                                    stream.dispose();
                                }
                            }
                        } finally {
                            if (c != null)
                                c.dispose();
                        }
                    } finally {
                        if (output != null) {
                            output.dispose();
                        }
                    }
                } finally {
                    if (context != null)
                        context.dispose();
                }
            } finally {
                if (surface != null) {
                    surface.dispose();
                }
            }
        } finally {
            if (scratchPage != null) {
                scratchPage.dispose();
            }
        }
    }

    /**
     * Handles a semi-transparent solid fill by baking the path and what lies beneath it into a
     * JPEG-formatted image the size of the path's bounds. The page is rendered twice onto one
     * surface, first up to the path and then the path alone, so the alpha blend happens in pixels
     * here.
     */
    private void replacePathWithImage(ApsPath path) {
        // Bounds in points; they set both the bitmap size and where the image is placed.
        Rectangle2 pathBounds = new BoundsCalculator().forPath(path).getBounds();

        ApsNode pageRoot = path;
        while (pageRoot.getParent() != null) {
            pageRoot = pageRoot.getParent();
        }

        Page2 targetPage = TypeConverter.<Page2>cast(pageRoot, Page2.class);
        Bitmap2 surface = new Bitmap2(targetPage.getWidth(), targetPage.getHeight());
        try {
            GraphicsContext context = GraphicsContext.fromBitmap(surface);
            try {
                // The surface starts filled with the default paint across its whole size, so areas
                // the page leaves unpainted blend against that paint.
                context.fillTextImage(WrapperCache.getDefaultPaint(), new Rectangle3(Point2.Origin.getValue(), surface.getSize().toSize()));

                // Render the page up to the target path, then the path itself on top
                this.targetPath = path;
                this.render(targetPage, context, surface);
                this.skipRendering = false;

                // targetPath must be cleared before this second render, or visitPathStart would
                // trip the stop on the path itself and forward only its start and end.
                this.targetPath = null;
                this.render(path, context, surface);

                Matrix2 transform = new Matrix2();
                // 4/3 converts points to pixels, the inverse of the 0.75 scale applied further
                // down.
                transform.scale(4f / 3, 4f / 3);

                FloatPoint[] corners = new FloatPoint[]{
                        new FloatPoint(pathBounds.getWidth(), pathBounds.getHeight())};
                transform.transformPoints(corners);

                // The bitmap uses the floored pixel size, and xScale and yScale keep the fraction
                // lost relative to the unfloored size. Example: a width of 10 pt gives 13.333 px,
                // so pixelWidth is 13 and xScale is 0.333 / 13.333 = 0.025.
                int pixelWidth = (int) MathHelper.floor(corners[0].getX());
                int pixelHeight = (int) MathHelper.floor(corners[0].getY());
                float xScale = (corners[0].getX() - pixelWidth) / corners[0].getX();
                float yScale = (corners[0].getY() - pixelHeight) / corners[0].getY();

                Bitmap2 textImage = new Bitmap2(pixelWidth, pixelHeight);
                GraphicsContext textContext = GraphicsContext.fromBitmap(textImage);
                try {
                    Disposable textStream = new MemoryStream2();
                    try {
                        Matrix2 m = textContext.getTransform();
                        // The same transform converts the bounds origin to pixels; translating by
                        // its negation makes the copy start at the path's top-left on the surface.
                        corners[0] = pathBounds.getOrigin();

                        transform.transformPoints(corners);

                        m.translate(-corners[0].getX(), -corners[0].getY());
                        textContext.setTransform(m);

                        // Copies the page region under the path bounds from surface into
                        // textImage.
                        textContext.drawPointTo(surface, 0, 0);

                        ImageElement imagePath = new ImageElement(textImage);
                        imagePath.setImageFormat(ImageFormat2.getJpeg());

                        // The image is placed at the bounds origin in points.
                        imagePath.getCanvas()
                                .translate(pathBounds.getX(), pathBounds.getY());

                        Matrix2 compensationTransform = new Matrix2();

                        // 0.75 maps pixels back to points, and the added 0.75 times the lost
                        // fraction stretches the floored bitmap back to the bounds. Example: 13 px
                        // times 0.76875 gives about 9.99 pt for a 10 pt wide path, where 0.75
                        // alone would give 9.75 pt.
                        compensationTransform.scale(.75f + .75f * xScale, .75f + .75f * yScale);

                        imagePath.getCanvas()
                                .multiply(GeometryConverter.toDrawingMatrix(compensationTransform));

                        // The path node is swapped for the image in the tree.
                        path.replaceWith(imagePath);
                    } finally {
                        if (textStream != null) {
                            textStream.dispose();
                        }
                    }
                } finally {
                    if (textContext != null)
                        textContext.dispose();
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        } finally {
            if (surface != null) {
                surface.dispose();
            }
        }
    }

    /**
     * Returns a new ImageNode whose bitmap holds the page as it looks up to and including the
     * given image, cropped to that image's rectangle and resampled to the source image's pixel
     * size. The tree is not changed here; the result keeps the original's bounds size, resources,
     * settings and filter.
     */
    public ImageNode drawImage(ImageNode image) {
        // visitImage stops the page render right after this node has been drawn.
        this.currentImage = image;

        ApsNode pageRoot = image;
        while (pageRoot.getParent() != null) {
            pageRoot = pageRoot.getParent();
        }

        Page2 targetPage = TypeConverter.<Page2>cast(pageRoot, Page2.class);

        // The source rectangle is the source image's pixel size; the destination rectangle is
        // where the image sits on the page, in points.
        Rectangle2 sourceRectangle = new Rectangle2(0, 0, image.getSourceImage()
                .getWidth(), image.getSourceImage()
                .getHeight());

        Rectangle2 destinationRectangle = image.getRectangle()
                .toRectangle2();

        Bitmap2 surface = new Bitmap2(targetPage.getWidth(), targetPage.getHeight());
        try {
            GraphicsContext context = GraphicsContext.fromBitmap(surface);
            try {
                this.render(targetPage, context, surface);
                // The render has stopped after the image, so the flag is cleared before the
                // surface is read.
                this.skipRendering = false;

                // The crop size is the image's width and height, in rounded pixels.
                int pageRight = UnitConverter.pointsToPixelsRounded(destinationRectangle.getWidth());
                int pageBottom = UnitConverter.pointsToPixelsRounded(destinationRectangle.getHeight());

                Bitmap2 cropBitmap = new Bitmap2(pageRight, pageBottom);
                try {
                    GraphicsContext cropGraphics = GraphicsContext.fromBitmap(cropBitmap);
                    try {
                        cropGraphics.setCapStyle(3);
                        cropGraphics.setMiterLimit(1);

                        // The negated destination origin together with the inverted page transform
                        // place the image's rectangle at the crop bitmap's corner.
                        cropGraphics.shear(-destinationRectangle.getOrigin()
                                .getX(), -destinationRectangle.getOrigin()
                                .getY());
                        Matrix2 transform = context.getTransform();

                        transform.invert();
                        cropGraphics.concatenateMatrix(transform);

                        cropGraphics.drawImageAt(surface, FloatPoint.DefaultDuration.getDefault());
                    } finally {
                        if (cropGraphics != null)
                            cropGraphics.dispose();
                    }

                    // imageBitmap takes the source image's size, so the result keeps the original
                    // pixel dimensions rather than the on-page ones.
                    Bitmap2 imageBitmap = new Bitmap2(TypeConverter.convertTo(Float.valueOf(sourceRectangle.getWidth()), 13), TypeConverter.convertTo(Float.valueOf(sourceRectangle.getHeight()), 13));
                    GraphicsContext imageContext = GraphicsContext.fromBitmap(imageBitmap);
                    try {
                        imageContext.setCapStyle(3);
                        imageContext.setMiterLimit(1);

                        float dpi = 96.0f;
                        // Each argument is source pixels per destination pixel at 96 dpi, which
                        // stretches the crop to fill imageBitmap. Example: a source 200 pixels
                        // wide drawn where the width converts to 100 pixels gives 2.
                        imageContext.translate(sourceRectangle.getWidth() / UnitConverter.pointsToEvenPixels(destinationRectangle.getWidth(), dpi), sourceRectangle.getHeight() / UnitConverter.pointsToPixelsRoundedAtDpi(destinationRectangle.getHeight(), dpi));

                        imageContext.setPaint(Color3.getBlack()
                                .toColor());
                        imageContext.drawImageAt(cropBitmap, FloatPoint.DefaultDuration.getDefault());
                    } finally {
                        if (imageContext != null)
                            imageContext.dispose();
                    }

                    // The new node copies size, resources, settings and, below, the filter from
                    // the original, but holds imageBitmap in place of the source image.
                    ImageNode imageNode = new ImageNode(image.getContext()
                            .getDefaultValue(), image.getBounds()
                            .getSizeValue(),
                            imageBitmap, image.getResources(), image.getSettings());

                    imageNode.setFilter(image.getFilter());
                    return imageNode;
                } finally {
                    // Only cropBitmap is disposed here; imageBitmap is not, since the returned
                    // node holds it.
                    if (cropBitmap != null) {
                        cropBitmap.dispose();
                    }
                }
            } finally {
                if (context != null)
                    context.dispose();
            }
        } finally {
            if (surface != null) {
                surface.dispose();
            }
        }
    }
}
