/*
 * Extends a LogFont with three descriptive strings and a raw byte array, copying the base font
 * properties from an existing LogFont at construction. Equality and hashing start from the base
 * class's isEqualTo and hashCode, then add the full name, style and script. The byte array takes
 * part in neither, nor in toString.
 */
package com.belvovio.signature.internal.c.a.s.internal.emfpen;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.port.runtime.ms.System.StringHelper;

public class FontName extends LogFont
{
    /**
     * Copies fourteen properties one by one through the base getters and setters. The passed
     * LogFont must be non-null, and the four new fields start as null until set.
     */
    public FontName(LogFont logFont)
    {
        setHeight(logFont.getHeight());
        setWidth(logFont.getWidth());
        setEscapement(logFont.getEscapement());
        setOrientation(logFont.getOrientation());
        setWeight(logFont.getWeight());
        setItalic(logFont.getItalic());
        setUnderline(logFont.getUnderline());
        setStrikeOut(logFont.getStrikeOut());
        setCharSet(logFont.getCharSet());
        setOutPrecision(logFont.getOutPrecision());
        setClipPrecision(logFont.getClipPrecision());
        setQuality(logFont.getQuality());
        setPitchAndFamily(logFont.getPitchAndFamily());
        setFaceName(logFont.getFaceName());
    }

    private String fullName;

    public final String getFullName()
    {
        return fullName;
    }

    public final void setFullName(String value)
    {
        fullName = value;
    }

    private String style;

    public final String getStyle()
    {
        return style;
    }

    public final void setStyle(String value2)
    {
        style = value2;
    }

    private String script;

    public final String getScript()
    {
        return script;
    }

    public final void setScript(String value3)
    {
        script = value3;
    }

    private byte[] data;

    public final byte[] getData()
    {
        return data;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getData.
     */
    public final void setData(byte[] value4)
    {
        data = value4;
    }

    @Override
    public String toString()
    {
        return StringHelper.format("{0}, FullName: {1}, Style: {2}, Script: {3}",
                new Object[]{super.toString(), getFullName(), getStyle(), getScript()});
    }

    /**
     * Checks the inherited LogFont fields through isEqualTo first, then fullName, style and script
     * in turn, returning false at the first difference.
     */
    protected final boolean sameAs(FontName other)
    {
        if (!(super.isEqualTo(other)))
        {
            return false;
        }
        if (!(StringHelper.areEqual(fullName, other.fullName)))
        {
            return false;
        }
        if (!(StringHelper.areEqual(style, other.style)))
        {
            return false;
        }
        return StringHelper.areEqual(script, other.script);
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
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
        {
            return false;
        }
        return sameAs(((FontName)obj));
    }

    @Override
    public int hashCode()
    {
        // Starts from the inherited hash and mixes in each string with multiply-by-397 and XOR. A
        // null string contributes 0 instead of being dereferenced.
        int hashCode = super.hashCode();

        hashCode = (hashCode * 397) ^ (fullName != null ? fullName.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (style != null ? style.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (script != null ? script.hashCode() : 0);
        return hashCode;
    }
}
