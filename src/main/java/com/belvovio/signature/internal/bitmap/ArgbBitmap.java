/*
 * Stores an image as a row-major int array of packed ARGB pixels, with pixel (x, y) at index y *
 * width + x, and reads or writes single pixels as ArgbColor wrappers, as DrawingColor values or as
 * raw ints. The plain accessors index the array directly. The try and Or variants check bounds
 * first and then fall back to a fixed or caller-given color, or skip the write. The static
 * toGrayscale converts the whole image to one byte per pixel, blended toward white by alpha.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.IntPoint;

public class ArgbBitmap
{
    /**
     * Public and read directly by toGrayscale, so its length must stay width * height for the
     * index arithmetic to hold.
     */
    public int[] data;
    public int width;
    public int height;

    /**
     * There is no bounds check, so an x past width lands on the next row, and only an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    public final ArgbColor getArgb(int x, int y)
    {
        return new ArgbColor(data[y * width + x]);
    }

    public final void setArgb(int x, int y, ArgbColor value)
    {
        data[y * width + x] = value.argb;
    }

    public final void setArgbRaw(int x, int y, int value)
    {
        data[y * width + x] = value;
    }


    public ArgbBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Java zero-fills the new array, so every pixel starts as 0, with all channels including
        // alpha at zero.
        data = new int[this.width * this.height];
    }

    public ArgbBitmap(int width, int height, ArgbColor value)
    {
        this.width = width;
        this.height = height;
        data = new int[this.width * this.height];
        for (int i = 0; i < data.length; i++) data[i] = value.argb;
    }

    public ArgbBitmap(ArgbBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        // Cloning gives the copy its own pixel array, so later writes to either bitmap do not
        // affect the other.
        data = (int[])b.data.clone();
    }

    public DrawingColor getColor(int x, int y)
    {
        return DrawingColor.fromArgbInt(data[y * width + x]);
    }

    public void setColor(int x, int y, DrawingColor value)
    {
        data[y * width + x] = value.getArgbInt();
    }


    public DrawingColor getColorAt(IntPoint coord)
    {
        int y = coord.getY();
        int x = coord.getX();
        return DrawingColor.fromArgbInt(data[y * this.width + x]);
    }

    public void setColorAt(IntPoint coord, DrawingColor value)
    {
        int y = coord.getY();
        int x = coord.getX();
        data[y * this.width + x] = value.getArgbInt();
    }

    /**
     * Out-of-range reads return DrawingColor.defaultColor() instead of throwing, while the
     * ArgbColor counterpart tryGetArgb falls back to white.
     */
    public DrawingColor tryGetColor(int x, int y)
    {
        if(!(0 <= x && x < width && 0 <= y && y < height))
        {
            return DrawingColor.defaultColor();
        }
        else
            return DrawingColor.fromArgbInt(data[y *width + x]);
    }

    public DrawingColor getColorOr(int x, int y, DrawingColor defaultValue)
    {
        if(!(0 <= x && x < width && 0 <= y && y < height))
        {
            return defaultValue;
        }
        else
            return DrawingColor.fromArgbInt(data[y *width + x]);
    }

    /**
     * Writes outside the bitmap are ignored without error.
     */
    public void trySetColor(int x, int y, DrawingColor value)
    {
        if(0 <= x && x < width && 0 <= y && y < height)
        {
            data[y *width + x] = value.getArgbInt();
        }
    }

    public DrawingColor tryGetColorAt(IntPoint coord)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(!(0 <= x && x < width && 0 <= y && y < height))
            return DrawingColor.defaultColor();
        else
            return DrawingColor.fromArgbInt(data[y * this.width + x]);
    }

    public DrawingColor getColorAtOr(IntPoint coord, DrawingColor defaultValue)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(!(0 <= x && x < this.width && 0 <= y && y < this.height))
            return defaultValue;
        else
            return DrawingColor.fromArgbInt(data[y * this.width + x]);
    }

    public void trySetColorAt(IntPoint coord, DrawingColor value)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(0 <= x && x < this.width && 0 <= y && y < this.height)
            data[y * this.width + x] = value.getArgbInt();
    }

    public ArgbColor tryGetArgb(int x, int y)
    {
        if(!(0 <= x && x < width && 0 <= y && y < height))
        {
            return ArgbColor.white();
        }
        else
            return new ArgbColor(data[y *width + x]);
    }

    public ArgbColor getArgbOr(int x, int y, ArgbColor defaultValue)
    {
        if(!(0 <= x && x < width && 0 <= y && y < height))
        {
            return defaultValue;
        }
        else
            return new ArgbColor(data[y *width + x]);
    }

    public void trySetArgb(int x, int y, ArgbColor value)
    {
        if(0 <= x && x < width && 0 <= y && y < height)
        {
            data[y *width + x] = value.argb;
        }
    }

    public ArgbColor tryGetArgbAt(IntPoint coord)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(!(0 <= x && x < this.width && 0 <= y && y < this.height))
            return ArgbColor.white();
        else
            return new ArgbColor(data[y * this.width + x]);
    }

    public ArgbColor getArgbAtOr(IntPoint coord, ArgbColor defaultValue)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(!(0 <= x && x < this.width && 0 <= y && y < this.height))
            return defaultValue;
        else
            return new ArgbColor(data[y * this.width + x]);
    }

    public void trySetArgbAt(IntPoint coord, ArgbColor value)
    {
        int y = coord.getY();
        int x = coord.getX();
        if(0 <= x && x < this.width && 0 <= y && y < this.height)
            data[y * this.width + x] = value.argb;
    }



    /**
     * Returns a new ByteBitmap2 of the same size and reads the source data array in place.
     */
    public static ByteBitmap2 toGrayscale(ArgbBitmap image)
    {
        ByteBitmap2 resImage = new ByteBitmap2(image.width, image.height);
        byte[] img = resImage.data;
        int[] iimage = image.data;
        int mono;
        int enChannel;
        for (int y = 0; y < resImage.height; y++)
        {
            for (int x = 0; x < resImage.width; x++)
            {
                mono = iimage[y * resImage.width + x];
                // Averages red, green and blue with integer division, so (30, 60, 90) gives 60.
                enChannel = (mono >> 16) & 0xff;
                enChannel += (mono >> 8) & 0xff;
                enChannel += mono & 0xff;
                enChannel /= 3;
                // Blends the average toward 255 by alpha: an opaque pixel keeps 60, alpha 0 gives
                // 255, and alpha 128 gives 255 - (195 * 128) / 255 = 255 - 97 = 158.
                enChannel = 255 - (255 - enChannel) * ((mono >> 24) & 0xff) / 255;
                // The cast keeps the low 8 bits, so values above 127 are stored as negative bytes,
                // and readers must mask with 0xff, as the FloatBitmap constructor does.
                img[y * resImage.width + x] = (byte)enChannel;
            }
        }
        return resImage;
    }
}
