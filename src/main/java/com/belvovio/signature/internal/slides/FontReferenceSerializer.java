/*
 * Copies font settings in both directions between a text run's properties and a FontProperties
 * markup element. writeFont fills the run from the element and records in the underline byte which
 * style choice it held: 0 for none, 1 for a font set, 2 for a font reference, whose index is kept
 * in the alignment byte. readFontLazily reads that byte back to decide which style element to
 * create on the element it gets from the provider. It then copies the outline color, bold, italic
 * and extension list. The provider is invoked only for run properties that report being defined.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextFontSet;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class FontReferenceSerializer
{
    /**
     * The switch in writeFont relies on this order: index 0 is "font" and index 1 is "fontRef",
     * and any other index throws.
     */
    private static final KeywordTable fontNameKey = new KeywordTable("font", "fontRef");

    public static void writeFont(TextRunProperties props, FontProperties font)
    {
        if (font == null)
            return;

        NamedValue namedValue = font.getFontStyles();
        if (namedValue == null) {
            // Zero tells readFontLazily to create no style element; outline color, bold, italic
            // and extensions below are still copied.
            props.setUnderline((byte)0);
        }
        else {
            switch (fontNameKey.indexOf(namedValue.getName())) {
                case 0: { // font
                    final TextFontSet textFontSet = (TextFontSet) namedValue.getElement();
                    props.setUnderline((byte)1);
                    FontApplier.readFonts(props.getFonts(), textFontSet);
                    break;
                }
                case 1: { // fontRef
                    final ColorChoice colorChoice = (ColorChoice)namedValue.getElement();
                    props.setUnderline((byte)2);
                    ColorFormatHelper.applyColorElement(props.getFillColor(), colorChoice.getColor());
                    // The reference index travels in the alignment byte and is passed back to
                    // colorChoice.setIndex by readFontLazily.
                    props.setAlignment(colorChoice.getIndex());
                    break;
                }
                default: {
                    throw new Exception(StringHelper.concat(new String[] {"Unknown element \"", namedValue.getName(), "\""}));
                }
            }
        }

        ColorFormatHelper.applyColorSupplier(props.getOutlineColor(), font.getColor());
        props.setBold((byte)font.getBold());
        props.setItalic((byte)font.getItalic());
        props.getEffects().setExtensionList(font.getExtensionList());
    }

    public static void readFontLazily(final TextRunProperties props, ValueProvider<FontProperties> fontProvider)
    {
        // An undefined run returns before invoke, so no FontProperties is requested or changed.
        if (!props.isDefined())
            return;

        final FontProperties fontProperties = fontProvider.invoke();

        // Dispatches on the marker set by writeFont. Value 1 creates a font element filled from
        // the run's fonts, and 2 creates a font reference filled with the fill color and index.
        // Value 0, or any other value, creates neither.
        switch (props.getUnderline()) {
            case 1: { // font
                TextFontSet textFontSet = (TextFontSet) fontProperties.createFontStyles("font").getElement();
                FontApplier.writeFonts(props.getFonts(), textFontSet);
                break;
            }
            case 2: { // fontRef
                final ColorChoice colorChoice = (ColorChoice)fontProperties.createFontStyles("fontRef").getElement();
                ColorFormatHelper.applyColorByName(props.getFillColor(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        // The id joins colorChoice's identity hash with a fixed text, which ties
                        // this factory to this colorChoice instance; create makes the named color
                        // on that same instance.
                        return System.identityHashCode(colorChoice) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FontReferenceElementData.AddColor(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return colorChoice.createColor(name);
                    }
                });
                colorChoice.setIndex(props.getAlignment());
                break;
            }
            default: { // not specified
                break;
            }
        }

        // Outline color goes through a factory that creates the color directly on fontProperties,
        // with an id built the same way from that object's identity hash.
        ColorFormatHelper.applyColorByName(props.getOutlineColor(), new NamedValue.NamedValueFactory(){
            @Override
            public String getDelegateId() {
                return System.identityHashCode(fontProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TableStyleTextStyleElementData.AddColor(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return fontProperties.createColor(name);
            }
        });
        fontProperties.setBold(props.getBold());
        fontProperties.setItalic(props.getItalic());
        fontProperties.setExtensionList(props.getEffects().getExtensionList());
    }
}
