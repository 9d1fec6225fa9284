/*
 * A base for texture readers over a packed buffer of four bytes per pixel. load must run first: it
 * takes the buffer and size from a TextureSource, derives the row stride and calls the subclass
 * hook. The protected readers then fetch one pixel, clamping coordinates to the image edges.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.MathUtil;

public abstract class TextureSampler
{
    /**
     * Stored as the source returns it; load does not copy it.
     */
    protected byte[] data;
    protected Point2 size = new Point2();
    protected int stride;

    public final void load(TextureSource src)
    {
        this.data = src.getData();
        src.getSize().copyTo(this.size);
        // four bytes per pixel
        this.stride = this.size.getX() * 4;
        // The hook runs after data, size and stride are set, so subclasses can use them.
        this.onLoad(src);
    }

    protected abstract void onLoad(TextureSource textureSource);

    protected final Rgba pixelAt(int x, int y)
    {
        // Out-of-range coordinates clamp to the nearest edge pixel: in a 10-wide image, x = -5
        // reads column 0 and x = 15 reads column 9.
        int cx = MathUtil.min(MathUtil.max(x, 0), this.size.getX() - 1);
        int cy = MathUtil.min(MathUtil.max(y, 0), this.size.getY() - 1);
        // Rows are stride bytes apart and pixels are 4 bytes apart: at width 10, pixel (3, 2)
        // starts at 3*4 + 2*40 = 92.
        int idx = cx * 4 + cy * this.stride;
        // Masking with 0xff reads each byte as 0 to 255 before scaling to 0 to 1, so byte 0xff
        // gives 1, not a negative value; the channels reach Rgba in buffer order.
        return new Rgba((this.data[idx] & 0xff) / 255.0F, (this.data[idx + 1] & 0xff) / 255.0F, (this.data[idx + 2] & 0xff) / 255.0F, (this.data[idx + 3] & 0xff) / 255.0F);
    }

    protected final Rgba sampleRgba(Vector2 uv)
    {
        // uv is rounded to the nearest pixel, so it is in pixel units, not 0 to 1; (2.6, 0.4)
        // reads pixel (3, 0).
        int u = TypeHelper.castToInt(Double.valueOf(MathUtil.round(uv.getX())), 14);
        int v = TypeHelper.castToInt(Double.valueOf(MathUtil.round(uv.getY())), 14);
        int cx = MathUtil.min(MathUtil.max(u, 0), this.size.getX() - 1);
        int cy = MathUtil.min(MathUtil.max(v, 0), this.size.getY() - 1);
        int idx = cx * 4 + cy * this.stride;
        return new Rgba((this.data[idx] & 0xff) / 255.0F, (this.data[idx + 1] & 0xff) / 255.0F, (this.data[idx + 2] & 0xff) / 255.0F, (this.data[idx + 3] & 0xff) / 255.0F);
    }

    protected final byte alphaByteAt(int x, int y)
    {
        int cx = MathUtil.min(MathUtil.max(x, 0), this.size.getX() - 1);
        int cy = MathUtil.min(MathUtil.max(y, 0), this.size.getY() - 1);
        int idx = cx * 4 + cy * this.stride;
        // The fourth byte is returned raw, so values above 127 come back negative as a signed
        // byte.
        return this.data[idx + 3];
    }

    protected final float sampleAlpha(Vector2 uv)
    {
        int u = TypeHelper.castToInt(Double.valueOf(MathUtil.round(uv.getX())), 14);
        int v = TypeHelper.castToInt(Double.valueOf(MathUtil.round(uv.getY())), 14);
        int cx = MathUtil.min(MathUtil.max(u, 0), this.size.getX() - 1);
        int cy = MathUtil.min(MathUtil.max(v, 0), this.size.getY() - 1);
        int idx = cx * 4 + cy * this.stride;
        return (this.data[idx + 3] & 0xff) / 255.0F;
    }
}
