package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfTextContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextProperties;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

class TextPortionWriter {
    public static TextProperties createTextPortion(Portion portion, TextFrame shape,
    		boolean prevPortionHasHardLineBreak, OdfTextContainer pElement, OdpStyleWriter styleMgr) {

        if (portion == null) {
            throw new ArgumentNullException("portion");
        }
        if (pElement == null) {
          throw new ArgumentNullException("pElementData");
        }

        OdfStyle style = styleMgr.createStyle("T", 1);
        appendPortionText(portion, prevPortionHasHardLineBreak, pElement, style);
        TextProperties textProperties = (TextProperties) style.getChildProperties("text-properties").create();

        EffectivePortionFormat2 data = portion.getFormat().getEffectiveFormat();

        // Write text properties
        textProperties.setFontSize(ColorValueConverter.formatPoints(data.getFontHeight()));

        ColorValue fgColor = resolvePortionColor(portion, data, (BaseSlide) shape.getSlide()).copy();
        textProperties.setColor(ColorValue.equalsValue(fgColor,ColorValue.AUTOMATIC) ?
                ColorValueConverter.formatColor(((EffectiveFillFormat)data.getFillFormat()).getSolidColor().copy()) : ColorValueConverter.formatColor(fgColor.copy()));
        if (ColorValue.notEqualsValue(data.getColor(),ColorValue.AUTOMATIC))
            textProperties.setBackgroundColor(ColorValueConverter.formatColor(data.getColor().copy()));
        if (data.getEffectFormat().getOuterShadowEffect() != null)
        {
            textProperties.setTextShadow("1pt 1pt");
            if (ColorValue.notEqualsValue(((OuterShadowData)data.getEffectFormat().getOuterShadowEffect()).getShadowColorData(),ColorValue.AUTOMATIC))
                textProperties.setTextShadow(StringHelper.concat(new String[]{textProperties.getTextShadow(), StringHelper.concat(new String[]{" 0pc ",
                        ColorValueConverter.formatColor(((OuterShadowData)data.getEffectFormat().getOuterShadowEffect())
                                .getShadowColorData().copy())})}));
        }

        IFontData latinFont = resolveLatinFont(portion, null, data, shape);
        textProperties.setFontFamily(StringHelper.concat(new String[]{"'", latinFont.getFontName(), "'"}));
        if (data.getEastAsianFont() != null)
            textProperties.setFontFamilyAsian(StringHelper.concat(new String[]{"'",data.getEastAsianFont().getFontName(
                    portion.getParentTextFrame().getSlide().createThemeEffective()), "'"}));
        if (data.getComplexScriptFont() != null)
            textProperties.setFontFamilyComplex(StringHelper.concat(new String[]{"'",data.getComplexScriptFont().getFontName(), "'"}));

        if (data.getFontBold())
            textProperties.setFontWeight(2);
        if (data.getFontItalic())
            textProperties.setFontStyle(2);

        if (!SingleUtils.isNaN(data.getSpacing())) {
            if (data.getSpacing() == 0)
                textProperties.setLetterSpacing("normal");
            else
                textProperties.setLetterSpacing(ColorValueConverter.formatCentimeters(data.getSpacing()));
        }

        byte[] underlineTypeRef = new byte[]{ 0 };
        ILineFormatEffectiveData[] underlineFormatRef = new ILineFormatEffectiveData[]{ null } ;
        IFillFormatEffectiveData[] f = new IFillFormatEffectiveData[]{ null } ;
        TextLayout.resolveStyles(data, underlineTypeRef, underlineFormatRef, f);
        byte underlineType = underlineTypeRef[0];
        ILineFormatEffectiveData underlineFormat = underlineFormatRef[0];
        IFillFormatEffectiveData underlineFillFormat = f[0];
        if (underlineType != 0 && underlineType != -1) {
            textProperties.setTextUnderlineType(2);
            textProperties.setTextUnderlineWidth("auto");
            if (underlineFillFormat != null &&
                    underlineFillFormat.getFillType() == 1)
                textProperties.setTextUnderlineColor(ColorValueConverter.formatColor(((EffectiveFillFormat)underlineFillFormat).getSolidColor().copy()));
        }

        if (data.getStrikethroughType() != 0
                && data.getStrikethroughType() != -1) {
            textProperties.setLineThroughStyle(2);
            textProperties.setLineThroughWidth("auto");
        }

        if (!SingleUtils.isNaN(data.getEscapement())) {
            // TextPosition holds the escapement and the relative font size
	    if(data.getEscapement() == 0) {
		textProperties.setTextPosition("0% 100%");
	    } else {
		textProperties.setTextPosition(StringHelper.format("{0}% 66.6667%", new Object[]{Float.valueOf(data.getEscapement())}));
	    }
        }

        if (data.getKerningMinimalSize() > 0 && data.getFontHeight() >= data.getKerningMinimalSize()) {
            textProperties.setLetterKerning((byte) 1);
        }

        textProperties.setTextOutline((byte) 0);
        textProperties.setFontRelief(1);

        return textProperties;
    }

