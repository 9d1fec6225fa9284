/*
 * Works on the inherited wrap list through three overrides. resetState pulls footnote paragraphs
 * that reach outside the list back into it and then passes all footnotes to reorderSiblings.
 * prepare moves referenced paragraphs out to an owner container found from the list's parent.
 * processNode hands the list's first child to a neighbouring container once no height remains.
 * prepare and processNode return true only after removing the list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.c.a.w.ref.RefInt;

import java.util.ArrayList;

final class NodeCleaner extends WrapProcessor2 {
    @Override
    protected final boolean processNode(RefInt remaining) throws Exception {
        // Remaining height is clamped at 0, e.g. available 100 and full height 120 give 0; only
        // then, and only for a non-outer processor, is the list dissolved.
        remaining.set(Math.max(0, availableHeight - this.wrapList.getFullHeight()));
        if (remaining.get() != 0 || isOuter) {
            return false;
        }
        if (!this.wrapList.isEmpty()) {
            // Uses the container just before the list's parent, or inserts a clone of the parent
            // when that sibling is not a Container3.
            ShapeBase2 prior = (ShapeBase2) this.wrapList.getParentComposite().getPreviousSibling();
            Container3 container = ObjectUtil.asType(prior, Container3.class);
            if (container == null) {
                container = (Container3) this.wrapList.getParentComposite().insertClone();
            }
            BlockBox target = ((BlockLocator) this.wrapList.getContext()).findChild(container, true);
            this.wrapList.getFirstChild().notifyParentCompleted(target);
            this.wrapList.isEmpty();
        }
        this.wrapList.remove();
        return true;
    }

    @Override
    protected final boolean prepare() throws Exception {
        if (this.wrapList.isEmpty()) {
            return false;
        }
        Container3 owner = findOwnerFragment((Container3) this.wrapList.getParentComposite());
        if (owner == null) {
            return false;
        }
        ArrayList<FootnoteNode> nodes = collectSegments();
        // Walks backwards and moves only the nodes whose flag-2 ancestor is the owner; the list is
        // removed only if these moves left it empty.
        for (int index = nodes.size() - 1; index >= 0; index--) {
            if (nodes.get(index).findAncestorWithFlag(2) == owner) {
                ParagraphPrototype sibling = (ParagraphPrototype) nodes.get(index).getReference();
                BlockBox anchor = ((BlockLocator) sibling.getContext()).findChild(owner, true);
                ((SiblingNode) sibling.getFirstChild()).moveTo(anchor, true);
            }
        }
        if (!this.wrapList.isEmpty()) {
            return false;
        }
        this.wrapList.remove();
        return true;
    }

    @Override
    protected final void resetState() throws Exception {
        if (this.isFilled) {
            return;
        }
        ArrayList<FootnoteNode> nodes = ((Container3) this.wrapList.getParentComposite()).getFootnotes();
        for (FootnoteNode footNode : nodes) {
            ParagraphPrototype child = (ParagraphPrototype) footNode.getReference();
            // A paragraph whose first or last child lies outside the list is pulled back in after
            // the list's trailing chain is collapsed.
            if (((SiblingNode) child.getFirstChild()).getParentComposite() != this.wrapList
                    || ((SiblingNode) child.getLastChild()).getParentComposite() != this.wrapList) {
                collapseChain((FormulaRowLayout) this.wrapList);
                child.clearSiblings(true);
                ((SiblingNode) child.getFirstChild()).moveTo(this.wrapList, false);
            }
        }
        ((FormulaRowLayout) this.wrapList).reorderSiblings(nodes);
    }

    // Moves trailing children into the row while they share the same context.
    private static void collapseChain(FormulaRowLayout row) throws Exception {
        if (row.isEmpty()) {
            return;
        }
        // Re-reads the last child on each pass and stops at the first pair with different contexts
        // or when the last child has no previous sibling.
        for (SiblingNode node = (SiblingNode) row.getLastChild(); node.getPreviousSibling() != null; node = (SiblingNode) row
                .getLastChild()) {
            if (node.getContext() != ((SiblingNode) node.getPreviousSibling()).getContext()) {
                return;
            } else {
                ((SiblingNode) node.getPreviousSibling()).moveTo(row, false);
            }
        }
    }

    private static Container3 findOwnerFragment(Container3 container) throws Exception {
        container.getContent().isEmpty();
        // Empty containers and ones ending in a LayoutBox resolve the owner directly; otherwise
        // the last child is cast to ParagraphNode.
        if (container.isEmpty() || container.getLastChild() instanceof LayoutBox) {
            return container.resolveOwner();
        }
        ParagraphNode paragraph = (ParagraphNode) container.getLastChild();
        // Walks runs backwards: kinds 21788 and 10528 select the field owner, kinds 0 and 21537
        // are passed over, and any other kind, or running out of runs, selects the plain owner.
        for (RunPart run = paragraph.getLastRunPart(true, true); run != null; run = (RunPart) run
                .getPreviousElement()) {
            if (run.getFieldKind() != 21788 && run.getFieldKind() != 10528) {
                if (run.getFieldKind() != 0 && run.getFieldKind() != 21537) {
                    return container.resolveOwner();
                }
            } else {
                return container.resolveFieldOwner(false);
            }
        }
        return container.resolveOwner();
    }
}
