/*
 * Turns CDR document objects (fills, outlines, bitmaps, patterns and gradients) into drawing
 * objects: brushes, pens and seekable BMP streams. createBrush picks a builder by fill type.
 * Gradient fills go to createGradientBrush. Image fills go to createImageBrush, which gets BMP
 * bytes from renderBitmapStream or renderPatternStream, or rasterizes a vector pattern through
 * renderVector, and then wraps those bytes with a transform. The BMP builders write a header at
 * offset zero and pixel data right after it into a buffer taken from the caller's MemoryScope, and
 * toStream hands that buffer back as a Stream. Every method is static and no state is shared, but
 * createGradientBrush can change the caller's rectangle in place.
 */
package com.belvovio.signature.internal.cdr.render;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.Size;
import com.belvovio.signature.internal.c.a.i.VectorImage;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrBmp;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrDocument;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrOutline;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrPattern;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrVectorPattern;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrColor;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradient;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrGradientStop;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrImageFill;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.PointD;
import com.belvovio.signature.internal.c.a.i.imageoptions.CmxRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.FileStreamHandle;
import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.c.a.i.internal.collections.FloatList;
import com.belvovio.signature.internal.c.a.i.internal.rgb.CdrColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.colorconversion.ColorConversionSettings;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.buffer2.StreamByteArray;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Font2;
import com.belvovio.signature.internal.drawing.color.GradientBrush;
import com.belvovio.signature.internal.drawing.color.LineStyle;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.SignatureElement;
import com.belvovio.signature.internal.drawing.color.TextSignatureData;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.geometry2.GeometryConverter;
import com.belvovio.signature.internal.imaging.bitmap.BitmapCodec;
import com.belvovio.signature.internal.imaging.transform.ImageDataUtils;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.rendering4.ImageRasterizer;
import com.belvovio.signature.internal.support.io.TempFileStream;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Shared helper methods for CDR rendering.
 */
public final class CdrRenderHelper {

    /**
     * Only static members are used, so the private constructor keeps the class from being created.
     */
    private CdrRenderHelper() {
    }

    /** Number of degrees in one radian. */
    public static final double DEGREES_PER_RADIAN = 180.0 / Math.PI;

    /**
     * Converts inches to pixels.
     */
    public static float toPixels(double valueInInches) {
        // The factor is 96 pixels per inch, so 1.5 inches gives 144.0f.
        return (float) (valueInInches * 96);
    }

    /**
     * Converts a CDR point (inches, Y-up) to a PointF (pixels, Y-down).
     */
    public static PointF toPointF(PointD point) {
        // Both axes are scaled and Y is negated to turn Y-up into Y-down, so (1, 2) inches becomes
        // (96, -192) pixels.
        return new PointF(toPixels(point.getX()), -toPixels(point.getY()));
    }

    /**
     * Converts a PointD array to PointF array.
     */
    public static PointF[] toPointFArray(PointD[] points) {
        // The output keeps the input order and length, so an empty input gives an empty array; a
        // null input fails on the length read.
        PointF[] result = new PointF[points.length];
        int i = 0;
        for (PointD p : points) {
            result[i++] = toPointF(p);
        }
        return result;
    }

    /**
     * Creates a {@link Brush2} from a fill definition.
     *
     * @param dimension bounding box in pixels (may be modified by gradient fills)
     * @param transform the path transformation matrix
     * @return a brush, or null if no fill is needed
     */
    public static Brush2 createBrush(CdrFill brush, RectangleF dimension, Matrix2 transform, MemoryScope scope) {
        // With no fill definition no brush is made; callers treat null as nothing to paint.
        if (brush == null) {
            return null;
        }

        // Type 2 is a gradient, 7 to 11 are image-based fills and 0 is no fill; any other type
        // falls through to a solid color brush.
        switch (brush.getFillType()) {
            case 2:
                // The gradient builder may normalize or enlarge the dimension rectangle in place,
                // so the caller sees the adjusted bounds afterwards.
                return createGradientBrush(brush, dimension);
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return createImageBrush(brush, dimension, transform, scope);
            case 0:
                return null;
            default:
                break;
        }

        // The secondary color is used when the primary one is missing; if both are null the result
        // is null.
        CdrColor color = brush.getColor1();
        if (color == null) {
            color = brush.getColor2();
        }
        if (color != null) {
            return new Brush3(toArgbColor(color.getRgbColorValue()));
        }
        return null;
    }

