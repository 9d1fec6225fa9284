/*
 * Wraps a java.awt BufferedImage-backed raster as a multi-frame bitmap that can be created blank,
 * loaded from a stream or file, resized from another raster, read and written pixel by pixel,
 * cropped or converted to another pixel format, locked region by region, and encoded through
 * ImageCodecs. Loading picks a codec from the stream or from an explicit format, falls back to a
 * raw raster decoder, and appends each decoded frame to the inherited frame list. The integer
 * pixelFormat field records the format given at creation, found in the first decoded frame, or set
 * by makeTransparent. pixelFormatCode can return that stored value in place of the code derived
 * from the image. A single BitmapLocker is shared by the lock methods and guards getPixel and
 * setPixel, which refuse to run while a region is locked.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.FileNotFoundException;
import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.metadata.MetadataWrapper;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.DualProfileColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.imaging5.BufferedImageFactory;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.GraphicsUtils;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormatConverter;
import com.belvovio.signature.internal.c.a.s.internal.fonts2.PixelFormats;
import com.belvovio.signature.internal.c.a.s.internal.imaging.LazyBufferedImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.BitmapData;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.FrameDimension;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFrame;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.MemoryBlockArray;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.RawRasterImage;
import com.belvovio.signature.internal.io4.FileStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.locking.BitmapLocker;
import com.belvovio.signature.internal.c.a.s.internal.imagecodecs.ImageCodecs;
import com.belvovio.signature.internal.c.a.s.internal.codecs.ImageConverter;
import com.belvovio.signature.internal.c.a.s.internal.rescaling.HighQualityRescaler;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.FilteredImageSource;
import java.awt.image.IndexColorModel;
import java.awt.image.RGBImageFilter;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public final class Bitmap2 extends RasterImage2
{
    /**
     * Fallback color for getSupportedFrameDimensions when the bitmap has no pixels; whether
     * makeTransparent then runs depends on this color's alpha.
     */
    private static final ColorValue defaultColor = ColorValue.getEmpty().copy();

    /**
     * Integer pixel-format code; stays 0 unless a sized constructor, readPixelFormat or
     * makeTransparent assigns it, and pixelFormatCode returns it for a few formats instead of the
     * code it derives.
     */
    protected int pixelFormat = 0;

    /**
     * One locker per bitmap, built with this instance; lockRegion, lockRegionEx and unlockRegion
     * go through it, and getPixel and setPixel check it first.
     */
    private final BitmapLocker bitmapLocker = new BitmapLocker(this);

    // ctors ----------------------------------------------------------------

    public Bitmap2(RasterImage2 orignialImg)
    {
        // Passes the source's own size, so resizeImage sees equal dimensions and copies by plain
        // drawing instead of rescaling.
        this(orignialImg, orignialImg.getSize());
    }

    public Bitmap2(Stream2 stream)
    {
        // The stream is null-checked and rewound to position 0 before the package-private stream
        // constructor reads it, so an already-read stream is decoded from its start.
        this(rewindStream(stream), false, null);
    }

    public Bitmap2(String filename)
    {
        // isRasterFile only rejects null; the name is not checked further before the
        // package-private file constructor opens it.
        this(isRasterFile(filename), false, null);
    }

    public Bitmap2(RasterImage2 original, Size2 newSize)
    {
        this(original, newSize.getWidth(), newSize.getHeight());
    }

    public Bitmap2(int width, int height)
    {
        // New blank bitmaps default to pixel-format code 2498570, the same code used for raw
        // loads, resizes and makeTransparent results.
        this(width, height, 2498570);
    }

    public Bitmap2(Stream2 stream, boolean android)
    {
        // The android flag is forwarded into the fastConstructor parameter of the package-private
        // stream constructor.
        this(rewindStream(stream), android, null);
    }

    public Bitmap2(String filename, boolean android)
    {
        this(isRasterFile(filename), android, null);
    }

    public Bitmap2(RasterImage2 original, int newWidth, int newHeight)
    {
        // Always builds a fresh image of the requested size, tagged as an in-memory BMP; the
        // original's frames are read, not changed, and only its current frame is used.
        super(resizeImage(original, newWidth, newHeight), ImageFormat2.getMemoryBmp());
    }

    public Bitmap2(int width, int height, int pixelFormat)
    {
        this(width, height, pixelFormat, false);
    }

    Bitmap2(ImageFrame frame)
    {
        // Implicit no-argument superclass construction, then the given frame becomes the first
        // frame; the transform paths use this to wrap a single copied frame.
        super.appendFrame(frame, false);
    }

    public Bitmap2(Image img, ImageFormat2 imgFormat)
    {
        super(img, imgFormat);
    }

    Bitmap2(int width, int height, boolean fastConstructor)
    {
        this(width, height, 2498570, fastConstructor);
    }

    private Bitmap2(int width, int height, int pixelFormat, boolean fastConstructor, ImageFormat2 imgFormat)
    {
        // createBufferedImage validates width times height before the superclass sees the image,
        // so an oversized request fails before any frame exists.
        super(
                createBufferedImage(width, height, pixelFormat, fastConstructor),
                imgFormat);
        this.pixelFormat = pixelFormat;
    }

    private Bitmap2(int width, int height, int pixelFormat, boolean fastConstructor)
    {
        this(width, height, pixelFormat, fastConstructor, ImageFormat2.getMemoryBmp());
    }

    // package-private ctors ------------------------------------------------

    Bitmap2(Stream2 stream, boolean fastConstructor, ImageFormat2 imgFormat)
    {
        this.loadFromStream(new MemoryCacheImageInputStream(ImageConverter.toInputStream(stream)), imgFormat);
    }

    Bitmap2(String filename, boolean fastConstructor, ImageFormat2 imgFormat)
    {
        FileStream2 stream = null;
        try
        {
            // open mode 3, read access 1
            stream = new FileStream2(filename, 3, 1);
        }
        catch (FileNotFoundException e)
        {
            // A missing file surfaces as an argument error that names the file, not as a
            // file-not-found error.
            throw new ArgumentException("Parameter value is not valid <" + filename + ">");
        }

        try
        {
            this.loadFromStream(new MemoryCacheImageInputStream(ImageConverter.toInputStream(stream)), imgFormat);
        }
        finally
        {
            // Closed in finally so the file handle is released whether decoding succeeds or
            // throws.
            if (null != stream) stream.close();
        }
    }

    // helpers --------------------------------------------------------------

    private static String isRasterFile(String filename)
    {
        if (null == filename) throw new ArgumentNullException("Value of 'filename' cannot be null");
        return filename;
    }

    private static Stream2 rewindStream(Stream2 stream)
    {
        if (null == stream) throw new ArgumentException("Value of null is not valid for 'stream'");
        stream.setPosition(0L);
        return stream;
    }

    private static BufferedImage createBufferedImage(int width, int height, int pixelFormat, boolean isFastConstructor)
    {
        // The product is widened to long so it cannot wrap: 50000 by 50000 gives 2500000000, which
        // is not below Integer.MAX_VALUE, so it is rejected.
        if (((long)width) * height >= Integer.MAX_VALUE)
        {
            throw new ArgumentException("Parameter is not valid.");
        }
        return BufferedImageFactory.createTypedImage(width, height, pixelFormat, isFastConstructor);
    }

    private void loadFromStream(MemoryCacheImageInputStream mis, ImageFormat2 format)
    {
        ImageCodecs codec = null;

        // Without an explicit format the codec is sniffed from the stream content; with one, the
        // codec is looked up by format alone.
        if (format == null)
            codec = ImageCodecs.forStream(mis);
        else
            codec = ImageCodecs.forFormat(format);

        // Only when nothing was specified and nothing was recognised does the raw raster decoder
        // get a try; if it also fails the format is reported as unsupported.
        if (codec == null && format == null)
        {
            if (this.loadRawImage(mis))
            {
                return;
            }
            else
            {
                throw new ArgumentException("Error loading file: Unsupported file format", "input");
            }
        }

        // An explicit format with no registered codec is reported here instead of falling back to
        // the raw decoder.
        if (codec == null)
            throw new ArgumentNullException("ImageCodec was not found for format: " + format.toString());

        boolean success = false;
        try
        {
            codec.setInput4(mis);

            ImageFrame frame = null;

            // Icon content detected from the stream keeps only the last frame read; an explicitly
            // requested icon format takes the multi-frame branch below.
            if (codec.getFormat().equals(ImageFormat2.getIcon()) && format == null)
            {
                // for icon files only the last frame read is used
                ImageFrame iconFrame = frame = codec.readImage();
                while (null != frame)
                {
                    iconFrame = frame;
                    frame = codec.readNextImage();
                }
                readPixelFormat(iconFrame);
                super.appendFrame(iconFrame, false);
            }
            else
            {

                // The first frame sets the pixel format and is appended with false; every later
                // frame is appended with true.
                ImageFrame firstFrame = frame = codec.readImage();

                readPixelFormat(firstFrame);

                super.appendFrame(firstFrame, false);

                frame = codec.readNextImage();
                while (null != frame)
                {
                    super.appendFrame(frame, true);
                    frame = codec.readNextImage();
                }
            }

            // These flag bits are set only after all frames were read without an exception.
            flags |= 0x12000;
            success = true;
        }
        catch (IOException ex)
        {
            throw ex;
        }
        finally
        {
            if (null != codec) codec.dispose();
            // The codec is always released; on any failure the half-built bitmap is disposed too,
            // so frames already appended are not left behind.
            if (!(success)) this.dispose();
        }
    }

    private boolean loadRawImage(MemoryCacheImageInputStream mis)
    {
        try
        {
            // Reads the whole image input stream through a plain Java stream into the raw raster
            // decoder; any exception from here on makes the method return false.
            RawRasterImage rasterImg = new RawRasterImage(Stream2.fromJava(ImageConverter.fromImageInputStream(mis)));

            int width = rasterImg.getWidth37(), height = rasterImg.getHeight34();
            // The target frame is allocated first with pixel-format code 2498570 at the default
            // screen resolution, then the decoded raster is drawn into it.
            BufferedImage result = BufferedImageFactory.createBufferedImage(width, height, 2498570);
            this.appendFrame(new ImageFrame(
                            result, null, ImageFormat2.getMemoryBmp(),
                            GraphicsUtils.getResolutionX(), GraphicsUtils.getResolutionY(),
                            FrameDimension.getPage()),
                    false);

            // Draws through a graphics context on this bitmap, so the frame appended just above
            // must already be current.
            GraphicsContext.fromImage(this).drawImage(rasterImg, 0, 0, width, height);
            return true;
        }
        catch (Exception ex)
        {
            // Every failure, including an unreadable header, becomes false so loadFromStream can
            // raise its unsupported-format error.
            return false;
        }
    }

    private void readPixelFormat(ImageFrame frame)
    {
        // Frames without a pixelFormat property leave the field unchanged, so a constructor-set
        // value or 0 survives.
        if (frame == null || frame.getProperty("pixelFormat") == null) return;
        pixelFormat = (Integer)frame.getProperty("pixelFormat");
    }

    private boolean isPointInside(int x, int y)
    {
        return isInBounds(x, y, getWidth37(), getHeight34());
    }

    private boolean isInBounds(int x, int y, int width, int height)
    {
        // Half-open ranges: for a 10 by 5 bitmap, x 9 and y 4 are inside, x 10 or y 5 are not.
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    @Override
    protected void writeImage(ImageOutputStream ios, Stream2 stream, ImageCodecs codec, MemoryBlockArray metadataHandle)
    {
        ImageFrame frame = this.getCurrentFrame();
        // Flushes the current frame's image before its metadata is written and it is encoded.
        frame.getImage().flush();

        // GIF, TIFF, JPEG and PNG codecs get the Stream2; every other codec receives the
        // ImageOutputStream through setInput4.
        writeMetadata(metadataHandle, frame);

        //GIF, TIFF, JPEG and PNG codecs write to the stream, the others to the image output stream
        if (!(codec.getFormat().equals(ImageFormat2.getGif()) ||
                codec.getFormat().equals(ImageFormat2.getTiff()) ||
                codec.getFormat().equals(ImageFormat2.getJpeg()) ||
                codec.getFormat().equals(ImageFormat2.getPng())))
        {
            codec.setInput4(ios);
        }
        else
            codec.setStream(stream);

        //Encode now
        if (codec.getFormat().equals(ImageFormat2.getTiff()))
        {
            // For multi-frame TIFF output only the current frame is appended after beginSequence;
            // a single-frame TIFF writes just that frame.
            if (this.multiFrame)
            {
                //start a sequence before appending the frame
                codec.beginSequence();
                codec.appendFrame(frame);
            }
            else
            {
                codec.writeImage(frame);
            }
        }
        else if (codec.getFormat().equals(ImageFormat2.getGif()))
        {
            if (this.multiFrame)
            {
                //start a sequence before appending the frame
                codec.beginSequence();
                codec.appendFrame(frame);
            }
            else
            {
                // Single-frame GIF and every non-TIFF, non-GIF format hand the whole frame
                // collection to the codec.
                codec.writeFrames(getFrames());
            }
        }
        else
            codec.writeFrames(getFrames());
    }

    private static Image resizeImage(RasterImage2 original, int areaWidth, int areaHeight)
    {
        // The size check runs before the null check, so an oversized request fails even when
        // original is null.
        if (((long)areaWidth) * areaHeight >= Integer.MAX_VALUE)
        {
            throw new ArgumentException("Parameter is not valid.");
        }

        if (original == null)
            throw new ArgumentNullException("original");
        // Any difference in width or height selects the rescaler; only an exact size match copies
        // by drawing.
        boolean IsResize = original.getWidth37() != areaWidth || original.getHeight34() != areaHeight;
        if (IsResize)
        {
            BufferedImage resizedImg = BufferedImageFactory.createBufferedImage(areaWidth, areaHeight, 2498570);

            HighQualityRescaler highQualityRescaler = new HighQualityRescaler();
            // Rescales from the original's current frame, which must hold a BufferedImage for this
            // cast to succeed.
            highQualityRescaler.rescale((BufferedImage)original.getCurrentFrame().getImage(), resizedImg);
            return resizedImg;
        }
        else
        {
            // Even at the same size a new image is created and drawn into, so the result never
            // shares pixels with the original.
            BufferedImage resizedImg = BufferedImageFactory.createBufferedImage(areaWidth, areaHeight, 2498570);

            Graphics2D g = resizedImg.createGraphics();
            g.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
            g.dispose();

            return resizedImg;
        }
    }

    protected ColorValue getPixelRaw(int x, int y)
    {
        // Goes through BufferedImage.getRGB, so the color model converts the stored pixel to a
        // packed ARGB int.
        return ColorValue.fromArgb(getBufferedImage().getRGB(x, y));
    }

    public ColorValue getPixel(int x, int y)
    {
        int color;
        // Checks run in this order: bounds, then rejection of format 1052676, then the lock, so an
        // out-of-range point is reported even while the bitmap is locked.
        if (!isPointInside(x, y))
        {
            throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y + ") must be non-negative and less than width/height(" + getWidth37() + "," + getHeight34() + ")");
        }

        if (getPixelFormat() == 1052676)
        {
            throw new ArgumentException("Parameter is not valid");
        }
        if (isLocked())
        {
            throw new InvalidOperationException("Bitmap region is already locked");
        }

        switch (getPixelFormat())
        {
            case 397319:
                // Masking with 0xFFFF stops sign extension: a stored short of -1 reaches the
                // converter as 65535, not as -1.
                short[] nvalue = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
                color = PixelFormats.argb1555ToArgb32(nvalue[0] & 0xFFFF);
                return ColorValue.fromArgb(color);
            case 135173:
                short[] nval = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
                color = PixelFormats.rgb555ToArgb32(nval[0] & 0xFFFF);
                return ColorValue.fromArgb(color);
            case 135174:
                short[] nvalue2 = (short[])getBufferedImage().getRaster().getDataElements(x, y, null);
                color = PixelFormats.rgb565ToArgb32(nvalue2[0] & 0xFFFF);
                return ColorValue.fromArgb(color);
            case 925707:
                // Reads the pixel through a one-pixel read-only lock in the same format, so the
                // bytes come back in the locker's layout: blue, green, red, alpha.
                byte[] data = (byte[])lockPixels(x, y, getPixelFormat()).getPixelData().getBuffer().getArray();

                int alpha = (int)data[3] & 0xFF;
                // Undoes premultiplication: for alpha 128 and stored blue 64, 255/128 is about
                // 1.992, so blue becomes 127 after truncation.
                float unpreMulti = 255f / alpha;

                int pixel32 = alpha << 24
                        | ((int)(unpreMulti * ((int)data[2] & 0xFF))) << 16
                        | ((int)(unpreMulti * ((int)data[1] & 0xFF))) << 8
                        | (int)(unpreMulti * ((int)data[0] & 0xFF));
                return ColorValue.fromArgb(pixel32);
            case 139273:
                // Format codes 139273 and 197634 force the alpha byte to 0xFF, so these reads are
                // always reported opaque.
                return ColorValue.fromArgb((int)(0xFF000000L | getPixelRaw(x, y).getRgb()));
            case 198659:
                return getPixelRaw(x, y);
            case 197634:
                return ColorValue.fromArgb((int)(0xFF000000L | getPixelRaw(x, y).getRgb()));
            default:
                return getPixelRaw(x, y);
        }
    }

    public void setPixel(int x, int y, ColorValue color)
    {
        // Indexed formats are rejected first, before bounds or lock checks, because a palette
        // image cannot store an arbitrary color.
        if (RasterImage2.isIndexed(getPixelFormat()))
            throw new InvalidOperationException("SetPixel is not supported for images with indexed pixel formats.");
        if (!isPointInside(x, y))
        {
            throw new ArgumentOutOfRangeException("x/y must be non-negative and less than width/height");
        }

        if (isLocked())
        {
            throw new InvalidOperationException("Bitmap region is already locked");
        }
        int pixelFormat = getPixelFormat();
        BufferedImage bmp = getBufferedImage();
        int argb = color.toArgb();

        // A TYPE_INT_RGB raster takes the packed int as-is, skipping per-format conversion.
        if (bmp.getType() == BufferedImage.TYPE_INT_RGB)
        {
            bmp.getRaster().setDataElements(x, y, new int[] { argb });

        }
        else
        {
            switch (pixelFormat)
            {
                case 397319:

                    // Packs the 32-bit color into 16 bits for the three short-based formats, the
                    // same ones getPixel unpacks.
                    bmp.getRaster().setDataElements(x, y, new short[] { (short)PixelFormats.argb32ToArgb1555(argb) });
                    break;
                case 135173:
                    bmp.getRaster().setDataElements(x, y, new short[] { (short)PixelFormats.argb32ToRgb555(argb) });
                    break;
                case 135174:
                    bmp.getRaster().setDataElements(x, y, new short[] { (short)PixelFormats.argb32ToRgb565(argb) });
                    break;
                default:
                    // Other formats go through setRGB, letting the image's color model convert or
                    // quantize the color.
                    bmp.setRGB(x, y, argb);
            }
        }

    }

    @Override
    public Object deepClone()
    {
        // Cropping to the full bounds makes transform take its copy path, so every frame is
        // duplicated in the current pixel format.
        return cropTo(new Rectangle2(0, 0, getWidth37(), getHeight34()));
    }

    public Bitmap2 cropTo(Rectangle2 newBounds)
    {
        return cropWithFormat(newBounds, getPixelFormat());
    }

    public Bitmap2 cropWithFormat(Rectangle2 bounds, int format)
    {
        // Integer bounds are widened to float; transform later truncates them back.
        return transform(new RectangleF2(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()), format);
    }

    public Bitmap2 transform(RectangleF2 bounds, int pixelFormat) // making a copy
    {
        // Only bounds covering the whole image from the origin copy every frame; any other
        // rectangle yields a single-frame bitmap cut from the current frame.
        boolean isPhysicalCopy = 0f == bounds.getX() && 0f == bounds.getY() && bounds.getWidth() == getWidth37() && bounds.getHeight() == getHeight34();

        if (isPhysicalCopy)
            return transformCopy(bounds, pixelFormat);
        else
            return transformWrapped(bounds, pixelFormat);
    }

    private Bitmap2 transformCopy(RectangleF2 bounds, int pixelFormat)
    {
        Bitmap2 result = null;

        // Frames are copied in order; the first builds the result and the rest are appended with
        // true, as when loading.
        for (ImageFrame srcframe : getFrames())
        {
            ImageFrame newframe;

            Image srcimg = srcframe.getImage();
            // A lazy image is not cropped; its frame is deep-copied and given the image that
            // scaled returns for the target format.
            if (srcimg instanceof LazyBufferedImage)
            {
                LazyBufferedImage img = (LazyBufferedImage)srcimg;
                newframe = srcframe.deepCopy(false);
                newframe.setImage(img.scaled(pixelFormat));
            }
            else
                newframe = transformLayer(bounds, pixelFormat, srcframe);

            // result stays null when there are no frames, and null is then returned.
            if (null == result)
                result = new Bitmap2(newframe); //first time
            else
                result.appendFrame(newframe, true);
        }

        // The active frame index is carried over only when the pixel format is unchanged.
        boolean isPhysicalCopy = getPixelFormat() == pixelFormat;
        if (null != result && isPhysicalCopy)
            result.getFrames().setActiveIndex(this.getFrames().getActiveIndex());

        return result;
    }

    private Bitmap2 transformWrapped(RectangleF2 bounds, int pixelFormat)
    {
        // Works on the current frame alone, so other frames are dropped from the result.
        ImageFrame newframe = transformLayer(bounds, pixelFormat, getCurrentFrame());

        return new Bitmap2(newframe);
    }

    private ImageFrame transformLayer(RectangleF2 bounds, int pixelFormat, ImageFrame srcframe)
    {
        // Same format crops the frame directly; otherwise a temporary one-frame bitmap is
        // converted by PixelFormatConverter over the truncated rectangle.
        boolean isPhysicalCopy = getPixelFormat() == pixelFormat;
        if (isPhysicalCopy)
            return cropLayer(bounds, srcframe);
        else
        {
            Bitmap2 frame = new Bitmap2(srcframe);
            return PixelFormatConverter.copyImageRegion(frame, pixelFormat, Rectangle2.fromRectFTruncated(bounds)).getCurrentFrame();
        }
    }

    private ImageFrame cropLayer(RectangleF2 bounds, ImageFrame srcframe)
    {
        // Float bounds are truncated by the int casts: x 10.7 and width 20.9 become 10 and 20.
        BufferedImage src_img = (BufferedImage)srcframe.getImage();
        BufferedImage cropped = ImageConverter.cropImage(src_img, (int)bounds.getX(), (int)bounds.getY(), (int)bounds.getWidth(), (int)bounds.getHeight());
        ImageFrame cropped_frame = srcframe.deepCopy(false);
        cropped_frame.setImage(cropped);
        return cropped_frame;
    }

    public synchronized BitmapData lockRegion(Rectangle2 region, int mode, int format)
    {
        return this.lockRegionEx(region, mode, format, false);
    }

    public synchronized BitmapData lockRegionEx(Rectangle2 region, int mode, int format, boolean skipLoadImageBounds)
    {
        // Both lock methods are synchronized on this bitmap, so lock and unlock calls from
        // different threads run one at a time.
        return bitmapLocker.lock(region, mode, format, skipLoadImageBounds);
    }

    private BitmapData lockPixels(int x, int y, int desiredFormat)
    {
        // lock mode 1: read only
        final BitmapData result = lockRegion(new Rectangle2(x, y, 1, 1), 1, desiredFormat);
        // The lock is released at once; the returned data is read afterwards, so reading one pixel
        // never leaves the bitmap locked.
        unlockRegion(result);
        return result;
    }

    private boolean isLocked()
    {
        // Both getPixel and setPixel refuse to run while this reports a lock.
        return bitmapLocker.isLocked();
    }

    public synchronized void unlockRegion(BitmapData bmpData)
    {
        bitmapLocker.unlock(bmpData);
    }

    public void getSupportedFrameDimensions()
    {
        //The bottom-left pixel gives the color to make transparent
        ColorValue topLeftColor = defaultColor;
        // Uses the bottom-left pixel at (0, height-1); an empty bitmap keeps the default color
        // instead.
        if (getWidth37() > 0 && getHeight34() > 0)
        {
            topLeftColor = getPixel(0, getHeight34() - 1);
        }

        // Any alpha below 255 leaves the bitmap unchanged; only an opaque key color is made
        // transparent.
        if ((topLeftColor.getAlpha() & 0xff) < 0xff)
        {
            return;
        }

        makeTransparent(topLeftColor);
    }

    public void makeTransparent(ColorValue transparentColor)
    {
        // Icon bitmaps are rejected by comparing format handles.
        if (ImageFormat2.getIcon().getHandle().equals(getFormat().getHandle()))
            throw new InvalidOperationException("The image format of the Bitmap is an icon format");

        final Color cflClr = transparentColor.toJavaColor();

        RGBImageFilter filter = new RGBImageFilter()
        {
            // the color we are looking for... Alpha bits are set to opaque
            public final int keyRgb = cflClr.getRGB() | 0xff000000;

            @Override
            public final int filterRGB(int x, int y, int rgb)
            {
                // Alpha is ignored in the match by forcing it opaque on both sides: with key red,
                // pixel 0x80FF0000 becomes 0xFFFF0000, matches, and returns 0x00FF0000, keeping
                // its RGB but clearing alpha.
                if ((rgb | 0xff000000) == keyRgb)
                {
                    return 0x00ffffff & rgb;
                }
                else
                {
                    return rgb;
                }
            }
        };

        BufferedImage img = toBufferedImage(this);
        int width = img.getWidth();
        int height = img.getHeight();
        BufferedImage resultBitmap;

        // 4-byte ABGR images are processed directly on their raster data
        if (getPixelFormat() == 2498570 && img.getType() == BufferedImage.TYPE_4BYTE_ABGR)
        {
            // This path reads the byte raster directly and clears every channel of a matched
            // pixel, not just its alpha.
            resultBitmap = removeColorKey(img, width, height, cflClr);
        }
        else
        {
            // Every other layout is filtered through the AWT toolkit and redrawn into a
            // TYPE_INT_ARGB image.
            FilteredImageSource filteredImgSrc = new FilteredImageSource(img.getSource(), filter);
            Image resultImg = Toolkit.getDefaultToolkit().createImage(filteredImgSrc);
            resultBitmap = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

            Graphics2D g2D = resultBitmap.createGraphics();
            g2D.drawImage(resultImg, 0, 0, null);
            g2D.dispose();
        }

        // The result is wrapped as a memory-BMP bitmap and its frame appended with false, as for
        // the first frame when loading.
        appendFrame(fromBufferedImage(resultBitmap).getCurrentFrame(), false);
        // Records code 2498570 for the result, whatever the format was before.
        pixelFormat = 2498570;
    }

    private BufferedImage removeColorKey(BufferedImage img, int width, int height, Color cflClr)
    {
        // Takes the backing byte array directly, which holds four bytes per pixel in alpha, blue,
        // green, red order for TYPE_4BYTE_ABGR.
        byte[] pixels = ((DataBufferByte)(img.getRaster().getDataBuffer())).getData();
        int[] res_pixels = new int[width * height];

        // k advances four bytes for each output pixel j, so k is always 4 times j at the top of
        // the loop.
        for (int k = 0, j = 0; j < res_pixels.length; j++)
        {
            int alpha = 0xFF & pixels[k++];
            int blue = 0xFF & pixels[k++];
            int green = 0xFF & pixels[k++];
            int red = 0xFF & pixels[k++];

            // Only RGB is compared; a matching pixel becomes 0x00000000 whatever its original
            // alpha.
            if (blue == cflClr.getBlue() &&
                    green == cflClr.getGreen() &&
                    red == cflClr.getRed())
            {
                alpha = 0;
                blue = 0;
                green = 0;
                red = 0;
            }

            // Repacks as ARGB for setRGB: alpha 255 with red 16, green 32, blue 48 gives
            // 0xFF102030.
            res_pixels[j] = (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
        BufferedImage resultBitmap = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        resultBitmap.setRGB(0, 0, width, height, res_pixels, 0, width);

        return resultBitmap;
    }

    // Helper methods -------------------------------------------------------

    @Override
    protected int pixelFormatCode()
    {
        // Derives the code from the current frame's color model, consulting metadata for PNG and
        // the stored field for some formats.
        BufferedImage vi = (BufferedImage)this.getCurrentFrame().getImage();
        ColorModel cm = vi.getColorModel();
        int pixelSize = cm.getPixelSize();

        if (cm instanceof IndexColorModel)
        {
            // GIF palettes below 8 bits are widened to 8 but do not return here; they continue to
            // the generic mapping below.
            if (getFormat().equals(ImageFormat2.getGif()) && pixelSize < 8)
            {
                // GIF palettes below 8 bits are treated as 8 bits per pixel
                pixelSize = 8;
            }
            //Need to detect black&white png properly
            else if (getFormat().equals(ImageFormat2.getPng()))
            {
                ImageFrame currentFrame = getCurrentFrame();
                // Indexed PNGs are classified by the header bit depth; depths other than 1, 4 or
                // 8, or other metadata types, fall through to the generic mapping.
                if (currentFrame.getMetadata() instanceof MetadataWrapper)
                {
                    MetadataWrapper meta = (MetadataWrapper)currentFrame.getMetadata();
                    int bitDepth = meta.getHeader().getBitDepth();

                    if (bitDepth == 1)
                        return 196865;
                    else if (bitDepth == 4)
                        return 197634;
                    else if (bitDepth == 8)
                        return 198659;
                }
            }
            else if (pixelSize == 8)
            {
                return 198659;
            }
        }

        // This color space is checked before the generic mapping and takes precedence over it.
        if (cm.getColorSpace() instanceof DualProfileColorSpace)
        {
            return 8207;
        }

        // pixelSize is reused here to hold the pixel-format code mapped from the image type and
        // bit size; 0 means no match.
        pixelSize = RasterImage2.toPixelFormat(getBufferedImage().getType(), pixelSize);

        // These checks use the stored field, so a deep, 397319 or 139273 format recorded at load
        // or creation is returned instead of the mapped code.
        if (RasterImage2.getBitsPerPixel(pixelFormat) > 32)
        {
            return this.pixelFormat; //we respect original format for hi-bit depth images
        }
        if (pixelFormat == 397319)
        {
            return this.pixelFormat;
        }
        if (pixelFormat == 139273)
        {
            return this.pixelFormat;
        }
        // no pixel format matched the image type
        if ((pixelSize == 0))
        {
            // With no mapped code, PNG defaults to 2498570; other images are classified by
            // component count, 16-bit components and premultiplication.
            if (getFormat().equals(ImageFormat2.getPng()))
            {
                return 2498570;
            }

            int[] compSize = cm.getComponentSize();
            if (cm.getNumComponents() == 3)
                return compSize[0] == 16 ? 1060876 : 137224;
            if (cm.getNumComponents() == 4)
            {
                if (compSize[0] == 16)
                    return cm.isAlphaPremultiplied() ? 1851406 : 3424269;
                else
                    return cm.isAlphaPremultiplied() ? 925707 : 2498570;
            }
        }
        // Any other unmatched case, including component counts other than 3 or 4, returns 0.
        return pixelSize;
    }

    public BufferedImage getBufferedImage()
    {
        // Assumes the current frame holds a BufferedImage; other image types fail the cast.
        return (BufferedImage)getCurrentFrame().getImage();
    }

    public static BufferedImage toBufferedImage(Bitmap2 bmp)
    {
        // Null-tolerant: a null bitmap gives null instead of an exception.
        return bmp == null ? null : bmp.getBufferedImage();
    }

    public static Bitmap2 fromBufferedImage(BufferedImage bufImg)
    {
        return fromBufferedImageWithFormat(bufImg, ImageFormat2.getMemoryBmp());
    }

    public static Bitmap2 fromBufferedImageWithFormat(BufferedImage bufImg, ImageFormat2 imageFormat)
    {
        // Null-tolerant: a null image gives null; otherwise the image becomes the new bitmap's
        // frame in the given format.
        return bufImg == null ? null : new Bitmap2(bufImg, imageFormat);
    }
}
