/*
 * Builds a palette by bucketing pixels into 18-bit RGB histogram boxes, then averaging the most
 * populated boxes into palette colors. addColors must run before buildPalette, because boxes is
 * created there; repeated calls keep adding to the same buckets. The base class also records each
 * distinct pixel so that it can be remapped later.
 */
package com.belvovio.signature.internal.c.a.i.internal.quantization;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.ColorPalette;
import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

public class MedianCutQuantizer extends Quantizer {
    private IntKeyDictionary<ColorBox> boxes;

    @Override
    public IColorPalette quantize(int[] data, int quality_ColorCount) {
        this.addColors(data);
        return this.buildPalette(quality_ColorCount);
    }

    @Override
    public void addColors(int[] data) {
        // Registers the distinct pixels in the base class's color entries as well as in the
        // histogram boxes.
        super.addColors(data);

        if (this.boxes == null) {
            this.boxes = new IntKeyDictionary<ColorBox>();
        }

        // Single-slot holder that tryGetValue fills with the existing box.
        ColorBox[] box = new ColorBox[] { null };
        for (int p : data) {
            int a = (p >>> 24) & 0xFF, r = (p >> 16) & 0xFF,
                g = (p >> 8) & 0xFF, b = p & 0xFF;
            int k = ColorBox.histogramKey(r, g, b);

            if (this.boxes.tryGetValue(k, box)) {
                box[0].addArgb(a, r, g, b);
            } else {
                this.boxes.add(k, new ColorBox(a, r, g, b));
            }
        }
    }

    @Override
    public IColorPalette buildPalette(int count) {
        List<ColorBox> sorted = new List<ColorBox>();
        sorted.addAll(this.boxes.toValueList());
        // Sorted by descending pixel count, through ColorBox's ordering.
        sorted.sort();

        List<Color> colors = new List<Color>();

        // a full 256-entry palette keeps four slots free
        int max = (count == 256) ? (count - 4) : count;
        Iterator iter = sorted.iterator();
        try {
            while (iter.hasNext()) {
                ColorBox box = (ColorBox) iter.next();
                if (colors.size() >= max) {
                    break;
                }
                Color c = box.toColor();
                colors.addItem(c);
            }
        } finally {
            // The iterator is disposed even if building a color throws.
            if (TypeHelper.isInstance(iter, IDisposable.class)) {
                ((IDisposable) iter).dispose();
            }
        }

        // Pads to exactly count entries by repeating the first color, for example 40 boxes with
        // count 64 adding 24 copies; this reads the first color, so at least one box must exist.
        for (int i = colors.size(), len = count; i < len; ++i) {
            colors.addItem(colors.get_Item(0));
        }

        return new ColorPalette((Color[])colors.toArray(new Color[0]), false);
    }
}
