/*
 * Converts an ARGB image into three parallel float arrays and answers per-pixel questions about
 * them. The ARGB constructor passes the pixels to ParallelLabConverter, which splits the index
 * range into chunks run by ParallelRunner. Each chunk calls argbToLab for every pixel: blend with
 * white by alpha, sRGB linearization, XYZ, CIE L*a*b*, and then lightness, chroma and hue. The
 * three resulting arrays become l, aChannel and bChannel, so in such bitmaps aChannel holds chroma
 * and bChannel holds hue in degrees.
 */
package com.belvovio.signature.internal.bitmap;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.core.engine.internal.tuples.Counts;

public
 class LabBitmap {
    protected float[] l;
    protected float[] aChannel;
    protected float[] bChannel;
    protected int width;
    protected int height;

    public LabColor getColor(int x, int y)
    {
        return new LabColor(l[y*width + x], aChannel[y*width + x], bChannel[y*width + x]);
    }


    public void setColor(int x, int y, LabColor value)
    {
        l[y*width + x] = value.l;
        aChannel[y*width + x] = value.aChannel;
        bChannel[y*width + x] = value.bChannel;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public float[] getLChannel() {
        return l;
    }

    public float[] getAChannel() { return  aChannel;}

    public float[] getBChannel() {
        return bChannel;
    }

    /**
     * Treats index i as neutral when lightness is at most 3 or at least 97, or when aChannel is at
     * most 5; for a bitmap built from ARGB this means near-black, near-white or low-chroma pixels.
     */
    public boolean isNeutral(int i)
    {
        if(l[i] <= 3 || l[i] >= 97) return true;
        if(aChannel[i] <= 5) return true;
        return false;
    }
    public boolean isNeutralAt(int x, int y)
    {
        if(l[y*width + x] <= 3 || l[y*width + x] >= 97) return true;
        if(aChannel[y*width + x] <= 5) return true;
        return false;
    }
    public LabBitmap(int width, int height)
    {
        this.width = width;
        this.height = height;
        l = new float[this.width * this.height];
        aChannel = new float[this.width * this.height];
        bChannel = new float[this.width * this.height];
    }
    public LabBitmap(int width, int height, LabColor c)
    {
        this.width = width;
        this.height = height;
        l = new float[this.width * this.height];
        aChannel = new float[this.width * this.height];
        bChannel = new float[this.width * this.height];
        for(int i = 0; i < l.length; i++)
        {
            l[i] = c.l;
            aChannel[i] =c.aChannel;
            bChannel[i] = c.bChannel;
        }
    }

    public LabBitmap(LabBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        l = new float[b.l.length];
        System.arraycopy(b.l, 0, l, 0, l.length);
        aChannel = new float[b.aChannel.length];
        System.arraycopy(b.aChannel, 0, aChannel, 0, aChannel.length);
        bChannel = new float[b.bChannel.length];
        System.arraycopy(b.bChannel, 0, bChannel, 0, bChannel.length);
    }

    public LabBitmap(ArgbBitmap b)
    {
        this.width = b.width;
        this.height = b.height;
        ParallelLabConverter converter = new ParallelLabConverter(b);
        Counts<float[], float[], float[]> converted = converter.convert();
        this.l = converted.first;
        this.aChannel = converted.second;
        this.bChannel = converted.third;
    }

    /**
     * Applies the sRGB transfer curve to a 0..255 component: values below 0.04045 on the 0..1
     * scale are divided by 12.92, and the rest follow ((c + 0.055) / 1.055)^2.4, so 255 maps to 1
     * and 0 maps to 0.
     */
    private static float linearizeChannel(int component) {
        float channel = component / 255f;
        if (channel < 0.04045)
            return channel / 12.92f;
        else
            return (float)MathUtil.pow((channel + 0.055) / 1.055, 2.4);
    }

    private static final float whitePointX = 95.047f;
    private static final float whitePointY = 100.0f;
    private static final float whitePointZ = 108.883f;
    private static final float epsilon = 0.008856f;
    private static final float kappa = 903.3f;

    /**
     * Takes the cube root above epsilon and uses (kappa * x + 16) / 116 otherwise, so an input of
     * 1 gives 1.
     */
    private static float labPivot(float x) {
        return x > epsilon ? (float)MathUtil.pow(x, 1d/3) : (float)((kappa * x + 16) / 116.0);
    }

    private static Counts<Float, Float, Float> argbToLab(int color)
    {
        // Alpha scaled to 0..1, where the byte cast followed by the mask extracts the top 8 bits
        // as 0..255.
        float aAlpha = ((byte)(color >> 24) & 0xff) * 1.0f / 255;
        byte aR = (byte)(color >> 16);
        byte aG = (byte)(color >> 8);
        byte aB = (byte)color;

        // Blend with white
        byte r = TypeHelper.toByte(255 * (1 - aAlpha) + (aR & 0xff) * aAlpha, 13);
        byte g = TypeHelper.toByte(255 * (1 - aAlpha) + (aG & 0xff) * aAlpha, 13);
        byte bb = TypeHelper.toByte(255 * (1 - aAlpha) + (aB & 0xff) * aAlpha, 13);

        // After the blend, alpha 0 makes every channel 255, so a transparent pixel converts
        // exactly like opaque white.
        float rl = linearizeChannel(r & 0xff);
        float gl = linearizeChannel(g & 0xff);
        float bl = linearizeChannel(bb & 0xff);

        // Each row of the linear-RGB-to-XYZ matrix is scaled by 100 and divided by its white
        // point, so opaque white gives ratios near 1 and fy of exactly 1.
        float fx = labPivot(whitePointY * (rl * 0.4124f + gl * 0.3576f + bl * 0.1805f) / whitePointX);
        float fy = labPivot(whitePointY * (rl * 0.2126f + gl * 0.7152f + bl * 0.0722f) / whitePointY);
        float fz = labPivot(whitePointY * (rl * 0.0193f + gl * 0.1192f + bl * 0.9505f) / whitePointZ);

        // Clamped at 0, so opaque white reaches 116 * 1 - 16 = 100.
        float l = (float)MathUtil.max(0, 116*fy - 16);
        float a = 500 * (fx - fy);
        float b = 200 * (fy - fz);

        // Lightness, chroma and hue in degrees
        float c = (float)MathUtil.sqrt(MathUtil.pow(a, 2) + MathUtil.pow(b, 2));
        // atan2 gives -180..180 degrees, and adding 360 to negative values maps, for example, a =
        // 0, b = -1 from -90 to 270, so hue lies in [0, 360).
        float h = (float)(MathUtil.atan2(b, a) * (180 / Math.PI)) % 360;
        if (h < 0)
            h += 360;
        // Returned in the order lightness, chroma, hue, not as L, a, b.
        return new Counts<Float, Float, Float>(l, c, h);
    }

    private Counts<float[], float[], float[]> convertParallel(ArgbBitmap image)
    {
        Counts<float[], float[], float[]> result = new Counts<float[], float[], float[]>(
                new float[image.data.length],
                new float[image.data.length],
                new float[image.data.length]
        );

        for(int i = 0; i < image.data.length; i++) {
            Counts<Float, Float, Float> converted = argbToLab(image.data[i]);
            result.first[i] = converted.first;
            result.second[i] = converted.second;
            result.third[i] = converted.third;
        }

        return result;
    }

    public Object copy()
    {
        return new LabBitmap(this);
    }

    /**
     * Fills the shared result arrays chunk by chunk, and each chunk writes only its own index
     * range, so no two chunks write the same element.
     */
    private static class ParallelLabConverter implements IndexedAction
    {
        private ArgbBitmap argbBitmap;
        private Counts<float[], float[], float[]> result;

        public ParallelLabConverter(ArgbBitmap argbBitmap)
        {
            this.argbBitmap = argbBitmap;
        }

        public Counts<float[], float[], float[]> convert()
        {
            result = new Counts<float[], float[], float[]>(
                    new float[argbBitmap.data.length],
                    new float[argbBitmap.data.length],
                    new float[argbBitmap.data.length]
            );
            // One chunk per full million pixels and at least one, so 2,500,000 pixels give 2
            // chunks and 999,999 pixels give 1.
            int num = MathUtil.max(argbBitmap.data.length / 1000000, 1);
            ParallelRunner.defaultRunner.invokeWithLimit(num, this);
            return  result;
        }

        @Override
        public void run(WorkChunk chunk)
        {
            // The chunk size is rounded up so the chunks cover every pixel: 10 pixels in 3 chunks
            // give a size of 4 and the ranges 0-4, 4-8 and 8-10, and the min gives any chunk that
            // starts past the end an empty range.
            int size = argbBitmap.data.length / chunk.total;
            if(argbBitmap.data.length % chunk.total != 0) size++;
            int start = chunk.index * size;
            int stop = MathUtil.min(start + size, argbBitmap.data.length);
            int len = stop - start;
            for(int i = start; i < stop; i++)
            {
                Counts<Float, Float, Float> converted = argbToLab(argbBitmap.data[i]);
                result.first[i] = converted.first;
                result.second[i] = converted.second;
                result.third[i] = converted.third;
            }
        }
    }

}
