package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Represents a table style.
 */
public class TableStyle extends Style implements BorderAttrProvider, RowAttributeAccess, FontAttributes, CellAttributeStore {
    /**
     * Border and table-level attributes defined in the table style, such as borders, padding, indent and banding.
     */
    private RowAttrCollection borderAttrs = new RowAttrCollection();

    /**
     * Row attributes defined in the table style.
     */
    private RowAttrCollection rowAttrs = new RowAttrCollection();

    /**
     * Cell attributes defined in the table style.
     */
    private CellAttributes cellAttrs = new CellAttributes();

    private BorderCollection borders;
    private ConditionalStyleCollection conditionalStyles;

    // Order in which conditional styles are searched when looking up a single attribute value.
    private static int[] cellConditionalOrder =
            new int[] {
                    12, 11, 10, 9, 3, 1, 4, 2, 5, 7, 6, 8
            };

    // Order in which conditional styles are applied to collected attributes.
    private static int[] conditionalOrder =
            new int[] {
                    8, 6, 7, 5, 2, 4, 1, 3, 9, 10, 11, 12
            };

    TableStyle() {
        super(3);
    }

    /**
     * Creates a deep copy of this <b>TableStyle</b>.
     */
    @Override
    final Style deepClone() {
        // The cast relies on super.deepClone returning the runtime type of this object.
        TableStyle s = (TableStyle)super.deepClone();
        TableStyle.copyAttrs(this, s);
        return s;
    }

    /**
     * Copy attributes from the source table style to the destination table style.
     *
     * @param source Source table style.
     * @param target Destination table style.
     */
    static void copyAttrs(TableStyle source, TableStyle target) {
        if (source.borderAttrs != null) {
            target.borderAttrs = (RowAttrCollection)source.borderAttrs.deepClone();
        }
        if (source.rowAttrs != null) {
            target.rowAttrs = (RowAttrCollection)source.rowAttrs.deepClone();
        }
        if (source.cellAttrs != null) {
            target.cellAttrs = (CellAttributes)source.cellAttrs.deepClone();
        }
        // The copy gets a new collection owned by the target, filled with clones. The borders
        // field is not copied, so getBorders on the copy builds a new collection bound to the
        // copy.
        if (source.conditionalStyles != null) {
            target.conditionalStyles = new ConditionalStyleCollection(target);
            for (ConditionalStyle conditionalStyle : source.conditionalStyles.getItems()) {
                target.getConditionalStyles().add(conditionalStyle.deepClone());
            }
        }
    }

    /**
     * Adds a conditional style if no conditional style of this type exists yet.
     *
     * @param style The conditional style to add.
     */
    final void addConditionalStyle(ConditionalStyle style) {
        // An existing style of the same override type is kept, and the new one is silently
        // dropped.
        if (!getConditionalStyles().containsType(style.getOverrideType())) {
            getConditionalStyles().add(style);
        }
    }

    /**
     * Remove all conditional styles.
     */
    final void clearConditionalStyles() {
        // Does not create the collection when it has never been used.
        if (conditionalStyles != null) {
            conditionalStyles.clear();
        }
    }

    /**
     * Collect all border attributes effective at a point in the table style.
     *
     * @return Returns a collection containing the effective border attributes.
     */
    final RowAttrCollection collectBorderAttrs() {
        RowAttrCollection attrs = new RowAttrCollection();
        collectBorderAttrsInto(attrs);

        return attrs;
    }

    /**
     * Modify the given attribute collection of a paragraph with the paragraph attributes of this style, its base
     * styles and the conditional styles that apply to the cell.
     *
     * @param cell Cell attributes belong to.
     * @param attrs Paragraph attribute collection.
     */
    final void applyParagraphAttrs(Cell cell, ParagraphAttrCollection attrs) {
        TableStyle baseStyle;

        // The cast throws ClassCastException if the base is not a TableStyle, unlike the fetch
        // methods, which use safeCast and fall back to defaults.
        if ((baseStyle = (TableStyle)(this.getBaseStyle())) != null) {
            baseStyle.applyParagraphAttrs(cell, attrs);
        }

        this.getParagraphAttributes().copyTo(attrs);

        // Base styles are applied first, then this style, then matching conditional styles in
        // conditionalOrder. Nearer and more specific attributes are therefore copied last.
        for (ConditionalStyle conditionalStyle = nextConditionalStyle(null);
             conditionalStyle != null; conditionalStyle = nextConditionalStyle(conditionalStyle)) {
            if (conditionalStyle.getParagraphAttributes() != null && matchesConditionalStyle(cell, conditionalStyle)) {
                conditionalStyle.getParagraphAttributes().copyTo(attrs);
            }
        }
    }

