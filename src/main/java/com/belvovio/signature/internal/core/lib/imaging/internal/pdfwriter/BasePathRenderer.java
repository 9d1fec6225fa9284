/*
 * Flattens what lies under a semi-transparent fill or image into an opaque bitmap, so that the
 * result no longer depends on transparency. Each public entry point sets a stop target (stopPath
 * or stopRaster) and renders the whole page onto a page-sized bitmap. The visit and endVisit
 * overrides stop drawing once that target is reached. The pixels already drawn are then cropped,
 * rescaled and saved into a new image brush or raster, which replaces the original. The stop
 * fields are instance state, reset by each entry point, so these calls must not overlap on one
 * instance.
 */
package com.belvovio.signature.internal.core.lib.imaging.internal.pdfwriter;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.lib.imaging.internal.drawing2d.GraphicsPath;
import com.belvovio.signature.internal.core.lib.imaging.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.core.lib.imaging.internal.fonts.BrushConverter;
import com.belvovio.signature.internal.core.lib.imaging.internal.fonts.BrushImage;
import com.belvovio.signature.internal.c.a.i.internal.fonts.MatrixHelper;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.core.lib.imaging.internal.graphics.BrushPresets;
import com.belvovio.signature.internal.core.lib.imaging.internal.graphics.ColorPresets;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.core.lib.imaging.internal.graphics.PointF;
import com.belvovio.signature.internal.core.lib.imaging.internal.graphics.RasterImage2;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.TileSource;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.lib.imaging.internal.imageio.FontUtils;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.core.lib.imaging.internal.paint.SolidBrush2;
import com.belvovio.signature.internal.core.lib.imaging.internal.rendering.GeometryPathBuilder;
import com.belvovio.signature.internal.c.a.i.internal.rendering.NodeRenderer;
import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.support.io.UnitConverter;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.BoundsCalculator;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.ContentElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.LineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.QuadraticSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.core.lib.imaging.internal.text2.ResourceElement;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 * Adds stop-at-target behaviour to NodeRenderer by gating every inherited visit and endVisit on
 * the stopped flag.
 */
class BasePathRenderer extends NodeRenderer {
    /**
     * Raster at which rendering ends; it is drawn before the stop takes effect.
     */
    private Raster2 stopRaster;
    /**
     * Path at which rendering ends; reaching it stops drawing before its figures are drawn.
     */
    private StyledPath stopPath;
    /**
     * Once true, every override below returns without delegating, so nothing after the target is
     * drawn. Each entry point resets it to false.
     */
    private boolean stopped;
    /**
     * Set when a StyledPath visit has gone through, so the matching endVisit still runs for the
     * path that set stopped.
     */
    boolean pathStarted;

    /**
     * Each visit and endVisit override follows the same pattern: it returns early while stopped
     * and otherwise delegates unchanged to NodeRenderer.
     */
    @Override
    public void visit(ArcSegment g) {
        if (stopped) {
            return;
        }

        super.visit(g);
    }

    @Override
    public void endVisit(DrawingContainer drawingContainer) {
        if (stopped) {
            return;
        }

        super.endVisit(drawingContainer);
    }

    @Override
    public void visit(DrawingContainer drawingContainer) {
        if (stopped) {
            return;
        }

        super.visit(drawingContainer);
    }

    @Override
    public void visit(QuadraticSegment l) {
        if (stopped) {
            return;
        }

        super.visit(l);
    }

    @Override
    public void visit(LineSegment k) {
        if (stopped) {
            return;
        }

        super.visit(k);
    }

    @Override
    public void visit(ContentElement e) {
        if (stopped) {
            return;
        }

        super.visit(e);
    }

    @Override
    public void visit(TextRun textRun) {
        if (stopped) {
            return;
        }

        super.visit(textRun);
    }

    @Override
    public void visit(ResourceElement c) {
        if (stopped) {
            return;
        }

        super.visit(c);
    }

