/*
 * Maps any ARGB color to the index of the nearest entry in a fixed color table. The constructor
 * inspects the entries once and picks a matcher: an RGB tree when every entry is fully opaque,
 * otherwise an ARGB tree. Each matcher stores every entry's index and color in a tree that splits
 * on one bit per channel per level. A query walks the same path to get a short candidate list, and
 * the candidate with the smallest sum of channel differences wins.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.datautil.IntList;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.maps.IntValueMap;

/**
 * Color table that finds the index of the closest entry for a given color.
 */
public class Palette
{
    private final ColorMatcher matcher;
    
    public Palette(final int[] entries) {
        if (entries == null) {
            throw new ArgumentNullException2("entries");
        }
        // An empty table is refused, so every tree node holds at least one entry and every lookup
        // has a candidate.
        if (entries.length == 0) {
            throw new ArgumentOutOfRangeException2("entries", "At least one palette entry should be specified.");
        }
        boolean hasAlpha = false;
        for (final int entry : entries) {
            // Only the top byte is checked: 0xFF000000 stays opaque, while 0x80FF0000, with alpha
            // 0x80, selects the alpha-aware matcher.
            if ((entry & 0xFF000000) != 0xFF000000) {
                hasAlpha = true;
                break;
            }
        }
        (this.matcher = (hasAlpha ? new AlphaMatcher() : new RgbMatcher())).initialize(entries);
    }
    
    public int findClosest(final int color) {
        return this.matcher.findIndex(color);
    }
    
    /**
     * initialize must run once before any findIndex call; the Palette constructor does this.
     */
    private interface ColorMatcher
    {
        void initialize(final int[] entries);
        
        int findIndex(final int color);
    }
    
    private static class RgbMatcher implements ColorMatcher
    {
        private final RgbNode root;
        
        public RgbMatcher() {
            this.root = new RgbNode();
        }
        
        @Override
        public void initialize(final int[] entries) {
            // The loop index becomes the key, so duplicate colors are kept as separate entries.
            for (int i = 0; i < entries.length; ++i) {
                this.root.add(entries[i], i, 0);
            }
        }
        
        @Override
        public int findIndex(int color) {
            final int red = color >> 16 & 0xFF;
            final int green = color >> 8 & 0xFF;
            final int blue = color & 0xFF;
            final int alpha = color >> 24 & 0xFF;
            int matchRed;
            int matchGreen;
            int matchBlue;
            // A fully transparent query is matched as opaque black; the search color becomes
            // 0xFF000000, so the tree walk follows black's bits.
            if (alpha == 0) {
                matchRed = 0;
                matchGreen = 0;
                matchBlue = 0;
                color = -16777216;
            }
            else if (alpha < 255) {
                matchRed = PremultipliedAlphaFilter.scaleChannel(red, alpha);
                matchGreen = PremultipliedAlphaFilter.scaleChannel(green, alpha);
                matchBlue = PremultipliedAlphaFilter.scaleChannel(blue, alpha);
                color = (255 << 24 | matchRed << 16 | matchGreen << 8 | matchBlue);
            }
            else {
                // An opaque query is used as given; the RGB tree never looks at the alpha byte.
                matchRed = red;
                matchGreen = green;
                matchBlue = blue;
            }
            // The candidates are the entries of the deepest node on the query's path, that is, the
            // entries that share the longest run of leading bits in each channel with the query.
            final IntValueMap candidates = this.root.find(color, 0);
            int bestIndex = -1;
            // 1024 exceeds the largest possible distance, 3 x 255 = 765, so the first candidate
            // always sets bestIndex.
            int bestDistance = 1024;
            for (final IntValueMap.Entry entry : candidates) {
                final int value = entry.getValue();
                // Manhattan distance over red, green and blue. For example, query (10, 20, 30)
                // against entry (12, 15, 30) gives 2 + 5 + 0 = 7.
                final int distance = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(matchRed - (value >> 16 & 0xFF)) + com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(matchGreen - (value >> 8 & 0xFF)) + com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(matchBlue - (value & 0xFF));
                // The strict comparison keeps the first candidate met when distances tie.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestIndex = entry.getKey();
                }
            }
            return bestIndex;
        }
        
        // Tree node that buckets entries by one bit of each RGB channel per level.
        private static class RgbNode
        {
            /**
             * Level L tests the single bit MASKS[L], from the top bit at level 0 down to the
             * lowest bit at level 7.
             */
            private static final int[] MASKS;
            private final IntValueMap entries;
            private final RgbNode[] children;
            
            public RgbNode() {
                this.children = new RgbNode[8];
                this.entries = new IntValueMap();
            }
            
            /**
             * Each node on the path records the entry, so the root holds all entries and a level-8
             * node holds only colors with identical RGB. Recursion stops after eight levels.
             */
            public void add(final int color, final int index, final int level) {
                this.entries.put(index, color);
                if (level < 8) {
                    final int child = childIndex(color, level);
                    if (this.children[child] == null) {
                        this.children[child] = new RgbNode();
                    }
                    this.children[child].add(color, index, level + 1);
                }
            }
            
            /**
             * Descends while a matching child exists and returns the entries of the last node
             * reached. The map is never empty, because nodes are created only inside add, which
             * fills them at once.
             */
            public IntValueMap find(final int color, final int level) {
                IntValueMap intValueMap = this.entries;
                if (level < 8) {
                    final int child = childIndex(color, level);
                    if (this.children[child] != null) {
                        intValueMap = this.children[child].find(color, level + 1);
                    }
                }
                return intValueMap;
            }
            
