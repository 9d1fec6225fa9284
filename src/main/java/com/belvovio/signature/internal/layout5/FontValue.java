/*
 * Holds a font reference that is either an explicit font name or a theme font code. isThemeDefined
 * treats the value as theme-based only when the code is nonzero and the name is empty. Factory
 * methods build each kind, and the accessors throw when asked for the form the value does not
 * hold. resolveName turns a stored value into a concrete name, using a theme and fallback names.
 * Equality compares both the name and the theme code.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.internal.FontManager;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

class FontValue extends InternableComplexAttr implements ComplexAttribute, Cloneable
{
    private String fontName;

    private int themeFont = 0;

    private FontValue(String fontName)
    {
        // An empty name is rejected here, so ofName with an empty string throws.
        if (!StringUtil2.isNotEmpty(fontName))
        {
            throw new IllegalStateException("Empty name.");
        }

        this.fontName = fontName;
    }

    private FontValue(int themeFont)
    {
        this.themeFont = themeFont;
    }

    static FontValue ofName(String name)
    {
        // A name longer than 31 characters is cut to its first 31 characters before it is
        // validated.
        return new FontValue(name.length() > 31 ? name.substring(0, 31) : name);
    }

    static FontValue ofThemeFont(int themeFont)
    {
        return new FontValue(themeFont);
    }

    static FontValue ofThemeFontIndex(int themeFont, int index)
    {
        int cnvThemeFont = themeFontToFlag(themeFont);
        // The theme flag sits above the low 16 bits and the index sits in them; for themeFont 2
        // and index 4 the stored code is 0x020000 | 4 = 0x020004.
        return new FontValue(cnvThemeFont | index);
    }

    static String resolveName(Object value, Theme theme)
    {
        return resolveName(value, theme, AttrSet.getDefaultFontName());
    }

    static String resolveName(Object value, Theme theme, String defaultName)
    {
        return resolveName(value, theme, defaultName, AttrSet.getDefaultFontName());
    }

    static String resolveName(Object value, Theme theme, String defaultName, String backupName)
    {
        // Fallbacks apply in this order: a null value gives null, a name-based value gives its own
        // name, a missing theme gives backupName, and a theme that returns an empty name gives
        // defaultName.
        if (value == null)
        {
            return null;
        }

        // Any non-null value must be a FontValue, otherwise the cast throws ClassCastException.
        FontValue font = (FontValue) value;
        if (!font.isThemeDefined())
        {
            return font.getName();
        }

        if (theme == null)
        {
            return backupName;
        }

        String name = theme.getFontName(font.getRawThemeFont());
        if (!StringUtil2.isNotEmpty(name))
        {
            return defaultName;
        }

        return name;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof FontValue && sameFont(this, (FontValue) obj))
        {
            return true;
        }

        return false;
    }

    public static boolean sameFont(FontValue a, FontValue b)
    {
        if (ObjectUtil.referenceEquals(a, b))
        {
            return true;
        }

        if (ObjectUtil.referenceEquals(null, a))
        {
            return false;
        }

        if (ObjectUtil.referenceEquals(null, b))
        {
            return false;
        }

        if (StringUtil.areEqual(a.fontName, b.fontName) && a.themeFont == b.themeFont)
        {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // The hash is taken from a string built from both fields, so values that match on name and
        // theme code hash alike.
        return StringUtil.format("{0}{1}", fontName, Integer.valueOf(themeFont)).hashCode();
    }

    @Override
    public String toString()
    {
        if (isThemeDefined())
        {
            return ShapeWrapWriter.toString(themeFont);
        }
        else
        {
            return fontName;
        }
    }

    @Override
    public ComplexAttribute deepCloneComplexAttr()
    {
        // The fields are a String and an int, so a field-by-field copy shares no mutable state
        // with the original.
        return (FontValue) this.memberwiseClone();
    }

    private static int themeFontToFlag(int themeFont)
    {
        // Only theme fonts 1 and 2 are accepted, and each maps to a flag above the low 16 bits;
        // any other value throws.
        switch (themeFont)
        {
            case 1:
                return 0x010000;

            case 2:
                return 0x020000;
        }

        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n"
            + "Parameter name: themeFont");
    }

    private static int themeFontToCore(int themeFont)
    {
        // Reduces a stored code back to its theme font: 0x010001 to 0x010004 give 1, 0x020001 to
        // 0x020004 give 2, and 0 gives 0. Any other code throws, including one with an index above
        // 4.
        switch (themeFont)
        {
            case 0:
                return 0;

            case 0x010001:
                return 1;

            case 0x010002:
                return 1;

            case 0x010003:
                return 1;

            case 0x010004:
                return 1;

            case 0x020001:
                return 2;

            case 0x020002:
                return 2;

            case 0x020003:
                return 2;

            case 0x020004:
                return 2;
        }

        throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\n"
            + "Parameter name: themeFontCore");
    }

    final String getName()
    {
        if (isThemeDefined())
        {
            throw new IllegalStateException("Inaccessible because font is defined by theme font.");
        }

        return fontName;
    }

    final int getRawThemeFont()
    {
        if (!isThemeDefined())
        {
            throw new IllegalStateException("Inaccessible because font is defined by font name.");
        }

        return themeFont;
    }

    final int getThemeFont()
    {
        if (isThemeDefined())
        {
            return themeFontToCore(getRawThemeFont());
        }
        else
        {
            return 0;
        }
    }

    final boolean isThemeDefined()
    {
        // Both conditions are needed because the theme constructor leaves the name null and the
        // name constructor leaves the code 0.
        if (themeFont != 0 && !StringUtil2.isNotEmpty(fontName))
        {
            return true;
        }

        return false;
    }

    static boolean isAsciiTheme(FontManager fontManager, FontValue font) throws Exception
    {
        boolean result = false;
        if (font != null)
        {
            if (font.isThemeDefined())
            {
                // Compares only the low 16 bits, which hold the index; for 0x010003 or 0x020003
                // the result is true.
                result = (font.getRawThemeFont() & 0xFFFF) == 3;
            }
            else
            {
                result = CharacterUtil.isMatchingFont(fontManager, font.getName());
            }
        }

        return result;
    }

    @Override
    public boolean isInheritedComplexAttr()
    {
        return false;
    }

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
