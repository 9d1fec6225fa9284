/*
 * Finds where a floating paragraph node should be placed by laying out it and the siblings after
 * it, one by one. The walk stops when a node is rejected by its container, when enough nodes past
 * the bottom limit have been laid out, when layout fails, or when a hidden-symbol boundary is
 * reached. place runs resolvePlacement, which calls placeAt for each candidate and isBlocked after
 * each step. The outcome is left in target and state, so getTarget and getState are read after
 * place. The two layout helpers and floatMode are kept between calls.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Resolves the placement target of a floating node among the nodes that follow it.
 */
final class FloatingBlockPlacer {
    /**
     * Chosen node; it stays null when the first layout returns null.
     */
    private ParagraphNode target;
    /**
     * Makes placeAt use FloatLayout instead of MathFormulaLayout; it is only reassigned for locked
     * or anchored stories, so otherwise the value from the previous call is kept.
     */
    private boolean floatMode;
    private MathFormulaLayout inlinePlacer;
    private FloatLayout floatPlacer;
    /**
     * 0 when nothing was decided, 3 when the start node was kept after its frames were marked
     * changed, and 5 when target was attached to its parent composite.
     */
    private int state;

    final void place(ParagraphNode node, int bottomLimit, boolean skipWrapReset)
            throws Exception {
        Object[] os = new Object[] { node, bottomLimit };
        resolvePlacement(node, bottomLimit, skipWrapReset);
        Object[] os1 = new Object[] { node, this.target };
    }

    final ParagraphNode getTarget() {
        return target;
    }

    final int getState() {
        return state;
    }

    private void resolvePlacement(ParagraphNode node, int bottomLimit, boolean skipWrapReset) throws Exception {
        if (node != null)
            node.hasContext();

        // Cleared first so the getters describe only this call.
        state = 0;
        target = null;
        if (node.getStory().isLocked())
            floatMode = (node.getParentComposite().getFlags() == 16 ||
                    !MergeUtil.isMergeAnchor(node));
        else if (node.getStory().isAnchored())
            floatMode = (node.getParentComposite().getFlags() == 16 ||
                    (node.getTheme().isEnabled() && !MergeUtil.isMergeAnchor(node)));

        // Limit placement by the height of the node's paragraph, when it has one
        int maxHeight = Integer.MAX_VALUE;
        // A limit comes only from a paragraph with positive height; otherwise maxHeight stays at
        // Integer.MAX_VALUE and never stops layout.
        if (node.getWrapHeight() != Integer.MIN_VALUE && node.hasWrap()) {
            ParagraphLayout para = node.getParagraph();
            if (!(para == null) && para.getHeight() > 0)
                maxHeight = para.getHeight();
        }

        ParagraphNode last = null;       // Last node that was placed.
        ParagraphNode current = node;    // Current placement candidate.
        int offset = 0;
        int blockerCount;
        // blockerCount sets how many nodes after the first one past bottomLimit are still laid
        // out: 0 for containers flagged 1024, 2 otherwise, because offset reaches 1 on the
        // crossing node and the loop runs while offset is at most blockerCount.
        if (((Container2) node.getParentComposite()).getFlags() == 1024)
            blockerCount = 0;
        else
            blockerCount = 2;

        while (current != null && offset <= blockerCount) {
            current.notifyParent(node.getParentComposite());

            // The first pass always goes through placeAt because maxHeight starts positive, so
            // last is set before the stacking branch can run; once a placed node lies past
            // maxHeight, maxHeight becomes -1 and later nodes with a wrap height are stacked
            // instead.
            if (maxHeight > 0 || current.getWrapHeight() == Integer.MIN_VALUE) {
                last = placeAt(current);
                // placeAt returns null when the node lost its context, and the walk stops with the
                // target chosen so far.
                if (last == null)
                    break;

                if (last.getVerticalPosition() > maxHeight)
                    maxHeight = -1;
            } else {
                // Stack the node directly below the previously placed one
                current.setVerticalPosition(last.getBottomEdge());
                current.setActive(true);

                last = current;
            }

            // A rejected first node has no target yet, so it becomes the target itself; a later
            // rejection moves the target to the rejected candidate. With the theme disabled, the
            // container's last paragraph takes priority when it shares the parent and is not a
            // first child.
            if (isBlocked(current, last)) {
                if (!node.getTheme().isEnabled()) {
                    ParagraphNode p = ((ParagraphContainer) node.getContext()).getLastParagraph();
                    if (p.getParentComposite() == node.getParentComposite() && !p.isFirstChild()) {
                        target = p;
                        state = 5;

                        break;
                    }
                }

                if (target == null) {
                    target = node;
                    if (skipWrapReset) {
                        state = 5;
                    } else {
                        // Only when skipWrapReset is false are the frames up to the last placed
                        // node marked changed.
                        clearWrapFlags(node, last);
                        state = 3;
                    }
                } else {
                    target = current;
                    state = 5;
                }
                break;
            }

            // target follows the last placed node until the bottom limit is crossed; the test
            // comes before the increment, so the first node crossing the limit still becomes
            // target.
            if (offset <= 0)
                target = last;

            // Once a node reaches past the limit, every following node counts as well
            if (offset > 0 || (last.getVerticalPosition() + last.getWrapHeight() > bottomLimit))
                offset++;

            // Advances from the laid-out node, which placeAt may have replaced with the caption's
            // layout node.
            current = (ParagraphNode) last.getNextSibling();
            if (FieldUtil.isHiddenSymbol(last.getBoundaryInfo(true, true).getType()))
                break;
        }

        if (state == 5)
            target.attachTo(target.getParentComposite());
    }

