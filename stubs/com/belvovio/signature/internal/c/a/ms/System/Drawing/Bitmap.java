// Stand-in for the embedded .NET-style runtime's System.Drawing.Bitmap, wrapping a java.awt.image.BufferedImage.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Imaging.ImageFormat;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;

import java.awt.image.BufferedImage;

/** A raster image whose pixels are held in a {@link BufferedImage}. */
public class Bitmap extends Image {

    Bitmap(BufferedImage image, int pixelFormat, ImageFormat rawFormat) {
        super(image, pixelFormat, rawFormat);
    }

    /** A new 32 bpp ARGB bitmap, fully transparent. */
    public Bitmap(int width, int height) {
        this(width, height, FORMAT_32BPP_ARGB);
    }

    /** A new bitmap of the given pixel format code (e.g. 2498570 for 32 bpp ARGB). */
    public Bitmap(int width, int height, int pixelFormat) {
        super(create(width, height, pixelFormat), pixelFormat, ImageFormat.getMemoryBmp());
    }

    /** A 32 bpp ARGB copy of {@code original}, with its resolution. */
    public Bitmap(Image original) {
        this(original.getWidth(), original.getHeight());
        java.awt.Graphics2D g = this.image.createGraphics();
        try {
            g.drawImage(original.pixels(), 0, 0, null);
        } finally {
            g.dispose();
        }
        this.horizontalResolution = original.horizontalResolution;
        this.verticalResolution = original.verticalResolution;
    }

    /** Reads a bitmap from the current position of {@code stream}. */
    public Bitmap(Stream stream) {
        this(load(stream));
    }

    private Bitmap(Bitmap loaded) {
        super(loaded.image, loaded.pixelFormat, loaded.rawFormat);
        this.horizontalResolution = loaded.horizontalResolution;
        this.verticalResolution = loaded.verticalResolution;
    }

    static Bitmap load(Stream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("Value cannot be null. Parameter name: stream");
        }
        // a seekable stream is read from its start: the callers hand in streams that an earlier
        // load has read to the end
        if (stream.canSeek()) {
            stream.setPosition(0);
        }
        return read(stream.toInputStream());
    }

    private static BufferedImage create(int width, int height, int pixelFormat) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Parameter is not valid.");
        }
        int type;
        switch (pixelFormat) {
            case FORMAT_32BPP_PARGB:
            case FORMAT_64BPP_PARGB:
                type = BufferedImage.TYPE_INT_ARGB_PRE;
                break;
            case FORMAT_24BPP_RGB:
            case FORMAT_32BPP_RGB:
            case FORMAT_48BPP_RGB:
                type = BufferedImage.TYPE_INT_RGB;
                break;
            case FORMAT_16BPP_RGB565:
                type = BufferedImage.TYPE_USHORT_565_RGB;
                break;
            case FORMAT_16BPP_RGB555:
                type = BufferedImage.TYPE_USHORT_555_RGB;
                break;
            case FORMAT_16BPP_GRAYSCALE:
                type = BufferedImage.TYPE_USHORT_GRAY;
                break;
            case FORMAT_1BPP_INDEXED:
                type = BufferedImage.TYPE_BYTE_BINARY;
                break;
            case FORMAT_4BPP_INDEXED:
            case FORMAT_8BPP_INDEXED:
                type = BufferedImage.TYPE_BYTE_INDEXED;
                break;
            case FORMAT_32BPP_ARGB:
            case FORMAT_64BPP_ARGB:
            case FORMAT_16BPP_ARGB1555:
                type = BufferedImage.TYPE_INT_ARGB;
                break;
            default:
                throw new IllegalArgumentException("Parameter is not valid.");
        }
        return new BufferedImage(width, height, type);
    }

    /** Wraps a {@code java.awt} image (its pixels are shared); null gives null. */
    public static Bitmap fromJava(BufferedImage image) {
        if (image == null) {
            return null;
        }
        return new Bitmap(image, pixelFormatOf(image), ImageFormat.getMemoryBmp());
    }

    /** The colour of one pixel. */
    public Color getPixel(int x, int y) {
        BufferedImage bi = pixels();
        if (x < 0 || y < 0 || x >= bi.getWidth() || y >= bi.getHeight()) {
            throw new IllegalArgumentException("Parameter must be positive and < Width/Height.");
        }
        int argb = bi.getRGB(x, y);
        return Color.fromArgb(argb >>> 24, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
    }

    /** Sets the colour of one pixel. */
    public void setPixel(int x, int y, Color color) {
        BufferedImage bi = pixels();
        if (x < 0 || y < 0 || x >= bi.getWidth() || y >= bi.getHeight()) {
            throw new IllegalArgumentException("Parameter must be positive and < Width/Height.");
        }
        bi.setRGB(x, y, color.toArgb());
    }
}
