package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.CssValueParser;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;

import java.util.Iterator;

/**
 * Internal functions for translating between CSS style rules and PowerPoint
 * style objects.
 */
class CssStyleConverter
{
    private static final char[] emptyChars = new char[0];
    private static final NameTable directionValues = new NameTable(-1, true,
            new String[]{"inherit", "", "rtl"});
    private static final NameTable alignmentValues = new NameTable(-1, true,
            new String[]{"inherit", "left", "center", "right", "justify"});
    private static final NameTable punctuationWrapValues = new NameTable(0, true,
            new String[]{"simple", "hanging"});

    private static final NameTable fillTypeValues = new NameTable(1, true,
            new String[]{"solid", "gradient"});
    private static final NameTable themeColorValues = new NameTable(0, true,
            new String[]{"background1", "text1", "background2", "text2",
                    "accent1", "accent2", "accent3", "accent4", "accent5", "accent6",
                    "hyperlink", "followedhyperlink", "stylecolor",
                    "dark1", "light1", "dark2", "light2"});

    private static final NameTable gradientShapeValues = new NameTable(0, true,
            new String[]{"linear", "path-rect", "path-circle", "path-shape"});
    private static final NameTable scaledValues = new NameTable(0, true,
            new String[]{"", "yes"});

    private static final NameTable dashStyleValues = new NameTable(0, true,
            new String[]{"solid", "dotgel", "dashgel", "longdashgel", "dashdotgel", "longdashdotgel",
                    "longdashdotdotgel", "dashsys", "dotsys", "dashdotsys", "dashdotdotsys"});
    private static final NameTable joinStyleValues = new NameTable(0, true,
            new String[]{"round", "bevel", "miter"});
    private static final NameTable capStyleValues = new NameTable(0, true,
            new String[]{"round", "square", "flat"});
    private static final NameTable compoundStyleValues = new NameTable(0, true,
            new String[]{"simple", "double", "thinthick", "thickthin", "triple"});
    private static final NameTable lineAlignValues = new NameTable(0, true,
            new String[]{"center", "inset"});
    private static final NameTable verticalAlignValues = new NameTable(0, true,
            new String[]{"inherit", "baseline", "bottom", "middle", "sub", "super", "text-bottom", "text-top", "top"});

    private static final NameTable tabAlignValues = new NameTable(0, true,
            new String[]{"left", "center", "right", "decimal"});

    /**
     * Applies a paragraph style to a ParagraphFormat object.
     *
     * @param styles            Style lookup interface.
     * @param format            The object to modify.
     * @param containerWidth    Width of the paragraph; used for tab positions.
     * @param defaultSpaceBefore Default space before (points).
     * @param defaultSpaceAfter  Default space after (points).
     */
    public static void applyParagraphStyle(StyleParser2.StyleLookup styles, IParagraphFormat format, float containerWidth, float defaultSpaceBefore, float defaultSpaceAfter)
    {
        format.setSpaceBefore(readFloat(styles, "margin-top", defaultSpaceBefore));
        format.setSpaceWithin(readLengthValue(styles, "line-height", Float.NaN));
        format.setSpaceAfter(readFloat(styles, "margin-bottom", defaultSpaceAfter));
        format.setIndent(readFloat(styles, "text-indent", Float.NaN));
        format.setMarginLeft(readFloat(styles, "margin-left", Float.NaN));
        format.setMarginRight(readFloat(styles, "margin-right", Float.NaN));
        format.setAlignment(readEnumValue(styles, "text-align", alignmentValues, -1));
        format.setRightToLeft((byte) readEnumValue(styles, "direction", directionValues, -1));
        format.setHangingPunctuation((byte) readEnumValue(styles, "punctuation-wrap", punctuationWrapValues, -1));
        String value = styles.lookup("tab-stops");
        if (value != null)
        {
            int lastAlignment = 0;
            CssValueParser parser = new CssValueParser(value);
            while (true)
            {
                int startPos = parser.getPosition();
                float percentageValue = parser.readPercentOrDefault(Float.NaN);
                if (!SingleUtils.isNaN(percentageValue))
                {
                    format.getTabs().add(new Tab(containerWidth / 100.0 * percentageValue, lastAlignment));
                    continue;
                }
                parser.setPosition(startPos);
                percentageValue = parser.readLengthInPoints(Float.NaN);
                if (!SingleUtils.isNaN(percentageValue))
                {
                    format.getTabs().add(new Tab(percentageValue, lastAlignment));
                    continue;
                }
                parser.setPosition(startPos);
                String alignString = parser.readIdentifier();
                if (alignString == null || "".equals(alignString))
                {
                    return;
                }
                if (StringHelper.compareTo(alignString, "left", (short) 3) == 0)
                    lastAlignment = 0;
                else if (StringHelper.compareTo(alignString, "center", (short) 3) == 0)
                    lastAlignment = 1;
                else if (StringHelper.compareTo(alignString, "right", (short) 3) == 0)
                    lastAlignment = 2;
                else if (StringHelper.compareTo(alignString, "decimal", (short) 3) == 0)
                    lastAlignment = 3;
            }
        }
    }

    /**
     * Joins font name parts with spaces.
     */
    private static String joinFontNameParts(String[] cssFontNameParts)
    {
        if (cssFontNameParts == null)
            throw new ArgumentNullException("cssFontNameParts");
        if (cssFontNameParts.length == 1)
        {
            return firstFontFamily(cssFontNameParts[0]);
        }
        TextBuilder2 output = new TextBuilder2();
        for (int i = 0; i < cssFontNameParts.length; i++)
        {
            output.append(cssFontNameParts[i]);
            if (i < cssFontNameParts.length - 1)
                output.append(" ");
        }
        return output.toString();
    }

