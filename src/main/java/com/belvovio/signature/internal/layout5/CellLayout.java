/*
 * Wraps a LayoutLine as a transformable shape. It derives a merge type from the line's
 * vertical-merge setting and its preceding parts, caches the line's rectangle, and emits content
 * and borders to a NodeVisitor. The first constructor computes the type; the second builds a type
 * 4 continuation shifted by the offset between two parent boxes. Static helpers choose the
 * BorderSource for each border setting id and place a line's rectangle using its position and the
 * enclosing NodeGroup's scale.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class CellLayout extends ShapeTransform
{
    /**
     * Read only by the restart check in initMergeType, so it must be assigned before the
     * constructor calls that method.
     */
    private boolean strictMerge;
    /**
     * Set to 1, 2 or 3 by initMergeType or to 4 for a continuation; isMerged holds for 1 and 4,
     * hasMergeContent for 1 to 3.
     */
    private int mergeType = 0;
    private RectF bounds = RectF.EMPTY;
    
    CellLayout(final LayoutLine line, final boolean strictMerge) throws Exception {
        super(line);
        this.strictMerge = strictMerge;
        this.initMergeType();
    }
    
    CellLayout(final LayoutLine line, final LayoutLine continuation) throws Exception {
        super(line);
        // A continuation is always type 4, so it is visited like a merged cell but reports no
        // merge content.
        this.mergeType = 4;
        // Shift by the distance between the two parents, given in thousandths.
        this.setScaleX(this.getScaleX() - (((LayoutBox)continuation.getParentComposite()).getHorizontalPosition() - this.sourceNode.getParentComposite().getHorizontalPosition()) / 1000.0f);
        // Same correction vertically: a continuation parent at 12000 and an own parent at 2000
        // lower the Y scale by 10.0.
        this.setScaleY(this.getScaleY() - (((LayoutBox)continuation.getParentComposite()).getVerticalPosition() - this.sourceNode.getParentComposite().getVerticalPosition()) / 1000.0f);
    }
    
    @Override
    final void process(final NodeVisitor visitor) throws Exception {
        ((LayoutLine)this.sourceNode).prepare();
        visitor.enterHyperlink(this);
        if (this.isMerged()) {
            this.processNodes(visitor, ((LayoutLine)this.sourceNode).getFirstChild());
            this.processShapes(visitor, ((LayoutLine)this.sourceNode).getBorders(false));
        }
        visitor.leaveHyperlink(this);
    }
    
    @Override
    final RectF getClipRect() throws Exception {
        return this.loadBounds();
    }
    
    final RectF loadBounds() throws Exception {
        // Computed lazily; a computed result that is itself empty is recomputed on every later
        // call.
        if (this.bounds.isEmpty()) {
            this.bounds = MergeUtil.computeRect((LayoutLine)this.sourceNode);
        }
        return this.bounds;
    }
    
    final RectF getAdjustedBounds() throws Exception {
        final RectF layoutRect = this.loadBounds();
        // Shifts only the origin by the current scale values. For example, bounds at (10, 20) with
        // scale (-3, 0) give (7, 20) with the same width and height.
        return new RectF(layoutRect.getX() + this.getScaleX(), layoutRect.getY() + this.getScaleY(), layoutRect.getWidth(), layoutRect.getHeight());
    }
    
    final boolean hasShading() {
        return ((BorderedPart)((LayoutLine)this.sourceNode).getContext()).hasShading();
    }
    
    final Shading getShading() {
        final ParagraphProps props = (ParagraphProps)((BorderedPart)((LayoutLine)this.sourceNode).getContext()).getProps();
        final ShadingState parentState = props.getShadingState();
        final Shading shading = new Shading();
        shading.setForegroundInternal(parentState.getForeground());
        shading.setBackgroundInternal(parentState.getBackground());
        shading.setTexture(parentState.getTexture());
        return shading;
    }
    
    final int getMergeType() {
        return this.mergeType;
    }
    
    final boolean isMerged() {
        return this.mergeType == 1 || this.mergeType == 4;
    }
    
    final boolean hasMergeContent() throws Exception {
        // A parent box with zero or negative height never has merge content, whatever the merge
        // type.
        final boolean isEmpty = ((LayoutBox)((LayoutLine)this.sourceNode).getParentComposite()).getHeight() <= 0;
        if (isEmpty) {
            return false;
        }
        switch (this.mergeType) {
            case 1:
            case 2:
            case 3: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    static Border getBorder(final LayoutLine line, final int settingId) {
        final BorderedPart part = (BorderedPart)line.getContext();
        ((ParagraphProps)part.getProps()).getBorderSet();
        return BorderFactory.toBorderWithStyle(resolveStyle(settingId, line), settingId, ((ParagraphFormat)part.getContext()).isRtl() ? 16 : 32);
    }
    
    static BorderSource resolveStyle(final int settingId, final LayoutLine line) {
        final BorderedPart part = (BorderedPart)line.getContext();
        final boolean rtl = ((ParagraphFormat)part.getContext()).isRtl();
        BorderSource source = ((ParagraphProps)part.getProps()).getBorderSet().getBorderAt(settingId);
        // True when the ancestor found with this flag is not active; it widens the alignment test
        // for setting 0 only.
        final boolean table = !line.findAncestorWithFlag(23554).isActive();
        final int verticalMerge = ((BorderedPart)line.getContext()).getVerticalMerge();
        // Ids 0 and 3 go through the private overload with their own alignment and start rules.
        // Ids 1 and 2 may swap in default entry 5, and any other id returns the border set's entry
        // unchanged.
        switch (settingId) {
            case 0: {
                final boolean alignedWithFormat = ((LayoutBox)line.getParentComposite()).isVertical() || table;
                final boolean lineStart = verticalMerge == 2 || verticalMerge == 1;
                source = (isContinuation(line) ? BorderSource.defaultBorder : resolveStyle(settingId, (BorderedPart)line.getContext(), alignedWithFormat, lineStart));
                break;
            }
            case 1: {
                // In right-to-left layout, an explicit border on a left-edge part is replaced by
                // entry 5 of the format defaults; case 2 does the same at the right edge.
                if (rtl && source.isExplicit() && ((BorderedPart)line.getContext()).isLeftEdge()) {
                    source = ((ParagraphFormat)((BorderedPart)line.getContext()).getContext()).getDefaults().getBorderSet().getBorderAt(5);
                    break;
                }
                break;
            }
            case 2: {
                if (rtl && source.isExplicit() && ((BorderedPart)line.getContext()).isRightEdge()) {
                    source = ((ParagraphFormat)((BorderedPart)line.getContext()).getContext()).getDefaults().getBorderSet().getBorderAt(5);
                    break;
                }
                break;
            }
            case 3: {
                final boolean alignedWithFormat2 = ((LayoutBox)line.getParentComposite()).isAligned() && !((LayoutBox)line.getParentComposite()).needsLeadingSpace();
                final boolean lineStart2 = verticalMerge == 2 || verticalMerge == 3;
                source = resolveStyle(settingId, (BorderedPart)line.getContext(), alignedWithFormat2, lineStart2);
                break;
            }
        }
        return source;
    }
    
    static boolean isContinuation(final LayoutLine line) {
        final BorderedPart part = (BorderedPart)line.getContext();
        // Holds only for right-to-left formats whose left padding is below the position of the
        // secondary start box.
        return ((ParagraphFormat)part.getContext()).isRtl() && ((ParagraphProps)part.getProps()).getLeftPadding() < ((LayoutBox)((ParagraphFormat)part.getContext()).getSecondaryStart()).getPosition();
    }
    
    private static BorderSource resolveStyle(final int settingId, final BorderedPart part, final boolean alignedWithFormat, final boolean lineStart) {
        // Starts from the default border only when the part is unaligned and at a start. An
        // explicit result is replaced by the defaults' entry for settingId when aligned and
        // left-to-right, and by entry 4 otherwise, so aligned right-to-left yields entry 4.
        BorderSource source = (alignedWithFormat || !lineStart) ? ((ParagraphProps)part.getProps()).getBorderSet().getBorderAt(settingId) : BorderSource.defaultBorder;
        if (source.isExplicit()) {
            final int id = (alignedWithFormat && !((ParagraphFormat)part.getContext()).isRtl()) ? settingId : 4;
            source = ((ParagraphFormat)part.getContext()).getDefaults().getBorderSet().getBorderAt(id);
        }
        return source;
    }
    
    static RectF computeRect(final LayoutLine line) throws Exception {
        final RectF rect = MergeUtil.getRect(line);
        final NodeGroup tableGroup = new NodeGroup((LayoutBox)line.getParentComposite());
        // Positions are in thousandths: a horizontal position of 2500 adds 2.5 plus the group's X
        // scale to the rectangle's X.
        final float scaleX = line.getHorizontalPosition() / 1000.0f + tableGroup.getScaleX();
        final float scaleY = line.getVerticalPosition() / 1000.0f + tableGroup.getScaleY();
        return new RectF(rect.getX() + scaleX, rect.getY() + scaleY, rect.getWidth(), rect.getHeight());
    }
    
    private void initMergeType() throws Exception {
        // Mapping: 0 gives 1; 1 gives 1 if the parent is the last child, else 2; 2 gives 3 if
        // last, else 2; 3 gives 3; any other value throws.
        switch (((BorderedPart)((LayoutLine)this.sourceNode).getContext()).getVerticalMerge()) {
            default: {
                throw new IllegalStateException("Unexpected cell merge type.");
            }
            case 1: {
                this.mergeType = (((LayoutLine)this.sourceNode).getParentComposite().isLastChild() ? 1 : 2);
                break;
            }
            case 3: {
                this.mergeType = 3;
                break;
            }
            case 2: {
                this.mergeType = (((LayoutLine)this.sourceNode).getParentComposite().isLastChild() ? 3 : 2);
                break;
            }
            case 0: {
                this.mergeType = 1;
                break;
            }
        }
        final ParagraphFormat shading = ((LayoutLine)this.sourceNode).getParentBlock().getShading();
        // A type 2 restarts as type 3 only in strict mode, when the shading format is linked, is
        // not at a previous context boundary and its linked format is not itself linked.
        final boolean restart = this.mergeType == 2 && shading.isLinked() && this.strictMerge && !shading.isPreviousContextBoundary() && !((ParagraphFormat)shading.getLinkedFormat()).isLinked();
        if (restart) {
            this.mergeType = 3;
            return;
        }
        if (this.mergeType == 2) {
            // Look back through the preceding cells that have no height.
            for (BorderedPart element = ((LayoutLine)this.sourceNode).getParentBlock().getPrevious(); element != null && ((LayoutBox)element.getLine().getParentComposite()).getHeight() <= 0; element = element.getPrevious()) {
                // The walk stops at the first predecessor with positive height; any zero-height
                // predecessor with vertical merge 3, or one that is a last child, turns this cell
                // into type 3.
                if (element.getVerticalMerge() == 3 || ((LayoutBox)element.getLine().getParentComposite()).isLastChild()) {
                    this.mergeType = 3;
                    break;
                }
            }
        }
    }
}
