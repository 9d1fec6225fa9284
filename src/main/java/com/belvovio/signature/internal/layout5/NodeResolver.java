/*
 * Returns the renderer for a layout element: null when the element's flags are exactly 1024,
 * otherwise a single LayoutRowHeader child that is created on the first request and reused after
 * that.
 */
package com.belvovio.signature.internal.layout5;

class NodeResolver extends StoryNode {
    @Override
    final BoxNode getRenderer(LayoutElement element) throws Exception {
        // This is an equality test, not a bit test, so flags of 1025 do not return null.
        if (element.getFlags() == 1024) {
            return null;
        }

        // Create the single child lazily on first request.
        if (null == getFirstChild()) {
            // The new node becomes both the first and the last child, with its parent link set to
            // this node.
            onFirstChildSet(new LayoutRowHeader());
            getFirstChild().setParentLink(this);
            onLastChildSet(getFirstChild());
        }

        return (BoxNode) this.getFirstChild();
    }
}