    /**
     * Returns the first font family, if a comma-delimited list of font families
     * is provided, or the entire string otherwise.
     *
     * @param cssFamily Font family name or comma-delimited list of font
     *                  family names.
     * @return Font family name.
     */
    static String firstFontFamily(String cssFamily)
    {
        String value = cssFamily;
        if (StringHelper.indexOfChar(value, ',') > 0)
        {
            value = StringHelper.trim(StringHelper.split(value, ',')[0], new char[]{});
            if (value.length() > 0)
                return value;
        }
        return value;
    }

    /**
     * Applies a portion style to a PortionFormat object.
     *
     * @param styles      Style lookup interface
     * @param format      The object to modify
     */
    public static void applyPortionStyle(StyleParser2.StyleLookup styles, PortionFormat format)
    {
        // Latin font.
        String[] fontFamilies;
        String[] asciiFontFamilies;
        String[] farEastFontFamilies;
        String[] bidiFontFamilies;
        asciiFontFamilies = parseStringList(styles, "mso-ascii-font-family");
        farEastFontFamilies = parseStringList(styles, "mso-fareast-font-family");
        bidiFontFamilies = parseStringList(styles, "mso-bidi-font-family");
        fontFamilies = parseStringList(styles, "font-family");
        if (fontFamilies != null && fontFamilies.length > 0)
        {
            format.setLatinFont(new FontData(joinFontNameParts(fontFamilies)));
        }
        else if (asciiFontFamilies != null && asciiFontFamilies.length > 0)
        {
            format.setLatinFont(new FontData(joinFontNameParts(asciiFontFamilies)));
        }

        // East Asian font.
        if (farEastFontFamilies != null && farEastFontFamilies.length > 0)
        {
            format.setEastAsianFont(new FontData(joinFontNameParts(farEastFontFamilies)));
        }

        // Complex script font.
        if (bidiFontFamilies != null && bidiFontFamilies.length > 0)
        {
            format.setComplexScriptFont(new FontData(joinFontNameParts(bidiFontFamilies)));
        }

        // Font size.
        String value = styles.lookup("font-size");
        if (value != null)
        {
            format.setFontHeight(parseFontSize(value));
        }

        // Font style.
        value = styles.lookup("font-style");
        if (value != null)
        {
            if (StringHelper.compareTo(value, "normal", (short) 3) == 0)
            {
                format.setFontItalic((byte) 0);
            }
            else if (StringHelper.compareTo(value, "italic", (short) 3) == 0)
            {
                format.setFontItalic((byte) 1);
            }
            else if (StringHelper.compareTo(value, "oblique", (short) 3) == 0)
            {
                format.setFontItalic((byte) 1);
            }
        }
        else
        {
            format.setFontItalic((byte) -1);
        }

        // Font weight.
        value = styles.lookup("font-weight");
        if (value != null)
        {
            CssValueParser parser = new CssValueParser(value);
            parser.skipWhitespace();
            if (parser.currentChar() >= '0' && parser.currentChar() <= '9')
            {
                int weight = parser.readIntOrDefault(Integer.MIN_VALUE);
                if (weight != Integer.MIN_VALUE)
                {
                    if (weight >= 700)
                        format.setFontBold((byte) 1);
                    else
                        format.setFontBold((byte) 0);
                }
                else
                {
                    format.setFontBold((byte) -1);
                }
            }
            else
            {
                String alphaWeight = parser.readIdentifier();
                if (StringHelper.compareTo(alphaWeight, "bold", (short) 3) == 0 || StringHelper.compareTo(alphaWeight, "bolder", (short) 3) == 0)
                {
                    format.setFontBold((byte) 1);
                }
                else if (StringHelper.compareTo(alphaWeight, "normal", (short) 3) == 0 || StringHelper.compareTo(alphaWeight, "lighter", (short) 3) == 0)
                {
                    format.setFontBold((byte) 0);
                }
                else
                {
                    format.setFontBold((byte) -1);
                }
            }
        }
        else
        {
            format.setFontBold((byte) -1);
        }

        // Text decoration.
        value = styles.lookup("text-decoration");
        if (value != null)
        {
            CssValueParser parser = new CssValueParser(value);
            String decorationMode = parser.readIdentifier();
            if (StringHelper.compareTo(decorationMode, "line", (short) 3) == 0)
                format.setStrikethroughType((byte) 1);
            else if (StringHelper.compareTo(decorationMode, "underline", (short) 3) == 0)
                format.setFontUnderline((byte) 2);
        }

        // Kerning.
        value = styles.lookup("mso-font-kerning");
        if (value != null)
        {
            format.setKerningMinimalSize(new CssValueParser(value).readLengthInPoints(Float.NaN));
        }

        // Language ID.
        value = styles.lookup("language");
        if (value != null)
        {
            format.setLanguageId(value);
        }

        // Paint & line style.
        applyLineFormat(styles, "mso-style-textoutline", format.getLineFormat());
        applyFillFormat(styles, "mso-style-textfill", format.getFillFormat());
        if (format.getFillFormat().getFillType() == -1)
        {
            if (styles.hasKey("color"))
            {
                format.getFillFormat().setFillType((byte) 1);
                new CssValueParser(styles.lookup("color")).parseColor(format.getFillFormat().getSolidFillColor());
            }
        }

        // Text raise (superscript/subscript offset).
        float numberValue = readNumber(styles, "mso-text-raise", Float.NaN);
        if (!SingleUtils.isNaN(numberValue))
        {
            format.setEscapement(numberValue);
        }
        else
        {
            numberValue = readNumber(styles, "vertical-align", Float.NaN);
            if (!SingleUtils.isNaN(numberValue))
            {
                format.setEscapement(-numberValue);
            }
            else
            {
                switch (readEnumValue(styles, "vertical-align", verticalAlignValues, -1))
                {
                    case -1: // not set
                    case 0: // inherit
                        format.setEscapement(Float.NaN);
                        break;
                    case 1: // baseline
                        format.setEscapement(0.0f);
                        break;
                    case 2: // bottom
                    case 6: // text-bottom
                        format.setEscapement(40.0f);
                        break;
                    case 3: // middle
                        format.setEscapement(20.0f);
                        break;
                    case 4: // sub
                        format.setEscapement(-25.0f);
                        break;
                    case 5: // super
                        format.setEscapement(30.0f);
                        break;
                    case 7: // text-top
                    case 8: // top
                        format.setEscapement(40.0f);
                        break;
                }
            }
        }

        // Finally, process "font" shorthand properties.
        applyFontShorthand(styles, format);
    }

