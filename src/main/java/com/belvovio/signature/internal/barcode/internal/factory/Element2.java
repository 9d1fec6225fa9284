/*
 * Describes a sized element with a width, a scale factor, left and right spacing, a font and an
 * optional parent. The cumulative getters add the value of the direct parent only; a grandparent's
 * value is never included.
 */
package com.belvovio.signature.internal.barcode.internal.factory;

import com.belvovio.signature.internal.c.a.b.generation.FontUnit;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Element2
{
    /**
     * Scale starts at 1, so the scaled width equals the width plus spacing until the scale is
     * changed.
     */
    public Element2()
    {
        setScale(1);
    }

    public Element2(int width)
    {
        this();
        setWidth(width);
    }

    private float scale;

    public float getScale()
    {
        return scale;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    private int width;

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    private int left;

    public int getLeft()
    {
        return left;
    }

    public void setLeft(int value)
    {
        left = value;
    }

    private int right;

    public int getRight()
    {
        return right;
    }

    public void setRight(int value)
    {
        right = value;
    }

    public int getSpacing()
    {
        return getLeft() + getRight();
    }

    /**
     * Spacing is added after scaling and is not itself scaled: width 10, scale 1.5, left 2 and
     * right 3 give 15 + 5 = 20.
     */
    public int getScaledWidth()
    {
        return TypeHelper.castToInt(MathUtil.round(getWidth() * getScale() + getSpacing()), 14);
    }

    public int getCumulativeSpacing()
    {
        return getSpacing() + (getParent() == null ? 0 : getParent().getSpacing());
    }

    public int getCumulativeWidth()
    {
        return getWidth() + (getParent() == null ? 0 : getParent().getWidth());
    }

    /**
     * The parent's scaled width uses the parent's own scale and spacing.
     */
    public int getCumulativeScaledWidth()
    {
        return getScaledWidth() + (getParent() == null ? 0 : getParent().getScaledWidth());
    }

    private FontUnit font;

    public FontUnit getFont()
    {
        return font;
    }

    public void setFont(FontUnit value)
    {
        font = value;
    }

    private Element2 parent;

    public Element2 getParent()
    {
        return parent;
    }

    public void setParent(Element2 value)
    {
        parent = value;
    }
}
