package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Base visitor for walking layout parts and their lines.
 */
abstract class DocumentWalker {

    /** Node currently being visited. */
    protected Container2 currentNode;

    /**
     * Visits a document part.
     *
     * @param part      the part to visit
     * @param continued continuation flag
     * @return {@code true} if the part was processed
     */
    final boolean visitPart(final Container2 part, final boolean continued) throws Exception {
        // Empty and boundary parts are rejected before acceptsPart runs, so subclasses never see
        // them.
        if (part.isEmpty() || part.isBoundary()) {
            return false;
        }
        if (!acceptsPart(part)) {
            return false;
        }

        LayoutNode firstNode;
        // A part with no first node returns false instead of failing.
        if ((firstNode = MergeUtil.firstNodeOf(part)) == null) {
            return false;
        }

        // currentNode must be set before computeFlag, which reads its flags, theme and row
        // context.
        currentNode = part;
        final boolean resume = computeFlag(continued);
        // Only first-node flags 8 and 32 are handled. Any other value throws instead of returning
        // false.
        switch (firstNode.getFlags()) {
            case 8:
                return descend(firstNode, resume);
            case 32:
                return visitLeaf(firstNode, resume);
            default:
                throw new IllegalStateException("Unexpected part type.");
        }
    }

    /**
     * Decides whether a container that has a field owner is still visited.
     *
     * @return {@code true} if such a container is visited
     */
    boolean shouldStop() {
        // With the default false, visitContainer skips every container that has a field owner.
        return false;
    }

    /**
     * Determines if the part should be processed.
     *
     * @param part target part
     * @return {@code true} if the part is acceptable
     */
    abstract boolean acceptsPart(Container2 part);

    /**
     * Visits a leaf layout node.
     *
     * @param node      leaf node
     * @param continued continuation flag
     * @return {@code true} if processing continues
     */
    abstract boolean visitLeaf(LayoutNode node, boolean continued) throws Exception;

    /**
     * Handles an inline child node.
     *
     * @param line      containing line
     * @param child     child node being visited
     * @param continued continuation flag
     */
    abstract boolean handleSubtree(LayoutLine line, LayoutNode child, boolean continued) throws Exception;

    /**
     * Descends into a layout container.
     *
     * @param box       container being processed
     * @param continued continuation flag
     * @return {@code true} if visiting succeeded
     */
    boolean descend(final LayoutNode box, final boolean continued) throws Exception {
        LayoutBox composite;

        // A disabled theme on the parent composite stops the walk before the cast to LayoutBox.
        if (!box.getParentComposite().getTheme().isEnabled()) {
            return false;
        }

        composite = (LayoutBox) box;
        composite.isActive();
        // The continuation flag passes down only when the box is its parent's first child.
        return visitContainer(composite, continued && box.isFirstChild());
    }

    /**
     * Visits a composite layout container.
     *
     * @param container composite container
     * @param resume    continuation flag
     */
    boolean visitContainer(final LayoutBox container, final boolean resume) throws Exception {
        LayoutLine line;
        boolean result;
        boolean merged;

        result = false;
        merged = false;

        // A container with a field owner is walked only when shouldStop returns true.
        if (container.getFieldOwner() != null) {
            if (!shouldStop()) {
                return false;
            }
        }

        // The walk starts at the first child and steps with findPrevious. Empty lines and last
        // lines are skipped without being visited.
        for (line = (LayoutLine) container.getFirstChild(); line != null; line = (LayoutLine) line.findPrevious()) {
            line.isActive();
            if (line.isEmpty() || line.isLastLine()) {
                continue;
            }

            // Results are OR-ed, so one successful line makes the container's result true.
            result |= visitChild(line, resume);

            // Losing context returns at once, which also skips the activation and relayout after
            // the loop.
            if (!container.hasContext()) {
                return result;
            }
            // A line that became empty during its visit ends the loop. Setting merged prevents the
            // relayout below, and the field owner moves to the last child of the context's parent
            // unless this is the last child.
            if (line.isEmpty()) {
                merged = true;

                Object[] logArgs = { this.getClass().getName(), container.getParentComposite(), container.getParentComposite().getPreviousSibling(), container };
                container.notifyParentCompleted((ShapeBase2) container.getParentComposite().getPreviousSibling());
                if (container.getFieldOwner() != null) {
                    if (!container.isLastChild2()) {
                        ObjectUtil.cast(container.getFieldOwner(), FieldOwnerInfo.class).setOwner((LayoutBox) ((ParagraphFormat) ((ParagraphFormat) container.getContext()).getParent()).getLastChild());
                    }
                }
                break;
            }
            line.setActive(true);
        }

        // Relayout runs only when no line merged and the container was not already active.
        if (!merged) {
            if (!container.isActive()) {
                container.setActive(true);
                container.relayout();
            }
        }

        return result;
    }

