package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * @brief Represents a counted node.
 */
class CountedNode extends BoxNode {

    boolean flagged = false;
    private int size;
    CountedNode parent;


    /**
     * Passes the kind straight to BoxNode. The other constructors always use 32.
     */
    protected CountedNode(int i) {
        super(i);
    }

    /**
     * Creates a new instance of the {@link CountedNode} class.
     */
    CountedNode() {
        this(false);
    }

    /**
     * Creates a new instance of the {@link CountedNode} class.
     *
     * @param flagged True to flag the node.
     */
    CountedNode(boolean flagged) {
        this(32);
        this.flagged = flagged;
    }

    /**
     * A flagged node reports 256 whatever setSize stored.
     */
    int getSize() {
        return flagged ? 256 : size;
    }

    void setSize(int val) {
        size = val;
    }

    /**
     * Writes nothing, so this node adds no output.
     */
    @Override
    void write(ContentWriter writer) {
    }

    @Override
    MathNode copy() {
        throw new NotSupportedException3();
    }
}
