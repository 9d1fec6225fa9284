/*
 * Holds the settings for laying out text: a bit mask of StringFormatFlags, StringAlignment values
 * for horizontal and line alignment, digit substitution, hotkey prefix, trimming and tab stops.
 * Instances start from defaults around an options mask, are duplicated field by field by the copy
 * constructor that deepClone calls, and change only through the setters. toString reports the
 * flags alone.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.collections.FloatList;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class StringFormat extends DisposableObject {
    private int formatFlags;
    private int alignment;
    private int lineAlignment;
    private int digitSubstitutionMethod;
    private int digitSubstitutionLanguage;

    private int hotkeyPrefix;
    private int trimming;

    private float firstTabOffset;
    /**
     * Each instance creates its own list here, so copies made by the copy constructor never share
     * tab stop storage with their source.
     */
    private final FloatList tabStops = new FloatList();

    public StringFormat() {
        this(0);
    }

    /**
     * The options mask becomes formatFlags unchanged. firstTabOffset keeps its default 0 and the
     * tab stop list starts empty.
     */
    public StringFormat(int options) {
        formatFlags = options;
        digitSubstitutionLanguage = 0;
        digitSubstitutionMethod = StringDigitSubstitution.User;
        // Defaults to 1, while getGenericTypographic overrides it to 0.
        trimming = 1;
        alignment = StringAlignment.Near;
        hotkeyPrefix = 0;
        lineAlignment = StringAlignment.Near;
    }

    public StringFormat(StringFormat format) {
        if (format == null)
            throw new ArgumentNullException("format");

        alignment = format.alignment;
        digitSubstitutionLanguage = format.digitSubstitutionLanguage;
        digitSubstitutionMethod = format.digitSubstitutionMethod;
        firstTabOffset = format.firstTabOffset;
        formatFlags = format.formatFlags;
        hotkeyPrefix = format.hotkeyPrefix;
        lineAlignment = format.lineAlignment;
        // The source's stops are appended into this instance's own list. A later setTabStops on
        // either object clears only that object's list.
        tabStops.addAll(format.tabStops.toArray());
        trimming = format.trimming;
    }

    public static StringFormat getGenericDefault() {
        return new StringFormat();
    }

    public static StringFormat getGenericTypographic() {
        // The three bits are ORed together: 0x4 | 0x2000 | 0x4000 gives 0x6004.
        StringFormat typographic = new StringFormat(StringFormatFlags.FitBlackBox | StringFormatFlags.LineLimit | StringFormatFlags.NoClip);
        typographic.trimming = 0;
        return typographic;
    }

    public int getFormatFlags() {
        return formatFlags;
    }

    public void setFormatFlags(int value) {
        formatFlags = value;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int value) {
        alignment = value;
    }

    public int getLineAlignment() {
        return lineAlignment;
    }

    public void setLineAlignment(int value) {
        lineAlignment = value;
    }

    public int getHotkeyPrefix() {
        return hotkeyPrefix;
    }

    public void setHotkeyPrefix(int value) {
        hotkeyPrefix = value;
    }

    public int getTrimming() {
        return trimming;
    }

    public void setTrimming(int value) {
        trimming = value;
    }

    public int getDigitSubstitutionMethod() {
        return digitSubstitutionMethod;
    }

    public void setDigitSubstitutionMethod(int value) {
        digitSubstitutionMethod = value;
    }

    public int getDigitSubstitutionLanguage() {
        return digitSubstitutionLanguage;
    }

    public void setDigitSubstitutionLanguage(int value) {
        digitSubstitutionLanguage = value;
    }

    public float getFirstTabOffset() {
        return firstTabOffset;
    }

    public float[] getTabStops() {
        return tabStops.toArray();
    }

    public StringFormat deepClone() {
        return new StringFormat(this);
    }

    public void setTabStops(float firstTabOffset, float[] tabStops) {
        // Only negative offsets are rejected, so 0 is accepted despite the message.
        if (firstTabOffset < 0.0) {
            throw new ArgumentException("Must be positive number.", "firstTabOffset");
        }

        // Both checks run before any field changes, so a rejected call leaves the previous offset
        // and stops in place.
        if (tabStops == null) {
            throw new ArgumentNullException("tabStops");
        }

        this.firstTabOffset = firstTabOffset;
        // Clearing first makes the call replace the stops rather than append to them.
        this.tabStops.clear();
        this.tabStops.addAll(tabStops);
    }

    @Override
    public String toString() {
        // Only formatFlags is rendered, through EnumBase.toString for StringFormatFlags.
        // Alignment, trimming and tab stops do not appear.
        return StringUtils.concat(new String[]{"[StringFormat, FormatFlags=", EnumBase.toString(StringFormatFlags.class, formatFlags), "]"});
    }
}
