/*
 * Keeps the formatting attributes of one table cell in a keyed store from WordAttrCollection, with
 * typed getters and setters over fixed integer keys. Most getters read through getValueOrDefault,
 * which can fall back to the shared defaults instance returned by getDefaultAttributes. The border
 * and shading getters read only the cell's own local value. Width logic ties the width at 3010 to
 * the preferred width at 3020, and the merge values at 3030 and 3040 decide whether a default
 * width is applied. A second CellAttributes held in the revision properties is read or edited by
 * setBorderInherited, getRootAttrs and copyIfMerged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class CellAttributes extends WordAttrCollection implements CellAttributeStore
{
    // Default value of every cell attribute.
    private static CellAttributes defaults;
    // Maps a border index to the attribute key holding that border.
    static IntIntMap<Integer, Integer> borderKeyMap;
    /**
     * Lists eight border keys, including the diagonal keys 3200 and 3210, which borderKeyMap does
     * not contain; the map covers only six.
     */
    static int[] borderAttrKeys;
    
    /**
     * Removes the six keys held in borderKeyMap from the local values, so the cell no longer holds
     * its own value for them; the diagonal keys 3200 and 3210 are left as they are.
     */
    final void clearBorders() {
        for (final Integer key : CellAttributes.borderKeyMap.getValues()) {
            this.remove(key);
        }
    }
    
    /**
     * Makes the target's six mapped borders match this cell's: a border present here is copied,
     * and a border absent here is removed from the target.
     */
    final void copyBordersTo(final CellAttributes cellAttributes) {
        for (final int key : CellAttributes.borderKeyMap.getValues()) {
            if (this.containsKey(key)) {
                // A new Border filled by copyFrom gives the target its own object rather than the
                // same instance this cell holds.
                final Border border = new Border();
                border.copyFrom((Border)this.get(key));
                cellAttributes.set(key, border);
            }
            else {
                // Without this removal the target would keep an older border that this cell does
                // not have.
                cellAttributes.remove(key);
            }
        }
    }
    
    /**
     * Fills in a width only when the stored width is zero or negative and the cell is not merged,
     * and returns true exactly when it wrote a width.
     */
    final boolean applyDefaultWidth() {
        // Reads only the local value, so an unset preferred width reaches the null test below
        // instead of the AUTO default.
        final PreferredWidth preferredWidth = (PreferredWidth)this.getLocalValue(3020);
        if (this.getWidthValue() <= 0 && !this.isMergedCell()) {
            // Example: width 0 with an absolute, positive preferred width of 2880 sets the width
            // to 2880; with no local preferred width, or a non-absolute one, the width becomes
            // 1440.
            if (preferredWidth == null || !preferredWidth.isAbsolute() || !preferredWidth.isPositive()) {
                this.setWidthValue(1440);
            }
            else {
                this.setWidthValue(preferredWidth.getTwips());
            }
            return true;
        }
        return false;
    }
    
    /**
     * The preferred width is always stored, but the numeric width follows it only for absolute
     * values; any other kind leaves the old width in place.
     */
    final void setWidthAndSync(final PreferredWidth preferredWidth) {
        this.setPreferredWidth(preferredWidth);
        if (preferredWidth.isAbsolute()) {
            this.setWidthValue(preferredWidth.getTwips());
        }
    }
    
    final int getWidthValue() {
        return (int)this.getValueOrDefault(3010);
    }
    
    final void setWidthValue(final int n) {
        this.setLocalValue(3010, n);
    }
    
    final PreferredWidth getPreferredWidth() {
        return (PreferredWidth)this.getValueOrDefault(3020);
    }
    
    final void setPreferredWidth(final PreferredWidth preferredWidth) {
        this.setLocalValue(3020, preferredWidth);
    }
    
    final int getHorizontalMerge() {
        return (int)this.getValueOrDefault(3040);
    }
    
    final void setHorizontalMerge(final int n) {
        this.setLocalValue(3040, n);
    }
    
    final int getVerticalMerge() {
        return (int)this.getValueOrDefault(3030);
    }
    
    final void setVerticalMerge(final int n) {
        this.setLocalValue(3030, n);
    }
    
    /**
     * Writes the value at key 3030, either directly when the revision argument n2 is 0, or into
     * the revision properties for any other n2.
     */
    final void setBorderInherited(final int n, final Object o, final int n2) {
        if (n2 == 0) {
            // Before the direct write, the current value is moved into an existing revision that
            // lacks key 3030, so the earlier value is kept there.
            if (this.getRevision() != null && !this.getRevision().getRevisionProperties().containsKey(3030)) {
                this.moveValue(this.getRevision().getRevisionProperties(), 3030);
            }
            this.setLocalValue(3030, o);
            return;
        }
        final Object revisionValue = this.getValueForRevision(3030, n2);
        // When the value seen for revision n2 already equals o, nothing is written and no revision
        // is created.
        if (ObjectUtil.areEqual(revisionValue, o)) {
            return;
        }
        if (this.getRevision() == null) {
            // A revision is created on demand from an empty CellAttributes, an empty string and
            // the current RevisionDate.
            this.setRevision(new RevisionProperties(new CellAttributes(), "", RevisionDate.now()));
        }
        this.getRevision().getRevisionProperties().setLocalValue(3030, o);
    }
    
    /**
     * A value of 2 in either the horizontal or the vertical merge counts as merged;
     * applyDefaultWidth relies on this to skip such cells.
     */
    final boolean isMergedCell() {
        return this.getHorizontalMerge() == 2 || this.getVerticalMerge() == 2;
    }
    
    static {
        // Builds the defaults used for fallback: zero for width, merges, orientation, alignment
        // and paddings, AUTO preferred width, wrap text on, hide mark and fit text off, a separate
        // new Border for each of the eight border keys, a new Shading, and cell order 1.
        CellAttributes.borderKeyMap = new IntIntMap<>();
        borderAttrKeys = new int[] { 3120, 3140, 3110, 3130, 3210, 3200, 3150, 3160 };
        CellAttributes.defaults = new CellAttributes();
        CellAttributes.defaults.putValue(3010, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3020, PreferredWidth.AUTO);
        CellAttributes.defaults.putValue(3030, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3040, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3050, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3060, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3070, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3080, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3090, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3100, Integer.valueOf(0));
        CellAttributes.defaults.putValue(3180, Boolean.TRUE);
        CellAttributes.defaults.putValue(3220, Boolean.FALSE);
        CellAttributes.defaults.putValue(3190, Boolean.FALSE);
        CellAttributes.defaults.putValue(3110, new Border());
        CellAttributes.defaults.putValue(3120, new Border());
        CellAttributes.defaults.putValue(3130, new Border());
        CellAttributes.defaults.putValue(3140, new Border());
        CellAttributes.defaults.putValue(3150, new Border());
        CellAttributes.defaults.putValue(3160, new Border());
        CellAttributes.defaults.putValue(3200, new Border());
        CellAttributes.defaults.putValue(3210, new Border());
        CellAttributes.defaults.putValue(3170, new Shading());
        CellAttributes.defaults.putValue(3900, Integer.valueOf(1));
        // Border indexes 0, 1, 2, 3, 6 and 7 map to the bottom, top, right, left, inside
        // horizontal and inside vertical keys; indexes 4 and 5 have no entry.
        CellAttributes.borderKeyMap.put(3, 3110);
        CellAttributes.borderKeyMap.put(1, 3120);
        CellAttributes.borderKeyMap.put(0, 3130);
        CellAttributes.borderKeyMap.put(2, 3140);
        CellAttributes.borderKeyMap.put(6, 3150);
        CellAttributes.borderKeyMap.put(7, 3160);
    }
    
    final boolean isHideMark() {
        return (boolean)this.getValueOrDefault(3220);
    }
    
    final void setHideMark(final boolean b) {
        this.setLocalValue(3220, b);
    }
    
    final boolean getFitText() {
        return (boolean)this.getValueOrDefault(3190);
    }
    
    final int getOrientation() {
        return (int)this.getValueOrDefault(3050);
    }
    
    final int getVerticalAlignment() {
        return (int)this.getValueOrDefault(3060);
    }
    
    final void setVerticalAlignment(final int n) {
        this.setLocalValue(3060, n);
    }
    
    final boolean getWrapText() {
        return (boolean)this.getValueOrDefault(3180);
    }
    
    final int getTopPadding() {
        return (int)this.getValueOrDefault(3070);
    }
    
    final int getLeftPadding() {
        return (int)this.getValueOrDefault(3080);
    }
    
    final int getBottomPadding() {
        return (int)this.getValueOrDefault(3090);
    }
    
    final int getRightPadding() {
        return (int)this.getValueOrDefault(3100);
    }
    
    /**
     * Unlike the padding getters, the border getters read only the local value and do not consult
     * the defaults.
     */
    final Border getLeftBorder() {
        return (Border)this.getLocalValue(3110);
    }
    
    final void setLeftBorder(final Border border) {
        this.setLocalValue(3110, border);
    }
    
    final Border getBottomBorder() {
        return (Border)this.getLocalValue(3130);
    }
    
    final void setBottomBorder(final Border border) {
        this.setLocalValue(3130, border);
    }
    
    final Border getTopBorder() {
        return (Border)this.getLocalValue(3120);
    }
    
    final void setTopBorder(final Border border) {
        this.setLocalValue(3120, border);
    }
    
    final Border getRightBorder() {
        return (Border)this.getLocalValue(3140);
    }
    
    final void setRightBorder(final Border border) {
        this.setLocalValue(3140, border);
    }
    
    final Border getInsideHBorder() {
        return (Border)this.getLocalValue(3150);
    }
    
    final void setInsideHBorder(final Border border) {
        this.setLocalValue(3150, border);
    }
    
    final Border getInsideVBorder() {
        return (Border)this.getLocalValue(3160);
    }
    
    final void setInsideVBorder(final Border border) {
        this.setLocalValue(3160, border);
    }
    
    final Border getDiagonalDownBorder() {
        return (Border)this.getLocalValue(3200);
    }
    
    final Border getDiagonalUpBorder() {
        return (Border)this.getLocalValue(3210);
    }
    
    final Shading getShading() {
        return (Shading)this.getLocalValue(3170);
    }
    
    final void setShading(final Shading shading) {
        this.setLocalValue(3170, shading);
    }
    
    /**
     * Returns the revision's CellAttributes when a revision exists, otherwise this instance.
     */
    final CellAttributes getRootAttrs() {
        return this.hasRevision() ? ((CellAttributes)this.getRevision().getRevisionProperties()) : this;
    }
    
    /**
     * Without a revision the same instance is returned, not a copy, so a caller's changes affect
     * this cell.
     */
    final CellAttributes copyIfMerged() {
        if (!this.hasRevision()) {
            return this;
        }
        final CellAttributes cellAttributes = this;
        // With a revision, a deep clone is taken and its revision cleared, so the result carries
        // no revision data.
        final CellAttributes cellAttributes2 = (CellAttributes)this.deepClone();
        cellAttributes2.clearRevision();
        return cellAttributes2;
    }
    
    final int getCellOrder() {
        return (int)this.getValueOrDefault(3900);
    }
    
    final void setCellOrder(final int n) {
        this.setLocalValue(3900, n);
    }
    
    @Override
    protected final InheritableAttributes getDefaultAttributes() {
        return CellAttributes.defaults;
    }
    
    /**
     * Looks a key up in the shared defaults alone, independent of any cell instance.
     */
    static Object getDefaultAttr(final int n) {
        return CellAttributes.defaults.getValueOrDefault(n);
    }
    
    /**
     * The four accessors below expose the base collection through CellAttributeStore: the local
     * value only, the value with fallback, the base default value, and a local write.
     */
    @Override
    public final Object getDirectCellAttr(final int n) {
        return super.getLocalValue(n);
    }
    
    @Override
    public final Object fetchCellAttr(final int n) {
        return super.getValueOrDefault(n);
    }
    
    @Override
    public final Object fetchInheritedCellAttr(final int n) {
        return super.getDefaultValue(n);
    }
    
    @Override
    public final void setCellAttr(final int n, final Object o) {
        super.setLocalValue(n, o);
    }
    
    @Override
    public final void clearCellAttrs() {
        // Delegates to the base collection's clear(), which acts on this cell's store.
        super.clear();
    }
}
