package com.belvovio.signature.domain;

import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;

/**
 * The border defaults
 */
public class BorderDefaults {
    /**
     * Gets or sets the border width.
     */
    private static int borderWidth;
    
    public static int getBorderWidth() {
        return borderWidth;
    }
    
    public static void setBorderWidth(int value) {
        borderWidth = value;
    }
    
    /**
     * Gets or sets the color of the border.
     */
    private static java.awt.Color borderColor = Color.toJava(new Color());
    
    public static java.awt.Color getBorderColor() {
        return borderColor;
    }
    
    public static void setBorderColor(java.awt.Color value) {
        borderColor = value;
    }
    
    /**
     * Gets or sets the dash pattern.
     */
    private static float[] dashPattern;
    
    public static float[] getDashPattern() {
        return dashPattern;
    }
    
    public static void setDashPattern(float[] value) {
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
