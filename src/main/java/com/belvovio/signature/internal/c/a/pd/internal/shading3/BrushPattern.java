/*
 * Turns a brush into a PDF pattern stream object. create maps a texture brush to a TilingPattern
 * and rasterizes a linear gradient: it sizes an image from the brush rectangle, draws the gradient
 * shading into it, and hands the image to the document's brush factory as a texture brush. Each
 * instance gets its own resource set and content painter and captures the page transform when
 * built. writeMatrix combines that captured transform with the subclass's matrix, and
 * writeDictionary with getPatternType supplies the pattern header.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ILinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.ITextureBrush;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ImageSurface;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.PageContentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pool.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.PathElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ClipHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.PointBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.SegmentCollection;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.html.rendering.TextureBrushWrapper;

/**
 * Subclasses supply getPatternType for the dictionary and getMatrix for /Matrix; shadingHandler is
 * a content painter bound to this pattern and its own shadingContext resources.
 */
public abstract class BrushPattern extends StreamObject {
    protected PageContentPainter shadingHandler;
    protected ResourceTypes shadingContext;
    private final AffineMatrix pageMatrix;

    public BrushPattern(PdfDocument document) {
        super(document);
        shadingContext = new ResourceTypes(document);
        shadingHandler = new PageContentPainter(this.document, shadingContext, this);
        // Built from a copy of the page transform taken at construction, then used by writeMatrix.
        pageMatrix =
                MatrixFormatter.createMatrix(this.document.getPage().getTransformationMatrix().copy());
    }

    /**
     * Blend factors become the buffer's Y values and blend positions its X values.
     */
    private static PointBuffer createBlendParams(ILinearGradientBrush brush) {
        PointBuffer segmentCollection = new PointBuffer();
        segmentCollection.setYs(brush.getBlendFactors());
        segmentCollection.setXs(brush.getBlendPositions());
        return segmentCollection;
    }

    /**
     * Builds parallel arrays holding one color and one position per interpolation stop, in the
     * brush's order.
     */
    private static SegmentCollection createColorStops(ILinearGradientBrush brush, boolean wrapAround) {

        Color3[] colors = (Color3[]) ArrayHelper.asArray(ArrayHelper.newArray(TypeConverter.toType(Color3.class),
                brush.getInterpolationColors().length));
        float[] floats = new float[brush.getInterpolationColors().length];

        for (int i = 0; i < brush.getInterpolationColors().length; i++) {
            brush.getInterpolationColors()[i].getColor().copyTo(colors[i]);
            floats[i] = brush.getInterpolationColors()[i].getPosition();
        }

        SegmentCollection collection = new SegmentCollection();
        collection.setSegments(colors);
        collection.setFloats(floats);
        return collection;
    }

    private static ClipHelper createShading(ILinearGradientBrush brush, float angle, Rectangle2 rect) {
        ClipHelper clipHelper;
        // Explicit start and end points are used only when both are non-zero; otherwise the
        // gradient spans the rectangle at the given angle.
        if (!brush.getStartPoint().isZero() && !brush.getEndPoint().isZero()) {
            clipHelper = new ClipHelper(brush.getStartPoint().copy(), brush.getEndPoint()
                    .copy(), brush.getStartColor().toColorValue(),
                    brush.getEndColor().toColorValue());
        } else {
            // A zero side becomes 1 so the rectangle has extent; this changes rect itself, which
            // is why both callers pass a copy.
            if (rect.getHeight() == (float) 0) {
                rect.setHeight(1f);
            }
            if (rect.getWidth() == (float) 0) {
                rect.setWidth(1f);
            }
            clipHelper = new ClipHelper(rect.copy(),

                    brush.getStartColor().toColorValue(), brush.getEndColor()
                    .toColorValue(),

                    angle,

                    false

            );
        }

        clipHelper.setTransform(brush.getTransformationMatrix());
        clipHelper.setWrapMode(brush.getWrapMode());
        // Blend and color-stop settings are applied only when the brush defines them.
        if (brush.getBlendFactors() != null) {
            clipHelper.setBlendParams(createBlendParams(brush));
        }
        if (brush.getInterpolationColors() != null) {
            clipHelper.setColorStops(createColorStops(brush, false));
        }
        return clipHelper;

    }

