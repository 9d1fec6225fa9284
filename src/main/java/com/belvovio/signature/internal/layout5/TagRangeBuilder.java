/*
 * Collects structured document tags while a document is read, and later wraps the nodes each tag
 * spans. Level-1 tags go straight to the TableSource mapper. Other tags are queued by addTag,
 * opened onto a stack with a start node by flushPending, and moved to a close stack with an end
 * node by pushTag. processMarkup then drains the close stack, finds the sibling range shared by
 * each tag's start and end nodes, and either moves that range into the tag or inserts range start
 * and end markers around it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import java.util.ArrayList;
import java.util.HashMap;

final class TagRangeBuilder
{
    /**
     * Holds tags opened by flushPending; pushTag pops them in last-in, first-out order.
     */
    private Stack2<MarkupLevelProvider> openStack;
    /**
     * Holds tags whose end has been seen, waiting for processMarkup.
     */
    private Stack2<MarkupLevelProvider> closeStack;
    /**
     * Maps each tag above level 1 to its start node; this same map object is also passed to the
     * TableSource.
     */
    private HashMap<MarkupLevelProvider, Node> startNodes;
    private HashMap<MarkupLevelProvider, Node> endNodes;
    private ArrayList<MarkupLevelProvider> pendingTags;
    /**
     * Holds tags that were still pending when pushTag found no open tag; processMarkup treats
     * these specially when their start and end coincide.
     */
    private ArrayList<MarkupLevelProvider> unmatchedTags;
    private int sourceOffset;
    private LoadOptions loadOptions;
    private TableSource mapper;

    TagRangeBuilder(LoadOptions loadOptions, int sourceOffset)
    {
        this.openStack = new Stack2<MarkupLevelProvider>();
        this.closeStack = new Stack2<MarkupLevelProvider>();
        this.startNodes = new HashMap<MarkupLevelProvider, Node>();
        this.endNodes = new HashMap<MarkupLevelProvider, Node>();
        this.pendingTags = new ArrayList<MarkupLevelProvider>();
        this.unmatchedTags = new ArrayList<MarkupLevelProvider>();
        this.loadOptions = loadOptions;
        this.sourceOffset = sourceOffset;
        this.mapper = new TableSource(this.startNodes);
    }

    /**
     * Registers a level-1 tag with the mapper at once; any other tag waits in pendingTags until
     * flushPending gives it a start node.
     */
    final void addTag(StructuredDocumentTag tag)
    {
        if (tag.getLevel() == 1) {
            this.mapper.registerTag(tag);
        }
        else {
            ListUtil.addItem(this.pendingTags, (Object)tag);
        }
    }

    /**
     * Opens every pending tag at current, in queue order, then empties the queue so no tag is
     * opened twice.
     */
    final void flushPending(final Node current)
    {
        for (final MarkupLevelProvider tag : this.pendingTags) {
            this.pushPending(tag, current);
        }
        this.pendingTags.clear();
    }

    /**
     * Called at a tag's end node. With no open tag, the pending tags are first marked unmatched
     * and opened at this same node, so their start and end coincide. The popped tag is the
     * innermost open one, whatever tag was passed in, and it is queued for closing unless its
     * level is 1.
     */
    final void pushTag(final StructuredDocumentTag tag, Node node)
    {
        if (tag.getLevel() == 1) {
            this.mapper.registerTagStart(tag);
            return;
        }
        if (this.openStack.size() == 0) {
            for (final MarkupLevelProvider q : this.pendingTags) {
                ListUtil.addItem(this.unmatchedTags, q);
            }
            this.flushPending(node);
        }
        final MarkupLevelProvider top = this.openStack.pop();
        if (top.getLevel_IMarkupNode() != 1) {
            this.closeStack.push(top);
            this.endNodes.put(top, node);
        }
    }

    /**
     * Handles tags in reverse order of closing. An unmatched tag that starts and ends at one node
     * first goes through prepareParagraph, which either consumes it or replaces its start and end
     * with a paragraph that the range lookup below then uses.
     */
    final void processMarkup()
        throws Exception
    {
        while (this.closeStack.size() > 0) {
            final MarkupLevelProvider q = this.closeStack.pop();
            final Node startNode = this.startNodes.get(q);
            final Node endNode = this.endNodes.get(q);
            if (startNode != null && ObjectUtil.referenceEquals(startNode, endNode) && this.unmatchedTags.contains(q) && this.prepareParagraph((StructuredDocumentTag)q, startNode)) {
                continue;
            }
            ArrayList<Node> nodes;
            if ((nodes = collectRange(q)) == null) {
                warn("Unable to get common parent range, markup ignored.");
            }
            else {
                CompositeNode parent = nodes.get(0).getParentNode();
                // For the node-type and level pairs 5/2, 6/3 and 7/4, the parent itself becomes
                // the only range node and the parent moves up one level.
                if ((parent.getNodeType() == 5 && q.getLevel_IMarkupNode() == 2) || (parent.getNodeType() == 6 && q.getLevel_IMarkupNode() == 3) || (parent.getNodeType() == 7 && q.getLevel_IMarkupNode() == 4)) {
                    nodes.clear();
                    ListUtil.addItem(nodes, (Object)parent);
                    parent = parent.getParentNode();
                }
                else if (parent.getNodeType() == 7 && q.getLevel_IMarkupNode() == 3) {
                    nodes.clear();
                    ListUtil.addItem(nodes, (Object)((Cell)parent).getParentRow());
                    parent = ((Cell)parent).getParentRow().getParentTable();
                }
                else if (parent.getNodeType() == 6 && q.getLevel_IMarkupNode() == 2) {
                    nodes.clear();
                    ListUtil.addItem(nodes, (Object)((Row)parent).getParentTable());
                    parent = ((Row)parent).getParentTable().getParentNode();
                }
                // If the tag already sits under the parent, the range is moved into the tag.
                // Otherwise, when canAccept allows, markers are placed around the span from the
                // start node to the end node's top-level ancestor.
                if (parent.containsNode((Node)q)) {
                    attachNodes((CompositeNode)q, nodes);
                }
                else {
                    final Node topLevel = findTopLevelChild(this.endNodes.get(q));
                    if (StructuredDocumentTag.canAccept(this.startNodes.get(q), topLevel)) {
                        wrapRangeMarkers(q, this.startNodes.get(q), topLevel);
                    }
                    else {
                        warn("Node is unable to accept markup, markup ignored.");
                    }
                }
            }
        }
    }

    /**
     * Gives a tag with a single anchor node a paragraph to live in. For load versions up to 5, a
     * mapped tag inside a paragraph is flagged and added to that paragraph, and true tells the
     * caller it is done. Otherwise the enclosing paragraph, or a new one placed after the anchor,
     * becomes both start and end. For later versions, an unmapped tag reuses an owner story that
     * is a paragraph; otherwise a new paragraph goes into the owner table's first cell if one
     * exists, or after the anchor.
     */
    private boolean prepareParagraph(final StructuredDocumentTag tag, final Node anchor)
        throws Exception
    {
        final boolean mapped = tag.getXmlMapping().isMapped();
        if (this.loadOptions.getMswVersion() <= 5) {
            Paragraph cachedParagraph = (Paragraph)anchor.findParentOfKind(anchor.getDocument(), 8);
            if (cachedParagraph != null && mapped) {
                tag.setFlag(1);
                cachedParagraph.insertAfter(tag, (Node)null);
                return true;
            }
            if (cachedParagraph == null) {
                cachedParagraph = new Paragraph(anchor.getDocument());
                anchor.getParentNode().insertAfter(cachedParagraph, anchor);
            }
            this.startNodes.put(tag, cachedParagraph);
            this.endNodes.put(tag, cachedParagraph);
        }
        else {
            Paragraph cachedParagraph2 = (mapped ? null : ObjectUtil.castTo(anchor.getOwnerStory(), Paragraph.class));
            if (cachedParagraph2 == null) {
                cachedParagraph2 = new Paragraph(anchor.getDocument());
                final Table ownerTable;
                if ((ownerTable = ObjectUtil.castTo(anchor.getOwnerStory(), Table.class)) != null && ownerTable.getFirstRow() != null && ownerTable.getFirstRow().getFirstCell() != null) {
                    ownerTable.getFirstRow().getFirstCell().insertAfter(cachedParagraph2, (Node)null);
                }
                else {
                    anchor.getParentNode().insertAfter(cachedParagraph2, anchor);
                }
            }
            this.startNodes.put(tag, cachedParagraph2);
            this.endNodes.put(tag, cachedParagraph2);
        }
        return false;
    }

    /**
     * Stacks a level-1 tag without a start node; pushTag also drops such a tag when it is popped
     * instead of queuing it for closing.
     */
    private void pushPending(final MarkupLevelProvider q, final Node current)
    {
        this.openStack.push(q);
        if (q.getLevel_IMarkupNode() != 1) {
            this.startNodes.put(q, current);
        }
    }

    /**
     * Assigns the tag an id and brackets the span with a range start placed before startChild and
     * a range end with the same id placed after endChild. The spanned nodes themselves are not
     * moved.
     */
    private static void wrapRangeMarkers(final MarkupLevelProvider q, final Node startChild, final Node endChild)
    {
        final DocumentBase document = startChild.getDocument();
        ((StructuredDocumentTag)q).assignId();
        final int id = ((StructuredDocumentTag)q).getId();
        final StructuredDocumentTagRangeStart rangeStart = new StructuredDocumentTagRangeStart(document, (StructuredDocumentTag)q);
        final StructuredDocumentTagRangeEnd rangeEnd = new StructuredDocumentTagRangeEnd(document, id);
        startChild.getParentNode().insertBefore((Node)rangeStart, startChild);
        endChild.getParentNode().insertAfter((Node)rangeEnd, endChild);
    }

    /**
     * Climbs until it reaches a node whose parent has node type 3 and returns that node. If no
     * such ancestor exists, it returns the node passed in, not the root.
     */
    private static Node findTopLevelChild(final Node node)
    {
        Node n = node;
        while (n.getParentNode() != null) {
            if (n.getParentNode().getNodeType() == 3) {
                return n;
            }
            n = n.getParentNode();
        }
        return node;
    }

    /**
     * Looks up both recorded nodes for the tag and returns the sibling run between their
     * same-level ancestors, or null.
     */
    final ArrayList<Node> collectRange(final MarkupLevelProvider q)
    {
        final Node cacheStart = ObjectUtil.lookup(this.startNodes, q);
        final Node cacheEnd = ObjectUtil.lookup(this.endNodes, q);
        return buildCommonRange(cacheStart, cacheEnd);
    }

    final TableSource getMapper()
    {
        return this.mapper;
    }

    /**
     * Returns null rather than failing when nothing awaits closing; peekPendingNode does the same.
     */
    final MarkupLevelProvider peekPending()
    {
        if (this.closeStack.size() > 0) {
            return this.closeStack.peek();
        }
        return null;
    }

    final Node peekPendingNode()
    {
        if (this.closeStack.size() == 0) {
            return null;
        }
        final MarkupLevelProvider top = this.closeStack.peek();
        return this.endNodes.get(top);
    }

    final boolean hasPending()
    {
        return this.pendingTags.size() > 0;
    }

    /**
     * Lifts the deeper node until both nodes are at equal depth, then climbs both together until
     * they share a parent. For example, a start at depth 5 and an end at depth 3 lifts the start
     * two levels first. The result lists siblings from the start-side ancestor forward through the
     * end-side ancestor, inclusive, and null means one side ran out of parents.
     */
    private static ArrayList<Node> buildCommonRange(final Node startNode, final Node endNode)
    {
        final int startDepth = TableUtil.depthOf(startNode);
        final int endDepth = TableUtil.depthOf(endNode);
        final int min = Math.min(startDepth, endDepth);
        Node sa = TableUtil.ascend(startNode, startDepth - min);
        Node ea = TableUtil.ascend(endNode, endDepth - min);
        while (sa != null && ea != null && sa.getParentNode() != ea.getParentNode()) {
            sa = sa.getParentNode();
            ea = ea.getParentNode();
        }
        if (sa == null || ea == null) {
            return null;
        }
        final ArrayList<Node> result = new ArrayList<Node>();
        while (sa != null && sa != ea) {
            ListUtil.addItem(result, (Object)sa);
            sa = sa.getNextSibling();
        }
        ListUtil.addItem(result, (Object)ea);
        return result;
    }

    /**
     * Inserts the tag before the first range node, then appends each range node to it in order, so
     * the tag takes the range's place in the tree.
     */
    private static void attachNodes(final CompositeNode node, final ArrayList<Node> range)
    {
        final Node startNode = range.get(0);
        startNode.getParentNode().insertBefore((Node)node, startNode);
        for (final Node item : range) {
            node.appendChild(item);
        }
    }

    /**
     * Does nothing when no warning callback is set; otherwise reports at this builder's source
     * offset.
     */
    private void warn(final String message)
    {
        if (this.loadOptions.getWarningCallback() != null) {
            this.loadOptions.getWarningCallback().warning(new WarningInfo(1, this.sourceOffset, message));
        }
    }
}
