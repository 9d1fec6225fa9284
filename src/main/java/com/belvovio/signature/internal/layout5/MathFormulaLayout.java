/*
 * Lays out one paragraph node from a start offset, with bind enclosing the work between
 * NodeBase.startUpdate and endUpdate and layoutRun doing it in a fixed order. A temporary tab run
 * may be placed at the paragraph start and is removed as the last step. In between, runs may be
 * aligned to a tab stop, reordered around the resolved story position, split after it, merged
 * again, and the story is passed to the field manager. The fields hold the state of a single bind.
 */
package com.belvovio.signature.internal.layout5;

final class MathFormulaLayout
{
    /**
     * Created once and reused by every bind; layoutRun prepares it, may begin it, and then
     * releases it.
     */
    private ListScope tracker;
    private ParagraphNode document;
    private ParagraphFormat2 paragraphFormat;
    /**
     * Either the caller's offset or, for the Integer.MIN_VALUE sentinel, the node's own start
     * offset.
     */
    private int startOffset;
    /**
     * Non-null only between insertSpacer and removeSpacer within one layoutRun.
     */
    private TabCharacter spacer;

    MathFormulaLayout()
    {
        tracker = new ListScope();
    }

    final void bind(ParagraphNode node, int startOffset) throws Exception
    {
        if (node != null)
        {
            node.hasContext();
        }

        Object[] args = new Object[]{node};
        NodeBase.startUpdate(node);
        document = node;

        paragraphFormat = (ParagraphFormat2) ((Paragraph) (document.getContext())).getStyle();
        // Integer.MIN_VALUE means no offset was given, so findStyledForward runs first and the
        // node then supplies its start offset.
        if (startOffset == Integer.MIN_VALUE)
        {
            NodeLinker.findStyledForward(node);
            this.startOffset = node.getStartOffset();
        }
        else
        {
            this.startOffset = startOffset;
        }

        RunLayoutRequest request = new RunLayoutRequest(document, this.startOffset);

        layoutRun(request);

        if (document.hasContext())
        {
            document.releaseContext();
        }
        args = new Object[]{node};
        NodeBase.endUpdate(node);
    }

    private void layoutRun(RunLayoutRequest request) throws Exception
    {
        RunPart photos;
        RunPart caption;

        RunPart r = NodeUtils.findFirstChild((RunPart) (document.getFirstChild()), null);

        // The spacer is inserted before the tracker is prepared and removed only after
        // findStyledBackward, so every step in between runs with it in place.
        insertSpacer(r);
        alignOffset(r);

        tracker.prepare(document);
        // Find out where the story position is located
        PositionKey cp = request.resolveKey(true);
        ChunkIndex cproj = cp.getAnchor();
        RunPart current = cproj.getNode();

        // Check if the story position is located inside the current node
        boolean flag = document.containsNode(current);

        // If that is the case, reorder the runs around the story position
        if (flag)
        {
            RunReorderer reorderer = RunReorderer.create((RunPart) document.getFirstChild(), current);

            photos = reorderer.getFirst();
            caption = reorderer.getLast();
        }
        else
        {
            photos = (RunPart) (document.getFirstChild());
            caption = current;
        }

        // Check if the runs can be merged
        boolean flag2 = MergeUtil.canMerge(photos, caption);
        // When the span can be merged, the key is resolved again with false, and that key drives
        // moveToNext and the primary-flag check.
        if (flag2)
        {
            cp = request.resolveKey(false);
            cp.getAnchor().getNode();
        }

        moveToNext(document, cp.getAnchor());
        updateChain((RunPart) (document.getFirstChild()), flag);

        if (cp.isPrimaryFlag())
        {
            tracker.begin(document);
        }

        tracker.release(document);

        // With a contained anchor, a second reorder covers the whole first-to-last range;
        // otherwise only spaced paragraphs have their runs released.
        if (flag)
        {
            RunReorderer.create((RunPart) document.getFirstChild(), (RunPart) document.getLastChild());
        }
        else if (document.isSpaced())
        {
            RunReorderer.releaseRuns(document);
        }

        if (flag2)
        {
            MergeUtil.mergeRuns(document.getFirst(), document.getLast());
        }

        document.setActive(true);

        NodeLinker.findStyledBackward(document);
        removeSpacer();
    }