    /**
     * Applies the "font" shorthand styles.
     *
     * @param styles      Style lookup interface
     * @param format      The object to modify
     */
    private static void applyFontShorthand(StyleParser2.StyleLookup styles, PortionFormat format)
    {
        String value = styles.lookup("font");
        if (value != null)
        {
            CssValueParser parser = new CssValueParser(value);
            parser.skipWhitespace();
            String token;
            float[] size = {0.0f};
            while (!StringHelper.isNullOrEmpty(token = parser.readIdentifier()))
            {
                if (StringHelper.compareTo(token, "bold", (short) 3) == 0 || StringHelper.compareTo(token, "bolder", (short) 3) == 0)
                {
                    format.setFontBold((byte) 1);
                }
                else if (StringHelper.compareTo(token, "normal", (short) 3) == 0 || StringHelper.compareTo(token, "lighter", (short) 3) == 0)
                {
                    format.setFontBold((byte) 0);
                }
                else if (StringHelper.compareTo(token, "normal", (short) 3) == 0)
                {
                    format.setFontItalic((byte) 0);
                }
                else if (StringHelper.compareTo(token, "italic", (short) 3) == 0)
                {
                    format.setFontItalic((byte) 1);
                }
                else if (StringHelper.compareTo(token, "oblique", (short) 3) == 0)
                {
                    format.setFontItalic((byte) 1);
                }
                else if (StringHelper.endsWith(token, ""))
                {
                    String numberPart = StringHelper.substring(token, 0, token.length() - 2);
                    if (SingleUtils.tryParse(numberPart, size))
                    {
                        format.setFontHeight(size[0]);
                    }
                }
            }

            // Read the font family list, to the end of the string.
            String fontFamily = StringHelper.substring(value, parser.getPosition(), value.length() - parser.getPosition());
            fontFamily = StringHelper.trim(fontFamily, new char[]{});
            if (!StringHelper.isNullOrEmpty(fontFamily))
            {
                FontData fontData = new FontData(fontFamily);
                format.setLatinFont(fontData);
                format.setEastAsianFont(fontData);
                format.setComplexScriptFont(fontData);
            }
        }
    }

    /**
     * Converts a CSS font size value to points.
     *
     * @param value CSS font size value.
     * @return Font size in points.
     */
    public static float parseFontSize(String value)
    {
        if (StringHelper.equalsText(value, "x-small") || StringHelper.equalsText(value, "xx-small"))
        {
            return 7.5f;
        }
        else if (StringHelper.equalsText(value, "small"))
        {
            return 10.0f;
        }
        else if (StringHelper.equalsText(value, "medium"))
        {
            return 14.0f;
        }
        else if (StringHelper.equalsText(value, "large"))
        {
            return 16.0f;
        }
        else if (StringHelper.equalsText(value, "x-large"))
        {
            return 18.0f;
        }
        else if (StringHelper.equalsText(value, "xx-large"))
        {
            return 24.0f;
        }
        else
        {
            CssValueParser parser = new CssValueParser(value);
            return parser.readLengthInPoints(Float.NaN);
        }
    }

    /**
     * Builds the style for a paragraph format.
     *
     * @param format      A paragraph format.
     * @return A string of CSS style values without braces.
     */
    public static String buildParagraphStyle(IParagraphFormat format)
    {
        SortedList<String, String> properties = new SortedList<String, String>(StringComparer.getInvariantIgnoreCase());

        // Basic line positioning.
        if (format.getSpaceBefore() > 0)
        {
            putFloatValue(properties, "margin-top", format.getSpaceBefore(), Float.NaN);
        }
        else
        {
            putFloatValue(properties, "margin-top", -format.getSpaceBefore(), Float.NaN);
        }
        // Positive line spacing is written as a percentage, otherwise as the negated value in points.
        if (format.getSpaceWithin() > 0)
        {
            putPercentValue(properties, "line-height", format.getSpaceWithin(), Float.NaN);
        }
        else
        {
            putFloatValue(properties, "line-height", -format.getSpaceWithin(), Float.NaN);
        }
        if (format.getSpaceAfter() > 0)
        {
            putFloatValue(properties, "margin-bottom", format.getSpaceAfter(), Float.NaN);
        }
        else
        {
            putFloatValue(properties, "margin-bottom", -format.getSpaceAfter(), Float.NaN);
        }
        putFloatValue(properties, "text-indent", format.getIndent(), Float.NaN);
        putFloatValue(properties, "margin-left", format.getMarginLeft(), Float.NaN);
        putFloatValue(properties, "margin-right", format.getMarginRight(), Float.NaN);
        putEnumValue(properties, "text-align", alignmentValues, format.getAlignment(), -1);
        putEnumValue(properties, "direction", directionValues, format.getRightToLeft(), -1);
        putEnumValue(properties, "punctuation-wrap", punctuationWrapValues, format.getHangingPunctuation(), -1);
        if (((ParagraphFormat) format).getTabCount() > 0)
        {
            int lastAlignment = format.getTabs().get_Item(0).getAlignment();
            TextBuilder2 tabBuffer = new TextBuilder2(tabAlignValues.nameAt(format.getTabs().get_Item(0).getAlignment()));
            Iterator<ITab> tabIterator = format.getTabs().iterator();
            try
            {
                while (tabIterator.hasNext())
                {
                    ITab tab = tabIterator.next();
                    if (lastAlignment != tab.getAlignment())
                    {
                        lastAlignment = tab.getAlignment();
                        tabBuffer.append(' ');
                        tabBuffer.append(tabAlignValues.nameAt(tab.getAlignment()));
                    }
                    tabBuffer.append(' ');
                    tabBuffer.append(LongFormatter.format(tab.getPosition()));
                    tabBuffer.append("");
                }
            }
            finally
            {
                if (TypeHelper.isInstance(tabIterator, IDisposable.class))
                    ((IDisposable) tabIterator).dispose();
            }
            properties.set_Item("tab-stops", tabBuffer.toString());
        }

        // Join all properties into a single string.
        return joinStyleEntries(properties);
    }

