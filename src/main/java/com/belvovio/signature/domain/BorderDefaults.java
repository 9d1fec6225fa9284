package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;

/**
 * The border defaults
 */
public class BorderDefaults {
    /**
     * Gets or sets the border width.
     */
    private int borderWidth;
    
    public final int getBorderWidth() {
        return borderWidth;
    }
    
    public final void setBorderWidth(int value) {
        borderWidth = value;
    }
    
    /**
     * Gets or sets the color of the border.
     */
    private java.awt.Color borderColor = Color.toJava(new Color());
    
    public final java.awt.Color getBorderColor() {
        return borderColor;
    }
    
    public final void setBorderColor(java.awt.Color value) {
        borderColor = value;
    }
    
    /**
     * Gets or sets the dash pattern.
     */
    private float[] dashPattern;
    
    public final float[] getDashPattern() {
        return dashPattern;
    }
    
    public final void setDashPattern(float[] value) {
        dashPattern = value;
    }
    
    /**
     * Determines whether a border is drawn.
     *
     * @return true if the width is positive and the color is not transparent; otherwise, false.
     */
    public final boolean hasBorder() {
        return getBorderWidth() > 0 && Color.op_Inequality(Color.fromJava(getBorderColor()), Color.getTransparent());
    }
    
    /**
     * Initializes a new instance of the BorderDefaults class.
     */
    public BorderDefaults() {
        this.setBorderWidth(0);
        this.setBorderColor(Color.toJava(Color.getTransparent()));
        this.setDashPattern(new float[] { 1 });
    }
}
