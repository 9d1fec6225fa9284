/*
 * Reads the first and second entries of the wrapped element's style context and treats a node name
 * as usable only when it is neither empty nor none. The has-methods report whether such a name
 * exists, and the name getters return it as a string or an empty string otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.htmlrender;

import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class NodePairHelper {
    public NodePairHelper(HtmlElement node) {
        this.node = node;
    }

    private HtmlElement node;

    public final boolean hasFirstNode() {
        // The null test runs first, so the name checks only run when the entry exists.
        return node.getStyleContext().getFirst() != null && !node.getStyleContext().getFirst().getNodeName().isEmpty()
                && !node.getStyleContext().getFirst().getNodeName().isNone();
    }

    public final boolean hasSecondNode() {
        return node.getStyleContext().getSecond() != null && !node.getStyleContext().getSecond().getNodeName().isEmpty()
                && !node.getStyleContext().getSecond().getNodeName().isNone();
    }

    /**
     * Assumes getFirst() is not null; when it may be absent, check hasFirstNode before calling
     * this.
     */
    public final String getFirstNodeName() {
        return !node.getStyleContext().getFirst().getNodeName().isEmpty() && !node.getStyleContext().getFirst().getNodeName()
                .isNone() ? node.getStyleContext().getFirst().getNodeName().asString() : StringHelper.EMPTY;
    }

    /**
     * Assumes getSecond() is not null; when it may be absent, check hasSecondNode before calling
     * this.
     */
    public final String getSecondNodeName() {
        return !node.getStyleContext().getSecond().getNodeName().isEmpty() && !node.getStyleContext().getSecond().getNodeName().isNone()
                ? node.getStyleContext().getSecond().getNodeName().asString()
                : StringHelper.EMPTY;
    }
}
