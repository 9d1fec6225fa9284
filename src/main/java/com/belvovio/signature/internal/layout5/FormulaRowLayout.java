/*
 * Lays out a block box whose parent is a Container3. The box takes its width from that container,
 * places itself vertically from the container style's column index and wrap height, and decides
 * whether it may split. Right-to-left themes change both placement and splitting, and
 * single-border styles add paragraph spacing to the start offset. reorderSiblings relinks the
 * first child nodes of a run of footnotes into this box's sibling chain, keeping the neighbours of
 * the original first and last children.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

final class FormulaRowLayout extends BlockBox {

    @Override
    final int getFlags() {
        return 256;
    }

    @Override
    final int getWidth() throws Exception {
        return getParentComposite().getWidth();
    }

    @Override
    final int getVerticalPosition() throws Exception {
        Container3 container = (Container3) getParentComposite();
        // In column 1 the box sits at the container's bottom, unless in a left-to-right theme it
        // would not fit below the start offset, in which case it is pinned at that offset; other
        // columns take MergeUtil's merged value.
        if (getSequenceIndex(container) == 1) {
            int startOffset = computeStartOffset(container);
            int remaining = container.getHeight() - startOffset;
            // Example: a height of 1000 and a start offset of 300 leave 700, so a box of height
            // 800 goes to 300 and a box of 500 goes to 1000 - 500 = 500.
            if (!getTheme().isRightToLeft() && remaining < getHeight()) {
                return startOffset;
            }
            return container.getHeight() - getHeight();
        } else {
            return MergeUtil.getMergedValue(container, true);
        }
    }

    @Override
    final BoxNode insertClone() throws Exception {
        Container3 container = (Container3) getParentComposite();
        // At a context boundary the container is cloned to get a new previous container; otherwise
        // its existing previous sibling is used, and the context then looks up the matching child
        // there.
        Container3 sibling = container.isPreviousContextBoundary() ? (Container3) container.insertClone()
                : (Container3) container.getPreviousSibling();
        return ((MathArgumentBase) getContext()).findChild(sibling, true);
    }

    @Override
    protected final int getBaseIndex() {
        return 12;
    }

    @Override
    protected final int getAltIndex() {
        return 13;
    }

    @Override
    protected final int getFallbackIndex() {
        return 14;
    }

    @Override
    protected final boolean isSplittable() {
        // Right-to-left themes and containers without nested content never split; in a horizontal
        // theme any other container does.
        if (getTheme().isRightToLeft()) {
            return false;
        }
        Container3 container = (Container3) getParentComposite();
        if (!LayoutTrimmer.hasNestedContent(container)) {
            return false;
        }
        if (!getParentComposite().getContext().getTheme().isVertical()) {
            return true;
        }
        // In a vertical theme, splitting is allowed only when the container holding the first
        // content child has the very same CellFormat object as this container.
        Container3 firstContainer = (Container3) ShapeNodeBuilder.resolveDocNode(container.getContent().getFirstChild())
                .findAncestorWithFlag(2);
        return ((CellFormat) firstContainer.getContext()) == ((CellFormat) container.getContext());
    }

    static int computeStartOffset(Container3 container) throws Exception {
        int wrapHeight = container.getWrapHeight();
        LayoutElement element = getUnwrappedNode(container);
        ParagraphNode paragraph = ObjectUtil.castTo(element, ParagraphNode.class);
        // Spacing is added for single-border cells when laid out right-to-left or for footnotes
        if (paragraph != null
                && ((BorderOptions) ((CellFormat) container.getContext()).getStyle()).getBorderList().length <= 1
                && (ParagraphNode.isInstanceOf(paragraph, FootnoteNode.class)
                || container.getTheme().isRightToLeft())) {
            // Example: a wrap height of 200 with paragraph spacing of 40 gives a start offset of
            // 240.
            wrapHeight += paragraph.getSpacingOptions().getSpacingValue();
        }
        return wrapHeight;
    }

    private int getSequenceIndex(Container3 container) throws Exception {
        // Non-first cells in a right-to-left theme with exactly one border take the column index
        // from the container of the first content child instead of their own.
        if (!((CellFormat) container.getContext()).isFirstCell()
                && getTheme().isRightToLeft()
                && ((BorderOptions) ((CellFormat) container.getContext()).getStyle()).getBorderList().length == 1) {
            Container3 firstContainer = (Container3) ShapeNodeBuilder.resolveDocNode(container.getContent().getFirstChild())
                    .findAncestorWithFlag(2);
            return ((BorderOptions) ((CellFormat) firstContainer.getContext()).getStyle()).getColumnIndex();
        }
        return ((BorderOptions) ((CellFormat) container.getContext()).getStyle()).getColumnIndex();
    }

    private static LayoutElement getUnwrappedNode(Container3 container) throws Exception {
        LayoutElement element = (LayoutNode) container.getLastChild();
        ParagraphNode paragraph;
        // The cast relies on elements reporting flags 32 being ParagraphNode instances; an inline
        // last paragraph that is not an end marker is passed over in favour of the element before
        // it.
        if (element != null
                && element.getFlags() == 32
                && (paragraph = (ParagraphNode) element).isInline()
                && !paragraph.isEndMarker()) {
            element = element.getPreviousElement();
        }
        return element;
    }

    final void reorderSiblings(ArrayList<FootnoteNode> list) {
        if (list.size() == 0) {
            return;
        }
        // The neighbours of the current first and last children are saved before any relinking
        // changes them.
        SiblingNode first = (SiblingNode) getFirstChild();
        SiblingNode firstNext = (SiblingNode) first.getNextSibling();
        SiblingNode last = (SiblingNode) getLastChild();
        SiblingNode lastPrevious = (SiblingNode) last.getPreviousSibling();
        boolean flag = false;
        // Link the nodes of consecutive footnotes where they are not linked yet
        for (int i = 0; i < list.size() - 1; i++) {
            ParagraphPrototype current = (ParagraphPrototype) list.get(i).getFirstParagraph();
            ParagraphPrototype next = (ParagraphPrototype) list.get(i + 1).getFirstParagraph();
            SiblingNode nextFirst = (SiblingNode) next.getFirstChild();
            ((SiblingNode) current.getFirstChild()).getParentComposite();
            ((SiblingNode) next.getFirstChild()).getParentComposite();
            SiblingNode currentLast = (SiblingNode) current.getLastChild();
            // Consecutive footnotes are cross-linked only where the current one's last child is
            // not already preceded by the next one's first child; flag records whether any link
            // changed.
            if (currentLast.getPreviousSibling() != nextFirst) {
                ((SiblingNode) current.getLastChild()).setPreviousSibling((SiblingNode) next.getFirstChild());
                ((SiblingNode) next.getFirstChild()).setNextSibling((SiblingNode) current.getLastChild());
                flag = true;
            }
        }
        // If every pair was already linked, the box's children are left as they were.
        if (!flag) {
            return;
        }
        // The first child of the last footnote's first paragraph becomes the box's last child and
        // takes over the saved previous neighbour.
        setLastChild((LayoutElement) ((ParagraphPrototype) list.get(list.size() - 1).getFirstParagraph()).getFirstChild());
        getLastChild().setPreviousSibling(lastPrevious);
        if (lastPrevious != null) {
            lastPrevious.setNextSibling(getLastChild());
        }
        FootnoteNode footnote = (FootnoteNode) ShapeNodeBuilder.resolveDocNode((SiblingNode) getFirstChild());
        SiblingNode listFirst = (SiblingNode) ((ParagraphPrototype) list.get(0).getFirstParagraph()).getFirstChild();
        // If the footnote resolved from the first child has this box's parent as its flag-2
        // ancestor, the first list node is unlinked and the first child is rejoined to its saved
        // next sibling.
        if (footnote.findAncestorWithFlag(2) == getParentComposite()) {
            unlinkChild(listFirst);
            getFirstChild().setNextSibling(firstNext);
            if (firstNext != null) {
                firstNext.setPreviousSibling(getFirstChild());
            }
        } else {
            SiblingNode cursor;
            // Otherwise the walk moves backwards from the first child to a node whose context
            // owner has the parent composite as its flag-2 ancestor, and the first list node is
            // spliced in after that node.
            for (cursor = (SiblingNode) getFirstChild(); ((ParagraphPrototype) cursor.getContext()).getOwner()
                    .findAncestorWithFlag(2) != getParentComposite(); cursor = (SiblingNode) cursor.getPreviousSibling()) {
            }
            SiblingNode cursorNext = (SiblingNode) cursor.getNextSibling();
            cursorNext.setPreviousSibling(listFirst);
            listFirst.setNextSibling(cursorNext);
        }
    }

}
