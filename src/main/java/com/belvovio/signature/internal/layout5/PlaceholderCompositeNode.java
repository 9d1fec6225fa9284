/*
 * Composite node reporting type code 37 whose visitor hooks do no work: accept returns true, both
 * visitor callbacks return 1, and zzXWz returns false for every node.
 */
package com.belvovio.signature.internal.layout5;

final class PlaceholderCompositeNode extends CompositeNode {
    @Override
    public final int getNodeType() {
        return 37;
    }

    @Override
    public final boolean accept(DocumentVisitor visitor) {
        return true;
    }

    @Override
    final int zzX54(DocumentVisitor visitor) {
        return 1;
    }

    @Override
    final int zzY5k(DocumentVisitor visitor) {
        return 1;
    }

    @Override
    final boolean zzXWz(Node node) {
        return false;
    }
}