    /**
     * Creates a {@link Pen2} from an outline definition.
     *
     * @param transform       the path transformation matrix
     * @param widthCorrection additional factor applied to the line width
     * @return a pen, or null if no outline is needed
     */
    public static Pen2 createPen(CdrOutline outline, Matrix2 transform, float widthCorrection) {
        if (outline == null) {
            return null;
        }

        // Line type 1 gets no pen, whatever the width.
        if (outline.getLineType() == 1) {
            return null;
        }

        // A zero or negative width also gets no pen, which keeps later width maths away from
        // degenerate values.
        if (outline.getLineWidth() <= 0) {
            return null;
        }

        // The width is inches times 96, times the matrix M11 element, times the correction; 0.01
        // in with M11 = 2 and correction 1 gives 1.92 px. The outline color must not be null here.
        Pen2 pen = new Pen2(
                toArgbColor(outline.getColor().getRgbColorValue()),
                CdrRenderHelper.toPixels(outline.getLineWidth()) * (float) transform.getM11() * widthCorrection);

        FloatList dash = outline.getDashPattern();
        // The dash pattern is set only for a non-empty list; otherwise the pen keeps its default
        // line style.
        if (dash != null && !dash.isEmpty()) {
            int count = dash.getCount();
            float[] pattern = new float[count];
            pen.setDashPattern(pattern);
            // Dash lengths are copied into the float array in the same order as the list.
            for (int i = 0; i < count; i++) {
                pattern[i] = dash.get(i);
            }
        }
        return pen;
    }

    /**
     * Convenience overload with a width correction of 1, so the width depends only on the outline
     * and M11.
     */
    public static Pen2 createPen(CdrOutline outline, Matrix2 transform) {
        return createPen(outline, transform, 1f);
    }

    /**
     * Converts an ARGB int to a {@link Color2}.
     */
    public static Color2 toArgbColor(int argb) {
        return Color2.fromArgb(argb);
    }

    /**
     * Safely parses an integer string, returning the default value on failure.
     */
    public static int parseIntOrDefault(String s, int defaultValue) {
        // The one-element array acts as an out-parameter that tryParse fills on success.
        int[] out = new int[]{0};
        if (!IntParser.tryParse(s, out)) {
            return defaultValue;
        }
        return out[0];
    }

    /**
     * Renders a CDR bitmap to a seekable BMP stream.
     *
     * @param bitmap    CDR bitmap data.
     * @param mask      optional transparency mask.
     * @param scope     memory scope for buffers.
     * @param converter color converter for pixel transforms.
     * @param alpha     global alpha value (0.0-1.0), used when no mask is given.
     * @return seekable bitmap stream, or null if rendering fails.
     */
    public static Stream renderBitmapStream(CdrBmp bitmap, CdrBmp mask, MemoryScope scope, ColorConversionSettings converter, float alpha) {
        // A mask is used only if it carries pixel data; without one, an alpha below 1 becomes a
        // constant byte, while the initial -1 byte means fully opaque (255).
        CdrBmp usableMask = null;
        byte alphaByte = (byte) (-1);
        if ((mask != null) && (mask.getPixelData() != null)) {
            usableMask = mask;
        } else if (alpha < 1.0f) {
            // The alpha is scaled to 0 to 255 and rounded, so 0.25 gives 63.75 and rounds to 64.
            alphaByte = TypeHelper.toByte(MathUtils.round(255.0f * alpha));
        }

        // The mask is applied as a separate alpha pass only for color model 99 at 8 bits per
        // pixel; any other mask still selects the V5 header below but is not applied.
        boolean hasAlphaMask = (usableMask != null) && (mask.getColorModel() == 99) && (mask.getBpp() == 8);

        // The byte count for 32-bit pixels is computed in long to avoid int overflow; 100 by 50
        // pixels gives 20000 bytes.
        long num = ((long) bitmap.getWidth() * (long) bitmap.getHeight()) * (long) 4;
        byte[] array;
        // Fast path for color model 1 with no mask and full opacity: the source pixels are copied
        // unchanged after a 24-bit info header, with no color conversion.
        if ((bitmap.getColorModel() == 1) && (usableMask == null) && ((alphaByte & 255) == 255)) {
            ByteBuffer2 pixelBuffer = bitmap.getPixelData().getBuffer();
            array = BitmapCodec.buildInfoHeader(bitmap.getWidth(), bitmap.getHeight(), 24, null, pixelBuffer.getLongLength());
            MemoryStream stream = new MemoryStream(array);
            FileStreamHandle handle = FileStreamHandle.open(scope, pixelBuffer.getLength() + array.length);
            // The header goes first at offset 0, and the pixels are copied to start exactly at the
            // header length.
            handle.getBuffer().readFrom(stream, 0L, array.length);
            BufferHelper.copyArrayRange(pixelBuffer, 0L, handle.getBuffer(), array.length, pixelBuffer.getLength());
            return toStream(handle);
        }
        // Without transparency a plain 32-bit info header is enough; any mask or partial alpha
        // needs the V5 header so the alpha channel is described.
        if (!hasAlphaMask && ((alphaByte & 255) == 255)) {
            array = BitmapCodec.buildInfoHeader(bitmap.getWidth(), bitmap.getHeight(), 32, null, num);
        } else {
            array = BitmapCodec.buildV5Header(bitmap.getWidth(), bitmap.getHeight(), num);
        }
        MemoryStream headerStream = new MemoryStream(array);
        // The buffer is sized for the header plus width times height times 4 bytes.
        FileStreamHandle handle = FileStreamHandle.open(scope, num + array.length);
        handle.getBuffer().readFrom(headerStream, 0L, array.length);
        // The converter writes the pixels after the header and uses alphaByte as the alpha of
        // every pixel.
        CdrColorConverter.convertBitmap(bitmap, handle, alphaByte, array.length, converter);
        if (hasAlphaMask) {
            // The mask pass runs after conversion because it changes the already written pixel
            // bytes that start at the header offset.
            CdrPathBuilder.transformBitmap(handle, usableMask, array.length);
        }
        return toStream(handle);
    }

