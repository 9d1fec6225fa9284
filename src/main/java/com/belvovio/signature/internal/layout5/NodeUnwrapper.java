package com.belvovio.signature.internal.layout5;

final class NodeUnwrapper extends NodeCollector {
    NodeUnwrapper(int... nodeTypes) {
        super(nodeTypes);
    }

    @Override
    protected final void processNode(Node node) {
        CompositeNode composite = (CompositeNode)node;

        // Moves every child in front of the node, then removes the emptied node.
        while(composite.getFirstChild() != null) {
            composite.getParentNode().insertBefore(composite.getFirstChild(), composite);
        }

        composite.remove();
    }
}