    public static BrushPattern create(IBrush brush, PdfDocument document) {
        BrushPattern result;
        // Type 1 is cast to a texture brush and type 2 to a linear gradient; any other type throws
        // NotSupportedException2.
        switch (brush.getType()) {
            case 1:
                result = new TilingPattern(document, (ITextureBrush) brush);
                break;
            case 2: {
                // Linear gradients are rasterized into an image and written as a texture pattern.
                ILinearGradientBrush gradientBrush = (ILinearGradientBrush) brush;

                // The rasterized image is capped at 262144 pixels.
                int maxImgPixelCount = 256 * 1024;
                Rectangle2 bounds = gradientBrush.getRect().copy();
                Rectangle2 imgBounds = new Rectangle2();
                AffineMatrix matrix = MatrixFormatter.createMatrix(gradientBrush.getTransformationMatrix());

                float scaleX = 1f;
                float scaleY = 1f;
                // Example: bounds of 1024 by 512 hold 524288 pixels, so scale = sqrt(262144 / 1024
                // / 512) ≈ 0.7071 and the image becomes ceil(724.08) = 725 by ceil(362.04) = 363.
                if (bounds.getWidth() * bounds.getHeight() > maxImgPixelCount) {
                    // Scale the image down so that it holds at most maxImgPixelCount pixels.
                    double scale = MathHelper.sqrt(maxImgPixelCount / bounds.getWidth() / bounds.getHeight());
                    // One factor for both axes keeps the aspect ratio; the widening check below
                    // runs only in the unscaled branch.
                    scaleX = scaleY = (float) scale;
                    imgBounds = new Rectangle2(
                            (float) MathHelper.floor(bounds.getX() * scaleX),
                            (float) MathHelper.floor(bounds.getY() * scaleY),
                            (float) MathHelper.ceil((double) (bounds.getWidth() * scaleX)),
                            (float) MathHelper.ceil((double) (bounds.getHeight() * scaleY)));
                } else {
                    imgBounds = new Rectangle2(
                            (float) MathHelper.floor(bounds.getX()),
                            (float) MathHelper.floor(bounds.getY()),
                            (float) MathHelper.ceil((double) bounds.getWidth()),
                            (float) MathHelper.ceil((double) bounds.getHeight()));

                    // This angle serves only to measure the transform: a value not a multiple of
                    // 90, such as 45, becomes 0 here, while the shading drawn later uses the
                    // brush's own angle.
                    float angle = gradientBrush.getAngle();
                    if (angle % 90 != 0) {
                        angle = 0;
                    }

                    ClipHelper clip = createShading(gradientBrush, angle, gradientBrush.getRect().copy());
                    try {
                        // Widen the image when the gradient transform stretches its top edge.
                        FloatPoint point1 = new FloatPoint(imgBounds.getLeft(), imgBounds.getTop());
                        FloatPoint point2 = new FloatPoint(imgBounds.getRight(), imgBounds.getTop());
                        // distance1 is the top edge before transforming and distance2 its length
                        // after the shading matrix is applied.
                        double distance1 = distance(point1.copy(), point2.copy());
                        FloatPoint[] points = new FloatPoint[]{point1, point2};
                        clip.getMatrix().transformPoints(points);
                        double distance2 = distance(points[0].copy(), points[1].copy());
                        if (distance1 < distance2) {
                            imgBounds = new Rectangle2(
                                    (float) MathHelper.floor(bounds.getX()),
                                    (float) MathHelper.floor(bounds.getY()),
                                    (float) MathHelper.ceil(distance2),
                                    (float) MathHelper.ceil((double) bounds.getHeight()));
                            // scaleX becomes the ratio of image width to bounds width. Example:
                            // bounds width 100 widened to 150 gives 1.5, and 197 scales by
                            // its inverse, about 0.667, to map the image back onto the bounds.
                            scaleX = imgBounds.getWidth() / bounds.getWidth();
                        }
                    } finally {
                        // Disposed on every path, including when the measurement throws.
                        if (clip != null) {
                            clip.dispose();
                        }
                    }
                }

                // An empty rectangle can still give a zero side after floor and ceil; 1 keeps the
                // surface at least one pixel wide and high.
                if (imgBounds.getWidth() == (float) 0) {
                    imgBounds.setWidth(1f);
                }
                if (imgBounds.getHeight() == (float) 0) {
                    imgBounds.setHeight(1f);
                }

                ImageSurface surface = new ImageSurface(TypeConverter.convert(Float.valueOf(imgBounds.getWidth()), 13),
                        TypeConverter.convert(Float.valueOf(imgBounds.getHeight()), 13));
                BrushPattern tileBrush;

                try {
                    PageContentWriter contentWriter = new PageContentWriter(surface);
                    try {
                        // Built over a copy of imgBounds, so the shading fills image space and its
                        // zero-size fix cannot alter imgBounds.
                        ClipHelper clip = createShading(gradientBrush, gradientBrush.getAngle(), imgBounds.copy());
                        try {
                            MemoryStream2 stream = new MemoryStream2();
                            try {

                                // The shading's matrix is kept for the pattern and replaced by
                                // identity, so drawClip paints the gradient onto the surface
                                // without that transform.
                                AffineMatrix clipMatrix = MatrixFormatter.createMatrix(clip.getMatrix());
                                clip.setMatrix(new Matrix2());

                                contentWriter.getContentStream()
                                        .drawClip(clip, 0, 0, surface.getWidth(), surface.getHeight());

                                surface.writeTo(stream, 5);

                                byte[] content = stream.toArray();
                                PathElement pathElement = new PathElement(content);
                                // These steps place and scale the image back onto the brush
                                // bounds; the inverse scale undoes the shrink or widening, e.g. 1
                                // / 0.7071 ≈ 1.414 stretches 725 pixels back to about 1024 units.
                                clipMatrix.translate(imgBounds.getX(), imgBounds.getY(), 1);
                                clipMatrix.scale(1 / scaleX, 1 / scaleY, 1);
                                clipMatrix.translate(-bounds.getX(), -bounds.getY(), 1);
                                pathElement.setTransform(clipMatrix);

                                // The result is whatever the brush factory builds for this
                                // texture; the finally blocks then release the stream, shading,
                                // writer and surface in reverse order of creation.
                                tileBrush = document.getBrushFactory().create(new TextureBrushWrapper(pathElement));
                            } finally {
                                if (stream != null) {
                                    stream.dispose();
                                }
                            }
                        } finally {
                            if (clip != null) {
                                clip.dispose();
                            }
                        }
                    } finally {
                        if (contentWriter != null) {
                            contentWriter.dispose();
                        }
                    }
                } finally {
                    if (surface != null) {
                        surface.dispose();
                    }
                }
                result = tileBrush;

            }
            break;
            default:
                throw new NotSupportedException2("Unsupported brush type.");
        }
        return result;
    }

