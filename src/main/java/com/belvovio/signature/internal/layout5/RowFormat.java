/*
 * Holds table row formatting as attributes under integer keys in the inherited collection and
 * exposes them through typed getters and setters and the RowAttributeAccess methods. Most getters
 * read through getValueOrDefault against the shared defaults built in the static initializer,
 * while the border, shading, cell-option and table-border getters read local values only. The
 * static initializer also fills borderKeyMap, which createDefaultTable and clearBorders walk.
 * computeOffset combines indent, width unit and left border into an offset. The parent-node
 * methods choose between this instance and the attributes of a parent RevisionProperties.
 */
package com.belvovio.signature.internal.layout5;

final class RowFormat extends WordAttrCollection implements RowAttributeAccess
{
    /**
     * Shared fallback values for every instance, returned by getDefaultAttributes and filled once
     * in the static initializer.
     */
    private static RowFormat defaults;

    /**
     * Maps side indexes 0 to 5 to the six border keys; it is created here, before the static block
     * that fills it, because static initializers run in text order.
     */
    static com.belvovio.signature.internal.core.document.layout.internal.IntMap<Integer, Integer> borderKeyMap = new com.belvovio.signature.internal.core.document.layout.internal.IntMap<Integer, Integer>();

    /**
     * Builds a fresh row format with an indent and a left cell margin of 108, auto-fit on, a
     * preferred width of 100 percent, and a local Border(1, 4, defaultColor) on each border key in
     * borderKeyMap.
     */
    static RowFormat createDefaultTable()
    {
        RowFormat result = new RowFormat();
        result.setIndent(108);
        result.setCellMarginLeft(108);
        result.setAllowAutoFit(true);
        result.setPreferredWidth(PreferredWidth.fromPercent(100.0));
        for (Integer key : borderKeyMap.keySet()) {
            result.setLocalValue(borderKeyMap.get(key), new Border(1, 4, com.belvovio.signature.internal.document.layout.internal.Color2.defaultColor));
        }
        return result;
    }

    /**
     * Removes the six local border entries, after which hasAnyBorder is false.
     */
    final void clearBorders()
    {
        for (Integer key : borderKeyMap.keySet()) {
            this.remove(borderKeyMap.get(key));
        }
    }

    final int getTableIndent()
    {
        return (Integer)getValueOrDefault(4005);
    }

    final void setTableIndent(int value)
    {
        this.setLocalValue(4005, value);
    }

    final int getCellSpacing()
    {
        return (Integer)getValueOrDefault(4500);
    }

    final int getCellPadding()
    {
        return (Integer)getValueOrDefault(4510);
    }

    /**
     * Swaps 0 and 2 and returns any other value unchanged, so swapAlignment(1) is 1 and applying
     * it twice gives back the input.
     */
    static int swapAlignment(int align)
    {
        switch (align) {
            case 0: {
                return 2;
            }
            case 2: {
                return 0;
            }
            default: {
                return align;
            }
        }
    }

    /**
     * Flips bits 9 and 10 (mask 0x600) and keeps the rest: 0x200 becomes 0x400, 0 becomes 0x600,
     * and toggling twice restores the input.
     */
    static int toggleFlags(int stype)
    {
        return stype ^ 0x600;
    }

    /**
     * Two non-floating rows always match, a floating row never matches a non-floating one, and two
     * floating rows match only when all seven positioning values agree; unset values compare as
     * their defaults.
     */
    final boolean hasSamePositioning(RowFormat other)
    {
        boolean isThisFloating = this.isFloating();
        boolean isOtherFloating = other.isFloating();
        if (!isThisFloating && !isOtherFloating) return true;
        if (isThisFloating != isOtherFloating) return false;
        if (this.getAllowOverlap() != other.getAllowOverlap()) return false;
        if (this.getRelativeHorizontalPosition() != other.getRelativeHorizontalPosition()) return false;
        if (this.getRelativeVerticalPosition() != other.getRelativeVerticalPosition()) return false;
        if (this.getVerticalDistance() != other.getVerticalDistance()) return false;
        if (this.getHorizontalDistance() != other.getHorizontalDistance()) return false;
        if (this.getHorizontalAlignment() != other.getHorizontalAlignment()) return false;
        return this.getVerticalAlignment() == other.getVerticalAlignment();
    }