    /**
     * Builds the style for a portion format.
     *
     * @param format           A portion format.
     * @param officeDialect    Whether to create office-specific CSS properties.
     * @param colorConversion  Context object to use for color conversions
     * @return A string of CSS style values without braces.
     */
    public static String buildPortionStyle(
            IPortionFormat format,
            boolean officeDialect,
            BaseSlide colorConversion,
            FloatColor defaultColor)
    {
        SortedList<String, String> properties = new SortedList<String, String>(StringComparer.getInvariantIgnoreCase());
        if (officeDialect)
        {
            if (format.getLatinFont() != null)
                putQuotedValue(properties, "mso-ascii-font-family", format.getLatinFont().getFontName());
            if (format.getEastAsianFont() != null)
                putQuotedValue(properties, "mso-fareast-font-family", format.getEastAsianFont().getFontName());
            if (format.getComplexScriptFont() != null)
                putQuotedValue(properties, "mso-bidi-font-family", format.getComplexScriptFont().getFontName());
            putFloatValue(properties, "mso-font-kerning", format.getKerningMinimalSize(), Float.NaN);
            writeLineFormat(properties, "mso-style-textoutline", format.getLineFormat(), colorConversion, defaultColor);
            writeFillFormat(properties, "mso-style-textfill", format.getFillFormat(), colorConversion, defaultColor);
            if (!SingleUtils.isNaN(format.getEscapement()))
                putPercentValue(properties, "mso-text-raise", format.getEscapement(), 0.0f);
        }
        // Basic font, height, and weight.
        if (format.getLatinFont() != null)
        {
            putQuotedValue(properties, "font-family", format.getLatinFont().getFontName(colorConversion.createThemeEffective()));
        }
        putFloatValue(properties, "font-size", format.getFontHeight(), Float.NaN);
        if (format.getFontItalic() == 1)
        {
            properties.set_Item("font-style", "italic");
        }
        if (format.getFontBold() == 1)
        {
            properties.set_Item("font-weight", "bold");
        }
        properties.set_Item("language", format.getLanguageId());

        // Vertical alignment
        if (!SingleUtils.isNaN(format.getEscapement()) && format.getEscapement() != 0.0f)
        {
            properties.set_Item("vertical-align", format.getEscapement() > 0 ? "super" : "sub");
        }

        // Character spacing (expanded or condensed).
        if (format.getSpacing() > 0)
        {
            putFloatValue(properties, "letter-spacing", format.getSpacing(), Float.NaN);
        }

        // Join all properties into a single string.
        return joinStyleEntries(properties);
    }

    /**
     * Builds the style for a paragraph bullet.
     *
     * @param paragraph        A paragraph object.
     * @param officeDialect    Whether to create office-specific CSS properties.
     * @param colorConversion  Context object to use for color conversions
     * @return A string of CSS style values without braces.
     */
    public static String buildBulletStyle(
            Paragraph paragraph,
            boolean officeDialect,
            BaseSlide colorConversion,
            FloatColor defaultColor)
    {
        SortedList<String, String> properties = new SortedList<String, String>();
        if (paragraph.getParagraphFormat().getBullet().isBulletHardFont() == 1 && paragraph.getParagraphFormat().getBullet().getFont() != null)
        {
            putQuotedValue(properties, "font-family", paragraph.getParagraphFormat().getBullet().getFont().getFontName(colorConversion.createThemeEffective()));
        }
        else if (paragraph.getPortions().getCount() > 0 && paragraph.getPortions().get_Item(0).getPortionFormat().getLatinFont() != null)
        {
            putQuotedValue(properties, "font-family", paragraph.getPortions().get_Item(0).getPortionFormat().getLatinFont().getFontName(colorConversion.createThemeEffective()));
        }
        if (paragraph.getPortions().getCount() > 0)
        {
            putFloatValue(properties, "font-size", paragraph.getParagraphFormat().getBullet().getHeight() / 100.0f * paragraph.getPortions().get_Item(0).getPortionFormat().getFontHeight(), Float.NaN);
        }
        if (paragraph.getParagraphFormat().getBullet().isBulletHardColor() == 1)
        {
            ColorValue bulletColor = ((ColorFormat) paragraph.getParagraphFormat().getBullet().getColor()).getSlideColor(colorConversion, defaultColor).toRgb();
            properties.set_Item("color", StringHelper.format("", new Object[]{bulletColor.getRed(), bulletColor.getGreen(), bulletColor.getBlue()}));
        }
        if (officeDialect)
        {
            if (paragraph.getParagraphFormat().getBullet().getType() == 2)
            {
                properties.set_Item("mso-special-format", StringHelper.format("'numbullet{0}\\,{1}'", new Object[]{paragraph.getParagraphFormat().getBullet().getNumberedBulletStyle(), paragraph.getParagraphFormat().getBullet().getNumberedBulletStartWith()}));
            }
            else
            {
                properties.set_Item("mso-special-format", "bullet");
            }
        }
        return joinStyleEntries(properties);
    }

