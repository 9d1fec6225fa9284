/*
 * Holds the settings of a text format record, compares and hashes them together with the state
 * inherited from VersionedRecord, reports its byte size, and turns them into a StringFormat2.
 * toNativeFormat first checks two fixed presets, isDefaultFormat and then isZeroFormat, and
 * returns a deep clone of the matching stock StringFormat2. If neither preset matches, it builds a
 * format from the fields one group at a time. The nested StringFormatData supplies tab stops and
 * character ranges, and hashCode, sizeInBytes and the conversion each check it for null. Setters
 * store values as given, so the record can be filled field by field in any order before
 * conversion.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.Point2;
import com.belvovio.signature.internal.drawing8.StringFormat2;
import com.belvovio.signature.internal.gdiplus.enums.CultureIdentifiers;
import com.belvovio.signature.internal.gdiplus.enums.HotkeyPrefix;
import com.belvovio.signature.internal.gdiplus.enums.StringAlignment;
import com.belvovio.signature.internal.gdiplus.enums.StringDigitSubstitution;
import com.belvovio.signature.internal.gdiplus.enums.StringFormatFlags;
import com.belvovio.signature.internal.gdiplus.enums.StringTrimming;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Represents a text format record that combines string format data and other properties.
 */
public class TextFormat extends VersionedRecord
{
    /**
     * Culture code paired with digitSubstitution; toNativeFormat passes both to setMeasure only
     * when each is non-zero, and toString shows it as a CultureIdentifiers value.
     */
    private short digitLanguage;
    private long digitSubstitution;
    private float firstTabOffset;
    private int hotkeyPrefix;
    private short language;
    private float leadingMargin;
    /**
     * Like digitSubstitution, stringAlignment and stringFormatFlags, this is held as long but
     * narrowed with (int) in toNativeFormat, so only its low 32 bits reach StringFormat2.
     */
    private long lineAlign;
    /**
     * The count, not the length of the char-range array, drives the range copy in toNativeFormat,
     * and zero skips that copy entirely.
     */
    private int rangeCount;
    private long stringAlignment;
    /**
     * Optional nested data with tab stops and character ranges; null adds nothing to the size and
     * contributes 0 to the hash.
     */
    private StringFormatData stringFormatData;
    private long stringFormatFlags;
    /**
     * Compared, hashed and checked in both preset tests, but the conversion takes tab stops from
     * stringFormatData rather than from this count.
     */
    private int tabstopCount;
    /**
     * Values within 0.00001 of 1, together with a trailing margin near 0, select the typographic
     * base in toNativeFormat; the default preset expects exactly 1.03f.
     */
    private float tracking;
    private float trailingMargin;
    private int trimming;


    public final short getDigitLanguage()
    {
        return digitLanguage;
    }

    public final void setDigitLanguage(short value)
    {
        digitLanguage = value;

    }

    public final long getDigitSubstitution()
    {
        return digitSubstitution;
    }

    public final void setDigitSubstitution(long value)
    {
        digitSubstitution = value;

    }

    public final float getFirstTabOffset()
    {
        return firstTabOffset;
    }

    public final void setFirstTabOffset(float value)
    {
        firstTabOffset = value;

    }

    public final int getHotkeyPrefix()
    {
        return hotkeyPrefix;
    }

    public final void setHotkeyPrefix(int value)
    {
        hotkeyPrefix = value;

    }

    public final short getLanguage()
    {
        return language;
    }

    public final void setLanguage(short value)
    {
        language = value;

    }

    public final float getLeadingMargin()
    {
        return leadingMargin;
    }

    public final void setLeadingMargin(float value)
    {
        leadingMargin = value;
    }

    public final long getLineAlign()
    {
        return lineAlign;
    }

    public final void setLineAlign(long value)
    {
        lineAlign = value;
    }

    public final int getRangeCount()
    {
        return rangeCount;
    }

    public final void setRangeCount(int value)
    {
        rangeCount = value;
    }

    public final long getStringAlignment()
    {
        return stringAlignment;
    }

    public final void setStringAlignment(long value)
    {
        stringAlignment = value;
    }

    public final StringFormatData getStringFormatData()
    {
        return stringFormatData;
    }

    public final void setStringFormatData(StringFormatData value)
    {
        stringFormatData = value;
    }

    public final long getStringFormatFlags()
    {
        return stringFormatFlags;
    }

    public final void setStringFormatFlags(long value)
    {
        stringFormatFlags = value;
    }

    public final int getTabstopCount()
    {
        return tabstopCount;
    }

    public final void setTabstopCount(int value)
    {
        tabstopCount = value;
    }

    public final float getTracking()
    {
        return tracking;
    }

    public final void setTracking(float value)
    {
        tracking = value;
    }

    public final float getTrailingMargin()
    {
        return trailingMargin;
    }

    public final void setTrailingMargin(float value)
    {
        trailingMargin = value;
    }

    public final int getTrimming()
    {
        return trimming;
    }