    /**
     * Modify the attributes of a run with the run attributes of this style, its base styles and the conditional
     * styles that apply to the cell.
     *
     * @param cell Cell attributes belong to.
     * @param attrs Run attribute collection.
     */
    final void applyRunAttrs(Cell cell, AttrSet attrs) {
        TableStyle baseStyle;

        if ((baseStyle = (TableStyle)(this.getBaseStyle())) != null) {
            baseStyle.applyRunAttrs(cell, attrs);
        }

        this.getRunAttributes().copyTo(attrs);

        for (ConditionalStyle conditionalStyle = nextConditionalStyle(null);
             conditionalStyle != null; conditionalStyle = nextConditionalStyle(conditionalStyle)) {
            if (conditionalStyle.getRunAttributes() != null && matchesConditionalStyle(cell, conditionalStyle)) {
                conditionalStyle.getRunAttributes().copyTo(attrs);
            }
        }
    }

    /**
     * Get next conditional styles.
     *
     * @param style The current conditional style, or null if no conditional styles have currently been retrieved.
     * @return The next conditional style, or null if there are no more.
     */
    private ConditionalStyle nextConditionalStyle(ConditionalStyle style) {
        // Resumes after the current style's type. This relies on each type occurring at most once,
        // which addConditionalStyle keeps by ignoring duplicates.
        for (int i = style == null
                ? 0
                : (ArrayUtil.indexOf(conditionalOrder, style.getOverrideType(), 0, conditionalOrder.length) + 1); i < conditionalOrder.length; i++) {
            if (getConditionalStyles().containsType(conditionalOrder[i])) {
                return getConditionalStyles().getByType(conditionalOrder[i]);
            }
        }

        return null;
    }

    /**
     * Used internally to collect all border attributes effective at a point in the table style, including those of
     * any base style.
     *
     * @param attrs Collection receiving the effective border attributes.
     */
    private void collectBorderAttrsInto(RowAttrCollection attrs) {
        TableStyle baseStyle;

        if ((baseStyle = (TableStyle)(this.getBaseStyle())) != null) {
            baseStyle.collectBorderAttrsInto(attrs);
        }

        if (borderAttrs != null) {
            borderAttrs.copyTo(attrs);
        }
    }

    /**
     * Collect all row attributes relevant to the layout of a table row.
     *
     * @return Returned collection containing the effective row attributes.
     */
    final RowAttrCollection collectRowAttrs() {
        RowAttrCollection attrs = new RowAttrCollection();
        collectRowAttrsInto(attrs);

        return attrs;
    }

    /**
     * Used internally to collect all row attributes relevant to the layout of a table row, including those of any
     * base style.
     *
     * @param attrs Collection receiving the effective row attributes.
     */
    private void collectRowAttrsInto(RowAttrCollection attrs) {
        TableStyle baseStyle;

        if ((baseStyle = (TableStyle)(this.getBaseStyle())) != null) {
            baseStyle.collectRowAttrsInto(attrs);
        }

        if (rowAttrs != null) {
            rowAttrs.copyTo(attrs);
        }
    }

    /**
     * Collect all cell attributes relevant to the layout of a table cell.
     *
     * @return Returned cell attributes containing the effective cell attributes.
     */
    final CellAttributes collectCellAttrs() {
        CellAttributes attrs = new CellAttributes();
        collectCellAttrsInto(attrs);

        return attrs;
    }

