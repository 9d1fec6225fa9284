/*
 * Detects image formats from leading bytes, renders metafile data to bitmaps or onto an existing
 * graphics context, and converts images to and from byte arrays. Every metafile rendering path
 * follows the same steps: load a Metafile from the bytes, build RenderingSettings with a
 * transparent background and seven hint values, then either render to a bitmap of a computed size
 * or draw through an offscreen bitmap that is placed back at integer device coordinates. Two pixel
 * scans over locked bitmap data find the box of non-transparent pixels, either to crop the bitmap
 * or to report that box. The remaining helpers scale sizes by DPI, save images to byte arrays, and
 * pass metafile building or filtering to MetafileEditor.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.imaging.codec3.FormatDetector;
import com.belvovio.signature.internal.c.a.s.internal.conversion.ConvertHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.RasterImage2;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.core.engine.slides.internal.images.ContentHasher;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.EncodedImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FrameDimension;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.memory.MemoryCopy;
import com.belvovio.signature.internal.c.a.s.internal.vector.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.vector.MetafileEditor;
import com.belvovio.signature.internal.rendering5.MetafileRenderer;
import com.belvovio.signature.internal.rendering5.RenderingSettings;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;

public class RasterImageHelper {
    /**
     * Opaque white, with all four ARGB components at 255.
     */
    public static final ColorValue whiteColor = ColorValue.fromArgb(255, 255, 255, 255).toImmutable();
    /**
     * Both this array and the input are signed bytes, so isPng can compare them with plain
     * equality; the casts let the constants above 0x7F fit in a byte.
     */
    private static final byte[] pngSignature = new byte[]{(byte) 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a};// -119 'P' 'N' 'G' 13 10 26 10


    /**
     * The length guard runs before any indexing, so shorter input returns false rather than
     * throwing. A match on either of the two four-byte signatures is enough. Masking with 0xff
     * turns each signed byte into 0..255, so it can be compared with the unsigned hex constants.
     */
    public static boolean isWmf(byte[] bytes) {
        if (bytes.length < 4) {
            return false;
        }
        if ((bytes[0] & 0xff) == 0xd7 && (bytes[1] & 0xff) == 0xcd && (bytes[2] & 0xff) == 0xc6 && (bytes[3] & 0xff) == 0x9a) {
            return true;
        }
        if ((bytes[0] & 0xff) == 1 && (bytes[1] & 0xff) == 0 && (bytes[2] & 0xff) == 9 && (bytes[3] & 0xff) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only offsets 40 to 47 are examined, which is why at least 48 bytes are required; the leading
     * bytes can hold anything.
     */
    public static boolean isEmf(byte[] bytes) {
        if (bytes.length < 48) {
            return false;
        }
        if ((bytes[40] & 0xff) == 0x20 && (bytes[41] & 0xff) == 0x45 && (bytes[42] & 0xff) == 0x4d && (bytes[43] & 0xff) == 0x46 &&
                (bytes[44] & 0xff) == 0x00 && (bytes[45] & 0xff) == 0x00 && (bytes[46] & 0xff) == 0x01 && (bytes[47] & 0xff) == 0x00) {
            return true;
        }
        return false;
    }

    /**
     * The first eight bytes are copied and compared one by one with the stored signature.
     */
    public static boolean isPng(byte[] bytes) {
        if (bytes.length < 8) {
            return false;
        }
        byte[] signature = new byte[8];
        System.arraycopy(bytes, 0, signature, 0, 8);
        return signature[0] == pngSignature[0] &&
                signature[1] == pngSignature[1] &&
                signature[2] == pngSignature[2] &&
                signature[3] == pngSignature[3] &&
                signature[4] == pngSignature[4] &&
                signature[5] == pngSignature[5] &&
                signature[6] == pngSignature[6] &&
                signature[7] == pngSignature[7];
    }

    /**
     * Only the first two bytes are compared, but the guard still requires four bytes, so a
     * three-byte input returns false even when it starts with the marker.
     */
    public static boolean isJpeg(byte[] bytes) {
        if (bytes.length < 4) {
            return false;
        }
        if ((bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return true;
        }
        return false;
    }

    /**
     * Either two 0x49 bytes or two 0x4d bytes at the start is accepted; bytes 2 and 3 are not
     * checked.
     */
    public static boolean isTiff(byte[] bytes) {
        if (bytes.length < 4) {
            return false;
        }
        if (((bytes[0] & 0xff) == 0x49 && (bytes[1] & 0xff) == 0x49) || ((bytes[0] & 0xff) == 0x4d && (bytes[1] & 0xff) == 0x4d)) {
            return true;
        }
        return false;
    }

    /**
     * The image is re-encoded in its own format into a memory stream, and those bytes are rendered
     * by loadImageSized. The stream is disposed only after the bitmap is built. The size is copied
     * so the caller's object is not filled in when it is empty.
     */
    public static Bitmap2 loadImageFromSource(EncodedImage image, SizeF2 canvasSize) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            image.save(stream, image.getFormat());
            Bitmap2 bitmap = loadImageSized(stream.toArray(), canvasSize.copy());
            return bitmap;
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Integer.MIN_VALUE in either dimension means no size was given. In that case the current
     * settings are used and getImageSize supplies the bitmap, so a call such as (MIN_VALUE, 200)
     * ignores the 200. Otherwise the metafile is rendered at exactly width by height.
     */
    public static Bitmap2 loadImageAt(byte[] bytes, int width, int height) {
        Metafile metafile = Metafile.load(new MemoryStream2(bytes));
        try {
            boolean autofit = width == Integer.MIN_VALUE || height == Integer.MIN_VALUE;
            MetafileRenderer renderer = MetafileRenderer.create(metafile,
                    autofit ? RenderingSettings.current() : new RenderingSettings(new Size2(width, height)));
            Bitmap2 result = autofit ? renderer.getImageSize() : renderer.renderToSize(width, height);
            return result;
        } finally {
            if (metafile != null) {
                metafile.dispose();
            }
        }
    }

    /**
     * Uses unit scale and no context, so renderImage falls back to its fixed hint values. The size
     * is copied because renderImage writes into it when it is empty.
     */
    public static Bitmap2 loadImageSized(byte[] bytes, SizeF2 size) {
        return renderImage(bytes, null, size.copy(), new SizeF2(1.0F, 1.0F));
    }

    /**
     * The size object is changed in place when it is empty, which is why the callers in this class
     * pass copies. The seven hints come from the context when one is given, and from fixed codes
     * otherwise. The scale is applied to the settings before the renderer is created, and the
     * result is rendered at the final size.
     */
    public static Bitmap2 renderImage(byte[] bytes, GraphicsContext context, SizeF2 size, SizeF2 scale) {
        Metafile metafile = Metafile.load(new MemoryStream2(bytes));
        try {
            if (size.isEmpty()) {
                // With a non-unit scale, the empty size becomes four times the metafile's width
                // and height; for example, a 100 by 50 metafile at scale 2 gives 400 by 200. With
                // unit scale, the metafile's bounds are used instead.
                if (scale.getWidth() != 1 || scale.getHeight() != 1) {
                    size.setWidth(metafile.getWidth() * 4F);
                    size.setHeight(metafile.getHeight() * 4F);
                } else {
                    size.setWidth(metafile.getBounds().getWidth());
                    size.setHeight(metafile.getBounds().getHeight());
                }
            }

            // The second argument of toInt32 is the type code of the boxed value
            RenderingSettings settings =
                    metafile.getRecordCount() == 1 ?
                            new RenderingSettings(ColorValue.TRANSPARENT.toImmutable(), new Size2(ConvertHelper.toInt32(Float.valueOf(size.getWidth()), 13), ConvertHelper.toInt32(Float.valueOf(size.getHeight()), 13))) :
                            new RenderingSettings(ColorValue.TRANSPARENT.toImmutable());

            // Each of the context's seven hints goes into one nullable setting slot, in this fixed
            // order.
            if (context != null) {
                settings.setBackgroundColor(new Nullable<Integer>(context.getCompositingQuality()));
                settings.setStrokeColor(new Nullable<Integer>(context.getCompositingMode()));
                settings.setFontColor(new Nullable<Integer>(context.getSmoothingMode()));
                settings.setPen(new Nullable<Integer>(context.getTextRenderingHint()));
                settings.setBrush(new Nullable<Integer>(context.getInterpolationMode()));
                settings.setFont(new Nullable<Integer>(context.getPixelOffsetMode()));
                settings.setLineColor(new Nullable<Integer>(context.getTextContrast()));
            } else {
                settings.setBackgroundColor(new Nullable<Integer>(0));
                settings.setStrokeColor(new Nullable<Integer>(0));
                settings.setFontColor(new Nullable<Integer>(3));
                settings.setPen(new Nullable<Integer>(0));
                settings.setBrush(new Nullable<Integer>(3));
                settings.setFont(new Nullable<Integer>(3));
                settings.setLineColor(new Nullable<Integer>(4));
            }
            // A copy of the scale is passed, so the settings hold their own instance.
            settings.applyTransform(scale.copy());
            MetafileRenderer renderer = MetafileRenderer.create(metafile, settings);

            Bitmap2 result = renderer.render(size.getWidth(), size.getHeight());
            return result;
        } finally {
            if (metafile != null) {
                metafile.dispose();
            }
        }
    }

    /**
     * Draws metafile bytes into the caller's context within imageRect, with the drawing itself
     * done by drawTransformed. The seven hint values and the graphics state are saved first and
     * restored in a finally block, so the caller's context ends up with its own settings even if
     * drawing throws.
     */
    public static void drawIntoGraphics(GraphicsContext context, byte[] bytes, RectangleF2 imageRect) {
        // This snapshot is needed because drawTransformed copies the offscreen context's hints
        // back onto this context and changes its transform.
        int CompositingQuality = context.getCompositingQuality();
        int CompositingMode = context.getCompositingMode();
        int SmoothingMode = context.getSmoothingMode();
        int TextRenderingHint = context.getTextRenderingHint();
        int InterpolationMode = context.getInterpolationMode();
        int PixelOffsetMode = context.getPixelOffsetMode();
        int TextContrast = context.getTextContrast();

        Metafile metafile = Metafile.load(new MemoryStream2(bytes));
        try {
            GraphicsState state = context.saveState();
            try {
                // An explicit pixel size, taken from the rectangle through toInt32, is given only
                // when the metafile has exactly one record.
                RenderingSettings settings =
                        metafile.getRecordCount() == 1 ?
                                new RenderingSettings(ColorValue.TRANSPARENT.toImmutable(), new Size2(ConvertHelper.toInt32(Float.valueOf(imageRect.getWidth()), 13), ConvertHelper.toInt32(Float.valueOf(imageRect.getHeight()), 13))) :
                                new RenderingSettings(ColorValue.TRANSPARENT.toImmutable());

                settings.setBackgroundColor(new Nullable<Integer>(0));
                settings.setStrokeColor(new Nullable<Integer>(0));
                settings.setFontColor(new Nullable<Integer>(3));
                settings.setPen(new Nullable<Integer>(0));
                settings.setBrush(new Nullable<Integer>(3));
                settings.setFont(new Nullable<Integer>(3));
                settings.setLineColor(new Nullable<Integer>(4));
                MetafileRenderer renderer = MetafileRenderer.create(metafile, settings);

                drawTransformed(renderer, context, imageRect.normalized());
            } finally {
                // The hints are put back before restoreState, so the saved state is applied last.
                context.setCompositingQuality(CompositingQuality);
                context.setCompositingMode(CompositingMode);
                context.setSmoothingMode(SmoothingMode);
                context.setTextRenderingHint(TextRenderingHint);
                context.setInterpolationMode(InterpolationMode);
                context.setPixelOffsetMode(PixelOffsetMode);
                context.setTextContrast(TextContrast);
                context.restoreState(state);
            }
        } finally {
            if (metafile != null) {
                metafile.dispose();
            }
        }
    }

    /**
     * Renders the rectangle into an offscreen bitmap sized to its bounds in device space, then
     * draws that bitmap onto the context at integer device coordinates while the context uses the
     * identity transform. The original matrix is set on the offscreen context for rendering and
     * set back on the caller's context at the end. The rounded x and y of clipBounds give the
     * drawing position, and its width and height give the bitmap size.
     */
    private static void drawTransformed(MetafileRenderer renderer, GraphicsContext context, RectangleF2 rect) {
        Matrix2 matrix = context.getTransformMatrix();
        // The identity transform lets drawImage at x, y place pixels in device coordinates without
        // applying the matrix again.
        context.setTransformMatrix(new Matrix2());
        // The inverse is taken from a copy, so matrix stays unchanged for the offscreen context
        // and for the final restore.
        Matrix2 invMatrix = matrix.copy();
        invMatrix.invert();

        ClipBounds clip = new ClipBounds();
        clip.multiply(invMatrix);
        clip.multiply(rect.normalized());
        clip.multiply(matrix);
        RectangleF2 clipBounds = clip.computeBounds(context).getBounds();

        int x = ConvertHelper.toInt32(Float.valueOf(clipBounds.getX()), 13);
        int y = ConvertHelper.toInt32(Float.valueOf(clipBounds.getY()), 13);
        // The translation by -x, -y followed by the inverse gives clipBounds2, the rectangle
        // passed to drawClipped. For example, with x = 10 and y = 20, the content is shifted by
        // (-10, -20) toward the bitmap's origin.
        clip.multiply(new Matrix2(1.0F, 0.0F, 0.0F, 1.0F, -x, -y));
        clip.multiply(invMatrix);
        RectangleF2 clipBounds2 = clip.computeBounds(context).getBounds();

        // Each side gets three extra pixels; for example, bounds 100 wide by 40 high give a 103 by
        // 43 bitmap.
        Bitmap2 bitmap = new Bitmap2(3 + ConvertHelper.toInt32(Float.valueOf(clipBounds.getWidth()), 13), 3 + ConvertHelper.toInt32(Float.valueOf(clipBounds.getHeight()), 13));
        try {
            GraphicsContext bitmapContext = GraphicsContext.fromBitmap(bitmap);
            try {
                // The offscreen context takes the caller's hints, so the metafile is rendered with
                // the same quality settings.
                bitmapContext.setCompositingQuality(context.getCompositingQuality());
                bitmapContext.setCompositingMode(context.getCompositingMode());
                bitmapContext.setSmoothingMode(context.getSmoothingMode());
                bitmapContext.setTextRenderingHint(context.getTextRenderingHint());
                bitmapContext.setInterpolationMode(context.getInterpolationMode());
                bitmapContext.setPixelOffsetMode(context.getPixelOffsetMode());
                bitmapContext.setTextContrast(context.getTextContrast());
                bitmapContext.setTransformMatrix(matrix);

                renderer.drawClipped(bitmapContext, bitmap, clipBounds2.normalized());
                context.drawImage(bitmap, x, y);

                // Any hint changes made during drawClipped are copied back to the caller's
                // context; drawIntoGraphics then overwrites them with its saved values.
                context.setCompositingQuality(bitmapContext.getCompositingQuality());
                context.setCompositingMode(bitmapContext.getCompositingMode());
                context.setSmoothingMode(bitmapContext.getSmoothingMode());
                context.setTextRenderingHint(bitmapContext.getTextRenderingHint());
                context.setInterpolationMode(bitmapContext.getInterpolationMode());
                context.setPixelOffsetMode(bitmapContext.getPixelOffsetMode());
                context.setTextContrast(bitmapContext.getTextContrast());
                // Puts back the matrix that was replaced by the identity at the start.
                context.setTransformMatrix(matrix);
            } finally {
                if (bitmapContext != null) {
                    bitmapContext.dispose();
                }
            }
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    /**
     * Creates a bitmap of targetSize, with each dimension rounded by MathUtil.roundToEven. It sets
     * fixed hint values, draws the metafile over the whole bitmap starting at the origin, and
     * returns the bitmap encoded as PNG.
     */
    public static byte[] rasterizeToBytes(byte[] bytes, SizeF2 targetSize, ContentHasher hasher) {
        Bitmap2 bitmap = new Bitmap2(ConvertHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetSize.getWidth())), 14), ConvertHelper.toInt32(Double.valueOf(MathUtil.roundToEven(targetSize.getHeight())), 14));
        try {
            GraphicsContext context = GraphicsContext.fromBitmap(bitmap);
            try {
                context.setCompositingQuality(0);
                context.setCompositingMode(0);
                context.setSmoothingMode(3);
                context.setTextRenderingHint(0);
                context.setInterpolationMode(3);
                context.setTextContrast(4);
                context.setPixelOffsetMode(4);

                RasterImageHelper.drawIntoGraphics(context, bytes, new RectangleF2(new PointF2(0.0F, 0.0F), targetSize.copy()));
                MemoryStream2 stream = new MemoryStream2();
                try {
                    bitmap.save(stream, ImageFormat2.png());
                    // Saving leaves the position at the end of the stream, so it is reset to the
                    // start before reading; otherwise read would return no data.
                    stream.setPosition(0L);

                    byte[] data = new byte[(int) stream.getLength()];
                    stream.read(data, 0, data.length);
                    // The stream is emptied only after its contents have been copied into data.
                    stream.setLength(0L);

                    return data;
                } finally {
                    if (stream != null) {
                        stream.dispose();
                    }
                }
            } finally {
                if (context != null) {
                    context.dispose();
                }
            }
        } finally {
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    /**
     * Checks the same signatures as isWmf and isEmf. Except for the first check, the bytes are
     * compared without masking, which gives the same result because every constant there is at
     * most 0x7F. The two four-byte checks run before the 48-byte guard, so short input can still
     * match them.
     */
    public static boolean isMetafile(byte[] bytes) {
        if (bytes.length < 4) {
            return false;
        }

        if ((bytes[0] & 0xff) == 0xd7 && (bytes[1] & 0xff) == 0xcd && (bytes[2] & 0xff) == 0xc6 && (bytes[3] & 0xff) == 0x9a) {
            return true;
        }

        if (bytes[0] == 1 && bytes[1] == 0 && bytes[2] == 9 && bytes[3] == 0) {
            return true;
        }

        if (bytes.length < 48) {
            return false;
        }

        if (bytes[40] == 0x20 && bytes[41] == 0x45 && bytes[42] == 0x4d && bytes[43] == 0x46 &&
                bytes[44] == 0x00 && bytes[45] == 0x00 && bytes[46] == 0x01 && bytes[47] == 0x00) {
            return true;
        }

        return false;
    }

    /**
     * Needs six header bytes: three fixed bytes, then 0x38, then byte 4 as either of two values,
     * then byte 5.
     */
    public static boolean isGif(byte[] bytes) {
        if (bytes.length < 6) {
            return false;
        }
        if ((bytes[0] & 0xff) == 'G' && (bytes[1] & 0xff) == 'I' && (bytes[2] & 0xff) == 'F' && (bytes[3] & 0xff) == 0x38 &&
                ((bytes[4] & 0xff) == 0x37 || (bytes[4] & 0xff) == 0x39) && (bytes[5] & 0xff) == 'a') {
            return true;
        }

        return false;
    }

    /**
     * The header check runs first, so non-GIF bytes are never decoded. The frame count is taken
     * along the dimension built from the first encoder's resolution, and more than one frame means
     * the GIF is animated.
     */
    public static boolean isAnimatedGif(byte[] bytes) {
        if (!isGif(bytes)) {
            return false;
        }
        RasterImage2 image = RasterImage2.load(new MemoryStream2(bytes, false));
        return image.getFrameCount(new FrameDimension(image.getEncoders()[0].getResolution())) > 1;
    }

    /**
     * Locks the whole bitmap and scans it four bytes per pixel, keeping the smallest and largest x
     * and y of every pixel whose alpha byte is nonzero. It then copies that box into a new bitmap
     * of the same size. The pixel index is i / 4; for example, with width 10, i = 52 gives pixel
     * 13, so x = 3 and y = 1.
     */
    public static Bitmap2 trimTransparentBorders(Bitmap2 bitmap) {
        BitmapData data = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, 2498570);
        int width = bitmap.getWidth();
        int x1 = bitmap.getWidth(), x2 = 0;
        int y1 = bitmap.getHeight(), y2 = 0;
        try {
            // The buffer holds stride times height bytes, which covers every row of the locked
            // data.
            byte[] bytes = new byte[data.getStride() * data.getHeight()];
            System.arraycopy((byte[]) data.getPixelData().getBuffer().toArray(), 0, bytes, 0, bytes.length);

            for (int i = 0; i < bytes.length; i += 4) {
                // Check alpha channel
                if ((bytes[i + 3] & 0xff) != 0) {
                    int x = (i / 4) % width;
                    int y = (i / 4) / width;

                    if (x < x1) {
                        x1 = x;
                    }

                    if (x > x2) {
                        x2 = x;
                    }

                    if (y < y1) {
                        y1 = y;
                    }

                    if (y > y2) {
                        y2 = y;
                    }
                }
            }
        } finally {
            // The unlock sits in finally, so the bitmap is released even if the copy or the scan
            // throws.
            bitmap.unlockRegion(data);
        }

        // When both maxima stay at 0, no bitmap is built and null is returned.
        if (x2 == 0 && y2 == 0) {
            return null;
        }

        // Both bounds are inclusive; for example, x1 = 3, x2 = 7, y1 = 1, y2 = 4 give a 5 by 4
        // bitmap.
        Bitmap2 newbitmap = new Bitmap2(x2 - x1 + 1, y2 - y1 + 1, 2498570);
        // The new bitmap is cleared before the cropped box is drawn onto it.
        newbitmap.clear(ColorValue.empty().toImmutable());
        GraphicsContext context = GraphicsContext.fromBitmap(newbitmap);
        try {
            RectangleF2 box = new RectangleF2(x1, y1, x2 - x1 + 1.0F, y2 - y1 + 1.0F);
            RectangleF2 target = new RectangleF2(0.0F, 0.0F, newbitmap.getWidth(), newbitmap.getHeight());

            context.drawImage(bitmap, target.normalized(), box.normalized(), 2);
        } finally {
            if (context != null) {
                context.dispose();
            }
        }

        return newbitmap;
    }

    /**
     * Uses the same scan as trimTransparentBorders but copies the pixels with MemoryCopy and
     * returns only the box. Where that method returns null, this one returns Rectangle2.EMPTY.
     */
    public static Rectangle2 getContentBounds(Bitmap2 bitmap) {
        BitmapData data = bitmap.lockRegion(new Rectangle2(0, 0, bitmap.getWidth(), bitmap.getHeight()), 3, 2498570);
        int width = bitmap.getWidth();
        int x1 = bitmap.getWidth(), x2 = 0;
        int y1 = bitmap.getHeight(), y2 = 0;
        try {
            byte[] bytes = new byte[data.getStride() * data.getHeight()];
            {
                MemoryCopy.copy(data.getPixelData(), bytes, 0,
                        bytes.length);
            }

            for (int i = 0; i < bytes.length; i += 4) {
                // Check alpha channel
                if ((bytes[i + 3] & 0xff) != 0) {
                    int x = (i / 4) % width;
                    int y = (i / 4) / width;

                    if (x < x1) {
                        x1 = x;
                    }

                    if (x > x2) {
                        x2 = x;
                    }

                    if (y < y1) {
                        y1 = y;
                    }

                    if (y > y2) {
                        y2 = y;
                    }
                }
            }
        } finally {
            bitmap.unlockRegion(data);
        }

        if (x2 == 0 && y2 == 0) {
            return Rectangle2.EMPTY;
        }

        return new Rectangle2(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
    }

    /**
     * A negative dpi throws, and 0 or 72 returns the same instance unchanged. Otherwise the scale
     * is 12700 divided by dpiToEmu(dpi); for example, dpi 96 gives 9525, so the scale is about
     * 1.333 and 300 by 150 becomes 400 by 200.
     */
    public static SizeF2 scaleForDpi(int dpi, SizeF2 size) {
        if (dpi < 0) {
            throw new ArgumentException("dpi");
        }

        if (dpi == 0 || dpi == 72) {
            return size;
        }

        float scale = 12700F / dpiToEmu(dpi);
        return new SizeF2(size.getWidth() * scale, size.getHeight() * scale);
    }

    /**
     * Returns heightPoints squared times 0.75, divided by widthPoints. For example, 720 by 540
     * gives 72 points on each side, so the result is 72 times 0.75 = 54.
     */
    public static int computeDpi(float width, float height) {
        float ratio = 0.75F;
        float scaledWidth = width / 720.0F;
        float scaledHeight = height / 540.0F;
        float widthPoints = 72.0F * scaledWidth;
        float heightPoints = 72.0F * scaledHeight;
        return ConvertHelper.toInt32(Float.valueOf(heightPoints * (heightPoints * ratio / widthPoints)), 13);
    }

    /**
     * The rectangle always starts at 0, 0; the metafile is disposed before its stream.
     */
    public static Rectangle2 readImageSize(byte[] bytes) {
        MemoryStream2 stream = new MemoryStream2(bytes);
        try {
            Metafile metafile = Metafile.load(stream);
            try {
                return new Rectangle2(0, 0, metafile.getWidth(), metafile.getHeight());
            } finally {
                if (metafile != null) {
                    metafile.dispose();
                }
            }
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * A null array throws. The bytes are first loaded as a raster image; if that throws the caught
     * Exception type, they are rendered as a metafile with an empty size, so renderImage uses the
     * metafile's own bounds at unit scale.
     */
    public static RasterImage2 loadMetafile(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }

        RasterImage2 image;
        try {
            image = RasterImage2.load(new MemoryStream2(bytes));
        } catch (Exception e) {
            PptHelper.ignore(e);
            image = loadImageSized(bytes, new SizeF2());
        }
        return image;
    }

    public static byte[] toBytes(RasterImage2 image) {
        return toBytesWithOptions(image, ImageFormat2.png());
    }

    /**
     * The stream's contents are taken as an array before the finally block disposes the stream.
     */
    public static byte[] toBytesWithOptions(RasterImage2 image, ImageFormat2 format) {
        MemoryStream2 stream = new MemoryStream2();
        try {
            image.save(stream, format);

            return stream.toArray();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    /**
     * Returns false when the format's class type cannot be read or matches GIF. Otherwise it
     * returns true only when the frame count along the first encoder's resolution dimension is
     * more than one.
     */
    public static boolean isRenderable(RasterImage2 image) {
        ClassType result = new ClassType();
        try {
            image.getFormat().getHandle().getClassType(result);
        } catch (RuntimeException e) {
            PptHelper.ignore(e);
            return false;
        }

        if (ClassType.matchesType(result, ImageFormat2.gif().getHandle())) {
            return false;
        }

        return image.getFrameCount(new FrameDimension(image.getEncoders()[0].getResolution())) > 1;
    }

    /**
     * True when the format handle equals either the undefined or the unknown format handle.
     */
    public static boolean isMetafileType(RasterImage2 image) {
        return ClassType.isSameType(image.getFormat().getHandle(), ImageFormat2.undefined().getHandle()) ||
                ClassType.isSameType(image.getFormat().getHandle(), ImageFormat2.unknown().getHandle());
    }

    public static boolean hasFormatCode(RasterImage2 image) {
        return image.getPixelFormat() == 8207;
    }

    /**
     * Integer division; scaleForDpi never calls it with dpi 0. For example, dpi 96 gives 9525.
     */
    private static int dpiToEmu(int dpi) {
        return 914400 / dpi;
    }

    /**
     * When isImage is set, vector input is rasterized at 256 by 256; other input is loaded from
     * the stream and cast to Bitmap2, which throws ClassCastException if the loaded image is not a
     * Bitmap2. The bitmap and the text then go to buildMetafileWithImage. When isImage is not set,
     * the source stream goes with the text to buildMetafileWithText.
     */
    public static byte[] convertImage(byte[] source, String text, boolean isImage, Stream2 destination) {
        MemoryStream2 content = new MemoryStream2(source);
        if (isImage) {
            Bitmap2 bitmap;
            if (FormatDetector.isVector(source)) {
                bitmap = RasterImageHelper.loadImageSized(source, new SizeF2(256F, 256F));
            } else {
                bitmap = (Bitmap2) RasterImage2.load(content);
            }
            return MetafileEditor.buildMetafileWithImage(bitmap, text, destination);
        } else {
            return MetafileEditor.buildMetafileWithText(text, content, destination);
        }
    }

    /**
     * The source is wrapped in a stream and passed with the commands to extractTextRecords.
     */
    public static byte[] applyFilters(byte[] source, String[] commands) {
        MemoryStream2 content = new MemoryStream2(source);
        return MetafileEditor.extractTextRecords(content, commands);
    }

    /**
     * Works like applyFilters but passes the stream and commands to extractEmbeddedImage.
     */
    public static byte[] applyFiltersCompact(byte[] source, String[] commands) {
        MemoryStream2 content = new MemoryStream2(source);
        return MetafileEditor.extractEmbeddedImage(content, commands);
    }
}
