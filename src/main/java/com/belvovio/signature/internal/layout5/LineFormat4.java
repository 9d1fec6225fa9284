/*
 * Holds the settings of one effect of kind 6: a color, a width, an opacity, an alignment, three
 * Angle values, a pair of scale factors and a visibility flag. Equality and hashing start from the
 * base class result and then take in every field, with doubles compared through MathUtil.isEqual.
 * deepCopy makes a field-by-field clone and then gives the copy its own color, so the Angle fields
 * stay shared between the copy and the original. isEmpty and isUnitScale test the numeric fields
 * with MathUtil's empty and one checks.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.HashUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class LineFormat4 extends AbstractEffect implements Cloneable
{
    private ColorSpec color = new TextValue("black");
    private double width;
    private Angle miterLimit = new Angle(0.0);
    private double opacity;
    /**
     * Alignment starts at 7. It takes part in equals and hashCode but is not passed to isEmpty.
     */
    private int alignment = 7;
    private Angle dashArray = new Angle(0.0);
    private Angle startCap = new Angle(0.0);
    private double scale = 1.0;
    private double scaleY = 1.0;
    private boolean visible = true;

    LineFormat4()
    {
        // The default black color gets an alpha modifier set to 0.4.
        this.color.setValueModifier(new AlphaColorBrush());
        this.color.getValueModifier().setValue(0.4);
    }

    @Override
    public boolean equals(Object o)
    {
        // The cast below runs only once super.equals has returned true for o.
        if (!super.equals(o))
        {
            return false;
        }

        LineFormat4 other = (LineFormat4)o;

        return other.visible == this.visible
            && other.alignment == this.alignment
            && MathUtil.isEqual(other.width, this.width)
            && MathUtil.isEqual(other.opacity, this.opacity)
            && MathUtil.isEqual(other.scale, this.scale)
            && MathUtil.isEqual(other.scaleY, this.scaleY)
            && ObjectUtil.equalsObjects(other.color, this.color)
            && ObjectUtil.equalsObjects(other.miterLimit, this.miterLimit)
            && ObjectUtil.equalsObjects(other.dashArray, this.dashArray)
            && ObjectUtil.equalsObjects(other.startCap, this.startCap);
    }

    @Override
    public int hashCode()
    {
        int hashCode = super.hashCode();
        // Only color may be null here. The three Angle fields are read through getValue, so they
        // must be non-null whenever hashCode or isEmpty runs.
        if (this.color != null)
        {
            hashCode ^= this.color.hashCode();
        }

        // Each value is XORed into the running hash, so the order of these steps does not change
        // the result.
        hashCode ^= HashUtil.hashDouble(this.width);
        hashCode ^= HashUtil.hashDouble(this.miterLimit.getValue());
        hashCode ^= HashUtil.hashDouble(this.opacity);
        hashCode ^= this.alignment;
        hashCode ^= HashUtil.hashDouble(this.dashArray.getValue());
        hashCode ^= HashUtil.hashDouble(this.startCap.getValue());
        hashCode ^= HashUtil.hashDouble(this.scale);
        hashCode ^= HashUtil.hashDouble(this.scaleY);
        hashCode ^= HashUtil.hashBoolean(this.visible);
        return hashCode;
    }

    @Override
    final AbstractEffect deepCopy()
    {
        // Only color is given a fresh instance below. A null color stays null in the copy.
        LineFormat4 copy = (LineFormat4)memberwiseClone();
        if (this.color != null)
        {
            copy.color = this.color.copy();
        }

        return copy;
    }

    @Override
    final int getKind()
    {
        return 6;
    }

    @Override
    final boolean isEmpty()
    {
        // Passes the seven numeric values, with the three angles converted to degrees. The visible
        // flag and alignment have no effect on the result.
        return MathUtil.isEmptyValues(
            this.width, this.miterLimit.toDegrees(), this.opacity,
            this.dashArray.toDegrees(), this.startCap.toDegrees(),
            this.scale, this.scaleY);
    }

    final boolean isUnitScale()
    {
        boolean result;
        // Both factors must be one. For example, scale 1.0 with scaleY 2.0 gives false.
        if (MathUtil.isOne(this.scale) && MathUtil.isOne(this.scaleY))
        {
            result = true;
        }
        else
        {
            result = false;
        }

        return result;
    }

    final ColorSpec getColor()
    {
        return this.color;
    }

    final void setColor(ColorSpec value)
    {
        this.color = value;
    }

    final int getAlignment()
    {
        return this.alignment;
    }

    final void setAlignment(int value)
    {
        this.alignment = value;
    }

    final double getWidth()
    {
        return this.width;
    }

    final void setWidth(double value)
    {
        this.width = value;
    }

    final Angle getMiterLimit()
    {
        return this.miterLimit;
    }

    final void setMiterLimit(Angle value)
    {
        this.miterLimit = value;
    }

    final double getOpacity()
    {
        return this.opacity;
    }

    final void setOpacity(double value)
    {
        this.opacity = value;
    }

    final Angle getDashArray()
    {
        return this.dashArray;
    }

    final void setDashArray(Angle value)
    {
        this.dashArray = value;
    }

    final Angle getStartCap()
    {
        return this.startCap;
    }

    final void setStartCap(Angle value)
    {
        this.startCap = value;
    }

    final double getScale()
    {
        return this.scale;
    }

    final void setScale(double value)
    {
        this.scale = value;
    }

    final double getScaleY()
    {
        return this.scaleY;
    }

    final void setScaleY(double value)
    {
        this.scaleY = value;
    }

    final boolean isVisible()
    {
        return this.visible;
    }

    final void setVisible(boolean value)
    {
        this.visible = value;
    }

    /**
     * Makes a shallow copy through clone(). The checked CloneNotSupportedException is rethrown as
     * IllegalStateException, so deepCopy needs no throws clause.
     */
    private Object memberwiseClone()
    {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