    /**
     * Builds the effective conditional style of the given type, merging the attributes defined in this style over
     * those of the base styles.
     *
     * @param type Conditional style type.
     * @return The conditional style of this type.
     */
    final ConditionalStyle getOrCreateConditionalStyle(int type) {
        // Builds from the base's effective conditional style when there is one, so the result is
        // never null. This style's own attributes are then copied over it, group by group.
        TableStyle baseStyle = (TableStyle)getBaseStyle();
        ConditionalStyle style = null;
        if (baseStyle != null) {
            style = baseStyle.getOrCreateConditionalStyle(type);
        }

        if (style == null) {
            style = new ConditionalStyle(type);
        }

        if (getConditionalStyles().containsType(type)) {
            ConditionalStyle existingStyle = getConditionalStyles().getByType(type);

            if (existingStyle.hasRunAttrs()) {
                existingStyle.getRunAttributes().copyTo(style.getRunAttributes());
                existingStyle.getRunAttributes().mergeInto(style.getRunAttributes());
            }
            if (existingStyle.hasCellAttrs()) {
                existingStyle.getCellAttrs().copyTo((AttrCollectionBase)style.getCellAttrs());
            }
            if (existingStyle.hasParagraphAttrs()) {
                existingStyle.getParagraphAttributes().copyTo(style.getParagraphAttributes());
            }
            if (existingStyle.hasBorderAttrs()) {
                existingStyle.getBorderAttrs().copyTo(style.getBorderAttrs());
            }
            if (existingStyle.hasRowAttrs()) {
                existingStyle.getRowAttrs().copyTo(style.getRowAttrs());
            }
        }

        return style;
    }

    /**
     * Used internally to collect cell attributes relevant to the layout of a table cell, including those of
     * any base style or conditional styles that affect the cell.
     *
     * @param cell The cell in question.
     * @param attrs The cell attributes container to collect attributes in to
     */
    final void mergeCellAttrs(Cell cell, CellAttributes attrs) {
        // Base cell attributes are collected recursively, but only this style's conditional styles
        // are applied here. Base conditional styles are not consulted.
        collectCellAttrsInto(attrs);

        for (ConditionalStyle conditionalStyle = nextConditionalStyle(null);
             conditionalStyle != null; conditionalStyle = nextConditionalStyle(conditionalStyle)) {
            if (conditionalStyle.getCellAttrs() != null && matchesConditionalStyle(cell, conditionalStyle)) {
                conditionalStyle.getCellAttrs().copyTo((AttrCollectionBase)attrs);
            }
        }
    }

    /**
     * Used internally to collect cell attributes relevant to the layout of a table cell, including those of any
     * base style.
     *
     * @param attrs The cell attributes container to collect attributes in to
     */
    private void collectCellAttrsInto(CellAttributes attrs) {
        TableStyle baseStyle;

        if ((baseStyle = (TableStyle)(this.getBaseStyle())) != null) {
            baseStyle.collectCellAttrsInto(attrs);
        }

        if (cellAttrs != null) {
            cellAttrs.copyTo((AttrCollectionBase)attrs);
        }
    }