            /**
             * Packs the tested bit of red, green and blue into a 3-bit child number. At level 0,
             * the color 0x8000FF has the red bit set (4), green clear and blue set (1), giving
             * child 5.
             */
            private static int childIndex(final int color, final int level) {
                int result = 0;
                if ((color >> 16 & RgbNode.MASKS[level]) == RgbNode.MASKS[level]) {
                    result |= 0x4;
                }
                if ((color >> 8 & RgbNode.MASKS[level]) == RgbNode.MASKS[level]) {
                    result |= 0x2;
                }
                if ((color & RgbNode.MASKS[level]) == RgbNode.MASKS[level]) {
                    result |= 0x1;
                }
                return result;
            }
            
            static {
                MASKS = new int[] { 128, 64, 32, 16, 8, 4, 2, 1 };
            }
        }
    }
    
    /**
     * Used when the table has transparency, so alpha takes part both in the tree walk and in
     * breaking ties.
     */
    private static class AlphaMatcher implements ColorMatcher
    {
        private final ArgbNode root;
        
        @Override
        public final void initialize(final int[] entries) {
            for (int i = 0; i < entries.length; ++i) {
                this.root.add(entries[i], i, 0);
            }
        }
        
        @Override
        public final int findIndex(final int color) {
            final int alpha = color >> 24 & 0xFF;
            final int red = color >> 16 & 0xFF;
            final int green = color >> 8 & 0xFF;
            final int blue = color & 0xFF;
            final IntValueMap candidates = this.root.find(color, 0);
            // A fully transparent query returns the first candidate that is also fully
            // transparent, whatever its RGB. If no candidate is transparent, the RGB search below
            // runs.
            if (alpha == 0) {
                for (final IntValueMap.Entry entry : candidates) {
                    if ((entry.getValue() >> 24 & 0xFF) == 0x0) {
                        return entry.getKey();
                    }
                }
            }
            int bestIndex = -1;
            int bestDistance = 1024;
            // Collects every candidate at the current best distance; the list is cleared whenever
            // a strictly closer candidate appears.
            final IntList list = new IntList(candidates.count());
            for (final IntValueMap.Entry entry : candidates) {
                // Unlike the RGB matcher, channels are compared as stored, without scaling by
                // alpha.
                final int distance = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(red - (entry.getValue() >> 16 & 0xFF)) + com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(green - (entry.getValue() >> 8 & 0xFF)) + com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(blue - (entry.getValue() & 0xFF));
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestIndex = entry.getKey();
                    list.clear();
                    list.add(entry.getKey());
                }
                else {
                    if (distance != bestDistance) {
                        continue;
                    }
                    list.add(entry.getKey());
                }
            }
            // Among equally close colors, prefer the one with the nearest alpha.
            final int size = list.size();
            // With a single best candidate, bestIndex is already final. Example: for query alpha
            // 120 and tied candidates with alpha 255 and 100, the alpha distances are 135 and 20,
            // so the second wins; equal alpha distances keep the earlier one.
            if (size > 1) {
                int bestAlphaDistance = 1024;
                for (int i = 0; i < size; ++i) {
                    final int index = list.get(i);
                    final int alphaDistance = com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper.abs(alpha - (candidates.get(index) >> 24 & 0xFF));
                    if (alphaDistance < bestAlphaDistance) {
                        bestAlphaDistance = alphaDistance;
                        bestIndex = index;
                    }
                }
            }
            return bestIndex;
        }
        
        public AlphaMatcher() {
            this.root = new ArgbNode();
        }
        
        // Tree node that buckets entries by one bit of each ARGB channel per level.
        private static class ArgbNode
        {
            /**
             * Byte -128 masked with 0xFF gives 128, so these are the same single bits as in the
             * RGB tree.
             */
            private static final byte[] MASKS;
            private final IntValueMap entries;
            private final ArgbNode[] children;
            
            public ArgbNode() {
                // Sixteen children, because alpha adds a fourth bit to the child number.
                this.children = new ArgbNode[16];
                this.entries = new IntValueMap();
            }
            
            public final void add(final int color, final int index, final int level) {
                this.entries.put(index, color);
                if (level < 8) {
                    final int child = childIndex(color, level);
                    if (this.children[child] == null) {
                        this.children[child] = new ArgbNode();
                    }
                    this.children[child].add(color, index, level + 1);
                }
            }
            
            public final IntValueMap find(final int color, final int level) {
                IntValueMap intValueMap = this.entries;
                if (level < 8) {
                    final int child = childIndex(color, level);
                    if (this.children[child] != null) {
                        intValueMap = this.children[child].find(color, level + 1);
                    }
                }
                return intValueMap;
            }
            
            /**
             * The alpha bit adds 8. At level 0, the color 0x80FF0000 sets alpha (8) and red (4),
             * giving child 12.
             */
            private static int childIndex(final int color, final int level) {
                int result = 0;
                if ((color >> 24 & (ArgbNode.MASKS[level] & 0xFF)) == (ArgbNode.MASKS[level] & 0xFF)) {
                    result |= 0x8;
                }
                if ((color >> 16 & (ArgbNode.MASKS[level] & 0xFF)) == (ArgbNode.MASKS[level] & 0xFF)) {
                    result |= 0x4;
                }
                if ((color >> 8 & (ArgbNode.MASKS[level] & 0xFF)) == (ArgbNode.MASKS[level] & 0xFF)) {
                    result |= 0x2;
                }
                if ((color & (ArgbNode.MASKS[level] & 0xFF)) == (ArgbNode.MASKS[level] & 0xFF)) {
                    result |= 0x1;
                }
                return result;
            }
            
            static {
                MASKS = new byte[] { -128, 64, 32, 16, 8, 4, 2, 1 };
            }
        }
    }
}