    @Override
    public void endVisit(Page2 page2) {
        if (stopped) {
            return;
        }

        super.endVisit(page2);
    }

    @Override
    public void visit(Page2 page2) {
        if (stopped) {
            return;
        }

        super.visit(page2);
    }

    /**
     * pathStarted is cleared here, so a later endVisit while stopped returns early. Only the path
     * whose visit set the stop gets its closing call.
     */
    @Override
    public void endVisit(StyledPath path) {
        // the path that triggered the stop is still closed
        if (stopped && !pathStarted) {
            return;
        }

        pathStarted = false;
        super.endVisit(path);
    }

    @Override
    public void endVisit(PathFigure pathFigure) {
        if (stopped) {
            return;
        }

        super.endVisit(pathFigure);
    }

    @Override
    public void visit(PathFigure pathFigure) {
        if (stopped) {
            return;
        }

        super.visit(pathFigure);
    }

    /**
     * The stop flag is set before super.visit, so the target path's own visit and endVisit still
     * run. Its PathFigure and segment visits return early, so its figures are skipped.
     */
    @Override
    public void visit(StyledPath styledPath) {
        if (stopped) {
            return;
        }

        // rendering stops at the target path
        if (styledPath == stopPath) {
            stopped = true;
        }
        pathStarted = true;

        super.visit(styledPath);
    }

    @Override
    public void visit(PolyLineSegment polyLineSegment) {
        if (stopped) {
            return;
        }

        super.visit(polyLineSegment);
    }

    @Override
    public void visit(BezierData bezierData) {
        if (stopped) {
            return;
        }

        super.visit(bezierData);
    }

    /**
     * Unlike the path case, the stop is set after super.visit, so the target raster itself is
     * drawn into the background.
     */
    @Override
    public void visit(Raster2 raster2) {
        if (stopped) {
            return;
        }

        super.visit(raster2);
        if (raster2 == stopRaster) {
            stopped = true;
        }
    }

    /**
     * Replaces the path's brush with a baked image brush, but only when isBrushVisible is true.
     * Null paths, null brushes and brush types other than 0 and 2 leave the path unchanged.
     */
    public void applyFill(StyledPath path) {
        if (path == null) {
            return;
        }

        Brush2 brush2 = path.getBrush();
        if (brush2 == null) {
            return;
        }

        if (!isBrushVisible(brush2)) {
            return;
        }

        if (brush2.getType() == 0) { //solid brush
            rasterFill(path);
        } else if (brush2.getType() == 2) { //image brush
            tileFill(path);
        }
    }

    /**
     * Returns true for a solid brush whose alpha is anything but 255, or for an image brush whose
     * pixel format passes isCaching and whose pixels have transparency. Every other type gives
     * false.
     */
    private static boolean isBrushVisible(Brush2 brush) {
        boolean visible;
        switch (brush.getType()) {
            case 0: //solid brush
                visible = ((SolidBrush2) brush).getColor().getAlpha() != 255;
                break;
            case 2: //image brush
                BrushImage rec = new BrushImage(((Font2) brush).getImageData());
                try {
                    // Image formats rejected by isCaching return false at once; the finally block
                    // still disposes the record.
                    if (!RasterImage2.isCaching(rec.getImage().getPixelFormat())) {
                        return false;
                    }

                    visible = rec.toPixelData(false, false).hasTransparency();
                } finally {
                    rec.dispose();
                }
                break;
            default:
                visible = false;
                break;
        }
        return visible;
    }