    /**
     * Helper function to join individual style properties into a single string.
     *
     * @param properties Style properties
     * @return A string of CSS style entries
     */
    private static String joinStyleEntries(IGenericDictionary<String, String> properties)
    {
        TextBuilder2 output = new TextBuilder2();
        Iterator<KeyValuePair<String, String>> entryIterator = properties.iterator();
        try
        {
            while (entryIterator.hasNext())
            {
                KeyValuePair<String, String> property = entryIterator.next();
                output.appendFormat(";{0}:{1}", new Object[]{property.getKey(), property.getValue()});
            }
        }
        finally
        {
            if (TypeHelper.isInstance(entryIterator, IDisposable.class))
                ((IDisposable) entryIterator).dispose();
        }
        if (output.length() == 0)
            return null;
        else
            return output.substring(1, output.length() - 1);
    }

    /**
     * Applies style properties to an ILineFormat object, based on properties
     * having a specified prefix.
     *
     * @param styles           Style lookup interface
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to modify
     */
    private static void applyLineFormat(StyleParser2.StyleLookup styles, String styleNamePrefix, ILineFormat format)
    {
        format.getFillFormat().setFillType((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, -1));
        switch (format.getFillFormat().getFillType())
        {
            case 1:
                applyColorFormat(styles, StringHelper.join(new String[]{styleNamePrefix, "-fill"}), format.getFillFormat().getSolidFillColor());
                break;
            case 2:
                applyGradientFormat(styles, StringHelper.join(new String[]{styleNamePrefix, "-fill-gradientfill"}), format.getFillFormat().getGradientFormat());
                break;
        }
        format.setDashStyle((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-dash"}), dashStyleValues, -1));
        format.setJoinStyle((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-join"}), joinStyleValues, -1));
        format.setCapStyle((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-linecap"}), capStyleValues, -1));
        format.setStyle((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-compound"}), compoundStyleValues, -1));
        format.setAlignment((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-align"}), lineAlignValues, -1));
    }

    /**
     * Writes style properties from a line format object.
     *
     * @param properties       Style properties
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to read
     * @param colorConversion  Context object to use for color conversions
     */
    private static void writeLineFormat(IGenericDictionary<String, String> properties, String styleNamePrefix, ILineFormat format, BaseSlide colorConversion, FloatColor defaultColor)
    {
        switch (format.getFillFormat().getFillType())
        {
            case 1:
                putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, format.getFillFormat().getFillType(), -1);
                writeColorFormat(properties, StringHelper.join(new String[]{styleNamePrefix, "-fill"}), (ColorFormat) format.getFillFormat().getSolidFillColor(), colorConversion, defaultColor);
                break;
            case 2:
                putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, format.getFillFormat().getFillType(), -1);
                writeGradientFormat(properties, StringHelper.join(new String[]{styleNamePrefix, "-fill-gradientfill"}), (GradientFormat) format.getFillFormat().getGradientFormat(), colorConversion, defaultColor);
                break;
        }
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-dash"}), dashStyleValues, format.getDashStyle(), -1);
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-join"}), joinStyleValues, format.getJoinStyle(), -1);
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-linecap"}), capStyleValues, format.getCapStyle(), -1);
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-compound"}), compoundStyleValues, format.getStyle(), -1);
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-outlinestyle-align"}), lineAlignValues, format.getAlignment(), -1);
    }

    /**
     * Applies style properties to an IFillFormat object, based on properties
     * having a specified prefix.
     *
     * @param styles           Style lookup interface
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to modify
     */
    private static void applyFillFormat(StyleParser2.StyleLookup styles, String styleNamePrefix, IFillFormat format)
    {
        format.setFillType((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, -1));
        switch (format.getFillType())
        {
            case 1:
                applyColorFormat(styles, StringHelper.join(new String[]{styleNamePrefix, "-fill"}), format.getSolidFillColor());
                break;
            case 2:
                applyGradientFormat(styles, StringHelper.join(new String[]{styleNamePrefix, "-fill-gradientfill"}), format.getGradientFormat());
                break;
        }
    }

    /**
     * Writes style properties from a fill format object.
     *
     * @param properties       Style properties
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to read
     * @param colorConversion  Context object to use for color conversions
     */
    private static void writeFillFormat(IGenericDictionary<String, String> properties, String styleNamePrefix, IFillFormat format, BaseSlide colorConversion, FloatColor defaultColor)
    {
        switch (format.getFillType())
        {
            case 1:
            {
                putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, format.getFillType(), -1);
                writeColorFormat(properties, StringHelper.join(new String[]{styleNamePrefix, "-fill"}), (ColorFormat) format.getSolidFillColor(), colorConversion, defaultColor);
                ColorValue textColor = ((ColorFormat) format.getSolidFillColor()).getSlideColor(colorConversion, defaultColor).toRgb();
                properties.set_Item("color", StringHelper.format("", new Object[]{textColor.getRed(), textColor.getGreen(), textColor.getBlue()}));
                break;
            }
            case 2:
                putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-type"}), fillTypeValues, format.getFillType(), -1);
                writeGradientFormat(properties, StringHelper.join(new String[]{styleNamePrefix, "-fill-gradientfill"}), (GradientFormat) format.getGradientFormat(), colorConversion, defaultColor);
                break;
        }
    }

    /**
     * Applies style properties to a ColorFormat object, based on properties
     * having a specified prefix.
     *
     * @param styles           Style lookup interface
     * @param prefix            Prefix of style names
     * @param colorFormat      The format object to modify
     */
    private static void applyColorFormat(StyleParser2.StyleLookup styles, String prefix, IColorFormat colorFormat)
    {
        String value = styles.lookup(StringHelper.join(new String[]{prefix, "-color"}));
        if (value != null)
        {
            new CssValueParser(value).parseColor(colorFormat);
        }
        int colorIndex = readEnumValue(styles, StringHelper.join(new String[]{prefix, "-themecolor"}), themeColorValues, -1);
        if (colorIndex != -1)
        {
            colorFormat.setSchemeColor(colorIndex);
        }
        float alpha = readNumber(styles, StringHelper.join(new String[]{prefix, "-alpha"}), Float.NaN);
        if (!SingleUtils.isNaN(alpha))
        {
            colorFormat.getColorTransform().add(5, alpha / 100.0f);
        }
        value = styles.lookup(StringHelper.join(new String[]{prefix, "-colortransforms"}));
        if (value != null)
        {
            CssValueParser parser = new CssValueParser(value);
            parseColorTransforms(parser, colorFormat);
        }
    }

    /**
     * Writes style properties from a color format object.
     *
     * @param properties       Style properties
     * @param prefix            Prefix of style names
     * @param colorFormat      The format object to read
     * @param colorConversion  Context object to use for color conversions
     */
    private static void writeColorFormat(IGenericDictionary<String, String> properties, String prefix, ColorFormat colorFormat, BaseSlide colorConversion, FloatColor defaultColor)
    {
        ColorValue value = colorFormat.getSlideTransform(colorConversion, defaultColor).toArgb().toRgb();
        properties.set_Item(StringHelper.join(new String[]{prefix, "-color"}), StringHelper.format("", new Object[]{value.getRed(), value.getGreen(), value.getBlue()}));
        if (colorFormat.getColorType() == 3)
        {
            putEnumValue(properties, StringHelper.join(new String[]{prefix, "-themecolor"}), themeColorValues, colorFormat.getSchemeColor(), -1);
        }
        float alphaValue = colorFormat.setSlideTransform(colorConversion, defaultColor).alpha;
        putPercentValue(properties, StringHelper.join(new String[]{prefix, "-alpha"}), alphaValue * 100.0f, 100.0f);
        String transforms = buildColorTransforms(colorFormat);
        if (transforms != null && !"".equals(transforms))
        {
            properties.set_Item(StringHelper.join(new String[]{prefix, "-colortransforms"}), transforms);
        }
    }

    /**
     * Parse the value of a color transform style.
     *
     * @param parser      CSS value parser
     * @param colorFormat Color object for the transformation.
     */
    private static void parseColorTransforms(CssValueParser parser, IColorFormat colorFormat)
    {
        while (parser.remaining() > 0)
        {
            parser.skipWhitespace();
            char ch = parser.currentChar();
            if (!(ch >= 'A' && ch <= 'Z') && !(ch >= 'a' && ch <= 'z'))
                break;
            String transformName = parser.readIdentifier();
            if ("".equals(transformName))
                continue;
            parser.skipWhitespace();
            if (parser.readChar() != '=')
                continue;
            int value = parser.readIntOrDefault(Integer.MIN_VALUE);
            if (value == Integer.MIN_VALUE)
                continue;
            if (StringHelper.compareTo(transformName, "tint", (short) 3) == 0)
                colorFormat.getColorTransform().add(0, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "shade", (short) 3) == 0)
                colorFormat.getColorTransform().add(1, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "huem", (short) 3) == 0)
                colorFormat.getColorTransform().add(10, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "", (short) 3) == 0)
                colorFormat.getColorTransform().add(11, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "sato", (short) 3) == 0)
                colorFormat.getColorTransform().add(12, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "satm", (short) 3) == 0)
                colorFormat.getColorTransform().add(13, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "", (short) 3) == 0)
                colorFormat.getColorTransform().add(14, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "lumo", (short) 3) == 0)
                colorFormat.getColorTransform().add(15, value / 100000.0f);
            else if (StringHelper.compareTo(transformName, "lumm", (short) 3) == 0)
                colorFormat.getColorTransform().add(16, value / 100000.0f);
        }
    }