    /**
     * Retrieves the direct value of the specified cell attribute from the table style. Border keys return null.
     *
     * @param key Attribute key.
     * @return Value of the attribute in this style, or null.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectCellAttr(int key) {
        // Border keys are excluded here even if present in cellAttrs.
        if (CellAttributes.borderIndexMap.containsKey(key)) {
            return null;
        }

        return cellAttrs.get(key);
    }

    /**
     * Retrieves the value of the specified cell attribute from the table style, or if not defined, from a base
     * style, or the default value.
     *
     * @param key Attribute key.
     * @return Value of the attribute.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchCellAttr(int key) {
        Object value = null;

        if ((value = cellAttrs.get(key)) != null) {
            return value;
        }

        return fetchInheritedCellAttr(key);
    }

    /**
     * Retrieves the value of the specified cell attribute from a base style, or the default value if there is no
     * base style. The attributes in this style are not checked.
     *
     * @param key Attribute key.
     * @return Value of the attribute.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedCellAttr(int key) {
        CellAttributeStore cellStore;

        // A base that is not a TableStyle is treated as no base, and the default value is
        // returned.
        if ((cellStore = (TableStyle)ObjectUtil.safeCast(this.getBaseStyle(), TableStyle.class)) != null) {
            return cellStore.fetchCellAttr(key);
        } else {
            return CellAttributes.getDefaultAttr(key);
        }
    }

    /**
     * Sets the value of a cell attribute in the table style.
     *
     * @param key Attribute key.
     * @param value Attribute value.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setCellAttr(int key, Object value) {
        cellAttrs.setLocalValue(key, value);
    }

    /**
     * Clear all cell attributes.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearCellAttrs() {
        cellAttrs.clear();
    }

    /**
     * Retrieves the direct value of the specified row or border attribute in the table style. If the value is not
     * defined then null is returned.
     *
     * @param key Attribute key.
     * @return The value of the specified row or border attribute in this style.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectRowAttr(int key) {
        Object result = null;

        // Row attributes are read before border attributes, so a value left in rowAttrs hides one
        // in borderAttrs with the same key.
        if ((result = rowAttrs.get(key)) != null) {
            return result;
        }

        return borderAttrs.get(key);
    }

    /**
     * Get the value of the specified row or border attribute in the table style, if it is defined in the table
     * style, or fetch it from a base style. If not defined there, return the default value.
     *
     * @param key Attribute key.
     * @return The value of the specified row or border attribute in this style or a base style.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchRowAttr(int key) {
        Object result = null;

        if ((result = getDirectRowAttr(key)) != null) {
            return result;
        }

        return fetchInheritedRowAttr(key);
    }

    /**
     * Get the value of the specified row or border attribute in a base style. If there is no base style, return the
     * default value.
     *
     * @param key Attribute key.
     * @return The value of the specified row or border attribute in a base style.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedRowAttr(int key) {
        RowAttributeAccess rowAccess;

        if ((rowAccess = (TableStyle)ObjectUtil.safeCast(this.getBaseStyle(), TableStyle.class)) != null) {
            return rowAccess.fetchRowAttr(key);
        } else {
            return RowAttrCollection.getDefaultAttr(key);
        }
    }

    /**
     * Sets the value of the specified row or border attribute in the table style.
     *
     * @param key Attribute key.
     * @param value Attribute value.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setRowAttr(int key, Object value) {
        // Writes to borderAttrs only, through set rather than setLocalValue.
        borderAttrs.set(key, value);
    }

    /**
     * Clears all row and border attributes in this style.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void clearRowAttrs() {
        rowAttrs.clear();
        borderAttrs.clear();
    }

    /**
     * Clears all row and border attributes in this style.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void resetToDefaultAttrs() {
        rowAttrs.clear();
        borderAttrs.clear();
    }

    /**
     * Retrieves the direct value of the specified border attribute from this object. If the value is not defined
     * in the object itself, return null. Note that values in the base objects are not checked.
     *
     * @param key Attribute key.
     * @return Returns the value of the specified border attribute from this object, or null if not defined.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object getDirectBorderAttr(int key) {
        return borderAttrs.get(key);
    }

    /**
     * Gets the value of the specified border attribute from a base object. If there is no base object, the default
     * value is returned.
     *
     * @param key Attribute key.
     * @return Returns the value of the specified border attribute from a base object, or the default value.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedBorderAttr(int key) {
        BorderAttrProvider borderProvider;
        // Only the base's border collection is read, not its row attributes. The search then
        // continues up the chain to the default.
        if ((borderProvider = (TableStyle)ObjectUtil.safeCast(this.getBaseStyle(), TableStyle.class)) != null) {
            Object result = null;

            if ((result = borderProvider.getDirectBorderAttr(key)) != null) {
                return result;
            }

            return borderProvider.fetchInheritedBorderAttr(key);
        } else {
            return RowAttrCollection.getDefaultAttr(key);
        }
    }

    /**
     * Sets the value of the specified border attribute.
     *
     * @param key Attribute key.
     * @param value Attribute value.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setBorderAttr(int key, Object value) {
        borderAttrs.setLocalValue(key, value);
    }

    /**
     * Gets the map of possible border attribute keys.
     *
     * @return Returns the map of border attribute keys.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public IntIntMap<Integer, Integer> getPossibleBorderKeys() {
        return RowAttrCollection.borderKeyMap;
    }

    /**
     * Gets the value of the specified shading attribute from the cell attributes of a base style. If there is no
     * base style, return the default value.
     *
     * @param key Attribute key.
     * @return Returns the value of the specified shading attribute from a base style, or the default value.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedShadingAttr(int key) {
        TableStyle styleRef;
        if ((styleRef = ObjectUtil.safeCast(this.getBaseStyle(), TableStyle.class)) != null) {
            Object result = null;

            // The base's own cell attributes are checked before climbing further.
            if ((result = styleRef.cellAttrs.get(key)) != null) {
                return result;
            }

            return styleRef.fetchInheritedShadingAttr(key);
        } else {
            return CellAttributes.getDefaultAttr(key);
        }
    }

    // Row attributes

    /**
     * Gets or sets a value that indicates whether rows formatted with this style can wrap across pages.
     */
    public boolean getAllowBreakAcrossPages() {
        return (Boolean)fetchRowAttr(4360);
    }
    public void setAllowBreakAcrossPages(boolean value) {
        // The value is kept only in rowAttrs, and any borderAttrs copy is removed, so one value
        // remains per key.
        rowAttrs.setLocalValue(4360, value);
        borderAttrs.remove(4360);
    }

