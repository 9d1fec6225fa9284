package com.belvovio.signature.internal.c.a.i.internal.objectstyles;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.cmx.codec.ObjectDescriber;

/**
 * Represents a font style.
 */
public class FontSpec {

    /**
     * The name stays null and the other fields stay zero or false until they are set. toFont
     * passes them through without checks.
     */
    private String name;
    private boolean bold;
    private float size;
    private int weight;

    /**
     * Gets Font name.
     *
     * @return Font name
     */
    public final String getName() {
        return name;
    }

    /**
     * Sets font name.
     *
     * @param value Font name
     */
    public final void setName(String value) {
        name = value;
    }


    /**
     * Gets the style flag of the font.
     *
     * @return The style flag
     */
    public final boolean isBold() {
        return bold;
    }

    /**
     * Sets the style flag of the font.
     *
     * @param value The style flag
     */
    public final void setBold(boolean value) {
        bold = value;
    }

    /**
     * Gets font size
     *
     * @return Font size
     */
    public final float getSize() {
        return size;
    }

    /**
     * Sets font size.
     *
     * @param value Font size.
     */
    public final void setSize(float value) {
        size = value;
    }

    /**
     * Gets font weight.
     *
     * @return Font weight
     */
    public final int getWeight() {
        return weight;
    }

    /**
     * Sets font weight.
     *
     * @param value Font weight.
     */
    public final void setWeight(int value) {
        weight = value;
    }

    /**
     * Returns a string that represents the current object FontSpec.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeObject(this);
    }

    /**
     * Converts font style to a Font.
     *
     * @return The font.
     */
    public final Font toFont() {
        // The bold flag contributes 2 and a weight above 600 contributes 1. Bold with weight 700
        // gives 3. A weight of exactly 600 adds nothing.
        int style = bold ? 2 : 0;
        if (weight > 600) {
            style |= 1;
        }
        // Size is passed unchanged, and a null name is passed as is.
        return new Font(name, size, style, 0);
    }

}
