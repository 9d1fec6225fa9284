/*
 * Quantizes colors by dropping each channel to its top 6 bits and averaging all colors that land
 * in the same bucket; there is no tree. quantize registers the colors and then builds the palette.
 * addColors records every source color in the base mapping table and adds it to its bucket,
 * creating the bucket map on first use. createPalette copies the buckets into a list, sorts them
 * so the most populous come first, takes their average colors up to a limit, and pads the result
 * to maxColor entries.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.colormodel.DefaultColorPalette;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class OctreeQuantizer extends ColorQuantizer {
    
    private Dictionary<Integer, ColorBucket> buckets;
    
    public OctreeQuantizer() {
    }
    
    @Override
    public ColorPalette quantize(int[] sources, int maxColor) {
        this.addColors(sources);
        return this.createPalette(maxColor);
    }
    
    @Override
    public void addColors(int[] sources) {
        // Forced registration, so every source color gets an identity mapping that applyPalette
        // later rewrites.
        super.addColors(sources);
        if (buckets == null) {
            buckets = new Dictionary<>();
        }
        for (int color : sources) {
            byte a = (byte) (color >> 24);
            byte r = (byte) (color >> 16 & 0xFF);
            byte g = (byte) (color >> 8 & 0xFF);
            byte b = (byte) (color & 0xFF);
            int index = ColorBucket.toBucketIndex(r & 0xFF, g & 0xFF, b & 0xFF);
            // One-element array serving as the out parameter that tryGetValue fills.
            ColorBucket bucket[] = new ColorBucket[] { null };
            if (buckets.tryGetValue(index, bucket)) {
                bucket[0].add(a & 0xFF, r & 0xFF, g & 0xFF, b & 0xFF);
            } else {
                buckets.addItem(index, new ColorBucket(a & 0xFF, r & 0xFF, g & 0xFF, b & 0xFF));
            }
        }
    }
    
    public ColorPalette createPalette(int maxColor) {
        List<ColorBucket> keys = new List<>();
        Iterator<ColorBucket> enumerator = buckets.getValues().iterator();
        try {
            while (enumerator.hasNext()) {
                keys.addItem(enumerator.next());
            }
        } finally {
            if (Operators.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Sort uses compareTo on the negated counts, so the buckets with the most members come
        // first.
        keys.sort();
        List<ColorValue> paletteList = new List<>();
        // For 256 colors only 252 averages are taken and the last 4 slots come from padding; with
        // 300 buckets that gives 252 averages plus 4 copies of the first color.
        int colorCount = maxColor == 256 ? maxColor - 4 : maxColor;
        Iterator<ColorBucket> keysEnumerator = keys.iterator();
        try {
            while (keysEnumerator.hasNext()) {
                ColorBucket k = keysEnumerator.next();
                // Checked before adding, so the list stops at exactly colorCount entries.
                if (paletteList.size() >= colorCount) {
                    break;
                }
                paletteList.addItem(k.toColor().copy());
            }
        } finally {
            if (Operators.is(keysEnumerator, IDisposable.class)) {
                ((IDisposable) keysEnumerator).dispose();
            }
        }
        // pad the palette up to the requested size with copies of the first color
        for (int i = paletteList.size(); i < maxColor; i++) {
            paletteList.addItem(paletteList.get_Item(0).copy());
        }
        return new DefaultColorPalette(paletteList.toArray(new ColorValue[0]), false);
    }
}
