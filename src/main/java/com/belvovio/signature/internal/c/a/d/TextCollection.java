/*
 * Holds Text items. Adding one reparents its node to the node returned by elementNode(), and get
 * casts the stored entry back to Text.
 */
package com.belvovio.signature.internal.c.a.d;

import com.belvovio.signature.internal.formats.diagram.model.runtime.lang.collections.ListHelper;

public class TextCollection extends Collection {
    ElementNode elementNode() {
        return elementNode;
    }

    public int add(Text newItem) {
        newItem.elementNode().setParent(elementNode());
        return ListHelper.add(children(), newItem);
    }

    public void remove(Text existingItem) {
        children().remove(existingItem);
    }

    public Text get(int index) {
        return (Text) children().get(index);
    }

    private ElementNode elementNode;
}