    /**
     * Checks local values only, so the default Border entries never make this true.
     */
    final boolean hasAnyBorder()
    {
        return this.hasLocalValue(4050) || this.hasLocalValue(4060) || this.hasLocalValue(4070) || this.hasLocalValue(4080) || this.hasLocalValue(4090) || this.hasLocalValue(4100);
    }

    /**
     * Like the other border getters and getShading, this returns only a local value and never the
     * default Border; getBorderWidth checks its result for null.
     */
    final Border getTopBorder()
    {
        return (Border)this.getLocalValue(4050);
    }

    final Border getLeftBorder()
    {
        return (Border)this.getLocalValue(4060);
    }

    final Border getBottomBorder()
    {
        return (Border)this.getLocalValue(4070);
    }

    final Border getRightBorder()
    {
        return (Border)this.getLocalValue(4080);
    }

    final Border getInsideHorizontalBorder()
    {
        return (Border)this.getLocalValue(4090);
    }

    final Border getInsideVerticalBorder()
    {
        return (Border)this.getLocalValue(4100);
    }

    final Shading getShading()
    {
        return (Shading)this.getLocalValue(4330);
    }

    final void setShading(Shading value)
    {
        this.setLocalValue(4330, value);
    }

    final int getStyleOptions()
    {
        return (Integer)getValueOrDefault(4140);
    }

    final PreferredWidth getPreferredWidth()
    {
        return (PreferredWidth)getValueOrDefault(4230);
    }

    private void setPreferredWidth(PreferredWidth value)
    {
        this.setLocalValue(4230, value);
    }

    final boolean getAllowAutoFit()
    {
        return (Boolean)getValueOrDefault(4240);
    }

    // Stores the given value.
    final void setAllowAutoFit(boolean value)
    {
        this.setLocalValue(4240, value);
    }

    final int getAlignment()
    {
        return (Integer)getValueOrDefault(4010);
    }

    final void setAlignment(int value)
    {
        this.setLocalValue(4010, value);
    }

    final boolean getBidi()
    {
        return (Boolean)getValueOrDefault(4380);
    }

    final int getCellMarginTop()
    {
        return (Integer)getValueOrDefault(4300);
    }

    final void setCellMarginTop(int value)
    {
        this.setLocalValue(4300, value);
    }

    final int getCellMarginBottom()
    {
        return (Integer)getValueOrDefault(4310);
    }

    final void setCellMarginBottom(int value)
    {
        this.setLocalValue(4310, value);
    }

    final int getIndent()
    {
        return (Integer)getValueOrDefault(4020);
    }

    final void setIndent(int value)
    {
        this.setLocalValue(4020, value);
    }

    final int getCellMarginLeft()
    {
        return (Integer)getValueOrDefault(4320);
    }

    final void setCellMarginLeft(int value)
    {
        this.setLocalValue(4320, value);
    }

    final PreferredWidth getWidthUnit()
    {
        return (PreferredWidth)getValueOrDefault(4290);
    }

    final int getHeightRule()
    {
        return ((PairAttribute)getValueOrDefault(4120)).getKind();
    }

    /**
     * Height rule and height value share one PairAttribute under key 4120: the setters change the
     * object from getOrCreateValue in place, and the getters fall back to the default
     * PairAttribute(2, 0).
     */
    final void setHeightRule(int value)
    {
        ((PairAttribute)getOrCreateValue(4120)).setKind(value);
    }

    final int getHeightValue()
    {
        return ((PairAttribute)getValueOrDefault(4120)).getValue();
    }

