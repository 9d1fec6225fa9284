/*
 * Lays out children through one ShapeConstraints object per child, kept in itemsByKey.
 * createConstraints builds these and adds their constraints to the container's set. measureContent
 * refreshes each entry's barriers, clears the container constraints and builds the ViewportManager
 * snapshot from the children. needsReflow, getAvailableWidth and the arrange, render and
 * after-measure steps all read snapshot. snapshot stays null until measureContent has run, so
 * those methods depend on that call order. Aspect ratio and stroke style come from the attributes
 * held in tracker.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

 final class CellMapLayout extends ContainerElement
{
    public CellMapLayout(ChangeContext context) {
        super(context);
        itemsByKey = new HashMap<LayoutItem, ShapeConstraints>();
    }
    
    public HashMap<LayoutItem, ShapeConstraints> itemsByKey;
    
    /**
     * Filled by applyAttributes. Its aspect ratio is computed from the current width and height
     * before each measure, and its aspect lock decides how arrangeContent zooms.
     */
    private ShapeAttributes tracker = new ShapeAttributes();
    
    private ViewportManager snapshot;
    
    @Override
    public final void createConstraints() {
        super.createConstraints();
        for (LayoutItem child : getChildren()) {
            // create constraints and push them up to parent
            ShapeConstraints z = new ShapeConstraints(this, child, getChangeContext());
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.putValue(itemsByKey, child, z);
            z.addConstraintsTo(getConstraints());
        }
        
    }
    
    @Override
    public final void applyAttributes(com.belvovio.signature.internal.document.layout.internal.AttributeMap<String> attr) {
        tracker.setAttributes(attr);
    }
    
    @Override
    protected final void beforeMeasure() {
        tracker.getAspectRatio().compute(getWidthValue(), getHeightValue(), getChangeContext());
    }
    
    @Override
    protected final void measureContent() {
        // The border set marker is saved before the children are added to the new snapshot and
        // restored afterwards. This leaves it as it was before measuring.
        int borderMarker = getChangeContext().getBorderSet().getMarker();
        for (ShapeConstraints z : itemsByKey.values()) {
            z.updateBarriers();
        }
        
        getConstraints().clearConstraints();
        snapshot = new ViewportManager(itemsByKey);
        
        for (LayoutItem child : getChildren()) {
            snapshot.add(child);
        }
        
        // restore the marker saved before measuring
        getChangeContext().getBorderSet().setMarker(borderMarker);
    }
    
    @Override
    protected final boolean isEmptyContent() {
        return false;
    }
    
    @Override
    protected final boolean needsReflow() {
        // A reflow is requested only when the snapshot reports that the measured size is not
        // visible.
        if (!snapshot.isVisible(getMeasuredSize())) {
            return true;
        }
        
        return false;
    }
    
    @Override
    protected final void arrangeContent() {
        getChangeContext().getStyleSnapshot().apply(this, snapshot.getBounds().getSize(), getMeasuredSize());
        
        // The snapshot is zoomed to the measured size, keeping proportions when tracker's aspect
        // ratio is locked. The constraints are then cleared and every entry is refreshed.
        snapshot.setZoom(getMeasuredSize(), tracker.getAspectRatio().isAspectLocked());
        getConstraints().clearConstraints();
        snapshot.refreshAll();
    }
    
    @Override
    protected final void afterRender() {
        snapshot.forEachEntry(getChangeContext().getStyleSnapshot());
    }
    
    @Override
    protected final void afterMeasure() {
        snapshot.translateToOrigin();
        snapshot.applyBounds();
    }
    
    @Override
    protected final long getAvailableWidth() {
        // The available width reported is the size of the snapshot's bounds, not a value stored on
        // this element.
        return snapshot.getBounds().getSize();
    }
    
    @Override
    public final void setAvailableWidth(long value) {
        // The requested width is resolved by tracker's stroke style as the range from 0 to value
        // for this element's size key, and the resulting value is applied.
        applyWidth(tracker.getStrokeStyle().resolve(getSizeKey(), new com.belvovio.signature.internal.document.layout.internal.RectF(0L, value)).getValue());
    }
}
