package com.belvovio.signature.internal.imaging.cache;

import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.bundled.library.imaging.internal.memory.IntArrayAllocator;

import java.awt.Color;

public class PixelBufferHelper
{
    /**
     * Counted in pixels (ints), not bytes.
     */
    private static int maxMemory;

    /**
     * The maximum number of pixels that can be allocated for a single block of data; zero or less means no limit.
     * Once the limit is reached, an {@link OutOfMemoryException} is thrown.
     */
    public static int getMaxMemory() 
    {
        return maxMemory;
    }

    /**
     * The maximum number of pixels that can be allocated for a single block of data; zero or less means no limit.
     * Once the limit is reached, an {@link OutOfMemoryException} is thrown.
     */
    public static void setMaxMemory(int value) 
    {
        maxMemory = value;
    }

    /**
     * Allocates data buffer for image of specified size. In case of an allocation failure the height and then
     * the width of the requested area are reduced until the allocation succeeds.
     * 
     * @param rct The rectangle to allocate.
     * @return The allocated buffer.
     * @throws OutOfMemoryException The specified bounds exceed the maximum memory limit.
     */
    public static Tile allocate(GradientFormatEffectiveData rct) 
    {
        int[] data = null;
        // The divisor doubles after every failed attempt. For example, a height of 100 becomes 50,
        // then 12 (50/4), then 1 (12/8). The factor is then reset, so the width is halved by 2,
        // then 4, and so on.
        int factor = 2;
        GradientFormatEffectiveData tmpRct = rct.deepClone();
        while (data == null) 
        {
            try 
            {
                int absSize = tmpRct.getWidth() * tmpRct.getHeight();
                if (getMaxMemory() > 0 && absSize > getMaxMemory()) 
                {
                    throw new OutOfMemoryException();
                }
                data = IntArrayAllocator.allocate(absSize);
            }
            catch (OutOfMemoryError e) 
            {
                // we've got allocation error
                if (tmpRct.getHeight() > 1) 
                {
                    tmpRct.setHeight(tmpRct.getHeight() / factor);
                    if (tmpRct.getHeight() <= 1) 
                    {
                        tmpRct.setHeight(1);
                        // Set to 1 so that the shift below makes it 2, restarting halving for the
                        // width.
                        factor = 1;
                    }
                }
                else if (tmpRct.getWidth() > 1) 
                {
                    tmpRct.setWidth(tmpRct.getWidth() / factor);
                    if (tmpRct.getWidth() < 1) {
                        tmpRct.setWidth(1);
                    }
                }
                else 
                {
                    // A 1x1 area that still cannot be allocated rethrows the original error.
                    throw e;
                }
                factor <<= 1;
            }
        }
        // The tile bounds can be smaller than rct. Callers must use the tile's own bounds, not the
        // requested ones.
        return new Tile(tmpRct.deepClone(), data);
    }

    public static Color copyColor(Color previousColor) 
    {
        // Passing true keeps the alpha channel from getRGB.
        return new Color(previousColor.getRGB(), true);
    }

   
    /**
     * Creates a ARGB color from the specified values.
     */
    public static Color argbColor(int alpha, int red, int green, int blue) 
    {
        // java.awt.Color takes alpha last and throws IllegalArgumentException for any component
        // outside 0..255.
        return new Color(red, green, blue, alpha);
    }
    
    /**
     * Creates a RGB color from the specified values.
     */
    public static Color rgbColor(int red, int green, int blue) 
    {
        return argbColor(0xFF, red, green, blue);
    }
    
    /**
     * Creates a color from the specified packed ARGB value.
     */
    public static Color fromArgb(int argb) 
    {
        // >>> and the masks keep each component in 0..255, so the Color constructor accepts every
        // packed value.
        return argbColor(argb >>> 24 & 0xFF, argb >>> 16 & 0xFF, argb >>> 8 & 0xFF, argb >>> 0 & 0xFF);
    }
    /**
     * Returns a 32-bit ARGB value for this color.
     */
    public static int toArgb(Color color) 
    {
        return color.getRGB();
    }
    
    /**
     * Packs a ARGB pixel.
     */
    public static int packArgb(int alpha, int red, int green, int blue) 
    {
        return (((alpha & 0xFF) << 24) | ((red & 0xFF) << 16) | ((green & 0xFF) << 8) | ((blue & 0xFF) << 0));
    }
    /**
     * Packs a RGB pixel.
     */
    public static int packRgb(int red, int green, int blue) 
    {
        return packArgb(0xFF, red, green, blue);
    }

    /**
     * Returns the alpha value for the specified ARGB pixel.
     */
    public static byte getAlpha(int pixel) 
    {
        // The getters return byte, so values above 127 come back negative. Callers mask with 0xFF
        // to get 0..255.
        return (byte) (pixel >>> 24 & 0xFF);
    }

    /**
     * Returns the red value for the specified ARGB pixel.
     */
    public static byte getRed(int pixel) 
    {
        return (byte) (pixel >>> 16 & 0xFF);
    }
    
    /**
     * Returns the green value for the specified ARGB pixel.
     */
    public static byte getGreen(int pixel) 
    {
        return (byte) (pixel >>> 8 & 0xFF);
    }

    /**
     * Returns the blue value for the specified ARGB pixel.
     */
    public static byte getBlue(int pixel) 
    {
        return (byte) (pixel >>> 0 & 0xFF);
    }
}
