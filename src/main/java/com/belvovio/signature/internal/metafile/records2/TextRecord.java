/*
 * Bounded record describing a text item: spacing, alignment, x and y offsets, weight and the
 * string itself, plus the inherited PackedValue bounds. Every field except offsetY has both a
 * getter and a setter; offsetY can only be written. No field is validated, so null text and any
 * numeric value are stored as given.
 */
package com.belvovio.signature.internal.metafile.records2;

public class TextRecord extends BoundedRecord
{
    private float spacing;
    private int alignment;
    private int offsetX;
    private int offsetY;
    private int weight;
    private String text;

    public final String getText()
    {
        return this.text;
    }

    public final void setText(String value)
    {
        this.text = value;
    }

    public final int getWeight()
    {
        return this.weight;
    }

    public final void setWeight(int value)
    {
        this.weight = value;
    }

    public final void setOffsetY(int value)
    {
        this.offsetY = value;
    }

    public final int getOffsetX()
    {
        return this.offsetX;
    }

    public final void setOffsetX(int value)
    {
        this.offsetX = value;
    }

    public final int getAlignment()
    {
        return this.alignment;
    }

    public final void setAlignment(int value)
    {
        this.alignment = value;
    }

    public final float getSpacing()
    {
        return this.spacing;
    }

    public final void setSpacing(float value)
    {
        this.spacing = value;
    }
}