    /**
     * Gets an object that controls the borders of a row formatted with this style.
     */
    public BorderCollection getBorders() {
        if (borders == null) {
            borders = new BorderCollection(this);
        }

        return borders;
    }

    /**
     * Gets or sets the distance in points from the left row boundary to the text in the cells.
     */
    public double getLeftPadding() {
        return getPaddingValue(4020, 3090);
    }
    public void setLeftPadding(double value) {
        // Stored in twips, the inverse of the division by 20 in getPaddingValue.
        borderAttrs.setLocalValue(4020, ObjectUtil.pointsToTwips(value));
    }

    /**
     * Gets or sets the distance in points from the right row boundary to the text in the cells.
     */
    public double getRightPadding() {
        return getPaddingValue(4320, 3100);
    }
    public void setRightPadding(double value) {
        borderAttrs.setLocalValue(4320, ObjectUtil.pointsToTwips(value));
    }

    /**
     * Gets or sets the distance in points from the top row boundary to the text in the cells.
     */
    public double getTopPadding() {
        return getPaddingValue(4300, 3070);
    }
    public void setTopPadding(double value) {
        borderAttrs.setLocalValue(4300, ObjectUtil.pointsToTwips(value));
    }

    /**
     * Gets or sets the distance in points from the bottom row boundary to the text in the cells.
     */
    public double getBottomPadding() {
        return getPaddingValue(4310, 3080);
    }
    public void setBottomPadding(double value) {
        borderAttrs.setLocalValue(4310, ObjectUtil.pointsToTwips(value));
    }

    // Uses the row margin if it is non-zero, otherwise the cell margin; twips are converted to points.
    private double getPaddingValue(int rowMarginAttr, int cellMarginAttr) {
        // A row margin of 0 falls back to the cell margin. Values are stored in twips, so 110
        // twips reads back as 5.5 points. Unboxing throws NullPointerException if the fetched
        // value is null.
        if ((Integer)fetchRowAttr(rowMarginAttr) != 0) {
            return (Integer)fetchRowAttr(rowMarginAttr) / 20.0;
        } else {
            return (Integer)fetchCellAttr(cellMarginAttr) / 20.0;
        }
    }

    /**
     * Gets or sets the horizontal position of the row between the page margins.
     */
    public int getAlignment() {
        return (Integer)fetchRowAttr(4010);
    }
    public void setAlignment(int value) {
        // The value is written to both collections, so it is carried by both collectRowAttrs and
        // collectBorderAttrs.
        rowAttrs.setLocalValue(4010, value);
        borderAttrs.setLocalValue(4010, value);
    }

    /**
     * Gets or sets the cell spacing of the row, in points.
     */
    public double getCellSpacing() {
        PreferredWidth width = (PreferredWidth)fetchRowAttr(4290);
        // Cell spacing is held as a PreferredWidth in twips, so 100 twips reads as 5 points.
        return width.getTwipsValue() / 20.0;
    }
    public void setCellSpacing(double value) {
        // Each collection gets its own PreferredWidth instance.
        rowAttrs.setLocalValue(4290, PreferredWidth.createFromPoints(value));
        borderAttrs.setLocalValue(4290, PreferredWidth.createFromPoints(value));
    }

    /**
     * Gets or sets a value that indicates whether rows formatted with this style are oriented from the rightmost
     * column to the leftmost column.
     */
    public boolean getBidi() {
        return (Boolean)fetchRowAttr(4380);
    }
    public void setBidi(boolean value) {
        // The value is written to borderAttrs and dropped from rowAttrs. Otherwise a stale
        // rowAttrs entry would hide it in getDirectRowAttr.
        borderAttrs.setLocalValue(4380, value);
        rowAttrs.remove(4380);
    }

    /**
     * Gets or sets the distance in points from the leading margin to the leading edge of the left-most column.
     */
    public double getLeftIndent() {
        return (Integer)fetchRowAttr(4340) / 20.0;
    }
    public void setLeftIndent(double value) {
        borderAttrs.setLocalValue(4340, ObjectUtil.pointsToTwips(value));
        rowAttrs.remove(4340);
    }

    // Cell Attributes