    /**
     * Extracts the underlying Stream from a FileStreamHandle.
     */
    public static Stream toStream(FileStreamHandle handle) {
        // A stream-backed buffer returns its own stream, an array-backed one is wrapped in a
        // MemoryStream, and any other accessor gives null.
        ByteAccessor accessor = handle.getBuffer().getAccessor();
        if (TypeHelper.isInstance(accessor, StreamByteArray.class)) {
            return ((StreamByteArray) accessor).getStream();
        }
        if (accessor.getArray() != null) {
            return new MemoryStream((byte[]) accessor.getArray());
        }
        return null;
    }

    /**
     * Renders a CDR pattern to a BMP stream.
     *
     * @param cdrPattern CDR pattern data.
     * @param scope      memory scope for buffers.
     * @return seekable bitmap stream, or null if rendering fails.
     */
    public static Stream renderPatternStream(CdrPattern cdrPattern, MemoryScope scope) {
        // The pattern is stored as a 1-bit-per-pixel BMP; width and height are narrowed to short
        // for the core header.
        byte[] array = BitmapCodec.buildCoreHeader((short) cdrPattern.getWidth(),
                (short) cdrPattern.getHeight(), 1, null, cdrPattern.getPixelData().getBuffer().getLongLength());

        MemoryStream headerStream = new MemoryStream(array);
        FileStreamHandle handle = FileStreamHandle.open(scope,
                cdrPattern.getPixelData().getBuffer().getLength() + array.length);
        handle.getBuffer().readFrom(headerStream, 0L, array.length);
        // The raw pattern bytes are copied unchanged right after the header.
        BufferHelper.copyArrayRange(cdrPattern.getPixelData().getBuffer(), 0L, handle.getBuffer(),
                array.length, cdrPattern.getPixelData().getBuffer().getLength());
        return toStream(handle);
    }

    /**
     * Creates a path containing a single rectangle figure for use as a brush path.
     */
    public static StyledPath createRectPath(RectangleF rectangle) {
        // The rectangle becomes one segment in one figure, so the path outlines just that
        // rectangle.
        ArcSegment bezierSegment = new ArcSegment(
                GeometryConverter.toInternalRectangleF(rectangle));
        PathFigure figure = new PathFigure();
        figure.addSegments(bezierSegment);
        StyledPath path = new StyledPath(null);
        path.addFigure(figure);
        return path;
    }

    // ---- Private brush factory methods ----