    final void setHeightValue(int value)
    {
        ((PairAttribute)getOrCreateValue(4120)).setValue(value);
    }

    final boolean getAllowBreakAcrossPages()
    {
        return (Boolean)getValueOrDefault(4360);
    }

    final boolean getHeadingFormat()
    {
        return (Boolean)getValueOrDefault(4040);
    }

    private boolean getAllowOverlap()
    {
        return (Boolean)getValueOrDefault(4350);
    }

    final int getSpacingBefore()
    {
        return (Integer)getValueOrDefault(4220);
    }

    final int getSpacingAfter()
    {
        return (Integer)getValueOrDefault(4280);
    }

    final int getLineSpacing()
    {
        return (Integer)getValueOrDefault(4270);
    }

    final int getLineSpacingRule()
    {
        return (Integer)getValueOrDefault(4210);
    }

    /**
     * Counts only a local value other than 2, which is the default, so storing 2 explicitly still
     * reads as not set.
     */
    final boolean hasRelativeHorizontalPosition()
    {
        return (hasLocalValue(4150) && (this.getRelativeHorizontalPosition() != 2));
    }

    private int getRelativeHorizontalPosition()
    {
        return (Integer)getValueOrDefault(4150);
    }

    /**
     * Counts only a local value other than 0, which is the default.
     */
    final boolean hasRelativeVerticalPosition()
    {
        return (hasLocalValue(4160) && (this.getRelativeVerticalPosition() != 0));
    }

    final int getRelativeVerticalPosition()
    {
        return (Integer)getValueOrDefault(4160);
    }

    final int getHorizontalDistance()
    {
        return (Integer)getValueOrDefault(4190);
    }

    final boolean hasVerticalAlignment()
    {
        return (hasLocalValue(4200) && (this.getVerticalAlignment() != 0));
    }

    final int getVerticalAlignment()
    {
        return (Integer)getValueOrDefault(4200);
    }

    final int getVerticalDistance()
    {
        return (Integer)getValueOrDefault(4170);
    }

    final boolean hasHorizontalAlignment()
    {
        return (hasLocalValue(4180) && (this.getHorizontalAlignment() != 0));
    }

    final int getHorizontalAlignment()
    {
        return (Integer)getValueOrDefault(4180);
    }

    /**
     * Any local vertical or horizontal distance makes the row floating, even 0, and so does a
     * non-default relative horizontal position or alignment; a relative vertical position counts
     * only when it is neither 0 nor 1.
     */
    final boolean isFloating()
    {
        boolean result = hasLocalValue(4170) || hasLocalValue(4190) || hasRelativeHorizontalPosition() || hasHorizontalAlignment() || hasVerticalAlignment();
        if (result || (hasRelativeVerticalPosition() && (this.getRelativeVerticalPosition() != 1))) return true;
        return false;
    }

    final int getWrapMode()
    {
        return (Integer)getValueOrDefault(4340);
    }

    final void setWrapMode(int value)
    {
        this.setLocalValue(4340, value);
    }

    final IntListAttribute getTableBorders()
    {
        return (IntListAttribute) getLocalValue(5106);
    }

    final void setTableBorders(IntListAttribute value)
    {
        this.setLocalValue(5106, value);
    }

    final int getOuterPadding()
    {
        return (Integer)this.getValueOrDefault(5104);
    }

    final int getInnerPadding()
    {
        return (Integer)this.getValueOrDefault(5105);
    }

    final int getCellPaddingRight()
    {
        return (Integer)getValueOrDefault(4251);
    }

    final int getCellPaddingLeft()
    {
        return (Integer)getValueOrDefault(4250);
    }

    final void setCellPaddingLeft(int value)
    {
        this.setLocalValue(4250, value);
    }

    final int getCellPaddingBottom()
    {
        return (Integer)getValueOrDefault(4260);
    }