    /**
     * Gets an object that formats the shading on a row formatted with this style.
     */
    public Shading getShading() {
        Shading shading;
        // The first call stores a new Shading. After any call to this getter, cellAttrs is no
        // longer empty and hasAttributes returns true.
        if ((shading = (Shading)cellAttrs.get(3170)) == null) {
            shading = new Shading(this, 3170);
            cellAttrs.setLocalValue(3170, shading);
        }

        return shading;
    }

    /**
     * Gets or sets the vertical alignment of text in the cells of rows this style is applied to.
     */
    public int getVerticalAlignment() {
        return (Integer)fetchCellAttr(3060);
    }
    public void setVerticalAlignment(int value) {
        cellAttrs.setLocalValue(3060, value);
    }

    // Table Attributes

    /**
     * Gets or sets the number of rows to include in each unique set of row banding.
     */
    public int getRowStripe() {
        return (Integer)fetchRowAttr(4500);
    }
    public void setRowStripe(int value) {
        borderAttrs.setLocalValue(4500, value);
        rowAttrs.remove(4500);
    }

    /**
     * Gets or sets the number of columns to include in each unique set of column banding.
     */
    public int getColumnStripe() {
        return (Integer)fetchRowAttr(4510);
    }
    public void setColumnStripe(int value) {
        borderAttrs.setLocalValue(4510, value);
        rowAttrs.remove(4510);
    }

    /**
     * Gets formatting for special columns and rows in a table style.
     */
    public ConditionalStyleCollection getConditionalStyles() {
        // Lazily created. Read paths such as nextConditionalStyle and matchesConditionalStyle also
        // create it.
        if (conditionalStyles == null) {
            conditionalStyles = new ConditionalStyleCollection(this);
        }
        return conditionalStyles;
    }

    /**
     * Gets the set of border and table-level attributes of this style.
     */
    final RowAttrCollection getBorderAttrs() {
        return borderAttrs;
    }
    final void setBorderAttrs(RowAttrCollection value) {
        borderAttrs = value;
    }

    /**
     * Gets the set of attributes related to the rows of a table formatted with this style.
     */
    final RowAttrCollection getRowAttrs() {
        return rowAttrs;
    }
    final void setRowAttrs(RowAttrCollection value) {
        rowAttrs = value;
    }

    /**
     * Gets the set of attributes related to the cells of a table formatted with this style.
     */
    final CellAttributes getCellAttrs() {
        return cellAttrs;
    }
    final void setCellAttrs(CellAttributes value) {
        cellAttrs = value;
    }

    // Collection types: 0 - run, 1 - paragraph, 2 - cell attributes.
    final WordAttrCollection getConditionalAttrCollection(int conditionalType, int attrCollectionType) {
        ConditionalStyle style = getConditionalStyles().getByType(conditionalType);

        switch (attrCollectionType) {
            case 0:
                return style.getRunAttributes();
            case 1:
                return style.getParagraphAttributes();
            case 2:
                return style.getCellAttrs();
            default:
                throw new IllegalStateException("Unknown AttrCollectionType value.");
        }
    }

    /**
     * Gets a value indicating whether the style has any attributes.
     *
     * @return True if the style contains attributes, otherwise - false.
     */
    @Override
    final boolean hasAttributes() {
        if (super.hasAttributes()) {
            return true;
        }

        if (borderAttrs.getCount() > 0) {
            return true;
        }

        if (rowAttrs.getCount() > 0) {
            return true;
        }

        if (cellAttrs.getCount() > 0) {
            return true;
        }

        if (this.hasConditionalStyleAttrs()) {
            return true;
        }

        return false;
    }

    /**
     * Used internally to retrieve the value of a cell attribute. Conditional style key values are modified where
     * necessary.
     *
     * @param key Attribute key.
     * @param cell The cell in question.
     * @return The value of a cell attribute.
     */
    final Object getCellAttr(int key, Cell cell) {
        return this.getAttrOfType(key, cell, 2);
    }

    /**
     * Used internally to retrieve the value of a run attribute. Conditional style key values are modified where
     * necessary.
     *
     * @param key Attribute key.
     * @param cell The cell in question.
     * @return The value of a run attribute.
     */
    final Object getRunAttr(int key, Cell cell) {
        return this.getAttrOfType(key, cell, 0);
    }

    /**
     * Used internally to retrieve the value of a paragraph attribute. Conditional style key values are modified
     * where necessary.
     *
     * @param key Attribute key.
     * @param cell The cell in question.
     * @return The value of a paragraph attribute.
     */
    final Object getParagraphAttr(int key, Cell cell) {
        return this.getAttrOfType(key, cell, 1);
    }

