/*
 * An image element of the render tree that holds its picture in up to three forms (a byte array,
 * an owned stream and a decoded ImageBase), along with position, size and rendering attributes.
 * The forms are filled in lazily: getImageData reads the whole stream or encodes the source image
 * and caches the bytes, and getSourceImage decodes those bytes when no image is held.
 * setStreamInternal is the single place that swaps streams, and it disposes the previous one
 * first. dispose releases the stream and the image. Static helpers build nodes from files, streams
 * or pixel arrays, and scaleImage produces a brush-filled PNG node masked by the source bitmap.
 * render chooses by detected format whether to return the node, return a detached clone, or draw a
 * pattern canvas built from it through the visitor.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ColorRange;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.ImageHelper;
import com.belvovio.signature.internal.c.a.pd.internal.bitonal.RectTransform;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.BitmapLock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.FillPatternCache;
import com.belvovio.signature.internal.c.a.pd.internal.metafile.RenderOptions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ImageNode extends ApsNode implements Cloneable {
    /**
     * Threshold used by computeScale: a measured extent at or above this value causes the canvas
     * to be shrunk.
     */
    static final float MAX_SHORT_SCALE = 32767.0f;
    /**
     * Setters write into this instance through copyTo and never replace the reference, so a
     * FloatPoint returned by getContext follows later setContext calls; bounds works the same way.
     */
    private FloatPoint context = FloatPoint.origin.copy();
    private SizeF2 bounds = SizeF2.Empty.duplicate();
    /**
     * Cached encoded bytes; null until set or until getImageData derives them.
     */
    private byte[] imageData;
    private Stream dataStream;
    private RectTransform resources;
    private CanvasResource filter;
    private ColorRange settings = null;
    private int orientation = 0;
    private ImageBase sourceImage;
    private ImageFormat2 colorType;
    private int flags;
    private String name;

    public ImageNode(FloatPoint context, SizeF2 bounds, byte[] imageData) {
        this(context.copy(), bounds.duplicate(), imageData, null);
    }

    public ImageNode(FloatPoint context, SizeF2 bounds, ImageBase sourceImage) {
        this(context.copy(), bounds.duplicate(), sourceImage, null);
    }

    /**
     * The delegated constructor may store a replacement produced by normalizeStream, so the rewind
     * and the flags apply to whatever stream the node now holds.
     */
    public ImageNode(FloatPoint context, SizeF2 bounds, Stream dataStream) {
        this(context.copy(), bounds.duplicate(), dataStream, null);
        if (dataStream == null) {
            return;
        }
        this.dataStream.setPosition(0L);
        setFlags(13369376);
    }

    /**
     * No image source is stored here, so getImageData returns null until data is set.
     */
    public ImageNode(FloatPoint context, SizeF2 bounds) {
        context.copyTo(this.context);
        bounds.copyTo(this.bounds);
        this.resources = null;
    }

    public ImageNode(FloatPoint context2, SizeF2 bounds2, byte[] imageData2, RectTransform resources2,
                     ColorRange settings2) {
        // The five-argument constructors delegate to the four-argument form and then attach the
        // colour settings.
        this(context2.copy(), bounds2.duplicate(), imageData2, resources2);
        this.settings = settings2;
    }

    public ImageNode(FloatPoint context2, SizeF2 bounds2, ImageBase sourceImage2, RectTransform resources2,
                     ColorRange settings2) {
        this(context2.copy(), bounds2.duplicate(), sourceImage2, resources2);
        this.settings = settings2;
    }

    public ImageNode(FloatPoint context2, SizeF2 bounds2, Stream dataStream2, RectTransform resources2,
                     ColorRange settings2) {
        this(context2.copy(), bounds2.duplicate(), dataStream2, resources2);
        this.settings = settings2;
    }

    /**
     * The bytes pass through normalizeBytes. A non-null result also becomes the owned stream, so
     * both forms describe the same data.
     */
    public ImageNode(FloatPoint context2, SizeF2 bounds2, byte[] imageData2, RectTransform resources2) {
        context2.copyTo(this.context);
        bounds2.copyTo(this.bounds);
        this.resources = resources2;
        this.imageData = PageOutput.normalizeBytes(imageData2);
        if (this.imageData != null) {
            setStreamInternal(new MemoryStream2(this.imageData));
        }
    }

    public ImageNode(FloatPoint context2, SizeF2 bounds2, ImageBase sourceImage2, RectTransform resources2) {
        context2.copyTo(this.context);
        bounds2.copyTo(this.bounds);
        this.resources = resources2;
        this.sourceImage = sourceImage2;
    }

    public ImageNode(FloatPoint context2, SizeF2 bounds2, Stream dataStream2, RectTransform resources2) {
        context2.copyTo(this.context);
        bounds2.copyTo(this.bounds);
        this.resources = resources2;
        this.dataStream = PageOutput.normalizeStream(dataStream2);
        // The original stream is released when a replacement was produced
        if (this.dataStream != dataStream2) {
            // After normalization the node owns only the stream it holds.
            dataStream2.dispose();
        }
    }

    public FloatPoint getContext() {
        return this.context;
    }

    public void setContext(FloatPoint value) {
        value.copyTo(this.context);
    }

    public SizeF2 getBounds() {
        return this.bounds;
    }

    public void setBounds(SizeF2 value) {
        value.copyTo(this.bounds);
    }

    /**
     * Built from copies, so editing the returned rectangle does not move or resize the node.
     */
    public Rectangle2 getRectangle() {
        return new Rectangle2(this.context.copy(), this.bounds.duplicate());
    }

    /**
     * Returns the cached bytes when present. Otherwise they are read from the stream or encoded
     * from the source image, and the result is cached for later calls.
     */
    public byte[] getImageData() {
        if (this.imageData == null) {
            if (this.dataStream != null) {
                // The original position is restored after reading, so other readers of the stream
                // are not disturbed; a 10-byte stream found at position 4 yields 10 bytes and is
                // left at position 4.
                long streamPos = this.dataStream.getPosition();
                long streamLen = this.dataStream.getLength();
                this.imageData = new byte[((int) streamLen)];
                int readed = 0;
                this.dataStream.setPosition(0L);
                while (true) {
                    if (((long) readed) >= streamLen) {
                        break;
                    }
                    // The remaining count is capped at the int maximum before conversion, so each
                    // read request fits in an int.
                    int offset = this.dataStream.read(this.imageData, readed,
                            TypeConverter.convert(MathHelper.min(streamLen - ((long) readed), 2147483647L), 11));
                    // A non-positive read ends the loop early, and any unread tail of the array
                    // stays zero.
                    if (offset <= 0) {
                        break;
                    }
                    readed += offset;
                }
                this.dataStream.setPosition(streamPos);
            } else if (this.sourceImage != null) {
                // An explicit colour type wins; otherwise PNG is used when hasBit18 is true for
                // the pixel format, and JPEG when it is not.
                ImageFormat2 imageFormat = getColorType() != null ? getColorType()
                        : ImageBase.hasBit18(this.sourceImage.getPixelFormat()) ? ImageFormat2.getPng()
                                : ImageFormat2.getJpeg();
                MemoryStream2 stream = new MemoryStream2();
                this.sourceImage.saveWithFormat(stream, imageFormat);
                this.imageData = stream.toArray();
            }
        }
        return this.imageData;
    }

    /**
     * The old stream is disposed and replaced with one over the new bytes; any sourceImage already
     * held is kept and is still returned by getSourceImage.
     */
    public void setImageData(byte[] value) {
        this.imageData = value;
        setStreamInternal(new MemoryStream2(this.imageData));
    }

    public Stream getDataStream() {
        return this.dataStream;
    }

    public void setDataStream(Stream value) {
        setStreamInternal(value);
        // Clearing the cached bytes makes the next getImageData read from the new stream.
        this.imageData = null;
    }

    public ImageBase getSourceImage() {
        if (this.sourceImage == null) {
            // Decoded once from getImageData and cached; with no bytes available, the result
            // depends on loadFromStream.
            this.sourceImage = ImageBase.loadFromStream(new MemoryStream2(getImageData()));
        }
        return this.sourceImage;
    }

    public boolean hasSourceImage() {
        if (this.sourceImage != null) {
            return true;
        }
        return false;
    }

    public boolean hasImageData() {
        if (this.imageData != null) {
            return true;
        }
        return false;
    }

    public int getFormat() {
        // Detection works on the bytes, so it may trigger the stream read or the image encode in
        // getImageData.
        return ImageHelper.detectImageType(getImageData());
    }

    public RectTransform getResources() {
        return this.resources;
    }

    public void setResources(RectTransform value) {
        this.resources = value;
    }

    public CanvasResource getFilter() {
        return this.filter;
    }

    public void setFilter(CanvasResource value) {
        this.filter = value;
    }

    public ColorRange getSettings() {
        return this.settings;
    }

    public void setSettings(ColorRange value) {
        this.settings = value;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int value) {
        this.orientation = value;
    }

    public ImageFormat2 getColorType() {
        return this.colorType;
    }

    public void setColorType(ImageFormat2 value) {
        this.colorType = value;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Copy whose colour settings are replaced by BitTest.empty() and whose resources are cleared;
     * geometry and image data come from the clone.
     */
    public static ImageNode cloneDetached(ImageNode source) {
        ImageNode res = source.cloneImage();
        res.setSettings(BitTest.empty());
        res.setResources(null);
        return res;
    }

    public static ImageNode scaleImage(ImageNode source, Brush2 brush, boolean invertImage) {
        return scaleImage(source, brush, invertImage, false);
    }

    /**
     * When preserveFormatForBmp is set and the pixel format is 196865, the bitmap is kept with
     * palette entry 0 made fully transparent. Otherwise the brush is painted over a full-size
     * bitmap and masked per pixel by the source. Both paths return a PNG node that keeps the
     * source's position, size, resources and settings.
     */
    public static ImageNode scaleImage(ImageNode source, Brush2 brush, boolean invertImage, boolean preserveFormatForBmp) {
        PageOutput pageOutput = new PageOutput(source.getImageData());
        Bitmap2 sourceBitmap = pageOutput.getBitmap();
        if (preserveFormatForBmp && sourceBitmap.getPixelFormat() == 196865) {
            ColorPalette2 palette = sourceBitmap.getPalette();
            Color3 leColor = palette.getPalette()[0].copy();
            // Make the first palette entry fully transparent
            Color3 beColor = Color3.fromArgb(0, TypeConverter.convert(Byte.valueOf(leColor.getRed()), 6)
                    , TypeConverter.convert(Byte.valueOf(leColor.getGreen()), 6)
                    , TypeConverter.convert(Byte.valueOf(leColor.getBlue()), 6));
            beColor.copyTo(palette.getPalette()[0]);
            sourceBitmap.setPalette(palette);
            ImageNode res = new ImageNode(source.getContext().copy(), source.getBounds().duplicate(), sourceBitmap,
                    source.getResources(), source.getSettings());
            res.setColorType(ImageFormat2.getPng());
            return res;
        }
        if (sourceBitmap.getPixelFormat() != 196865) {
            pageOutput.prepare();
        }
        Bitmap2 bmp = new Bitmap2(pageOutput.getWidth(), pageOutput.getHeight(), 2498570);
        GraphicsContext gc = GraphicsContext.fromBitmap(bmp);
        try {
            ApsPath path = ApsPath.fromRect(new Rectangle2(FloatPoint.origin.copy(), new SizeF2(pageOutput.getWidth(),
                    pageOutput.getHeight())));
            path.setBrush(brush);
            ApsGraphicsRenderer renderer = new ApsGraphicsRenderer();
            renderer.render(path, gc, bmp);
            BitmapLock bd = bmp.lockBits(new Rectangle3(0, 0, bmp.getWidth(), bmp.getHeight()),
                    3, 2498570);
            // Buffer size is the row length in bytes from getDataOffset times the row count, the
            // same row addressing that writePixels uses.
            int bufferLength = bd.getDataOffset() * bd.getHeight();
            byte[] dataBuffer = new byte[bufferLength];
            Marshal.copyFromPointer(bd.getPixels(), dataBuffer, 0, bufferLength);
            BitmapLock bd2 = pageOutput.getBitmap().lockBits(new Rectangle3(0, 0,
                    pageOutput.getWidth(), pageOutput.getHeight()), 1,
                    2498570);
            int bufferLength2 = bd2.getDataOffset() * pageOutput.getHeight();
            byte[] dataBuffer2 = new byte[bufferLength2];
            Marshal.copyFromPointer(bd2.getPixels(), dataBuffer2, 0, bufferLength2);
            // Clear the alpha byte of each rendered pixel depending on the source mask
            int dI = 3;
            // dI starts at 3 and sI at 2, and both advance by 4, so source byte 4k+2 decides
            // rendered byte 4k+3; pixel 1 reads byte 6 and may clear byte 7. With invertImage, a
            // nonzero source byte clears the pixel; without it, a zero byte does.
            if (invertImage) {
                for (int sI = 2; sI < dataBuffer2.length; sI += 4) {
                    if (TypeConverter.convert(Byte.valueOf(dataBuffer2[sI]), 6) != 0) {
                        dataBuffer[dI] = 0;
                    }
                    dI += 4;
                }
            } else {
                for (int sI2 = 2; sI2 < dataBuffer2.length; sI2 += 4) {
                    if (TypeConverter.convert(Byte.valueOf(dataBuffer2[sI2]), 6) == 0) {
                        dataBuffer[dI] = 0;
                    }
                    dI += 4;
                }
            }
            // The edits exist only in the managed array until they are copied back, and this must
            // happen before unlockBits.
            Marshal.copyToPointer(dataBuffer, 0, bd.getPixels(), bufferLength);
            bmp.unlockBits(bd);
            pageOutput.getBitmap().unlockBits(bd2);
            ImageNode res2 = new ImageNode(source.getContext().copy(), source.getBounds().duplicate(), bmp,
                    source.getResources(), source.getSettings());
            res2.setColorType(ImageFormat2.getPng());
            return res2;
        } finally {
            if (gc != null) {
                gc.dispose();
            }
        }
    }

    public static ImageNode createFromPath(FloatPoint loc, SizeF2 size, String imgFile) {
        // The file stream is handed to the node, which then owns and later disposes it.
        FileStream2 fs = new FileStream2(imgFile, 3, 1);
        return new ImageNode(loc.copy(), size.duplicate(), fs);
    }

    public void setPixels(int[] imagePixels, Rectangle3 sourceRect) {
        // Fixes orientation to 6 and encodes the pixels as JPEG.
        setOrientation(6);
        setPixelsWithType(imagePixels, sourceRect.copy(), ImageFormat2.getJpeg());
    }

    /**
     * Encodes a bitmap of sourceRect's size into imageData, and BMP output is also passed through
     * normalizeBytes. Only imageData changes; dataStream and sourceImage keep their earlier
     * values. The bitmap and stream are disposed on every path.
     */
    public void setPixelsWithType(int[] imagePixels, Rectangle3 sourceRect, ImageFormat2 imagePixelsFormat) {
        int width = sourceRect.getWidth();
        int height = sourceRect.getHeight();
        Bitmap2 bmp = new Bitmap2(width, height);
        try {
            writePixels(bmp, imagePixels, new Rectangle3(0, 0, width, height));
            MemoryStream2 stream = new MemoryStream2();
            try {
                bmp.saveWithFormat(stream, imagePixelsFormat);
                this.imageData = stream.toByteArray();
                if (imagePixelsFormat.equals(ImageFormat2.getBmp())) {
                    this.imageData = PageOutput.normalizeBytes(this.imageData);
                }
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        } finally {
            if (bmp != null) {
                bmp.dispose();
            }
        }
    }

    @Override
    public void accept(RenderVisitor visitor) {
        // Nodes whose getDisplayNode is false are skipped by both visitor kinds.
        if (getDisplayNode()) {
            visitor.visitImage(this);
        }
    }

    @Override
    public void accept(ApsGraphicsRenderer apsGraphicsRenderer) {
        if (getDisplayNode()) {
            apsGraphicsRenderer.visitImage(this);
        }
    }

    @Override
    public ApsNode findChildren(ReflectedType skeleton) {
        // Returns this node whatever type is asked for.
        return this;
    }

    /**
     * Copies a row-major int array into the bitmap at 4 bytes per pixel. Each row starts at (y -
     * top) * width in the array and at y times the row length in memory. For left 2, top 1 and
     * width 3, row y=2 begins at array index 3 and writes x=2..4 at byte offsets 8, 12 and 16 of
     * that row.
     */
    static void writePixels(Bitmap2 bmp, int[] imgBitmap, Rectangle3 srcRect) {
        Rectangle3 r = new Rectangle3(0, 0, bmp.getWidth(), bmp.getHeight());
        int lockFlags = 2;
        // The lock flags become 2|1 for format 137224 in all cases, and for formats 196865 and
        // 197634 when the rectangle's left edge, or a right edge inside the bitmap, is not a
        // multiple of 32 or 8 respectively. Otherwise they stay 2.
        if (bmp.getPixelFormat() == 137224 || bmp.getPixelFormat() == 196865 && (srcRect.getLeft() % 32 != 0 || srcRect.getRight() % 32 != 0 && srcRect.getRight() < bmp.getWidth()) || bmp.getPixelFormat() == 197634 && (srcRect.getLeft() % 8 != 0 || srcRect.getRight() % 8 != 0 && srcRect.getRight() < bmp.getWidth())) {
            lockFlags = 2 | 1;
        }
        BitmapLock bitmapData = bmp.lockBits(r.copy(), lockFlags, bmp.getPixelFormat());
        try {
            int y = srcRect.getTop();
            while (y < srcRect.getBottom()) {
                int sourceIndex = (y - srcRect.getTop()) * srcRect.getWidth();
                int memOffset = y * bitmapData.getDataOffset();
                for (int x = srcRect.getLeft(); x < srcRect.getRight(); x++) {
                    int pixel = imgBitmap[sourceIndex];
                    sourceIndex++;
                    Marshal.writeInt32(bitmapData.getPixels(), (4 * x) + memOffset, pixel);
                }
                y++;
            }
        } finally {
            // The bitmap is unlocked even when a write fails, for example on an index past the
            // array's end.
            bmp.unlockBits(bitmapData);
        }
    }

    public static ImageNode createFromStream(FloatPoint loc, SizeF2 size, MemoryStream2 stream) {
        try {
            return new ImageNode(loc.copy(), size.duplicate(), stream);
        } finally {
            // The caller's stream is closed on every path once the constructor returns or throws.
            stream.close();
        }
    }

    public ImageNode render(RenderVisitor visitor, FillPatternCache patternCache, boolean isPrinter, boolean res) {
        // Formats 0 and 4 to 8 return this node unchanged, 1 and 2 go through renderWith with res
        // as its first flag, and any other value gets a detached clone.
        switch (getFormat()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return this;
            case 1:
            case 2:
                return renderWith(res, patternCache, isPrinter, visitor);
            default:
                return cloneDetached(this);
        }
    }

    private ImageNode renderWith(boolean lzwEnable, FillPatternCache patternCache, boolean isPrinter,
                                RenderVisitor visitor) {
        // A CssException while building the pattern returns null without visiting. Otherwise the
        // canvas is drawn through the visitor and null is returned.
        RenderOptions settings = new RenderOptions();
        Canvas patternCanvas;
        try {
            patternCanvas = patternCache.createPattern(this, settings);
            // Only printer output is rescaled into the 16-bit range.
            if (isPrinter) {
                normalizeScale(patternCanvas);
            }
        } catch (CssException e2) {
            return null;
        }
        patternCanvas.accept(visitor);
        return null;
    }

    /**
     * Clone whose bytes are passed through normalizeToDpi; a CssException yields null.
     */
    private ImageNode copyAsGray() {
        try {
            ImageNode res = cloneImage();
            res.setImageData(ImageHelper.normalizeToDpi(getImageData()));
            return res;
        } catch (CssException e) {
            return null;
        }
    }

    private static void normalizeScale(Canvas targetCanvas) {
        float scale = computeScale(targetCanvas);
        // A scale of 1 means no change is needed.
        if (scale >= 1.0f) {
            return;
        }
        ScalingVisitor visitor = new ScalingVisitor();
        visitor.setScaleLineWidths(true);
        visitor.scaleNode(targetCanvas, scale);
        if (targetCanvas.getTransform() == null) {
            targetCanvas.setTransform(new Matrix2());
        }
        // Contents are shrunk by scale, line widths included, and the transform scales back by
        // 1/scale so the drawn size is unchanged: an extent of 65532 gives scale 0.5, halved
        // contents and a doubling transform.
        targetCanvas.getTransform().scale(1.0f / scale, 1.0f / scale, 0);
    }

    // Factor that keeps the canvas extent within the 16-bit coordinate range
    private static float computeScale(Canvas targetCanvas) {
        ScaleMeasure v = new ScaleMeasure();
        v.measure(targetCanvas);
        if (!v.isValid()) {
            return 1.0f;
        }
        // Example: width -40000 and height 1000 give maxLen 40000, which is at least 32767, so the
        // result is 32766/40000, about 0.819. Any extent below 32767, or an invalid measurement,
        // returns 1.
        float maxLen = MathHelper.max(MathHelper.absolute(v.getWidth()), MathHelper.absolute(v.getHeight()));
        if (maxLen < MAX_SHORT_SCALE) {
            return 1.0f;
        }
        return 32766.0f / maxLen;
    }

    private void setStreamInternal(Stream input) {
        // Passing the current stream is a no-op, so the stream is not disposed while it is being
        // kept.
        if (input == this.dataStream) {
            return;
        }
        if (this.dataStream != null) {
            this.dataStream.dispose();
        }
        this.dataStream = input;
    }

    private ImageNode cloneImage() {
        return (ImageNode) cloneObject();
    }

    public void release() {
        dispose();
    }

    @Override
    void dispose() {
        // The stream reference is cleared after disposal. sourceImage is disposed but its
        // reference is kept.
        if (this.dataStream != null) {
            this.dataStream.dispose();
            this.dataStream = null;
        }
        if (this.sourceImage != null) {
            this.sourceImage.dispose();
        }
        this.imageData = null;
        this.filter = null;
        this.settings = null;
        super.dispose();
    }

    protected Object cloneObject() {
        try {
            // Shallow clone followed by fresh context and bounds, so the two nodes do not share a
            // mutable point or size. sourceImage, resources and the other references stay shared.
            ImageNode clone = (ImageNode)clone();
            clone.context = this.context.copy();
            clone.bounds = this.bounds.duplicate();
            if (this.dataStream != null) {
                // The clone gets its own stream over the bytes, and reading them also fills this
                // node's byte cache.
                clone.dataStream = new MemoryStream2(getImageData());
            }
            return clone;
        } catch (java.lang.CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
