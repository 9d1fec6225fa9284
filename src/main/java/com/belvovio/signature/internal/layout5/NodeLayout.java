/*
 * Base for laying out a paragraph's contents. The constructor stores the paragraph, gathers its
 * visible leading and trailing frames, and collects the frames between its first and last child.
 * Subclasses implement layout(). maxLevelFor measures the frames that overlap a clip rectangle.
 * Static helpers work on sibling containers: they test whether a container is the last of its
 * owner's run, build its clip bounds and sum its top and bottom part heights.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

abstract class NodeLayout {
    private Paragraph container;
    private ArrayList<Frame> nodes;
    private ArrayList<Container3> childFrames;

    NodeLayout(Paragraph paragraph) {
        this.container = paragraph;
        // collectNodes reads this.container, so the assignment above must come first.
        this.nodes = this.collectNodes();
        this.childFrames = paragraph.getFramesInRange((Container3) this.container.getFirstChild(), this.container.getLastChild());
    }

    /**
     * Walks back over empty previous siblings that have the same owner. It returns false only if a
     * non-empty earlier sibling with that owner remains. For siblings A (owner X, non-empty), B
     * (owner X, empty) and C (owner X), the call for C skips B, reaches A and returns false.
     */
    static boolean isLastOfGroup(Container3 frame) {
        Container3 sibling = (Container3) frame.getPreviousSibling();
        // skip empty siblings of the same owner
        while (sibling != null && sibling.getOwner() == frame.getOwner() && sibling.isEmpty()) {
            sibling = (Container3) sibling.getPreviousSibling();
        }
        if (sibling != null && sibling.getOwner() == frame.getOwner()) {
            return false;
        }
        return true;
    }

    /**
     * Left is the next same-owner sibling's right edge, or 0 without one. Right is the parent
     * paragraph's right edge for the last of a group, otherwise the container's own right edge.
     * Height runs from the vertical position down to n. Example: next right edge 100, last of
     * group, paragraph right 500, vertical 20, n 300 gives ClipRect(100, 20, 400, 280).
     */
    static ClipRect createBounds(Container3 container3, int n) throws Exception {
        Container3 sibling;
        Container3 owner = container3.getOwner();
        int left = ((sibling = (Container3) container3.getNextSibling()) != null && sibling.getOwner() == owner ? sibling.getRightEdge() : 0);
        int right = NodeLayout.isLastOfGroup(container3) ? ((Paragraph) container3.getParentComposite()).getRightEdge() : container3.getRightEdge();
        return new ClipRect(left, container3.getVerticalPosition(), right - left, n - container3.getVerticalPosition());
    }

    /**
     * False only when there is a top part, the layout is not locked and the cell border type is 1.
     */
    static boolean isNotSingleCell(Container3 container3) {
        return !(container3.getTopPart() != null && !container3.getLayoutOptions().isLocked() && ((BorderOptions) ((CellFormat) container3.getFormat()).getBorders()).getBorderType() == 1);
    }

    abstract void layout() throws Exception;

    /**
     * Returns the largest bottom edge of the intersecting frames, or 0 when no frame intersects.
     */
    final int maxLevelFor(ClipRect clipRect) throws Exception {
        int n = 0;
        for (Frame frame : this.nodes) {
            if (!clipRect.intersectsWith(frame.getBounds(true).toRectangle())) continue;
            n = Math.max(n, frame.getExtent().getBottomEdge());
        }
        return n;
    }

    /**
     * Returns e2 when e is a RowPart whose first child, cast to RunPart, holds a hidden symbol;
     * otherwise returns e.
     */
    static LayoutElement resolveTarget(LayoutElement e, LayoutElement e2) throws Exception {
        RowPart rowPart;
        if ((rowPart = ObjectUtil.safeCast(e, RowPart.class)) != null && SpecialSymbols.isHiddenSymbol(((RunPart) rowPart.getFirstChild()).getCharCode())) {
            return e2;
        }
        return e;
    }

    final ArrayList<Frame> getNodes() {
        return this.nodes;
    }

    final Paragraph getContainer() {
        return this.container;
    }

    final ArrayList<Container3> getChildFrames() {
        return this.childFrames;
    }

    final boolean isLocked() {
        return this.container.getLayoutOptions().isLocked();
    }

    private ArrayList<Frame> collectNodes() {
        ArrayList<Frame> arrayList = new ArrayList<Frame>();
        NodeLayout.addVisibleNodes(arrayList, this.container.getLeadingNodes(false));
        NodeLayout.addVisibleNodes(arrayList, this.container.getTrailingNodes(false));
        return arrayList;
    }

    /**
     * A null list adds nothing, and invisible frames are skipped.
     */
    private static void addVisibleNodes(ArrayList<Frame> arrayList, ElementList3 nodes) {
        if (nodes != null) {
            for (Frame node : nodes) {
                if (!node.isVisible()) continue;
                ListUtil.add(arrayList, node);
            }
        }
    }

    /**
     * Returns 0 when the container has neither a top nor a bottom part.
     */
    static int totalPadding(Container3 container3) throws Exception {
        int n = 0;
        if (container3.getTopPart() != null) {
            n += container3.getTopPart().getHeight();
        }
        if (container3.getBottomPart() != null) {
            n += container3.getBottomPart().getHeight();
        }
        return n;
    }
}