    /**
     * Generates color transform style strings.
     *
     * @param colorFormat Color object for the transformation.
     * @return CSS text describing color transformations
     */
    private static String buildColorTransforms(ColorFormat colorFormat)
    {
        TextBuilder2 output = new TextBuilder2();
        for (int i = 0; i < colorFormat.getColorTransform().size(); i++)
        {
            switch (colorFormat.getColorTransform().get_Item(i).getOperationType())
            {
                case 0:
                    output.appendFormat(" tint={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0, 14)});
                    break;
                case 1:
                    output.appendFormat(" shade={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 10:
                    output.appendFormat(" huem={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 11:
                    output.appendFormat("", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 12:
                    output.appendFormat(" sato={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 13:
                    output.appendFormat(" satm={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 14:
                    output.appendFormat("", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 15:
                    output.appendFormat(" lumo={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
                case 16:
                    output.appendFormat(" lumm={0}", new Object[]{TypeHelper.convert(colorFormat.getColorTransform().get_Item(i).getParameter() * 100000.0f + 0.5f, 13)});
                    break;
            }
        }
        if (output.length() > 0)
            return output.substring(1, output.length() - 1);
        else
            return null;
    }

    /**
     * Applies style properties to a IGradientFormat object, based on
     * properties having a specified prefix.
     *
     * @param styles           Style lookup interface
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to modify
     */
    private static void applyGradientFormat(StyleParser2.StyleLookup styles, String styleNamePrefix, IGradientFormat format)
    {
        format.setGradientShape((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-shadetype"}), gradientShapeValues, -1));
        switch (format.getGradientShape())
        {
            case 0:
                format.setLinearGradientAngle(readScaledFloat(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-linearshade-angle"}), Float.NaN) / 60000.0f);
                format.setLinearGradientScaled((byte) readEnumValue(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-linearshade-fscaled"}), scaledValues, -1));
                break;
            case 1:
            case 2:
            case 3:
                float pctLeft = readNumber(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctleft"}), Float.NaN);
                float pctRight = readNumber(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctright"}), Float.NaN);
                float pctTop = readNumber(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pcttop"}), Float.NaN);
                float pctBottom = readNumber(styles, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctbottom"}), Float.NaN);
                ((GradientFormat) format).setFillRectangle(pctLeft, pctTop, pctRight - pctLeft, pctBottom - pctTop);
                break;
        }
        String value = styles.lookup(StringHelper.join(new String[]{styleNamePrefix, "-stoplist"}));
        CssValueParser parser = new CssValueParser(value);
        if (parser.currentChar() == '\'' || parser.currentChar() == '"')
        {
            parser.readChar();
        }
        while (parser.remaining() > 0)
        {
            float stopPosition = parser.readNumberOrDefault(Float.NaN);
            if (SingleUtils.isNaN(stopPosition))
                break;
            ((GradientStopCollection) format.getGradientStops()).add(stopPosition / 100000.0f, ColorValue.createDefault().toRgb());
            IGradientStop thisStop = format.getGradientStops().get_Item(format.getGradientStops().size() - 1);
            parser.skipWhitespace();
            parser.readChar();
            parser.parseColor(thisStop.getColor());
            int themeColorIndex = parser.readIntOrDefault(-1);
            if (themeColorIndex >= 0)
            {
                thisStop.getColor().setSchemeColor(themeColorIndex);
            }
            parser.skipWhitespace();
            float colorAlpha = parser.readNumberOrDefault(Float.NaN) / 100000.0f;
            if (!SingleUtils.isNaN(colorAlpha))
                thisStop.getColor().getColorTransform().insert(0, 5, colorAlpha);
            parseColorTransforms(parser, (ColorFormat) thisStop.getColor());
            parser.skipWhitespace();
            if (parser.currentChar() == '\\')
                parser.readChar();
            if (parser.currentChar() == ',')
                parser.readChar();
        }
    }

    /**
     * Writes style properties from a gradient format object.
     *
     * @param properties       Style properties
     * @param styleNamePrefix Prefix of style names
     * @param format           The format object to read
     * @param colorConversion  Context object to use for color conversions
     */
    private static void writeGradientFormat(IGenericDictionary<String, String> properties, String styleNamePrefix, GradientFormat format, BaseSlide colorConversion, FloatColor defaultColor)
    {
        putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shadetype"}), gradientShapeValues, format.getGradientShape(), -1);
        switch (format.getGradientShape())
        {
            case 0:
                putScaledFloat(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-linearshade-angle"}), format.getLinearGradientAngle() * 60000.0f, Float.NaN);
                putEnumValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-linearshade-fscaled"}), scaledValues, format.getLinearGradientScaled(), -1);
                break;
            case 1:
            case 2:
            case 3:
                PointPair rectangle = format.getRectangle().copy();
                putPercentValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctleft"}), rectangle.min.x, Float.NaN);
                putPercentValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctright"}), rectangle.min.x + rectangle.max.x, Float.NaN);
                putPercentValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pcttop"}), rectangle.min.y, Float.NaN);
                putPercentValue(properties, StringHelper.join(new String[]{styleNamePrefix, "-shade-rectfill-pctbottom"}), rectangle.min.y + rectangle.max.y, Float.NaN);
                break;
        }

        // Gradient stops.
        TextBuilder2 stopsValue = new TextBuilder2();
        for (int i = 0; i < format.getGradientStops().size(); i++)
        {
            IGradientStop gradientStop = format.getGradientStops().get_Item(i);
            ColorValue stopColor = ((ColorFormat) format.getGradientStops().get_Item(i).getColor()).getSlideColor(colorConversion, defaultColor).toRgb();
            stopsValue.appendFormat("", new Object[]{TypeHelper.convert(gradientStop.getPosition() * 100000.0f + 0.5f, 13), stopColor.getRed(), stopColor.getGreen(), stopColor.getBlue(), gradientStop.getColor().getSchemeColor()});
            stopsValue.appendFormat(" {0}", new Object[]{TypeHelper.convert((stopColor.getAlpha() & 0xff) * 100000.0f / 255.0f, 13)});
            String colorTransformValue = buildColorTransforms((ColorFormat) gradientStop.getColor());
            if (colorTransformValue != null)
                stopsValue.appendFormat(" {0}", new Object[]{colorTransformValue});
        }
        if (stopsValue.length() > 2)
            properties.set_Item(StringHelper.join(new String[]{styleNamePrefix, "-stoplist"}), stopsValue.substring(2, stopsValue.length() - 2));
    }


    /**
     * Reads style properties from a string list.
     *
     * @param styles    Style lookup interface
     * @param key       Key to lookup
     * @return A string list containing the values of the key.
     */
    static String[] parseStringList(StyleParser2.StyleLookup styles, String key)
    {
        String value = styles.lookup(key);
        if (value == null)
            return null;

        // If present, the value should have one or more properties, each CSS string.
        CssValueParser parser = new CssValueParser(value);
        List<String> strings = new List<String>();
        String text1 = "";
        String nextValue;
        while (!"".equals(nextValue = parser.readString()))
        {
            text1 = StringHelper.concat(text1, nextValue);
            if (parser.currentChar() == ' ' && text1.length() > 0)
                text1 = StringHelper.concat(text1, " ");
            parser.skipWhitespace();
            if (parser.currentChar() == ',')
            {
                strings.addItem(text1);
                text1 = "";
                parser.readChar();
            }
        }
        strings.addItem(text1);
        return strings.toArray(new String[0]);
    }

    /**
     * Adds a quoted string to the style property list.
     *
     * @param properties      Style properties
     * @param name           Property name
     * @param value          Property value
     */
    private static void putQuotedValue(IGenericDictionary<String, String> properties, String name, String value)
    {
        properties.set_Item(name, quoteCssString(value));
    }

    /**
     * Quotes a string for use as the value of a CSS property.
     *
     * @param value String value.
     * @return CSS quoted string.
     */
    private static String quoteCssString(String value)
    {
        if (StringHelper.indexOfAnyChars(value, emptyChars) >= 0)
        {
            TextBuilder2 buffer = new TextBuilder2();
            int position = 0;
            while (position < value.length())
            {
                // Find the next character that has to be escaped.
                int next = StringHelper.indexOfAnyCharsFrom(value, emptyChars, position);
                if (next < 0)
                    next = value.length();

                // Copy unescaped characters from the source to output buffer.
                if (position < next)
                    buffer.append(value, position, next);

                // Escape the special character.
                if (next < value.length())
                {
                    switch (value.charAt(next))
                    {
                        case '\'':
                            buffer.append("\\'");
                            break;
                        case '\\':
                            buffer.append("\\\\");
                            break;
                        case '\n':
                            buffer.append("");
                            break;
                        default:
                    }
                    next++;
                }
                position = next;
            }
            return buffer.toString();
        }
        else
        {
            // No escaping required.
            return StringHelper.format("'{0}'", new Object[]{value});
        }
    }

    /**
     * Reads a coordinate value from a style property.
     *
     * @param styles           Style lookup interface
     * @param name            Property name
     * @param defaultValue    Default value to use if the property does not exist
     * @return The coordinate value, in points
     */
    private static float readFloat(StyleParser2.StyleLookup styles, String name, float defaultValue)
    {
        String value = styles.lookup(name);
        if (value == null)
        {
            return defaultValue;
        }
        else
        {
            return new CssValueParser(value).readCoordinate();
        }
    }

    /**
     * Writes style properties from an object.
     *
     * @param properties      Style properties
     * @param name           Property name
     * @param value          Property value
     * @param commonValue    Default value that is not added to the list
     */
    private static void putFloatValue(IGenericDictionary<String, String> properties, String name, float value, float commonValue)
    {
        if (PptHelper.floatEquals(value, commonValue))
            properties.removeItemByKey(name);
        else
            properties.set_Item(name, StringHelper.join(new String[]{LongFormatter.format(value), ""}));
    }

    /**
     * Reads a number value from a style property.
     *
     * @param styles           Style lookup interface
     * @param name            Property name
     * @param defaultValue    Default value to use if the property does not exist
     * @return The number value
     */
    private static float readScaledFloat(StyleParser2.StyleLookup styles, String name, float defaultValue)
    {
        String value = styles.lookup(name);
        if (value == null)
        {
            return defaultValue;
        }
        else
        {
            CssValueParser parser = new CssValueParser(value);
            return parser.readNumberOrDefault(defaultValue);
        }
    }

    /**
     * Writes a number value as a style property.
     *
     * @param properties      Style properties
     * @param name           Property name
     * @param value          Property value
     * @param commonValue    Default value that is not added to the list
     */
    private static void putScaledFloat(IGenericDictionary<String, String> properties, String name, float value, float commonValue)
    {
        if (PptHelper.floatEquals(value, commonValue))
            properties.removeItemByKey(name);
        else
            properties.set_Item(name, LongFormatter.format(value));
    }

    /**
     * Reads a percentage value from a style property.
     *
     * @param styles           Style lookup interface
     * @param name            Property name
     * @param defaultValue    Default value to use if the property does not exist
     * @return The value as a percentage.
     */
    private static float readNumber(StyleParser2.StyleLookup styles, String name, float defaultValue)
    {
        String value = styles.lookup(name);
        if (value == null)
        {
            return defaultValue;
        }
        else
        {
            return new CssValueParser(value).readPercentOrDefault(defaultValue);
        }
    }

    /**
     * Writes a percentage value as a style property, followed by a percent sign.
     *
     * @param properties      Style properties
     * @param name           Property name
     * @param value          Property value
     * @param commonValue    Default value that is not added to the list
     */
    private static void putPercentValue(IGenericDictionary<String, String> properties, String name, float value, float commonValue)
    {
        if (PptHelper.floatEquals(value, commonValue))
            properties.removeItemByKey(name);
        else
            properties.set_Item(name, StringHelper.concat(new Object[]{LongFormatter.format(value), '%'}));
    }

    /**
     * Reads a line spacing from a style property.
     *
     * @param styles           Style lookup interface
     * @param name            Property name
     * @param defaultValue    Default value to use if the property does not exist
     * @return The percentage value of line spacing, or the coordinate value.
     */
    private static float readLengthValue(StyleParser2.StyleLookup styles, String name, float defaultValue)
    {
        String value = styles.lookup(name);
        if (value == null || StringHelper.equalsText("normal", value))
            return defaultValue;
        CssValueParser parser = new CssValueParser(value);
        if (StringHelper.indexOfText(value, "%") >= 0)
        {
            return parser.readPercentage();
        }
        else
        {
            return parser.readCoordinate();
        }
    }

    /**
     * Reads a value from an enumeration, from a style property.
     *
     * @param styles           Style lookup interface
     * @param name            Property name
     * @param valueNames      NameTable for the enumeration
     * @param defaultValue    Default value to use if the property does not exist
     * @return The enumeration value
     */
    private static int readEnumValue(StyleParser2.StyleLookup styles, String name, NameTable valueNames, int defaultValue)
    {
        String value = styles.lookup(name);
        if (value == null || !valueNames.contains(value))
            return defaultValue;
        else
            return valueNames.indexOf(value);
    }

    /**
     * Writes an enumeration from an object.
     *
     * @param properties      Style properties
     * @param name           Property name
     * @param valueNames     NameTable for the enumeration
     * @param value          Property value
     * @param commonValue    Default value that is not added to the list
     */
    private static void putEnumValue(IGenericDictionary<String, String> properties, String name, NameTable valueNames, int value, int commonValue)
    {
        if (value == commonValue)
            properties.removeItemByKey(name);
        else
            properties.set_Item(name, valueNames.nameAt(value));
    }
}