    private static ColorValue resolvePortionColor(Portion portion, EffectivePortionFormat2 dataBase, BaseSlide p) {
        ColorValue result;

        boolean isHyperLinkPresent =
                (dataBase.getHyperlinkClick() != null && dataBase.getHyperlinkClick().getColorSource() == 0) ||
                        (dataBase.getHyperlinkMouseOver() != null && dataBase.getHyperlinkMouseOver().getColorSource() == 0);

        if (isHyperLinkPresent) {
            result = ColorValue.fromRgb(0x0,0x99,0x99).copy();

            if (p != null)
                p.getColorScheme(10).getColorValue().setColorValue(result);
        }
        else if (portion.getPortionFormat().getFillFormat().getFillType() != -1)
            result = ((ColorFormat)portion.getPortionFormat().getFillFormat().getSolidFillColor()).getColorValue();
        else if (portion.getParentParagraph() != null &&
                portion.getParentParagraph().getParagraphFormat().getDefaultPortionFormat().getFillFormat().getFillType() != -1)
            result = ((ColorFormat)portion.getParentParagraph().getParagraphFormat().getDefaultPortionFormat()
                    .getFillFormat().getSolidFillColor()).getColorValue();
        else
            result = ColorValue.AUTOMATIC.copy();

        return result;
    }

    public static IFontData resolveLatinFont(Portion portion, PortionFormat overrideFormat,
                                             IPortionFormatEffectiveData data, TextFrame shape) {
        IFontData fontData = null;

        // Latin font is taken from the portion, then the paragraph, then the text frame style,
        // then the override format
        if (portion.getPortionFormat().getLatinFont() != null) {
            fontData = portion.getPortionFormat().getLatinFont();
        }
        else
        {
            Paragraph paragraph = portion.getParentParagraph();
            if ((paragraph) != null && paragraph.getParagraphFormat().getDefaultPortionFormat().getLatinFont() != null)
                fontData = portion.getParentParagraph().getParagraphFormat()
                        .getDefaultPortionFormat().getLatinFont();
            else
            {
                IParagraphFormat dpf = ((TextFrameFormat)shape.getTextFrameFormat()).getTextStyleData()
                        .getDefaultParagraphFormat();
                if (dpf.getDefaultPortionFormat().getLatinFont() != null)
                    fontData = dpf.getDefaultPortionFormat().getLatinFont();
                else if (overrideFormat != null && overrideFormat.getLatinFont() != null)
                    fontData = overrideFormat.getLatinFont();
            }
        }

        // A font whose name is listed in TextLayout.fontNames is resolved from the effective data
        if (fontData != null &&
                (data == null || SystemArray.binarySearch(TextLayout.fontNames, (fontData).getFontName()) < 0)) {
            return fontData;
        } else {
            if (data != null && data.getLatinFont() != null) {
                return data.getLatinFont();
            } else
                return FontDataSource.DEFAULT;
        }
    }


