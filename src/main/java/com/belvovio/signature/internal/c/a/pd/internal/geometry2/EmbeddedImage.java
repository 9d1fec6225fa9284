/*
 * Holds an encoded image as a document node, together with its location, size and optional
 * compression, options and hyperlink values. Constructors either take encoded bytes or encode an
 * ImageBase, optionally using a factor that, below 1, redraws the picture through a color matrix
 * and stores it as PNG. Every constructor path ends in the five-argument byte constructor, which
 * normalizes the bytes. applyColorMask builds a new node whose pixels lose their fourth byte where
 * a source pixel is set or unset. Private helpers encode images to byte arrays and shrink a
 * composite element's geometry once it reaches the 32767 bound.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing4.PageGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.RasterSource;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.ImageFormatHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging2.Margins;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Describes image node type in drawing document
 */
public class EmbeddedImage extends Node2 implements Cloneable {

    /**
     * Equals the bound that computeScaleFactor tests as a literal; coordinates at or above it lead
     * to scaling.
     */
    public static final float maxDimension = 32767;
    /**
     * Describes location of image.
     */
    private FloatPoint matrix = FloatPoint.origin.copy();
    /**
     * Describes dimension of image.
     */
    private SizeF2 dimensions = SizeF2.empty.duplicate();
    /**
     * raw binary stream containing encoded image representation.
     */
    private byte[] data;
    private Margins compression;
    private FontSpec hyperlink;
    private ColorRange options = null;

