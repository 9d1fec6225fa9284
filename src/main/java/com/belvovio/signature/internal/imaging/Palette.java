/*
 * Maps a color to the index of a close entry in a fixed palette, using an eight-level tree keyed
 * on RGB bits. The constructor adds every entry to the tree once, and each node keeps all entries
 * whose high bits match its path, so the root holds the whole palette. A lookup follows the
 * query's bit path as far as nodes exist. It then scans that node's entries for the smallest sum
 * of per-channel differences. Only the low 24 bits of a color are read.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

public class Palette {

    private final ColorTree tree;

    /**
     * Rejecting null or empty input guarantees the root has at least one candidate, so lookups
     * return a real index. Entry indices are the array positions.
     */
    public Palette(int[] entries) {
        if (entries == null) {
            throw new ArgumentNullException("entries");
        }
        if (entries.length == 0) {
            throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
        }
        tree = new ColorTree();
        tree.build(entries);
    }

    public int nearestIndex(int color) {
        return tree.findNearest(color);
    }

    private static class ColorTree {

        private final ColorTreeNode root;

        public ColorTree() {
            root = new ColorTreeNode();
        }

        public void build(int[] entries) {
            for (int i = 0; i < entries.length; i++) {
                root.add(entries[i], i, 0);
            }
        }

        public int findNearest(int color) {
            int golbalR = ((color >> 16) & 0xff);
            int golbalG = ((color >> 8) & 0xff);
            int golbalB = (color & 0xff);
            // Candidates come only from the deepest node on the query's bit path, so entries in
            // sibling branches are never compared.
            Dictionary<Integer, Integer> entries = root.getCandidates(color, 0);
            // 768 exceeds the largest possible distance, 3 × 255 = 765, so the first candidate
            // always replaces it.
            int minDistance = 3 * 256;
            int indexOfNearest = -1;
            {
                Iterator<KeyValuePair<Integer, Integer>> iterator = entries.iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair<Integer, Integer> kv = iterator.next();
                        int localDistance = MathUtil.abs(golbalR - ((kv.getValue() >> 16) & 0xff)) 
                                + MathUtil.abs(golbalG - ((kv.getValue() >> 8) & 0xff)) 
                                + MathUtil.abs(golbalB - (kv.getValue() & 0xff));
                        // The strict comparison keeps the earliest candidate in iteration order
                        // when distances tie.
                        if (localDistance < minDistance) {
                            minDistance = localDistance;
                            indexOfNearest = kv.getKey();
                        }
                    }
                } finally {
                    // The iterator is disposed even if the scan throws, but only when it
                    // implements IDisposable.
                    if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }

            return indexOfNearest;
        }

        private static class ColorTreeNode {

            /**
             * There is one mask per level, from the top bit down, so level 0 tests bit 7 of each
             * channel.
             */
            private static final byte[] MASKS = new byte[]{ 
                (byte) 0x80,
                (byte) 0x40,
                (byte) 0x20,
                (byte) 0x10,
                (byte) 0x08,
                (byte) 0x04,
                (byte) 0x02,
                (byte) 0x01,                                
            };

            /**
             * Maps palette index to color for every entry whose path passes through this node.
             */
            private final Dictionary<Integer, Integer> entries;
            private final ColorTreeNode[] children = new ColorTreeNode[8];

            public ColorTreeNode() {
                entries = new Dictionary<Integer, Integer>();
            }

            public void add(int color, int index, int level) {
                entries.addItem(index, color);
                // Descent stops after level 7, so a node at depth 8 holds only entries with
                // identical RGB values.
                if (level < 8) {
                    int childIndex = matchMask(color, level);
                    if (children[childIndex] == null) {
                        children[childIndex] = new ColorTreeNode();
                    }
                    children[childIndex].add(color, index, level + 1);
                }
            }

            /**
             * When the matching child is missing, this node's own entries are the candidates.
             */
            public Dictionary<Integer, Integer> getCandidates(int golbalColor, int level) {
                Dictionary<Integer, Integer> candidateList = entries;
                if (level < 8) {
                    int childIndex = matchMask(golbalColor, level);
                    if ((children[childIndex] != null)) {
                        candidateList = children[childIndex].getCandidates(golbalColor, level + 1);
                    }
                }

                return candidateList;
            }

            /**
             * The & 0xff undoes byte sign extension, since (byte) 0x80 would otherwise be -128.
             * For example, color 0xFF8000 at level 0 sets the R bit (4) and the G bit (2) but not
             * the B bit, giving child 6.
             */
            private static int matchMask(int color, int level) {
                return (((color >> 16) & (MASKS[level] & 0xff)) == (MASKS[level] & 0xff) ? 1 << 2 : 0)
                        | (((color >> 8) & (MASKS[level] & 0xff)) == (MASKS[level] & 0xff) ? 1 << 1 : 0)
                        | ((color & (MASKS[level] & 0xff)) == (MASKS[level] & 0xff) ? 1 : 0);
            }
        }
    }
}
