package com.belvovio.signature.internal.c.a.a.e.c.b.style;

/// Style settings of a text frame.
public class TextFrameStyle {
    /**
     * Every field keeps its Java default until set: numbers start at 0 and strings at null. Unlike
     * TableCellStyle there is no unset marker here, so a stored 0 and a value that was never set
     * look the same.
     */
    private int styleId;

    private int weight;

    /**
     * fillPattern, borderStyle, layoutMode and zOrder are short. Callers holding an int must cast
     * before calling their setters, and values outside -32768 to 32767 wrap in that cast.
     */
    private short fillPattern;

    /**
     * Colors here are int, unlike the short color values in TableCellStyle.
     */
    private int fillColor;

    private short borderStyle;

    private int borderColor;

    private int borderWidth;

    /**
     * The paddings are int, while the margins further down are double.
     */
    private int paddingTop;

    private int paddingLeft;

    private int paddingBottom;

    private int anchor;

    private String title;

    private double rotation;

    /**
     * Defaults to 0, not 1, so a frame whose scale is never set reports a scale of zero.
     */
    private double horizontalScale;

    private int wrapMode;

    private short layoutMode;

    private double lineHeight;

    private short zOrder;

    private double offsetX;

    private double offsetY;

    private double bottomMargin;

    private double rightMargin;

    private double leftMargin;

    private double topMargin;

    /**
     * columnCount and rowCount start at 0. Their setters do not reject zero or negative counts.
     */
    private int columnCount;

    private int rowCount;

    private String description;

    private String notes;

    /// <summary>
    /// Gets or sets the style id.
    /// </summary>
    /// <value>The style id.</value>
    public final int getStyleId() {
        return this.styleId;
    }

    /**
     * Every setter in this class stores its value unchanged, with no validation.
     */
    public final void setStyleId(int value) {
        this.styleId = value;
    }

    /// <summary>
    /// Gets or sets the weight.
    /// </summary>
    /// <value>The weight.</value>
    public final int getWeight() {
        return this.weight;
    }

    public final void setWeight(int value) {
        this.weight = value;
    }

    /// <summary>
    /// Gets or sets the fill pattern.
    /// </summary>
    /// <value>The fill pattern.</value>
    public final short getFillPattern() {
        return this.fillPattern;
    }

    public final void setFillPattern(short value) {
        this.fillPattern = value;
    }

    /// <summary>
    /// Gets or sets the fill color.
    /// </summary>
    public final int getFillColor() {
        return this.fillColor;
    }

    public final void setFillColor(int value) {
        this.fillColor = value;
    }

    /// <summary>
    /// Gets or sets the style of the border.
    /// </summary>
    /// <value>The style of the border.</value>
    public final short getBorderStyle() {
        return this.borderStyle;
    }

    public final void setBorderStyle(short value) {
        this.borderStyle = value;
    }

    /// <summary>
    /// Gets or sets the border color.
    /// </summary>
    public final int getBorderColor() {
        return this.borderColor;
    }

    public final void setBorderColor(int value) {
        this.borderColor = value;
    }

    /// <summary>
    /// Gets or sets the border width.
    /// </summary>
    public final int getBorderWidth() {
        return this.borderWidth;
    }

    public final void setBorderWidth(int value) {
        this.borderWidth = value;
    }

    /// <summary>
    /// Gets or sets the padding top of the table cell
    /// </summary>
    /// <value>The padding top of the table cell.</value>
    public final int getPaddingTop() {
        return this.paddingTop;
    }

    public final void setPaddingTop(int value) {
        this.paddingTop = value;
    }

    /// <summary>
    /// Gets or sets the padding left.
    /// </summary>
    /// <value>The padding left.</value>
    public final int getPaddingLeft() {
        return this.paddingLeft;
    }

    public final void setPaddingLeft(int value) {
        this.paddingLeft = value;
    }

    /// <summary>
    /// Gets or sets the padding bottom.
    /// </summary>
    /// <value>The padding bottom.</value>
    public final int getPaddingBottom() {
        return this.paddingBottom;
    }

    public final void setPaddingBottom(int value) {
        this.paddingBottom = value;
    }

    /// <summary>
    /// Gets or sets the anchor.
    /// </summary>
    /// <value>The anchor.</value>
    public final int getAnchor() {
        return this.anchor;
    }