    /**
     * Adds a tab run only when every guard passes: no spacer yet, a BorderedPart grandparent
     * context that is not a previous-context boundary, exactly one tab path index with first
     * coordinate 3, a field kind other than 12803, too little room, and a first child that is not
     * an Annotation2.
     */
    private void insertSpacer(RunPart run) throws Exception
    {
        if (spacer != null)
        {
            return;
        }

        if (!(document.getContext().getContext() instanceof BorderedPart))
        {
            return;
        }

        if (document.getContext().getContext().isPreviousContextBoundary())
        {
            return;
        }

        TabStopData tabStops = paragraphFormat.getTabStopData();
        if (tabStops.getPathIndices().length != 1)
        {
            return;
        }

        if (paragraphFormat.getTabStopData().getCoordinates()[0] != 3)
        {
            return;
        }

        if (document.getRunPropertiesAt(true, false).getFieldKind() == 12803)
        {
            return;
        }

        // Floating nodes take the right edge as parent width minus their own right edge; others
        // use their horizontal position.
        int xRightEdge;
        if (document.isFloating())
        {
            xRightEdge = document.getParentComposite().getWidth() - document.getRightEdge();
        }
        else
        {
            xRightEdge = document.getHorizontalPosition();
        }

        // Subtract the current offset from the right edge
        int remWidth = xRightEdge - startOffset;

        // Enough room means no spacer: a right edge of 500 and an offset of 100 leave 400, so a
        // tab index of 400 or less returns here and 600 continues.
        if (remWidth >= paragraphFormat.getTabStopData().getPathIndices()[0])
        {
            return;
        }

        if ((RunPart) (document.getFirstChild()) instanceof Annotation2)
        {
            return;
        }

        // Create a tab run formatted like the given run
        spacer = new TabCharacter();
        spacer.setEnabled(true);
        // The tab copies the interned format and the length of the run passed in, and joins the
        // paragraph's story.
        spacer.setRunProperties(RunProperties.intern(run.getRunFormat()));
        spacer.setLength(run.getLength());
        spacer.setStory(document.getStory());

        // Insert the tab run at the very start of the paragraph
        ((Paragraph) (document.getContext())).insertNode(null, (RunPart) (document.getFirstChild()), spacer, false);
        document.insertChild(spacer);
    }

    private void removeSpacer() throws Exception
    {
        if (spacer == null)
            return;

        document.setPlaceholder(true);

        document.detachChild(spacer, false);

        // Remove the tab run.
        ((Paragraph) (document.getContext())).removeNode(spacer);
        // Clearing the field lets the next layout insert a new spacer, since insertSpacer returns
        // early while one exists.
        spacer = null;

        document.setPlaceholder(false);

    }

    private void alignOffset(RunPart run) throws Exception
    {
        // Only aligned, inline paragraphs shift, and alignment 0 leaves width and position
        // unchanged.
        if (paragraphFormat.isAligned() && document.isInline())
        {
            if (paragraphFormat.getTabStop().getAlignment() == 0)
            {
                return;
            }

            // offset2 starts as minus the leading field span width; when the tab data has a depth
            // it adds the tab path index minus the horizontal position and trailing width, and
            // alignment 1 halves it, truncating toward zero.
            int width = measureSpan(run);
            int offset2 = -width;
            if (paragraphFormat.getTabStopData().hasDepth())
            {
                offset2 += paragraphFormat.getTabStopData().getPathIndices()[paragraphFormat.getTabStopData().getDepth()] - document.getHorizontalPosition() - paragraphFormat.getTabStop().getTrailingWidth();
            }

            if (paragraphFormat.getTabStop().getAlignment() == 1)
            {
                offset2 /= 2;
            }

            // Example: span 40, tab index 300, position 100 and trailing 20 give 140, or 70 with
            // alignment 1, so the width drops by 70 and a non-floating node's position grows by
            // 70.
            document.setWidth(document.getWidth() - offset2);
            if (!document.isFloating())
            {
                document.setHorizontalPosition(document.getHorizontalPosition() + offset2);
            }
        }
    }

    private static int measureSpan(RunPart run) throws Exception
    {
        RunPart r = run;
        int valuex = 0;
        // Sums the widths of consecutive runs with field kind 9217 and code 5121, starting at run
        // itself; a non-matching first run gives 0.
        while (r.getFieldKind() == 9217 && r.getFieldCode() == 5121)
        {
            valuex += r.getWidth();
            r = (RunPart) r.getNextElement();
        }

        return valuex;
    }

