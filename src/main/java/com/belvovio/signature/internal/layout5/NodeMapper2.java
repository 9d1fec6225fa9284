package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps chart shapes and structured document tags to wrapper nodes
 * that are kept in a separate wrapper document.
 */
final class NodeMapper2
{
    /**
     * Returns the wrapper node of a chart shape or a structured document tag,
     * creating the wrapper on first use. Returns null for other nodes.
     */
    final Node resolveNode(Node node)
    {
        // The result is discarded; a null node fails here before any lookup.
        node.isComposite();

        Node wrapperNode;
        // Charts are checked before tags, so a node's chart wrapper takes precedence.
        if ((wrapperNode = findChartNode(node)) != null)
            return wrapperNode;

        return findTagNode(node);
    }

    private Node findChartNode(Node node)
    {
        // 18: shape node
        if (node.getNodeType() != 18)
            return null;

        Shape shape;
        // A shape without a chart gets no wrapper, so null is returned.
        if (!(shape = (Shape)node).hasChart())
            return null;

        BaseCompositeNode wrapper;
        // A wrapper is created only once per node. Later calls return the wrapper already in the
        // map.
        if ((wrapper = ObjectUtil.tryGetValue(
                getNodeMap(), node)) == null)
        {
            wrapper = new ChartWrapper(getDocument(), shape);
            appendWrapper(wrapper);
        }

        return wrapper;
    }

    private Node findTagNode(Node node)
    {
        // 28: structured document tag node
        if (node.getNodeType() != 28)
            return null;

        StructuredDocumentTag tag;
        tag = (StructuredDocumentTag)node;

        BaseCompositeNode wrapper;
        if ((wrapper = ObjectUtil.tryGetValue(
                getNodeMap(), node)) == null)
        {
            wrapper = new StructuredTagNode(getDocument(), tag);
            appendWrapper(wrapper);
        }

        return wrapper;
    }

    private void appendWrapper(BaseCompositeNode wrapper)
    {
        getDocument().appendChild(wrapper);
        // The map is keyed by the wrapper's last node, so later lookups and removals use that node
        // as the key.
        nodeMap.put(wrapper.getLastNode(), wrapper);
    }

    /// <summary>
    /// Clones the specified node, with its children when <paramref name="deep"/>
    /// is true, together with the wrappers of the cloned composite nodes. Each
    /// clone is reported to the range mover, if one is given.
    /// </summary>
    final Node cloneNode(
        Node node, boolean deep, NodeRangeMover rmv)
    {
        return cloneTree(node, deep, true, rmv);
    }

    /// <summary>
    /// Recursively clones the specified node. When <paramref name="wrap"/> is
    /// true, the wrapper of each cloned composite node is cloned as well, pointed
    /// at the new node and appended to the wrapper document.
    /// </summary>
    private Node cloneTree(Node node, boolean deep, boolean wrap,
        NodeRangeMover rmv)
    {
        Node newNode;
        // This is a shallow copy. Children are cloned one by one below so that each one is also
        // recorded and wrapped.
        newNode = node.deepClone(false);
        // Each node is recorded before its descendants.
        if (rmv != null)
            rmv.recordNode(node, newNode);

        if (deep && node.isComposite())
            for (Node child = ((CompositeNode)node).getFirstChild();
                child != null; child = child.getNextSibling())
                ((CompositeNode)newNode).zzWtd(
                    cloneTree(child, true, wrap, rmv));

        Node wrapper;
        // Calling resolveNode on the source node may create the source's wrapper as a side effect.
        // Wrapper clones pass wrap as false, so wrappers themselves never get wrappers.
        if (wrap && node.isComposite() &&
            (wrapper = resolveNode(node)) != null)
        {
            BaseCompositeNode wr;
            wr = (BaseCompositeNode)cloneTree(
                wrapper, true, false, rmv);
            // This has to run before appendWrapper, which keys the map by the wrapper's last node.
            wr.setChildNode(newNode);

            appendWrapper(wr);
        }

        return newNode;
    }

    /**
     * Returns null unless the node is a wrapper.
     */
    static Node unwrapNode(Node node)
    {
        BaseCompositeNode wrapper;
        if ((wrapper = asWrapper(node)) != null)
            return wrapper.getLastNode();
        return null;
    }

    /// <summary>
    /// Refreshes the nearest wrapper ancestor of the specified node, if one exists.
    /// </summary>
    static void refreshAncestor(Node node)
    {
        BaseCompositeNode wrapper;
        if ((wrapper = (BaseCompositeNode)node.getAncestor(
            BaseCompositeNode.class)) != null)
            wrapper.refreshChildren();
    }

    /// <summary>
    /// Removes the wrapper of the specified node, refreshing it first.
    /// </summary>
    final void removeNodeAndContent(Node node)
    {
        removeNode(node, true);
    }