    private static double distance(FloatPoint point1, FloatPoint point2) {
        // Euclidean distance; from (0, 0) to (3, 4) it is 5.
        double x = point1.getX() - point2.getX();
        double y = point1.getY() - point2.getY();
        return (double) MathHelper.sqrt(x * x + y * y);
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        // Writes only the header entries, with the type number taken from getPatternType.
        writer.writeEntry("/Type", "/Pattern");
        writer.writeIntEntry("/PatternType", getPatternType());
    }

    protected void writeMatrix(PdfWriter writer) {
        AffineMatrix matrix;
        // Without a subclass matrix the pattern uses a uniform one-pixel-in-points scale and
        // ignores the page transform; otherwise a copy of the subclass matrix is combined with the
        // captured page matrix, leaving the subclass's matrix as it was.
        if (getMatrix() == null) {
            float scale = (float) UnitConverter.pixelsToPoints(1.0);
            matrix = new AffineMatrix(scale, 0, 0, scale, 0, 0);
        } else {
            matrix = getMatrix().copy();
            matrix.multiply(pageMatrix, 1);
        }
        writer.writeMatrixEntry("/Matrix", matrix);
    }

    protected abstract int getPatternType();

    protected abstract AffineMatrix getMatrix();

    @Override
    public int getResourceType() {
        return 2;
    }

}
