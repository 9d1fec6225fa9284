/*
 * Renders part of a page tree into bitmaps so that a stamp or picture can be swapped for a
 * flattened raster of itself plus what was drawn before it. The class extends NodeRenderer and
 * guards each traversal callback with the done flag. A renderNode pass on the root Canvas draws
 * nodes in order until it reaches the target stamp's layer in pushLayer or the target picture in
 * renderPicture, and the remaining callbacks are then skipped. renderStamp sends color brushes to
 * renderSimple and image brushes to renderTransformed. Both render the page, crop and rescale the
 * result, and install a new ImageBrush on the stamp. drawPicture does the same for a picture node
 * but returns a new PNG-backed ColorSpaceConverter and leaves the input node unchanged.
 * stampTarget and rootPage are read by the overrides during traversal, so they must be set before
 * renderNode runs.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.stamp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.ImageBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brush.BrushTransform;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.NativeBridge;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster5.TransformParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BezierSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.model.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CanvasElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.CurveSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.IndexedNamedElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.NamedShape;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.PathNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.RectangleElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ScaledElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.TransformCalculator;
import com.belvovio.signature.internal.bundled.vendor.pd.internal.imaging.internal.render.NodeRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rendering.PathCollector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.BrushHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.paths.ShapePath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.formats.ColorSpaceType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.FloatMath;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.EmptyBytes;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ImageEncoder;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

/**
 * Traversal state lives in instance fields, so each renderNode call acts on whatever done,
 * stampTarget and rootPage hold when it starts.
 */
class StampRenderVisitor extends NodeRenderer {
    // Once set, all further nodes are skipped.
    private boolean done;
    /**
     * The stamp whose layer push ends a traversal, compared by reference in pushLayer;
     * renderSimple sets it back to null before drawing the stamp on its own.
     */
    private Annotation2 stampTarget;
    /**
     * The picture whose drawing ends a traversal in renderPicture; only drawPicture sets it.
     */
    private ColorSpaceConverter rootPage;
    /**
     * Set on every layer push that runs and cleared on every pop that runs; once done is set, it
     * lets exactly one further popLayer call reach super.
     */
    boolean imageSeen;

