/*
 * Represents one laid-out line inside a paragraph part. Its parent node is treated as a
 * BorderedPart and its parent composite as a LayoutBox, and most margins, widths and heights are
 * read from those two. The neighbour search first tries the direct sibling in the same box, then
 * walks earlier or later parts for an element held by the same box. Height is computed lazily
 * through MergeUtil while the stored value is Integer.MIN_VALUE. getContent builds the rendered
 * shape once and caches it through setAps. Line-spacing, border and shading lists are created on
 * first request unless the caller passes create as false.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipPathRef;
import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.RenderResult;
import com.belvovio.signature.internal.document.layout.internal.Transform3;
import com.belvovio.signature.internal.core.document.layout.ref.Ref;

import java.util.ArrayList;

class LayoutLine extends Container2 {
    private LineSpacingInfo lineSpacing;
    private ElementList3 borders;
    private ElementList3 shading;
    private int lineHeight;

    @Override
    final int getKind() {
        return 16;
    }

    @Override
    final LayoutElement findPrevious() {
        BorderedPart parent = (BorderedPart) this.getParentNode();
        LayoutBox box = (LayoutBox) this.getParentComposite();
        // The sibling counts only when it sits in the same LayoutBox; otherwise the search moves
        // on to the neighbouring parts.
        if (null != (LayoutLine) this.getPreviousSibling()) {
            LayoutBox previousBox = (LayoutBox) ((LayoutLine) this.getPreviousSibling()).getParentComposite();
            if (previousBox == (LayoutBox) this.getParentComposite()) {
                return (LayoutLine) this.getPreviousSibling();
            }
        }

        if (null != (BorderedPart) ((BorderedPart) this.getParentNode()).getPreviousNode()) {
            ParagraphFormat paragraph = (ParagraphFormat) ((BorderedPart) this.getParentNode()).getParentNode();
            // Each earlier part is scanned from its last child backwards, as long as the elements
            // belong to that part or have no parent node. The first element that belongs to the
            // part and shares this line's composite wins, and null is returned when none does.
            for (LayoutNode2 node = (BorderedPart) ((BorderedPart) this.getParentNode())
                    .getPreviousNode(); node != null; node = node.getPreviousNode()) {
                for (LayoutElement element = node
                        .getLastChild(); element != null && (element.getParentNode() == node || element
                                .getParentNode() == null); element = element.getPreviousSibling()) {
                    if (element.getParentNode() == node && element.getParentComposite() == this.getParentComposite()) {
                        return element;
                    }
                }
            }
        }

        return null;
    }

    @Override
    final LayoutElement findNext() {
        this.getParentNode();
        this.getParentComposite();
        if (null != (LayoutLine) this.getNextSibling()) {
            LayoutBox nextBox = (LayoutBox) ((LayoutLine) this.getNextSibling()).getParentComposite();
            if (nextBox == (LayoutBox) this.getParentComposite()) {
                return (LayoutLine) this.getNextSibling();
            }
        }

        if (null != (BorderedPart) ((BorderedPart) this.getParentNode()).getNextNode()) {
            ParagraphFormat paragraph = (ParagraphFormat) ((BorderedPart) this.getParentNode()).getParentNode();
            for (LayoutNode2 node = (BorderedPart) ((BorderedPart) this.getParentNode())
                    .getNextNode(); node != null; node = node.getNextNode()) {
                // Unlike the backward search, a match here needs only the same composite, so an
                // element with no parent node in the same box is also accepted.
                for (LayoutElement element = node
                        .getFirstChild(); element != null && (element.getParentNode() == node || element
                                .getParentNode() == null); element = element.getNextSibling()) {
                    ShapeBase2 composite = element.getParentComposite();
                    if (composite == (LayoutBox) this.getParentComposite()) {
                        return element;
                    }
                }
            }
        }

        return null;
    }

    @Override
    final void remove() throws Exception {
        // Removal acts only when the line has a box and that box reports only empty children. Each
        // child returned by getChildrenBetween with both bounds null is then detached from both
        // the box and its own part node.
        if (null != (LayoutBox) this.getParentComposite()) {
            if (((LayoutBox) this.getParentComposite()).hasOnlyEmptyChildren()) {
                ShapeBase2 composite = (LayoutBox) this.getParentComposite();
                ArrayList<LayoutElement> children = ((LayoutBox) this.getParentComposite())
                        .getChildrenBetween((LayoutElement) null, (LayoutElement) null);
                for (LayoutElement child : children) {
                    composite.removeChild(child, true);
                    child.getParentNode().removeNode(child);
                }
            }
        }
    }

    @Override
    final int getLeftMargin() {
        return MergeUtil.leftMargin((BorderedPart) this.getParentNode());
    }

    /**
     * The right and bottom margins come from the box's inner and total sizes, not from the part.
     */
    @Override
    final int getRightMargin() {
        return ((LayoutBox) this.getParentComposite()).getInnerSize();
    }

    @Override
    final int getTopMargin() {
        return MergeUtil.topMargin((BorderedPart) this.getParentNode());
    }

    @Override
    final int getBottomMargin() {
        return ((LayoutBox) this.getParentComposite()).getTotalSize();
    }

    @Override
    final boolean isFloating() {
        return ((BorderedPart) this.getParentNode()).isFloat();
    }

    @Override
    final int getContentWidth() {
        return this.getParentComposite().getRightMargin();
    }

    @Override
    final int getHeight() throws Exception {
        // Integer.MIN_VALUE marks a height not yet computed. The first call stores the computed
        // value through super.setHeight, so this path does not reset depth the way setHeight does.
        if (super.getHeight() == Integer.MIN_VALUE) {
            super.setHeight(MergeUtil.computeHeight(this));
        }

        return super.getHeight();
    }

    @Override
    final void setHeight(int height) throws Exception {
        // Every explicit height change also resets depth to 0.
        this.setDepth(0);
        super.setHeight(height);
    }

    @Override
    final int getExtraSpace() throws Exception {
        // Extra space applies only to lines that are not last and whose part has no frame
        // reference; every other line gets 0.
        if (!this.isLastLine()) {
            if (((BorderedPart) this.getParentNode()).getFrameRef() == null) {
                return MergeUtil.computeExtraSpace(this);
            }
        }

        return 0;
    }

    final void updateLayout() throws Exception {
        // The line takes its box's height. For a special layout, the neighbour that MergeUtil
        // finds gets its height set to its own top margin.
        this.setHeight(((LayoutBox) this.getParentComposite()).getHeight());
        LayoutLine neighbor;
        if (this.hasSpecialLayout() && (neighbor = MergeUtil.findSpecialNeighbor(this)) != null) {
            neighbor.setHeight(MergeUtil.topMargin(neighbor));
        }
    }

    @Override
    final LayoutElement deepClone() {
        // Borders and line spacing are dropped from the clone, so the clone recreates them on
        // first request.
        LayoutLine clone = (LayoutLine) super.deepClone();
        clone.borders = null;
        clone.lineSpacing = null;
        return clone;
    }

    final int getLineHeight() {
        return this.lineHeight;
    }

    final void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    final RenderResult getContent() throws Exception {
        // Content is built only while nothing is cached yet. A last line returns null without
        // caching anything, so each call checks again.
        if (null == super.getContent()) {
            this.findAncestorWithFlag(2048);
            if (this.isLastLine()) {
                return null;
            }

            EmptyRenderResult shape = BorderFactory.buildShapeFromPart((LayoutElement) this, false);
            boolean hasPrecedingTab;
            // Part kinds 0 and 1 set hasPrecedingTab; every other kind clears it.
            if (((BorderedPart) this.getParentNode()).getPartKind() != 0) {
                if (((BorderedPart) this.getParentNode()).getPartKind() != 1) {
                    hasPrecedingTab = false;
                } else {
                    hasPrecedingTab = true;
                }
            } else {
                hasPrecedingTab = true;
            }

            if (!this.isLastLine() && hasPrecedingTab) {
                // Lines with kind 0 or 1 get a clip path from the computed rect, and then the
                // part's shading spec is painted through a graphics-state manager built on the
                // shape.
                RectF rect = MergeUtil.computeRect(this);
                shape.add(ClipPathRef.fromRect(rect));
                GraphicsStateManager gsm = new GraphicsStateManager(shape, this.getSettings());
                MergeUtil.applyShading(rect, BorderFactory
                        .toShading(((ParagraphProps) ((BorderedPart) this.getParentNode()).getStyle()).getShadingSpec()),
                        gsm);
            }

            ArrayList shapes = BorderFactory.collectShapes(this);
            Ref innerShapes = new Ref<>((ArrayList) null);
            Ref outerShapes = new Ref<>((ArrayList) null);
            // splitShapes fills both refs. The collected shapes (for kinds 0 and 1 only) and then
            // the inner shapes are appended to the outer list, which sets their order in the final
            // shape.
            BorderFactory.splitShapes(this, innerShapes, outerShapes);
            ArrayList innerList = (ArrayList) innerShapes.get();
            ArrayList outerList = (ArrayList) outerShapes.get();
            if (hasPrecedingTab) {
                ListUtil.add(outerList, shapes);
            }

            ListUtil.add(outerList, innerList);
            // When the part needs a frame, the whole outer list is wrapped in one rotated render
            // result, which then replaces the list's contents.
            if (((BorderedPart) this.getParentNode()).needsFrame()) {
                EmptyRenderResult frame = this.createRenderResult(outerList);
                outerList.clear();
                ListUtil.add(outerList, frame);
            }

            shape.addAll(outerList);
            super.setAps(shape);
        }

        return super.getContent();
    }

    final void layoutWithOptions(boolean preserveWidth) throws Exception {
        // The horizontal position comes from the part, and the width is copied from the part only
        // when preserveWidth is set. A floating line then has its position recomputed after the
        // height is set.
        this.setHorizontalPosition(MergeUtil.computeHorizontalPosition((BorderedPart) this.getParentNode()));
        if (preserveWidth) {
            this.setWidth(((BorderedPart) this.getParentNode()).getWidth());
        }

        this.setHeight(1073741823);
        if (this.isFloating()) {
            this.setHorizontalPosition(MergeUtil.computeFloatPosition(this));
        }

    }

    final void attachToParent() {
        this.getLayoutRoot();
        this.getLayoutRoot().add(this);
    }

    @Override
    final BorderedPart getParentBlock() {
        return (BorderedPart) this.getParentNode();
    }

    final LineSpacingInfo getLineSpacing() {
        return this.getLineSpacing(true);
    }

    /**
     * The info object is created on the first call with create true. With create false, null is
     * returned until then.
     */
    final LineSpacingInfo getLineSpacing(boolean create) {
        if (this.lineSpacing == null && create) {
            this.lineSpacing = new LineSpacingInfo(this);
        }

        return this.lineSpacing;
    }

    final ElementList3 getBorders() {
        return this.getBorders(true);
    }

    final ElementList3 getBorders(boolean create) {
        if (this.borders == null && create) {
            this.borders = new ElementList3();
        }

        return this.borders;
    }

    final ElementList3 getShading() {
        return this.getShading(true);
    }

    final ElementList3 getShading(boolean create) {
        if (this.shading == null && create) {
            this.shading = new ElementList3();
        }

        return this.shading;
    }

    final int getFirstLineOffset() throws Exception {
        int innerSize = ((LayoutBox) this.getParentComposite()).getInnerSize();
        // An empty clip turns off overlap filtering, so every border counts, measured against the
        // box's inner size.
        return maxOverlap(this.getBorders(false), ClipRect.EMPTY, innerSize);
    }

    final int getClipOverlap(ClipRect vclip) throws Exception {
        // Only valid shading frames are considered, each must overlap vclip, and the limit is the
        // clip width.
        Iterable frames = ElementList3.filterValid(this.getShading(false));
        return maxOverlap(frames, vclip, vclip.getWidth());
    }

    // Returns how far the lowest frame edge reaches past the given limit, or 0.
    private static int maxOverlap(Iterable<Frame> frames, ClipRect clip, int limit) throws Exception {
        if (frames == null) {
            return 0;
        }
        // The overlap test is skipped entirely when the clip is empty.
        boolean checkClip = !clip.isEmpty();
        int maxEdge = Integer.MIN_VALUE;
        for (Frame border : frames) {
            if (checkClip && !border.getLayout(true).overlaps(clip)) {
                continue;
            }
            int edge;
            // Modern themes measure the primary layout; all others use the alternate layout.
            if (border.getParentComposite().getTheme().isModern()) {
                edge = border.getLayout(false).getBottomEdge();
            } else {
                edge = border.getLayoutAlt(false).getBottomEdge();
            }
            maxEdge = Math.max(maxEdge, edge);
        }
        // Example: bottom edges 120 and 150 with limit 130 give 20. If no frame passes the filter,
        // maxEdge stays at Integer.MIN_VALUE and the result is 0.
        if (maxEdge > limit) {
            return maxEdge - limit;
        }
        return 0;
    }

    final boolean isLastLine() {
        return ((BorderedPart) this.getParentNode()).isPreviousContextBoundary();
    }

    final boolean isFirstInLine() {
        // Kinds 0 and 1 are never first in line; for other kinds the answer is whether the box is
        // the first child.
        switch (((BorderedPart) this.getParentNode()).getPartKind()) {
            case 0:
            case 1:
                return false;
            default:
                return this.getParentComposite().isFirstChild();
        }
    }

    final void adjustHeight(int width) throws Exception {
        // Example: width 100, top margin 5 and left margin 10 give 115. The width and horizontal
        // position are set temporarily for the relayout and restored afterwards, so only the other
        // effects of the relayout remain. Empty lines, and lines already at that width, are
        // skipped.
        int innerWidth = width + this.getTopMargin() + this.getLeftMargin();
        if (this.getWidth() != innerWidth && !this.isEmpty()) {
            int origWidth = this.getWidth();
            this.setWidth(innerWidth);
            int leadingPos = this.getHorizontalPosition();
            this.handleRequest(5);
            MergeUtil.recomputeLayout(this, true);
            this.setWidth(origWidth);
            this.setHorizontalPosition(leadingPos);
        }
    }

    final Transform3 getRotationTransform(Transform3 transform) throws Exception {
        // The given transform is copied rather than changed. Orientations 1 and 5 rotate by 90
        // degrees and shift by the bounds' centre X, orientation 3 rotates by -90 degrees and
        // shifts by centre Y, and any other orientation leaves the copy unrotated.
        Transform3 r = transform == null ? new Transform3() : transform.copy();
        RectF rect = MergeUtil.computeBounds(this);
        switch (((ParagraphProps) ((BorderedPart) this.getParentNode()).getStyle()).getOrientation()) {
            case 1:
            case 5:
                r.rotate(90.0F, FloatBits.pack(rect.getWidth(), rect.getHeight()), 1);
                r.translate(rect.getCenterX(), 0.0F, 1);
                break;
            case 3:
                r.rotate(-90.0F, FloatBits.pack(rect.getWidth(), rect.getHeight()), 1);
                r.translate(0.0F, rect.getCenterY(), 1);
                break;
            default:
                break;
        }

        return r;
    }

    final boolean hasSpecialLayout() {
        // Kind 2 is special only for the last box, and kind 3 is always special.
        switch (((BorderedPart) this.getParentNode()).getPartKind()) {
            case 2:
                return this.getParentComposite().isLastChild();
            case 3:
                return true;
            default:
                return false;
        }
    }

    final boolean hasAttachedNote() {
        // A note is attached only when the part has a frame reference and the box is not the first
        // child.
        if (((BorderedPart) this.getParentNode()).getFrameRef() != null) {
            if (!((LayoutBox) this.getParentComposite()).isFirstChild()) {
                return true;
            }
        }

        return false;
    }

    public final boolean isDetached() {
        // A kind 1 line counts as detached when its box hangs under a different node than its part
        // does.
        if (((BorderedPart) this.getParentNode()).getPartKind() == 1
                && this.getParentComposite().getParentNode() != this.getParentNode().getParentNode()) {
            return true;
        }

        return false;
    }

    private EmptyRenderResult createRenderResult(ArrayList<RenderResult> elements) throws Exception {
        EmptyRenderResult result = new EmptyRenderResult();
        // The result's own transform is passed through the line's rotation before the elements are
        // added.
        result.setTransform(this.getRotationTransform(result.createTransform()));
        result.addAll(elements);
        return result;
    }
}
