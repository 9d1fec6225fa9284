/*
 * Holds the layout settings for drawing text: alignment codes, line alignment, trimming, digit
 * substitution, a bit mask of format flags, character ranges and tab stops. Most getters and the
 * range-checked setters first call checkNotDisposed, so after dispose they throw
 * ArgumentException2. The flag helpers reach the mask through getFormatFlags, so they throw too.
 * Each helper tests one bit that matches a StringFormatFlags constant. Copies come from the
 * copying constructor, which takes only the scalar settings, or from deepClone, which also
 * duplicates the range and tab-stop arrays.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.port.platform.runtime.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.port.platform.runtime.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.port.platform.runtime.system.exceptions.InvalidStateException;
import com.belvovio.signature.internal.port.platform.runtime.system.exceptions.OverflowException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.port.platform.runtime.enums.ClassNames;

public final class StringFormat2 implements DeepCopyable, Disposable, Cloneable {
    private int alignment;
    private int stringAlignment;
    private int hotkeyPrefix;
    private int formatFlags;
    private int trimming;
    private int lineAlignment;
    private int digitSubstitution;
    private IntPoint[] ranges;
    private float firstTabOffset;
    private float[] tabStops;
    private boolean genericTypographic = false;
    private boolean disposed = false;

    public StringFormat2() {
        this(0, 0);
    }

    public StringFormat2(int flags) {
        this(flags, 0);
    }

    /**
     * Every setting starts at 0 except the flags, which are taken as given, and digit
     * substitution, which starts at 1. Ranges and tab stops stay null until set.
     */
    public StringFormat2(int flags, int language) {
        alignment = 0;
        stringAlignment = 0;
        hotkeyPrefix = 0;
        formatFlags = flags;
        trimming = 0;
        lineAlignment = 0;
        digitSubstitution = 1;
    }

    /**
     * Reads each setting through the source's getters, so a disposed source throws
     * ArgumentException2 here. Ranges, tab stops and the first tab offset keep their defaults in
     * the new object.
     */
    public StringFormat2(StringFormat2 format) {
        if (format == null) {
            throw new ArgumentNullException2("format");
        }

        alignment = format.getAlignment();
        stringAlignment = format.getStringAlignment();
        hotkeyPrefix = format.getHotkeyPrefix();
        formatFlags = format.getFormatFlags();
        trimming = format.getTrimming();
        lineAlignment = format.getLineAlignment();
        digitSubstitution = format.getDigitSubstitution();
        genericTypographic = format.isGenericTypographic();
    }

    /**
     * Nothing in this class clears the disposed flag once dispose sets it, and clones made
     * afterwards carry it over.
     */
    private void checkNotDisposed() {
        if (disposed) {
            throw new ArgumentException2("Already disposed");
        }
    }

    @Override
    public final void dispose() {
        disposed = true;
    }

    public final int getAlignment() {
        checkNotDisposed();
        return alignment;
    }

    /**
     * Accepts only 0, 1 or 2. The range check runs before the disposed check, so a bad value on a
     * disposed object raises InvalidEnumArgumentException2 rather than ArgumentException2.
     */
    public final void setAlignment(int value) {
        if (value < 0 || value > 2) {
            throw new InvalidEnumArgumentException2("value");
        }

        checkNotDisposed();
        alignment = value;
    }

    public final int getLineAlignment() {
        checkNotDisposed();
        return lineAlignment;
    }

    public final void setLineAlignment(int value) {
        if (value < 0 || value > 2) {
            throw new InvalidEnumArgumentException2("value");
        }
        checkNotDisposed();
        lineAlignment = value;
    }

    public final int getFormatFlags() {
        checkNotDisposed();
        return formatFlags;
    }

    /**
     * There is no range check here: any int is stored, including bits that have no
     * StringFormatFlags name.
     */
    public final void setFormatFlags(int value) {
        checkNotDisposed();
        formatFlags = value;
    }

    public final int getTrimming() {
        checkNotDisposed();
        return trimming;
    }

    /**
     * Valid codes are 0 through 5, and setDigitSubstitution uses the same bounds.
     */
    public final void setTrimming(int value) {
        if (value < 0 || value > 5) {
            throw new InvalidEnumArgumentException2("value");
        }

        checkNotDisposed();
        trimming = value;
    }

    public final int getDigitSubstitution() {
        checkNotDisposed();
        return digitSubstitution;
    }

    public final void setDigitSubstitution(int value) {
        if (value < 0 || value > 5) {
            throw new InvalidEnumArgumentException2("value");
        }

        checkNotDisposed();
        digitSubstitution = value;
    }

    public final int getStringAlignment() {
        checkNotDisposed();
        return stringAlignment;
    }

    public final int getHotkeyPrefix() {
        checkNotDisposed();
        return hotkeyPrefix;
    }

    public static StringFormat2 createDefault() {
        return new StringFormat2();
    }

    public static StringFormat2 createGenericTypographic() {
        // NoClip | LineLimit | FitBlackBox
        StringFormat2 format = new StringFormat2(24580, 0);

        // Digit substitution drops from the default 1 to 0. The mark set next is reported by
        // isGenericTypographic and is carried over by the copying constructor.
        format.setDigitSubstitution(0);
        format.genericTypographic = true;

        return format;
    }

    /**
     * Each helper masks one bit of the flags. For the generic typographic value 0x6004, hasNoClip,
     * hasLineLimit and hasFitBlackBox return true and hasNoWrap returns false.
     */
    public final boolean hasNoWrap() {
        return (this.getFormatFlags() & 0x1000) != 0;
    }

    public final boolean isDirectionVertical() {
        return (this.getFormatFlags() & 2) != 0;
    }

    public final boolean hasMeasureTrailingSpaces() {
        return (this.getFormatFlags() & 0x800) != 0;
    }

    public final boolean hasLineLimit() {
        return (this.getFormatFlags() & 0x2000) != 0;
    }

    public final boolean hasNoClip() {
        return (this.getFormatFlags() & 0x4000) != 0;
    }

    public final boolean isDirectionRightToLeft() {
        return (this.getFormatFlags() & 1) != 0;
    }

    public final boolean hasFitBlackBox() {
        return (this.getFormatFlags() & 4) != 0;
    }

    /**
     * Returns the stored array itself, not a copy. It is null until setRanges receives a non-empty
     * array.
     */
    final IntPoint[] getRanges() {
        return ranges;
    }

    public final boolean isGenericTypographic() {
        return genericTypographic;
    }

    /**
     * Unlike most setters, this one does not check disposal. Up to 32 entries are accepted, and 33
     * throws OverflowException2. An empty array returns early and leaves any earlier ranges in
     * place. Otherwise a shallow clone is kept, so the IntPoint elements are shared with the
     * caller.
     */
    public final void setRanges(IntPoint[] range) {
        if (range == null) {
            throw new InvalidStateException("Value of 'range' cannot be null");
        }

        if (range.length > 32) {
            throw new OverflowException2("Value of 'range.length' should be less than 32");
        }

        if (range.length == 0) {
            return;
        }

        ranges = range.clone();
    }

    @Override
    public Object deepClone() {
        // Object.clone copies every field, including the disposed flag, and shares the arrays. The
        // two arrays are then replaced with their own clones, so later edits to either object stay
        // separate.
        StringFormat2 clone = (StringFormat2) cloneObject();

        if (ranges != null) {
            clone.ranges = ranges.clone();
        }

        if (tabStops != null) {
            clone.tabStops = tabStops.clone();
        }

        return clone;
    }

    @Override
    public String toString() {
        return "[StringFormat, FormatFlags=" + ClassNames.toString(StringFormatFlags.class, this.getFormatFlags()) + "]";
    }

    /**
     * Clears the current stops first. An empty input leaves them null, so getTabStops then reports
     * an offset of 0 and an empty array even though the offset field was written.
     */
    private void setTabStopsInternal(float firstTabOffset, float[] tabStops) {
        this.tabStops = null;
        this.firstTabOffset = tabStops.length >= 0 ? firstTabOffset : 0f;

        if (tabStops.length <= 0) {
            return;
        }

        this.tabStops = new float[tabStops.length];
        System.arraycopy(tabStops, 0, this.tabStops, 0, tabStops.length);
    }

    public final void setTabStops(float firstTabOffset, float[] tabStops) {
        if (tabStops == null) {
            throw new InvalidStateException("Value of 'tabStops' cannot be null");
        }

        if (firstTabOffset < 0f) {
            throw new ArgumentException2("Value of 'firstTabOffset' is invalid");
        }

        setTabStopsInternal(firstTabOffset, tabStops);
    }

    public final void setStringAlignmentAndHotkey(int align, int hotkey) {
        hotkeyPrefix = hotkey;
        stringAlignment = align;
    }

    /**
     * The caller passes an array of at least one element, and slot 0 receives the first tab
     * offset. The returned stops are a fresh copy, so changing them does not alter this format.
     */
    public final float[] getTabStops(float[] firstTabOffsetOut) {
        if (firstTabOffsetOut == null) {
            throw new ArgumentNullException2("Value of 'firstTabOffset' cannot be null");
        }

        if (tabStops == null) {
            firstTabOffsetOut[0] = 0f;
            return new float[0];
        }

        firstTabOffsetOut[0] = firstTabOffset;

        float[] copy = new float[tabStops.length];

        System.arraycopy(tabStops, 0, copy, 0, tabStops.length);

        return copy;
    }

    /**
     * The class implements Cloneable, so Object.clone succeeds here. The catch only turns the
     * checked exception into an unchecked one.
     */
    protected Object cloneObject() {
        Object clone = null;
        try {
            clone = clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        return clone;
    }
}
