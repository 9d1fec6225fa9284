package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.ImageOptionsBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.SizeF;

/**
 * Options with attributes suitable for images, obtained by transformation of vector objects to raster ones.
 */
public class VectorRasterizationOptions extends ImageOptionsBase {
    private boolean centerDrawing;
    private float borderX;
    private float borderY;
    private float pageWidth;
    private float pageHeight;
    /**
     * Defaults are a white background, black drawing, smoothing and text hint 0, positioning 1,
     * and a 0 by 0 page.
     */
    private Color backgroundColor = com.belvovio.signature.internal.c.a.pd.internal.imaging.Color.getWhite();
    private Color drawColor = com.belvovio.signature.internal.c.a.pd.internal.imaging.Color.getBlack();
    private int smoothingMode = 0;
    private int textRenderingHint = 0;
    private int positioning = 1;

    /**
     * Initializes a new instance of the {@link VectorRasterizationOptions} class.
     */
    public VectorRasterizationOptions() {
    }

    /**
     * Initializes a new instance of the {@link VectorRasterizationOptions} class.
     *
     * @param copySrc The copy source.
     */
    public VectorRasterizationOptions(VectorRasterizationOptions copySrc) {
        super(copySrc);
        this.borderX = copySrc.borderX;
        this.borderY = copySrc.borderY;
        this.centerDrawing = copySrc.centerDrawing;
        this.pageHeight = copySrc.pageHeight;
        this.pageWidth = copySrc.pageWidth;
        // Colors are copied by value into this instance's own Color objects.
        copySrc.backgroundColor.CloneTo(this.backgroundColor);
        copySrc.drawColor.CloneTo(this.drawColor);
        this.smoothingMode = copySrc.smoothingMode;
        this.textRenderingHint = copySrc.textRenderingHint;
        this.positioning = copySrc.positioning;
    }


    /**
     * Smoothing mode
     */
    public final int getSmoothingMode() {
        return this.smoothingMode;
    }

    public final void setSmoothingMode(int value) {
        this.smoothingMode = value;
    }

    /**
     * Border along the X axis.
     */
    public float getBorderX() {
        return this.borderX;
    }

    public void setBorderX(float value) {
        this.borderX = value;
    }

    /**
     * Border along the Y axis.
     */
    public float getBorderY() {
        return this.borderY;
    }

    public void setBorderY(float value) {
        this.borderY = value;
    }

    /**
     * Whether the drawing is centered. <c>false</c> by default.
     */
    public boolean getCenterDrawing() {
        return this.centerDrawing;
    }

    public void setCenterDrawing(boolean value) {
        this.centerDrawing = value;
    }

    /**
     * Page height.
     */
    public float getPageHeight() {
        return this.pageHeight;
    }

    public void setPageHeight(float value) {
        this.pageHeight = value;
    }


    /**
     * Size of image
     */
    public SizeF getPageSize() {
        // Builds a new SizeF on each call, so changing the result does not change these options.
        return new SizeF(this.pageWidth, this.pageHeight);
    }

    /**
     * A null value throws NullPointerException before either dimension is changed.
     */
    public void setPageSize(SizeF value) {
        this.pageHeight = value.getHeight();
        this.pageWidth = value.getWidth();
    }

    /**
     * Page width.
     */
    public float getPageWidth() {
        return this.pageWidth;
    }

    public void setPageWidth(float value) {
        this.pageWidth = value;
    }

    /**
     * Background color.
     */
    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(Color value) {

        // Writes through CloneTo onto the held color object; the field keeps its instance. A null
        // value throws NullPointerException.
        value.CloneTo(this.backgroundColor);

    }

    /**
     * Draw color.
     */
    public Color getDrawColor() {
        return this.drawColor;
    }

    public void setDrawColor(Color value) {

        // Same as setBackgroundColor: the held instance is kept and null throws.
        value.CloneTo(this.drawColor);

    }

    /**
     * Text rendering hint
     */
    public final int getTextRenderingHint() {
        return this.textRenderingHint;
    }

    public final void setTextRenderingHint(int value) {
        this.textRenderingHint = value;
    }

    /**
     * Shapes positioning
     */
    public final int getPositioning() {
        return this.positioning;
    }

    public final void setPositioning(int value) {
        this.positioning = value;
    }

    /**
     * Copies only the fields of this class. Base option state on the target is left unchanged.
     * Page size and colors go through the setters, so the target keeps its own color instances.
     */
    public final void copyTo(VectorRasterizationOptions options) {
        options.setPageSize(getPageSize());
        options.smoothingMode = smoothingMode;
        options.textRenderingHint = textRenderingHint;
        options.setBackgroundColor(backgroundColor);
        options.borderX = borderX;
        options.borderY = borderY;
        options.centerDrawing = centerDrawing;
        options.setDrawColor(drawColor);
        options.positioning = positioning;
    }

    @Override
    protected Object clone() {
        // Uses the copy constructor, so the clone has its own color objects.
        return new VectorRasterizationOptions(this);
    }

}
