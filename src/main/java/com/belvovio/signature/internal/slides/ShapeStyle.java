package com.belvovio.signature.internal.slides;

public class ShapeStyle extends DomObject<Shape> implements IShapeStyle
{
    /**
     * Incremented by every index setter. copyFrom and changes to the colour formats do not change
     * it.
     */
    private long version;
    /** 
     Gets line color format.
     <value>Line color format, see IColorFormat</value>
    */
    private final ColorFormat lineColorFormat = new ColorFormat(this);

    public final IColorFormat getLineColor()
    {
        return this.lineColorFormat;
    }
    /** 
     Gets the index of the line style (<c>lnRef</c> element).
     <value>The line style index.</value>
    */
    private long lineStyleIndexValue;

    public final int getLineStyleIndex()
    {
        // Only the low 16 bits are kept. For example, 70000 reads back as 4464, and -1 reads back
        // as 65535.
        return (int)(this.lineStyleIndexValue & 0xFFFF);
    }
    /**
     Sets the index of the line style (<c>lnRef</c> element).
     @param value The line style index.
    */
    public final void setLineStyleIndex(int value)
    {
        // The value is masked on store as well, so the getter always returns a value from 0 to
        // 65535.
        this.lineStyleIndexValue = value & 0xFFFF;
        markChanged();
    }
    /** 
     Gets fill color format.
     <value>Fill color format, see IColorFormat</value>
    */
    private final ColorFormat fillColorFormat = new ColorFormat(this);

    public final IColorFormat getFillColor()
    {
        return this.fillColorFormat;
    }
    /** 
     Gets the index of the fill style.
     <value>The fill style index.</value>
    */
    private long fillStyleIndexValue;

    public final short getFillStyleIndex()
    {
        // Stored values of 1000 or more hold negatives. For example, 1005 gives 5 and is returned
        // as -5.
        short value = (short)(((this.fillStyleIndexValue & 0xFFFFFFFFL) % 1000L));
        return (this.fillStyleIndexValue & 0xFFFFFFFFL) < 1000L ? (short)value : (short)(-value);
    }
    /** 
     Sets the index of the fill style.
     @param value The index of the fill style; negative values are stored offset by 1000.
    */
    public final void setFillStyleIndex(short value)
    {
        if (value < 0)
        {
            // Stores a negative index as 1000 minus the value, so -5 becomes 1005. Round trips
            // hold only for -999 to 999.
            this.fillStyleIndexValue = (1000 - value) & 0xFFFFFFFFL;
        }
        else
        {
            this.fillStyleIndexValue = value & 0xFFFFFFFFL;
        }

        markChanged();
    }
    /** 
     Gets effect color format.
     <value>Effect color format, see IColorFormat</value>
    */
    private final ColorFormat effectColorFormat = new ColorFormat(this);

    public final IColorFormat getEffectColor()
    {
        return this.effectColorFormat;
    }
    /** 
     Gets idx attribute value of effectRef element
    */
    private long effectStyleIndexValue;

    public final long getEffectStyleIndex()
    {
        return this.effectStyleIndexValue;
    }
    /**
     Sets idx attribute value of effectRef element
     @param value Index in effect list
    */
    public final void setEffectStyleIndex(long value)
    {
        this.effectStyleIndexValue = value;
        markChanged();
    }
    /** 
     Gets font color format
     @return Font color format, see IColorFormat
    */
    private final ColorFormat fontColorFormat = new ColorFormat(this);

    public final IColorFormat getFontColor()
    {
        return this.fontColorFormat;
    }
    /** 
     Get idx attribute value of fontRef element
     @return  Index of font
    */
    private byte fontCollectionIndexValue;

    public final byte getFontCollectionIndex()
    {
        return this.fontCollectionIndexValue;
    }
    /**
     Set idx attribute value of fontRef element
     @param value Index of font
    */
    public final void setFontCollectionIndex(byte value)
    {
        this.fontCollectionIndexValue = value;
        markChanged();
    }

    ShapeStyle(Shape owner)
    {
        super(owner);
    }

    final ShapeStyle copyStyle()
    {
        // The copy has the same owning shape as this style.
        ShapeStyle result = new ShapeStyle(this.owner);
        result.copyFrom(this);
        return result;
    }

    final void copyFrom(IShapeStyle value)
    {
        this.lineColorFormat.assignFormat(value.getLineColor());
        this.fillColorFormat.assignFormat(value.getFillColor());
        this.effectColorFormat.assignFormat(value.getEffectColor());
        this.fontColorFormat.assignFormat(value.getFontColor());
        // Any IShapeStyle that is not a ShapeStyle throws ClassCastException here, after the four
        // colour formats have already been assigned.
        ShapeStyle valueShapeStyle = (ShapeStyle)value;
        this.lineStyleIndexValue = valueShapeStyle.lineStyleIndexValue;
        this.fillStyleIndexValue = valueShapeStyle.fillStyleIndexValue;
        this.effectStyleIndexValue = valueShapeStyle.effectStyleIndexValue;
        this.fontCollectionIndexValue = valueShapeStyle.fontCollectionIndexValue;
    }

    final IBaseSlide getBaseSlide()
    {
        return this.owner.getSlide();
    }

    private void markChanged()
    {
        this.version++;
    }

}