    public final void setAnchor(int value) {
        this.anchor = value;
    }

    /// <summary>
    /// Gets or sets the title.
    /// </summary>
    /// <value>The title.</value>
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String value) {
        this.title = value;
    }

    /// <summary>
    /// Gets or sets the rotation.
    /// </summary>
    /// <value>The rotation.</value>
    public final double getRotation() {
        return this.rotation;
    }

    /**
     * Any double is kept, including negative values and NaN.
     */
    public final void setRotation(double value) {
        this.rotation = value;
    }

    /// <summary>
    /// Gets or sets the horizontal scale.
    /// </summary>
    /// <value>The horizontal scale.</value>
    public final double getHorizontalScale() {
        return this.horizontalScale;
    }

    public final void setHorizontalScale(double value) {
        this.horizontalScale = value;
    }

    /// <summary>
    /// Gets or sets the wrap mode.
    /// </summary>
    /// <value>The wrap mode.</value>
    public final int getWrapMode() {
        return this.wrapMode;
    }

    public final void setWrapMode(int value) {
        this.wrapMode = value;
    }

    /// <summary>
    /// Gets or sets the layout mode.
    /// </summary>
    public final short getLayoutMode() {
        return this.layoutMode;
    }

    public final void setLayoutMode(short value) {
        this.layoutMode = value;
    }

    /// <summary>
    /// Gets or sets the line height.
    /// </summary>
    /// <value>The line height.</value>
    public final double getLineHeight() {
        return this.lineHeight;
    }

    public final void setLineHeight(double value) {
        this.lineHeight = value;
    }

    /// <summary>
    /// Gets or sets the z order.
    /// </summary>
    /// <value>The z order.</value>
    public final short getZOrder() {
        return this.zOrder;
    }

    public final void setZOrder(short value) {
        this.zOrder = value;
    }

    /// <summary>
    /// Gets or sets the offset x.
    /// </summary>
    /// <value>The offset x.</value>
    public final double getOffsetX() {
        // The offsets and margins are double, so fractional values survive unchanged.
        return this.offsetX;
    }

    public final void setOffsetX(double value) {
        this.offsetX = value;
    }

    /// <summary>
    /// Gets or sets the offset y.
    /// </summary>
    /// <value>The offset y.</value>
    public final double getOffsetY() {
        return this.offsetY;
    }

    public final void setOffsetY(double value) {
        this.offsetY = value;
    }

    /// <summary>
    /// Gets or sets the bottom margin.
    /// </summary>
    /// <value>The bottom margin.</value>
    public final double getBottomMargin() {
        return this.bottomMargin;
    }

    public final void setBottomMargin(double value) {
        this.bottomMargin = value;
    }

    /// <summary>
    /// Gets or sets the right margin.
    /// </summary>
    /// <value>The right margin.</value>
    public final double getRightMargin() {
        return this.rightMargin;
    }

    public final void setRightMargin(double value) {
        this.rightMargin = value;
    }

    /// <summary>
    /// Gets or sets the left margin.
    /// </summary>
    /// <value>The left margin.</value>
    public final double getLeftMargin() {
        return this.leftMargin;
    }

    public final void setLeftMargin(double value) {
        this.leftMargin = value;
    }

    /// <summary>
    /// Gets or sets the top margin.
    /// </summary>
    /// <value>The top margin.</value>
    public final double getTopMargin() {
        return this.topMargin;
    }

    public final void setTopMargin(double value) {
        this.topMargin = value;
    }

    /// <summary>
    /// Gets or sets the column count.
    /// </summary>
    /// <value>The column count.</value>
    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int value) {
        this.columnCount = value;
    }

    /// <summary>
    /// Gets or sets the row count of table
    /// </summary>
    /// <value>The row count of table</value>
    public final int getRowCount() {
        return this.rowCount;
    }

    public final void setRowCount(int value) {
        this.rowCount = value;
    }

    /// <summary>
    /// Gets the description.
    /// </summary>
    /// <value>The description.</value>
    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String value) {
        this.description = value;
    }

    /// <summary>
    /// Gets the notes.
    /// </summary>
    /// <value>The notes.</value>
    public final String getNotes() {
        return this.notes;
    }

    /**
     * Null is accepted for all of the string fields.
     */
    public final void setNotes(String value) {
        this.notes = value;
    }
}
