package com.belvovio.signature.internal.c.a.pd.internal.brushes2;

/**
 Brush with a color and an opacity.

 */
public class ColorBrush extends BrushBase {

    /// <summary>
    /// Color
    /// </summary>
    private int red;
    /**
     * Color channels are plain ints with no range check, so any int value is stored unchanged.
     */
    private int green;
    private int blue;

    /**
     * Opacity is a plain float with no clamping, and a new brush starts at 0.
     */
    private float opacity;


    /**
     Gets the red.

     @return The red.
     */
    public final int getRed() {
        return this.red;
    }

    /**
     Sets the red.

     @param value The value.
     */
    public final void setRed(int value) {
        this.red = value;
    }

    /**
     Gets the green.

     @return The green.
     */
    public final int getGreen() {
        return this.green;
    }

    /**
     Sets the green.

     @param value The value.
     */
    public final void setGreen(int value) {
        this.green = value;
    }

    /**
     Gets the blue.

     @return The blue.
     */
    public final int getBlue() {
        return this.blue;
    }

    /**
     Sets the blue.

     @param value The value.
     */
    public final void setBlue(int value) {
        this.blue = value;
    }

    public final float getOpacity() {
        return this.opacity;
    }

    public final void setOpacity(float value) {
        this.opacity = value;
    }

    /**
     Get brush type

     @return the brush type
     */
    @Override
    public int getBrushType() {
        // Fixed code, the same for every ColorBrush whatever its color or opacity.
        return 3;
    }

    /**
     Make a clone of brush.

     @return clone of brush
     */
    @Override
    public Object deepClone() {
        // Builds a separate brush and copies the three color channels and the opacity by value, so
        // later edits to one brush leave the other unchanged.
        ColorBrush t = new ColorBrush();
        t.red = this.red;
        t.green = this.green;
        t.blue = this.blue;
        t.opacity = this.opacity;

        return t;
    }

}
