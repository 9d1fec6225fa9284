package com.belvovio.signature.internal.imaging.core.drawing.codec.quantization;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.ArgbPalette;
import com.belvovio.signature.internal.imaging.core.drawing.codec.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.drawing.text.Palette;

import java.util.Iterator;

/**
 * Groups colors into boxes by packed key and keeps the most used boxes as the palette.
 */
public class OctreePaletteReducer extends PaletteReducer {
    private IndexedMap<ColorBox> colorTree;

    @Override
    public Palette map(int[] pixels, int colors) {
        // Add the colors to the tree map
        addColors(pixels);

        // Build the palette and return it
        return buildPalette(colors);
    }

    @Override
    public void addColors(int[] pixels) {
        // Add the colors to the color map
        super.addColors(pixels);

        // If needed, allocate the color tree map
        if (colorTree == null) {
            colorTree = new IndexedMap<ColorBox>();
        }

        // Group the pixels by their packed key
        ColorBox temp = null;
        for (int p : pixels) {
            // Colors that differ only in the low 2 bits of each channel fall into the same box.
            int a = (p >>> 24) & 0xFF;
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;

            int key = ColorBox.packKey(r, g, b);
            // A one-element array acts as the out parameter for tryGetValue.
            ColorBox[] tempRef = {temp};
            boolean found = colorTree.tryGetValue(key, tempRef);
            temp = tempRef[0];
            if (found) {
                // Calling addColors again counts the same pixels a second time.
                temp.accumulate(a, r, g, b);
            } else colorTree.add(key, new ColorBox(a, r, g, b));
        }
    }

    /**
     * Needs a prior addColors call; colorTree is allocated there.
     */
    public Palette buildPalette(int colors) {
        ItemList2<ColorBox> list = new ItemList2<ColorBox>();
        list.addAll(colorTree.getValues());

        // Sort the boxes, most used first
        list.sort();

        // Build the in-memory color list
        ItemList2<Color2> palette = new ItemList2<Color2>();
        int maxColors = colors;
        // A request for 256 takes at most 252 boxes; the padding below still fills the palette to
        // 256.
        if (maxColors == 256) maxColors -= 4;

        Iterator iterator = list.getItemsIterator();
        try {
            while (iterator.hasNext()) {
                ColorBox box = (ColorBox) iterator.next();
                if (palette.size() >= maxColors) {
                    break;
                }

                Color2 nc = box.toColor();
                palette.addItem(nc);
            }
        } finally {
            // Dispose the enumerator (if needed)
            if (TypeUtils.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        // Fill the rest of the palette with the first color
        int minColors = colors;
        // Pads with copies of the most used color, so the palette always has exactly the requested
        // size; this needs at least one box.
        for (int i = palette.size(); i < minColors; i++) {
            Color2 nc = palette.get_Item(0);
            palette.addItem(nc);
        }

        return new ArgbPalette((Color2[]) palette.toArray(new Color2[0]), false);
    }
}
