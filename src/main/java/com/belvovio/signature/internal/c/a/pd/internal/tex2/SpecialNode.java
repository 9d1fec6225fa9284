package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * @brief Represents a special node.
 */
class SpecialNode extends ExtensionNode {

    private GenericList<Token> items;

    /**
     * Creates a new instance of the {@link SpecialNode} class.
     *
     * @param val The items of the node.
     */
    SpecialNode(GenericList<Token> val) {
        super(3);
        items = val;
    }

    GenericList<Token> getItems() {
        return items;
    }

    @Override
    void write(ContentWriter writer) {
        // Writes the keyword and then the items.
        writer.writeString("special").writeValue(items);
    }

    @Override
    public void dispose() {
        // copy() hands the same list to the new node, so disposing either node clears the other's
        // items.
        items.clear();
        items = null;
    }

    @Override
    MathNode copy() {
        return new SpecialNode(items);
    }
}
