/*
 * Renders brushes as PDF pattern objects: each subclass is a stream whose dictionary gets /Type
 * /Pattern, its pattern type and a /Matrix built from the brush matrix and the page's default
 * matrix. The create factory picks the pattern from the brush type. Two types become tiling
 * patterns directly, while linear and path gradients are first drawn into a raster image, encoded
 * to bytes and wrapped in a texture brush whose pattern comes from the document's
 * getOrCreatePattern. During linear gradient rasterizing, the brush's bounds and angle are changed
 * for a while and then set back. Each disposable created on the way is released in nested finally
 * blocks, in reverse order of creation.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing9.BrushBase;
import com.belvovio.signature.internal.drawing9.IndexedObjectRecord;
import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.drawing9.PathGradientBrush2;
import com.belvovio.signature.internal.drawing9.TextureBrush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Canvas;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.Polyline;
import com.belvovio.signature.internal.graphics.support.FontHandle;
import com.belvovio.signature.internal.graphics.support.MatrixConverter;
import com.belvovio.signature.internal.graphics.support.BrushConverter;
import com.belvovio.signature.internal.graphics.support.RasterImage2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.UnitConverter;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.ExportContext;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfResources;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfStream;
import com.belvovio.signature.internal.c.a.s.internal.codec3.PredicateException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XrefWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public abstract class PatternBrush extends PdfStream {
    /**
     * Resources that the pattern's content refers to; patternContext shares them.
     */
    protected PdfResources bounds;
    /**
     * Writer that draws into this pattern's own stream, using the resources above.
     */
    protected StrokeWriter patternContext;
    /**
     * Page default matrix taken at construction; writeMatrix appends it after the brush matrix.
     */
    private final Matrix2 baseMatrix;


    public PatternBrush(ExportContext exportContext) {
        super(exportContext);
        this.bounds = new PdfResources(exportContext);
        this.patternContext = new StrokeWriter(this.context, this.bounds, this);
        this.baseMatrix = this.context.getStreamHelper().getSource().getPageInfo().getDefaultMatrix();
    }
    
    @Override
    public void writeDictionary(XrefWriter writer) {
        writer.writeName("/Type", "/Pattern");
        // The number comes from the subclass through getPatternType.
        writer.writeEntry("/PatternType", this.getPatternType());
    }

    public static PatternBrush create(BrushBase brush, ExportContext exportContext) {
        PatternBrush result;
        switch (brush.getBrushType()) {
            case 1:
                // Types 1 and 2 go straight to TilingPattern; a type outside 1 to 4 ends in
                // NotSupportedException.
                result = new TilingPattern(exportContext, (IndexedObjectRecord) brush);
                break;
            case 2:
                result = new TilingPattern(exportContext, (TextureBrush2) brush);
                break;
            case 3:
                // Pixel budget for a rasterized linear gradient.
                int maxPixels = 262144;
                LinearGradientBrush2 linearBrush = (LinearGradientBrush2) brush;
                RectangleF2 sourceBounds = linearBrush.getMatrix().getBounds();
                RectangleF2 imageBounds = new RectangleF2();
                float scaleY = 1.0F;
                float scaleX = 1.0F;
                Matrix2 originalTransform = linearBrush.getTransform();
                double area = sourceBounds.getWidth() * sourceBounds.getHeight();

                // Large gradients are rendered scaled down to about maxPixels pixels
                if (area > (float) maxPixels) {
                    // Example: bounds of 1024 by 1024 have area 1048576, above 262144, so scale is
                    // sqrt(0.25) = 0.5 and the image becomes 512 by 512, with its origin floored
                    // after scaling.
                    float scale = (float) MathUtil.sqrt((float) maxPixels / sourceBounds.getWidth() / sourceBounds.getHeight());
                    scaleY = scale;
                    scaleX = scale;
                    imageBounds = new RectangleF2((float) MathUtil.floor(sourceBounds.getX() * scale), (float) MathUtil.floor(sourceBounds.getY() * scale), (float) MathUtil.ceiling(sourceBounds.getWidth() * scale), (float) MathUtil.ceiling(sourceBounds.getHeight() * scale));
                } else {
                    // Small gradients keep their size: the origin is floored and the width and
                    // height are rounded up, so bounds of 10.2 by 3.5 at (0.7, 0.3) give an image
                    // at (0, 0) sized 11 by 4.
                    imageBounds = new RectangleF2((float) MathUtil.floor(sourceBounds.getX()), (float) MathUtil.floor(sourceBounds.getY()), (float) MathUtil.ceiling(sourceBounds.getWidth()), (float) MathUtil.ceiling(sourceBounds.getHeight()));
                    double originalAngle = linearBrush.getAngle();


                    // For angles that are not a multiple of 90, the canvas is measured with angle
                    // 0; the original angle goes back onto the brush at the end of this branch.
                    if (linearBrush.getAngle() % 90.0D != 0.0D) {
                        linearBrush.setAngle(0.0D);
                    }

                    Canvas measureCanvas = (Canvas) BrushConverter.convertLinearBrush(linearBrush);

                    try {
                        // Widen the image when the brush transform stretches the top edge
                        PointF2[] edge = new PointF2[]{new PointF2(imageBounds.getLeft(), imageBounds.getTop()), new PointF2(imageBounds.getRight(), imageBounds.getTop())};
                        // Length of the image's top edge before and after the converted canvas
                        // transform is applied.
                        double originalLength = distance(edge[0].toPoint(), edge[1].toPoint());
                        measureCanvas.getTransform().transformFloatPoints(edge);
                        double transformedLength = distance(edge[0].toPoint(), edge[1].toPoint());


                        // Example: a top edge of 100 that maps to about 141.4 widens the image to
                        // 142 pixels, and scaleX becomes 100/142 ≈ 0.704, so the pattern matrix
                        // later stretches it back to the source width.
                        if (originalLength < transformedLength) {
                            imageBounds = new RectangleF2((float) MathUtil.floor(sourceBounds.getX()), (float) MathUtil.floor(sourceBounds.getY()), (float) MathUtil.ceiling(transformedLength), (float) MathUtil.ceiling(sourceBounds.getHeight()));
                            scaleX = sourceBounds.getWidth() / imageBounds.getWidth();
                        }
                    } finally {
                        if (measureCanvas != null) {
                            measureCanvas.dispose();
                        }

                    }

                    linearBrush.setAngle(originalAngle);
                }

                // The brush gets the image bounds so that the converted canvas fills the raster;
                // its bounds and transform are set back to the originals once the pattern exists.
                linearBrush.setBounds(imageBounds.toMatrix());
                RasterImage2 linearImage = new RasterImage2(TypeHelper.toInt(imageBounds.getWidth(), 13), TypeHelper.toInt(imageBounds.getHeight(), 13));

                try {
                    FontHandle linearGraphics = new FontHandle(linearImage);

                    try {
                        Canvas linearCanvas = (Canvas) BrushConverter.convertLinearBrush(linearBrush);

                        try {
                            MemoryStream2 linearStream = new MemoryStream2();

                            try {
                                // The canvas's own transform is kept as the pattern matrix and
                                // replaced with identity, so the gradient is drawn in unrotated
                                // pixel space and the PDF pattern applies the transform instead.
                                Matrix2 patternMatrix = MatrixConverter.toPublicMatrix(linearCanvas.getTransform());
                                linearCanvas.setTransform(new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2());
                                // Shifts the drawing by the brush origin so that the gradient
                                // starts at pixel (0, 0).
                                linearCanvas.translate(-linearBrush.getMatrix().getX(), -linearBrush.getMatrix().getY());
                                // A 1 by 1 image is encoded without anything drawn into it.
                                if (linearImage.getWidth() != 1 || linearImage.getHeight() != 1) {
                                    linearGraphics.getHandle().drawImage(linearCanvas, 0, 0, linearImage.getWidth(), linearImage.getHeight());
                                }

                                // Encodes the raster to bytes with format code 5; those bytes
                                // become the texture for the pattern.
                                linearImage.saveInFormat(linearStream, 5);
                                byte[] linearBytes = linearStream.toArray();
                                TextureBrush2 linearTexture = new TextureBrush2(linearBytes);
                                // These steps map pixel coordinates back to user space: offset by
                                // the image origin, undo the raster scale with 1/scaleX and
                                // 1/scaleY, move back by the source origin, then, with the other
                                // order flag, by the brush origin. Example: with scale 0.5, the
                                // factor 2 stretches a 512-pixel image back over 1024 units.
                                patternMatrix.translateWithOrder(imageBounds.getX(), imageBounds.getY(), 1);
                                patternMatrix.scaleWithOrder(1.0F / scaleX, 1.0F / scaleY, 1);
                                patternMatrix.translateWithOrder(-sourceBounds.getX(), -sourceBounds.getY(), 1);
                                patternMatrix.translateWithOrder(linearBrush.getMatrix().getX(), linearBrush.getMatrix().getY(), 0);
                                linearTexture.setMatrix(patternMatrix);
                                linearBrush.setTransform(originalTransform);
                                linearBrush.setBounds(sourceBounds.toMatrix());
                                result = exportContext.getDocument().getOrCreatePattern(linearTexture, patternMatrix.toTransform());

                            } finally {
                                if (linearStream != null) {
                                    linearStream.dispose();
                                }

                            }
                        } finally {
                            if (linearCanvas != null) {
                                linearCanvas.dispose();
                            }

                        }
                    } finally {
                        if (linearGraphics != null) {
                            linearGraphics.dispose();
                        }

                    }
                } finally {
                    if (linearImage != null) {
                        linearImage.dispose();
                    }

                }
                break;
            case 4:
                PathGradientBrush2 pathBrush = (PathGradientBrush2) brush;
                // Bounds start from the brush's own rectangle: x and y, and x + width and y +
                // height.
                float minX = pathBrush.getMatrix().getX();
                float minY = pathBrush.getMatrix().getY();
                float maxX = minX + pathBrush.getMatrix().getWidth();
                float maxY = minY + pathBrush.getMatrix().getHeight();
                // Without explicit bounds, take them from the points of the brush path
                if (pathBrush.getMatrix().isEmptyBounds()) {
                    // Minima start at the largest float and maxima at 0; only Polyline segments
                    // inside GraphicsPath2 children are scanned, and other children are skipped.
                    minX = Float.MAX_VALUE;
                    minY = Float.MAX_VALUE;
                    maxX = 0.0F;
                    maxY = 0.0F;

                    for (int childIndex = 0; childIndex < pathBrush.getPath().getChildCount(); ++childIndex) {
                        GraphicsPath2 subPath = TypeHelper.asType(pathBrush.getPath().getChild(childIndex), GraphicsPath2.class);
                        if (null != subPath) {
                            for (int segmentIndex = 0; segmentIndex < subPath.getChildCount(); ++segmentIndex) {
                                Polyline polyline = TypeHelper.asType(subPath.getChild(segmentIndex), Polyline.class);
                                if (null != polyline) {
                                    Iterator iterator = polyline.getPoints().iterator();

                                    try {
                                        while (iterator.hasNext()) {
                                            PointF2 point = (PointF2) iterator.next();
                                            if (point.getX() < minX) {
                                                minX = point.getX();
                                            }

                                            if (point.getX() > maxX) {
                                                maxX = point.getX();
                                            }

                                            if (point.getY() < minY) {
                                                minY = point.getY();
                                            }

                                            if (point.getY() > maxY) {
                                                maxY = point.getY();
                                            }
                                        }
                                    } finally {
                                        // The iterator is disposed only when it implements
                                        // IDisposable.
                                        if (TypeHelper.is(iterator, IDisposable.class)) {
                                            ((IDisposable) iterator).dispose();
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

                // A box of zero width or height is rejected with PredicateException before any
                // image is created.
                if (maxX == minX || maxY == minY) {
                    throw new PredicateException(brush);
                }

                // The image size is the box width and height converted to int.
                RasterImage2 pathImage = new RasterImage2(TypeHelper.toInt(maxX - minX, 13), TypeHelper.toInt(maxY - minY, 13));

                try {
                    FontHandle pathGraphics = new FontHandle(pathImage);

                    try {
                        com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2 pathGradient = (com.belvovio.signature.internal.c.a.s.internal.geometry.PathGradientBrush2) BrushConverter.convertPathGradient(pathBrush);

                        try {
                            MemoryStream2 pathStream = new MemoryStream2();

                            try {
                                // As for linear gradients, the gradient's transform becomes the
                                // pattern matrix and an identity matrix is set on the gradient, so
                                // the image holds the untransformed gradient.
                                Matrix2 pathMatrix = MatrixConverter.toPublicMatrix(pathGradient.getTransform11());
                                pathGradient.setTransform21(new com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2());
                                pathGraphics.getHandle().drawImage(pathGradient, 0, 0, pathImage.getWidth(), pathImage.getHeight());
                                pathImage.saveInFormat(pathStream, 5);
                                byte[] pathBytes = pathStream.toArray();
                                TextureBrush2 pathTexture = new TextureBrush2(pathBytes);
                                pathTexture.setMatrix(pathMatrix);
                                // Unlike the linear case, the matrix is passed as it is, without
                                // toTransform.
                                result = exportContext.getDocument().getOrCreatePattern(pathTexture, pathMatrix);
                            } finally {
                                if (pathStream != null) {
                                    pathStream.dispose();
                                }

                            }
                        } finally {
                            if (pathGradient != null) {
                                pathGradient.dispose();
                            }

                        }
                    } finally {
                        if (pathGraphics != null) {
                            pathGraphics.dispose();
                        }

                    }
                } finally {
                    if (pathImage != null) {
                        pathImage.dispose();
                    }

                }
                break;
            default:
                throw new NotSupportedException("Unsupported brush type.");
        }

        return result;
    }
    

    protected final void writeMatrix(XrefWriter writer) {
        Matrix2 matrix;
        // Without a matrix, the pattern is scaled by UnitConverter's point size of one pixel on
        // both axes; otherwise the brush matrix comes first and the page default matrix is
        // appended after it.
        if (this.getMatrix() == null) {
            float pointsPerPixel = (float) UnitConverter.pixelsToPoints(1.0D);
            matrix = new Matrix2(pointsPerPixel, 0.0F, 0.0F, pointsPerPixel, 0.0F, 0.0F);
        } else {
            matrix = this.getMatrix().toTransform();
            matrix.appendWithOrder(this.baseMatrix, 1);
        }

        writer.writeEntry("/Matrix", matrix);
    }

    protected abstract int getPatternType();

    protected abstract Matrix2 getMatrix();

    @Override
    public int getResourceKind() {
        return 2;
    }

    /**
     * Euclidean distance; for example, (0, 0) to (3, 4) gives 5.
     */
    private static double distance(PointF2 first, PointF2 second) {
        double deltaX = (first.getX() - second.getX());
        double deltaY = (first.getY() - second.getY());
        return MathUtil.sqrt(deltaX * deltaX + deltaY * deltaY);
    }
}