    @Override
    public void visit(NamedShape node) {
        // Same guard as every other callback here except popLayer: once done is set, super is not
        // called, so NodeRenderer never handles the node.
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void endGroup(CanvasElement node) {
        if (this.done)
            return;
        super.endGroup(node);
    }

    @Override
    public void beginGroup(CanvasElement node) {
        if (this.done)
            return;
        super.beginGroup(node);
    }

    @Override
    public void visit(CurveSegment node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void visit(ScaledElement node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void visit(RectangleElement node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void visit(ContainerElement node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void visit(IndexedNamedElement node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void visit(Canvas node) {
        if (this.done)
            return;
        super.visit(node);
    }

    @Override
    public void endCanvas(Canvas node) {
        if (this.done)
            return;
        super.endCanvas(node);
    }

    @Override
    public void popLayer(Annotation2 node) {
        // Runs while the traversal is active, and after done only if a push ran since the last
        // pop. For example, the target's push sets both done and imageSeen, the next pop runs and
        // clears imageSeen, and every later pop is skipped.
        if (!this.done || this.imageSeen) {
            this.imageSeen = false;
            super.popLayer(node);
        }
    }

    @Override
    public void popClip(BlankElement node) {
        if (this.done)
            return;
        super.popClip(node);
    }

    @Override
    public void pushClip(BlankElement node) {
        if (this.done)
            return;
        super.pushClip(node);
    }

    @Override
    public void pushLayer(Annotation2 node) {
        if (this.done)
            return;
        // The target's own pushLayer still reaches super, but it sets done first, so every later
        // callback returns early.
        if (node == this.stampTarget)
            this.done = true;
        this.imageSeen = true;
        super.pushLayer(node);
    }

    @Override
    public void applyStyle(PathNode node) {
        if (this.done)
            return;
        super.applyStyle(node);
    }

    @Override
    public void applyTransform(BezierSegment2 node) {
        if (this.done)
            return;
        super.applyTransform(node);
    }

    @Override
    public void renderPicture(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ColorSpaceConverter node) {
        if (this.done)
            return;
        super.renderPicture(node);
        // Checked after super has drawn the node, so the root picture is in the bitmap before the
        // traversal stops.
        if (node == this.rootPage) {
            this.done = true;
        }
    }

    public void renderStamp(Annotation2 stamp) {
        // A null stamp, a null brush, a kind other than 0 or 2, or a brush rejected by
        // isRenderable leaves the stamp unchanged.
        if (stamp == null)
            return;
        Brush2 actualBrush = stamp.getBrush();
        if (actualBrush == null)
            return;
        if (!isRenderable(actualBrush)) {
            return;
        }
        // Kind 0 goes on as a ColorValue and kind 2 as an ImageBrush, matching the casts in
        // isRenderable.
        if (actualBrush.getKind() == 0)
            renderSimple(stamp);
        else if (actualBrush.getKind() == 2) {
            renderTransformed(stamp);
        }
    }

    private static boolean isRenderable(Brush2 brush) {
        boolean result;
        switch (brush.getKind()) {
            case 0: {
                // A color brush qualifies for any alpha other than 255, so a fully opaque color is
                // left as it is.
                result = ((ColorValue) brush).getColor().getAlpha() != 255;
                break;
            }
            case 2: {
                // The image is decoded only for this test and is disposed in the finally block on
                // every path; it must have a raster source path and hold pixels.
                RasterImage2 image = new RasterImage2(((ImageBrush) brush).getImageData());
                try {
                    if (!Image2.isRasterFile(image.getNativeBitmap().getSourcePath())) {
                        result = false;
                        break;
                    }

                    result = image.toImageData(false, false).hasPixels();
                } finally {
                    image.dispose();
                }
                break;
            }
            default:
                result = false;
                break;
        }
        return result;
    }

    private void renderTransformed(Annotation2 stamp) {
        // Repeats the isRenderable checks on a RasterImage2 built from the brush itself; if either
        // fails, the method returns before any field or the stamp is changed.
        ImageBrush actualBrush = (ImageBrush) stamp.getBrush();
        RasterImage2 image = new RasterImage2(actualBrush);
        try {
            if (!Image2.isRasterFile(image.getNativeBitmap().getSourcePath())) {
                return;
            }
            if (!image.toImageData(false, false).hasPixels()) {
                return;
            }
            // With stampTarget set, pushLayer stops the traversal at this stamp, so tempBitmap
            // gets the canvas-sized page as drawn up to the stamp.
            this.stampTarget = stamp;
            // Walk up to the root node.
            ContentNode node = stamp;
            while (node.getParent() != null) {
                node = node.getParent();
            }
            // findAncestor is given the topmost node, and the Canvas it returns supplies the
            // scratch bitmap's width and height.
            Canvas actualRoot = TypeHelper.findAncestor(node, Canvas.class);
            Bitmap2 tempBitmap = new Bitmap2(actualRoot.getWidth(), actualRoot.getHeight());
            try {
                GraphicsContext gch = GraphicsContext.create(tempBitmap);
                try {
                    this.renderNode(actualRoot, gch);
                    gch.restoreState();
                    gch.setQuality(3);
                    gch.setOpacity(1.0f);
                    BrushTransform brushMatrix = actualBrush.getTransform();
                    // Both matrices are inverted below, so matrix1 undoes the stamp's transform
                    // and matrix2 undoes the brush transform.
                    Matrix2 matrix1 = TransformParser.toPathMatrix(stamp.getTransform());
                    Matrix2 matrix2 = TransformParser.toPathMatrix(brushMatrix);
                    matrix1.invert();
                    matrix2.invert();
                    // This 0.75 is applied to the path and the brush here and cancelled for the
                    // bounds by the 4/3 factor below, since 0.75 × 4/3 = 1.
                    float savedLineWidth = 0.75f;
                    PathCollector collector = new PathCollector();
                    stamp.accept(collector);
                    ShapePath path = collector.getPath();
                    path.addMatrix(matrix2);
                    path.addMatrix(new Matrix2(savedLineWidth, 0.0f, 0.0f, savedLineWidth, 0.0f, 0.0f));
                    BrushHandle transformBrush = (BrushHandle) NativeBridge.getBrushHandle(stamp.getBrush());
                    transformBrush.setPath(matrix2);
                    transformBrush.scale(savedLineWidth, savedLineWidth);
                    float minX = 0.0f;
                    float minY = 0.0f;
                    float maxX = 0.0f;
                    float maxY = 0.0f;
                    // Bounding box of the transformed path; with no points, all four values stay 0
                    // and the image built below has zero width and height.
                    PointF2[] pts = path.getPoints();
                    int pcount = path.getPointCount();
                    if (pcount > 0) {
                        minX = pts[0].getX();
                        minY = pts[0].getY();
                        maxX = minX;
                        maxY = minY;
                    }
                    for (int j = 0; j < pcount; ++j) {
                        PointF2 pt = pts[j];
                        if (minX > pt.getX()) {
                            minX = pt.getX();
                        }
                        if (minY > pt.getY()) {
                            minY = pt.getY();
                        }
                        if (maxX < pt.getX()) {
                            maxX = pt.getX();
                        }
                        if (maxY < pt.getY()) {
                            maxY = pt.getY();
                        }
                    }
                    // Multiplying by 4/3 cancels the 0.75 scale; for example, a maxX of 75 after
                    // scaling becomes 100.
                    final float awidth = maxX * 4.0f / 3.0f;
                    minX = minX * 4.0f / 3.0f;
                    maxX = awidth;
                    final float aheight = maxY * 4.0f / 3.0f;
                    minY = minY * 4.0f / 3.0f;
                    maxY = aheight;
                    // Uses only entries 0 and 3, which the Matrix2(sx, 0, 0, sy, 0, 0) values
                    // built in this method fill with their scale factors.
                    final float xScale = MathUtils.magnitude(matrix2.getValues()[0] * matrix1.getValues()[0] * savedLineWidth);
                    final float yScale = MathUtils.magnitude(matrix2.getValues()[3] * matrix1.getValues()[3] * savedLineWidth);
                    // Upscale when the combined scale would shrink the image.
                    final float factorX = (xScale != 0.0f) ? ((xScale < 1.0f) ? (1.0f / xScale) : 1.0f) : 1.0f;
                    final float factorY = (yScale != 0.0f) ? ((yScale < 1.0f) ? (1.0f / yScale) : 1.0f) : 1.0f;
                    // Example: a box 100 wide with xScale 0.5 gives factorX 2 and an image 200
                    // pixels wide; a zero scale or one of at least 1 keeps the factor at 1.
                    int width = TypeHelper.roundToInt((maxX - minX) * factorX);
                    int height = TypeHelper.roundToInt((maxY - minY) * factorY * 1.0f);
                    RasterImage2 image3 = new RasterImage2(width, height);
                    try {
                        GraphicsContext gch2 = GraphicsContext.create(image3.getNativeBitmap());
                        try {
                            gch2.setQuality(3);
                            gch2.setOpacity(1.0f);
                            // The calls run in this order: shift by -1, inverse brush matrix,
                            // inverse stamp matrix, 0.75, then the upscale factors, all applied
                            // before the scratch bitmap is drawn.
                            gch2.setTranslate(-1.0f, 0.0f);
                            gch2.multiplyTransform(matrix2);
                            gch2.multiplyTransform(matrix1);
                            gch2.scaleTransform(0.75f, 0.75f, 1);
                            gch2.scaleTransform(factorX, factorY, 1);
                            gch2.drawBitmap(tempBitmap, 0, 0);
                            gch2.restoreState();
                            // The path and the brush get the same factors as the background, so
                            // the fill lines up with the upscaled pixels just drawn.
                            path.addMatrix(new Matrix2(factorX, 0.0f, 0.0f, factorY, 0.0f, 0.0f));
                            transformBrush.scale(factorX, factorY, 1);
                            // The stamp's original brush is painted over the rendered page
                            // content, so image3 holds the brush composited over what lay beneath
                            // it.
                            gch2.fillPath(transformBrush, path);
                            MemoryStream2 stream = new MemoryStream2();
                            try {
                                // Encoded in the source image's format, and the bytes read back
                                // from the stream become the new ImageBrush.
                                image3.saveToFile(stream, image.getFormat());
                                ImageBrush actualBrush2 = new ImageBrush(EmptyBytes.readAll(stream));
                                actualBrush2.setViewbox(actualBrush.getViewbox());
                                // This changes the original brush's transform in place by 1/factor
                                // so the larger image is shown at the old size; for example,
                                // factorX 2 halves the horizontal scale. The new brush then takes
                                // this transform along with the old viewbox and offset.
                                actualBrush.getTransform().scale(1.0f / factorX, 1.0f / factorY, 0);
                                actualBrush2.setTransform(actualBrush.getTransform());
                                actualBrush2.setOffset(actualBrush.getOffset());
                                stamp.setBrush(actualBrush2);
                            } finally {
                                stream.dispose();
                            }
                        } finally {
                            gch2.dispose();
                        }
                    } finally {
                        image3.dispose();
                    }
                } finally {
                    gch.dispose();
                }
            } finally {
                tempBitmap.dispose();
            }
        } finally {
            image.dispose();
        }
    }

    private void renderSimple(Annotation2 stamp) {
        // The stamp's bounds are taken before any rendering; their location and size set the crop,
        // the output size and the brush origin below.
        RectangleF2 bounds = new TransformCalculator().computeMatrix((ContentNode) stamp);
        ContentNode node = stamp;
        while (node.getParent() != null) {
            node = node.getParent();
        }
        Canvas actualRoot = TypeHelper.findAncestor(node, Canvas.class);
        Bitmap2 bmap = new Bitmap2(actualRoot.getWidth(), actualRoot.getHeight());
        try {
            GraphicsContext gch = GraphicsContext.create(bmap);
            try {
                // The clip covers the whole bitmap from the origin.
                gch.setClipShape(RenderOptions.defaultOptions(), new Rectangle2(Point2.ORIGIN, bmap.getBounds()));
                // Render the page up to the stamp, then the stamp itself on top.
                this.stampTarget = stamp;
                this.renderNode(actualRoot, gch);
                // Clearing done and stampTarget lets the second renderNode draw the stamp's
                // subtree by itself, on top of the background in the same context.
                this.done = false;
                this.stampTarget = null;
                this.renderNode(stamp, gch);
                // Both factors are 4/3, the inverse of the 0.75 brush scale applied at the end.
                float scaleX = 1024.0f / 768.0f;
                float scaleY = 1024.0f / 768.0f;
                Matrix2 scaleMatrix = new Matrix2();
                scaleMatrix.scale(scaleX, scaleY);
                PointF2[] pts = {bounds.getSize().toPointF()};
                scaleMatrix.transformPoints(pts);
                // Sizes are floored; for example, a bounds width of 75.9 scales to 101.2, giving
                // newWidth 101 and excessSizeX of about 0.002, the fraction lost by flooring.
                int newWidth = TypeHelper.roundToInt(MathUtils.floorValue((double) pts[0].getX()));
                int newHeight = TypeHelper.roundToInt(MathUtils.floorValue((double) pts[0].getY()));
                final float excessSizeX = (pts[0].getX() - newWidth) / pts[0].getX();
                final float excessSizeY = (pts[0].getY() - newHeight) / pts[0].getY();
                Bitmap2 bmap2 = new Bitmap2(newWidth, newHeight);
                try {
                    GraphicsContext gch2 = GraphicsContext.create(bmap2);
                    try {
                        MemoryStream2 imgBytes = new MemoryStream2();
                        try {
                            Matrix2 matrix = gch2.getTransform();
                            PointF2[] pt = {bounds.getLocation()};
                            scaleMatrix.transformPoints(pt);
                            // The location is scaled by 4/3 and then negated, while bmap itself is
                            // drawn with only this translation and no scaling.
                            matrix.translate(-pt[0].getX(), -pt[0].getY());
                            gch2.setTransform(matrix);
                            gch2.drawBitmap(bmap, 0, 0);
                            // Encoded with the setting 100 into imgBytes, whose array becomes the
                            // new brush image.
                            ImageEncoder.encode(bmap2, imgBytes, 100);
                            ImageBrush imageBrush = new ImageBrush(imgBytes.toArray());
                            // The brush is anchored at the unscaled bounds location.
                            imageBrush.getTransform().setOrigin(bounds.getX(), bounds.getY());
                            Matrix2 brushScale = new Matrix2();
                            // 0.75 maps pixels back to bounds units, and the excess term stretches
                            // slightly to make up for the floored pixels; for example, 101 × 0.75
                            // × 1.002 ≈ 75.9.
                            brushScale.scale(0.75f + 0.75f * excessSizeX, 0.75f + 0.75f * excessSizeY);
                            imageBrush.getTransform().setMatrix(TransformParser.toPathMatrix(brushScale));
                            stamp.setBrush(imageBrush);
                        } finally {
                            imgBytes.dispose();
                        }
                    } finally {
                        gch2.dispose();
                    }
                } finally {
                    bmap2.dispose();
                }
            } finally {
                gch.dispose();
            }
        } finally {
            bmap.dispose();
        }
    }

    public ColorSpaceConverter drawPicture(ColorSpaceConverter picture) {
        // With rootPage set, renderPicture ends the traversal right after this picture is drawn.
        this.rootPage = picture;
        ContentNode node = picture;
        while (node.getParent() != null) {
            node = node.getParent();
        }
        Canvas canvas = TypeHelper.findAncestor(node, Canvas.class);
        RectangleF2 rect;
        // The picture's own bytes are decoded only to read its pixel size, and the image and
        // stream are disposed before drawing starts.
        MemoryStream2 memoryStream = new MemoryStream2(picture.getData());
        try {
            Image2 image = Image2.loadImage(memoryStream);
            try {
                rect = new RectangleF2(0.0f, 0.0f, image.getBounds().getWidth(), image.getBounds().getHeight());
            } finally {
                image.dispose();
            }
        } finally {
            memoryStream.dispose();
        }
        RectangleF2 clip = picture.getClip();

        Bitmap2 rootImg = new Bitmap2(canvas.getWidth(), canvas.getHeight());

        try {
            GraphicsContext gch = GraphicsContext.create(rootImg);
            try {
                // Draws the canvas up to and including this picture into a canvas-sized bitmap;
                // the transform gch holds afterwards is read below.
                this.renderNode(canvas, gch);
                float scalex = MathUtils.ratio(picture.getPosition().getX(), canvas.getX());
                float scaley = MathUtils.ratio(picture.getPosition().getY(), canvas.getY());

                // The intermediate bitmap is sized by MathUtils.ratio of the picture's and
                // canvas's positions, rounded to whole pixels.
                Bitmap2 initialImg = new Bitmap2(FloatMath.roundToInt(scalex), FloatMath.roundToInt(scaley));
                try {
                    GraphicsContext context = GraphicsContext.create(initialImg);
                    try {
                        context.setQuality(3);
                        context.setOpacity(1.0f);
                        // Shifts by the negated clip origin and then applies the inverse of gch's
                        // transform before the canvas bitmap is drawn.
                        context.setTranslate(-clip.getLocation().getX(), -clip.getLocation().getY());
                        Matrix2 matrix2 = gch.getTransform();
                        matrix2.invert();
                        context.multiplyTransform(matrix2);
                        context.drawBitmap(rootImg, PointF2.ZERO);
                    } finally {
                        context.dispose();
                    }
                    // The output has the same pixel width and height as the decoded source image.
                    Bitmap2 outputImage = new Bitmap2(TypeHelper.roundToInt(rect.getWidth()), TypeHelper.roundToInt(rect.getHeight()));
                    try {
                        GraphicsContext gch2 = GraphicsContext.create(outputImage);
                        try {
                            gch2.setQuality(3);
                            gch2.setOpacity(1.0f);
                            // Each factor is the source image's pixel size divided by the clip
                            // size after the FloatMath helpers convert it with 96.
                            final float scalefactorx = rect.getWidth() / FloatMath.scaleXByDpi(clip.getWidth(), 96.0);
                            final float scalefactory = rect.getHeight() / FloatMath.scaleByDpi(clip.getHeight(), 96.0);
                            gch2.setScale(scalefactorx, scalefactory);
                            // Cleared to transparent before drawing, so areas the drawn bitmap
                            // does not cover stay transparent in the PNG.
                            gch2.clear(ArgbColor.transparent());
                            gch2.drawBitmap(initialImg, PointF2.ZERO);

                        } finally {
                            gch2.dispose();
                        }
                        MemoryStream2 ms = new MemoryStream2();
                        try {
                            outputImage.saveToFile(ms, ColorSpaceType.getPng());
                            // Rewound before toArray; the name, position, width, height and
                            // attributes are copied from the input picture.
                            ms.seek(0L, 0);
                            ColorSpaceConverter result = new ColorSpaceConverter(picture.getName(), picture.getPosition(), ms.toArray(), picture.getWidth(), picture.getHeight());
                            result.setAttributes(picture.getAttributes());
                            return result;
                        } finally {
                            ms.dispose();
                        }
                    } finally {
                        outputImage.dispose();
                    }
                } finally {
                    initialImg.dispose();
                }
            } finally {
                gch.dispose();
            }
        } finally {
            rootImg.dispose();
        }
    }
}