    /**
     * Used internally to retrieve an attribute from the WordAttrCollections with the given type.
     *
     * @param key Attribute key.
     * @param cell The cell in question.
     * @param type Attribute collection type.
     * @return An attribute.
     */
    private Object getAttrOfType(int key, Cell cell, int type) {
        Object value = null;

        WordAttrCollection attrs;

        // Conditional styles are consulted first, and only if at least one has attributes. The
        // first non-null value in cellConditionalOrder wins. The key is adjusted only for this
        // conditional lookup, not for the style's own collection.
        if (this.hasConditionalStyleAttrs()) {
            for (ConditionalStyle conditionalStyle = nextCellConditionalStyle(null); conditionalStyle != null; conditionalStyle = nextCellConditionalStyle(conditionalStyle)) {
                // The conditions are evaluated in order, and that order matters. adjustAttrKey
                // reads the cell's parent row, and it is reached only after
                // matchesConditionalStyle has confirmed that the row is non-null.
                if ((attrs = conditionalStyle.getAttrCollection(type)) != null && matchesConditionalStyle(cell, conditionalStyle) && (value = attrs.get(adjustAttrKey(conditionalStyle.getOverrideType(), cell, key))) != null) {
                    return value;
                }
            }
        }

        if ((attrs = getAttrCollection(type)) != null) {
            value = attrs.get(key);
        }

        if (value != null) {
            return value;
        }

        // Falls back through the base chain, whose conditional styles are also searched. A
        // non-table base ends the search with null, and no default value is substituted.
        TableStyle baseStyle = ObjectUtil.safeCast(this.getBaseStyle(), TableStyle.class);
        if (baseStyle != null) {
            return baseStyle.getAttrOfType(key, cell, type);
        }

        return null;
    }

    /**
     * Get next conditional styles.
     *
     * @param style The current conditional style, or null if no conditional styles have currently been retrieved.
     * @return The next conditional style, or null if there are no more.
     */
    private ConditionalStyle nextCellConditionalStyle(ConditionalStyle style) {
        for (int i = style == null
                ? 0
                : (ArrayUtil.indexOf(cellConditionalOrder, style.getOverrideType(), 0, cellConditionalOrder.length) + 1); i < cellConditionalOrder.length; i++) {
            if (getConditionalStyles().containsType(cellConditionalOrder[i])) {
                return getConditionalStyles().getByType(cellConditionalOrder[i]);
            }
        }

        return null;
    }