    private static Brush2 createGradientBrush(CdrFill cdrFill, RectangleF refDimension) {
        CdrGradient cdrGradient = cdrFill.getGradient();
        if (cdrGradient == null) {
            return null;
        }

        // The gradient angle is stored in radians and converted to degrees for rotateAt; this is
        // the same factor as DEGREES_PER_RADIAN.
        double fillAngle = cdrGradient.getAngle() * 180.0 / Math.PI;

        // A negative width is normalized by moving the left edge, so left 10 and width -4 become
        // left 6 and width 4; the caller's rectangle is changed.
        if (refDimension.getWidth() < 0) {
            float shift = refDimension.getWidth();
            refDimension.setLeft(refDimension.getLeft() + shift);
            refDimension.setWidth(MathUtils.abs(shift));
        }
        if (refDimension.getHeight() < 0) {
            float shift = refDimension.getHeight();
            refDimension.setTop(refDimension.getTop() + shift);
            refDimension.setHeight(MathUtils.abs(shift));
        }

        // The center lies at the midPoint fraction along both axes; a box at 0,0 sized 200 by 100
        // with midPoint 0.5 gives (100, 50).
        PointF centerPoint = new PointF(
                (float) (refDimension.getX() + refDimension.getWidth() * cdrGradient.getMidPoint()),
                (float) (refDimension.getY() + refDimension.getHeight() * cdrGradient.getMidPoint()));

        GradientBrush brush = null;
        Matrix2 fillMatrix = new Matrix2();

        switch (cdrGradient.getType()) {
            // Linear gradient: the box is rotated about the center, and the union of the rotated
            // and original bounds is written back so the rotated gradient still covers the whole
            // shape.
            case 1: {
                fillMatrix.rotateAt((float) fillAngle, GeometryConverter.toInternalPointF(centerPoint));
                RectangleF rotated = RectangleF.union(
                        GeometryConverter.fromInternalRectangleF(
                                fillMatrix.transformRectangle(GeometryConverter.toInternalRectangleF(refDimension))),
                        refDimension);
                rotated.CloneTo(refDimension);
                brush = new LineStyle(
                        GeometryConverter.toInternalRectangleF(refDimension), 0.0, false);
                brush.setTransform(fillMatrix);
                break;
            }
            case 2:
            case 3: {
                // Types 2 and 3 widen the box to its diagonal and keep the aspect ratio, centered
                // on the original; 40 by 30 gives a diagonal of 50, a height of 37.5 and an origin
                // shifted by -5 and -3.75.
                float ratio = (refDimension.getWidth() / refDimension.getHeight());
                float num = (float) MathUtils.sqrt((refDimension.getWidth() * refDimension.getWidth())
                        + (refDimension.getHeight() * refDimension.getHeight()));
                float num2 = (num / ratio);
                float num3 = refDimension.getX() - (num - refDimension.getWidth()) / 2.0f;
                float num4 = refDimension.getY() - (num2 - refDimension.getHeight()) / 2.0f;

                RectangleF rotatedRef = new RectangleF(num3, num4, num, num2);
                // The center is taken again from the enlarged box, so the gradient focus follows
                // the new bounds.
                centerPoint = new PointF(
                        (float) (rotatedRef.getX() + rotatedRef.getWidth() * cdrGradient.getMidPoint()),
                        (float) (rotatedRef.getY() + rotatedRef.getHeight() * cdrGradient.getMidPoint()));

                brush = new TextSignatureData(createRectPath(rotatedRef),
                        GeometryConverter.toInternalPointF(centerPoint));
                brush.setWrapMode(GeometryConverter.identityValue(4));
                break;
            }
            // Type 4 uses the normalized box as it is, without enlarging it.
            case 4: {
                brush = new TextSignatureData(
                        StyledPath.fromRectWithPen(
                                GeometryConverter.toInternalRectangleF(refDimension), null),
                        GeometryConverter.toInternalPointF(centerPoint));
                brush.setWrapMode(GeometryConverter.identityValue(4));
                break;
            }
        }

        // Any other gradient type leaves no brush, so no fill is produced.
        if (brush == null) {
            return null;
        }

        // Each stop becomes a color at its offset, in list order.
        List z = cdrGradient.getStops();
        SignatureElement[] colors = new SignatureElement[z.size()];
        for (int i = 0; i < colors.length; i++) {
            CdrGradientStop cdrGradientStop = (CdrGradientStop) z.get_Item(i);
            colors[i] = new SignatureElement(
                    toArgbColor(cdrGradientStop.getColor().getRgbColorValue()),
                    (float) cdrGradientStop.getOffset());
        }
        // The last stop is forced to position 1.0 so the gradient reaches the far edge; a last
        // offset of 0.9 becomes 1.0.
        if (colors[colors.length - 1].getPosition() != 1.0f) {
            colors[colors.length - 1].setPosition(1.0f);
        }
        brush.setStops(colors);
        return brush;
    }

