/*
 * Maps an ARGB color to the index of a near entry in a fixed palette. The constructor rejects a
 * null or empty palette. It picks an alpha-aware tree if any entry is not fully opaque and an
 * RGB-only tree otherwise, then builds it; map and the public indexMapper both delegate to that
 * same lookup. Each tree level splits on one bit per channel, from most to least significant, and
 * every node stores all entries passing through it. Lookup descends as far as the query's bit path
 * exists and compares distances only among that node's entries.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.lists.PreviewContext;
import com.belvovio.signature.internal.array.MathUtils;

public class PaletteMapper
{
    private final MappingStrategy strategy;
    public IndexMapper indexMapper;
    public PaletteMapper(int[] entries)
    {
        if (entries == null)
        {
            throw new ArgumentNullException("entries");
        }
        if (entries.length == 0)
        {
            throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }
        // Any entry that is not fully opaque requires alpha-aware matching
        boolean requiresArgb = false;
        // A single entry whose alpha is not 0xFF is enough to choose the ARGB tree. For example,
        // 0x80FF0000 has alpha 0x80, while a palette of only 0xFF-alpha entries uses the RGB tree.
        for (int value : entries)
        {
            if ((value & 0xff000000) != 0xff000000)
            {
                requiresArgb = true;
                break;
            }
        }
        strategy = requiresArgb
            ? new ArgbTreeStrategy()
            : new RgbTreeStrategy();
        // The anonymous mapper shares the strategy with map, so both return identical indices for
        // the same color.
        indexMapper = new IndexMapper()
        {
            @Override
            public int getIndex(int index)
            {
                return strategy.lookup(index);
            }
        };
        strategy.build(entries);
    }

    public int map(int value)
    {
        return strategy.lookup(value);
    }

    private interface MappingStrategy
    {
        void build(int[] entries);

        int lookup(int value);
    }

    private static class ArgbTreeStrategy implements MappingStrategy
    {
        private final ArgbNode tree;
        public ArgbTreeStrategy()
        {
            tree = new ArgbNode();
        }

        @Override
        public final void build(int[] entries)
        {
            for (int i = 0; i < entries.length; i++)
            {
                tree.insert(entries[i], i, 0);
            }
        }

        @Override
        public final int lookup(int argb)
        {
            int a = (argb >> 24) & 0xff;
            int r = (argb >> 16) & 0xff;
            int g = (argb >> 8) & 0xff;
            int b = argb & 0xff;
            // find returns the bucket of the deepest node on the query's bit path. That bucket is
            // never empty, because the root holds every entry and children are only created by an
            // insert.
            IntDictionary list = tree.find(argb, 0);
            // A fully transparent query returns the first fully transparent entry in that bucket,
            // regardless of RGB. If there is none, it falls through to distance matching.
            if (a == 0)
            {
                for (IntDictionary.IntIntEntry keyValue : list)
                {
                    if (((keyValue.getValue() >> 24) & 0xff) == 0)
                    {
                        return keyValue.getKey();
                    }
                }
            }
            // Distance is the sum of absolute RGB differences, at most 765, so the start value of
            // 1024 lets the first entry always set the minimum. Every entry tied at the minimum is
            // collected.
            int leafDist = 1024;
            PreviewContext paletteIndices = new PreviewContext(list.getCount());
            int minDistanceIndex = -1;
            for (IntDictionary.IntIntEntry keyValue : list)
            {
                int dist = MathUtils.abs(r - ((keyValue.getValue() >> 16) & 0xff)) + MathUtils.abs(g - ((keyValue.getValue() >> 8) & 0xff)) + MathUtils.abs(b - (keyValue.getValue() & 0xff));
                if (dist < leafDist)
                {
                    leafDist = dist;
                    minDistanceIndex = keyValue.getKey();
                    paletteIndices.clear();
                    paletteIndices.add(keyValue.getKey());
                    continue;
                }
                else if (dist == leafDist)
                {
                    paletteIndices.add(keyValue.getKey());
                }
            }
            // Ties on color distance are resolved by alpha distance
            int count = paletteIndices.size();
            // Among ties, the smallest alpha difference wins, and on equal alpha the first in
            // collection order is kept. For example, with query alpha 200, tied entries with alpha
            // 255 and 128 give 55 and 72, so the 255 entry wins.
            if (count > 1)
            {
                leafDist = 1024;
                for (int index = 0; index < count; index++)
                {
                    int i = paletteIndices.get(index);
                    int alphaDist = MathUtils.abs(a - ((list.getValue(i) >> 24) & 0xff));
                    if (alphaDist < leafDist)
                    {
                        leafDist = alphaDist;
                        minDistanceIndex = i;
                    }
                }
            }
            return minDistanceIndex;
        }
    }

    /**
     * A 16-way tree node, where each level takes one bit from each of alpha, red, green and blue
     * to pick a child slot 0..15.
     */
    private static class ArgbNode
    {
        private final ArgbNode[] children;
        private final IntDictionary bucket;
        private static final byte[] bitMasks = new byte[] {
            (byte)0x80,
            (byte)0x40,
            (byte)0x20,
            (byte)0x10,
            (byte)0x08,
            (byte)0x04,
            (byte)0x02,
            (byte)0x01
        };

        public ArgbNode()
        {
            children = new ArgbNode[16];
            bucket = new IntDictionary();
        }

        public final void insert(int color, int index, int level)
        {
            // Every node on the path records the entry, so a bucket at depth d holds all entries
            // sharing the first d bits of each channel. Recursion stops after eight levels.
            bucket.add(index, color);
            if (level < 8)
            {
                // The bit chosen by level sets slot bit 8 for alpha, 4 for red, 2 for green and 1
                // for blue. For example, at level 0 the color 0xFF00FF00 has its top bit set in
                // alpha and green, giving slot 10.
                int pos = ((((color >> 24) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 8 : 0) | ((((color >> 16) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 4 : 0) | ((((color >> 8) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 2 : 0) | (((color & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 1 : 0);
                if (children[pos] == null)
                {
                    children[pos] = new ArgbNode();
                }
                children[pos].insert(color, index, level + 1);
            }
        }

        public final IntDictionary find(int c, int level)
        {
            IntDictionary nodes = bucket;
            // Descent stops at the first missing child and returns that node's bucket. A color
            // absent from the palette is therefore compared only against the group sharing its
            // longest bit prefix.
            if (level < 8)
            {
                int pos = ((((c >> 24) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 8 : 0) | ((((c >> 16) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 4 : 0) | ((((c >> 8) & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 2 : 0) | (((c & (bitMasks[level] & 0xff)) == (bitMasks[level] & 0xff)) ? 1 : 0);
                if (children[pos] != null)
                {
                    nodes = children[pos].find(c, level + 1);
                }
            }
            return nodes;
        }
    }

    private static class RgbTreeStrategy implements MappingStrategy
    {
        private final RgbNode tree;
        public RgbTreeStrategy()
        {
            tree = new RgbNode();
        }

        @Override
        public void build(int[] entries)
        {
            for (int i = 0; i < entries.length; i++)
            {
                tree.insert(entries[i], i, 0);
            }
        }

        @Override
        public int lookup(int value)
        {
            int r = (value >> 16) & 0xff;
            int g = (value >> 8) & 0xff;
            int b = value & 0xff;
            int a = (value >> 24) & 0xff;
            // Fully transparent queries are treated as opaque black. Partially transparent ones
            // are rescaled through UnpremultiplyLoader.scaleChannel and rebuilt as opaque, so the
            // tree search sees only opaque colors.
            if (a == 0)
            {
                r = g = b = 0;
                value = 0xff000000;
            }
            else if (a < 0xff)
            {
                r = UnpremultiplyLoader.scaleChannel(r, a);
                g = UnpremultiplyLoader.scaleChannel(g, a);
                b = UnpremultiplyLoader.scaleChannel(b, a);
                value = (0xff << 24) | (r << 16) | (g << 8) | b;
            }
            IntDictionary list = tree.find(value, 0);
            // Only the first entry at the minimum distance is kept, and no alpha tie-break applies
            // here.
            int minDistance = 1024;
            int index = -1;
            for (IntDictionary.IntIntEntry keyValue : list)
            {
                int color = keyValue.getValue();
                int distance = MathUtils.abs(r - ((color >> 16) & 0xff)) + MathUtils.abs(g - ((color >> 8) & 0xff)) + MathUtils.abs(b - (color & 0xff));
                if (distance < minDistance)
                {
                    minDistance = distance;
                    index = keyValue.getKey();
                }
            }
            return index;
        }
    }

    private static class RgbNode
    {
        private final RgbNode[] children;
        private final IntDictionary bucket;
        private static final int[] bitMasks = new int[] {
            0x80,
            0x40,
            0x20,
            0x10,
            0x08,
            0x04,
            0x02,
            0x01
        };
        public RgbNode()
        {
            children = new RgbNode[8];
            bucket = new IntDictionary();
        }

        public void insert(int color, int index, int level)
        {
            bucket.add(index, color);
            if (level < 8)
            {
                // RGB nodes use 8 slots, from red 4, green 2 and blue 1; the alpha byte of entries
                // and queries plays no part in routing.
                int pos = (((((color >> 16) & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 4 : 0) | (((((color >> 8) & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 2 : 0) | ((((color & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 1 : 0);
                if (children[pos] == null)
                {
                    children[pos] = new RgbNode();
                }
                children[pos].insert(color, index, level + 1);
            }
        }

        public IntDictionary find(int c, int level)
        {
            IntDictionary cmp = bucket;
            if (level < 8)
            {
                int pos = (((((c >> 16) & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 4 : 0) | (((((c >> 8) & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 2 : 0) | ((((c & (bitMasks[level] & 0xFF)) == (bitMasks[level] & 0xFF))) ? 1 : 0);
                if (children[pos] != null)
                {
                    cmp = children[pos].find(c, level + 1);
                }
            }
            return cmp;
        }
    }
}
