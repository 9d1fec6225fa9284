package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;

/// <summary>
/// Base class for page layout settings.
/// </summary>
public class LayoutSettings extends ImageOptions {
    /// <summary>
    /// The page width.
    /// </summary>
    private float pageWidth;

    /// <summary>
    /// The page height.
    /// </summary>
    private float pageHeight;

    /// <summary>
    /// The border x.
    /// </summary>
    private float borderX;

    /// <summary>
    /// The border y.
    /// </summary>
    private float borderY;

    /// <summary>
    /// Center drawing.
    /// </summary>
    private boolean centerDrawing;

    /// <summary>
    /// Specifies the background color.
    /// </summary>
    private Color2 backgroundColor;

    /// <summary>
    /// Specifies the draw color.
    /// </summary>
    private Color2 drawColor;

    /// <summary>
    /// Specifies the smoothing mode.
    /// </summary>
    private int smoothingMode;

    /// <summary>
    /// Specifies the text rendering hint.
    /// </summary>
    private int textRenderingHint;

    /// <summary>
    /// Position of the drawing on the page.
    /// </summary>
    private int positioning;

    /// <summary>
    /// Initializes a new instance of the <see cref="LayoutSettings"/> class.
    /// </summary>
    public LayoutSettings() {
        // Defaults: white background, black draw color, smoothing mode and text hint 0,
        // positioning 1; sizes and borders start at 0.
        this.backgroundColor = Color2.getWhite();
        this.drawColor = Color2.getBlack();
        this.smoothingMode = 0;
        this.textRenderingHint = 0;
        this.positioning = 1;
    }

    /**
     * Initializes a new instance of the <see cref="LayoutSettings"/> class with the same property values as the provided instance.
     *
     * @param settings The settings.
     */
    public LayoutSettings(LayoutSettings settings) {
        super(settings);
        // These defaults are all overwritten below; the copy takes every field from the source.
        this.backgroundColor = Color2.getWhite();
        this.drawColor = Color2.getBlack();
        this.smoothingMode = 0;
        this.textRenderingHint = 0;
        this.positioning = 1;
        this.borderX = settings.borderX;
        this.borderY = settings.borderY;
        this.centerDrawing = settings.centerDrawing;
        this.pageHeight = settings.pageHeight;
        this.pageWidth = settings.pageWidth;
        // Colors are copied by value into this instance's own Color2 objects.
        settings.backgroundColor.CloneTo(this.backgroundColor);
        settings.drawColor.CloneTo(this.drawColor);
        this.smoothingMode = settings.smoothingMode;
        this.textRenderingHint = settings.textRenderingHint;
        this.positioning = settings.positioning;
    }

    /**
     * Gets or sets the smoothing mode.
     */
    public final int getSmoothingMode() {
        return this.smoothingMode;
    }

    public final void setSmoothingMode(int value) {
        this.smoothingMode = value;
    }

    /**
     * Gets or sets the border x.
     */
    public float getBorderX() {
        return this.borderX;
    }

    public void setBorderX(float value) {
        this.borderX = value;
    }

    /**
     * Gets or sets the border y.
     */
    public float getBorderY() {
        return this.borderY;
    }

    public void setBorderY(float value) {
        this.borderY = value;
    }

    /**
     * Gets or sets a value indicating whether this <see cref="LayoutSettings"/> centered drawing.
     */
    public boolean getCenterDrawing() {
        return this.centerDrawing;
    }

    public void setCenterDrawing(boolean value) {
        this.centerDrawing = value;
    }

    /**
     * Gets or sets the height of the page.
     */
    public float getPageHeight() {
        return this.pageHeight;
    }

    public void setPageHeight(float value) {
        this.pageHeight = value;
    }

    /**
     * Gets or sets the size of the page.
     */
    public SizeF2 getPageSize() {
        // Builds a new SizeF2 on each call; changing it does not change this page.
        return new SizeF2(this.pageWidth, this.pageHeight);
    }

    /**
     * Sets both dimensions together; a null value throws before either is changed.
     */
    public void setPageSize(SizeF2 value) {
        this.pageHeight = value.getHeight();
        this.pageWidth = value.getWidth();
    }

    /**
     * Gets or sets the width of the page.
     */
    public float getPageWidth() {
        return this.pageWidth;
    }

    public void setPageWidth(float value) {
        this.pageWidth = value;
    }

    /**
     * Gets or sets the color of the background.
     */
    public Color2 getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * The held Color2 object is kept and passed to CloneTo as the target; a null value throws.
     */
    public void setBackgroundColor(Color2 value) {
        value.CloneTo(this.backgroundColor);
    }

    /**
     * Gets or sets the color of the draw.
     */
    public Color2 getDrawColor() {
        return this.drawColor;
    }

    /**
     * Same rule as the background color: the held object is the CloneTo target.
     */
    public void setDrawColor(Color2 value) {
        value.CloneTo(this.drawColor);
    }

    /**
     * Gets or sets the text rendering hint.
     */
    public final int getTextRenderingHint() {
        return this.textRenderingHint;
    }

    public final void setTextRenderingHint(int value) {
        this.textRenderingHint = value;
    }

    /**
     * Gets or sets the drawing position.
     */
    public final int getPositioning() {
        return this.positioning;
    }

    public final void setPositioning(int value) {
        this.positioning = value;
    }

    /**
     * Copies to.
     *
     * @param settings The settings.
     */
    public final void copyTo(LayoutSettings settings) {
        // Page size and both colors go through the target's setters, so its existing Color2
        // objects are the CloneTo targets; the other fields are assigned directly. Fields added by
        // subclasses are not copied.
        settings.setPageSize(this.getPageSize());
        settings.smoothingMode = this.smoothingMode;
        settings.textRenderingHint = this.textRenderingHint;
        settings.setBackgroundColor(this.backgroundColor);
        settings.borderX = this.borderX;
        settings.borderY = this.borderY;
        settings.centerDrawing = this.centerDrawing;
        settings.setDrawColor(this.drawColor);
        settings.positioning = this.positioning;
    }

    @Override
    protected Object memberwiseClone() {
        // FrameSettings and ScaleSettings override this to keep their own fields.
        return new LayoutSettings(this);
    }
}
