package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Helper class which maintains a huffman tree.
 */
class HuffmanTree {

    /**
     * Gets or sets {@link BitWriter} associated with the tree
     */
    private BitWriter writer;

    /**
     * Gets or sets {@link AdaptiveHuffmanTree} associated with this
     * instance
     */
    private AdaptiveHuffmanTree tree;

    /**
     * Initializes a new instance of the HuffmanTree class
     *
     * @param writer {@link BitWriter} to write data to
     * @param size Size of the table, so we know how many cells needs to be
     * created
     */
    public HuffmanTree(BitWriter writer, int size) {
        this.writer = writer;
        this.tree = new AdaptiveHuffmanTree(size);
    }

    /**
     * Returns the code length of the symbol in the upper 16 bits.
     *
     * @param symbol The symbol for which the code need to be retrieved
     */
    public int getCodeLength(int symbol) {
        // Move through the tree to the root
        short node = this.tree.symbolNodes[symbol];
        int nc = 0;

        // Node 1 is the root
        do {
            nc++;
            node = this.tree.nodes[node].parent;
        } while (node != 1);
        return nc << 16;
    }

    // Emits the code for the specified symbol.
    public void emitCode(int symbol) {

        // Move through the tree a generate a path to the root
        short node = this.tree.symbolNodes[symbol];
        short leaf = node;

        // Bits are collected from leaf to root, so the path must stay shorter than 50. A right
        // child gives a true bit.
        boolean[] bits = new boolean[50];
        int c = 0;
        do {
            short p = this.tree.nodes[node].parent;
            bits[c++] = this.tree.nodes[p].rightChild == node;
            node = p;
        } while (node != 1);
        // Writes the bits in reverse, so the bit next to the root goes out first.
        do {
            this.writer.writeBit(bits[--c]);
        } while (c > 0);
        // The weight is updated only after the code is emitted, so a reader applying the same
        // update after decoding stays in step.
        this.tree.increment(leaf);
    }
}
