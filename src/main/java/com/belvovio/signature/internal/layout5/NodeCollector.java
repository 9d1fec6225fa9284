package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;

/**
 * Node collector for post processing.
 */
abstract class NodeCollector implements SvgVisitor {

    private int[] types;

    private ArrayList<Node> nodes;

    protected NodeCollector(int... types) {
        this.types = types;
    }

    /**
     * Process passed node.
     *
     * @param node        Node whose type is checked.
     * @param rootContext Node to collect.
     */
    @Override
    public final void apply(Node node, Node rootContext) {
        // Only nodes whose type appears in types are collected. An empty types array collects
        // nothing.
        if (ArrayUtil2.indexOf(types, node.getNodeType(), 0, types.length) == -1) {
            return;
        }

        this.addNode(node, rootContext);
    }

    /**
     * Processes collected nodes.
     *
     * @param context  Context node.
     * @param target   Target node.
     */
    @Override
    public final void visit(ActionContext context, ActionContext target) throws Exception {
        // With nothing collected, neither processNode nor afterFlush runs. The list is not
        // cleared, so a second visit processes the same nodes again.
        if (!this.hasNodes()) {
            return;
        }

        for (Node node : this.nodes) {
            this.processNode(node);
        }

        this.afterFlush();
    }

    protected abstract void processNode(Node node) throws Exception;

    protected void addNode(Node node, Node context) {
        if (!this.hasNodes()) {
            nodes = new ArrayList<Node>();
        }

        // The context node is stored, not the node whose type was checked.
        ListUtil.add(nodes, context);
    }

    protected void afterFlush() throws Exception
    {
    }

    /**
     * Checks if nodes exist.
     *
     * @return True if any node exists.
     */
    private boolean hasNodes() {
        // True once the first node has created the list.
        if (nodes != null) {
            return true;
        }

        return false;
    }
}
