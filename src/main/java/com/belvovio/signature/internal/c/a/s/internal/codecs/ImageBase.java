/*
 * Shared image behaviour on top of XObject: reads image attributes such as width, height, color
 * space, bit depth, mask, decode values and the parent link from the underlying PDF stream, and
 * combines a decoded bitmap with transparency. Subclasses supply getBitmap and save. applySoftMask
 * is the entry point and picks one of three strategies in order: flattening onto white when the
 * blend flag is set, compositing an explicit Mask stream, or building per-pixel alpha from the
 * parent image's bitmap. Parent and mask images are created on demand through XObject.create with
 * the same resource cache, and nothing derived from them is kept between calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.codecs;

import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.PdfContentStream;
import com.belvovio.signature.internal.c.a.s.internal.pdfdocument.ResourceCache;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.ColorSpace2;
import com.belvovio.signature.internal.c.a.s.internal.colorspace.DeviceGrayColorSpace;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.FilteredStream;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/*
    Base class representing all image formats.
*/
public abstract class ImageBase extends XObject {
    /**
     * Set only by the constructor that takes a name; the static getFormatName does not read it and
     * always returns the subtype value "Image" that XObject.create compares against.
     */
    private String formatName;
    public static String getFormatName() {
        return "Image";
    }

    /**
     * Cache handed to XObject.create and ColorSpace2.create when related images and color spaces
     * are resolved; the name-taking constructor leaves it null.
     */
    private ResourceCache imageSource;

    public final ResourceCache getImageSource() {
        return imageSource;
    }

    private void setImageSource(ResourceCache value) {
        imageSource = value;
    }

    public ImageBase(PdfContentStream source, String formatName) {
        super(source);
        this.formatName = formatName;
    }

    public ImageBase(PdfContentStream source, ResourceCache imageSource) {
        super(source);
        setImageSource(imageSource);
    }

    public abstract Bitmap2 getBitmap();

    /**
     * Follows the stream's Parent entry and wraps it as an image through XObject.create; returns
     * null when there is no Parent entry, and the cast passes null through when create does not
     * recognise the object.
     */
    public final ImageBase getSourceImage() {
        PdfObject parent = getSourceHandle().getRawStream().getResolved(PdfName.PARENT);
        return parent != null
                ? (ImageBase) XObject.create(parent, getImageSource())
                : null;
    }

    public abstract void save(Stream2 stream);

    /**
     * Width and height both fall back to -1 when the entry is missing, so callers must treat
     * negative values as unknown.
     */
    public final int getWidth() {
        return getAttributes().getInt(PdfName.WIDTH, -1);
    }

    public final int getHeight() {
        return getAttributes().getInt(PdfName.HEIGHT, -1);
    }

    public final ColorSpace2 getColorSpaceObject() {
        FilteredStream attributes = getAttributes();
        ColorSpace2 result = null;

        // The primary color-space key, with the default key as fallback, is checked first, and any
        // object found there is handed to ColorSpace2.create.
        PdfObject csPdfObject = attributes.getResolvedOrDefault(PdfName.COLOR_SPACE_KEY, PdfName.DEFAULT_COLOR_SPACE);
        if (csPdfObject != null) {
            result = ColorSpace2.create(csPdfObject, getImageSource());
        } else {
            // Only when neither key yields an object is the ColorSpace entry compared against
            // names: CCITT fax, CalGray or DeviceGray, or a set blend flag, all give DeviceGray,
            // and anything else leaves the result null.
            csPdfObject = attributes.getResolved(PdfName.COLOR_SPACE);
            if (PdfName.CCITT_FAX_DECODE.equals(csPdfObject) || PdfName.CAL_GRAY.equals(csPdfObject)) {
                result = new DeviceGrayColorSpace();
            } else if (PdfName.DEVICE_GRAY.equals(csPdfObject)) {
                result = new DeviceGrayColorSpace();
            } else if (this.isBlendEnabled()) {
                result = new DeviceGrayColorSpace();
            }
        }

        return result;
    }

    public final boolean isBlendEnabled() {
        return getAttributes().getBoolean(PdfName.BLEND, false);
    }

    /**
     * Falls back to -1 when the lookup finds no value.
     */
    public final int getCompression() {
        return getAttributes().getInt(PdfName.BITS_PER_COMPONENT, PdfName.COMPONENTS, -1);
    }

    /**
     * Resolved Mask entry or null; applySoftMask uses its presence to choose the compositing path.
     */
    public final PdfObject getAlphaSource() {
        PdfObject maskValue = getAttributes().getResolved(PdfName.MASK);
        if (maskValue != null) {
            return maskValue;
        }

        return null;
    }

