/*
 * Copies OpenDocument text properties onto a PortionFormat. applyPortionStyle finds a style's
 * "text-properties" entry and, when one exists, hands it to applyTextProperties. That method sets
 * size, weight, style, underline, colors, shadow, fonts, position, strikethrough and spacing in
 * turn. Most steps run only for a non-empty source value, so absent properties keep the existing
 * formatting, and later steps can override earlier ones.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class PortionFormatHelper2
{
    public static void applyPortionStyle(PortionFormat portionFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle styleElement, StyleLookupTable styleLookupTable)
    {
        if (null == portionFormat)
            throw new ArgumentNullException("portionFormat");
        if (null == styleElement)
            throw new ArgumentNullException("styleElement");
        com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties textProperties = OdfParseUtils.findNamedObject(com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties.class, "text-properties", styleElement.getStyleProperties());
        // A style without text properties leaves the portion unchanged instead of throwing.
        if (null == textProperties)
            return;
        applyTextProperties(portionFormat, textProperties, styleLookupTable);
    }

    public static void applyTextProperties(PortionFormat portionFormat, com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties textProperties, StyleLookupTable styleLookupTable)
    {
        if (null == portionFormat)
            throw new ArgumentNullException("portionFormat");
        if (null == textProperties)
            throw new ArgumentNullException("textProperties");
        // Percentage sizes are skipped, since only absolute dimensions converted to points can set
        // the height; a "50%" size keeps the existing height.
        if (!StringExtensions.isNullOrEmpty(textProperties.getFontSize()) && !OdfParseUtils.isPercentage(textProperties.getFontSize()))
            portionFormat.setFontHeight((float)(OdfParseUtils.parseDimensionInPoints(textProperties.getFontSize())));
        // These three settings come from lookup tables keyed by the raw property values and are
        // written on every call, even when the property is absent.
        portionFormat.setFontBold(ShapeLookupTables.shapeTypeFlags.get_Item(textProperties.getFontWeight()).byteValue());
        portionFormat.setFontItalic(ShapeLookupTables.fillModeCodes.get_Item(textProperties.getFontStyle()).byteValue());
        portionFormat.setFontUnderline(ShapeLookupTables.adjustCodeValues.get_Item(textProperties.getTextUnderlineStyle()).byteValue());
        if (!StringExtensions.isNullOrEmpty(textProperties.getColor()))
        {
            // The fill type becomes 1 together with the parsed color; the shadow branch below
            // tests for this same value 1.
            portionFormat.getFillFormat().setFillType((byte)1);
            ((ColorFormat) portionFormat.getFillFormat().getSolidFillColor()).l0(OdfParseUtils.parseColor(textProperties.getColor()).copy());
        }
        if (OdfParseUtils.hasText(textProperties.getBackgroundColor()))
        {
            portionFormat.el().l0(OdfParseUtils.parseColor(textProperties.getBackgroundColor()).copy());
        }
        if (OdfParseUtils.hasText(textProperties.getTextShadow()))
        {
            // Only the exact string "none" turns the outer shadow off; any other non-empty value
            // enables a fixed shadow without parsing the value.
            if (StringExtensions.equals("none", textProperties.getTextShadow()))
            {
                portionFormat.getEffectFormat().disableOuterShadowEffect();
            }
            else
            {
                portionFormat.getEffectFormat().enableOuterShadowEffect();
                IOuterShadow shadow = portionFormat.getEffectFormat().getOuterShadowEffect();

                // The shadow geometry is fixed (distance 3, direction 45, rectangle align 0),
                // whatever the source value says.
                shadow.setDistance(3);
                shadow.setDirection(45f);
                shadow.setRectangleAlign((byte)0);

                // Starts as the parsed text color, or black when none is set. The branches below
                // pass this value on but never change it.
                ColorValue lightBackground = !StringExtensions.isNullOrEmpty(textProperties.getColor()) ? OdfParseUtils.parseColor(textProperties.getColor()).copy() : ColorValue.getBlack().copy();
                // With a solid text fill, the color is written to that fill again; otherwise it
                // goes to the effective fill of the immediate parent, when there is one.
                if (portionFormat.getFillFormat().getFillType() == 1)
                {
                    ColorFormat col = (ColorFormat) portionFormat.getFillFormat().getSolidFillColor();
                    col.ic().setColor(lightBackground);
                }
                else if (null != portionFormat.getParent_Immediate())
                {
                    ((EffectiveFillFormat) portionFormat.im().getFillFormat()).getSolidColorValue().setColor(lightBackground);
                }
                // Pick a shadow color that contrasts with the text color
                ColorFormat colorFormat = (ColorFormat) shadow.getShadowColor();
                // Brightness is rounded to two digits before the test: black text (brightness 0)
                // gets a grey 196,196,196 shadow, and a brightness of 0.504 rounds to 0.50 and
                // gets a black one.
                colorFormat.l0((MathUtil.roundToDigits(lightBackground.getBrightness(), 2) >= 0.5 ? ColorValue.getBlack() : ColorValue.fromRgb(196, 196, 196)).copy());
            }
        }
        String fontFamily = null;
        // font-family takes precedence; font-name is used only when the family is empty.
        if (!StringExtensions.isNullOrEmpty(textProperties.getFontFamily()))
            fontFamily = textProperties.getFontFamily();
        else if (!StringExtensions.isNullOrEmpty(textProperties.getFontName()))
            fontFamily = textProperties.getFontName();
        if (null != fontFamily)
        {
            // Single quotes are removed, so "'My Font'" becomes "My Font"; the Asian and
            // complex-script fonts below are stripped the same way.
            fontFamily = StringExtensions.replace(fontFamily, "'", "");
            portionFormat.setLatinFont(new FontData(fontFamily));
            Presentation pres = TypeHelper.asType(styleLookupTable.getContext().getPresentation(), Presentation.class);
            // The symbol font is resolved through the presentation's font lookup with the fixed
            // arguments shown, using the cleaned family name.
            final TextFont textFont = pres.ap().getTextFont(fontFamily, (byte)2, 0, 18f, 0, false);
            portionFormat.setSymbolFont(createFontData(textFont, fontFamily));
        }
        if (!StringExtensions.isNullOrEmpty(textProperties.getFontFamilyAsian()))
            portionFormat.setEastAsianFont(new FontData(StringExtensions.replace(textProperties.getFontFamilyAsian(), "'", "")));
        if (!StringExtensions.isNullOrEmpty(textProperties.getFontFamilyComplex()))
            portionFormat.setComplexScriptFont(new FontData(StringExtensions.replace(textProperties.getFontFamilyComplex(), "'", "")));

        if (!StringExtensions.isNullOrEmpty(textProperties.getTextPosition()))
        {
            portionFormat.setEscapement(OdfParseUtils.parseBaselineShift(textProperties.getTextPosition()));
        }
        // Underline types 2 and 3 override the value set from the underline style above; other
        // types keep that value.
        if (textProperties.getTextUnderlineType() == 2)
            portionFormat.setFontUnderline((byte)2);
        else if (textProperties.getTextUnderlineType() == 3)
            portionFormat.setFontUnderline((byte)3);
        // Only line-through style 2 sets strikethrough type 1; any other value leaves
        // strikethrough unchanged.
        if (textProperties.getLineThroughStyle() == 2)
        {
            portionFormat.setStrikethroughType((byte)1);
        }
        if (!StringExtensions.isNullOrEmpty(textProperties.getLetterSpacing()))
        {
            // "normal" resets spacing to 0; any other value is parsed as an absolute length.
            if (StringExtensions.equals("normal", textProperties.getLetterSpacing()))
            {
                portionFormat.setSpacing(0);
            }
            else
            {
                portionFormat.setSpacing((float)(OdfParseUtils.parseAbsoluteLength(textProperties.getLetterSpacing())));
            }
        }
    }

    private static FontData createFontData(TextFont textFont, String fontFamily)
    {
        // Keeps the family name only when the resolved font reports a computed height; otherwise
        // it falls back to the shared default FontData.
        return textFont.isComputedHeight() ? new FontData(fontFamily) : FontDataSource.defaultFont;
    }

}
