package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * @brief Represents a value node.
 */
class ByteValueNode extends MathNode {
    static final int FLAG_ONE = 1;

    private final byte value;
    private int count = 0, index = 0;

    /**
     * Creates a new instance of the {@link ByteValueNode} class.
     *
     * @param value The value of the node.
     */
    ByteValueNode(byte value) {
        super(14);
        this.value = value;
    }

    /**
     * Gets the value of the node.
     */
    byte getValue() {
        return this.value;
    }

    /**
     * Gets the level of the node.
     */
    int getLevel() {
        // Odd values are raised by one and even values kept. For example, 5 gives 6 and 4 gives 4.
        return value - (isFlagged() ? -1 : 0);
    }

    /**
     * Gets a value indicating whether the node is flagged.
     */
    boolean isFlagged() {
        return MathUtils.isOdd(value);
    }

    int getCount() {
        return this.count;
    }

    void setCount(int value) {
        count = value;
    }

    int getIndex() {
        return this.index;
    }

    void setIndex(int value) {
        index = value;
    }

    @Override
    void write(ContentWriter writer) {
        writer.writeByte(value);
    }

    /**
     * Always throws, so nodes of this type cannot be duplicated through copy().
     */
    @Override
    MathNode copy() {
        throw new NotSupportedException3();
    }
}