    /**
     * Returns the resolved decode values only when they form an array; flattenOnWhite reads the
     * first element to choose its compositing mode.
     */
    public final ObjectList getColorSpace() {
        PdfObject object = getAttributes().getResolved(PdfName.DECODE_VALUES);

        if (object != null && TypeHelper.isOfType(object, ObjectList.class)) {
            return (ObjectList) object;
        }

        return null;
    }

    public final ImageBase getParentImage() {
        PdfObject parent = getSourceHandle().getRawStream().getResolved(PdfName.PARENT);
        if (parent == null)
            return null;

        return (ImageBase) XObject.create(parent, getImageSource());
    }

    /**
     * The checks run in a fixed order: the blend flag wins over a Mask entry, which wins over a
     * parent image, and when none applies, or the parent yields no bitmap, the input bitmap is
     * returned unchanged.
     */
    public final Bitmap2 applySoftMask(Bitmap2 source, boolean useDecodeMap, float[] decodeArray) {
        if (isBlendEnabled()) {
            return flattenOnWhite(source);
        } else if (getAlphaSource() != null) {
            return applyAlphaSource(source);
        } else {
            ImageBase parent = getParentImage();
            if (parent != null) {
                Bitmap2 mask = parent.getBitmap();
                if (mask != null) {
                    int imageWidth = source.getWidth();
                    int imageHeight = source.getHeight();
                    // Both bitmaps are brought to one size: if the mask is at least as large in
                    // both dimensions, the source is scaled up to it; otherwise the mask is scaled
                    // to the source. For example, a 100x50 source with a 200x100 mask gives a
                    // 200x100 result, while a 200x100 source with a 150x120 mask scales the mask
                    // to 200x100.
                    if (mask.getWidth() >= imageWidth && mask.getHeight() >= imageHeight) {
                        imageWidth = mask.getWidth();
                        imageHeight = mask.getHeight();

                        source = resizeBitmap(source, imageWidth, imageHeight);
                    } else {
                        mask = resizeBitmap(mask, imageWidth, imageHeight);
                    }
                    Bitmap2 result = new Bitmap2(imageWidth, imageHeight, 2498570);

                    float[] srcPixel = new float[4];
                    float[] destPixel = new float[4];
                    float[] maskPixel = new float[1];
                    for (int y = 0; y < imageHeight; y++) {
                        for (int x = 0; x < imageWidth; x++) {
                            // Channels are read as floats in 0..255, and only the mask's red
                            // channel is used as its gray level.
                            ColorValue srcColor = source.getPixel(x, y).copy();
                            srcPixel[0] = srcColor.getRed() & 0xFF;
                            srcPixel[1] = srcColor.getGreen() & 0xFF;
                            srcPixel[2] = srcColor.getBlue() & 0xFF;

                            destPixel[0] = srcPixel[0];
                            destPixel[1] = srcPixel[1];
                            destPixel[2] = srcPixel[2];

                            ColorValue maskColor = mask.getPixel(x, y).copy();
                            maskPixel[0] = maskColor.getRed() & 0xFF;
                            // With useDecodeMap the mask value becomes alpha directly, and given a
                            // decode array the color is un-premultiplied against the decode color.
                            // For a mask of 128 (about 0.502), a source red of 200 (about 0.784)
                            // and a decode red of 1.0, (0.784-1)/0.502+1 is about 0.570, giving
                            // about 145. A zero mask skips this step so that it never divides by
                            // zero.
                            if (useDecodeMap) {
                                destPixel[3] = maskPixel[0];
                                if (decodeArray != null && !ObjectUtils.areEqual(Float.valueOf(maskPixel[0]), Float.valueOf(0.0F))) {
                                    destPixel[0] = clampToByte(((srcPixel[0] / 255f - decodeArray[0]) / (maskPixel[0] / 255f) + decodeArray[0]) * 255f);
                                    destPixel[1] = clampToByte(((srcPixel[1] / 255f - decodeArray[1]) / (maskPixel[0] / 255f) + decodeArray[1]) * 255f);
                                    destPixel[2] = clampToByte(((srcPixel[2] / 255f - decodeArray[2]) / (maskPixel[0] / 255f) + decodeArray[2]) * 255f);
                                }
                            } else {
                                // Without the decode map the mask is inverted, so a mask of 0
                                // gives fully opaque 255 and a mask of 255 gives alpha 0.
                                destPixel[3] = 255f - maskPixel[0];
                            }

                            // Components are passed in ARGB order: alpha first, then red, green
                            // and blue.
                            result.setPixel(x, y, ColorValue.fromArgb(
                                    TypeHelper.castToInt(Float.valueOf(destPixel[3]), 13), TypeHelper.castToInt(Float.valueOf(destPixel[0]), 13),
                                    TypeHelper.castToInt(Float.valueOf(destPixel[1]), 13), TypeHelper.castToInt(Float.valueOf(destPixel[2]), 13)
                            ).copy().copy());
                        }
                    }

                    return result;
                }
            }
        }

        return source;
    }

