/*
 * Records which document nodes start certain fields, then maps copies of nodes back to them.
 * collectNodes must run first: it visits the document and stores the start node of each field of
 * type 38 or 39 that has a heading switch. apply then receives original and copy pairs and records
 * a copy-to-match entry for each. getMapping reads those entries, and clear drops both
 * collections.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;
import java.util.HashMap;

final class NodeMapper implements NodePairHandler
{
    private ArrayList<Node> matchedNodes;
    private HashMap<Node, Node> nodeMap;

    final void collectNodes(final Document document)
    {
        NodeCollector collector;
        (collector = new NodeCollector(this)).acceptNode(document);
    }

    final void clear()
    {
        matchedNodes = null;
        nodeMap = null;
    }

    final Node getMapping(final Node node)
    {
        if (nodeMap != null && nodeMap.containsKey(node))
        {
            return nodeMap.get(node);
        }

        return null;
    }

    @Override
    public final void apply(final Node original, final Node copy)
    {
        // Without a prior collection no mapping is ever recorded.
        if (matchedNodes == null)
        {
            return;
        }

        Node match = null;
        if (nodeMap != null)
        {
            match = ObjectUtil.getValue(nodeMap, original);
        }

        // A copy of a copy resolves through the earlier entry to the first matched node: after
        // pairs A to B and B to C are applied, C maps to A.
        if (match == null)
        {
            if (!matchedNodes.contains(original))
            {
                return;
            }

            match = original;
        }

        if (nodeMap == null)
        {
            // Created lazily, so getMapping returns null until a pair is recorded.
            nodeMap = new HashMap<Node, Node>();
        }

        nodeMap.put(copy, match);
    }

    static final class NodeCollector extends FieldVisitor
    {
        private NodeMapper owner;

        NodeCollector(final NodeMapper owner)
        {
            this.owner = owner;
        }

        @Override
        protected final void onFieldComplete()
        {
            if (!isTargetNode())
            {
                return;
            }

            if (owner.matchedNodes == null)
            {
                owner.matchedNodes = new ArrayList<Node>();
            }

            // The field's start node is what apply later looks up as an original.
            ListUtil.add(owner.matchedNodes, this.getField().getStart());
        }

        private boolean isTargetNode()
        {
            switch (getFieldType())
            {
                case 38:
                case 39:
                    return FieldResultHelper.hasHeadingSwitch(this.getField());
                default:
                    return false;
            }
        }
    }
}