    private static void appendPortionText(Portion portion, boolean prevPortionHasHardLineBreak, OdfTextContainer pElement,
    		OdfStyle style) {

        String text = portion.getRawText();

        if ("\u000b".equals(text)) {
            // Add LineBreak Element
            pElement.createElement(PortionTextBuilder.LINE_BREAK_ELEMENT);
        }
        else if (StringHelper.contains(text, "\u000b")) {
            //portion contains several line breaks. It will be divided into several spans with <text:line-break> in every intermediate point
            String[] splitted = StringHelper.split(text, '\u000b');
            for (int i = 0; i < splitted.length; i++) {
                appendTextSpan(splitted[i], portion.getFormat(), pElement, style);
                if (i < splitted.length - 1) {
                    TextElement span = ((TextElement) pElement.createElement(StringHelper.concat(new String[]{"text:",
                            "span"})).create());
                    span.setStyleName(style.getStyleName());
                    span.createChild(PortionTextBuilder.LINE_BREAK_ELEMENT);
                }
            }
        }
        else if (StringHelper.contains(text, "\t")) {
            //portion contains several tabs. It will be divided into several spans with <text:tab-stop> in every intermediate point
            String[] splitted = StringHelper.split(text, '\t');
            for (int i = 0; i < splitted.length; i++) {
                String tokenText = splitted[i];
                if (tokenText.length() > 0) {
                    appendTextSpan(tokenText, portion.getFormat(), pElement, style);
                }
                if (i < splitted.length - 1) {
                    TextElement span = ((TextElement) pElement.createElement(StringHelper.concat(new String[]{"text:",
                            "span"})).create());
                    span.setStyleName(style.getStyleName());
                    span.createChild(PortionTextBuilder.TAB_ELEMENT);
                }
            }
        }
        else if (StringHelper.contains(text, "\n") && !StringHelper.endsWith(text, "\n")) {
            //portion contains line feeds. Each of them becomes a line break between spans
            String[] splitted = StringHelper.split(text, '\n');
            for (int i = 0; i < splitted.length; i++) {
                String tokenText = splitted[i];
                appendTextSpan(tokenText, portion.getFormat(), pElement, style);
                if (i < splitted.length - 1) {
                    pElement.createElement(PortionTextBuilder.LINE_BREAK_ELEMENT);
                }
            }
        }
        else {
            // if previous portion has a hard line break, the text is written as an empty span
            if (prevPortionHasHardLineBreak)
                text = "\u200b";/* Zero width space(ZWS)*/
            appendTextSpan(text, portion.getFormat(), pElement, style);
        }
    }

    private static void appendTextSpan(String strData, PortionFormat portionFormatData,
            OdfTextContainer pElement, OdfStyle style) {
        // Main text span
        TextElement span = ((TextElement) pElement.createElement(
        		StringHelper.concat(new String[]{"text:", "span"})).create());
        span.setStyleName(style.getStyleName());

        Hyperlink hyperlink = (Hyperlink) portionFormatData.getHyperlinkClick();
        if (hyperlink == null)
            span.createChild("_TEXT").setText(ColorValueConverter.removeLineBreaks(strData));
        else
        {
            HyperlinkElement hyperLinkData = (HyperlinkElement) span
                    .createChild(StringHelper.concat(new String[]{"text:", "a"})).create();
            hyperLinkData.setType(1);

            if (hyperlink.getTargetSlide() != null)
            {
                if (!StringHelper.isNullOrEmpty( hyperlink.getTargetAddress()))
                    hyperLinkData.setHref(hyperlink.getTargetAddress());
                else
                    hyperLinkData.setHref(StringHelper.concat(new String[]{"#Slide ", Int32Helper.format(hyperlink.getTargetSlide().getSlideNumber())}));
            }
            else
                hyperLinkData.setHref(hyperlink.getUrl());
            hyperLinkData.createChild("_TEXT").setText(ColorValueConverter.removeLineBreaks(strData));
        }
    }


}
