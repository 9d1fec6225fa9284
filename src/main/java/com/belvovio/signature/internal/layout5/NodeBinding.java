/*
 * Holds a Transform3 node set at construction together with a Polygon target, which stays null
 * until setTarget assigns it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Transform3;

final class NodeBinding {
    private Transform3 node;
    private Polygon target;

    NodeBinding(Transform3 node) {
        this.node = node;
    }

    final Transform3 getNode() {
        return this.node;
    }

    final Polygon getTarget() {
        return this.target;
    }

    final void setTarget(Polygon value) {
        this.target = value;
    }
}
