package com.belvovio.signature.internal.slides;

/**
 * A tag value linked to its neighbours through getNext and getPrevious and to its parent through
 * getParent. It exposes the tag as byte, char and int, plus an index.
 */
interface ValueNode {
    // #region Members

    /**
     * Gets the corresponding value.
     */
    NamedPortion getValue();

    /**
     * Gets the byte value of the tag.
     */
    byte getByteValue();

    /**
     * Gets the char value of the tag.
     */
    char getCharValue();

    /**
     * Gets the int value of the tag.
     */
    int getIntValue();

    /**
     * Gets the int index value of the tag.
     */
    int getIntIndex();

    /**
     * Gets the next value node.
     */
    ValueNode getNext();

    /**
     * Gets the previous value node.
     */
    ValueNode getPrevious();

    /**
     * Gets the parent.
     */
    ValueNode getParent();
    // #endregion

    // #region Methods

    /**
     * Check if the specified node is equal to this.
     *
     * @param other The node to compare with.
     * @return true if equals.
     */
    boolean isEqualTo(ValueNode other);

    /**
     * Check if the specified node is same to this.
     *
     * @param other The node to compare with.
     * @return true if same.
     */
    boolean isSameAs(ValueNode other);

    // #endregion
}
