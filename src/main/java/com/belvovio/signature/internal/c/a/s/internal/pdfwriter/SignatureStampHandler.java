/*
 * Flattens translucent fills of glyph paths, and crops page images, into fresh bitmaps by
 * rendering the page that holds them. Each public method walks up to the root node and casts it to
 * a PathPoint page. It then renders that page into a bitmap through this renderer, whose
 * overridden callbacks stop forwarding to the base renderer once a target node has been drawn. The
 * bitmap so holds everything drawn up to and including the target, and is then cropped or rescaled
 * and stored back as an image brush on the GlyphPath or as a new Drawable. The fields skipEvents,
 * pendingElement, currentPage and elementSeen carry this cut-off between callbacks and are cleared
 * after each page render.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DiagramNode;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Drawable;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.DrawingStyle;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.IndexedText;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.NamedElement;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.PathPoint;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Segment;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextElement2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TextShape3;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Transform2D;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.TransformTracker;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.drawing.ImageFormatHelper;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing.TextureBrush2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.c.a.s.internal.paint.ImageBrush;
import com.belvovio.signature.internal.drawing9.SolidBrush2;
import com.belvovio.signature.internal.c.a.s.internal.paint.TransformMatrix;
import com.belvovio.signature.internal.graphics.support.BrushConverter;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.graphics.support.MetafileRenderer;
import com.belvovio.signature.internal.c.a.s.internal.imaging.RasterImage2;
import com.belvovio.signature.internal.c.a.s.internal.imageio.ImageWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.render.nodes.GraphicsRenderer;
import com.belvovio.signature.internal.render.nodes.PathRenderer;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SignatureStampHandler extends GraphicsRenderer {
    /**
     * Consulted only by applyStamp, where the result of tryExtract chooses whether the stamp image
     * is read through a MetafileRenderer or as a plain RasterImage2.
     */
    private final ExportContext imageResolver;

    public SignatureStampHandler(ExportContext imageResolver) {
        this.imageResolver = imageResolver;
    }

    /**
     * Every callback below returns without forwarding while skipEvents is set, so nothing after
     * the target reaches the base renderer; since the flag is never cleared here, callers must
     * reset it after each render or later renders draw nothing.
     */
    @Override
    public void onVisit(NamedElement element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onLeave(DrawingStyle node) {
        if (this.skipEvents) {
            return;
        }
        super.onLeave(node);
    }

    @Override
    public void onEnter(DrawingStyle node) {
        if (this.skipEvents) {
            return;
        }
        super.onEnter(node);
    }

    @Override
    public void onVisit(TextShape2 shape) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(shape);
    }

    @Override
    public void onVisit(Segment element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onVisit(TextShape3 element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onVisit(TextElement2 element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onVisit(IndexedText element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onLeave(PathPoint pathPoint) {
        if (this.skipEvents) {
            return;
        }
        super.onLeave(pathPoint);
    }

    @Override
    public void onEnter(PathPoint pathPoint) {
        if (this.skipEvents) {
            return;
        }
        super.onEnter(pathPoint);
    }

    /**
     * Unlike the other callbacks, a GlyphPath enter still passes while skipping if elementSeen is
     * true, and it clears elementSeen, so only one such enter gets through after each unskipped
     * GlyphPath leave.
     */
    @Override
    public void onEnter(GlyphPath glyphPath) {
        if (this.skipEvents && !this.elementSeen) {
            return;
        }

        this.elementSeen = false;

        super.onEnter(glyphPath);
    }

    @Override
    public void onLeave(GraphicsPath2 path) {
        if (this.skipEvents) {
            return;
        }
        super.onLeave(path);
    }

    @Override
    public void onEnter(GraphicsPath2 path) {
        if (this.skipEvents) {
            return;
        }
        super.onEnter(path);
    }

    /**
     * Leaving the pendingElement turns skipping on after the base leave is still forwarded, so the
     * target itself is fully drawn; elementSeen is set on every GlyphPath leave that gets past the
     * skip check.
     */
    @Override
    public void onLeave(GlyphPath glyphPath) {
        if (this.skipEvents) {
            return;
        }

        if (glyphPath == this.pendingElement) {
            this.skipEvents = true;
        }

        this.elementSeen = true;

        super.onLeave(glyphPath);
    }

    @Override
    public void onVisit(Polyline element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    @Override
    public void onVisit(Transform2D element) {
        if (this.skipEvents) {
            return;
        }
        super.onVisit(element);
    }

    /**
     * The image is forwarded first and skipping starts only afterwards, so a render aimed at
     * currentPage includes that image and stops right after it.
     */
    @Override
    public void onVisit(Drawable element) {
        if (this.skipEvents) {
            return;
        }

        super.onVisit(element);

        if (element == this.currentPage) {
            this.skipEvents = true;
        }
    }

    /**
     * Rewrites the element's brush only when applyMask reports a translucent solid colour or a
     * readable raster image; null elements, null brushes and any other brush type leave the
     * element unchanged.
     */
    public final void applyToElement(GlyphPath element) {
        if (element == null) {
            return;
        }

        if (element.getBrush() == null) {
            return;
        }

        if (!applyMask(element.getBrush())) {
            return;
        }

        // brush type 0 is a solid brush, 2 an image brush
        if (element.getBrush().getBrushType() == 0) {
            applyLayout(element);
        } else if (element.getBrush().getBrushType() == 2) {
            applyStamp(element);
        }
    }

    /**
     * Check if opacity mask is used. 
     */
    private static boolean applyMask(BrushBase brush) {
        // A solid brush qualifies when its alpha is below full opacity (255). An image brush
        // qualifies when its bytes decode to a raster format with valid pixel data, and the
        // decoded image is disposed even on the early return.
        switch (brush.getBrushType()) {
        case 0:
            return ((SolidBrush2) brush).getColor().getAlpha() != 255;

        case 2:
            RasterImage2 image = new RasterImage2((((ImageBrush) brush).getImageBytes()));
            try {
                if (!ImageFormatHelper.isRasterFile(image.getNativeImage().getFormat())) {
                    return false;
                }

                return RasterImage2.extractPixelData(image.getNativeImage(), false, false).isValid();
            } finally {
                if (image != null) {
                    image.dispose();
                }
            }

        default:
            return false;
        }
    }

    /**
     * Replaces the element's image brush with a bitmap made by drawing the page behind the element
     * through the inverse transforms and then filling the element outline with the old texture on
     * top. The new brush's transform is corrected for any oversampling.
     */
    private void applyStamp(GlyphPath element) {
        ImageBrush brush = (ImageBrush) element.getBrush();
        Bitmap2[] aImage = new Bitmap2[] { null };
        // aImage is an out parameter; only the boolean result is used, to choose between a
        // MetafileRenderer and a RasterImage2 for the stamp image.
        boolean extracted = this.imageResolver.tryExtract(brush.getImageBytes(), aImage);

        Bitmap2 image = aImage[0];
        RasterImage2 stampImage = extracted ? new MetafileRenderer(brush) : new RasterImage2(brush);

        try {
            if (!ImageFormatHelper.isRasterFile(stampImage.getNativeImage().getFormat())) {
                return;
            }

            if (!RasterImage2.extractPixelData(stampImage.getNativeImage(), false, false).isValid()) {
                return;
            }

            // Set before rendering so that onLeave stops the page render right after this element.
            this.pendingElement = element;

            PathPoint page = null;
            DiagramNode node = element;
            // The root of the node tree is taken as the page; its integer X and Y are used as the
            // bitmap width and height.
            while (node.getParent() != null) {
                node = node.getParent();
            }

            page = TypeHelper.castTo(node, PathPoint.class);

            Bitmap2 src = new Bitmap2(page.getXInt(), page.getYInt());
            try {
                GraphicsContext gc = GraphicsContext.create(src);
                try {
                    render(page, gc);
                    // Cleared straight after the page render so the same handler can render again;
                    // leaving skipEvents set would silence every later callback.
                    this.skipEvents = false;
                    this.pendingElement = null;
                    gc.endRender();

                    gc.setCompositingMode(3);
                    gc.setLineWidth(1.0f);

                    TransformMatrix stampMatrix = brush.getTransform();
                    Matrix2 matrix2 = MatrixConverter.toInternalMatrix(element.getTransform());
                    Matrix2 stampMatrix2 = MatrixConverter.toInternalMatrix(stampMatrix);

                    // Both matrices are inverted in place so that drawing maps the element's page
                    // area back into the brush's own untransformed space.
                    matrix2.invert();
                    stampMatrix2.invert();

                    float wScale = 0.75f;
                    float hScale = 0.75f;
                    PathRenderer crp = new PathRenderer();
                    crp.render((DiagramNode) element);
                    GraphicsPath stampBuider = crp.getBuilder();
                    // The outline is taken into brush space and scaled by 0.75, and the texture
                    // brush gets the same two steps so that it stays aligned with the path.
                    stampBuider.transform(stampMatrix2);
                    stampBuider.transform(new Matrix2(wScale, 0, 0, hScale, 0, 0));

                    TextureBrush2 stampBrush = (TextureBrush2) BrushConverter.convertBrush(element.getBrush());
                    stampBrush.multiplyTransform(stampMatrix2);
                    stampBrush.scaleTransform(wScale, hScale);

                    // The box starts at the first point, so an empty path keeps all four bounds at
                    // 0 and yields a zero width and height below.
                    float xMin = 0f, yMin = 0f, xMax = 0f, yMax = 0f;
                    if (stampBuider.getPointCount() > 0) {
                        xMin = stampBuider.getPoints()[0].getX();
                        yMin = stampBuider.getPoints()[0].getY();
                        xMax = xMin;
                        yMax = yMin;
                    }

                    for (int i = 0; i < stampBuider.getPointCount(); i++) {
                        PointF2 pt = stampBuider.getPoints()[i].getLocation();

                        if (xMin > pt.getX()) {
                            xMin = pt.getX();
                        }

                        if (yMin > pt.getY()) {
                            yMin = pt.getY();
                        }

                        if (xMax < pt.getX()) {
                            xMax = pt.getX();
                        }

                        if (yMax < pt.getY()) {
                            yMax = pt.getY();
                        }
                    }

                    // Multiplying by 4/3 undoes the 0.75 scale applied above: a path spanning 0 to
                    // 75 after scaling gives a box from 0 to 100.
                    xMin = xMin * 4f / 3f;
                    xMax = xMax * 4f / 3f;
                    yMin = yMin * 4f / 3f;
                    yMax = yMax * 4f / 3f;

                    // Only the diagonal entries (index 0 and 3) of each inverted matrix are
                    // combined, together with the same 0.75 factor.
                    float scaleX = MathUtil.abs((stampMatrix2.getElements()[0] * matrix2.getElements()[0]) * 0.75f);
                    float scaleY = MathUtil.abs((stampMatrix2.getElements()[3] * matrix2.getElements()[3]) * 0.75f);

                    // A combined scale below 1 is oversampled by its reciprocal, so 0.5 gives a
                    // factor of 2 and a 100-unit box becomes 200 pixels; a zero scale or one of 1
                    // or more keeps factor 1.
                    float factorX = (scaleX != 0f) ? ((scaleX < 1f) ? (1f / scaleX) : 1f) : 1f;
                    float factorY = (scaleY != 0f) ? ((scaleY < 1f) ? (1f / scaleY) : 1f) : 1f;
                    final float SCALE = 1f;
                    int width = TypeHelper.roundToInt(Float.valueOf((xMax - xMin) * factorX), 13);
                    int height = TypeHelper.roundToInt(Float.valueOf((yMax - yMin) * factorY * SCALE), 13);

                    RasterImage2 dest = new RasterImage2(width, height);
                    try {
                        GraphicsContext gc2 = GraphicsContext.create(dest.getNativeImage());
                        try {
                            gc2.setCompositingMode(3);
                            gc2.setLineWidth(1.0f);
                            // The order is a one-pixel shift left, brush inverse, element inverse,
                            // 0.75, then the oversampling factor, which matches the steps applied
                            // to the outline and the brush plus the new factor.
                            gc2.translate(-1f, 0f);
                            gc2.multiplyTransform(stampMatrix2);
                            gc2.multiplyTransform(matrix2);
                            gc2.scale(0.75f, 0.75f, 1);
                            gc2.scale(factorX, factorY, 1);
                            gc2.drawImage(src, 0, 0);
                            gc2.endRender();

                            // The outline and texture get the same factor as the drawing
                            // transform, so the old texture is filled over the page image at the
                            // oversampled size.
                            stampBuider.transform(new Matrix2(factorX, 0, 0, factorY, 0, 0));

                            stampBrush.scaleTransform(factorX, factorY, 1);

                            gc2.fillPath(stampBrush, stampBuider);

                            MemoryStream2 ms = new MemoryStream2();
                            try {
                                // The result is encoded with the pixel format of the original
                                // stamp image and becomes the bytes of the new ImageBrush.
                                dest.save(ms, stampImage.getPixelFormat());

                                ImageBrush brush2 = new ImageBrush(GeometryConverter.toByteArray(ms));
                                brush2.setMinValue(brush.getMinValue());

                                // This scales the old brush's own transform object by the inverse
                                // factor and hands it to the new brush. With factor 2 the image is
                                // twice as large and the transform halves it back to the original
                                // area.
                                brush.getTransform().scale(1f / factorX, 1f / factorY, 0);
                                brush2.setTransform(brush.getTransform());

                                brush2.setWrapMode(brush.getWrapMode());
                                element.setBrush(brush2);
                            } finally {
                                if (ms != null) {
                                    ms.dispose();
                                }
                            }

                        } finally {
                            if (gc2 != null) {
                                gc2.dispose();
                            }
                        }
                    } finally {
                        if (dest != null) {
                            dest.dispose();
                        }
                    }
                } finally {
                    if (gc != null) {
                        gc.dispose();
                    }
                }
            } finally {
                if (src != null) {
                    src.dispose();
                }
            }
        } finally {
            if (stampImage != null) {
                stampImage.dispose();
            }
        }
    }

    /**
     * Replaces a translucent solid fill with a JPEG texture of the page as rendered up to and
     * including the element. The texture is cropped to the element's box, slightly trimmed, and
     * mapped back onto the element through the brush transform.
     */
    private void applyLayout(GlyphPath element) {
        RectangleF2 bounds = new TransformTracker().render((DiagramNode) element).toRectangleF();

        // A zero-width or zero-height box from the transform tracker leaves the brush untouched.
        if ((bounds.getSize().getWidth() == 0) || (bounds.getSize().getHeight() == 0)) {
            return;
        }

        PathPoint page = null;
        DiagramNode node = element;
        while (node.getParent() != null) {
            node = node.getParent();
        }

        page = TypeHelper.castTo(node, PathPoint.class);

        Bitmap2 src = new Bitmap2(page.getXInt(), page.getYInt());
        try {
            GraphicsContext gc = GraphicsContext.create(src);
            try {
                gc.setSmoothingMode(7);
                gc.setInterpolationMode(2);
                gc.setPixelOffsetMode(3);

                // Applies PathType.getOutline over a rectangle that covers the whole page bitmap,
                // from the origin to the bitmap size.
                gc.setPathType(PathType.getOutline(), new Rectangle2(Point3.Origin.getOrigin(), src.getSize().toSize()));

                // The page render stops after this element leaves; after resetting the flags, the
                // element is rendered a second time on top of the same bitmap.
                this.pendingElement = element;
                render(page, gc);

                this.skipEvents = false;
                this.pendingElement = null;

                render(element, gc);

                // The 4/3 factor turns outline units into bitmap pixels; for example, a 75 by 30
                // box becomes 100 by 40 below.
                float wScale = 1f / 0.75f;
                float hScale = 1f / 0.75f;
                PathRenderer crp = new PathRenderer();
                crp.render((DiagramNode) element);
                GraphicsPath stampBuider = crp.getBuilder();

                float xMin = 0f, yMin = 0f, xMax = 0f, yMax = 0f;
                if (stampBuider.getPointCount() > 0) {
                    xMin = stampBuider.getPoints()[0].getX();
                    yMin = stampBuider.getPoints()[0].getY();
                    xMax = xMin;
                    yMax = yMin;

                    for (int i = 0; i < stampBuider.getPointCount(); i++) {
                        PointF2 pt = stampBuider.getPoints()[i].getLocation();

                        if (xMin > pt.getX()) {
                            xMin = pt.getX();
                        }

                        if (yMin > pt.getY()) {
                            yMin = pt.getY();
                        }

                        if (xMax < pt.getX()) {
                            xMax = pt.getX();
                        }

                        if (yMax < pt.getY()) {
                            yMax = pt.getY();
                        }
                    }
                }

                // A zero extent is bumped to 1 so the bitmap is never zero-sized and the ratios
                // Dx2 and Dy2 never divide by zero.
                if ((xMax - xMin) == 0f) {
                    xMax += 1f;
                }

                if ((yMax - yMin) == 0f) {
                    yMax += 1f;
                }

                PointF2[] points = new PointF2[] { new PointF2(((xMax - xMin)), ((yMax - yMin))) };

                Matrix2 mx = new Matrix2();
                mx.scale(wScale, hScale);
                mx.transformFloatPoints(points);

                float PATTERN_WIDTH_REDUC = 0.95f;
                float maxX = 12;

                double x1 = MathUtil.ceiling((double) points[0].getX());
                double y1 = MathUtil.ceiling((double) points[0].getY());

                // The target size is 95 percent of the rounded-up size, rounded to one decimal.
                // When either axis would lose more than 12 pixels, both axes use the full size
                // instead: 100 gives 95 (loss 5), but 300 would give 285 (loss 15), so 300 is
                // kept.
                int x2 = TypeHelper.roundToInt(Double.valueOf(MathUtil.round(x1 * PATTERN_WIDTH_REDUC, (short) 1)), 14);
                int y2 = TypeHelper.roundToInt(Double.valueOf(MathUtil.round(y1 * PATTERN_WIDTH_REDUC, (short) 1)), 14);

                if (((x1 - x2) > maxX) || ((y1 - y2) > maxX)) {
                    x2 = TypeHelper.roundToInt(Double.valueOf(x1), 14);
                    y2 = TypeHelper.roundToInt(Double.valueOf(y1), 14);
                }

                // Half of the trimmed pixels, computed with integer division, shifts the crop
                // window inward so the trim is shared by both sides: 100 minus 95 gives 2.
                float Dx = ((TypeHelper.roundToInt(Double.valueOf(MathUtil.ceiling((double) points[0].getX())), 14)) - x2) / 2;
                float Dy = ((TypeHelper.roundToInt(Double.valueOf(MathUtil.ceiling((double) points[0].getY())), 14)) - y2) / 2;

                // The fraction of the size removed by the trim, 0.05 for 100 trimmed to 95; it
                // stretches the texture back later.
                float Dx2 = ((points[0].getX()) - x2) / (points[0].getX());
                float Dy2 = ((points[0].getY()) - y2) / (points[0].getY());

                Bitmap2 dest = new Bitmap2(x2, y2);
                try {
                    GraphicsContext gc2 = GraphicsContext.create(dest);
                    try {
                        MemoryStream2 ms = new MemoryStream2();
                        try {
                            gc2.setSmoothingMode(5);
                            gc2.setInterpolationMode(3);

                            Matrix2 tm = gc2.getTransformMatrix();

                            points = new PointF2[] { bounds.getLocation() };
                            mx.transformFloatPoints(points);

                            // The element's top-left corner, in the same 4/3 scale, plus the
                            // half-trim offset becomes the origin of the cropped bitmap.
                            tm.translate((-points[0].getX() - Dx), (-points[0].getY() - Dy));
                            gc2.setTransformMatrix(tm);
                            gc2.drawImage(src, 0, 0);

                            // Encoded as JPEG at quality 100, so the texture carries no alpha
                            // channel.
                            ImageWriter.writeJpeg(dest, ms, 100);

                            ImageBrush textureBrush = new ImageBrush(ms.toArray());

                            // The inverse of a non-identity element transform goes into the brush
                            // first, so the texture is not transformed twice when the element's
                            // transform is applied.
                            if ((element.getTransform() != null) && !element.getTransform().isIdentity()) {
                                Matrix2 transformMatrix = MatrixConverter.toInternalMatrix(element.getTransform());
                                transformMatrix.invert();
                                textureBrush.getTransform().multiply(MatrixConverter.toPublicMatrix(transformMatrix));
                            }

                            textureBrush.getTransform().translate(bounds.getX(), bounds.getY());

                            Matrix2 scaling = new Matrix2();
                            // 0.75 maps pixels back to outline units and the Dx2 term stretches
                            // for the trim: 95 pixels times 0.75 times 1.05 gives about 74.8,
                            // close to the original 75-unit width.
                            scaling.scale((0.75f + 0.75f * Dx2), (0.75f + 0.75f * Dy2));
                            textureBrush.getTransform().multiply(MatrixConverter.toPublicMatrix(scaling));

                            element.setBrush(textureBrush);
                        } finally {
                            if (ms != null) {
                                ms.dispose();
                            }
                        }
                    } finally {
                        if (gc2 != null) {
                            gc2.dispose();
                        }
                    }
                } finally {
                    if (dest != null) {
                        dest.dispose();
                    }
                }
            } finally {
                if (gc != null) {
                    gc.dispose();
                }
            }
        } finally {
            if (src != null) {
                src.dispose();
            }
        }
    }

    /**
     * Returns a new Drawable holding a JPEG of the page region under the image, rendered up to and
     * including the image. The image itself is returned when its visible part on the page is under
     * half a unit wide or high.
     */
    public final Drawable drawImageCore(Drawable image) {
        // The page is supersampled five times, so the bitmap has five pixels per page unit on each
        // axis.
        float _sf = 5f;

        PathPoint page = null;
        DiagramNode node = image;
        while (node.getParent() != null) {
            node = node.getParent();
        }

        page = TypeHelper.castTo(node, PathPoint.class);

        TransformMatrix imageTransform = new TransformMatrix();

        // A DrawingStyle parent with a transform supplies the image transform; otherwise a freshly
        // built TransformMatrix is used.
        DrawingStyle clip = TypeHelper.castTo(image.getParent(), DrawingStyle.class);
        if ((clip != null) && (clip.getTransform() != null)) {
            imageTransform = clip.getTransform();
        }

        // Only the linear part is kept; the translation is dropped, so mx is the identity for a
        // translation-only or empty transform.
        Matrix2 mx = new Matrix2(imageTransform.getM11(), imageTransform.getM12(), imageTransform.getM21(), imageTransform.getM22(), 0, 0);

        RectangleF2 imageBounds = image.getBounds().toRectangleF();

        // With no rotation or scale, the bounds are taken as is or moved by the full transform;
        // otherwise the raw image bounds are kept and the rotation is undone later around their
        // centre.
        if (mx.isIdentity()) {
            (imageTransform.isIdentity() ? image.getBounds() : imageTransform.transformBounds(image.getBounds().toRectangleF())).cloneTo(imageBounds);
        }

        // The bounds are clipped to the page rectangle with rounded sides; a region narrower or
        // shorter than 0.5 after clipping is left as the original image.
        RectangleF2 destBounds = new RectangleF2(0, 0, TypeHelper.roundToInt(Float.valueOf(page.getX()), 13), TypeHelper.roundToInt(Float.valueOf(page.getY()), 13));
        imageBounds.intersect(destBounds.toRectangleF());

        if ((imageBounds.getWidth() < 0.5f) || (imageBounds.getHeight() < 0.5f)) {
            return image;
        }

        Bitmap2 src = new Bitmap2(TypeHelper.roundToInt(Float.valueOf(page.getX() * _sf), 13), TypeHelper.roundToInt(Float.valueOf(page.getY() * _sf), 13));
        try {
            GraphicsContext gc2 = GraphicsContext.create(src);
            try {
                gc2.setPixelOffsetMode(3);
                gc2.setInterpolationMode(2);
                gc2.setColor(ColorValue.getDefault().toColor());

                // Scales by the ratio of the rounded page size to its integer size times 5, which
                // comes to about 5 for whole-unit pages.
                gc2.setTransformMatrix(new Matrix2(((destBounds.getWidth() / page.getXInt()) * _sf), 0, 0, ((destBounds.getHeight() / page.getYInt()) * _sf), 0, 0));

                // onVisit stops the render after this image is drawn, and both fields are reset so
                // later renders are not cut short.
                this.currentPage = image;
                render(page, gc2);
                this.skipEvents = false;
                this.currentPage = null;

                RectangleF2 bounds = new RectangleF2((imageBounds.getX() * _sf), (imageBounds.getY() * _sf), (imageBounds.getWidth() * _sf), (imageBounds.getHeight() * _sf));
                Bitmap2 dest;

                if (!mx.isIdentity()) {
                    dest = new Bitmap2(TypeHelper.roundToInt(Double.valueOf(MathUtil.ceiling((double) bounds.getWidth())), 14), TypeHelper.roundToInt(Double.valueOf(MathUtil.ceiling((double) bounds.getHeight())), 14));

                    GraphicsContext gc3 = GraphicsContext.create(dest);
                    try {
                        gc3.setInterpolationMode(2);
                        gc3.setTextRenderingMode(4);

                        Matrix2 invertMatrix = new Matrix2();
                        float centerX = bounds.getX() + bounds.getWidth() / 2f;
                        float centerY = bounds.getY() + bounds.getHeight() / 2f;
                        // The rotation or scale is applied about the centre of the bounds and then
                        // inverted, and the final translation moves the bounds' corner to the
                        // bitmap origin. Drawing through this undoes the parent transform inside
                        // the crop.
                        invertMatrix.translateWithOrder(centerX, centerY, 0);
                        invertMatrix.appendWithOrder(mx, 0);
                        invertMatrix.translateWithOrder(-centerX, -centerY, 0);
                        invertMatrix.invert();
                        invertMatrix.translateWithOrder(-bounds.getX(), -bounds.getY(), 1);
                        gc3.setTransformMatrix(invertMatrix);

                        gc3.drawImage(src, new PointF2(0, 0));
                    } finally {
                        if (gc3 != null) {
                            gc3.dispose();
                        }
                    }
                } else {
                    // Without a linear transform, the supersampled bounds are simply cut out of
                    // the page bitmap in its own format.
                    dest = src.transform(bounds.toRectangleF(), src.getFormat());
                }

                MemoryStream2 ms = new MemoryStream2();
                try {
                    // The crop is disposed as soon as it is encoded, and the stream is rewound
                    // before its bytes go into the new Drawable along with the clipped size and
                    // the original pen and clip.
                    ImageWriter.writeJpeg(dest, ms, 100);

                    dest.dispose();

                    ms.seek(0L, 0);
                    Drawable simg = new Drawable(image.getLocation().getXInt(), imageBounds.getSize().copy(), ms.toArray(), null, image.getPen());
                    simg.setClip(image.getClip());
                    return simg;
                } finally {
                    if (ms != null) {
                        ms.dispose();
                    }
                }
            } finally {
                if (gc2 != null) {
                    gc2.dispose();
                }
            }
        } finally {
            if (src != null) {
                src.dispose();
            }
        }
    }

    /**
     * Set by the leave of pendingElement or the visit of currentPage; while true, most callbacks
     * forward nothing, and each page render in this class is followed by clearing it.
     */
    private boolean skipEvents;

    /**
     * Drawable whose visit ends the current page render; set only around the render in
     * drawImageCore.
     */
    private Drawable currentPage;

    /**
     * GlyphPath whose leave ends the current page render; set by applyStamp and applyLayout and
     * cleared after their render.
     */
    private GlyphPath pendingElement;

    /**
     * Set on each GlyphPath leave that gets past the skip check and cleared on each GlyphPath
     * enter that gets through.
     */
    public boolean elementSeen;
}
