/*
 * Keeps a binary code tree over symbolCount symbols in a flat node array linked by short slot
 * indices, while leaves maps each symbol to the slot that currently holds its leaf. The
 * constructor lays out a complete tree, sums internal weights with computeWeight and then seeds
 * leaf weights through increment. increment climbs from a leaf to the root and calls swapNodes to
 * move a node ahead of equally weighted nodes before raising its weight. swapNodes keeps parent
 * links and the leaves map consistent after each move.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.array.TypeUtils;

/**
 * Adaptive Huffman Tree used in LZ & Huffman decoding.
 */
class AdaptiveHuffmanTree {

    /**
     * Instantiates a new Adaptive Huffman Tree
     *
     * @param symbolCount Count of symbols in input data.
     */
    public AdaptiveHuffmanTree(int symbolCount) {
        this.symbolCount = symbolCount;
        // Non-zero exactly when symbolCount is 257..511, because bitLength returns at least 1 even
        // for 0; only the comparison with zero is used, not the bit count.
        int extraLengthBits = (symbolCount > 256) && (symbolCount < 512) ? bitLength(symbolCount - 257) : 0;

        leaves = new short[symbolCount];
        // Slot 0 is unused and slot 1 is the root; node i (1..n-1) has children 2i and 2i+1, and
        // symbol s starts in slot n+s, e.g. with n=3 node 1 holds node 2 and symbol 0, node 2
        // holds symbols 1 and 2.
        nodes = new TreeNode[2 * symbolCount];

        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new TreeNode();
        }

        for (int i = 2; i < nodes.length; i++) {
            nodes[i].parent = (short) (i / 2);
            // Internal weights set here are replaced by computeWeight below; only the leaf value
            // of 1 survives.
            nodes[i].weight = 1;
        }

        for (int i = 1; i < symbolCount; i++) {
            nodes[i].left = (short) (2 * i);
            nodes[i].right = (short) (2 * i + 1);
        }

        for (int i = 0; i < symbolCount; i++) {
            nodes[i].symbol = -1;
            nodes[symbolCount + i].symbol = (short) i;
            nodes[symbolCount + i].left = -1;
            nodes[symbolCount + i].right = -1;
            leaves[i] = (short) (symbolCount + i);
        }

        computeWeight(ROOT_INDEX);

        // Seeds starting weights: for 257..511 symbols, symbol 256 and 257 (when present) once,
        // symbol n-3 twelve times and n-2 six times; otherwise every symbol twice.
        if (extraLengthBits != 0) {
            increment(leaves[256]);
            if (257 < symbolCount) {
                increment(leaves[257]);
            }

            for (int i = 0; i < 12; i++) {
                increment(leaves[symbolCount - 3]);
            }

            for (int i = 0; i < 6; i++) {
                increment(leaves[symbolCount - 2]);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < symbolCount; j++) {
                    increment(leaves[j]);
                }
            }
        }
    }

    public static final int ROOT_INDEX = 1;
    public TreeNode[] nodes;
    public short[] leaves;
    private int symbolCount;

    /**
     * Returns one plus the index of the highest set bit, never less than 1: 5 (binary 101) gives
     * 3, 0 gives 1, any negative value gives 32.
     */
    public static int bitLength(int v) {
        int result = 32;
        while ((result > 1) && (v & (1 << (result - 1))) == 0) {
            result -= 1;
        }
        return result;
    }

    /**
     * Increments the leaveweight.
     *
     * @param leafIndex Index of the leaf.
     */
    public void increment(int leafIndex) {
        // Takes a node slot as stored in leaves, not a symbol value.
        int k = leafIndex;
        while (k != ROOT_INDEX) {
            int weight = nodes[k].weight;
            // When the previous slot has the same weight, slide down to the lowest slot of that
            // equal run and swap k into it, so raising k keeps weights non-increasing by slot;
            // e.g. slots 5, 6, 7 at weight 3 with slot 4 heavier: k=7 swaps with 5.
            int l = k - 1;
            if (nodes[l].weight == weight) {
                do {
                    l -= 1;
                } while (nodes[l].weight == weight);

                l += 1;
                // The root is never a swap target.
                if (l > ROOT_INDEX) {
                    swapNodes(k, l);
                    k = l;
                }
            }
            weight += 1;
            nodes[k].weight = weight;
            k = nodes[k].parent;
        }
        nodes[k].weight += 1;
    }

    /**
     * Compute weight of current tree node.
     *
     * @param index Index of current node
     * @return Weight value.
     */
    private int computeWeight(int index) {
        if (nodes[index].symbol < 0) {
            nodes[index].weight = computeWeight(nodes[index].left) + computeWeight(nodes[index].right);
        }
        return nodes[index].weight;
    }

    /**
     * Swap nodes using indices.
     *
     * @param i Node index i
     * @param j Node index j
     */
    private void swapNodes(int i, int j) {
        // Exchanges two slots' contents but keeps each slot's own parent link, so whole subtrees
        // move; the moved children are then repointed at their new slot, or leaves is updated when
        // a slot now holds a leaf.
        short parenti = nodes[i].parent;
        short parentj = nodes[j].parent;
        TreeNode nodeTemp = nodes[i].copy();
        nodes[j].copyTo(nodes[i]);
        nodeTemp.copyTo(nodes[j]);
        nodes[i].parent = parenti;
        nodes[j].parent = parentj;
        if (nodes[i].symbol < 0) {
            nodes[nodes[i].left].parent = (short) i;
            nodes[nodes[i].right].parent = (short) i;
        } else {
            leaves[nodes[i].symbol] = (short) i;
        }
        if (nodes[j].symbol < 0) {
            nodes[nodes[j].left].parent = (short) j;
            nodes[nodes[j].right].parent = (short) j;
        } else {
            leaves[nodes[j].symbol] = (short) j;
        }
    }

    /**
     * symbol is -1 on internal nodes and the symbol value on leaves, whose left and right are -1;
     * equals compares all five fields.
     */
    static class TreeNode extends CloneableBase {
        public TreeNode() {
        }

        public short parent;
        public short left;
        public short right;
        public short symbol;
        public int weight;

        public void copyTo(TreeNode node) {
            node.parent = this.parent;
            node.left = this.left;
            node.right = this.right;
            node.symbol = this.symbol;
            node.weight = this.weight;
        }

        public TreeNode copy() {
            TreeNode node = new TreeNode();
            copyTo(node);
            return node;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(TreeNode node) {
            return (node.parent == this.parent && node.left == this.left &&
                    node.right == this.right && node.symbol == this.symbol && node.weight == this.weight);
        }

        @Override
        public boolean equals(final Object obj) {
            assert obj != null;
            if (TypeUtils.referenceEquals(null, obj)) {
                return false;
            }
            if (TypeUtils.referenceEquals(this, obj)) {
                return true;
            }
            if (obj instanceof TreeNode) {
                return matches((TreeNode) obj);
            }
            return false;
        }

        public static boolean sameNode(TreeNode node, TreeNode other) {
            return node.equals(other);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object node) {
            copyTo((TreeNode) node);
        }
    }
}
