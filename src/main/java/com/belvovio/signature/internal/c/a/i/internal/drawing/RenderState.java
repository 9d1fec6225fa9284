/*
 * Holds mutable drawing settings: a level, a colour, an untyped tag, a count and an index, visible
 * and enabled switches, and an array of font names. A new instance starts white, with no font
 * names, zero counters, visible and enabled, and a null tag.
 */
package com.belvovio.signature.internal.c.a.i.internal.drawing;

import com.belvovio.signature.internal.c.a.i.Color;

/**
 * Render state.
 */
public class RenderState
{
    private int level;
    /**
     * Final, so every caller that got it from getColor keeps the same object. setColor changes its
     * contents instead of replacing it.
     */
    private final Color color;
    private Object tag;

    private int count;
    private int index;

    private boolean visible;
    private boolean enabled;

    private String[] fontNames;

    public RenderState()
    {
        this.color = Color.getWhite();

        this.fontNames = new String[0];
        this.count = 0;
        this.index = 0;
        this.level = 0;

        this.visible = true;
        this.enabled = true;
    }

    public final int getLevel()
    {
        return level;
    }

    public final void setLevel(int value)
    {
        level = value;
    }

    public final String[] getFontNames()
    {
        // Returns the stored array itself, so changes a caller makes to its elements show up here.
        return fontNames;
    }

    public final void setFontNames(String[] value)
    {
        fontNames = value;
    }

    public final int getCount()
    {
        return count;
    }

    public final void setCount(int value)
    {
        count = value;
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setIndex(int value)
    {
        index = value;
    }

    public final Color getColor()
    {
        return color;
    }

    public final void setColor(Color value)
    {
        // Copies value into the existing colour object rather than storing value. A null value
        // throws NullPointerException.
        value.CloneTo(this.color);
    }

    public final Object getTag()
    {
        return tag;
    }

    public final void setTag(Object value)
    {
        tag = value;
    }

    public final boolean isVisible()
    {
        return visible;
    }

    public final void setVisible(boolean value)
    {
        visible = value;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean value)
    {
        enabled = value;
    }
}
