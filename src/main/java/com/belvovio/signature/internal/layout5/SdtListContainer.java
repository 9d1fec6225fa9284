/*
 * Base for copyable nodes that own a list-item collection; copyNode clones the node and then gives
 * the clone the result of deepClone rather than the original's collection reference.
 */
package com.belvovio.signature.internal.layout5;

abstract class SdtListContainer extends CloneableNode implements Cloneable {
    private SdtListItemCollection listItems;

    SdtListContainer() {
        listItems = new SdtListItemCollection();
    }

    final SdtListItemCollection getListItems() {
        return listItems;
    }

    @Override
    final CloneableNode copyNode() {
        SdtListContainer node = (SdtListContainer)memberwiseClone();
        node.listItems = listItems.deepClone();
        return node;
    }

    @Override
    protected final Object memberwiseClone() {
        // The checked CloneNotSupportedException is rethrown unchecked, so callers need no throws
        // clause.
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
