package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidEnumArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.c.a.s.exceptions.OverflowException;
import com.belvovio.signature.internal.compat.ms.System.DeepCloneable;
import com.belvovio.signature.internal.compat.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

/**
 * Drawing settings for laying out a string: alignments, format flags, hotkey prefix, trimming,
 * measure range, character ranges and tab stops. Once dispose() has run, every getter that calls
 * checkNotDisposed() throws.
 */
public final class StringFormat2 implements IDisposable, DeepCloneable,
        Cloneable
{
    private int alignment;
    private int measureOffset;
    private int measureLength;
    private int formatFlags;
    private int hotkeyPrefix;
    private int lineAlignment;
    private int trimming;

    public boolean getGenericTypographic()
    {
        return genericTypographic;
    }

    private boolean genericTypographic;
    private Point2[] ranges;

    public Point2[] getRanges()
    {
        return ranges;
    }

    private float firstTabOffset;

    private float[] tabStops;

    public void setRanges(Point2[] value)
    {
        // Rejects null and more than 32 ranges. An empty array returns early and leaves the ranges
        // already stored in place. The stored array is a copy, so later edits to the caller's
        // array have no effect here.
        Point2[] range = value;
        if (range == null)
        {
            throw new NullReferenceException(
                    "Value of 'range' cannot be null");
        }

        if (range.length > 32)
        {
            throw new OverflowException(
                    "Value of 'range.length' should be less than 32");
        }

        if (range.length == 0)
        {
            return;
        }

        this.ranges = (Point2[]) value.clone();
    }

    private boolean disposed = false;

    /**
     * Initializes a new instance of <c>StringFormat</c> class.
     */
    public StringFormat2()
    {
        this(0, 0);
    }

    /**
     * Initializes a new instance of <c>StringFormat</c> class with the specified format flags.
     *
     * @param options
     *            The format flags for the new <c>StringFormat</c> object.
     */
    public StringFormat2(int options)
    {
        this(options, 0);
    }

    /**
     * Initializes a new instance of <c>StringFormat</c> class with the specified format flags and language.
     *
     * @param options
     *            The format flags for the new <c>StringFormat</c> object.
     * @param language
     *            The language identifier for the new <c>StringFormat</c> object.
     */
    public StringFormat2(int options, int language)
    {
        // Trimming starts at 1 while every other setting starts at 0. The language argument is not
        // stored.
        this.alignment = 0;
        this.measureOffset = 0;
        this.measureLength = 0;
        this.formatFlags = options;
        this.hotkeyPrefix = 0;
        this.lineAlignment = 0;
        this.trimming = 1;
    }

    /**
     * Initializes a new instance of <c>StringFormat</c> class from the specified existing <c>StringFormat</c> object.
     *
     * @param format
     *            The <c>StringFormat</c> object from which to initialize the new <c>StringFormat</c> object.
     */
    public StringFormat2(StringFormat2 format)
    {
        // Copies only the scalar settings and the generic-typographic flag. Ranges and tab stops
        // start unset on the new object.
        if (format == null)
        {
            throw new ArgumentNullException("format");
        }

        // The getters throw once the source is disposed, so copying a disposed format fails here.
        this.alignment = format.getAlignment();
        this.measureOffset = format.getMeasureOffset();
        this.measureLength = format.getMeasureLength();
        this.formatFlags = format.getFormatFlags();
        this.hotkeyPrefix = format.getHotkeyPrefix();
        this.lineAlignment = format.getLineAlignment();
        this.trimming = format.getTrimming();
        this.genericTypographic = format.getGenericTypographic();
    }

    private void checkNotDisposed()
    {
        if (disposed)
        {
            throw new ArgumentException("Already disposed");
        }
    }




    /**
     * Replaces any earlier tab stops with a private copy of the given values. An empty array
     * leaves tab stops unset, and getTabStops then reports an offset of 0.
     */
    private void applyTabStops(float level, float[] tabStops)
    {
        this.tabStops = null;
        this.firstTabOffset = (float)(tabStops.length >= 0 ? level : 0.0f);
        if (tabStops.length <= 0)
        {
            this.tabStops = null;
        }
        else
        {
            this.tabStops = new float[tabStops.length];
            if (this.tabStops == null)
            {
                throw new OutOfMemoryException();
            }

            for (int i = 0; i < tabStops.length; ++i)
            {
                this.tabStops[i] = tabStops[i];
            }
        }
    }

    /**
     * Releases all resources used by the <c>StringFormat</c>.
     */
    @Override
    public void dispose()
    {
        disposed = true;
    }

    /**
     * Gets or sets horizontal alignment of the string.
     *
     * @return Horizontal alignment of the string.
     */
    public int getAlignment()
    {
        checkNotDisposed();
        return this.alignment;
    }

    /**
     * Gets or sets horizontal alignment of the string.
     *
     * @param value
     *            Horizontal alignment of the string.
     */
    public void setAlignment(int value)
    {
        // The value is checked before the disposed state, so an out-of-range value throws
        // InvalidEnumArgumentException even on a disposed object. The other enum setters follow
        // the same order.
        if (0 == value || 1 == value || 2 == value)
        {
            checkNotDisposed();
            this.alignment = value;
        }
        else
        {
            throw new InvalidEnumArgumentException("value");
        }
    }

    /**
     * Gets or sets vertical alignment of the string.
     *
     * @return Vertical alignment of the string.
     */
    public int getLineAlignment()
    {
        checkNotDisposed();
        return this.lineAlignment;
    }

    /**
     * Gets or sets vertical alignment of the string.
     *
     * @param value
     *            Vertical alignment of the string.
     */
    public void setLineAlignment(int value)
    {
        if (0 == value || 1 == value || 2 == value)
        {
            checkNotDisposed();
            this.lineAlignment = value;
        }
        else
        {
            throw new InvalidEnumArgumentException("value");
        }
    }

    /**
     * Gets or sets format flags for the <c>StringFormat</c> object.
     *
     * @return Format flags for the <c>StringFormat</c> object.
     */
    public int getFormatFlags()
    {
        checkNotDisposed();
        return this.formatFlags;
    }

    /**
     * Gets or sets format flags for the <c>StringFormat</c> object.
     *
     * @param value
     *            Format flags for the <c>StringFormat</c> object.
     */
    public void setFormatFlags(int value)
    {
        checkNotDisposed();
        this.formatFlags = value;
    }

    /**
     * Gets or sets hotkey prefix interpretation for the <c>StringFormat</c> object.
     *
     * @return Hotkey prefix interpretation for the <c>StringFormat</c> object.
     */
    public int getHotkeyPrefix()
    {
        checkNotDisposed();
        return this.hotkeyPrefix;
    }

    /**
     * Gets or sets Hotkey prefix interpretation for the <c>StringFormat</c> object.
     *
     * @param value
     *            Hotkey prefix interpretation for the <c>StringFormat</c> object.
     */
    public void setHotkeyPrefix(int value)
    {
        if (0 == value || 1 == value || 2 == value)
        {
            checkNotDisposed();
            this.hotkeyPrefix = value;
        }
        else
        {
            throw new InvalidEnumArgumentException("value");
        }
    }

    /**
     * Gets or sets <c>StringTrimming</c> object for the <c>StringFormat</c> object.
     *
     * @return Trimming style for the <c>StringFormat</c> object.
     */
    public int getTrimming()
    {
        checkNotDisposed();
        return this.trimming;
    }

    /**
     * Gets or sets Trimming prefix interpretation for the <c>StringFormat</c> object.
     *
     * @param value
     *            Trimming style for the <c>StringFormat</c> object.
     */
    public void setTrimming(int value)
    {
        // Trimming accepts 0 through 5, a wider range than the three-valued settings.
        if (0 == value || 1 == value || 2 == value || 3 == value || 4 == value || 5 == value)
        {
            checkNotDisposed();
            this.trimming = value;
        }
        else
        {
            throw new InvalidEnumArgumentException("value");
        }
    }

    /**
     * Gets the measure offset.
     *
     * @return The measure offset.
     */
    public int getMeasureOffset()
    {
        checkNotDisposed();
        return measureOffset;
    }

    public int getMeasureLength()
    {
        checkNotDisposed();
        return measureLength;
    }

    /**
     * Gets the generic default string format.
     *
     * @return The default string format.
     */
    public static StringFormat2 getDefault()
    {
        return new StringFormat2();
    }

    /**
     * Gets the generic typographic string format.
     *
     * @return The typographic string format.
     */
    public static StringFormat2 createGenericTypographic()
    {
        // LineLimit | NoClip | FitBlackBox
        StringFormat2 result = new StringFormat2(24580, 0);
        result.setTrimming(0);
        result.genericTypographic = true;
        return result;
    }

    @Override
    public Object deepClone()
    {
        // Object.clone copies array references, so both arrays are cloned again to keep them apart
        // from the source. The Point2 elements themselves are still shared.
        StringFormat2 sf = (StringFormat2)this.cloneObject();
        if (this.ranges != null)
        {
            sf.ranges = (Point2[])this.ranges.clone();
        }
        if (this.tabStops != null)
        {
            sf.tabStops = (float[])this.tabStops.clone();
        }
        return sf;
    }

    /**
     * Returns a <c>String</c> representation of this <c>StringFormat</c> object.
     *
     * @return A <c>String</c> representation of this <c>StringFormat</c> object.
     */
    @Override
    public String toString()
    {
        // This goes through getFormatFlags(), so it throws on a disposed instance, as do the is*
        // flag tests below.
        return "[StringFormat, FormatFlags=" + EnumFormatter.format(StringFormatFlags.class, this.getFormatFlags()) + "]";
    }

    public boolean isNoWrap()
    {
        // Each mask here matches a constant registered in StringFormatFlags.
        return (this.getFormatFlags() & 0x1000) != 0;
    }

    public boolean isDirectionVertical()
    {
        return (this.getFormatFlags() & 2) != 0;
    }

    public boolean isMeasureTrailingSpaces()
    {
        return (this.getFormatFlags() & 0x800) != 0;
    }

    public boolean isLineLimit()
    {
        return (this.getFormatFlags() & 0x2000) != 0;
    }

    public boolean isNoClip()
    {
        return (this.getFormatFlags() & 0x4000) != 0;
    }

    public boolean isDirectionRightToLeft()
    {
        return (this.getFormatFlags() & 1) != 0;
    }

    public boolean isFitBlackBox()
    {
        return (this.getFormatFlags() & 4) != 0;
    }

    /**
     * The null and negative-offset checks run before applyTabStops clears the current stops. A
     * rejected call therefore keeps the previous tab stops.
     */
    public void setTabStops(float level, float[] tabStops)
    {
        if(tabStops == null)
        {
            throw new NullReferenceException("Value of 'tabStops' cannot be null");
        }

        if (level < 0)
        {
            throw new ArgumentException("Value of 'firstTabOffset' is invalid");
        }

        this.applyTabStops(level, tabStops);
    }


    public void setMeasure(int measureOffset, int measureLength)
    {
        this.measureLength = measureLength;
        this.measureOffset = measureOffset;
    }

    /**
     * firstTabOffset acts as an output parameter and must have at least one element; element 0 is
     * overwritten. A new array is returned each call, so callers cannot change the stored stops.
     */
    public float[] getTabStops(float[] firstTabOffset)
    {
        if (firstTabOffset == null)
        {
            throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");
        }

        if (this.tabStops == null)
        {
            firstTabOffset[0] = 0.0f;
            return new float[0];
        }

        firstTabOffset[0] = this.firstTabOffset;
        float[] result = new float[this.tabStops.length];
        for (int i = 0; i < this.tabStops.length; i++)
        {
            result[i] = this.tabStops[i];
        }
        return result;
    }

    /**
     * The class implements Cloneable, so the catch is not expected to run in practice.
     */
    protected Object cloneObject()
    {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