    final void setCellPaddingBottom(int value)
    {
        this.setLocalValue(4260, value);
    }

    final String getTitle()
    {
        return (String)getValueOrDefault(5000);
    }

    final void setTitle(String value)
    {
        setLocalValue(5000, value);
    }

    final String getDescription()
    {
        return (String)getValueOrDefault(5010);
    }

    final void setDescription(String value)
    {
        setLocalValue(5010, value);
    }

    final boolean getHidden()
    {
        return (Boolean)getValueOrDefault(4520);
    }

    // Stores the given value.
    final void setHidden(boolean value)
    {
        setLocalValue(4520, value);
    }

    final int getSortOrder()
    {
        return (Integer)getValueOrDefault(5015);
    }

    final void setSortOrder(int value)
    {
        setLocalValue(5015, value);
    }

    /**
     * A value the cell stores under key 3090 overrides the row indent; without one, the row's
     * getIndent is used.
     */
    private int getIndentFor(CellFormat cell)
    {
        Object value = cell.getLocalValue(3090);
        return (value != null)
                ? (Integer)value
                : this.getIndent();
    }

    /**
     * Subtracts computeOffset from the wrap mode value, so with wrap mode 0 and an offset of 138
     * the result is -138.
     */
    final int computeWidthOffset(CellFormat cell, boolean justify)
    {
        return getWrapMode() - computeOffset(cell, justify);
    }

    /**
     * With justify set, the result is minus half the left border width, truncated toward zero: a
     * width of 15 gives -7.
     */
    final int computeOffset(CellFormat cell, boolean justify)
    {
        if (justify) return -getBorderWidth(cell) / 2;

        int indent = getIndentFor(cell);
        int ofs = getWidthUnit().getPoints() << 1;
        // The border only counts when there is no indent or a positive offset; it is halved when the offset is zero.
        int borderWidth = ((indent != 0) && (ofs <= 0)) ? 0 : getBorderWidth(cell);
        if (ofs == 0) borderWidth /= 2;
        // Only a positive doubled width is added. Indent 0, ofs 0 and border 10 give 0 + 0 + 5 =
        // 5; indent 108 with ofs 0 gives 108, because the border is dropped; indent 108, ofs 20
        // and border 10 give 138.
        return indent + ((ofs > 0) ? ofs : 0) + borderWidth;
    }

    /**
     * Uses the cell's left border and falls back to the row's local one; with neither the width is
     * 0, otherwise the border's line width units are converted by ObjectUtil.convertLineWidth.
     */
    private int getBorderWidth(CellFormat cell)
    {
        Border border = cell.getLeftBorder();
        if (border == null) {
            border = this.getLeftBorder();
        }
        return (border != null) ? com.belvovio.signature.internal.document.layout.internal.ObjectUtil.convertLineWidth(border.getLineWidthUnits()) : 0;
    }

    final AttributeList getCellOptions()
    {
        return (AttributeList)this.getLocalValue(5100);
    }

    /**
     * Removes the cell options here and, when a parent node is set, from that node's revision
     * properties as well.
     */
    final void clearCellOptions()
    {
        this.remove(5100);
        RevisionProperties node = this.getParentNode();
        if (node != null) {
            node.getRevisionProperties().remove(5100);
        }
    }

    /**
     * With a parent node this returns that node's revision properties cast to RowFormat, which
     * throws ClassCastException for any other type; otherwise it returns this instance.
     */
    final RowFormat getParentAttributes()
    {
        return this.hasParentNode()
                ? (RowFormat)this.getParentNode().getRevisionProperties()
                : this;
    }

    /**
     * Without a parent this returns this same instance, so changes reach it; with a parent it
     * returns a deepClone copy whose parent link is cleared.
     */
    final RowFormat getOwnAttributes()
    {
        if (!this.hasParentNode()) return this;

        RowFormat clone = (RowFormat)deepClone();
        clone.clearParentLink();
        return clone;
    }