    /**
     * Encodes source in its own format (icon becomes PNG) and delegates to the byte constructor,
     * which passes null compression and options.
     */
    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, ImageBase source) {
        this(matrix.copy(), dimensions.duplicate(), encodeImage(source));
    }

    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, byte[] rawData) {
        this(matrix.copy(), dimensions.duplicate(), rawData, null, null);
    }

    /**
     * switchType acts as a scale: below 1 the image is redrawn with that factor in a color matrix
     * and stored as PNG; at 1 or above it is only re-encoded in its own format.
     */
    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, ImageBase source, float switchType) {
        this(matrix.copy(), dimensions.duplicate(), scaleImage(source, switchType));
    }

    /**
     * Below 1 the bytes are decoded, redrawn as in scaleImage and re-encoded as PNG; otherwise the
     * same array goes on unchanged to normalizeBytes.
     */
    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, byte[] rawData, float switchType) {
        this(matrix.copy(), dimensions.duplicate(), scaleBytes(rawData, switchType));
    }

    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, ImageBase source, Margins compression, ColorRange options, float switchType) {
        this(matrix.copy(), dimensions.duplicate(), scaleImage(source, switchType), compression, options);
    }

    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, byte[] rawData, Margins compression, ColorRange options, float switchType) {
        this(matrix.copy(), dimensions.duplicate(), scaleBytes(rawData, switchType), compression, options);
    }

    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, ImageBase source, Margins compression, ColorRange options) {
        this(matrix.copy(), dimensions.duplicate(), encodeImage(source), compression, options);
    }

    /**
     * Copies location and size into this node's own point and size objects through copyTo instead
     * of keeping the caller's objects, and passes the bytes through RasterSource.normalizeBytes;
     * setData later stores bytes without that step.
     */
    public EmbeddedImage(FloatPoint matrix, SizeF2 dimensions, byte[] rawData, Margins compression, ColorRange options) {
        this.options = options;
        matrix.copyTo(this.matrix);
        dimensions.copyTo(this.dimensions);
        this.compression = compression;
        this.data = RasterSource.normalizeBytes(rawData);
    }

    /**
     * Fills the image bounds with the brush and clears the alpha of pixels whose first source channel
     * is set (area) or not set (otherwise).
     */
    public static EmbeddedImage applyColorMask(EmbeddedImage source, Brush2 mask, boolean area) {
        // Decodes the stored bytes to learn the pixel size, so the mask bitmap matches the
        // source's pixel width and height, not the node's dimensions.
        RasterSource src = new RasterSource(source.data);
        src.load();
        Bitmap2 buffer = new Bitmap2(src.getWidth(), src.getHeight(), 2498570);

        try {
            GraphicsContext g2d = GraphicsContext.copyOf(buffer);

            try {
                // A rectangle over the whole bitmap, filled with the mask brush, paints every
                // pixel before the per-pixel edits.
                GlyphPath path = GlyphPath.fromRectangle(new Rectangle2(FloatPoint.origin.copy(), new SizeF2(src.getWidth(), src.getHeight())));
                path.setBrush(mask);
                new PageGraphicsRenderer().render(path, g2d);
                BitmapLock data = buffer.lockBits(new Rectangle3(0, 0, buffer.getWidth(), buffer.getHeight()), 1, 2498570);
                // The copied byte count is getDataOffset() times getWidth(); the loops below walk
                // this buffer four bytes per pixel.
                int pitch = data.getDataOffset() * data.getWidth();
                byte[] rawData = new byte[pitch];
                Marshal.copyFromPointer(data.getPixels(), rawData, 0, pitch);
                // Source pixels are read three bytes per pixel, and only the first byte of each
                // group is tested.
                byte[] alpha = src.getPixels(false, false).getBytes();
                // For pixel k the tested byte is alpha[3k] and the cleared byte is rawData[4k+3];
                // for example, pixel 2 tests alpha[6] and clears rawData[11].
                int offset = 3;
                // When area is true, pixels whose tested byte is nonzero are cleared; when it is
                // false, pixels whose tested byte is zero are cleared, so the two settings split
                // the image between them.
                if (area) {
                    for (int idx = 0; idx < alpha.length; idx += 3) {
                        int val = alpha[idx] & 255;
                        if (val != 0) {
                            rawData[offset] = 0;
                        }

                        offset += 4;
                    }
                } else {
                    for (int idx = 0; idx < alpha.length; idx += 3) {
                        int val = alpha[idx] & 255;
                        if (val == 0) {
                            rawData[offset] = 0;
                        }

                        offset += 4;
                    }
                }

                // The edits are written back into the locked bitmap before hasMoreData receives
                // the lock and the bitmap is saved.
                Marshal.copyToPointer(rawData, 0, data.getPixels(), pitch);
                buffer.hasMoreData(data);
                MemoryStream2 stream = new MemoryStream2();

                EmbeddedImage result;
                try {
                    // The result is always PNG and keeps the source node's location, size,
                    // compression and options; the source node itself is left unchanged.
                    buffer.saveWithFormat(stream, ImageFormat2.getPng());
                    result = new EmbeddedImage(source.getMatrix().copy(), source.getDimensions().duplicate(), stream.toArray(), source.getCompression(), source.getOptions());
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }

                }

                return result;
            } finally {
                // Disposal runs innermost first (memory stream, graphics context, then bitmap),
                // also when an exception escapes.
                if (g2d != null) {
                    g2d.dispose();
                }

            }
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }

        }
    }

    public static EmbeddedImage fromFile(FloatPoint matrix, SizeF2 dimensions, String fileName) {
        // Reads the whole file into memory and builds a node from the bytes; the finally block
        // closes the stream even when reading or construction throws.
        FileStream2 stream = new FileStream2(fileName, 3, 1);

        EmbeddedImage imge;
        try {
            byte[] rawData = CommonUtils.toByteArray(stream);
            imge = new EmbeddedImage(matrix.copy(), dimensions.duplicate(), rawData);
        } finally {
            stream.close();
        }
        return imge;
    }

    private static void scaleDownIfLarge(CompositeElement node) {
        // Shrinks the element's geometry, strokes included, once its largest absolute coordinate
        // reaches 32767, then scales the pen by the reciprocal. Example: bounds of 65532 give a
        // scale of 0.5, the geometry halves and the pen gets scale(2, 2, 0).
        float scale = computeScaleFactor(node);
        // Written as !(scale >= 1), so a NaN factor, which fails every comparison, also takes the
        // scaling branch.
        if (!(scale >= 1)) {
            ScaleVisitor visitor = new ScaleVisitor();
            visitor.setStrokeScaled(true);
            visitor.scaleBy(node, scale);
            // A missing pen is replaced by a new AffineMatrix so that the reciprocal scale has a
            // matrix to apply to.
            if (node.getPen() == null) {
                node.setPen(new AffineMatrix());
            }

            node.getPen().scale((1 / scale), (1 / scale), 0);
        }
    }

    private static float computeScaleFactor(CompositeElement node) {
        // Returns 1 when the bounds visitor finds no values or the larger absolute value of its
        // min and max stays below 32767; otherwise it returns 32766 / bounds, which maps the
        // extreme coordinate to 32766. Example: bounds of 40000 give about 0.819, and bounds of
        // exactly 32767 give 32766/32767, just under 1.
        BoundsVisitor visitor = new BoundsVisitor();
        visitor.reset(node);
        if (!visitor.hasValues()) {
            return 1.0F;
        } else {
            float bounds = MathHelper.max(MathHelper.abs(visitor.getMax()), MathHelper.abs(visitor.getMin()));
            return bounds < 32767.0F ? 1.0F : 32766 / bounds;
        }
    }

    private static byte[] scaleBytes(byte[] rawData, float scale) {
        if (scale < 1) {
            // The decoded image and the memory stream are disposed in finally blocks; at a scale
            // of 1 or above the input array itself is returned, not a copy.
            MemoryStream2 ms = new MemoryStream2(rawData);

            byte[] result;
            try {
                ImageBase source = ImageBase.loadFromStream(ms);

                try {
                    result = scaleImage(source, scale);
                } finally {
                    if (source != null) {
                        source.dispose();
                    }

                }
            } finally {
                if (ms != null) {
                    ms.dispose();
                }

            }

            return result;
        } else {
            return rawData;
        }
    }

    private static byte[] scaleImage(ImageBase source, float scale) {
        // The output keeps the source's pixel width and height; the scale only enters entry M33 of
        // the color matrix set as the state's stroke color, and the drawing is encoded as PNG. At
        // a scale of 1 or above the image is encoded unchanged in its own format.
        if (scale < 1) {
            Bitmap2 bitmap = new Bitmap2(source.getWidth(), source.getHeight(), 2498570);

            try {
                GraphicsContext g2d = GraphicsContext.copyOf(bitmap);

                try {
                    GraphicsState state = new GraphicsState();
                    ColorMatrix2 fading = new ColorMatrix2();
                    fading.setM33(scale);
                    state.setStrokeColor(fading);
                    g2d.drawImageClippedStyled(source, new Rectangle3(0, 0, bitmap.getWidth(), bitmap.getHeight()), 0, 0, source.getWidth(), source.getHeight(), 2, state);
                    byte[] encoded = encodeImageAs(bitmap, ImageFormat2.getPng());
                    return encoded;
                } finally {
                    if (g2d != null) {
                        g2d.dispose();
                    }

                }
            } finally {
                if (bitmap != null) {
                    bitmap.dispose();
                }

            }
        } else {
            return encodeImage(source);
        }
    }

    private static byte[] encodeImage(ImageBase image) {
        // Encodes in the image's own format; encodeImageAs does the icon swap.
        return encodeImageAs(image, image.getImageFormat());
    }

    private static byte[] encodeImageAs(ImageBase image, ImageFormat2 format) {
        // The icon format is replaced by PNG, and every other format is written as given.
        format = format.equals(ImageFormat2.getIcon()) ? ImageFormat2.getPng() : format;
        MemoryStream2 stream = new MemoryStream2();

        byte[] encoded;
        try {
            image.saveWithFormat(stream, format);
            encoded = stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }

        }

        return encoded;
    }

    private EmbeddedImage copy() {
        // The copy comes from this.clone() through cloneObject.
        return (EmbeddedImage) cloneObject();
    }

    /**
     * Passes itself to the visitor.
     */
    @Override
    public void accept(NodeVisitor visitor) {
        // An image has no children, so only visitImage is called.
        visitor.visitImage(this);
    }

    /**
     * Gets location of image.
     */
    public FloatPoint getMatrix() {
        // Returns the held point itself, so changes to it move the image; setMatrix copies into
        // this same object.
        return this.matrix;
    }

    public void setMatrix(FloatPoint value) {
        value.copyTo(this.matrix);
    }

    /**
     * Gets dimension of image.
     */
    public SizeF2 getDimensions() {
        // Returns the held size object, not a copy.
        return this.dimensions;
    }

    public void setDimensions(SizeF2 value) {
        value.copyTo(this.dimensions);
    }

    public Rectangle2 getRectangle() {
        // Builds a new rectangle from copies, so editing it leaves this node unchanged.
        return new Rectangle2(this.matrix.copy(), this.dimensions.duplicate());
    }

    /**
     * Gets raw binary stream containing encoded image representation.
     */
    public byte[] getData() {
        // Returns the stored array itself.
        return this.data;
    }

    public void setData(byte[] value) {
        // Stores the array as given, without the normalizeBytes step that the constructor applies.
        this.data = value;
    }

    public int getLength() {
        // Computed by ImageFormatHelper.detectImageType from the stored bytes.
        return ImageFormatHelper.detectImageType(this.data);
    }


    public Margins getCompression() {
        return this.compression;
    }

    public void setCompression(Margins value) {
        this.compression = value;
    }


    public FontSpec getHyperlink() {
        return this.hyperlink;
    }

    public void setHyperlink(FontSpec value) {
        this.hyperlink = value;
    }


    public ColorRange getOptions() {
        return this.options;
    }

    public void setOptions(ColorRange value) {
        this.options = value;
    }

    protected Object cloneObject() {
        // Wraps CloneNotSupportedException in an unchecked IllegalStateException, so callers need
        // no checked handler.
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
