/*
 * Groups colors into buckets keyed by the top six bits of each channel, then builds a palette from
 * the average colors of the most populous buckets. collect feeds both the base class cache and
 * these buckets. buildPalette needs at least one collected color, because padding copies the first
 * entry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.quantize;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.generic.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typing.TypeHelper;

import java.util.Iterator;

public class MedianCutQuantizer extends ColorQuantizer {
    /**
     * Created on the first collect and kept afterwards, so repeated collects keep adding to the
     * same counts.
     */
    private GroupList<ColorBucket> buckets;

    @Override
    public ImagePalette quantize(int[] pixels, int maxColors) {
        collect(pixels);
        return buildPalette(maxColors);
    }

    @Override
    public void collect(int[] colors) {
        super.collect(colors);

        if (buckets == null) {
            buckets = new GroupList<ColorBucket>();
        }
        ColorBucket bucket = null;
        for (int color : colors) {
            int a = color >>> 24 & 0xFF;
            int r = color >> 16 & 0xFF;
            int g = color >> 8 & 0xFF;
            int b = color & 0xFF;
            int bucketKey = ColorBucket.bucketKey(r, g, b);
            // The one-element array serves as the out parameter of tryGetValue, which writes the
            // stored bucket into it.
            ColorBucket[] found = {bucket};
            boolean exists = buckets.tryGetValue(bucketKey, found);
            bucket = found[0];
            if (exists) {
                bucket.addArgb(a, r, g, b);
            } else {
                buckets.put(bucketKey, new ColorBucket(a, r, g, b));
            }
        }
    }

    @Override
    public ImagePalette buildPalette(int count) {
        ObjectList comparers = new ObjectList<>();
        comparers.addAll(buckets.values());
        // Ordering by ColorBucket's count key puts the buckets with the most pixels first.
        comparers.sort();

        ObjectList colors = new ObjectList<>();
        int max = count;
        if (max == 256) {
            // next four colors are used as stubs
            max -= 4;
        }
        Iterator iterator = comparers.iterator();
        try {
            while (iterator.hasNext()) {
                ColorBucket comparer = (ColorBucket) iterator.next();
                // Only the first max buckets are taken; for a count of 256 that is 252.
                if (colors.size() >= max) {
                    break;
                }
                colors.addItem(comparer.getAverage());
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        int begin = colors.size();
        // Pads up to count with copies of the first, most populous color; with 10 buckets and a
        // count of 16, six copies are added.
        for (; begin < count; begin++) {
            colors.addItem(colors.get_Item(0));
        }
        return new ColorPalette2((Color2[]) colors.toArray(new Color2[0]), false);
    }
}
