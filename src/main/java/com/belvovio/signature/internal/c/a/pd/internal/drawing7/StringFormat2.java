package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.core.InvalidEnumValueException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FrameworkException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NumberRangeException;

/// <summary>
/// Holds text layout information such as alignment, format flags, trimming, digit substitution and tab stops.
/// This class cannot be inherited.
/// </summary>
public final class StringFormat2
    implements Disposable, DeepCloneable, Cloneable
{
    /**
     * Enum-valued settings are kept as plain ints. The setters accept alignment, line alignment
     * and hotkey prefix only in 0..2, and trimming only in 0..5.
     */
    private int alignment;
    private int digitSubstitutionLanguage;
    private int digitSubstitutionMethod;
    private int formatFlags;
    private int hotkeyPrefix;
    private int lineAlignment;
    private int trimming;
    private IntPoint[] measurableCharacterRanges;
    private float[] tabStops;
    private float firstTabOffset;
    /**
     * Once this is set, every getter and range-checked setter that calls throwIfDisposed fails.
     * The tab stop, digit substitution and generic typographic members do not check it.
     */
    private boolean disposed = false;

    private boolean genericTypographic = false;

    public StringFormat2()
    {
        this(0, 0);
    }

    public StringFormat2(int options)
    {
        this(options, 0);
    }

    /// <summary>
    /// Creates a StringFormat with the given format flags; the language argument is not used.
    /// </summary>
    /// <param name="options"> StringFormatFlags bit flag</param>
    /// <param name="language"> language identifier (ignored)</param>
    public StringFormat2(int options, int language)
    {
        // Chained assignment: alignment and digitSubstitutionLanguage both become 0, then
        // digitSubstitutionMethod copies that 0. The language argument is never read.
        this.digitSubstitutionLanguage = alignment = 0;
        this.digitSubstitutionMethod = alignment;
        this.formatFlags = options;
        this.hotkeyPrefix = 0;
        this.lineAlignment = 0;
        // Default trimming is 1; createGenericTypographic overrides it with 0.
        this.trimming = 1;        
    }

    /// <summary>
    /// Creates a StringFormat that copies the settings of another one (tab stops and character ranges are not copied).
    /// </summary>
    /// <param name="format">StringFormat to copy</param>
    public StringFormat2(StringFormat2 format)
    {
        // Reads go through the getters, so a disposed source throws here. Tab stops and measurable
        // ranges stay unset on the new object.
        if (format == null)
            throw new ArgumentNullException("format");
        
        this.alignment = format.getAlignment();
        this.digitSubstitutionLanguage = format.getDigitSubstitutionLanguage();
        this.digitSubstitutionMethod = format.getDigitSubstitutionMethod();
        this.formatFlags = format.getFormatFlags();
        this.hotkeyPrefix = format.getHotkeyPrefix();
        this.lineAlignment = format.getLineAlignment();
        this.trimming = format.getTrimming();
        this.genericTypographic = format.isGenericTypographic();        
    }

    private void throwIfDisposed()
    {
        if (this.disposed)
            throw new ArgumentException("Already disposed");
    }

    /// <summary>
    /// Marks this StringFormat object as disposed.
    /// </summary>
    @Override
    public void dispose()
    {
        disposed = true;
    }



    /// <summary>
    /// Gets horizontal alignment of the string.
    /// </summary>
    public int getAlignment()
    {
        throwIfDisposed();
        return alignment;
    }

    /// <summary>
    /// Sets horizontal alignment of the string.
    /// </summary>
    public void setAlignment(int value)
    {
        // The range check runs before the disposed check, so an out-of-range value on a disposed
        // object reports InvalidEnumValueException rather than ArgumentException.
        if (!(value >=0 && value <=2))
            throw new InvalidEnumValueException("value");

        throwIfDisposed();
        alignment = value;
    }

    public int getLineAlignment()
    {
        throwIfDisposed();
        return lineAlignment;
    }

    public void setLineAlignment(int value)
    {
        if (!(value >=0 && value <=2))
            throw new InvalidEnumValueException("value");

        throwIfDisposed();
        lineAlignment = value;
    }

    public int getFormatFlags()
    {
        throwIfDisposed();
        return formatFlags;
    }

    public void setFormatFlags(int value)
    {
        // No range check here: any bit combination is accepted, and the is... helpers below test
        // single bits of it.
        throwIfDisposed();
        formatFlags = value;
    }

    /// <summary>
    /// Gets the hot key prefix interpretation.
    /// </summary>
    public int getHotkeyPrefix()
    {
        throwIfDisposed();
        return hotkeyPrefix;
    }

    public void setHotkeyPrefix(int value)
    {
        if (!(value >=0 && value <=2))
            throw new InvalidEnumValueException("value");
        
        throwIfDisposed();
        hotkeyPrefix = value;
    }

    /// <summary>
    /// Gets the text trimming for the string.
    /// </summary>
    public int getTrimming()
    {
        throwIfDisposed();
        return trimming;
    }

    /// <summary>
    /// Sets text trimming for the string.
    /// </summary>
    public void setTrimming(int value)
    {
        if (!(value >=0 && value <=5))
            throw new InvalidEnumValueException("value");

        throwIfDisposed();
        trimming = value;
    }

    public int getDigitSubstitutionLanguage()
    {
        throwIfDisposed();
        return digitSubstitutionLanguage;
    }

    public int getDigitSubstitutionMethod()
    {
        throwIfDisposed();
        return digitSubstitutionMethod;
    }

    public static StringFormat2 createDefault()
    {
        return new StringFormat2();
    }

    public static StringFormat2 createGenericTypographic()
    {
        // Flags are set in the constructor, then trimming is forced from its default 1 to 0 and
        // the typographic marker is set. The copy constructor carries that marker over.
        StringFormat2 f = new StringFormat2(24580, 0);
        f.setTrimming(0);
        f.genericTypographic = true;
        return f;
    }

    /// <summary>
    /// Returns if string format is has a NoWrap set.
    /// </summary>
    /// <returns>True if NoWrap is set, False otherwise.</returns>
    public boolean isNoWrap()
    {
        // Each is... helper reads through getFormatFlags, so it throws once the object is
        // disposed.
        return (this.getFormatFlags() & 4096) != 0;
    }

    /// <summary>
    /// Returns if string format has DirectionVertical set.
    /// </summary>
    /// <returns>True if DirectionVertical is set, False otherwise.</returns>
    public boolean isDirectionVertical()
    {
        return (this.getFormatFlags() & 2) != 0;
    }

    /// <summary>
     /// Returns if string format has MeasureTrailingSpaces set.
     /// </summary>
     /// <returns>True if MeasureTrailingSpaces is set, False otherwise.</returns>
    public boolean isMeasureTrailingSpaces()
    {
        return (this.getFormatFlags() & 2048) != 0;
    }

    /// <summary>
    /// Returns if string format is has a LineLimit set.
    /// </summary>
    /// <returns>True if LineLimit is set, False otherwise.</returns>
    public boolean isLineLimit()
    {
        return (this.getFormatFlags() & 8192) != 0;
    }

    /// <summary>
    /// Returns if string format is has a NoClip set.
    /// </summary>
    /// <returns>True if NoClip is set, False otherwise.</returns>
    public boolean isNoClip()
    {
        return (this.getFormatFlags() & 16384) != 0;
    }

    /// <summary>
    /// Returns if string format is has a DirectionRightToLeft set.
    /// </summary>
    /// <returns>True if DirectionRightToLeft is set, False otherwise.</returns>
    public boolean isDirectionRightToLeft()
    {
        return (this.getFormatFlags() & 1) != 0;
    }

    IntPoint[] getMeasurableCharacterRanges()
    {
        return measurableCharacterRanges;
    }

    public boolean isGenericTypographic()
    {
        return genericTypographic;
    }

    public void setMeasurableCharacterRanges(IntPoint[] range)
    {
        // Rules: null throws, more than 32 entries throws, and an empty array is ignored, leaving
        // any earlier ranges in place.
        if (range == null)
            throw new ArgumentException2("Value of 'range' cannot be null");

        if (range.length > 32)
            throw new NumberRangeException("Value of 'range.length' should be less than 32");

        if (range.length == 0)
            return;

        // Stores a copy of the array, so later writes to the caller's array don't show here. The
        // IntPoint elements themselves are shared, because array clone is shallow.
        measurableCharacterRanges = (IntPoint[])range.clone();
    }

    
  @Override
  public Object deepClone()
    {
       // Object.clone copies every field, including disposed and genericTypographic. The two
       // arrays are then replaced by copies, so clone and source never share them.
       StringFormat2 obj = (StringFormat2)cloneShallow();

       if (measurableCharacterRanges != null)
           obj.measurableCharacterRanges = (IntPoint[])measurableCharacterRanges.clone();

       if (tabStops != null)
           obj.tabStops = (float[])tabStops.clone();
        
       return obj;
    }
    
    
    @Override
    public String toString()
    {
        return "[StringFormat, FormatFlags=" + EnumBase.getName(StringFormatFlags.class, this.getFormatFlags()) + "]";
    }

    private void storeTabStops(float firstTabOffset, float[] tabStops)
    {
        // Fill tabStops array
        this.tabStops = null;
        this.firstTabOffset = tabStops.length >= 0 ? firstTabOffset : 0;
        // An empty array clears the tab stops to null. getTabStops then reports offset 0 and a
        // single 0 stop, whatever offset was passed.
        if (tabStops.length > 0)
        {
            this.tabStops = new float[tabStops.length];
            if (this.tabStops == null)
            {
                throw new FrameworkException2();
            }

            for (int i = 0; i < tabStops.length; i++)
                this.tabStops[i] = tabStops[i];
        }else {
            this.tabStops = null;
        }
    }

    

    public void setTabStops(float firstTabOffset, float[] tabStops)
    {
        if (tabStops == null)
            throw new ArgumentException2("Value of 'tabStops' cannot be null");

        // Only negative offsets are rejected; NaN passes because every comparison with NaN is
        // false.
        if (firstTabOffset < 0.0)
            throw new ArgumentException("Value of 'firstTabOffset' is invalid");

        storeTabStops(firstTabOffset, tabStops);
    }



    /**
     * Both values are stored as given, with no range check and no disposed check.
     */
    public void setDigitSubstitution(int language, int substitute)
    {
        this.digitSubstitutionMethod = substitute;
        this.digitSubstitutionLanguage = language;
    }

    /**
* Returns the tab stops associated with this StringFormat.
* @param firstTabOffset one-element array that receives the distance from the initial boundary of a string to the first tab stop
* @return a copy of the tab stop distances; if no tab stops are set, an array holding a single 0.0f.
*/
    public float[] getTabStops(float[] firstTabOffset)
    {
        // firstTabOffset is an out-parameter whose element 0 receives the offset, so an empty
        // array throws ArrayIndexOutOfBoundsException.
        if (firstTabOffset == null)
            throw new ArgumentNullException("Value of 'firstTabOffset' cannot be null");

        if (tabStops == null)
        {
            firstTabOffset[0] = 0;
            float[] result = new float[1];
            result[0] = 0;
            return result;
        }

        firstTabOffset[0] = this.firstTabOffset;
        // Returns a fresh copy; writing to it does not change the stored tab stops.
        float[] result = new float[this.tabStops.length];
        for (int i = 0; i < this.tabStops.length; i++)
            result[i] = this.tabStops[i];

        return result;
    }

    protected Object cloneShallow()
    {
        try {
            // StringFormat2 implements Cloneable, so Object.clone does not throw here; the catch
            // only satisfies the checked exception.
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

}