    /**
     * Keeps an un-premultiplied channel inside 0..255 before it is converted to an int component.
     */
    private float clampToByte(float value) {
        if (value < 0) {
            return 0;
        } else if (value > 255) {
            return 255;
        } else {
            return value;
        }
    }

    /**
     * Draws the whole source stretched into a new bitmap of width by height; the graphics context
     * is disposed even if drawing throws.
     */
    private Bitmap2 resizeBitmap(Bitmap2 source, int width, int height) {
        Bitmap2 target = new Bitmap2(width, height, 139273);
        GraphicsContext g = GraphicsContext.create(target);
        try {
            g.setSmoothingMode(7);
            g.setPixelOffsetMode(2);
            g.setCompositingQuality(2);
            // The source rectangle is one pixel short in each dimension larger than 1, so a 10x10
            // source uses 0,0,9,9; a dimension of 1 stays at 1 so that the rectangle never becomes
            // empty.
            int sourceWidth = source.getWidth() > 1 ? source.getWidth() - 1 : source.getWidth();
            int sourceHeight = source.getHeight() > 1 ? source.getHeight() - 1 : source.getHeight();
            g.drawImage(source, new Rectangle2(0, 0, width, height),
                    new Rectangle2(0, 0, sourceWidth, sourceHeight), 2);
        } finally {
            if (g != null) g.dispose();
        }
        return target;
    }

    /**
     * Returns the mask image's Decode array converted to RGB through this image's color space. It
     * returns null when the mask is not a dictionary, when it has no Decode array, or when the
     * array holds fewer values than the color space has components.
     */
    protected final float[] getDecodeArray(ImageBase maskImage) {
        DictionaryObject dict = TypeHelper.cast(maskImage.getDirect(), DictionaryObject.class);
        if (dict == null) {
            return null;
        }
        PdfObject decodeArray = dict.tryGet(PdfName.DECODE_ARRAY);
        float[] decode = null;
        if (TypeHelper.isOfType(decodeArray, ObjectList.class)) {
            ObjectList list = (ObjectList) decodeArray;
            float[] decodeFArray = list.toFloatArray();
            if (decodeFArray.length < this.getColorSpaceObject().getComponentCount()) {
                return null;
            }

            decode = this.getColorSpaceObject().toRgb(decodeFArray);
        }

        return decode;
    }

    /**
     * Paints a white rectangle the size of the source, then draws the source over it, so
     * transparent areas come out white.
     */
    public final Bitmap2 flattenOnWhite(Bitmap2 source) {
        Bitmap2 result = new Bitmap2(source.getWidth(), source.getHeight(), 2498570);
        GraphicsContext g = GraphicsContext.create(result);
        try {
            ColorValue ca = ColorValue.WHITE.copy();
            ColorValue.getRegistry().add(ca);
            g.fillRectangle(new SolidBrush2(ca.copy()), 0, 0, source.getWidth(), source.getHeight());

            ObjectList decodeValues = getColorSpace();
            // A decode array whose first value is 1 selects compositing mode 0; any other value,
            // or a missing array, selects mode 1.
            if (decodeValues != null && decodeValues.getInt(0) == 1) {
                g.setCompositingMode(0);
            } else {
                g.setCompositingMode(1);
            }

            g.drawImage(source, 0, 0);
        } finally {
            if (g != null) g.dispose();
        }

        return result;
    }

    /**
     * Only a Mask given as a stream is used. It is decoded as an image through XObject.create, the
     * source is stretched to the mask's size, and the mask bitmap is drawn over it with
     * compositing mode 1. A Mask of any other type, or a mask that yields no bitmap, leaves the
     * source unchanged.
     */
    public final Bitmap2 applyAlphaSource(Bitmap2 source) {
        PdfObject alphaSource = getAlphaSource();
        if (TypeHelper.isOfType(alphaSource, FilteredStream.class)) {
            Bitmap2 imageDataBitmap = ((ImageBase) XObject.create((FilteredStream) alphaSource, this.getImageSource())).getBitmap();
            if (imageDataBitmap == null) {
                return source;
            }

            Bitmap2 result = new Bitmap2(imageDataBitmap.getWidth(), imageDataBitmap.getHeight(), 2498570);
            GraphicsContext g = GraphicsContext.create(result);
            try {
                RectangleF2 imageRect = new RectangleF2(0f, 0f, source.getWidth(), source.getHeight());
                g.drawImage(source, new RectangleF2(0f, 0f, imageDataBitmap.getWidth(), imageDataBitmap.getHeight()).toRectangle(), imageRect.toRectangle(), 2);
                g.setCompositingMode(1);
                g.drawImage(imageDataBitmap, 0, 0);

                // Returning inside try still runs finally, so the context is disposed before the
                // caller receives the result.
                return result;
            } finally {
                if (g != null) g.dispose();
            }
        }

        return source;
    }
}
