/*
 * Holds a shape's placement and display settings: position and size as doubles, a kind code,
 * alignment, wrap mode, rotation, anchor, a hidden flag and an optional line style. The owner is
 * consulted only to check grouping, which picks the row height. The int setters store their value
 * as a double, and the rounded getters turn the doubles back into ints. copyFrom and isSameAs
 * duplicate and compare formats, and setBounds writes all four geometry fields at once.
 */
package com.belvovio.signature.internal.shapes4;

class ShapeFormat2
{
    static double unitScale;
    static double smallUnitScale;
    private ShapeOwner owner;
    /**
     * Starts at 2 from the constructor; setBounds sets it to 0.
     */
    private int kind;
    private PlotAreaLayout lineStyle;
    double x;
    double y;
    double height;
    double width;
    private int alignment;
    private int wrapMode;
    private int rotation;
    private int anchor;
    private boolean hidden;
    
    /**
     * Uses 2 when no line style is set, otherwise the line style's xMode.
     */
    int getStrokeWidth() {
        return (this.getLineStyle() == null) ? 2 : this.getLineStyle().xMode;
    }
    
    PlotAreaLayout getLineStyle() {
        return this.lineStyle;
    }
    
    void setLineStyle(final PlotAreaLayout value) {
        this.lineStyle = value;
    }
    
    ShapeFormat2(final ShapeOwner owner) {
        this.owner = owner;
        this.kind = 2;
    }
    
    /**
     * The line style is deep-copied only when the source has one; otherwise this format keeps its
     * current line style. The owner is never copied.
     */
    void copyFrom(final ShapeFormat2 source) {
        this.kind = source.kind;
        this.hidden = source.hidden;
        this.x = source.x;
        this.y = source.y;
        this.width = source.width;
        this.height = source.height;
        this.alignment = source.alignment;
        this.wrapMode = source.wrapMode;
        this.rotation = source.rotation;
        this.anchor = source.anchor;
        if (source.getLineStyle() != null) {
            this.setLineStyle(new PlotAreaLayout());
            this.getLineStyle().copyFrom(source.getLineStyle());
        }
    }
    
    /**
     * Compares each field copied by copyFrom except the line style, using exact equality for the
     * double position and size.
     */
    boolean isSameAs(final ShapeFormat2 format) {
        return this.kind == format.kind && this.hidden == format.hidden && this.x == format.x && this.y == format.y && this.width == format.width && this.height == format.height && this.alignment == format.alignment && this.wrapMode == format.wrapMode && this.rotation == format.rotation && this.anchor == format.anchor;
    }
    
    boolean isHidden() {
        return this.hidden;
    }
    
    void setHidden(final boolean value) {
        this.hidden = value;
    }
    
    /**
     * Returns 24 when the owner's shape is in a group and 26 otherwise; owner.getShape() must
     * return a shape.
     */
    int getRowHeight() {
        return this.isInGroup2() ? 24 : 26;
    }
    
    boolean isInGroup2() {
        final Shape2 shape = this.owner.getShape();
        return shape.isInGroup();
    }
    
    int getKind() {
        return this.kind;
    }
    
    void setKind(final int value) {
        if (this.kind == value) {
            return;
        }
        this.kind = value;
    }
    
    int getRotation() {
        return this.rotation;
    }
    
    void setRotation(final int value) {
        this.rotation = value;
    }
    
    /**
     * Adds 0.5 and truncates toward zero, so 2.5 gives 3 but -1.7 gives -1.
     */
    int getYRounded() {
        return (int)(this.getY() + 0.5);
    }
    
    void setYFromInt(final int value) {
        this.setY((double)value);
    }
    
    double getY() {
        return this.y;
    }
    
    void setY(final double value) {
        this.y = value;
    }
    
    int getAlignment() {
        return this.alignment;
    }
    
    void setAlignment(final int value) {
        this.alignment = value;
    }
    
    int getXRounded() {
        return (int)(this.getX() + 0.5);
    }
    
    void setXFromInt(final int value) {
        this.setX((double)value);
    }
    
    double getX() {
        return this.x;
    }
    
    void setX(final double value) {
        this.x = value;
    }
    
    int getAnchor() {
        return this.anchor;
    }
    
    void setAnchor(final int value) {
        this.anchor = value;
    }
    
    /**
     * Negative heights are truncated without the 0.5 offset, so -1.7 gives -1, while 2.5 gives 3.
     */
    int getHeightRounded() {
        return ((this.getHeight() < 0.0) ? ((int)this.getHeight()) : ((int)(this.getHeight() + 0.5)));
    }
    
    void setHeightFromInt(final int value) {
        this.setHeight((double)value);
    }
    
    double getHeight() {
        return this.height;
    }
    
    void setHeight(final double value) {
        this.height = value;
    }
    
    int getWrapMode() {
        return this.wrapMode;
    }
    
    void setWrapMode(final int value) {
        this.wrapMode = value;
    }
    
    /**
     * Uses the same rounding as getHeightRounded.
     */
    int getWidthRounded() {
        return ((this.getWidth() < 0.0) ? ((int)this.getWidth()) : ((int)(this.getWidth() + 0.5)));
    }
    
    void setWidthFromInt(final int value) {
        this.setWidth((double)value);
    }
    
    double getWidth() {
        return this.width;
    }
    
    void setWidth(final double value) {
        this.width = value;
    }
    
    /**
     * r and b are stored as width and height exactly as given, and kind becomes 0.
     */
    void setBounds(final double l, final double t, final double r, final double b) {
        this.kind = 0;
        this.y = t;
        this.x = l;
        this.width = r;
        this.height = b;
    }
    
    /**
     * Returns a new array ordered x, y, width, height, so changing it leaves this format
     * untouched.
     */
    double[] getBounds() {
        return new double[] { this.x, this.y, this.width, this.height };
    }
    
    static {
        ShapeFormat2.unitScale = 1024.0;
        ShapeFormat2.smallUnitScale = 256.0;
    }
}
