/*
 * Removes the nodes inside a NodeRange3, then optionally merges the composites the range touched
 * with their neighbours. The inherited traversal calls onEnterComposite, onLeaf and
 * onLeaveComposite. These fill compositeNodes and nodesToRemove, though leaves and leaving
 * composites are not queued while suspended. execute then deletes the queued nodes and applies the
 * join mode: 0 changes nothing, 1 folds each collected composite into the node before it, and 2
 * folds the node before it into the composite. The static helpers build a range from start and end
 * nodes and run this whole sequence.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import java.util.Iterator;

class NodeRangeJoiner extends CompositeWalker
{
    /**
     * Expected to be 0, 1 or 2. Any other value is rejected only in applyJoinMode, after the
     * collected nodes have already been removed.
     */
    private int joinMode;
    /**
     * Nodes that removeCollected deletes, in the order the traversal queued them.
     */
    private ArrayList<Node> nodesToRemove = new ArrayList<Node>();
    /**
     * Composites entered during traversal, excluding boundary containers. The join step processes
     * them in the order they were entered.
     */
    private ArrayList<CompositeNode> compositeNodes = new ArrayList<CompositeNode>();
    /**
     * When true, isBoundaryNode can mark the container of the range end, which is then only partly
     * emptied instead of being queued whole.
     */
    private boolean includeBoundary;
    /**
     * Set by suspend and cleared by resume. While it is set, onLeaf and onLeaveComposite queue
     * nothing.
     */
    private boolean suspended;

    NodeRangeJoiner(NodeRange3 range, int joinMode, boolean includeBoundary)
    {
        super(range);
        // This check runs before any field is stored, so a table column range never reaches
        // traversal.
        if (range.isTableColumnRange()) {
            throw new IllegalArgumentException("Table column bookmark range removal is not supported.\r\nParameter name: range");
        }
        this.joinMode = joinMode;
        this.includeBoundary = includeBoundary;
    }

    /**
     * Removes siblings from startNode up to, but not including, endNode. A null endNode removes
     * startNode and every sibling after it, and in that case no parent check is made.
     */
    static void deleteRange(Node startNode, Node endNode)
    {
        if (endNode != null && endNode.getParentNode() != startNode.getParentNode()) {
            throw new IllegalArgumentException("Start and end nodes must have the same parent.");
        }
        Node nextSibling;
        for (Node node = startNode; node != endNode; node = nextSibling) {
            // The next sibling is read before remove, so the walk does not depend on the removed
            // node's links.
            nextSibling = node.getNextSibling();
            node.remove();
        }
    }

    static void mergeRangeInclusive(Node startNode, Node endNode) throws Exception
    {
        mergeRange(startNode, true, endNode, true);
    }

    static void mergeRange(Node startNode, boolean includeStart, Node endNode, boolean includeEnd) throws Exception
    {
        // Uses join mode 1 by default, so each touched composite is merged into the node before
        // it.
        mergeRange(startNode, includeStart, endNode, includeEnd, 1);
    }

    static void mergeRange(Node startNode, boolean includeStart, Node endNode, boolean includeEnd, int joinMode) throws Exception
    {
        runJoin(new NodeRange3(startNode, includeStart, endNode, includeEnd), joinMode, false);
    }

    static void runJoin(NodeRange3 range, int joinMode, boolean includeBoundary) throws Exception
    {
        NodeRangeJoiner joiner = new NodeRangeJoiner(range, joinMode, false);
        try {
            joiner.execute();
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The order matters. Removal works on the lists that traverse fills, and joining runs
     * afterwards, so each composite is merged with whatever neighbours remain once the range
     * content is gone.
     */
    final void execute() throws Exception
    {
        traverse();
        removeCollected();
        applyJoinMode(joinMode);
    }

    protected void removeCollected()
    {
        for (Node node : nodesToRemove) {
            Node toRemove;
            (toRemove = node).remove();
        }
    }

    final void applyJoinMode(int joinMode)
    {
        // An unknown mode throws only here, after the collected nodes have already been removed.
        switch (joinMode) {
            case 0:
                break;
            case 1:
                joinWithPrevious();
                break;
            case 2:
                joinWithNext();
                break;
            default:
                throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: joinMode");
        }
    }

    private void joinWithPrevious()
    {
        for (CompositeNode composite : compositeNodes) {
            CompositeNode current;
            Node previous;
            // Skips composites that are detached or have no predecessor, and pairs where either
            // node has type 5 or the predecessor has type 28. A container of type 6 looks only at
            // its previous sibling; any other uses getPreviousNode.
            if ((current = composite).getParentNode() != null && (previous = current.getContainerType() != 6 ? current.getPreviousNode() : current.getPreviousSibling()) != null && previous.getNodeType() != 5 && current.getNodeType() != 5 && previous.getNodeType() != 28) {
                Node lastChild;
                // If the predecessor is not composite, it becomes the anchor and its parent
                // becomes the target, so the moved children land right after it.
                if (previous.isComposite()) {
                    lastChild = ((CompositeNode) previous).getLastChild();
                } else {
                    lastChild = previous;
                    previous = previous.getParentNode();
                }
                // Sections are merged body to body: the current section's body children are
                // appended after the previous body's last child.
                if (current.getNodeType() == 2) {
                    Section section = (Section) previous;
                    Section currentSection;
                    Body body = (currentSection = (Section) current).getBody();
                    Body previousBody;
                    (previousBody = section.getBody()).moveRangeAfter(body.getFirstChild(), null, previousBody.getLastChild());
                    // Before the emptied section is removed, its headers and footers are offered
                    // to the section that follows it, if there is one.
                    if (currentSection.getNextSibling() != null) {
                        copyHeadersFooters(currentSection, (Section) currentSection.getNextSibling());
                    }
                } else {
                    CompositeNode target;
                    // Captured before any children move. For containers other than type 6, the
                    // nodes from here up to current are also moved into the target next to
                    // lastChild.
                    Node rangeStart = current.getContainerType() != 6 ? current.getPreviousNode().getNextSibling() : null;
                    (target = (CompositeNode) previous).moveRangeAfter(current.getFirstChild(), null, lastChild);
                    if (current.getContainerType() != 6) {
                        target.moveRangeAfter(rangeStart, current, lastChild);
                    }
                }
                // current is removed last, after its content has been moved out.
                current.remove();
            }
        }
    }

    private void joinWithNext()
    {
        for (CompositeNode composite : compositeNodes) {
            CompositeNode current;
            Node next = (current = composite).getContainerType() != 6 ? current.getPreviousNode() : current.getPreviousSibling();
            if (current.getParentNode() == null || next == null) {
                continue;
            }
            // Skips pairs where either node has type 5, and composites of type 28 or 35.
            if (current.getNodeType() == 5 || next.getNodeType() == 5 || current.getNodeType() == 28 || current.getNodeType() == 35) {
                continue;
            }
            // A leaf predecessor is replaced by its parent, which then becomes the node merged in.
            if (!next.isComposite()) {
                next = next.getParentNode();
            }
            if (current.getNodeType() == 2) {
                joinSections((Section) next, (Section) current);
                continue;
            }
            joinNodes((CompositeNode) next, current);
        }
    }

    /**
     * Moves every body child of the first section ahead of the second section's first body child.
     * It then passes headers and footers on to the second section and removes the emptied first
     * section.
     */
    private static void joinSections(Section section, Section nextSection)
    {
        Body body = section.getBody();
        Body nextBody;
        (nextBody = nextSection.getBody()).moveRangeBefore(body.getFirstChild(), null, nextBody.getFirstChild());
        copyHeadersFooters(section, nextSection);
        section.remove();
    }

    private static void joinNodes(CompositeNode first, CompositeNode second)
    {
        // For containers other than type 6, the nodes between first and second are first moved to
        // the front of second.
        if (second.getContainerType() != 6) {
            second.moveRangeBefore(first.getNextSibling(), second, second.getFirstChild());
        }
        // When second has type 27 and sits directly inside first, its children are lifted out in
        // front of it and second is removed. Otherwise first's children go to the front of second.
        // The move runs inside a DocumentScope that is disposed in finally, even if the move
        // throws.
        if (second.getNodeType() == 27 && first == second.getParentNode()) {
            DocumentScope scope = new DocumentScope(second.getDocument());
            try {
                first.moveRangeBefore(second.getFirstChild(), null, second);
            } finally {
                scope.dispose();
            }
            second.remove();
        } else {
            moveChildren(first, second);
        }
    }

    private static void moveChildren(CompositeNode source, CompositeNode target)
    {
        int tracking;
        Document document;
        // If revision tracking is active and the source is a RevisableNode, nothing moves.
        // MergeUtil.applyRevision marks the source with the document's revision author instead.
        // Otherwise the source's children move to the front of target and the emptied source is
        // removed.
        if ((tracking = (document = source.resolveDocument()).isTrackingActive() && (source instanceof RevisableNode) ? 1 : 0) == 0) {
            DocumentScope scope = new DocumentScope(document);
            try {
                target.moveRangeBefore(source.getFirstChild(), null, target.getFirstChild());
            } finally {
                scope.dispose();
            }
            source.remove();
            return;
        }
        MergeUtil.applyRevision((RevisableNode) source, document.getRevisionAuthor());
    }

    private static void copyHeadersFooters(Section section, Section nextSection)
    {
        HeaderFooter[] footers = section.getHeadersFooters().toArray();
        HeaderFooter[] footersAlias1 = footers;
        HeaderFooter[] footersAlias2 = footers;
        int length = footers.length;
        for (int i = 0; i < length; i++) {
            HeaderFooter footer = footersAlias2[i];
            HeaderFooter existing;
            // A header or footer goes to nextSection only when that type is missing there or the
            // existing one is linked to previous; in that case the existing one is removed first.
            // For every other type, nextSection keeps its own.
            if ((existing = nextSection.getHeadersFooters().getByHeaderFooterType(footer.getHeaderFooterType())) == null || existing.isLinkedToPrevious()) {
                if (existing != null) {
                    existing.remove();
                }
                nextSection.getHeadersFooters().add(footer);
            }
        }
    }

    protected final void suspend()
    {
        suspended = true;
    }

    protected final void resume()
    {
        suspended = false;
    }

    @Override
    protected final void onLeaveComposite()
    {
        if (suspended) {
            return;
        }
        // The boundary container itself is kept. The walk descends through boundary children that
        // are composites outside type 6 containers, queuing the siblings that follow each one, and
        // finally queues every child of the deepest node reached.
        if (isBoundaryNode(getCurrentNode())) {
            CompositeNode currentNode = (CompositeNode) getCurrentNode();
            Node node;
            while ((node = currentNode.getBoundaryChild()) != null && node.isComposite() && node.getContainerType() != 6) {
                currentNode = (CompositeNode) node;
                for (Node nextSibling = node.getNextSibling(); nextSibling != null; nextSibling = nextSibling.getNextSibling()) {
                    trackNode(nextSibling);
                }
            }
            Iterator iterator = currentNode.iterator();
            while (iterator.hasNext()) {
                trackNode((Node) iterator.next());
            }
            return;
        }
        // Any other composite is queued whole when traversal leaves it.
        trackNode(getCurrentNode());
    }

    protected void trackNode(Node node)
    {
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(nodesToRemove, node);
    }

    private boolean isBoundaryNode(Node node)
    {
        // Only the node at the range end position is examined, and the method returns false
        // whenever includeBoundary is false.
        Node contextNode = getContext().getEndPosition().getNode();
        if (includeBoundary) {
            Node boundary = contextNode;
            // The end node must be a boundary type according to MergeUtil, have the given node as
            // its container, and not sit in a type 6 container.
            if (MergeUtil.isBoundaryType(contextNode.getNodeType()) && contextNode.getContainerNode() == node && contextNode.getContainerType() != 6) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onEnterComposite()
    {
        // Boundary containers are left out of compositeNodes, so the join step never processes
        // them as the current node.
        if (!isBoundaryNode(getCurrentNode())) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(compositeNodes, (Object) (CompositeNode) getCurrentNode());
        }
    }

    @Override
    protected void onLeaf()
    {
        if (suspended) {
            return;
        }
        trackNode(getCurrentNode());
    }

    /**
     * Returns the live list rather than a copy, so subclasses that override trackNode or
     * removeCollected share it.
     */
    protected final ArrayList<Node> getTrackedNodes()
    {
        return nodesToRemove;
    }
}
