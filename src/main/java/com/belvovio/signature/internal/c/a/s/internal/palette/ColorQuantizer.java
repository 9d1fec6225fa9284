/*
 * Base for palette quantizers that keeps a dictionary from each original ARGB color to its
 * replacement color. A subclass builds the palette in quantize. applyPalette then points every
 * mapping at its nearest palette entry and rewrites the pixel array in place through mapColor.
 * Depth selects the distance formula, and only depth 0 is handled. Because applyPalette sets the
 * depth only after its nearest-color search, that search runs with whatever depth was set before,
 * 0 by default.
 */
package com.belvovio.signature.internal.c.a.s.internal.palette;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.imaging.ColorPalette;
import com.belvovio.signature.internal.c.a.s.internal.runtime.Operators;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

abstract class ColorQuantizer {
    
    private Dictionary<Integer, ColorMapping> mappings;
    
    private int depth;
    
    protected final int getDepth() {
        return depth;
    }
    
    protected final void setDepth(int value) {
        depth = value;
    }
    
    public ColorQuantizer() {
        this.mappings = new Dictionary<>();
    }
    
    /**
     * Type 0 yields null, type 1 the octree quantizer, and any other value throws
     * ArgumentException.
     */
    public static ColorQuantizer create(int quantizerType) {
        switch (quantizerType) {
        case 0:
            return null;
        case 1:
            return new OctreeQuantizer();
        default:
            throw new ArgumentException("Not supported");
        }
    }
    
    public abstract ColorPalette quantize(int[] sources, int maxColor);
    
    // true when the palette size is a power of two between 2 and 256
    public static boolean hasValidSize(ColorPalette palette) {
        int palSize = palette.getSegments().length;
        // A power of two has one set bit, so 16 & 15 is 0 while 12 & 11 is 8.
        return palSize >= 2 && palSize <= 256 && (palSize & palSize - 1) == 0;
    }
    
    public void addColors(int[] sources) {
        addColors(sources, true);
    }
    
    /**
     * Linear scan over the palette where an exact match returns at once, ties keep the earlier
     * entry, and an empty palette returns the input color unchanged.
     */
    public final int findNearest(int color, ColorPalette palette) {
        int nearest = Integer.MAX_VALUE;
        int nearestColor = color;
        for (int c : palette.getValues()) {
            
            int cc = colorDistance(color, c, getDepth());
            if (cc == 0) {
                return color;
            } else if (cc < nearest) {
                nearest = cc;
                nearestColor = c;
            }
        }
        return nearestColor;
    }
    
    public final int mapColor(int originalColor) {
        // Colors never registered pass through unchanged.
        if (mappings.containsKey(originalColor)) {
            return mappings.get_Item(originalColor).getValue();
        }
        return originalColor;
    }
    
    public final int[] applyPalette(int[] values, ColorPalette palette, int desiredBpp) {
        // With force false this fills the map only if it is empty; after quantize has registered
        // colors, new colors in values stay unmapped and keep their value.
        addColors(values, false);
        Iterator<KeyValuePair<Integer, ColorMapping>> enumerator = mappings.iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair<Integer, ColorMapping> map = enumerator.next();
                map.getValue().setValue(findNearest(map.getValue().getValue(), palette));
            }
        } finally {
            if (Operators.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
        // Set after the search loop, so it affects only later distance calls.
        setDepth(desiredBpp);
        for (int i = 0; i < values.length; i++) {
            values[i] = mapColor(values[i]);
        }
        return values;
    }
    
    protected final void addColors(int[] sources, boolean force) {
        // Colors already present are skipped, so duplicates keep their first mapping.
        if (mappings.size() == 0 || force) {
            for (int i = 0; i < sources.length; i++) {
                if (!mappings.containsKey(sources[i])) {
                    mappings.addItem(sources[i], new ColorMapping(sources[i]));
                }
            }
        }
    }
    
    // squared euclidean distance over the ARGB channels
    private static int colorDistance(int value1, int value2, int bpp) {
        // Channels are read as unsigned 0..255, so 0xFF000000 against 0xFF0A0000 differs by 10 in
        // red and gives a distance of 100; any other bpp throws NotImplementedException.
        if (bpp == 0) {
            int a = ((byte) (value1 >> 24) & 0xFF) - ((byte) (value2 >> 24) & 0xFF);
            int r = ((byte) (value1 >> 16 & 0xFF) & 0xFF) - ((byte) (value2 >> 16 & 0xFF) & 0xFF);
            int g = ((byte) (value1 >> 8 & 0xFF) & 0xFF) - ((byte) (value2 >> 8 & 0xFF) & 0xFF);
            int b = ((byte) (value1 & 0xFF) & 0xFF) - ((byte) (value2 & 0xFF) & 0xFF);
            return a * a + r * r + g * g + b * b;
        }
        throw new NotImplementedException();
    }
}
