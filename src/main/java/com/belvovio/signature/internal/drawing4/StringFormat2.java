/*
 * Holds text layout settings (alignment, line alignment, hotkey prefix, trimming, format flags,
 * digit substitution, tab stops and measurement ranges) plus a disposed flag that release sets.
 * Most getters and setters call ensureNotDisposed, and range-checked setters validate the value
 * first, so after release those accessors throw. The is-methods test single bits of formatFlags.
 * genericDefault builds a preset instance whose flags make isNoClip, isLineLimit and
 * isNoFitBlackBox true.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArithmeticOverflowException;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NullReferenceException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.OutOfMemoryException2;
import com.belvovio.signature.internal.shaded.graphics.core.internal.system.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;

public final class StringFormat2 implements Releasable, DeepCloneable, Cloneable {
    private Point2[] measurementRanges;
    private int alignment;
    private int lineAlignment;
    private int hotkeyPrefix;
    private int formatFlags;
    private int digitSubstitutionLanguage;
    private int digitSubstitutionMethod;
    private int trimming;
    private float firstTabOffset;
    private float[] tabStops;
    private boolean genericDefault = false;
    private boolean disposed = false;

    public StringFormat2()
    {
        this(0, 0);
    }

    public StringFormat2(int options) {
        this(options, 0);
    }

    // The language argument is not stored.
    public StringFormat2(int options, int language) {
        // Trimming starts at 1 and every other code at 0; tab stops and measurement ranges stay
        // unset.
        alignment = 0;
        digitSubstitutionLanguage = 0;
        digitSubstitutionMethod = 0;
        formatFlags = options;
        hotkeyPrefix = 0;
        lineAlignment = 0;
        trimming = 1;
    }

    /**
     * The source must not be released, because its getters throw. Tab stops, first tab offset and
     * measurement ranges are not copied.
     */
    public StringFormat2(StringFormat2 source) {
        if (source == null)
            throw new ArgumentNullException2("format");
        alignment = source.getAlignment();
        digitSubstitutionMethod = source.getDigitSubstitutionMethod();
        digitSubstitutionLanguage = source.getDigitSubstitutionLanguage();
        formatFlags = source.getFormatFlags();
        hotkeyPrefix = source.getHotkeyPrefix();
        lineAlignment = source.getLineAlignment();
        trimming = source.getTrimming();
        genericDefault = source.isGenericDefault();
    }

    private void ensureNotDisposed() {
        if (disposed)
            throw new ArgumentException2("Already disposed");
    }

    @Override
    public void release() {
        disposed = true;
    }

    public int getAlignment() {
        ensureNotDisposed();
        return alignment;
    }

    public void setAlignment(int value) {
        if (!(value >= 0 && value <= 2))
            throw new InvalidEnumArgumentException2("value");
        ensureNotDisposed();
        alignment = value;
    }

    public int getLineAlignment() {
        ensureNotDisposed();
        return lineAlignment;
    }

    public void setLineAlignment(int value) {
        if (!(value >= 0 && value <= 2))
            throw new InvalidEnumArgumentException2("value");
        ensureNotDisposed();
        lineAlignment = value;
    }

    public int getFormatFlags() {
        ensureNotDisposed();
        return formatFlags;
    }

    public void setFormatFlags(int value) {
        // No validation: any bit combination is stored.
        ensureNotDisposed();
        formatFlags = value;
    }

    public int getHotkeyPrefix() {
        ensureNotDisposed();
        return hotkeyPrefix;
    }

    public void setHotkeyPrefix(int value) {
        if (!(value >= 0 && value <= 2))
            throw new InvalidEnumArgumentException2("value");
        ensureNotDisposed();
        hotkeyPrefix = value;
    }

    public int getTrimming() {
        ensureNotDisposed();
        return trimming;
    }

    public void setTrimming(int value) {
        if (!(value >= 0 && value <= 5))
            throw new InvalidEnumArgumentException2("value");
        ensureNotDisposed();
        trimming = value;
    }

    public int getDigitSubstitutionMethod() {
        ensureNotDisposed();
        return digitSubstitutionMethod;
    }

    public int getDigitSubstitutionLanguage() {
        ensureNotDisposed();
        return digitSubstitutionLanguage;
    }

    public static StringFormat2 createDefault() {
        return new StringFormat2();
    }

    public static StringFormat2 genericDefault() {
        // 0x6004 combines the 0x4000, 0x2000 and 4 bits tested by isNoClip, isLineLimit and
        // isNoFitBlackBox; trimming is then lowered from the default 1 to 0.
        StringFormat2 format = new StringFormat2(0x6004, 0);
        format.setTrimming(0);
        format.genericDefault = true;
        return format;
    }

    public boolean isNoWrap() {
        return (getFormatFlags() & 0x1000) != 0;
    }

    public boolean isDirectionVertical() {
        return (getFormatFlags() & 2) != 0;
    }

    public boolean isNoFontFallback() {
        return (getFormatFlags() & 0x800) != 0;
    }

    public boolean isLineLimit() {
        return (getFormatFlags() & 0x2000) != 0;
    }

    public boolean isNoClip() {
        return (getFormatFlags() & 0x4000) != 0;
    }

    public boolean isDirectionRightToLeft() {
        return (getFormatFlags() & 1) != 0;
    }

    public boolean isNoFitBlackBox() {
        return (getFormatFlags() & 4) != 0;
    }

    public Point2[] getMeasurementRanges()
    {
        // Returns the stored array itself and does not check the disposed flag.
        return measurementRanges;
    }

    public boolean isGenericDefault()
    {
        return genericDefault;
    }

    public void setMeasurementRanges(Point2[] range)
    {
        if (range == null)
            throw new NullReferenceException2("Value of 'range' cannot be null");
        // Up to 32 ranges are accepted. An empty array returns early and leaves earlier ranges in
        // place, and a stored range list is a shallow copy that shares the Point2 elements.
        if (range.length > 32)
            throw new ArithmeticOverflowException("Value of 'range.length' should be less than 32");
        if (range.length == 0)
            return;
        measurementRanges = range.clone();
    }

    @Override
    public Object deepClone() {
        // The shallow copy shares arrays, so the range and tab-stop arrays are cloned; the
        // disposed and genericDefault flags carry over unchanged.
        StringFormat2 clone = (StringFormat2)cloneObject();
        if (this.measurementRanges != null)
            clone.measurementRanges = this.measurementRanges.clone();
        if (this.tabStops != null)
            clone.tabStops = this.tabStops.clone();
        return clone;
    }

    @Override
    public String toString() {
        // Renders the flags through EnumHelper against StringFormatFlags rather than as a raw
        // number.
        return "[StringFormat, FormatFlags=" + EnumHelper.formatEnum(StringFormatFlags.class, getFormatFlags()) + "]";
    }

    private void setTabStopsInternal(float firstTabOffset,float[] tabStops)
    {
        // An empty tab array clears the stops, while a non-empty one is copied element by element,
        // so the caller's array stays independent.
        this.tabStops = null;
        this.firstTabOffset = tabStops.length >= 0 ? firstTabOffset : 0;
        if (tabStops.length <= 0)
        {
            this.tabStops = null;
        }
        else
        {
            this.tabStops = new float[tabStops.length];
            if (this.tabStops == null)
                throw new OutOfMemoryException2();
            for (int i = 0; i < tabStops.length; i++)
                this.tabStops[i] = tabStops[i];
        }
    }

    public void setTabStops(float firstTabOffset,float[] tabStops)
    {
        if (tabStops == null)
            throw new NullReferenceException2("Value of 'tabStops' cannot be null");
        // A negative first offset is rejected; zero is allowed.
        if ((double) firstTabOffset < 0.0 )
            throw new ArgumentException2("Value of 'firstTabOffset' is invalid");
        this.setTabStopsInternal(firstTabOffset, tabStops);
    }

    public void setDigitSubstitution(int method, int language)
    {
        // Neither value is checked against a range or against the disposed flag.
        this.digitSubstitutionLanguage = language;
        this.digitSubstitutionMethod = method;
    }

    /**
     * firstTabOffset acts as an output holder and needs at least one element. After
     * setTabStops(10, {20, 30}), passing a float[1] sets its element to 10 and returns a new {20,
     * 30}. With no tab stops set, the element becomes 0 and an empty array is returned.
     */
    public float[] getTabStops(float[] firstTabOffset)
    {
        if (firstTabOffset == null)
            throw new ArgumentNullException2("Value of 'firstTabOffset' cannot be null");
        if (this.tabStops == null)
        {
            firstTabOffset[0] = 0.0f;
            return new float[0];
        }
        firstTabOffset[0] = this.firstTabOffset;
        float[] local = new float[this.tabStops.length];
        for (int i = 0; i < this.tabStops.length; i++)
            local[i] = this.tabStops[i];
        return local;
    }

    /**
     * Object.clone succeeds because the class implements Cloneable; the checked exception is
     * turned into an IllegalStateException so deepClone need not declare it.
     */
    protected Object cloneObject() {
        try
        {
            return this.clone();
        }
        catch (CloneNotSupportedException exc)
        {
            throw new IllegalStateException(exc);
        }
    }
}