    /**
     * Walks from the candidate up to the last placed node and reports whether
     * any node on the way is rejected by its container.
     */
    private static boolean isBlocked(
            ParagraphNode caption,
            ParagraphNode last) {
        // With no first node in the layout root, nothing counts as blocked.
        if (caption.getLayoutRoot().getFirstNode() == null)
            return false;

        boolean blocked = false;
        ParagraphNode loopTo = caption;
        // Checks each node from the candidate through last inclusive and stops at the first one
        // whose container does not rank it before; blocked keeps that result.
        while (loopTo != (ParagraphNode) last.getNextSibling())
            if (!(blocked = !LayoutRank.isBeforeNode(((Container2) loopTo.getParentComposite()), loopTo)))
                loopTo = (ParagraphNode) loopTo.getNextSibling();
            else {
                Object[] os = new Object[] { loopTo, caption.getParentComposite() };
                (new Object[1])[0] = caption;
                break;
            }

        return blocked;
    }

    /**
     * Marks the positioned frames from the node's first run through the last run
     * of the last placed node as changed.
     */
    private void clearWrapFlags(ParagraphNode node, ParagraphNode last)
            throws Exception {
        RunPart lastRun, endRun;

        // The end marker is the run after last's final run, so that final run is still processed.
        lastRun = (RunPart) last.getLastChild();
        endRun = (RunPart) lastRun.getNextSibling();
        RunPart loopTo = (RunPart) node.getFirstChild();

        while (loopTo != endRun) {
            // Only runs of this type are checked for a frame; positioned frames are unwrapped if
            // wrapped and then flagged dirty.
            if (loopTo.getType() == 25604) {
                Frame frame = Frame.of(loopTo);
                if (frame != null && frame.isPositioned()) {
                    if (frame.isWrapped())
                        frame.unwrap();
                    frame.setDirty(true);
                }
            }
            loopTo = (RunPart) loopTo.getNextSibling();
        }
    }

    private ParagraphNode placeAt(ParagraphNode caption)
            throws Exception {
        // Active nodes are returned as they are, without a new layout.
        if (caption.isActive())
            return caption;

        // Bottom edge before layout, if the position is already known
        int bottomEdge = caption.getVerticalPosition() != Integer.MIN_VALUE && caption.getHeight() != Integer.MIN_VALUE
                ? caption.getBottomEdge()
                : Integer.MIN_VALUE;

        ParagraphNode n, updated;
        // The layout node's last run is recorded before layout so that a change of content can be
        // detected afterwards.
        n = caption.getLayoutNode();
        RunPart lastRun = (RunPart) n.getLastChild();
        if (floatMode) {
            // Both helpers are created on first use and reused by later calls.
            if (floatPlacer == null)
                floatPlacer = new FloatLayout();

            floatPlacer.addNode(caption);
        } else {
            if (inlinePlacer == null)
                inlinePlacer = new MathFormulaLayout();

            inlinePlacer.bind(caption, Integer.MIN_VALUE);
        }

        if (!caption.hasContext())
            return null;

        updated = caption.getLayoutNode();
        // The layout counts as changed when the bottom edge moved or the last run differs; a node
        // without a known earlier position compares against Integer.MIN_VALUE.
        boolean changed = caption.getBottomEdge() == bottomEdge
                && lastRun == (RunPart) updated.getLastChild()
                ? false
                : true;

        // Notify the container's latch when the layout changed
        if (changed) {
            Latch latch;
            latch = ((Container2) updated.getParentComposite()).getNodeAt(updated);
            // Only an active latch receives request 3.
            if (latch != null && latch.isActive())
                latch.handleRequest(3);
        }

        return updated;
    }
}