    /**
     * Bakes an image brush with transparency into a new tile. The tile shows the page content
     * behind the path, with the original pattern painted over it and clipped to the path geometry.
     * It returns without changes if the format fails isCaching or has no transparency.
     */
    private void tileFill(StyledPath path) {
        Font2 tileBrush = (Font2) path.getBrush();
        BrushImage tileRecord = new BrushImage(tileBrush);
        try {
            if (!RasterImage2.isCaching(tileRecord.getImage().getPixelFormat())) {
                return;
            }

            if (!tileRecord.toPixelData(false, false).hasTransparency()) {
                return;
            }

            // Sets up a render that stops at this path, so fullBitmap holds only what lies beneath
            // it.
            stopPath = path;
            stopped = false;
            stopRaster = null;
            // Walks up to the tree root, because the Page2 that owns this path is found from
            // there.
            Element2 root = path;
            while (root.getParent() != null) {
                root = root.getParent();
            }
            Page2 page = TypeHelper.findOfType(root, Page2.class);
            final Bitmap2 fullBitmap = new Bitmap2(page.getRoundedWidth(), page.getRoundedHeight());
            try {
                final GraphicsCanvas fullCanvas = GraphicsCanvas.create(fullBitmap);
                try {
                    renderNode(page, fullCanvas);
                    fullCanvas.popState();

                    fullCanvas.setStrokeCap(3);
                    fullCanvas.setOpacity(1.0f);

                    Matrix2 patternMatrix = tileBrush.getTransform();

                    // extract matrix values
                    Matrix pathMatrixImpl = MatrixHelper.toMatrix(path.getRenderTransform());
                    Matrix patternMatrixImpl = MatrixHelper.toMatrix(patternMatrix);
                    // Both matrices are inverted so the page background and the clip geometry can
                    // be mapped from page space back into the pattern's own space.
                    pathMatrixImpl.invert();
                    patternMatrixImpl.invert();

                    // The clip path and tile source are scaled by this factor here. The bounding
                    // box below is multiplied by 4/3, its reciprocal, so the box returns to the
                    // unscaled size.
                    float scale = 0.75F;
                    // collect clip path geometry
                    GeometryPathBuilder bmr = new GeometryPathBuilder();
                    path.accept(bmr);
                    GraphicsPath clipPath = bmr.getPath();
                    clipPath.transform(patternMatrixImpl);
                    clipPath.transform(new Matrix(scale, 0, 0, scale, 0, 0));

                    TileSource tileSource = (TileSource) BrushConverter.convert(path.getBrush());
                    tileSource.applyTransform(patternMatrixImpl); //apply matrix for pattern
                    tileSource.scaleTransform(scale, scale);             //scale pattern 

                    float minX = 0f;
                    float minY = 0f;
                    float maxX = 0f;
                    float maxY = 0f;

                    PointF[] points = clipPath.getPathPoints();
                    int Length = clipPath.getPointCount();
                    // If the clip path has no points, the bounds stay at 0, so w and h both round
                    // to 0.
                    if (Length > 0) {
                        minX = points[0].getX();
                        minY = points[0].getY();
                        maxX = minX;
                        maxY = minY;
                    }

                    for (int i = 0; i < Length; i++) {
                        PointF pt = points[i];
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

                    float x1 = minX * 4 / 3;
                    float x2 = maxX * 4 / 3;
                    float y1 = minY * 4 / 3;
                    float y2 = maxY * 4 / 3;

                    // kx and ky are the magnitudes of the combined inverse scales on each axis. A
                    // value below 1 means the pattern would be shrunk, so it becomes a reciprocal
                    // upscale factor. Values of 0 or of 1 and above become 1.
                    float kx = MathUtils.abs(patternMatrixImpl.getElements()[0] * pathMatrixImpl.getElements()[0] * scale);
                    float ky = MathUtils.abs(patternMatrixImpl.getElements()[3] * pathMatrixImpl.getElements()[3] * scale);

                    float shrinkKoef = 1.0f;
                    // Example: a pattern inverse diagonal of 0.5, a path inverse diagonal of 1 and
                    // a scale of 0.75 give 0.375. kx then becomes 1 / 0.375 ≈ 2.667, so a
                    // 60-unit-wide box gives a tile 160 pixels wide.
                    if (kx != 0.0) {
                        if (kx < shrinkKoef) {
                            kx = shrinkKoef / kx;
                        } else {
                            kx = 1.0f;
                        }
                    } else {
                        kx = 1.0f;
                    }

                    if (ky != 0.0) {
                        if (ky < shrinkKoef) {
                            ky = shrinkKoef / ky;
                        } else {
                            ky = 1.0f;
                        }
                    } else {
                        ky = 1.0f;
                    }

                    int w = TypeHelper.roundToInt((x2 - x1) * kx);
                    int h = TypeHelper.roundToInt((y2 - y1) * 1.0f * ky);

                    final BrushImage tileRec = new BrushImage(w, h);
                    try {
                        final GraphicsCanvas tileCanvas = GraphicsCanvas.create(tileRec.getImage());
                        try {
                            tileCanvas.setStrokeCap(3);
                            tileCanvas.setOpacity(1.0f);
                            tileCanvas.setSize(-1, 0);

                            // The tile canvas uses the same chain of inverse pattern, inverse
                            // path, scale and k factors. This makes the page background line up
                            // with the tile's coordinate space.
                            tileCanvas.setTransformR(patternMatrixImpl);
                            tileCanvas.setTransformR(pathMatrixImpl);
                            tileCanvas.scale(scale, scale, 1);
                            tileCanvas.scale(kx, ky, 1);

                            // The background is drawn first and the state is popped. The pattern
                            // drawn next then sits on top of that background, clipped to the path
                            // shape.
                            tileCanvas.drawAt(fullBitmap, 0, 0);
                            tileCanvas.popState();

                            // The clip path and tile source only had the scale applied so far.
                            // They now get the same kx, ky upscale as the canvas, so they match
                            // the enlarged tile.
                            clipPath.transform(new Matrix(kx, 0, 0, ky, 0, 0));
                            tileSource.scaleTransform(kx, ky, 1);

                            tileCanvas.drawShape(tileSource, clipPath);

                            final MemoryStream tileImageStream = new MemoryStream();
                            try {
                                // The tile is saved in the original brush image's format, so the
                                // replacement brush keeps that encoding.
                                tileRec.save(tileImageStream, tileRecord.getFormat());
                                Font2 tilingBrush = new Font2(IndexUtils.toByteArray(tileImageStream));
                                tilingBrush.setViewport(tileBrush.getViewport());
                                // The old brush transform is scaled by 1/kx and 1/ky in place,
                                // undoing the upscale baked into the tile. The transform object is
                                // then handed to the new brush, so the tile keeps its size on the
                                // page.
                                tileBrush.getTransform().scale(1.0f / kx, 1.0f / ky, 0);
                                tilingBrush.setTransform(tileBrush.getTransform());
                                tilingBrush.setViewbox(tileBrush.getViewbox());
                                path.setBrush(tilingBrush);
                            } finally {
                                tileImageStream.dispose();
                            }
                        } finally {
                            tileCanvas.dispose();
                        }
                    } finally {
                        tileRec.dispose();
                    }
                } finally {
                    fullCanvas.dispose();
                }
            } finally {
                fullBitmap.dispose();
            }
        } finally {
            tileRecord.dispose();
        }
    }

    /**
     * Bakes a solid-brush fill into an image brush. It renders the page up to the path, draws the
     * path over it, crops the result to the path bounds and sets the crop as the path's brush.
     */
    private void rasterFill(StyledPath path) {
        // Bounds are taken before the brush is replaced; they fix both the crop size and the brush
        // offset.
        RectangleF2 bounds = new BoundsCalculator().buildBounds((Element2) path);

        Element2 root = path;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Page2 page = TypeHelper.findOfType(root, Page2.class);
        Bitmap2 fullBitmap = new Bitmap2(page.getRoundedWidth(), page.getRoundedHeight());
        try {
            GraphicsCanvas fullCanvas = GraphicsCanvas.create(fullBitmap);
            try {
                fullCanvas.clearColor(BrushPresets.getTransparent(), new IntRect(IntPoint.EMPTY, fullBitmap.getSize()));
                // The first pass stops at this path and draws only what lies behind it, on a
                // transparent clear.
                stopPath = path;
                stopped = false;
                stopRaster = null;
                renderNode(page, fullCanvas);

                // The stop is cleared before this second pass, so rendering the path alone draws
                // its own fill over the background.
                stopped = false;
                stopPath = null;
                renderNode(path, fullCanvas);

                // Bounds are scaled by 1/0.75 and rounded up to whole pixels, giving the bitmap
                // size for the crop.
                Matrix matrix = new Matrix();
                matrix.scale(1 / 0.75F, 1 / 0.75F);

                PointF[] pts = new PointF[]{bounds.getSize().toPoint()};
                matrix.transformPoints(pts);

                int pixelWidth = TypeHelper.roundToInt(MathUtils.ceiling(pts[0].getX()));
                int pixelHeight = TypeHelper.roundToInt(MathUtils.ceiling(pts[0].getY()));
                // Each factor is the negative fraction by which rounding up enlarged that axis.
                // Example: a bounds width of 30.3 maps to 40.4, which rounds up to 41. The factor
                // is then (40.4 - 41) / 40.4 ≈ -0.0149, so the brush scale becomes 0.75 × 0.985 ≈
                // 0.739. Then 41 pixels cover about 30.29 units again.
                float shrinkFactorWidth = (pts[0].getX() - pixelWidth) / pts[0].getX();
                float shrinkFactorHeight = (pts[0].getY() - pixelHeight) / pts[0].getY();

                Bitmap2 bmp = new Bitmap2(pixelWidth, pixelHeight);
                try {
                    GraphicsCanvas canvas = GraphicsCanvas.create(bmp);
                    try {
                        MemoryStream memoryStream = new MemoryStream();
                        try {
                            Matrix rectLocationMatrix = canvas.getTransform();
                            PointF[] npt = new PointF[]{bounds.getLocation()};
                            matrix.transformPoints(npt);
                            // Shifting by the negated, scaled bounds location moves the path's
                            // top-left corner to the bitmap origin, so only the region under the
                            // path is kept.
                            rectLocationMatrix.translate(-npt[0].getX(), -npt[0].getY());
                            canvas.setTransform(rectLocationMatrix);
                            canvas.drawAt(fullBitmap, 0, 0);
                            FontUtils.saveImage(bmp, memoryStream, 100);
                            Font2 brush = new Font2(memoryStream.toArray());
                            // The translation places the image brush at the path's top-left corner
                            // in page units.
                            brush.getTransform().translate(bounds.getLeft(), bounds.getTop());

                            Matrix scaleMatrix = new Matrix();
                            scaleMatrix.scale(0.75F + 0.75F * shrinkFactorWidth, 0.75F + 0.75F * shrinkFactorHeight);
                            brush.getTransform().multiply(MatrixHelper.fromMatrix(scaleMatrix));
                            path.setBrush(brush);
                        } finally {
                            memoryStream.dispose();
                        }
                    } finally {
                        canvas.dispose();
                    }
                } finally {
                    bmp.dispose();
                }
            } finally {
                fullCanvas.dispose();
            }
        } finally {
            fullBitmap.dispose();
        }
    }

    /**
     * Returns a new Raster2 whose image is the page as drawn up to and including this raster. The
     * image is cropped to the raster's area and resampled to the pixel size of the original image.
     * Source URI, size, opacity, render transform and clip path are copied from the input.
     */
    public Raster2 rasterize(Raster2 raster2) {
        // Stops after this raster is drawn. stopPath is cleared, so a target left over from an
        // earlier fill cannot end the render early.
        stopRaster = raster2;
        stopped = false;
        stopPath = null;

        Element2 root = raster2;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        Page2 page = TypeHelper.findOfType(root, Page2.class);

        // The image is loaded only to read its intrinsic size; that size becomes the pixel size of
        // the result.
        RasterImage2 imageInfo = RasterImage2.load(raster2.getStream());
        RectangleF2 imageBounds;
        try {
            Dimensions size = imageInfo.getSizeF();
            imageBounds = new RectangleF2(0, 0, size.getWidth(), size.getHeight());
        } finally {
            imageInfo.dispose();
        }

        RectangleF2 geometryBounds = raster2.getBounds();
        Bitmap2 fullBitmap = new Bitmap2(page.getRoundedWidth(), page.getRoundedHeight());
        try {
            GraphicsCanvas fullCanvas = GraphicsCanvas.create(fullBitmap);
            try {
                renderNode(page, fullCanvas);
                // The crop is limited to the smaller of the raster size and the page size on each
                // axis, and converted to whole pixels.
                int roundedWidth = UnitConverter.pointsToPixelsInt(MathUtils.min(raster2.getSize().getWidth(), page.getWidth()));
                int roundedHeight = UnitConverter.pointsToPixelsInt(MathUtils.min(raster2.getSize().getHeight(), page.getHeight()));
                Bitmap2 graphicsBitmap = new Bitmap2(roundedWidth, roundedHeight);
                try {
                    GraphicsCanvas canvas = GraphicsCanvas.create(graphicsBitmap);
                    try {
                        canvas.setStrokeCap(3);
                        canvas.setOpacity(1.0f);
                        // The canvas is offset by the negated bounds location, and the full canvas
                        // transform is inverted, so the raster's area lands at the crop's origin.
                        canvas.setSize(-geometryBounds.getLocation().getX(), -geometryBounds.getLocation().getY());
                        
                        Matrix cropMatrix = fullCanvas.getTransform();
                        cropMatrix.invert();
                        canvas.setTransformR(cropMatrix);
                        
                        canvas.drawAt(fullBitmap, PointF.EMPTY);
                    } finally {
                        canvas.dispose();
                    }

                    // The crop is resampled to the original image's pixel dimensions, with a scale
                    // of image size over the raster bounds converted to pixels at 96 DPI. Any
                    // uncovered area gets the white background.
                    Bitmap2 scaledBitmap = new Bitmap2(TypeHelper.roundToInt(imageBounds.getWidth()), TypeHelper.roundToInt(imageBounds.getHeight()));
                    try {
                        final GraphicsCanvas scaledCanvas = GraphicsCanvas.create(scaledBitmap);
                        try {
                            scaledCanvas.setStrokeCap(3);
                            scaledCanvas.setOpacity(1.0F);
                            scaledCanvas.setScale(imageBounds.getWidth() / UnitConverter.pointsToRoundedPixels(geometryBounds.getWidth(),
                                    96.0), imageBounds.getHeight() / UnitConverter.pointsToPixelsIntAtDpi(geometryBounds.getHeight(), 96.0));
                            scaledCanvas.setBackground(ColorPresets.getWhite());
                            scaledCanvas.drawAt(graphicsBitmap, PointF.EMPTY);
                        } finally {
                            scaledCanvas.dispose();
                        }

                        final MemoryStream scaledStream = new MemoryStream();
                        // The flag stays true on every path that fails before the return, so the
                        // finally block disposes the stream unless the result has taken it.
                        boolean disposeStream = true;
                        try {
                            scaledBitmap.save(scaledStream, ImageFormat2.getPng());
                            // The stream is rewound after saving, so the new Raster2 reads the PNG
                            // from its start.
                            scaledStream.seek(0L, 0);
                            final Raster2 result = new Raster2(raster2.getSourceUri(), raster2.getSize(), scaledStream, raster2.getOpacity(), raster2.getRenderTransform());
                            result.setClipPath(raster2.getClipPath());
                            // the returned raster keeps the stream open
                            disposeStream = false;
                            return result;
                        } finally {
                            if (disposeStream) {
                                scaledStream.dispose();
                            }
                        }
                    } finally {
                        scaledBitmap.dispose();
                    }
                } finally {
                    graphicsBitmap.dispose();
                }
            } finally {
                fullCanvas.dispose();
            }
        } finally {
            fullBitmap.dispose();
        }
    }
}