    @Override
    protected final InheritableAttributes getDefaultAttributes()
    {
        return defaults;
    }

    static Object getDefaultAttr(int key)
    {
        return defaults.getValueOrDefault(key);
    }

    /**
     * Each getter casts its default to the type stored here, so changing a default's type makes
     * that getter throw ClassCastException; the has methods compare against the literals 2 and 0,
     * which match the defaults for 4150, 4160, 4180 and 4200.
     */
    static
    {
        defaults = new RowFormat();
        defaults.setAttr(4050, new Border());
        defaults.setAttr(4060, new Border());
        defaults.setAttr(4070, new Border());
        defaults.setAttr(4080, new Border());
        defaults.setAttr(4090, new Border());
        defaults.setAttr(4100, new Border());
        defaults.setAttr(4330, new Shading());
        defaults.setAttr(4005, 11);
        defaults.setAttr(4140, 672);
        defaults.setAttr(4230, PreferredWidth.AUTO);
        defaults.setAttr(4240, false);
        defaults.setAttr(4340, 0);
        defaults.setAttr(4250, 0);
        defaults.setAttr(4251, 0);
        defaults.setAttr(4260, 0);
        defaults.setAttr(4010, 0);
        defaults.setAttr(4380, false);
        defaults.setAttr(4300, 0);
        defaults.setAttr(4310, 0);
        defaults.setAttr(4020, 0);
        defaults.setAttr(4320, 0);
        defaults.setAttr(4290, PreferredWidth.NONE);
        defaults.setAttr(4120, new PairAttribute(2, 0));
        defaults.setAttr(4360, true);
        defaults.setAttr(4040, false);
        defaults.setAttr(4350, true);
        defaults.setAttr(4220, 0);
        defaults.setAttr(4280, 0);
        defaults.setAttr(4210, 0);
        defaults.setAttr(4270, 0);
        defaults.setAttr(4150, 2);
        defaults.setAttr(4160, 0);
        defaults.setAttr(4170, 0);
        defaults.setAttr(4190, 0);
        defaults.setAttr(4180, 0);
        defaults.setAttr(4200, 0);
        defaults.setAttr(4500, 0);
        defaults.setAttr(4510, 0);
        defaults.setAttr(5000, "");
        defaults.setAttr(5010, "");
        defaults.setAttr(4520, false);
        defaults.setAttr(5015, 0);
        defaults.setAttr(5104, 0);
        defaults.setAttr(5105, 0);
        defaults.setAttr(5102, 0);
        defaults.setAttr(5108, 0);
        defaults.setAttr(5109, 0);
        defaults.setAttr(5101, 0);

        // Side index to border key, going by the getters that read each key: 0 bottom, 1 left, 2
        // right, 3 top, 4 inside horizontal, 5 inside vertical.
        borderKeyMap.put(3, 4050);
        borderKeyMap.put(1, 4060);
        borderKeyMap.put(0, 4070);
        borderKeyMap.put(2, 4080);
        borderKeyMap.put(4, 4090);
        borderKeyMap.put(5, 4100);
    }

    /**
     * Direct reads local values only, fetchRowAttr falls back through getValueOrDefault, and
     * fetchInheritedRowAttr reads getDefaultValue.
     */
    @Override
    public final Object getDirectRowAttr(int key) {
        return super.getLocalValue(key);
    }

    @Override
    public final Object fetchRowAttr(int key) {
        return super.getValueOrDefault(key);
    }

    @Override
    public final Object fetchInheritedRowAttr(int key) {
        return super.getDefaultValue(key);
    }

    @Override
    public final void setRowAttr(int key, Object value) {
        super.setLocalValue(key, value);
    }

    @Override
    public final void clearRowAttrs() {
        super.clear();
    }

    /**
     * Does nothing beyond clearRowAttrs, which removes every local value.
     */
    @Override
    public final void resetToDefaultAttrs() {
        this.clearRowAttrs();
    }
}
