/*
 * Pairs a LeafNode with a boolean flag; both are fixed at construction, exposed only through
 * getters, and not checked for null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LeafNode;

final class LeafNodeEntry {
    private LeafNode leafNode;
    private boolean flag;

    LeafNodeEntry(LeafNode leafNode, boolean flag) {
        this.leafNode = leafNode;
        this.flag = flag;
    }

    final LeafNode getLeafNode() {
        return leafNode;
    }

    final boolean isFlag() {
        return flag;
    }
}
