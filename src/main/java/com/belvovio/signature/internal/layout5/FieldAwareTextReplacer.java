/*
 * Rewrites run text as nodes pass through transform, using TextEscaper.processString in a mode
 * that depends on whether the run lies inside a field result or a table cell. Each node is first
 * tracked by a FieldCodeTracker and by the remembered cell node, so tracking must come before text
 * replacement reads that state. transform returns null to drop a node when merging is refused or
 * when its processed text satisfies StringUtil.isUnchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

class FieldAwareTextReplacer
    extends TextEscaper
    implements NodeTransformer {

    private FieldCodeTracker fieldCodeTracker;

    FieldAwareTextReplacer(ActionContext context) {
        this(context, true);
    }

    FieldAwareTextReplacer(ActionContext context, boolean dropIfEscaped) {
        // The one-argument constructor passes true here, and MergeUtil.buildMode combines it with
        // 1 and 2 into the flags for TextEscaper.
        this(context, MergeUtil.buildMode(1, 2, dropIfEscaped));
    }

    FieldAwareTextReplacer(ActionContext context, int flags) {
        super(flags);
        this.fieldCodeTracker = new FieldCodeTracker(DateFieldKind.fromContext(context));
    }

    @Override
    public final Node transform(
        Node worldProp,
        Node span,
        boolean layoutModifier,
        NodePairHandler currentNode) {
        boolean dropNode = false;
        trackNode(span);
        if (!allowMerge(worldProp, span)) {
            dropNode = true;
        }

        // Stage 0 keeps the node and stage 1 drops it. Stage 2 marks a node that is not a run: for
        // a composite with layoutModifier set, its descendants are rewritten in document order,
        // then the escaped state is cleared and the start may be marked.
        final int stage = replaceRunText(span, false);
        switch (stage) {
            case 0:
                break;
            case 1:
                dropNode = true;
                break;
            case 2:
                if (span.isComposite() && layoutModifier) {
                    processSubtree(span, false);
                }
                setEscaped(false);
                finishNode(span);
                break;
            default:
                throw new IllegalArgumentException();
        }

        if (dropNode) {
            return null;
        } else {
            return span;
        }
    }

    /**
     * The top node is not tracked again because transform already tracked it; only descendants
     * reached through recursion pass hasNested as true.
     */
    private void processSubtree(Node node, boolean hasNested) {
        // Nested nodes are tracked before they are processed.
        if (hasNested) {
            trackNode(node);
        }

        if (node.isComposite()) {
            for (Node i = ((CompositeNode) node).getFirstChild(); i != null; i = i.getNextSibling()) {
                processSubtree(i, true);
            }
        } else {
            // Leaves are always forced, so their text is written back even when it satisfies
            // StringUtil.isUnchanged.
            replaceRunText(node, true);
        }
    }

    private void trackNode(Node node) {
        this.fieldCodeTracker.track(node);
        updateCellNode(node);
    }

    /**
     * While the tracker is inside field code, TextEscaper may skip its start handling.
     */
    @Override
    protected final boolean canSkipStart() {
        return this.fieldCodeTracker.isInFieldCode();
    }

    protected boolean allowMerge(Node prevNode, Node node) {
        return true;
    }

    //This field indicates that we are currently inside a table cell.
    private Node cellNode;

    /**
     * Returns 2 for nodes that are not runs, 1 when the processed text satisfies
     * StringUtil.isUnchanged, and 0 otherwise. The font name is normalized before it is passed to
     * processString.
     */
    private int replaceRunText(Node node, boolean forceNormalize) {
        if (node.getNodeType() != NodeType.RUN) {
            return 2;
        }

        final Run run;
        run = (Run) node;
        String normalized;
        normalized = processString(run.getText(),
            this.fieldCodeTracker.isInFieldResult() || this.isInCell(),
            CharacterUtil.normalizeFontName(run.getFont().getName()));

        boolean isEmpty;
        isEmpty = StringUtil.isUnchanged(normalized);
        // Text is stored only when it does not satisfy StringUtil.isUnchanged, unless the caller
        // forces it.
        if (!isEmpty || forceNormalize) {
            run.setText(normalized);
        }

        return isEmpty ? 1 : 0;
    }

    /**
     * Marks the start at most once: the first stage-2 node that is not a FieldChar does so.
     */
    private void finishNode(Node node) {
        if (isStarted()) {
            return;
        }

        if (node instanceof FieldChar) {
            return;
        }

        markStarted();
    }

    /**
     * The remembered cell is dropped once a tracked node is no longer nested in it, then replaced
     * if this node is itself a cell, so the state follows the order in which nodes are tracked.
     */
    private void updateCellNode(Node inner) {
        if (this.cellNode != null && !inner.isNestedIn(this.cellNode)) {
            this.cellNode = null;
        }

        if (inner.getNodeType() == NodeType.CELL) {
            this.cellNode = inner;
        }
    }

    private boolean isInCell() {
        return this.cellNode != null;
    }

    protected final boolean isInFieldCode() {
        return fieldCodeTracker.isInFieldCode();
    }
}
