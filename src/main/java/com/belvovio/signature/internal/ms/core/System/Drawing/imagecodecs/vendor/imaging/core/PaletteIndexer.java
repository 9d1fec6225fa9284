/*
 * Maps a colour to the index of a palette entry using a tree over the palette. Each level of the
 * tree branches on one bit of red, green and blue, most significant bit first, for 8 levels. Every
 * node keeps all palette indexes and colours whose path passes through it. findNearest descends
 * along the query colour's bits as far as nodes exist, then compares only the entries stored in
 * the deepest node reached, by the sum of absolute channel differences. Only the low 24 bits of
 * each colour are read.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class PaletteIndexer {

    private final ColorTree tree;

    public PaletteIndexer(final int[] entries) {
        // Rejecting null or empty input guarantees the root holds at least one entry.
        if (entries == null) {
            throw new ArgumentNullException("entries");
        }
        if (entries.length == 0) {
            throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }
        tree = new ColorTree();
        tree.insertAll(entries);
    }

    public int findNearest(final int colour) {
        return tree.nearest(colour);
    }

    private static class ColorTree {
        private final ColorTreeNode root;

        public ColorTree() {
            root = new ColorTreeNode();
        }

        public void insertAll(final int[] entries) {
            for (int i = 0; i < entries.length; i++) {
                // Entries are keyed by their array index, so equal colours at different indexes
                // are all kept.
                root.insert(entries[i], i, 0);
            }
        }

        public int nearest(final int colour) {
            int red = (colour >> 16) & 0xFF;
            int green = (colour >> 8) & 0xFF;
            int blue = colour & 0xFF;
            Dictionary2<Integer, Integer> candidates = root.lookup(colour, 0);
            // 768 exceeds the largest possible distance 3 * 255 = 765, so the first candidate
            // always replaces it. Nodes are created only by insert, which adds an entry, so
            // candidates is never empty and -1 is not returned. Strict < keeps the first of
            // equally close candidates in iteration order.
            int bestDistance = 256 * 3;
            int bestIndex = -1;
            Iterator<BucketEntry<Integer, Integer>> iterator = candidates.getEntryIterator();
            try {
                while (iterator.hasNext()) {
                    BucketEntry<Integer, Integer> entry = iterator.next();
                    int distance = MathUtil.abs(red - ((entry.getValue() >> 16) & 0xFF))
                            + MathUtil.abs(green - ((entry.getValue() >> 8) & 0xFF))
                            + MathUtil.abs(blue - (entry.getValue() & 0xFF));
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        bestIndex = entry.getKey();
                    }
                }
            } finally {
                // The iterator is released when it supports release, even if the comparison loop
                // throws.
                if (TypeHelper.is(iterator, Releasable.class)) {
                    ((Releasable) iterator).release();
                }
            }
            return bestIndex;
        }

        private static class ColorTreeNode {
            private final Dictionary2<Integer, Integer> entries;
            private final ColorTreeNode[] children;
            private static final byte[] MASKS = new byte[]{(byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};

            public ColorTreeNode() {
                entries = new Dictionary2<>();
                children = new ColorTreeNode[8];
            }

            public void insert(final int colour, final int index, final int depth) {
                entries.put(index, colour);
                // Depths 0 to 7 use bits 7 down to 0, so nodes at depth 8 get no children.
                if (depth < 8) {
                    int child = childIndex(colour, depth);
                    if (children[child] == null) {
                        children[child] = new ColorTreeNode();
                    }
                    children[child].insert(colour, index, depth + 1);
                }
            }

            public Dictionary2<Integer, Integer> lookup(final int colour, final int depth) {
                Dictionary2<Integer, Integer> result = entries;
                if (depth < 8) {
                    int child = childIndex(colour, depth);
                    // Descent stops at the first missing child and returns the entries of the node
                    // above it.
                    if (children[child] != null) {
                        result = children[child].lookup(colour, depth + 1);
                    }
                }
                return result;
            }

            // Builds the child slot from the red, green and blue bits at the given depth.
            private static int childIndex(final int colour, final int depth) {
                // For colour 0x80FF00 at depth 0 (mask 0x80), the bit is set in red and green but
                // not blue, giving child 4 | 2 = 6.
                return (((colour >> 16) & (MASKS[depth] & 0xFF)) == (MASKS[depth] & 0xFF) ? 4 : 0) |
                        (((colour >> 8) & (MASKS[depth] & 0xFF)) == (MASKS[depth] & 0xFF) ? 2 : 0) |
                        (((colour) & (MASKS[depth] & 0xFF)) == (MASKS[depth] & 0xFF) ? 1 : 0);
            }
        }
    }
}