    final void detachNode(Node node)
    {
        removeNode(node, false);
    }

    private void removeNode(Node node, boolean content)
    {
        // A null map means no wrapper was ever created. Returning here also avoids creating the
        // map.
        if (nodeMap == null)
            return;

        BaseCompositeNode wrapper;
        if ((wrapper = ObjectUtil.tryGetValue(nodeMap, node)) != null)
            removeWrapper(wrapper, content);
    }

    /// <summary>
    /// Removes the wrappers whose wrapped nodes fail the zzVTe() check.
    /// </summary>
    final void removeEmptyWrappers()
    {
        // Without a builder there is no wrapper document, and getDocument would create an empty
        // one.
        if (builder == null)
            return;

        for (Node child = getDocument().getFirstChild(), cur;
            child != null; child = cur)
        {
            // The next sibling is taken before removeWrapper detaches the current child.
            cur = child.getNextSibling();

            BaseCompositeNode wrapper;
            if ((wrapper = asWrapper(child)) != null &&
                !wrapper.getLastNode().zzVTe())
                removeWrapper(wrapper, true);
        }
    }

    private void removeWrapper(BaseCompositeNode wrapper, boolean removeContent)
    {
        // Children are refreshed before the wrapper is detached.
        if (removeContent)
            wrapper.refreshChildren();
        wrapper.remove();

        // The key is removed after removal, using the same last node that appendWrapper used as
        // the key.
        ObjectUtil.removeKey(
            nodeMap, wrapper.getLastNode());
    }

    static ChartTitle findChartTitle(Node node)
    {
        BaseCompositeNode wr;
        // If the matching wrapper is not a ChartTitleWrapper, the cast throws.
        if ((wr = findWrapperOfType(
            node, 1)) != null)
            return ((ChartTitleWrapper)wr).getTitle();
        return null;
    }

    static ChartTitle findAxisTitle(Node node)
    {
        BaseCompositeNode wr;
        if ((wr = findWrapperOfType(
            node, 3)) != null)
            return ((ChartTitleWrapper)wr).getTitle();
        return null;
    }

    static ChartSeries findChartSeries(Node node)
    {
        BaseCompositeNode wr;
        if ((wr = findWrapperOfType(node, 2)) != null)
            return ((ChartSeriesWrapper)wr).getSeries();
        return null;
    }

    static Node findGroupNode(Node node)
    {
        return findWrapperNodeOfType(node, 0);
    }

    static Node findSdtNode(Node node)
    {
        return findWrapperNodeOfType(node, 4);
    }

    static boolean isCheckBoxControl(Node node)
    {
        StructuredTagRun wrapper;
        if ((wrapper = (StructuredTagRun)
            findWrapperOfType(node, 5)) != null &&
            wrapper.getStructuredTag().getSdtType() == 13)
            return true;
        return false;
    }

    static boolean isComboControl(Node node)
    {
        StructuredTagRun wrapper;
        if ((wrapper = (StructuredTagRun)
            findWrapperOfType(node, 5)) != null &&
            (wrapper.getStructuredTag().getSdtType() == 5 ||
            wrapper.getStructuredTag().getSdtType() == 4))
            return true;
        return false;
    }

    private static Node findWrapperNodeOfType(Node node, int type)
    {
        BaseCompositeNode wrapper;
        if ((wrapper = findWrapperOfType(node, type)) != null)
            return wrapper.getLastNode();
        return null;
    }

    /**
     * Walks from the node up through its parents. Returns the nearest wrapper whose child count
     * equals type, or null if there is none.
     */
    private static BaseCompositeNode findWrapperOfType(Node node, int type)
    {
        while (node != null)
        {
            BaseCompositeNode wrapper;
            if ((wrapper = asWrapper(node)) != null &&
                wrapper.getChildCount() == type)
                return wrapper;
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Only node type 37 is checked. asType filters out values that are not BaseCompositeNode.
     */
    private static BaseCompositeNode asWrapper(Node value)
    {
        // 37: wrapper node type
        if (value.getNodeType() == 37)
            return ObjectUtil.asType(value,
                BaseCompositeNode.class);
        return null;
    }

    final DocumentBuilder getBuilder()
    {
        return builder;
    }

    private Document getDocument()
    {
        try
        {
            // The builder and its document are created on first use. Checked exceptions are
            // rethrown unchecked.
            if (builder == null)
                builder = new DocumentBuilder();
            return builder.getDocument();
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    private Map<Node, BaseCompositeNode> getNodeMap()
    {
        // The map is created lazily; removeNode depends on it staying null until a wrapper exists.
        if (nodeMap == null)
            nodeMap = new HashMap<Node, BaseCompositeNode>();
        return nodeMap;
    }

    private DocumentBuilder builder;
    private Map<Node, BaseCompositeNode> nodeMap;
}
