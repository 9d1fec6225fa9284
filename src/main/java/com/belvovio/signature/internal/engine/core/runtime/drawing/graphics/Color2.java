package com.belvovio.signature.internal.engine.core.runtime.drawing.graphics;

import com.belvovio.signature.internal.engine.core.runtime.lang.ClassNames;

/**
 * Components are kept on a 0 to 255 scale. The model field holds a ColorSpaceType number, and
 * equals reads the pattern only under the Pattern model (5).
 */
public class Color2 {
    /**
     * Red component value.
     */
    private float red;
    /**
     * Green component value.
     */
    private float green;
    /**
     * Blue component value.
     */
    private float blue;
    /**
     * Gets {@link ColorSpaceType} of this object. Use {@link Color2#setModel(int)} method to change
     * value of this property.
     **/
    private int model = 0;
    /**
     * Used only when the model is Pattern (5).
     */
    private Element2 pattern;
    /**
     * Gets or sets a value indicating whether or not this object has transparency ability.
     */
    private boolean hasAlpha = false;


    /**
     * Returns the model to RGB (0); every constructor calls this before setting components.
     */
    private void reset() {
        this.model = 0;
    }


    public float getRed() {

        return red;
    }


    public float getGreen() {

        return green;
    }


    public float getBlue() {

        return blue;
    }


    public int getModel() {

        return model;
    }


    public void setModel(int value) {

        model = value;
    }


    public Element2 getPattern() {

        return pattern;
    }


    public void setPattern(Element2 value) {

        pattern = value;
    }


    public boolean hasAlpha() {

        return hasAlpha;
    }


    public void setHasAlpha(boolean value) {

        hasAlpha = value;
    }


    /**
     * Creates new instance of {@link Color2} class.
     */
    public Color2() {
        this.reset();
    }


    /**
     * Creates new instance of {@link Color2} class.Component values should be of type short.
     *
     * @param redValue   the red component value.
     * @param greenValue the green component value.
     * @param blueValue  the blue component value.
     */
    public Color2(short redValue, short greenValue, short blueValue) {
        this.reset();


        // Out-of-range components are dropped, not clamped: Color2(300, 10, 20) keeps red at its
        // default 0.
        if (redValue > -1 && redValue < 256)
            this.red = redValue;


        if (greenValue > -1 && greenValue < 256)
            this.green = greenValue;


        if (blueValue > -1 && blueValue < 256)
            this.blue = blueValue;
    }


    /**
     * Creates new instance of {@link Color2} class.Component values should be of type int.
     *
     * @param redValue   the red component value.
     * @param greenValue the green component value.
     * @param blueValue  the blue component value.
     */
    public Color2(int redValue, int greenValue, int blueValue) {
        this.reset();


        if (redValue > -1 && redValue < 256)
            this.red = redValue;


        if (greenValue > -1 && greenValue < 256)
            this.green = greenValue;


        if (blueValue > -1 && blueValue < 256)
            this.blue = blueValue;
    }


    /**
     * Creates new instance of {@link Color2} class.Component values should be of type float.
     *
     * @param redValue   the red component value.
     * @param greenValue the green component value.
     * @param blueValue  the blue component value.
     */
    public Color2(float redValue, float greenValue, float blueValue) {
        this.reset();


        // The check also accepts fractions just outside the integer range, so -0.5 and 255.5 are
        // both stored.
        if (redValue > -1 && redValue < 256)
            this.red = redValue;


        if (greenValue > -1 && greenValue < 256)
            this.green = greenValue;


        if (blueValue > -1 && blueValue < 256)
            this.blue = blueValue;
    }


    /**
     * Returns copy of this Color object.
     *
     * @return Returns object of this {@link Color2} class.
     */
    public final Object copy() {
        // Components pass through the float constructor unchanged, since every stored value
        // already lies inside its accepted range. The pattern is copied rather than shared.
        Color2 color2 = new Color2(red, green, blue);

        color2.setModel(model);
        color2.hasAlpha = hasAlpha;


        if (pattern != null)
            color2.setPattern((Element2) pattern.copy());

        return color2;
    }


    /**
     * Compares this object with type of {@link Color2} with another type of {@link Color2}.
     *
     * @param obj Object instance for comparison.
     * @return True if models are identical and either, for the pattern model, the patterns are the same
     * instance, or otherwise the components and alpha flags match; false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        Color2 color2 = (Color2) obj;


        // Differing models are never equal. Under the Pattern model only pattern identity counts,
        // so components and the alpha flag are ignored.
        if (ClassNames.equals(ColorSpaceType.class, model, ColorSpaceType.class, color2.getModel()))
            if (ClassNames.equals(ColorSpaceType.class, model, ColorSpaceType.class, 5L)) {
                if (pattern == color2.getPattern())
                    return true;
            } else if (red == color2.getRed() && green == color2.getGreen() && blue == color2.getBlue() && hasAlpha == color2.hasAlpha)
                return true;


        return false;
    }


    /**
     * Returns Hashcode of this object.
     *
     * @return Returns hashcode value of this object.
     */
    @Override
    public int hashCode() {
        int result = model;
        if (model == 5)
            return 31 * result + System.identityHashCode(pattern);
        result = 31 * result + Float.floatToIntBits(red + 0.0f);
        result = 31 * result + Float.floatToIntBits(green + 0.0f);
        result = 31 * result + Float.floatToIntBits(blue + 0.0f);
        return 31 * result + (hasAlpha ? 1 : 0);
    }
}
