/*
 * Lays out a container and its child items in a fixed sequence. Width and height are packed into
 * one long and stored in the render context's style snapshot. Layout then either ends with zero
 * width or runs measure, optional reflow, render and pending-change passes over the children.
 * Subclasses supply the measuring, arranging, emptiness and width steps through abstract hooks and
 * may override the before and after hooks. Each child pass resets and locks the layout flags and
 * restores the border-set depth afterwards, and every normal return commits the snapshot for this
 * element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import java.util.ArrayList;
import java.util.Iterator;

abstract class ContainerElement extends LayoutItem
{
    /**
     * Packed by BitConverter2.pack from width and height; performLayout reads the low 32 bits as a
     * float width and the high half through highBitsToFloat.
     */
    private long measuredSize;
    private ArrayList<LayoutItem> children;
    
    protected ContainerElement(final RenderContext3 renderContext3) {
        super(renderContext3);
        this.measuredSize = 0L;
        this.children = new ArrayList<LayoutItem>();
    }
    
    @Override
    public final void applySettings(final LayoutSettings settings) {
        super.applySettings(settings);
        final Iterator<LayoutItem> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().applySettings(settings);
        }
    }
    
    @Override
    protected final void performLayout() throws Exception {
        this.getLayoutFlags().reset();
        this.measuredSize = BitConverter2.pack(this.getWidthProperty().getValue(), this.getHeightProperty().getValue());
        this.getRenderContext().getStyleSnapshot().store(this, this.measuredSize);
        this.setRelayout(false);
        // A non-positive width or height, or a subclass refusing layout, ends early with zero
        // width; for example a width of 0.0f skips every child pass.
        if (Float.intBitsToFloat((int)this.measuredSize) <= 0.0f || BitConverter2.highBitsToFloat(this.getMeasuredSize()) <= 0.0f || !this.allowsLayout()) {
            this.finishWithoutLayout();
            return;
        }
        this.beforeMeasure();
        // Saved before the first child pass so that a reflow restarts from the same border depth.
        final int depth = this.getRenderContext().getBorderSet().getDepth();
        this.refreshChildren();
        this.measureContent();
        if (this.isEmptyContent()) {
            this.finishWithoutLayout();
            return;
        }
        // When the first measurement asks for reflow, depth is rolled back, the relayout flag is
        // set and content is rearranged before children are relaid and measured again.
        if (this.needsReflow()) {
            this.getRenderContext().getBorderSet().setDepth(depth);
            this.setRelayout(true);
            this.arrangeContent();
            this.refreshChildren();
            this.measureContent();
        }
        this.afterMeasure();
        this.renderChildren();
        // Pending changes picked up after rendering cause one more measure and render; changes
        // raised during that second render are not handled again here.
        if (this.applyPendingChanges()) {
            this.measureContent();
            this.afterMeasure();
            this.renderChildren();
        }
        this.setWidth(this.getAvailableWidth());
        // Ready only when every child reports ready, which is trivially true with no children.
        this.setReady(this.allChildrenReady());
        this.afterRender();
        this.getRenderContext().getStyleSnapshot().commit(this);
    }
    
    private boolean allChildrenReady() {
        final Iterator<LayoutItem> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isReady()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Used for both early exits, so the snapshot is still committed even though no child was
     * touched.
     */
    private void finishWithoutLayout() {
        this.setWidth(0L);
        this.getRenderContext().getStyleSnapshot().commit(this);
    }
    
    private void refreshChildren() throws Exception {
        this.relayoutChildren();
        this.applyPendingChanges();
    }
    
    /**
     * Runs a child relayout for each of the two pending checks that is set, so up to two relayouts
     * may run, and returns true if any ran.
     */
    private boolean applyPendingChanges() throws Exception {
        boolean b = false;
        if (this.getLayoutFlags().isPending(false)) {
            this.getLayoutFlags().setPending(false);
            this.relayoutChildren();
            b = true;
        }
        if (this.getLayoutFlags().isPending(true)) {
            this.getLayoutFlags().setPending(true);
            this.relayoutChildren();
            b = true;
        }
        return b;
    }
    
    /**
     * Brackets the child relayouts with beginRelayout and endRelayout and puts the border depth
     * back, so a child that changes depth does not affect later steps.
     */
    private void relayoutChildren() throws Exception {
        this.getRenderContext().getStyleSnapshot().beginRelayout(this);
        final int depth = this.getRenderContext().getBorderSet().getDepth();
        this.getLayoutFlags().reset();
        this.getLayoutFlags().lock();
        final Iterator<LayoutItem> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().relayout();
        }
        this.getRenderContext().getBorderSet().setDepth(depth);
        this.getRenderContext().getStyleSnapshot().endRelayout();
    }
    
    /**
     * Same bracketing as relayoutChildren but calls render on each child in list order.
     */
    private void renderChildren() throws Exception {
        this.getRenderContext().getStyleSnapshot().beginRender(this);
        final int depth = this.getRenderContext().getBorderSet().getDepth();
        this.getLayoutFlags().reset();
        this.getLayoutFlags().lock();
        final Iterator<LayoutItem> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            iterator.next().render();
        }
        this.getRenderContext().getBorderSet().setDepth(depth);
        this.getRenderContext().getStyleSnapshot().endRender();
    }
    
    protected boolean allowsLayout() {
        return true;
    }
    
    protected void beforeMeasure() {
    }
    
    protected void afterMeasure() {
    }
    
    protected void afterRender() {
    }
    
    protected abstract void measureContent();
    
    protected abstract void arrangeContent();
    
    protected abstract boolean isEmptyContent();
    
    protected abstract boolean needsReflow();
    
    protected abstract long getAvailableWidth();
    
    public final long getMeasuredSize() {
        return this.measuredSize;
    }
    
    public final ArrayList<LayoutItem> getChildren() {
        return this.children;
    }
}
