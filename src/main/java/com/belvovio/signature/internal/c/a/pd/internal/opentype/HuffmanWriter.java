/*
 * Writes symbols as adaptive Huffman codes to a BitWriter. writeSymbol emits the root-to-leaf path
 * of the symbol from the current tree, then updates the tree, so later codes follow the counts
 * seen so far.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class HuffmanWriter {
    private BitWriter writer;
    private HuffmanTree tree;

    public HuffmanWriter(BitWriter writer, int nItems) {
        this.writer = writer;
        tree = new HuffmanTree(nItems);
    }

    /**
     * Counts edges from the symbol's leaf up to the root, then shifts left by 16. A depth of 3
     * returns 196608.
     */
    public int codeLength(int symbol) {
        int i = tree.leaves[symbol];
        int len = 0;

        do {
            ++len;
            i = tree.nodes[i].parent;

        } while (i != HuffmanTree.ROOT_INDEX);

        return len << 16;
    }

    public void writeSymbol(int symbol) {
        int i = tree.leaves[symbol];
        final int root = i;
        // The path is recorded upward from the leaf, with true for a right child. The array allows
        // at most 50 levels.
        boolean[] path = new boolean[50];
        int pathLen = 0;

        do {
            int p = tree.nodes[i].parent;
            path[pathLen++] = tree.nodes[p].right == i;
            i = p;
        } while (i != HuffmanTree.ROOT_INDEX);

        // Bits are written in reverse of how they were recorded, so output starts at the root.
        while (pathLen-- > 0) {
            writer.writeBool(path[pathLen]);
        }

        // The weight update runs after the bits are out, so this symbol's code comes from the tree
        // as it was before the update.
        tree.update(root);

    } //writeSymbol
}
