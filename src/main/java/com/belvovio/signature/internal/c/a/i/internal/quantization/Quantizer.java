/*
 * Quantizer subclasses choose the palette, while this base class keeps a dictionary from each
 * distinct ARGB pixel to the color it is mapped to. addColors or remapPixels register pixels.
 * applyPalette and remapPixels replace each entry's value with its nearest palette color. mapColor
 * and applyMapping then rewrite pixels through that dictionary, and pixels never registered pass
 * through unchanged. Only distance mode 0 is supported; any other mode throws on the first
 * distance computed.
 */
package com.belvovio.signature.internal.c.a.i.internal.quantization;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

/// <summary> 
/// This class encapsulates the concept of converting a stream of pixels
/// (pixel is a 32bit value like 0xAARRGGBB) into a logic presentation
/// as a palette (sets of colors like rgb) and maps between those pixels
/// and the palette colors.
/// </summary> 
public abstract class Quantizer {
    /**
     * Keyed by the original ARGB value; each entry's value is what that pixel is mapped to.
     */
    private final IntKeyDictionary<ColorEntry> entries = new IntKeyDictionary<ColorEntry>();
    private int level;
    private int distanceMode;

    protected int getLevel() {
        return this.level;
    }

    protected void setLevel(int value) {
        this.level = value;
    }

    protected int getDistanceMode() {
        return this.distanceMode;
    }

    protected void setDistanceMode(int value) {
        this.distanceMode = value;
    }

    public static Quantizer create(int type) {
        switch (type) {
            case 1:
                return new MedianCutQuantizer();
            case 0:
                // Type 0 yields no quantizer, and callers must handle null.
                return null;
            default:
                throw new ArgumentException("Not supported");
        }
    }

    public static boolean isPowerOfTwo(IColorPalette palette) {
        int count = palette.getEntriesCount();
        // True only for 2 to 256 entries that are a power of two: 16 & 15 = 0 passes, 12 & 11 = 8
        // fails.
        return count >= 2 && 
            ((count <= 256) && (0 == (count & (count - 1))));
    }

    public abstract IColorPalette quantize(int[] data, int count);

    public void addColors(int[] data) {
        this.addPixels(data, true);
    }

    public abstract IColorPalette buildPalette(int count);

    public void applyPalette(IColorPalette palette) {
        Iterator iter = this.entries.iterator();
        try {
            while (iter.hasNext()) {
                IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) iter.next();
                ((ColorEntry) entry.getValue()).setValue(findNearest(((ColorEntry) entry.getValue()).getValue(), palette));
            }
        } finally {
            if (TypeHelper.isInstance(iter, IDisposable.class)) {
                ((IDisposable)iter).dispose();
            }
        }
    }

    public int findNearest(int sourceAlpha, IColorPalette palette) {
        int minDist = Integer.MAX_VALUE;
        int res = sourceAlpha;
        for (int point : palette.getArgb32Entries()) {
            int dist = colorDistance(sourceAlpha, point, this.distanceMode);
            // An exact match returns the input unchanged and ends the search early.
            if (dist == 0) {
                return sourceAlpha;
            }
            if (dist < minDist) {
                minDist = dist;
                // Strict less-than keeps the first palette entry among equal distances.
                res = point;
            }
        }

        return res;
    }

    public int mapColor(int argb) {
        if (this.entries.containsKey(argb)) {
            return this.entries.getValue(argb).getValue();
        }

        return argb;
    }

    public int[] remapPixels(int[] data, IColorPalette palette, int origDither) {
        // With init false, pixels are registered only when no entries exist yet; otherwise the
        // existing entries are remapped as they stand.
        this.addPixels(data, false);
        Iterator iter = this.entries.iterator();
        try {
            while (iter.hasNext()) {
                IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) iter.next();
                ((ColorEntry) entry.getValue()).setValue(findNearest(((ColorEntry) entry.getValue()).getValue(), palette));
            }
        } finally {
            if (TypeHelper.isInstance(iter, IDisposable.class)) {
                ((IDisposable)iter).dispose();
            }
        }

        // The new mode is stored only after the entries are mapped, so the search above uses the
        // previous distanceMode.
        this.distanceMode = origDither;
        for (int i = 0, len = data.length; i < len; ++i) {
            data[i] = this.mapColor(data[i]);
        }

        return data;
    }

    public int[] applyMapping(int[] pixels, int origDither) {
        this.distanceMode = origDither;
        for (int i = 0, len = pixels.length; i < len; ++i) {
            pixels[i] = this.mapColor(pixels[i]);
        }

        return pixels;
    }

    protected void addPixels(int[] data, boolean init) {
        // Duplicate pixels are registered once, keyed by their full ARGB value.
        if (this.entries.getCount() == 0 || init) {
            for (int p : data) {
                if (!this.entries.containsKey(p)) {
                    this.entries.add(p, new ColorEntry(p));
                }
            }
        }
    }

    private static int colorDistance(int a, int b, int mode) {
        if (mode == 0) {
            // squared Euclidean distance over the ARGB channels
            int aA = (a >> 24) & 0x00FF, bA = (byte)(b >> 24) & 0x00FF;
            int aR = (a >> 16) & 0x00FF, bR = (byte)((b >> 16) & 0x00FF) & 0x00FF;
            int aG = (a >> 8) & 0x00FF, bG = (byte)((b >> 8) & 0x00FF) & 0x00FF;
            int aB = a & 0x00FF, bB = (byte)(b & 0x00FF) & 0x00FF;

            int dA = aA - bA;
            int dR = aR - bR;
            int dG = aG - bG;
            int dB = aB - bB;
            // Maximum is 4*255*255 = 260100, well within int range.
            return (dA * dA) + (dR * dR) + (dG * dG) + (dB * dB);
        }

        throw new NotImplementedException();
    }
}
