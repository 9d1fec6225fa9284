/*
 * Base for palette quantizers: it caches every distinct ARGB value as a node holding the color
 * that value maps to. The remap passes point each node at its nearest palette entry, and pixel
 * arrays are then rewritten through that cache. Subclasses gather colors and build the palette.
 * collect must fill the cache before remapBuckets or lookup can change anything, while quantizeTo
 * fills it itself only when it is still empty. Distance is the squared ARGB difference, the only
 * mode colorDistance accepts.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;

import java.util.Iterator;

public abstract class ColorQuantizer {
    /**
     * Keyed by the exact ARGB value; the remap passes rewrite each node's mapped color in place.
     */
    private final GroupList<ColorNode> buckets = new GroupList<ColorNode>();
    private int quality;
    /**
     * Selects the colorDistance formula; the default 0 is the only mode implemented, and any other
     * makes findNearest throw once the palette has entries.
     */
    private int distanceMode;

    protected int getQuality() {
        return quality;
    }

    protected void setQuality(int value) {
        quality = value;
    }

    protected int getDistanceMode() {
        return distanceMode;
    }

    protected void setDistanceMode(int value) {
        distanceMode = value;
    }

    public abstract ImagePalette quantize(int[] argbArray, int maxColors);

    public void collect(int[] argbArray) {
        addColors(argbArray, true);
    }

    public abstract ImagePalette buildPalette(int count);

    public void remapBuckets(ImagePalette palette) {
        Iterator iterator = buckets.iterator();
        try {
            while (iterator.hasNext()) {
                // Each node is remapped from its current mapped color, so repeating the pass with
                // another palette starts from the previous result.
                GroupList.Entry node = (GroupList.Entry) iterator.next();
                ((ColorNode) node.getValue()).setMappedColor(findNearest(((ColorNode) node.getValue()).getMappedColor(), palette));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    public int findNearest(int color, ImagePalette palette) {
        int minDistance = Integer.MAX_VALUE;
        int nearest = color;
        for (int c : palette.getArgb32Entries()) {
            int distance = colorDistance(color, c, distanceMode);
            // An exact match returns the input at once; an empty palette also leaves it unchanged,
            // since nearest starts as the input.
            if (distance == 0) {
                return color;
            }
            // Strict less-than keeps the first of equally near entries.
            if (distance < minDistance) {
                minDistance = distance;
                nearest = c;
            }
        }

        return nearest;
    }

    /**
     * Colors that were never cached pass through unchanged.
     */
    public int lookup(int argb) {
        if (buckets.containsKey(argb)) {
            return buckets.get(argb).getMappedColor();
        }
        return argb;
    }

    public int[] quantizeTo(int[] pixels, ImagePalette palette, int distanceMode) {
        addColors(pixels, false); // cache color values for quantizing
        Iterator iterator = buckets.iterator();
        try {
            while (iterator.hasNext()) {
                GroupList.Entry node = (GroupList.Entry) iterator.next();
                ((ColorNode) node.getValue()).setMappedColor(findNearest(((ColorNode) node.getValue()).getMappedColor(), palette));
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.distanceMode = distanceMode;
        // Pixels are replaced in place, so the returned array is the one passed in.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = lookup(pixels[i]);
        }

        return pixels;
    }

    /**
     * Does no remapping of its own; it reads the mappings set by an earlier remapBuckets or
     * quantizeTo.
     */
    public int[] remapTo(int[] pixels, ImagePalette palette, int distanceMode) {
        this.distanceMode = distanceMode;
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = lookup(pixels[i]);
        }

        return pixels;
    }

    protected void addColors(int[] pixels, boolean forced) {
        // Without forced, colors are cached only into an empty cache, so later calls keep the
        // earlier set.
        if (buckets.size() == 0 || forced) {
            for (int c : pixels) {
                // Duplicates are skipped, so an existing node keeps its current mapping.
                if (!buckets.containsKey(c)) {
                    buckets.put(c, new ColorNode(c));
                }
            }
        }
    }

    private static int colorDistance(int argb0, int argb1, int mode) {
        switch (mode) {
            // squared euclidean distance over the four channels
            case 0:
                // Each channel ends up masked to 0 to 255; the byte cast followed by the mask
                // gives the same value.
                int alpha0 = (byte) (argb0 >> 24) & 0xff;
                int red0 = (byte) ((argb0 >> 16) & 0xff) & 0xff;
                int green0 = (byte) ((argb0 >> 8) & 0xff) & 0xff;
                int blue0 = (byte) (argb0 & 0xff) & 0xff;

                int alpha1 = (byte) (argb1 >> 24) & 0xff;
                int red1 = (byte) ((argb1 >> 16) & 0xff) & 0xff;
                int green1 = (byte) ((argb1 >> 8) & 0xff) & 0xff;
                int blue1 = (byte) (argb1 & 0xff) & 0xff;

                int a = alpha0 - alpha1;
                int r = red0 - red1;
                int g = green0 - green1;
                int b = blue0 - blue1;

                // Example: 0xFF000000 against 0xFF0A0000 differ by 10 in red only, giving 100.
                return a * a + r * r + g * g + b * b;
        }
        throw new NotImplementedException();
    }

    public static ColorQuantizer create(int algorithm) {
        switch (algorithm) {
            // Algorithm 0 yields no quantizer, so callers must handle null.
            case 0:
                return null;
            case 1:
                return new MedianCutQuantizer();
            default:
                throw new ArgumentException("Not supported");
        }
    }

    public static boolean isValidEntryCount(ImagePalette palette) {
        int entryCount = palette.getEntriesCount();
        // Power-of-two test: 8 & 7 is 0, so 8 passes; 6 & 5 is 4, so 6 fails; the lower bound
        // excludes 1.
        return entryCount >= 2 &&
                entryCount <= 256 &&
                ((entryCount & (entryCount - 1)) == 0);
    }
}
