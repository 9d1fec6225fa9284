/*
 * Walks the logic tree given at construction and applies the stored NodeTransformer through
 * fetchNodeFrom at each leaf and on leaving each composite node. execute starts the traversal.
 */
package com.belvovio.signature.internal.layout5;

final class NodeRuleProcessor extends CompositeWalker {
    private NodeTransformer rule;

    NodeRuleProcessor(ActionContext logicTree, NodeTransformer rule) {
        super(logicTree);

        this.rule = rule;
    }

    final void execute() throws Exception {
        traverse();
    }

    @Override
    protected final void onLeaf() throws Exception {
        processCurrentNode();
    }

    @Override
    protected final void onLeaveComposite() throws Exception {
        processCurrentNode();
    }

    private void processCurrentNode() throws Exception {
        fetchNodeFrom(getCurrentNode(), rule, null, false, true);
    }
}