    public final void setTrimming(int value)
    {
        trimming = value;
    }

    /**
     * Starts with the base class comparison through isEqualTo, then compares every field of this
     * class; float fields go through SingleUtils.areEqual instead of ==.
     */
    protected final boolean equalsFields(TextFormat obj)
    {
        return super.isEqualTo(obj) &&
                digitLanguage == obj.digitLanguage &&
                digitSubstitution == obj.digitSubstitution &&
                SingleUtils.areEqual(firstTabOffset, obj.firstTabOffset) &&
                hotkeyPrefix == obj.hotkeyPrefix &&
                language == obj.language &&
                SingleUtils.areEqual(leadingMargin, obj.leadingMargin) &&
                lineAlign == obj.lineAlign &&
                rangeCount == obj.rangeCount &&
                stringAlignment == obj.stringAlignment &&
                ObjectUtils.safeEquals(stringFormatData, obj.stringFormatData) &&
                stringFormatFlags == obj.stringFormatFlags &&
                tabstopCount == obj.tabstopCount &&
                SingleUtils.areEqual(tracking, obj.tracking) &&
                SingleUtils.areEqual(trailingMargin, obj.trailingMargin) &&
                trimming == obj.trimming;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj))
        {
            return false;
        }
        if (ObjectUtils.referenceEquals(this, obj))
        {
            return true;
        }
        // Rejects objects whose ObjectUtils.getType result differs from this object's before the
        // cast on the next line.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return equalsFields((TextFormat)obj);
    }

    @Override
    public int hashCode()
    {
        // Folds super.hashCode and each field in the same order as equalsFields, multiplying the
        // running value by 397 before each XOR; long fields contribute their low 32 bits through
        // the int cast, and a null stringFormatData contributes 0.
        return ((((((((((((((super.hashCode() * 397 ^ digitLanguage) * 397 ^ (int)digitSubstitution) * 397
                ^ SingleUtils.getHashCode(firstTabOffset)) * 397 ^ hotkeyPrefix) * 397 ^ language) * 397
                ^ SingleUtils.getHashCode(leadingMargin)) * 397 ^ (int)lineAlign) * 397 ^ rangeCount) * 397
                ^ (int)stringAlignment) * 397 ^ (stringFormatData != null ? stringFormatData.hashCode() : 0)) * 397
                ^ (int)stringFormatFlags) * 397 ^ tabstopCount) * 397 ^ SingleUtils.getHashCode(tracking)) * 397
                ^ SingleUtils.getHashCode(trailingMargin)) * 397 ^ trimming;
    }

    /**
     * Example: with stringFormatData null the result is 60; otherwise the nested size is added to
     * 60.
     */
    @Override
    public int sizeInBytes()
    {
        // fixed-size fields plus the string format data
        return
            60 +
            (stringFormatData != null ? stringFormatData.sizeInBytes() : 0);
    }

    @Override
    public String toString()
    {
        // Builds a one-line description that starts with the base class text. Numeric codes go
        // through EnumFormatter, with both language fields shown as CultureIdentifiers and both
        // alignment fields as StringAlignment, while float fields and the nested data are inserted
        // as they are.
        return StringHelper.format("[{0}, DigitLanguage: {1}, DigitSubstitution: {2}, FirstTabOffset: {3}, HotkeyPrefix: {4}, Language: {5}, LeadingMargin: {6}, LineAlign: {7}, RangeCount: {8}, StringAlignment: {9}, StringFormatData: {10}, StringFormatFlags: {11}, TabstopCount: {12}, Tracking: {13}, TrailingMargin: {14}, Trimming: {15}]",
               super.toString(),
               EnumFormatter.formatEnum(CultureIdentifiers.class, digitLanguage),
               EnumFormatter.formatEnum(StringDigitSubstitution.class, digitSubstitution),
               firstTabOffset,
               EnumFormatter.formatEnum(HotkeyPrefix.class, hotkeyPrefix),
               EnumFormatter.formatEnum(CultureIdentifiers.class, language),
               leadingMargin,
               EnumFormatter.formatEnum(StringAlignment.class, lineAlign),
               rangeCount,
               EnumFormatter.formatEnum(StringAlignment.class, stringAlignment),
               stringFormatData,
               EnumFormatter.formatEnum(StringFormatFlags.class, stringFormatFlags),
               tabstopCount,
               tracking,
               trailingMargin,
               EnumFormatter.formatEnum(StringTrimming.class, trimming));
    }

    /**
     * Creates StringFormat object with all properties that applied to current object.
     *
     * @return StringFormat object with approximately same settings.
     */
    public final StringFormat2 toNativeFormat()
    {
        // A preset match returns the deepClone result instead of the object that getDefault
        // returns, and no field of this record is applied to it.
        if (isDefaultFormat())
        {
            return (StringFormat2) StringFormat2.getDefault().deepClone();
        }
        else if (isZeroFormat())
        {
            // Reached only when the default preset does not match; the result is a clone of the
            // generic typographic format with nothing from this record applied.
            return (StringFormat2) StringFormat2.createGenericTypographic().deepClone();
        }
        else
        {
            StringFormat2 format = null;

            // Example: tracking 1.0 with trailing margin 0.0 takes the typographic base and then
            // replaces its flags. Tracking 1.03 differs from 1 by 0.03, above the 0.00001
            // tolerance, so the constructor path is used and receives both flags and language.
            // Language is passed only on the constructor path.
            if (MathUtil.abs(getTracking() - 1.0f) < 0.00001f && MathUtil.abs(getTrailingMargin() - 0.0f) < 0.00001f)
            {
                format = (StringFormat2) StringFormat2.createGenericTypographic().deepClone();
                format.setFormatFlags((int)getStringFormatFlags());
            }
            else
            {
                format = new StringFormat2((int)getStringFormatFlags(), getLanguage());
            }

            // Alignment, line alignment, hotkey prefix and trimming are set on whichever base
            // format was chosen above.
            format.setAlignment((int)getStringAlignment());
            format.setLineAlignment((int)getLineAlign());

            // Digit substitution needs both a language and a method; if either is 0, setMeasure is
            // not called and the base format keeps its own setting.
            if (getDigitLanguage() != 0 && getDigitSubstitution() != 0) {
                format.setMeasure(getDigitLanguage(), (int)getDigitSubstitution());
            }

            format.setHotkeyPrefix(getHotkeyPrefix());
            // Skipped when the nested data or its tab-stop array is null. The format keeps its
            // own tab stops in that case.
            if (getStringFormatData() != null && getStringFormatData().getTabStops() != null)
            {
                format.setTabStops(
                        getFirstTabOffset(),
                        getStringFormatData().getTabStops());
            }

            format.setTrimming(getTrimming());

            // Copies rangeCount entries. The char-range array must hold at least that many, or
            // indexing throws ArrayIndexOutOfBoundsException.
            if (getRangeCount() > 0 && getStringFormatData() != null && getStringFormatData().getCharRanges() != null)
            {
                // The new array has exactly rangeCount slots, so each copied entry lands in its
                // own slot, and entries of the char-range array past rangeCount are ignored.
                Point2[] ranges = (Point2[]) SystemArray.unwrap(
                        SystemArray.createInstance(TypeHelper.toType(Point2.class), getRangeCount()));
                for (int i = 0; i < getRangeCount(); i++)
                {
                    // CloneTo writes the value into ranges[i], so the array passed to the format
                    // holds its own copies.
                    getStringFormatData().getCharRanges()[i].toRange().CloneTo(ranges[i]);
                }
                format.setRanges(ranges);
            }

            return format;
        }
    }

    /**
     * Compares every field with exact == against fixed values, the floats 0.1666667f and 1.03f
     * included, so a tracking of 1.0300001f no longer matches and the record takes the general
     * path. Nested data counts as empty when it is null, or when both of its arrays are null or of
     * length zero.
     */
    private boolean isDefaultFormat()
    {
        return getDigitLanguage() == 0 &&
                getDigitSubstitution() == 0 &&
                getFirstTabOffset() == 0 &&
                getHotkeyPrefix() == 0 &&
                getLanguage() == 0 &&
                getLeadingMargin() == 0.1666667f &&
                getLineAlign() == 0 &&
                getRangeCount() == 0 &&
                getStringAlignment() == 0 &&
                (getStringFormatData() == null || (getStringFormatData().getTabStops() == null || getStringFormatData().getTabStops().length == 0) && (getStringFormatData().getCharRanges() == null || getStringFormatData().getCharRanges().length == 0)) &&
                getStringFormatFlags() == 0 &&
                getTabstopCount() == 0 &&
                getTracking() == 1.03f &&
                getTrailingMargin() == 0.1666667f &&
                getTrimming() == 1;
    }

    /**
     * Same structure as isDefaultFormat but expects zero margins, tracking 1, trimming 0 and flags
     * exactly 0x6004. Any other flags fall to the general path, where tracking 1 and trailing
     * margin 0 still select the typographic base.
     */
    private boolean isZeroFormat()
    {
        return getDigitLanguage() == 0 &&
                getDigitSubstitution() == 0 &&
                getFirstTabOffset() == 0 &&
                getHotkeyPrefix() == 0 &&
                getLanguage() == 0 &&
                getLeadingMargin() == 0.0f &&
                getLineAlign() == 0 &&
                getRangeCount() == 0 &&
                getStringAlignment() == 0 &&
                (getStringFormatData() == null || (getStringFormatData().getTabStops() == null || getStringFormatData().getTabStops().length == 0) && (getStringFormatData().getCharRanges() == null || getStringFormatData().getCharRanges().length == 0)) &&
                getStringFormatFlags() == 0x6004 &&
                getTabstopCount() == 0 &&
                getTracking() == 1 &&
                getTrailingMargin() == 0 &&
                getTrimming() == 0;
    }
}