    final boolean matchesConditionalStyle(Cell cell, ConditionalStyle style) {
        Row row;
        // A detached cell, or a row with no owning table, matches no conditional style. Only the
        // plain style attributes then apply.
        if ((row = cell.getParentRow()) == null || row.getOwnerTable() == null) {
            return false;
        }

        // The row counts as a header row if it is the first row or a heading row.
        boolean headerRow = row.isFirstRow() || row.isHeadingRow();

        boolean lastRow = row.isLastRow();
        boolean firstColumn = cell.isFirstCell();
        boolean lastColumn = cell.isLastCell();
        boolean firstRowHasHeader = row.getParentTable().getFirstRow().isHeadingRow();

        final int styleOptions = row.getOwnerTable().getStyleOptions();
        final boolean firstRowMode = (styleOptions & 0x20) != 0;
        final boolean lastRowMode = (styleOptions & 0x40) != 0;
        final boolean firstColumnMode = (styleOptions & 0x80) != 0;
        final boolean lastColumnMode = (styleOptions & 0x100) != 0;
        final boolean rowBandMode = (styleOptions & 0x200) != 0;
        final boolean columnBandMode = (styleOptions & 0x400) != 0;

        // A band size of zero or less falls back to 1. This keeps the band divisions below from
        // dividing by zero and makes each row or column its own band.
        final int rowStripe = borderAttrs.getRowBandSize() > 0 ? borderAttrs.getRowBandSize() : 1;
        final int columnStripe = borderAttrs.getColumnBandSize() > 0 ? borderAttrs.getColumnBandSize() : 1;

        // A heading first row enables the first-row offset for banding even when the first-row
        // option bit is off. The case 1 match below still requires the bit.
        final boolean useFirstRow = (firstRowMode || firstRowHasHeader) && getConditionalStyles().containsType(1);
        final boolean useFirstColumn = firstColumnMode && getConditionalStyles().containsType(2);

        boolean oddRowBand = false;
        boolean oddColumnBand = false;

        int conditionalType = style.getOverrideType();
        switch (conditionalType) {
            case 5:
            case 7:
                // The band position adds the band size to the row index when no first-row style is
                // in use, or the band size less one when it is, then divides by the band size. With
                // a band size of 1 and a first-row style, row 0 gives 0 (even, type 7) and row 1
                // gives 1 (odd, type 5). Without a first-row style, row 0 gives 1 (odd). With a band
                // size of 2 and a first-row style, row 0 gives 0, rows 1 and 2 give 1 and rows 3 and
                // 4 give 2.
                oddRowBand = MathUtils.isOdd((row.getIndexInTable() + (useFirstRow ? rowStripe - 1 : rowStripe)) / rowStripe);
                break;
            case 6:
            case 8:
                oddColumnBand = MathUtils.isOdd((cell.getIndexInRow() + (useFirstColumn ? columnStripe - 1 : columnStripe)) / columnStripe);
                break;
            default:
                break;
        }
        switch (conditionalType) {
            case 1:
                return firstRowMode && headerRow;
            case 2:
                return firstColumnMode && firstColumn;
            case 3:
                return lastRowMode && lastRow;
            case 4:
                return lastColumnMode && lastColumn;
            case 5:
                // Row bands never match the last row while last-row formatting is on, so the
                // last-row style is not overlaid by a band.
                return rowBandMode && oddRowBand && (!lastRow || !lastRowMode);
            case 6:
                return columnBandMode && oddColumnBand;
            case 7:
                return rowBandMode && !oddRowBand && (!lastRow || !lastRowMode);
            case 8:
                return columnBandMode && !oddColumnBand;
            case 9:
                return firstRowMode && firstColumnMode && headerRow && firstColumn;
            case 10:
                return firstRowMode && lastColumnMode && headerRow && lastColumn;
            case 11:
                return lastRowMode && firstColumnMode && lastRow && firstColumn;
            case 12:
                return lastRowMode && lastColumnMode && lastRow && lastColumn;
            default:
                // Only override types 1 to 12 are accepted. Any other type stored in the
                // collection makes matching throw.
                throw new IllegalStateException("Unexpected TableStyleOverrideType value.");
        }
    }

    final boolean hasConditionalStyleAttrs() {
        // Does not create the collection, so a style that has never used conditional styles
        // reports false without allocating.
        if (this.conditionalStyles != null) {
            for (ConditionalStyle conditionalStyle : this.conditionalStyles.getItems()) {
                if (conditionalStyle.hasAttributes()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Maps a border key to the matching inside border key when the cell does not lie on the corresponding outer
     * edge of the table.
     *
     * @param type Type of the table style override.
     * @param c Current cell.
     * @param key Attribute key to adjust.
     * @return The attribute key to use.
     */
    private static int adjustAttrKey(int type, Cell c, int key) {
        int adjustedKey = key;

        // Types 1, 3, 5 and 7 remap horizontal-edge keys unless the cell is at the matching end of
        // its row. Types 2, 4, 6 and 8 remap by the row's position in the table. Types 9 to 12 and
        // any other value keep the key unchanged.
        switch (type) {
            case 1:
            case 3:
            case 5:
            case 7:
                if (key == 3140 && !c.isLastCell()) {
                    adjustedKey = 3200;
                } else if (key == 3120 && !c.isFirstCell()) {
                    adjustedKey = 3200;
                }
                break;
            case 2:
            case 4:
            case 6:
            case 8:
                if (key == 3130 && !c.getParentRow().isLastRow()) {
                    adjustedKey = 3210;
                } else if (key == 3110 && !c.getParentRow().isFirstRow()) {
                    adjustedKey = 3210;
                }
                break;
            default:
                break;
        }

        return adjustedKey;
    }

    /**
     * Gets an instance of WordAttrCollection which match the specified attribute collection type.
     *
     * @param attrCollectionType Type of an attribute collection to get.
     * @return An instance of WordAttrCollection which match the specified attribute collection type.
     */
    private WordAttrCollection getAttrCollection(int attrCollectionType)
    {
        switch (attrCollectionType)
        {
            case 2:
                return cellAttrs;

            case 1:
                return getParagraphAttributes();

            case 0:
                return getRunAttributes();

            default:
                throw new IllegalStateException("Unexpected AttrCollectionType value.");
        }
    }
}
