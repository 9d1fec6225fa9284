package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;

/**
 * Single-channel bitmap with one byte per pixel, stored row by row.
 */
public final class ChannelBuffer
{
    /**
     The bitmap data.
    */
    private byte[] pixels;
    /**
     The bitmap boundaries.
    */
    private Rectangle2 bounds = new Rectangle2();

    public ChannelBuffer(int width, int height)
    {
        setBounds(new Rectangle2(0, 0, width, height));
        pixels = new byte[getBounds().getWidth() * getBounds().getHeight()];
    }

    /**
     Gets or sets the bitmap data.
    */
    public final byte[] getPixels()
    {
        return pixels;
    }

    public final void setPixels(byte[] value)
    {
        pixels = value;
    }

    /**
     Gets the bitmap boundaries.
    */
    public final Rectangle2 getBounds()
    {
        // Returns a copy, so callers cannot move or resize the buffer through it.
        return bounds.Clone();
    }

    private void setBounds(Rectangle2 value)
    {
        bounds = value.Clone();
    }

    /**
     Interpolate scale from one resolution to another.
     
     @param src The image data buffer.
     @param srcWidth The image width.
     @param srcHeight The image height.
     @param newWidth The new scaled image width.
     @param newHeight The new scaled image height.
     @return The scaled image data buffer.
    */
    private static byte[] resampleBilinear(byte[] src, int srcWidth, int srcHeight, int newWidth, int newHeight)
    {
        byte[] dest = new byte[newWidth * newHeight];
        // Ratios use size minus one, so x stays at most srcWidth - 2 and index + 1 stays in the
        // row. For example, srcWidth 4 and newWidth 2 give a ratio of 1.5, and j = 1 samples x = 1
        // with a weight of 0.5.
        float x_ratio = (float)(srcWidth - 1) / newWidth;
        float y_ratio = (float)(srcHeight - 1) / newHeight;
        float x_diff, y_diff;
        int offset = 0;
        int index;
        int x, y = 0;
        for (int i = 0; i < newHeight; i++)
        {
            for (int j = 0; j < newWidth; j++)
            {
                x = TypeHelper.toInt(x_ratio * j);
                y = TypeHelper.toInt(y_ratio * i);
                x_diff = (x_ratio * j) - x;
                y_diff = (y_ratio * i) - y;
                index = (y * srcWidth + x);
                // Samples are shifted to the range -0.5..0.5, weighted by the four neighbours,
                // then shifted back and clamped to 0..255 below.
                double gray = ((src[index] & 0xFF) / 255.0D - 0.5D) * (1F - x_diff) * (1F - y_diff) + ((src[index + 1] & 0xFF) / 255.0D - 0.5D) * (x_diff) * (1F - y_diff) + ((src[index + srcWidth] & 0xFF) / 255.0D - 0.5D) * (y_diff) * (1F - x_diff) + ((src[index + srcWidth + 1] & 0xFF) / 255.0D - 0.5D) * (x_diff * y_diff);
                dest[offset++] = TypeHelper.toByte(MathUtils.max(0D, MathUtils.min(255D, (gray + 0.5D) * 255D)));
            }
        }

        return dest;
    }

    /**
     Resizes the given pixels to the bounds of this buffer with bilinear interpolation.
     
     @param bounds The source bitmap bounds.
     @param srcPixels The data of the source bitmap.
    */
    public final void resizeFrom(Rectangle2 bounds, byte[] srcPixels)
    {
        Rectangle2 scaledBounds = getBounds();
        pixels = resampleBilinear(srcPixels, bounds.getWidth(), bounds.getHeight(), scaledBounds.getWidth(), scaledBounds.getHeight());
    }
}
