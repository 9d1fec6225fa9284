package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.slides.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/// <summary>
/// Xamarin.Forms Label Object
/// </summary>
class XamarinLabelObject implements RenderHint {
    // <summary>
    // A value indicating that paragraph has a bullet (only one bullet is in array)
    // </summary>
    private boolean privateHasBullet;
    // <summary>
    // A value indicating that paragraph has a bullet (only one bullet is in array)
    // </summary>
    public final boolean hasBullet() {
        return privateHasBullet;
    }

    // <summary>
    // A value indicating that paragraph has a bullet (only one bullet is in array)
    // </summary>
    private void setHasBullet(boolean value) {
        privateHasBullet = value;
    }

    private String bulletChar;
    private float privateMarginLeft;

    public final float getMarginLeft() {
        return privateMarginLeft;
    }

    private void setMarginLeft(float value) {
        privateMarginLeft = value;
    }

    private float privateMarginTop;

    public final float getMarginTop() {
        return privateMarginTop;
    }

    private void setMarginTop(float value) {
        privateMarginTop = value;
    }

    private float privateMarginRight;

    public final float getMarginRight() {
        return privateMarginRight;
    }

    private void setMarginRight(float value) {
        privateMarginRight = value;
    }

    private float privateMarginBottom;

    public final float getMarginBottom() {
        return privateMarginBottom;
    }

    private void setMarginBottom(float value) {
        privateMarginBottom = value;
    }

    private int privateAlignment;

    public final int getAlignment3() {
        return privateAlignment;
    }

    private void setAlignment(int value) {
        privateAlignment = value;
    }

    // <summary>
    // List of text fragments for this paragraph
    // </summary>
    private List<TextFragmentObject> privateFragments;

    public final List<TextFragmentObject> getFragments() {
        return privateFragments;
    }

    private void setFragments(List<TextFragmentObject> value) {
        privateFragments = value;
    }

    private XamlOptions xamlOptions;

