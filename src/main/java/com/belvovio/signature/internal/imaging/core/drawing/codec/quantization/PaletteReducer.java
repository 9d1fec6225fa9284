package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

import com.belvovio.signature.internal.imaging.core.drawing.codec.errors.ArgumentException2;
import com.belvovio.signature.internal.imaging.core.drawing.codec.errors.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.drawing.text.Palette;

import java.util.Iterator;

/**
 * Subclasses build the palette; this class maps each distinct source color to a replacement color.
 */
public abstract class PaletteReducer {
    // Maps each source color to its replacement color
    private Dictionary2<Integer, MutableInt> colorMap =
            new Dictionary2<Integer, MutableInt>();
    private int alphaWeight;

    /**
     * Creates the appropriate quantization reducer
     *
     * @param method Quantization method
     * @return Quantization reducer to use
     */
    public static PaletteReducer create(int method) {
        // Which quantization technique to use?
        switch (method) {
            // No reduction
            case 0:
                // Callers that go on to call map on the result must not pass 0.
                return null;

            case 1:
                return new OctreePaletteReducer();

            default:
                throw new ArgumentException2("Not supported");
        }
    }

    /**
     * Tests whether the palette has between 2 and 256 entries and is of a power-of-two size
     *
     * @param p The palette to test
     * @return True if it is power-of-two, false otherwise
     */
    public static boolean isPowerOfTwoPalette(Palette p) {
        // Get the entries
        int entries = p.getEntriesCount();

        // For example, 16 passes because 16 & 15 == 0; 1 and 512 fail the range check.
        return entries >= 2 && entries <= 256 && (entries & (entries - 1)) == 0;
    }

    /**
     * Builds a palette for the given pixels.
     *
     * @param pixels Source pixels
     * @param colors Number of colors
     * @return A quantization bitmap palette object
     */
    public abstract Palette map(int[] pixels, int colors);

    /**
     * Adds a color pixels to the reduction (build the appropriate color clusters)
     *
     * @param pixels Source pixels
     */
    public void addColors(int[] pixels) {
        // Add the colors, allowing updates of a filled map
        addColors(pixels, true);
    }

    /**
     * Ties keep the earliest palette entry because of the strict comparison, and an empty palette
     * returns the pixel unchanged.
     */
    public int nearestColor(int pixel, Palette palette) {
        int closestColor = pixel;
        int closestDiff = Integer.MAX_VALUE;

        // Get the alpha weight
        int aw = this.alphaWeight;
        for (int p : palette.getArgb32Entries()) {
            int diff = colorDistance(pixel, p, aw);
            // Distance 0 means the entry equals the pixel, so no closer entry can exist.
            if (diff == 0) {
                // Exact match
                return pixel;
            } else if (diff < closestDiff) {
                // Save this as the nearest color now
                closestDiff = diff;
                closestColor = p;
            }
        }

        // Return the nearest color
        return closestColor;
    }

    /**
     * Rewrites the pixels array in place and returns the same array.
     */
    public int[] remap(int[] pixels, Palette palette, int alphaWeight) {
        // Add pixels to map
        addColors(pixels, false);

        // Update the values so that it maps to nearest available colors in the destination palette
        Iterator<DictionaryEntry2<Integer, MutableInt>> en = colorMap.getEntriesIterator();
        try {
            while (en.hasNext()) {
                DictionaryEntry2<Integer, MutableInt> e = en.next();
                // Each distinct color is resolved once here, so the per-pixel loop below is only a
                // map lookup.
                e.getValue().setValue(nearestColor(e.getValue().getValue(), palette));
            }
        } finally {
            // Dispose the enumerator (if needed)
            if (TypeUtils.isInstance(en, Disposable.class))
                ((Disposable) en).dispose();
        }

        // Set the alpha weight
        this.alphaWeight = alphaWeight;

        // Remap each pixels now
        for (int x = 0; x < pixels.length; x++) {
            // Colors absent from the map pass through unchanged.
            pixels[x] = lookup(pixels[x]);
        }

        // Return the remapped pixels now
        return pixels;
    }

    /**
     * With allowUpdates false, a non-empty map is left as is, so remap keeps the colors already
     * added by map.
     */
    protected void addColors(int[] pixels, boolean allowUpdates) {
        // Fill the map only when it is empty, unless updates are allowed
        if (this.colorMap.size() == 0 || allowUpdates)
            for (int x = 0; x < pixels.length; x++) {
                // Add if the pixels is not found in the color map
                if (!this.colorMap.containsKey(pixels[x]))
                    this.colorMap.addItem(pixels[x], new MutableInt(pixels[x]));
            }
    }

    public int lookup(int pixel) {
        if (colorMap.containsKey(pixel))
            return colorMap.get_Item(pixel).getValue();
        return pixel;
    }

    // Squared ARGB distance between two colors; only an alpha weight of 0 is supported
    private static int colorDistance(int argb0, int argb1, int alphaWeight) {
        if (alphaWeight == 0) {
            // Each channel comes out as 0..255, so the sum is at most 4 * 255^2 = 260100 and
            // cannot overflow.
            int a0 = (byte) (argb0 >> 24) & 0xFF;
            int r0 = (byte) ((argb0 >> 16) & 0xFF) & 0xFF;
            int g0 = (byte) ((argb0 >> 8) & 0xFF) & 0xFF;
            int b0 = (byte) (argb0 & 0xFF) & 0xFF;

            int a1 = (byte) (argb1 >> 24) & 0xFF;
            int r1 = (byte) ((argb1 >> 16) & 0xFF) & 0xFF;
            int g1 = (byte) ((argb1 >> 8) & 0xFF) & 0xFF;
            int b1 = (byte) (argb1 & 0xFF) & 0xFF;

            int da = a0 - a1;
            int dr = r0 - r1;
            int dg = g0 - g1;
            int db = b0 - b1;
            return (da * da) + (dr * dr) + (dg * dg) + (db * db);
        } else {
            throw new NotSupportedException2();
        }
    }
}
