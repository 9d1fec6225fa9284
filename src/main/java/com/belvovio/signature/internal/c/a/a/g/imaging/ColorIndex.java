/*
 * Maps an RGB color to a palette index through an eight-level tree. Each level splits on one bit
 * of red, green and blue, from the high bit down. The constructor inserts every palette entry
 * along its path, so each node knows every index below it. findNearest walks down as far as the
 * query's path goes, then picks the candidate in the deepest node reached with the smallest sum of
 * channel differences. The result is therefore nearest among entries that share the query's
 * longest bit prefix, not always across the whole palette.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.DictionaryEntry2;

import java.util.Iterator;

public class ColorIndex {
    private final ColorTree tree;

    /**
     * Rejects a null or empty palette, so the root always has at least one candidate.
     */
    public ColorIndex(int[] entries)
    {
        if (entries == null)
            throw (new ArgumentNullException("entries"));

        if (entries.length == 0)
            throw (new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified."));

        tree = new ColorTree();
        tree.addAll(entries);
    }

    public int findNearest(int color)
    {
        return tree.nearestIndex(color);
    }

    private static class ColorTree {
        private static class ColorTreeNode {
            private final Dictionary2<Integer, Integer> indices;
            private final ColorTreeNode[] children = new ColorTreeNode[8];

            public ColorTreeNode() {
                indices = new Dictionary2<Integer, Integer>();
            }

            /**
             * Records the index in this node before going down, so the root holds every entry and
             * each deeper node holds only those that match more high bits. Recursion stops after
             * level 7, eight levels below the root.
             */
            public void insert(int color, int index, int level) {
                // Keyed by palette index with the color as the value, so equal colors at different
                // indices are kept separately.
                indices.addItem(index, color);

                if (level < 8) {
                    int i = childIndex(color, level);
                    if (children[i] == null) children[i] = new ColorTreeNode();
                    children[i].insert(color, index, level + 1);
                }
            }

            /**
             * Descends while a child exists for the query's bits and returns the deepest node's
             * candidates. If the root has no matching child, all entries are returned.
             */
            public Dictionary2<Integer, Integer> lookup(int color, int level) {
                Dictionary2<Integer, Integer> empty = this.indices;
                if (level < 8) {
                    int i = childIndex(color, level);
                    if (children[i] != null)
                        empty = children[i].lookup(color, level + 1);
                }
                return empty;
            }

            /**
             * Bit masks for levels 0 to 7, from 0x80 down to 0x01. The first is written as -128
             * and turned into 0x80 by the & 0xff in childIndex.
             */
            private static final byte[] masks = {-128, 64, 32, 16, 8, 4, 2, 1};

            /**
             * Example: at level 0, color 0xFF8000 has bit 7 set in red (4) and green (2) but not
             * blue, giving slot 6. At level 1, mask 0x40, only red matches, giving slot 4.
             */
            private static int childIndex(int color, int level)
            {
                // Combines the red, green and blue bits selected by this level's mask into a child slot (0..7).
                return
                    (((color >> 16 & (masks[level] & 0xff)) == (masks[level] & 0xff) ? 4 : 0)
                        | ((color >> 8 & (masks[level] & 0xff)) == (masks[level] & 0xff) ? 2 : 0)
                        | ((color & (masks[level] & 0xff)) == (masks[level] & 0xff) ? 1 : 0));
            }
        }

        private final ColorTreeNode root;


        public ColorTree()
        {
            root = new ColorTreeNode();
        }

        /**
         * The array position becomes the stored index, so findNearest returns positions in the
         * original entries array.
         */
        public void addAll(int[] colors) {
            for (int i = 0; i < colors.length; i++)
                root.insert(colors[i], i, 0);
        }

        public int nearestIndex(int color) {
            int r = color >> 16 & 0xff;
            int g = color >> 8 & 0xff;
            int b = color & 0xff;

            // Bits above the low 24 take no part in the path or the distance, so alpha is ignored
            // here.
            Dictionary2<Integer, Integer> entries = root.lookup(color, 0);

            // Starts at 765, the largest possible sum of channel differences. Only a strictly
            // smaller sum replaces the best, so on ties the first candidate in iteration order
            // wins.
            int distance = 255 * 3;
            int index = -1;

            Iterator<DictionaryEntry2<Integer, Integer>> it = entries.entryIterator();
            try {
                while (it.hasNext()) {
                    DictionaryEntry2<Integer, Integer> item = it.next();
                    int itemSlug =
                        MathHelper.abs((r - (item.getValue() >> 16&0xff))) +
                        MathHelper.abs((g - (item.getValue() >> 8&0xff))) +
                        MathHelper.abs((b - (item.getValue()&0xff)));

                    if (itemSlug < distance) {
                        distance = itemSlug;
                        index = item.getKey();
                    }
                }
            }
            finally {
                // The iterator is disposed only if it implements Disposable, and even when the
                // loop throws.
                if (TypeUtils.isInstance(it, Disposable.class))
                    ((Disposable) it).dispose();
            }

            return index;
        }
    }
}