    // <summary>
    // Initializes a new instance of the XamarinLabelObject class.
    // </summary>
    // <param name="paragraph">The paragraph for render.</param>
    // <param name="options">The xaml options.</param>
    public XamarinLabelObject(IParagraph paragraph, XamlOptions options) {
        if (paragraph == null) {
            String str = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinLabelObject", "paragraph"});
            throw new NullParameterException(str);
        }

        if (options == null) {
            String str = StringHelper.format("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[]{"XamarinLabelObject", "options"});
            throw new NullParameterException(str);
        }

        setMarginLeft(0.0F);
        setMarginTop(0.0F);
        bulletChar = "&#x2022; ";
        setFragments(new List<TextFragmentObject>());

        xamlOptions = options;

        readParagraph(paragraph);
    }

    // <summary>
    // Reads alignment, bounds and formatted portions of the paragraph.
    // </summary>
    // <param name="paragraph">The paragraph for render.</param>
    private void readParagraph(IParagraph paragraph) {
        setAlignment(paragraph.getParagraphFormat().getAlignment());

        RectangleF2 paragraphBounds = ((Paragraph) paragraph).getLayoutData().getBounds();

        if (paragraphBounds != null)
        {
            setMarginLeft(XamlSizeConverter.computeScaledSize(xamlOptions, xamlOptions.getTextStyles().getValue(), ((SlideSize) paragraph.getPresentation().getSlideSize()).getPointSize().getValue(), paragraphBounds.getX()));
            setMarginLeft((float) MathUtil.roundToDigits(getMarginLeft(), 2));
            setMarginTop(XamlSizeConverter.computeScaledSize(xamlOptions, xamlOptions.getTextStyles().getValue(), ((SlideSize) paragraph.getPresentation().getSlideSize()).getPointSize().getValue(), paragraphBounds.getY()));
            setMarginTop((float) MathUtil.roundToDigits(getMarginTop(), 2));
            setMarginRight(XamlSizeConverter.computeScaledSize(xamlOptions, xamlOptions.getTextStyles().getValue(), ((SlideSize) paragraph.getPresentation().getSlideSize()).getPointSize().getValue(), paragraphBounds.getWidth()));
            setMarginRight((float) MathUtil.roundToDigits(getMarginRight(), 2));
            setMarginBottom(XamlSizeConverter.computeScaledSize(xamlOptions, xamlOptions.getTextStyles().getValue(), ((SlideSize) paragraph.getPresentation().getSlideSize()).getPointSize().getValue(), paragraphBounds.getHeight()));
            setMarginBottom((float) MathUtil.roundToDigits(getMarginBottom(), 2));
        }

        Iterator iterator = paragraph.getPortions().iterator();
        try {
            while (iterator.hasNext()) {
                IPortion portion = (IPortion) iterator.next();
                IPortionFormatEffectiveData fontParams = portion.getPortionFormat().getEffective();

                // Add text for at this portion to paragraph element
                String portionText = escapeXml(portion.getText());

                ColorValue textColor = ((FillEffectiveFormat) fontParams.getFillFormat()).getFillColor().copy();
                ColorValue backgroundColor = ((PortionEffectiveFormat) fontParams).getHighlight().copy();
                float fontSize = TypeHelper.castToFloat(Float.valueOf(XamlSizeConverter.computeScaledSize(xamlOptions, xamlOptions.getTextStyles().getValue(), ((SlideSize) paragraph.getPresentation().getSlideSize()).getPointSize().getValue(), fontParams.getFontHeight())), 13);
                String fontFamily = (fontParams.getLatinFont() != null ? fontParams.getLatinFont().getFontName() : StringHelper.EMPTY);

                boolean isUnderlineFont = (fontParams.getFontUnderline() != 0 && fontParams.getFontUnderline() != -1);

                if (fontParams.getHyperlinkClick() != null && fontParams.getHyperlinkClick().getColorSource() == 0)
                {
                    ((ColorFormat) paragraph.getPresentation().getMasterTheme().getColorScheme().getHyperlink()).getColorValue().copyTo(textColor);
                    isUnderlineFont = true;
                }

                FontSettings format = new FontSettings();
                format.setFontName(fontFamily);
                format.setBold(fontParams.getFontBold());
                format.setFontSize(fontSize);
                format.setItalic(fontParams.getFontItalic());
                format.setUnderline(isUnderlineFont);

                TextFragmentObject holder = new TextFragmentObject();
                holder.setText(portionText);
                holder.setFill(textColor.copy());
                holder.setBackground(backgroundColor.copy());
                holder.setFormat(format);
                holder.setHyperlink(fontParams.getHyperlinkClick());
                getFragments().addItem(holder);
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Check paragraph for bullet
        if (paragraph.getParagraphFormat().getBullet().getType() == 1)
            setHasBullet(true);
    }

    private String escapeXml(String xml) {
        String result = xml;
        // Ampersands go first so the entities added below stay intact.
        result = StringHelper.replace(result, "&", "&amp;");
        result = StringHelper.replace(result, "\"", "&quot;");
        result = StringHelper.replace(result, "<", "&lt;");
        result = StringHelper.replace(result, ">", "&gt;");
        result = StringHelper.replace(result, "\'", "&apos;");

        // Remove vertical tab chars.
        result = StringHelper.replace(result, "\u000B", "");

        // Return escaped xml String.
        return result;
    }

    // <summary>
    // Builds the Xaml for this label.
    // </summary>
    // <returns>Xaml-code.</returns>
    private String buildXaml() {
        if (getFragments().size() < 1) return StringHelper.EMPTY;

        String alignment = alignmentAttribute();

        // Layout bounds attribute of the label.
        String xmlString = layoutBounds();

        xmlString = StringHelper.format(
                "<Label LineBreakMode=\"WordWrap\"{0}{1}>\n" +
                        "    <Label.FormattedText>\n" +
                        "        <FormattedString>", new Object[]{xmlString, alignment});

        if (hasBullet()) {
            String fontFamily = fontFamilyAttribute(getFragments().get_Item(0).getFormat().getFontName());
            String fontSize = fontSizeAttribute(getFragments().get_Item(0).getFormat().getFontSize());
            String textColor = colorAttribute(getFragments().get_Item(0).getFill().copy(), "TextColor");

            xmlString = StringHelper.concat(xmlString, StringHelper.format(
                    "<Span Text=\"{0}\"{1}{2}{3}/>",
                    new Object[]{bulletChar,
                    fontFamily,
                    fontSize,
                    textColor}));
        }

        // Add each fragment text with formatting and color
        Iterator iterator = getFragments().iterator();
        try {
            while (iterator.hasNext()) {
                TextFragmentObject fragmentObject = (TextFragmentObject) iterator.next();
                String textColor = colorAttribute(fragmentObject.getFill().copy(), "TextColor");
                String fontFamily = fontFamilyAttribute(fragmentObject.getFormat().getFontName());
                String fontSize = fontSizeAttribute(fragmentObject.getFormat().getFontSize());
                String fontAttributes = fontAttributes(fragmentObject.getFormat());
                String textDecorations = decorationAttribute(fragmentObject.getFormat());
                String backgroundColor = colorAttribute(fragmentObject.getBackground().copy(), "BackgroundColor");

                if (fragmentObject.getHyperlink() != null) {
                    String hyperlinkXaml = hyperlinkXaml(fragmentObject.getHyperlink());

                    // Add Xaml formatting for UI elements
                    xmlString = StringHelper.concat(xmlString, StringHelper.format(
                            "<Span Text=\"{0}\"{1}{2}{3}{4}{5}{6}>{7}</Span>",
                            new Object[]{fragmentObject.getText(),
                            fontFamily,
                            fontSize,
                            textColor,
                            fontAttributes,
                            textDecorations,
                            backgroundColor,
                            hyperlinkXaml}));
                } else {
                    xmlString = StringHelper.concat(xmlString, StringHelper.format(
                    "<Span Text=\"{0}\"{1}{2}{3}{4}{5}{6}/>",
                            new Object[]{fragmentObject.getText(),
                            fontFamily,
                            fontSize,
                            textColor,
                            fontAttributes,
                            textDecorations,
                            backgroundColor}));
                }
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        xmlString = StringHelper.concat(xmlString, "      </FormattedString>\n" +
                "    </Label.FormattedText>\n" +
                "</Label>");

        // Return formatted Xaml code
        return xmlString;
    }

    private String layoutBounds() {
        return StringHelper.format(" AbsoluteLayout.LayoutBounds=\"{0}, {1}, {2}, {3}\"", new Object[]{SingleUtils.toCultureString(getMarginLeft(), CultureInfo2.getInvariantCulture()), SingleUtils.toCultureString(getMarginTop(), CultureInfo2.getInvariantCulture()), SingleUtils.toCultureString(getMarginRight(), CultureInfo2.getInvariantCulture()), SingleUtils.toCultureString(getMarginBottom(), CultureInfo2.getInvariantCulture())});
    }

    // <summary>
    // Gets FontFamily attribute for given font family name
    // </summary>
    // <param name="fontName">The font family name.</param>
    // <returns>FontFamily attribute</returns>
    private String fontFamilyAttribute(String fontName) {
        if (StringHelper.isNullOrEmpty(fontName)) return StringHelper.EMPTY;
        return StringHelper.format(" FontFamily=\"{0}\"", new Object[]{escapeXml(fontName)});
    }

    // <summary>
    // Gets FontSize attribute for given font size
    // </summary>
    // <param name="fontSize">The font size.</param>
    // <returns>FontSize attribute</returns>
    private String fontSizeAttribute(float fontSize) {
        if (SingleUtils.isNaN(fontSize)) return StringHelper.EMPTY;
        return StringHelper.format(" FontSize=\"{0}\"", new Object[]{SingleUtils.toCultureString(fontSize, CultureInfo2.getInvariantCulture())});
    }

    // <summary>
    // Gives Xaml-attribute like <name>="<color>" for given color
    // </summary>
    // <param name="color">The color.</param>
    // <param name="name">The name of color (like TextColor).</param>
    // <returns>Color attribute</returns>
    private String colorAttribute(ColorValue color, String name) {
        if (color == null || ColorValue.isSameColor(color, ColorValue.EMPTY))
            return StringHelper.EMPTY;
        return StringHelper.format(" {0}=\"#{1}{2}{3}{4}\"", new Object[]{name, ByteHelper.formatByteWithFormat(color.getAlpha(), "X2"), ByteHelper.formatByteWithFormat(color.getRed(), "X2"), ByteHelper.formatByteWithFormat(color.getGreen(), "X2"), ByteHelper.formatByteWithFormat(color.getBlue(), "X2")});
    }

    // <summary>
    // Gets font atributes (bold, italic) in Xaml format
    // </summary>
    // <param name="format">Font settings of the fragment.</param>
    // <returns>FontAttributes values</returns>
    private String fontAttributes(FontSettings format) {
        if (format == null) return StringHelper.EMPTY;
        String comma = format.isItalic() ? ", " : StringHelper.EMPTY;
        String attributes = StringHelper.format(" FontAttributes=\"{0}{1}{2}\"", new Object[]{format.isBold() ? "Bold" : StringHelper.EMPTY, (format.isBold() && format.isItalic()) ? comma : StringHelper.EMPTY, format.isItalic() ? "Italic" : StringHelper.EMPTY});

        if (!format.isBold() && !format.isItalic())
            return StringHelper.EMPTY;

        // Formatting attributes
        return attributes;
    }

    // <summary>
    // Returns the underline text decoration attribute
    // </summary>
    // <param name="format">Font settings of the fragment.</param>
    // <returns>TextDecorations attribute</returns>
    private String decorationAttribute(FontSettings format) {
        if (format == null) return StringHelper.EMPTY;
        if (format.isUnderline())
            return " TextDecorations=\"Underline\"";
        else
            return StringHelper.EMPTY;
    }

    private String alignmentAttribute() {
        String alignment = alignmentName(getAlignment3());
        return StringHelper.format(" HorizontalTextAlignment=\"{0}\"", new Object[]{alignment});
    }

    private String alignmentName(int alignmentType) {
        switch (alignmentType) {
            case 0:
                return "Start";
            case 2:
                return "End";
            case 1:
                return "Center";
            default:
                return "Start";
        }
    }

    private String hyperlinkXaml(IHyperlink hyperlink) {
        String url = hyperlink.getExternalUrl();
        return StringHelper.format(
                "<Span.GestureRecognizers>\n" +
                        "                    <TapGestureRecognizer Command=\"{0}\" CommandParameter=\"{1}\"/>\n" +
                        "                </Span.GestureRecognizers>",
                new Object[]{"{Binding ClickCommand}",
                url != null ? escapeXml(url) : null});
    }

    // <summary>
    // Returns the Xaml-code of this label as String
    // </summary>
    // <returns>Xaml-code</returns>
    @Override
    public String toString() {
        return buildXaml();
    }
}
