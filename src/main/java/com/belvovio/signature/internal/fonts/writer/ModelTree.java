package com.belvovio.signature.internal.fonts.writer;

/**
 A huffman model tree for symbol compression.
 */
public class ModelTree {
    private final short[] leaves;
    private final Node2[] nodes;
    private final int extraBits;
    private final int symbolCount;
    private final BitWriter writer;

    /**
     * Creates an new instance of a ModelTree object with specified symbol count and a binary writer to be used for
     * output writing.
     *
     * @param writer Specified output writer to be used for output writing.
     * @param symbolCount Specified symbol count.
     */
    public ModelTree(BitWriter writer, int symbolCount) {
        this.writer = writer;
        this.symbolCount = symbolCount;
        bitLength(this.symbolCount - 1);
        // Extra bits apply only when symbolCount is between 257 and 511. For example, 300 gives
        // bitLength(43) = 6.
        int numExtraBits = symbolCount > 256 && symbolCount < 512 ? bitLength(this.symbolCount - 257) : 0;
        this.extraBits = numExtraBits;
        this.leaves = new short[this.symbolCount];
        // Array tree: the root is index 1, node i has children 2i and 2i+1, and the leaves sit at
        // symbolCount through 2*symbolCount-1.
        this.nodes = new ModelTree.Node2[this.symbolCount * 2];
        for (int i = 0, K = this.symbolCount * 2; i < K; i++) {
            this.nodes[i] = new Node2();
        }
        // Initialize interior nodes
        for (int i = 2, K = this.symbolCount * 2; i < K; i++) {
            this.nodes[i].parent = (short) (i / 2);
            this.nodes[i].weight = 1;
        }
        for (int i = 1, K = this.symbolCount; i < K; i++) {
            this.nodes[i].left = (short) (2 * i);
            this.nodes[i].right = (short) (2 * i + 1);
        }
        // Initialize leaf nodes
        for (int i = 0, K = this.symbolCount; i < K; i++) {
            // Symbol -1 marks an interior node. computeWeight and swapNodes rely on this to tell
            // interior nodes from leaves.
            this.nodes[i].symbol = -1;
            this.nodes[this.symbolCount + i].symbol = (short) i;
            this.nodes[this.symbolCount + i].left = -1;
            this.nodes[this.symbolCount + i].right = -1;
            this.leaves[i] = (short) (this.symbolCount + i);
        }
        // Now construct an optimal tree
        this.computeWeight(1);
        // With extra bits, only selected symbols are boosted (12 and 6 times for the last ones);
        // otherwise every symbol is bumped twice.
        if (this.extraBits != 0) {
            this.updateWeights(this.leaves[256]);
            this.updateWeights(this.leaves[257]);
            for (int i = 0; i < 12; i++) {
                this.updateWeights(this.leaves[this.symbolCount - 3]);
            }
            for (int i = 0; i < 6; i++) {
                this.updateWeights(this.leaves[this.symbolCount - 2]);
            }
        } else {
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < this.symbolCount; j++) {
                    this.updateWeights(this.leaves[j]);
                }
            }
        }
    }

    /**
     Calculates a Node weight.
     * @param node Node for which to calculate the weight.
     * @return Node weight.
     */
    private int computeWeight(int node) {
        if (this.nodes[node].symbol < 0) {
            this.nodes[node].weight = this.computeWeight(this.nodes[node].left) + this.computeWeight(this.nodes[node].right);
        }
        return this.nodes[node].weight;
    }

    /**
     Updates Node weights.
     * @param node Updated node.
     */
    private void updateWeights(int node) {
        // Before each increment, the node swaps with the lowest-index node of equal weight. This
        // keeps weights non-increasing as the index grows.
        while (node != 1) {
            int w = this.nodes[node].weight;
            int n = node - 1;
            if (this.nodes[n].weight == w) {
                while (this.nodes[--n].weight == w) ;
                // Index 1 is the root and is never swapped.
                if (++n > 1) {
                    this.swapNodes(node, n);
                    node = n;
                }
            }
            this.nodes[node].weight = w + 1;
            node = this.nodes[node].parent;
        }
        this.nodes[node].weight++;
    }

    /**
     Swaps two nodes.
     * @param n1 First node to be swapped.
     * @param n2 Second node to be swapped.
     */
    private void swapNodes(int n1, int n2) {
        short p1 = this.nodes[n1].parent;
        short p2 = this.nodes[n2].parent;

        ModelTree.Node2 tmp = this.nodes[n1];
        this.nodes[n1] = this.nodes[n2];
        this.nodes[n2] = tmp;

        // Parent links stay with the array positions. Children and the leaf table are repointed to
        // the node's new index.
        this.nodes[n1].parent = p1;
        this.nodes[n2].parent = p2;
        if (this.nodes[n1].symbol < 0) {
            this.nodes[this.nodes[n1].left].parent = (short) n1;
            this.nodes[this.nodes[n1].right].parent = (short) n1;
        } else {
            this.leaves[this.nodes[n1].symbol] = (short) n1;
        }
        if (this.nodes[n2].symbol < 0) {
            this.nodes[this.nodes[n2].left].parent = (short) n2;
            this.nodes[this.nodes[n2].right].parent = (short) n2;
        } else {
            this.leaves[this.nodes[n2].symbol] = (short) n2;
        }
    }

    /**
     Gets code length of the node at the specified symbol index.
     * @param symbol Symbol index.
     * @return Code length.
     */
    public final int getCodeLength(int symbol) {

        int count = 0;
        int node = this.leaves[symbol];

        do {
            count++;
        } while ((node = this.nodes[node].parent) != 1);

        // Returns the depth in 16.16 fixed point; for example, depth 5 returns 327680.
        return count << 16;
    }

    /**
     Write the code at a specified symbol index and updates node weights.
     * @param symbol Symbol index.
     */
    public final void writeCode(int symbol) {

        int node = this.leaves[symbol], start = node;
        // Path bits are gathered from leaf to root and written from root to leaf. The depth must
        // not exceed 50.
        boolean[] stack = new boolean[50];
        int ss = 0;

        do {
            int p = this.nodes[node].parent;
            // A right child is written as 1 and a left child as 0.
            stack[ss++] = this.nodes[p].right == node;
            node = p;
        } while (node != 1);

        do {
            this.writer.writeBool(stack[--ss]);
        } while (ss > 0);

        // Weights change only after writing, so the emitted code reflects the tree as it was
        // before this symbol.
        updateWeights(start);
    }

    /**
     Counts the number of significant bits of a value.
     * @param value Value to inspect.
     * @return Bit length.
     */
    public static int bitLength(int value) {
        int len;
        len = 32;
        // Gives the position of the highest set bit. Both 0 and 1 give 1, and negative values give
        // 32.
        while ((len > 1) && ((value & (1 << (len - 1))) == 0)) {
            --len;

        }
        return len;
    }

    private static class Node2 {
        public int weight;
        public short parent;
        public short left;
        public short right;
        public short symbol;
    }
}