    private static void moveToNext(ParagraphNode node, ChunkIndex proj) throws Exception
    {
        ChunkIndex proj2 = proj;
        RunPart current = proj2.getNode();
        int index = proj2.getIndex();

        // An anchor at the last position that is already this node's final child leaves nothing to
        // split off.
        if (proj2.isLast())
        {
            if (current.isLastChild() && current.getParentComposite() == node)
            {
                return;
            }
        }
        else
        {
            current.setIndex(index + 1);
            current = NodeUtils.nextSiblingOf((RunPart) (current.getNextSibling()));
        }

        // Check if the next run has this node as parent
        if (node == current.getParentComposite())
        {
            relinkNodes(node, current);
        }
        else
        {
            moveNodes(node, current);
        }
    }

    private static void relinkNodes(ParagraphNode node, RunPart n) throws Exception
    {
        if (n != (RunPart) (node.getLastChild()))
        {
            n.getParentComposite();
        }

        // Retrieve the container that follows the node
        ParagraphNode p_next;
        p_next = (ParagraphNode) (node.getPreviousSibling());
        if (p_next == null)
        {
            // Create a new container if there is none yet
            p_next = new ParagraphNode();
            node.getContext().insertNode(node, null, p_next, true);
        }

        // An empty container also takes over this node's parent link, which is cleared here, so
        // only one of the two holds it.
        if (p_next.isEmpty())
        {
            // Pull apart the nodes up until the specified node
            p_next.setParentLink(node.getParentLink());
            p_next.getParentLink().attachTo(p_next);

            node.setParentLink((ParentLink) null);

            NodeBase current = node.getFirstChild();
            // Both walks follow getPreviousSibling and stop right after inserting the stop node,
            // so n, or the last child, must be reachable that way.
            while (true)
            {
                current.insertInto(p_next);
                if (current == n) break;
                current = current.getPreviousSibling();
            }
        }
        else
        {
            // Move the nodes after the specified node into the container
            NodeBase current = n.getPreviousSibling();
            while (true)
            {
                current.insertInto(p_next);
                if (current == node.getLastChild()) break;
                current = current.getPreviousSibling();
            }
        }

        // Afterwards n becomes this node's last child, the container takes the old last child if
        // it has none, and this node's style and anchor are cleared.
        p_next.setNextSibling(n.getPreviousSibling());

        if (p_next.getLastChild() == null)
        {
            p_next.setLastChild(node.getLastChild());
        }

        node.setLastChild(n);

        node.setStyle(null);
        node.setAnchor(null);

        RunPart last_2 = (RunPart) (node.getLastChild());
        RunPart last_3 = (RunPart) (last_2.getPreviousSibling());
        RunPart r2 = (RunPart) (p_next.getFirstChild());
        RunPart tail = (RunPart) (node.getLastChild());
        RunPart afterFirst = (RunPart) (((RunPart) (p_next.getFirstChild())).getNextSibling());

        p_next.invalidate(3);

    }

    private static void moveNodes(ParagraphNode node, RunPart n) throws Exception
    {
        ParagraphNode ins = node;
        RunPart current = (RunPart) (ins.getLastChild());
        ParagraphNode parent = ins;
        // Walks back by getPreviousSibling from the last child, recording each run's parent before
        // moving it in, until n is moved or no sibling remains.
        do
        {
            RunPart next = (RunPart) (current.getPreviousSibling());
            if (next == null)
                break;

            current = next;
            parent = (ParagraphNode) (current.getParentComposite());
            current.insertInto(node);

        }
        while (current != n);

        node.setLastChild(current);
        if (parent != node)
        {
            ParagraphNode next2;
            for (ParagraphNode current2 = (ParagraphNode) (node.getPreviousSibling()); current2 != parent; current2 = next2)
            {
                next2 = (ParagraphNode) (current2.getPreviousSibling());
                current2.remove();
            }

            // If the last moved run was its source parent's last child, that parent is removed;
            // otherwise the parent is trimmed to end before that run and invalidated with 3.
            if (current == (RunPart) (parent.getLastChild()))
            {
                parent.remove();
                return;
            }

            parent.setNextSibling((RunPart) (current.getPreviousSibling()));
            parent.invalidate(3);
        }
    }

    private static void updateChain(RunPart run, boolean bflag) throws Exception
    {
        run.getContext();
        run.getParentComposite();
        RunLevelLayout layoutRoot = run.getLayoutRoot();
        RunPart current = run;

        FieldManager fieldManager = layoutRoot.getFieldManager();
        ListNumberingBase story = run.getStory();
        // Walks by getNextElement to the first run whose matchesFlag accepts bflag, or to the end;
        // the story notification is sent either way.
        while (current != null)
        {
            if (!current.matchesFlag(bflag))
            {
                current = (RunPart) (current.getNextElement());
            }
            else
            {
                break;
            }
        }

        fieldManager.notifyStory(story);
    }
}