    private static Font2 createImageBrush(CdrFill cdrFill,
                                          RectangleF refDimension, Matrix2 pathMatrix, MemoryScope scope) {
        CdrImageFill imageFill = cdrFill.getImageFill();
        if (imageFill == null) {
            return null;
        }

        int num = imageFill.getId();
        Stream stream = null;
        Color2[] optional = null;
        Matrix2 brushMatrix = new Matrix2();

        short num4 = cdrFill.getFillType();
        CdrDocument doc = cdrFill.getDocument();

        // Types 9 and 11 look up a bitmap by the fill's image id, with an optional mask under the
        // same id; an alpha of 1.0 leaves the mask as the only source of transparency.
        if ((num4 == 9) || (num4 == 11)) {
            if (doc.getBmps().containsKey(num)) {
                CdrBmp bitmap = (CdrBmp) doc.getBmps().get(num);
                CdrBmp mask = doc.getBmpMasks().containsKey(num)
                        ? (CdrBmp) doc.getBmpMasks().get(num) : null;
                stream = renderBitmapStream(bitmap, mask, scope, doc.getColorConversionSettings(), 1.0f);
                // The image is shifted down by the box height minus the bitmap height, so a
                // 200-high box and a 150-high bitmap give a shift of 50.
                brushMatrix.translate(0f, (float) (refDimension.getHeight() - bitmap.getHeight()), 1);
            }
        } else if ((num4 == 7) || (num4 == 8)) {
            if (doc.getPatterns().containsKey(num)) {
                CdrPattern cdrPattern = (CdrPattern) doc.getPatterns().get(num);
                stream = renderPatternStream(cdrPattern, scope);
                // For two-color patterns the map lists black followed by color1 and white followed
                // by color2; both fill colors must be present.
                optional = new Color2[]{
                        Color2.Black,
                        toArgbColor(cdrFill.getColor1().getRgbColorValue()),
                        Color2.White,
                        toArgbColor(cdrFill.getColor2().getRgbColorValue())};
            }
        } else if (num4 == 10) {
            // A vector pattern is rasterized into a temporary file stream, and its brush matrix
            // starts as a copy of the path matrix before the vertical shift.
            if (doc.getVectorPatterns().containsKey(num)) {
                CdrVectorPattern cdrVectorPattern = (CdrVectorPattern) doc.getVectorPatterns().get(num);
                Stream memoryStream = new MemoryStream(cdrVectorPattern.getData());
                try {
                    stream = new TempFileStream();
                    Size sz = renderVector(memoryStream, stream);
                    brushMatrix = new Matrix2(pathMatrix.getM11(), pathMatrix.getM12(),
                            pathMatrix.getM21(), pathMatrix.getM22(),
                            pathMatrix.getDx(), pathMatrix.getDy());
                    brushMatrix.translate(0f, (float) (refDimension.getHeight() - sz.getHeight()), 1);
                } finally {
                    // The source stream is closed whether rendering succeeds or throws.
                    memoryStream.close();
                }
            }
        }

        // An unknown image id or a missing image fill gives no brush.
        if (stream == null) {
            return null;
        }

        byte[] fontData;
        try {
            // The stream is rewound because rendering leaves the position at the end, and it is
            // disposed even if reading fails.
            stream.setPosition(0);
            fontData = ImageDataUtils.readAllBytes(stream);
        } finally {
            stream.dispose();
        }

        // The encoded image bytes, the placement matrix and any color map go together into the
        // returned brush object.
        Font2 font = new Font2(fontData, GeometryConverter.identityValue(0));
        font.setTransform(brushMatrix);
        font.setColorMap(optional);
        return font;
    }

    /**
     * Rasterizes a vector image stream into the destination stream and returns the image size.
     */
    public static Size renderVector(Stream vect, Stream dest) {
        Image img = Image.loadImageFromStream(vect);
        try {
            VectorRasterizationOptions rasterizationOptions = new CmxRasterizationOptions();
            rasterizationOptions.setPositioning(2);
            rasterizationOptions.setSmoothingMode(4);
            // The loaded image must be a VectorImage or the cast throws; the raster result goes to
            // dest.
            ImageRasterizer.renderVectorToStream((VectorImage) img, rasterizationOptions, dest);
            // The size is read before the image is closed in the finally block.
            return img.getSize();
        } finally {
            img.close();
        }
    }
}