    /**
     * Visits the first layout node of a line.
     *
     * @param line   containing line
     * @param resume continuation flag
     */
    private boolean visitChild(final LayoutLine line, final boolean resume) throws Exception {
        LayoutBox subLayout;
        LayoutNode firstNode;

        line.isEmpty();

        // Only lines whose context part kind is 0 are visited.
        if (((BorderedPart) line.getContext()).getPartKind() != 0) {
            return false;
        }

        if ((firstNode = MergeUtil.firstNodeOf((ShapeBase2) line)) == null) {
            return false;
        }

        // A nested flag-8 container recurses, keeping continuation only when it is the first
        // child.
        if (firstNode.getFlags() == 8) {
            subLayout = (LayoutBox) firstNode;
            return visitContainer(subLayout, resume && subLayout.isFirstChild());
        } else {
            return handleSubtree(line, firstNode, resume);
        }
    }

    private boolean markVisited(final LayoutNode node) throws Exception {
        node.getTheme().isEnabled();

        // The nearest ancestor with flag 2 is cast to Container3, so one must exist.
        final Container3 container = (Container3) node.findAncestorWithFlag(2);

        if (container.isDetached()) {
            return false;
        }

        node.notifyParentCompleted(container.getNode(false));
        // Marks the container and its previous siblings while they report the same level. It stops
        // at the first sibling with another level, or at null.
        for (Container3 c = container; c != null && c.getLevel() == container.getLevel(); c = (Container3) c.getPreviousSibling()) {
            c.setVisited(true);
        }

        Object[] logArgs = { this.getClass().getName(), node.getParentComposite(), node };
        return true;
    }

    final boolean markAndAdvance(final LayoutNode node, final LayoutNode nextSibling, final boolean hasChildren) throws Exception {
        // For a flagged node with children, only nextSibling can be marked, and only under an
        // enabled flag-2 current node. Every other case marks the ancestor unconditionally.
        if (isFlagged(node) && hasChildren) {
            if (currentNode.getFlags() == 2 && node.getTheme().isEnabled()) {
                return markVisited(nextSibling);
            }

            return false;
        }

        Container3 container;
        Object[] logArgs = { this.getClass().getName(), node.getParentComposite(), node.getParentComposite().getPreviousSibling(), node };
        container = (Container3) node.findAncestorWithFlag(2);
        container.setVisited(true);
        node.notifyParentCompleted((ShapeBase2) node.getParentComposite().getPreviousSibling());

        return true;
    }

    /**
     * The default treats first children as flagged. Subclasses may override this.
     */
    boolean isFlagged(final LayoutNode node) {
        return node.isFirstChild();
    }

    boolean computeFlag(final boolean continued) {
        // Under a flag-2 node with a disabled theme, an attached container forces true whatever
        // continued is.
        if (currentNode.getFlags() == 2 && !currentNode.getTheme().isEnabled()) {
            return continued || ((Container3) currentNode).isAttached();
        }

        return adjustForRow(continued);
    }

    protected final boolean adjustForRow(final boolean continued) {
        LayoutNode child;
        final boolean adjusted;

        // A flag-16384 node that is not a first child always yields false.
        if (currentNode.getFlags() == 16384
            && !currentNode.isFirstChild()) {
            return false;
        }

        if (currentNode.getFlags() != 2) {
            return continued;
        }

        child = (LayoutNode) currentNode.getFirstChild();

        // An enabled row whose first child has flag 8 uses the grid-column check. Other rows use
        // the multi-column rule below.
        if (child.getFlags() == 8 && currentNode.getTheme().isEnabled()) {
            adjusted = matchTableGridColumns(continued, ((LayoutBox) child));
        } else {
            // A row with several columns is kept when it is attached, complete and has an empty level.
            final Container3 row = (Container3) currentNode;
            final RowContext rowContext = (RowContext) row.getContext();
            if (((ColumnSetup) rowContext.getColumnSetup()).getColumnsCount() > 1 && row.isAttached() && row.isComplete()
                && row.getLevel().isEmpty()) {
                adjusted = true;
            } else {
                adjusted = continued;
            }
        }

        return adjusted;
    }

    private boolean matchTableGridColumns(final boolean keep, final LayoutBox box) {
        // keep is cleared only when the box needs leading space and is not a boundary. A false
        // input stays false.
        if (keep && box.needsLeadingSpace() && !box.isBoundary()) {
            return false;
        }
        return keep;
    }

    /**
     * True when the found run, or the fallback run, is a hidden symbol or has code 10528.
     */
    static boolean isTocBoundary(ParagraphNode p) throws Exception {
        RunPart run;
        run = p.findRun(true, true);

        if (!FieldUtil.isHiddenSymbol((run.getCode()))) {
            if (FieldUtil.isTableSymbol(((RunPart) p.getLastChild()).getCode())) {
                // Falls back to the run found between the next run and the first child.
                run = NodeUtils.findRunBetween((RunPart) run.findNext(), (RunPart) p.getFirstChild());
            }
        }

        // The fallback search can give null, which counts as not a boundary.
        if (run != null && (FieldUtil.isHiddenSymbol(run.getCode()) || 10528 == run
            .getCode())) {
            return true;
        }

        return false;
    }
}
