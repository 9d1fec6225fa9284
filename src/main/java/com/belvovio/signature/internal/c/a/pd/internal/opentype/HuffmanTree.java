/*
 * An adaptive Huffman tree kept in one array. Node 1 is the root, and node 0 is never used as a
 * tree node. Internal node i starts with children 2i and 2i+1. The leaf of symbol s starts at
 * index nSymbols+s, and leaves maps each symbol to its current node index. update adds one to the
 * weight on the path from a leaf to the root. Before each increment it swaps the node with the
 * lowest-indexed node of equal weight, so that weights keep falling or staying level as the index
 * rises. swapNodes keeps the parent links and the leaves map consistent after each move.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

class HuffmanTree {
    /**
     * Plain record of one tree slot. symbol is -1 for internal nodes, and left and right are -1
     * for leaves.
     */
    static class HuffmanNode extends BaseObject {
        public short parent;
        public short left;
        public short right;
        public short symbol;
        public int weight;

        public HuffmanNode() {
        }

        public void copyTo(HuffmanNode destination)
        {
            destination.parent = this.parent;
            destination.left = this.left;
            destination.right = this.right;
            destination.symbol = this.symbol;
            destination.weight = this.weight;
        }

        public HuffmanNode copy()
        {
            HuffmanNode clone = new HuffmanNode();
            this.copyTo(clone);
            return clone;
        }

        @Override
        public Object clone()
        {
            return this.copy();
        }

        private boolean isSameAs(HuffmanNode node)
        {
            // Equality compares all five fields by value, so two distinct slots with the same
            // contents are equal.
            return (node.parent == this.parent) && (node.left == this.left) && (node.right == this.right) && (node.symbol == this.symbol) && (node.weight == this.weight);
        }

        @Override
        public boolean equals(Object obj)
        {
            assert obj != null;
            if (ObjectHelper.referenceEquals(null, obj))
            {
                return false;
            }

            if (ObjectHelper.referenceEquals(this, obj))
            {
                return true;
            }

            if (!(obj instanceof HuffmanNode))
            {
                return false;
            }

            return isSameAs((HuffmanNode)obj);
        }

        public static boolean sameNode(HuffmanNode node1, HuffmanNode node2)
        {
            // node1 must not be null, since equals is called on it.
            return node1.equals(node2);
        }

        @Override
        public Object Clone()
        {
            return this.copy();
        }

        @Override
        public void CloneTo(Object obj)
        {
            // The argument must be a HuffmanNode, or the cast fails.
            this.copyTo((HuffmanNode)obj);
        }
    }

    public static final int ROOT_INDEX = 1;

    /**
     * Returns the 1-based position of the highest set bit, and never less than 1. For example, 5
     * (binary 101) gives 3, 0 gives 1, and any negative value gives 32.
     */
    public static int highestBit(int x)
    {
        int rv = 32;
        while (rv > 1 && (x & (1 << (rv - 1))) == 0)
        {
            --rv;
        }

        return rv;
    }

    public HuffmanNode[] nodes;
    public short[] leaves;
    private int symbolCount;
    
    public HuffmanTree(int nSymbols) {
        this.symbolCount = nSymbols;

        // For 257..511 symbols the result is at least 1, so here extra only serves as a flag for
        // that range.
        int extra = nSymbols > 256 && nSymbols < 512 ? highestBit(nSymbols - 256 - 1) : 0;

        this.leaves = new short[nSymbols];

        // 2n slots hold n-1 internal nodes (1..n-1), n leaves (n..2n-1) and the unused slot 0.
        int totalSymbols = 2 * nSymbols;
        this.nodes = new HuffmanNode[totalSymbols];
        for(int i=0; i<totalSymbols; i++) {
            this.nodes[i] = new HuffmanNode();
        }

        for (int i = 2; i < totalSymbols; ++i)
        {
            this.nodes[i].parent = (short)(i / 2);
            // Internal nodes get 1 here too, but computeWeight then replaces their weight with the
            // sum of their leaves.
            this.nodes[i].weight = 1;
        }

        for (int i = 1; i < nSymbols; ++i)
        {
            this.nodes[i].left = (short)(2 * i);
            this.nodes[i].right = (short)(2 * i + 1);
        }

        for (int i = 0; i < nSymbols; ++i)
        {
            this.nodes[i].symbol = -1;
            this.nodes[nSymbols + i].symbol = (short)i;
            this.nodes[nSymbols + i].left = -1;
            this.nodes[nSymbols + i].right = -1;
            this.leaves[i] = (short)(nSymbols + i);
        }

        // Sums leaf weights upward. With 4 symbols, nodes 2 and 3 get weight 2 and the root gets
        // 4, so weights already fall as the index rises.
        computeWeight(ROOT_INDEX);
        // In the 257..511 case, symbols 256, 257 (when present), n-3 and n-2 have their weights
        // raised by 1, 1, 12 and 6. Otherwise every symbol is bumped twice.
        if (extra != 0)
        {
            // update takes a node index, so each symbol is turned into its current leaf index
            // through leaves.
            this.update(this.leaves[256]);
            // With exactly 257 symbols there is no symbol 257, so that bump is skipped.
            if (256 + 1 < nSymbols)
            {
                this.update(this.leaves[256 + 1]);
            }
            for (int i = 0; i < 12; ++i)
            {
                this.update(this.leaves[nSymbols - 3]);
            }

            for (int i = 0; i < 6; ++i)
            {
                this.update(this.leaves[nSymbols - 2]);
            }
        }
        else
        {
            for (int rounds = 0; rounds < 2; ++rounds)
            {
                for (int i = 0; i < this.symbolCount; ++i)
                {
                    this.update(this.leaves[i]);
                }
            }
        }
    }

    /**
     * The argument is a node index, not a symbol. Only the root's weight is raised without a swap
     * check.
     */
    public void update(int i)
    {
        while (i != ROOT_INDEX)
        {
            int target = i;
            int weight = this.nodes[i].weight;

            // Walks down the indices past every node with the same weight, then steps back once,
            // landing on the lowest index in that run. Node 0 is never given a weight, so the walk
            // stops there at the latest.
            do
            {
                --i;
            } while (this.nodes[i].weight == weight);

            ++i;
            // The root is never a swap target. If the run reaches index 1, the node stays where it
            // is.
            if (i > ROOT_INDEX)
            {
                this.swapNodes(target, i);
                target = i;
            }
            
            // The increment happens at the node's new slot, and the climb continues from that
            // slot's parent.
            this.nodes[target].weight = weight + 1;

            i = this.nodes[target].parent;
        }
        
        // The loop ends on the root, which is raised last.
        this.nodes[i].weight++;
    }

    /**
     * Leaves return their stored weight. Internal nodes are overwritten with the recursive sum of
     * both subtrees.
     */
    private int computeWeight(int index) {
        if (this.nodes[index].symbol < 0)
        {
            this.nodes[index].weight = computeWeight(this.nodes[index].left) + computeWeight(this.nodes[index].right);
        }
        
        return this.nodes[index].weight;
    }

    /**
     * Swaps whole slot contents but keeps each slot's own parent link, so the two subtrees trade
     * places in the tree.
     */
    private void swapNodes(int index1, int index2)
    {
        short parent1 = this.nodes[index1].parent;
        short parent2 = this.nodes[index2].parent;
        HuffmanNode node1 = this.nodes[index1].copy();
        this.nodes[index2].copyTo(this.nodes[index1]);
        node1.copyTo(this.nodes[index2]);
        this.nodes[index1].parent = parent1;
        this.nodes[index2].parent = parent2;

        // After the move, children of an internal node must point back to their new slot, and a
        // leaf's symbol must map to its new index in leaves.
        if (this.nodes[index1].symbol < 0)
        {
            this.nodes[this.nodes[index1].left].parent = (short)index1;
            this.nodes[this.nodes[index1].right].parent = (short)index1;
            
        }
        else
        {
            this.leaves[this.nodes[index1].symbol] = (short)index1;
        }

        if (this.nodes[index2].symbol < 0)
        {
            this.nodes[this.nodes[index2].left].parent = (short)index2;
            this.nodes[this.nodes[index2].right].parent = (short)index2;
        }
        else
        {
            this.leaves[this.nodes[index2].symbol] = (short)index2;
        }
    }
}
