package com.belvovio.signature.internal.c.a.a.e.c.b.style;

/// Paragraph style.
public class ParagraphStyle {
    /**
     * Plain holder. Every field keeps its Java default until set, so the numbers read 0,
     * lineSpacing reads 0.0 and label reads null.
     */
    private int indentLevel;
    private int alignment;
    private int type;
    /**
     * tabStop is a short while the other whole-number fields are int. Values passed to setTabStop
     * must fit in -32768 to 32767.
     */
    private short tabStop;
    private int spacingBefore;
    private int spacingAfter;
    private double lineSpacing;
    private String label;

    /// <summary>
    /// Gets or sets the indent level.
    /// </summary>
    /// <value>
    /// The indent level.
    /// </value>
    public final int getIndentLevel() {
        return this.indentLevel;
    }

    /**
     * Setters store values unchanged, with no range check. Negative indent levels and spacings are
     * kept as given.
     */
    public final void setIndentLevel(int value) {
        this.indentLevel = value;
    }

    /// <summary>
    /// Gets or sets the alignment.
    /// </summary>
    /// <value>
    /// The alignment.
    /// </value>
    public final int getAlignment() {
        return this.alignment;
    }

    public final void setAlignment(int value) {
        this.alignment = value;
    }

    /// <summary>
    /// Gets or sets the type.
    /// </summary>
    /// <value>
    /// The type.
    /// </value>
    public final int getType() {
        return this.type;
    }

    public final void setType(int value) {
        this.type = value;
    }

    /// <summary>
    /// Gets or sets the tab stop.
    /// </summary>
    /// <value>
    /// The tab stop.
    /// </value>
    public final short getTabStop() {
        return this.tabStop;
    }

    public final void setTabStop(short value) {
        this.tabStop = value;
    }

    /// <summary>
    /// Gets or sets the spacing before.
    /// </summary>
    /// <value>
    /// The spacing before.
    /// </value>
    public final int getSpacingBefore() {
        return this.spacingBefore;
    }

    public final void setSpacingBefore(int value) {
        this.spacingBefore = value;
    }

    /// <summary>
    /// Gets or sets the spacing after.
    /// </summary>
    /// <value>
    /// The spacing after.
    /// </value>
    public final int getSpacingAfter() {
        return this.spacingAfter;
    }

    public final void setSpacingAfter(int value) {
        this.spacingAfter = value;
    }

    /// <summary>
    /// Gets or sets the line spacing.
    /// </summary>
    /// <value>
    /// The line spacing.
    /// </value>
    public final double getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * Any double is stored, including zero, negative values and NaN.
     */
    public final void setLineSpacing(double value) {
        this.lineSpacing = value;
    }

    /// <summary>
    /// Gets or sets the label.
    /// </summary>
    /// <value>
    /// The label.
    /// </value>
    public final String getLabel() {
        return this.label;
    }

    /**
     * Stores the reference as given. Null and empty strings are both accepted.
     */
    public final void setLabel(String value) {
        this.label = value;
    }
}
