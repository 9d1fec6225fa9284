/*
 * Converts chart text formatting in both directions between a markup text body and a chart text
 * format made of text-block, paragraph and portion parts. On import, applyTextFormat reads the
 * body properties, the first paragraph's properties and that paragraph's default run properties
 * into the format. On export, the public entry points first check hasTextContent, or the
 * overridable text, and only then obtain a body, which applyTextFormatContent fills with block,
 * paragraph and portion settings. Choice elements such as autofit, spacing and underline line or
 * fill are told apart by their index in the shared elementNames table. On export, elements are
 * handed out through ValueProvider and NamedValueFactory callbacks, so an element is only built
 * when something invokes the callback.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NormalAutofitElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Paragraph;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapePosition;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TabStops;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextBody;
import com.belvovio.signature.internal.slides.internal.pptx.TextBodyProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextSpacing;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Holds only static methods and an immutable keyword table, so calls share no mutable state and
 * can run in any order.
 */
class ChartTextFormatConverter {
    /**
     * Every switch in this class hard-codes positions in this table: 0 noAutofit, 1 normAutofit, 2
     * spAutoFit, 3 spcPct, 4 spcPts, 5 uLnTx, 6 uLn, 7 uFillTx, 8 uFill. Reordering or inserting a
     * name shifts those positions and silently remaps every case. Any name a switch does not
     * handle reaches its default branch or the exception after it.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable elementNames = new com.belvovio.signature.internal.util2.KeywordTable("noAutofit", "normAutofit", "spAutoFit", "spcPct", "spcPts", "uLnTx", "uLn", "uFillTx", "uFill");

    /**
     * A null body leaves the format untouched. Otherwise the three parts are read in order: block,
     * paragraph, then portion. The portion part is read only when the first paragraph has
     * paragraph properties, because the default run properties live inside them.
     */
    public static void applyTextFormat(IChartTextFormat format, TextBody body, PresentationContext4 context) {
        if (body == null) return;

        applyTextBlockFormat(format.getTextBlockFormat(), body.getBodyProperties());

        // Only the first paragraph is read; settings on any later paragraph do not reach the chart
        // format.
        Paragraph paragraph = body.getParagraphs()[0];
        applyParagraphFormat(format.getParagraphFormat(), paragraph);

        if (paragraph.getParagraphProperties() != null)
            applyPortionFormat(format.getPortionFormat(), paragraph.getParagraphProperties().getDefaultRunProperties(), context);
    }

    /**
     * The block format is cast to TextFrameFormat, so any other implementation fails here with a
     * ClassCastException. readTextBlockFormat writes the same fields back, so the two methods must
     * stay symmetric.
     */
    static void applyTextBlockFormat(IChartTextBlockFormat format, TextBodyProperties bodyProperties) {
        TextFrameFormat textFrame = (TextFrameFormat) format;
        textFrame.setTextVerticalType(bodyProperties.getVert());
        textFrame.setAnchoringType(bodyProperties.getAnchor());
        textFrame.setCenterText(bodyProperties.getAnchorCtr());
        // The margins are packed as left, top, right, bottom. readTextBlockFormat unpacks them in
        // the same order through first to fourth.
        textFrame.setMarginsData(new Vector4(bodyProperties.getLeftInset(), bodyProperties.getTopInset(), bodyProperties.getRightInset(), bodyProperties.getBottomInset()));
        // A body wrap of 0 leaves the frame's wrap as it was. A body wrap of 2 is stored as 1, and
        // any other non-zero value is stored as 0. Export reverses this, so frame 1 becomes body 2
        // and frame 0 becomes body 1.
        if (bodyProperties.getWrap() != 0)
            textFrame.setWrapText((byte) (bodyProperties.getWrap() == 2 ? 1 : 0));

        // From here on, the field names differ between the two sides; for example, horzOverflow is
        // stored through setCenterTextValue. readTextBlockFormat reads each one back through the
        // matching getter.
        textFrame.setRotationAngle(bodyProperties.getRotation());
        textFrame.setCenterTextValue(bodyProperties.getHorzOverflow());
        textFrame.setTextVerticalTypeValue(bodyProperties.getFirstLastPara());
        textFrame.setAutofitTypeValue(bodyProperties.getVertOverflow());
        textFrame.setColumnCountValue(bodyProperties.getForceAA());
        textFrame.setWrapTextRaw(bodyProperties.getCompatLnSpc());

        // Without an autofit element the frame keeps its current value. With one, the element's
        // table index (0, 1 or 2) is stored directly as the byte value. An unknown element name
        // throws an Exception that quotes the name.
        if (bodyProperties.getTextAutofit() != null)
            switch (elementNames.indexOf(bodyProperties.getTextAutofit().getName())) {
                case 0:
                    textFrame.setWrapTextValue((byte) 0);
                    break;
                case 1:
                    textFrame.setWrapTextValue((byte) 1);
                    break;
                case 2:
                    textFrame.setWrapTextValue((byte) 2);
                    break;
                default:
                    throw new Exception(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"Unknown element \"", bodyProperties.getTextAutofit().getName(), "\""}));
            }
        // The extension list is kept so that readTextBlockFormat can write it back unchanged.
        textFrame.getTextFormatData().setExtLst(bodyProperties.getExtLst());
    }

    /**
     * Returns without changes when the paragraph has no properties. Spacing values go through
     * parseSpacingValue, which yields NaN for spacing that is absent.
     */
    private static void applyParagraphFormat(IChartParagraphFormat format, Paragraph paragraph) {
        ParagraphProperties paragraphProperties = paragraph.getParagraphProperties();
        if (paragraph == null || paragraphProperties == null) return;
        format.setSpaceWithin(parseSpacingValue(paragraphProperties.getLineSpacing()));
        format.setSpaceBefore(parseSpacingValue(paragraphProperties.getSpaceBefore()));
        format.setSpaceAfter(parseSpacingValue(paragraphProperties.getSpaceAfter()));
        if (paragraphProperties.getTabList() != null) {
            // A tab position that is NaN is stored as 0.0, so the tab list never holds NaN
            // positions.
            for (ShapePosition tabPosition : paragraphProperties.getTabList().getTabs()) {
                format.getTabs().add(com.belvovio.signature.internal.slides.ms.System.DoubleUtils.isNaN(tabPosition.getPosition()) ? 0.0D : tabPosition.getPosition(), tabPosition.getAlignment());
            }
        }
        // Maps the markup alignment code to the chart alignment code: 0 becomes -1, and 2 through
        // 6 become 1 through 5. Every other code, including 1, becomes 0. readParagraphFormat
        // applies the inverse, so markup 3 is stored as 2 and is written back as 3.
        switch (paragraphProperties.getAlignment()) {
            case 0:
                format.setAlignment(-1);
                break;
            case 2:
                format.setAlignment(1);
                break;
            case 3:
                format.setAlignment(2);
                break;
            case 4:
                format.setAlignment(3);
                break;
            case 5:
                format.setAlignment(4);
                break;
            case 6:
                format.setAlignment(5);
                break;
            default:
                format.setAlignment(0);
                break;
        }
        format.setMarginLeft((float) paragraphProperties.getMarginLeft());
        format.setMarginRight((float) paragraphProperties.getMarginRight());
        format.setIndent((float) paragraphProperties.getIndent());
        format.setDefaultTabSize((float) paragraphProperties.getDefaultTabSize());
        format.setFontAlignment(paragraphProperties.getFontAlignment());
        format.setRightToLeft(paragraphProperties.getRtl());
        format.setEastAsianLineBreak(paragraphProperties.getEaLineBreak());
        format.setLatinLineBreak(paragraphProperties.getLatinLineBreak());
        format.setHangingPunctuation(paragraphProperties.getHangingPunctuation());

        ((ParagraphFormat) format).getTextExtras().setEndRunProperties(paragraph.getEndRunProperties());
    }

    /**
     * Packs one spacing element into a single float. A percentage keeps its sign, points are
     * negated, and a missing element is NaN, so applySpacing can restore the element type or skip
     * it. For example, spcPts 6 is read as -6, and spcPct 150 is read as 150. A value that is NaN
     * falls back to 100 percent or to 12 points (-12).
     */
    private static float parseSpacingValue(TextSpacing spacing) {
        if (spacing == null || spacing.getSpacing() == null) return Float.NaN;
        NamedValue namedValue = spacing.getSpacing();
        switch (elementNames.indexOf(namedValue.getName())) {
            case 3:
                ColorValue colorValue = (ColorValue) namedValue.getElement();
                return com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(colorValue.getValue()) ? 100.0F : colorValue.getValue();
            case 4:
                PercentValue percentValue = (PercentValue) namedValue.getElement();
                return com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(percentValue.getValue()) ? -12.0F : -percentValue.getValue();
        }
        // Any spacing element other than spcPct or spcPts ends here with an Exception that names
        // it.
        throw new Exception(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"Unknown element \"", namedValue.getName(), "\""}));
    }

    /**
     * A null run is ignored. The line, fill, effect and highlight parts are handed to their
     * helpers, and the remaining attributes are copied directly. Each underline flag is -1 when
     * its element is absent, 0 for the text-following variant (uLnTx or uFillTx), and 1 for an
     * explicit line or fill. applyPortionContent turns these flags back into elements.
     */
    static void applyPortionFormat(IChartPortionFormat format, TextRunProperties runProperties, PresentationContext4 context) {
        if (runProperties == null) return;

        LineFormatSerializer.readLineProperties(format.getLineFormat(), runProperties.getLn());
        FillFormatHelper.readFill(format.getFillFormat(), runProperties.getFillProperties(), context);
        EffectListConverter.applyEffects(format.getEffectFormat(), runProperties.getEffectProperties(), context);

        ColorFormatHelper.applyColorElement(format.getHighlightColor(), runProperties.getHighlight());
        // The flag is reset before the check, so a reused format does not keep an old value when
        // the run has no underline line element.
        format.setHardUnderlineLine((byte) -1);
        if (runProperties.getTextUnderlineLine() != null) {
            switch (elementNames.indexOf(runProperties.getTextUnderlineLine().getName())) {
                case 5:
                    format.setHardUnderlineLine((byte) 0);
                    break;
                case 6:
                    // For uLn, the child element is the line properties and is read into the
                    // separate underline line format.
                    LineProperties lineProperties = (LineProperties) runProperties.getTextUnderlineLine().getElement();

                    LineFormatSerializer.readLineProperties(format.getUnderlineLineFormat(), lineProperties);
                    format.setHardUnderlineLine((byte) 1);
                    break;
                default:
                    throw new Exception(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"Unknown element \"", runProperties.getTextUnderlineLine().getName(), "\""}));
            }
        }
        // Resets the flag in the same way as the underline line, so an absent element always
        // leaves -1.
        format.setHardUnderlineFill((byte) -1);
        if (runProperties.getTextUnderlineFill() != null) {
            switch (elementNames.indexOf(runProperties.getTextUnderlineFill().getName())) {
                case 7:
                    format.setHardUnderlineFill((byte) 0);
                    break;
                case 8:
                    // For uFill, the element wraps the actual fill, so its getFill result is read
                    // into the underline fill format.
                    FillProperties2 fillProps = (FillProperties2) runProperties.getTextUnderlineFill().getElement();
                    FillFormatHelper.readFill(format.getUnderlineFillFormat(), fillProps.getFill(), context);
                    format.setHardUnderlineFill((byte) 1);
                    break;
                default:
                    throw new Exception(com.belvovio.signature.internal.slides.ms.System.StringHelper.concat(new String[]{"Unknown element \"", runProperties.getTextUnderlineFill().getName(), "\""}));
            }
        }

        format.setKumimoji(runProperties.getKumimoji());
        format.setLanguageId(runProperties.getLang());
        format.setAlternativeLanguageId(runProperties.getAltLang());
        format.setFontHeight(runProperties.getSize());
        format.setFontBold(runProperties.getBold());
        format.setFontItalic(runProperties.getItalic());
        format.setFontUnderline(runProperties.getUnderline());
        format.setStrikethroughType(runProperties.getStrike());
        format.setKerningMinimalSize(runProperties.getKerning());
        format.setTextCapType(runProperties.getCapitals());
        format.setSpacing(runProperties.getSpacing());
        format.setNormaliseHeight(runProperties.getNormalizeH());
        format.setEscapement(runProperties.getBaseline());
        format.setProofDisabled(runProperties.getNoProof());

        // The smart-tag id is tested as an unsigned 32-bit value. A zero id leaves the owned flags
        // unchanged, while export always writes the flags back.
        if ((runProperties.getSmartTagId() & 0xFFFFFFFFL) != 0L)
            ((ChartPortionFormat) format).getOwnedFlags().setFlags(runProperties.getSmartTagId());
        // Each font is replaced only when its element exists; a missing element keeps the font
        // already on the format.
        if (runProperties.getLatin() != null)
            format.setLatinFont(FontDataConverter.toFontData(runProperties.getLatin()));
        if (runProperties.getEa() != null)
            format.setEastAsianFont(FontDataConverter.toFontData(runProperties.getEa()));
        if (runProperties.getCs() != null)
            format.setComplexScriptFont(FontDataConverter.toFontData(runProperties.getCs()));
        if (runProperties.getSym() != null)
            format.setSymbolFont(FontDataConverter.toFontData(runProperties.getSym()));
    }

    /**
     * When the format has no content, the factory is never called and no element is created.
     * Otherwise the element created under the given name is cast to TextBody and filled.
     */
    public static void applyTextFormatByKey(IChartTextFormat format, NamedValue.NamedValueFactory factory, String name, PptxExportContext exportContext) {
        if (!hasTextContent(format)) return;
        TextBody body = (TextBody) factory.create(name).getElement();
        applyTextFormatContent(format, body, exportContext);
    }

    /**
     * Returns without creating a body unless the overriding frame has a vertical type other than
     * -1 or the text's own format has content. The body is then filled from text.getTextFormat(),
     * and the provider is invoked only after these checks pass.
     */
    public static void applyOverridableTextFormat(IChartTextFormat format, ValueProvider<TextBody> provider, PptxExportContext exportContext, IOverridableText text) {
        if (text == null) return;

        if (!hasOverridableText(text) && !hasTextContent(text.getTextFormat())) return;

        TextBody body = provider.invoke();
        applyTextFormatContent(text.getTextFormat(), body, exportContext);
    }

    /**
     * Invokes the provider only when the format has content, so no body is built for a default
     * format.
     */
    public static void applyTextFormatLazy(IChartTextFormat format, ValueProvider<TextBody> provider, PptxExportContext exportContext) {
        if (!hasTextContent(format)) return;
        applyTextFormatResolved(format, provider, exportContext);
    }

    /**
     * Always invokes the provider and writes the format, without any content check.
     */
    public static void applyTextFormatResolved(IChartTextFormat format, ValueProvider<TextBody> provider, PptxExportContext exportContext) {
        applyTextFormatContent(format, provider.invoke(), exportContext);
    }

    /**
     * Writes the block settings, then adds a paragraph for the paragraph settings, then the
     * portion settings. applyPortionContent always works on the first paragraph, which is the one
     * added here when the body started empty.
     */
    private static void applyTextFormatContent(IChartTextFormat format, TextBody body, PptxExportContext exportContext) {
        readTextBlockFormat(format.getTextBlockFormat(), body.getBodyProperties());

        Paragraph paragraph = body.addParagraph();
        readParagraphFormat(format.getParagraphFormat(), paragraph);

        applyPortionContent(format.getPortionFormat(), body, exportContext);
    }

    /**
     * Mirrors applyTextBlockFormat in the export direction, reading each frame value back through
     * the getter that pairs with the setter used on import.
     */
    private static void readTextBlockFormat(IChartTextBlockFormat format, TextBodyProperties bodyProperties) {
        TextFrameFormat textFrame = (TextFrameFormat) format;
        bodyProperties.setVert(textFrame.getTextVerticalType());
        bodyProperties.setAnchor(textFrame.getAnchoringType());
        bodyProperties.setAnchorCtr(textFrame.getCenterText());
        bodyProperties.setRotation(textFrame.getRotationAngle());
        bodyProperties.setHorzOverflow(textFrame.getCenterTextValue());
        bodyProperties.setFirstLastPara(textFrame.getTextVerticalTypeValue());
        bodyProperties.setVertOverflow(textFrame.getAutofitTypeValue());
        bodyProperties.setForceAA(textFrame.getColumnCountValue());
        bodyProperties.setCompatLnSpc(textFrame.getWrapTextValue());

        // A frame wrap of -1 leaves the body's wrap unset. A frame wrap of 1 is written as 2, and
        // any other value as 1.
        if (textFrame.getWrapText() != -1)
            bodyProperties.setWrap((textFrame.getWrapText() == 1) ? 2 : 1);
        // Autofit type 0 creates noAutofit, 2 creates spAutoFit, and 1 creates an empty
        // normAutofit. Any other value creates no autofit element.
        switch (textFrame.getAutofitType()) {
            case 0:
                bodyProperties.createTextAutofit("noAutofit");
                break;
            case 2:
                bodyProperties.createTextAutofit("spAutoFit");
                break;
            case 1:
                NormalAutofitElement normAutofit = (NormalAutofitElement) bodyProperties.createTextAutofit("normAutofit").getElement();
                break;
        }
        bodyProperties.setVert(textFrame.getTextVerticalType());

        // The margins are read from a copy and unpacked as left, top, right, bottom, the same
        // order that applyTextBlockFormat packs them.
        Vector4 margins = textFrame.getMarginsData().copy();
        bodyProperties.setLeftInset(margins.first);
        bodyProperties.setTopInset(margins.second);
        bodyProperties.setRightInset(margins.third);
        bodyProperties.setBottomInset(margins.fourth);
        bodyProperties.setExtLst(((TextFrameFormat) format).getTextFormatData().getExtLst());
    }

    /**
     * End-run properties are written even when the paragraph format is default. Paragraph
     * properties are created only when the format has content, so a default format leaves the
     * paragraph without a properties element.
     */
    private static void readParagraphFormat(IChartParagraphFormat format, Paragraph paragraph) {
        RootStyleInfo rootStyle = ((ParagraphFormat) format).getTextExtras();
        if (!hasParagraphContent(format) && rootStyle.getEndRunProperties() == null) return;
        paragraph.setEndRunProperties(rootStyle.getEndRunProperties());
        if (!hasParagraphContent(format)) return;
        ParagraphProperties paragraphProperties = paragraph.createParagraphProperties();
        // Each spacing value receives a provider that adds its element only when invoked.
        // applySpacing does not invoke it for NaN, so unset spacing adds nothing. The delegate id
        // combines the identity hash of paragraphProperties with a fixed label.
        applySpacing(format.getSpaceWithin(), new ValueProvider<TextSpacing>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(paragraphProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddLnSpc()";
            }

            @Override
            public TextSpacing invoke() {
                return paragraphProperties.addLineSpacing();
            }
        });
        applySpacing(format.getSpaceBefore(), new ValueProvider<TextSpacing>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(paragraphProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddSpcBef()";
            }

            @Override
            public TextSpacing invoke() {
                return paragraphProperties.addSpaceBefore();
            }
        });
        applySpacing(format.getSpaceAfter(), new ValueProvider<TextSpacing>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(paragraphProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextParagraphPropertiesElementData.AddSpcAft()";
            }

            @Override
            public TextSpacing invoke() {
                return paragraphProperties.addSpaceAfter();
            }
        });
        // The tab list element is added only when at least one tab exists, so an empty tab list is
        // never written.
        if (((ParagraphFormat) format).getTabCount() > 0) {
            TabStops tabStops = paragraphProperties.addTabList();
            Iterator iterator = format.getTabs().iterator();
            try {
                while (iterator.hasNext()) {
                    ITab tab = (ITab) iterator.next();
                    ShapePosition tabPosition = tabStops.addTab();
                    tabPosition.setAlignment(tab.getAlignment());
                    tabPosition.setPosition(tab.getPosition());
                }
            } finally {
                // The iterator is disposed in the finally block whenever it implements
                // IDisposable, even if a tab throws partway through.
                if (com.belvovio.signature.internal.slides.internal.util.TypeUtils.isInstanceOf(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        // The inverse of the import mapping: -1 becomes 0, and 1 through 5 become 2 through 6. Any
        // other value, including 0, becomes 1.
        switch (format.getAlignment()) {
            case -1:
                paragraphProperties.setAlignment(0);
                break;
            case 1:
                paragraphProperties.setAlignment(2);
                break;
            case 2:
                paragraphProperties.setAlignment(3);
                break;
            case 3:
                paragraphProperties.setAlignment(4);
                break;
            case 4:
                paragraphProperties.setAlignment(5);
                break;
            case 5:
                paragraphProperties.setAlignment(6);
                break;
            default:
                paragraphProperties.setAlignment(1);
                break;
        }
        paragraphProperties.setMarginLeft(format.getMarginLeft());
        paragraphProperties.setMarginRight(format.getMarginRight());
        paragraphProperties.setIndent(format.getIndent());
        paragraphProperties.setDefaultTabSize(format.getDefaultTabSize());
        paragraphProperties.setFontAlignment(format.getFontAlignment());
        paragraphProperties.setRtl(format.getRightToLeft());
        paragraphProperties.setEaLineBreak(format.getEastAsianLineBreak());
        paragraphProperties.setLatinLineBreak(format.getLatinLineBreak());
        paragraphProperties.setHangingPunctuation(format.getHangingPunctuation());
    }

    // Negative values are written as points, the others as percentages.
    private static void applySpacing(float f, ValueProvider<TextSpacing> provider) {
        // NaN stands for unset spacing, so the provider is not invoked and no spacing element is
        // added. For example, 150 writes spcPct 150, and -6 writes spcPts 6.
        if (com.belvovio.signature.internal.slides.ms.System.SingleUtils.isNaN(f)) return;
        TextSpacing textSpacing = provider.invoke();
        if (f < 0.0F) {
            ((PercentValue) textSpacing.createSpacing("spcPts").getElement()).setValue(-f);
        } else {
            ((ColorValue) textSpacing.createSpacing("spcPct").getElement()).setValue(f);
        }
    }

    /**
     * First ensures that the body has a first paragraph with properties and a default run element,
     * so that element exists even when the portion format has no content. It then writes line,
     * fill, effect and highlight through lazy callbacks, followed by the underline flags, the
     * plain attributes, the flags and the fonts.
     */
    private static void applyPortionContent(IChartPortionFormat format, TextBody body, PptxExportContext exportContext) {
        // The owned flags are fetched here so they can be written as the smart-tag id further
        // down.
        OwnedFlags flags = ((ChartPortionFormat) format).getOwnedFlags();

        if (body.getParagraphs().length == 0) body.addParagraph();
        if (body.getParagraphs()[0].getParagraphProperties() == null)
            body.getParagraphs()[0].createParagraphProperties();
        TextRunProperties runProperties = body.getParagraphs()[0].getParagraphProperties().addDefaultRunProperties();

        // When hasPortionContent is false, the default run element stays empty. Any end-run
        // properties that readParagraphFormat set are then kept.
        if (!hasPortionContent(format)) return;

        // Each callback creates its child element on runProperties only when the helper invokes
        // it. The delegate id is built from the identity hash of runProperties and a fixed label.
        LineFormatSerializer.readLinePropertiesLazy(format.getLineFormat(), new ValueProvider<LineProperties>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddLn()";
            }

            @Override
            public LineProperties invoke() {
                return runProperties.createLn();
            }
        });
        FillFormatHelper.writeFill(format.getFillFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddFillProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return runProperties.createFillProperties(name);
            }
        }, exportContext);
        EffectListConverter.writeEffectList(format.getEffectFormat(), new NamedValue.NamedValueFactory() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddEffectProperties(System.String)";
            }

            @Override
            public NamedValue create(String name) {
                return runProperties.createEffectProperties(name);
            }
        }, exportContext);
        ColorFormatHelper.applyColorSupplier(format.getHighlightColor(), new ValueProvider<ColorChoice5>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddHighlight()";
            }

            @Override
            public ColorChoice5 invoke() {
                return runProperties.createHighlight();
            }
        });
        // A flag of -1 writes no underline line. A flag of 1 writes uLn with the underline line
        // format, and any other value writes uLnTx.
        if (format.isHardUnderlineLine() != -1)
            if (format.isHardUnderlineLine() == 1) {
                LineProperties lineProperties = (LineProperties) runProperties.createTextUnderlineLine("uLn").getElement();
                LineFormatSerializer.writeLineProperties(format.getUnderlineLineFormat(), lineProperties);
            } else {
                runProperties.createTextUnderlineLine("uLnTx");
            }
        // Follows the same -1, 1, other rule as the underline line, writing uFill with its fill,
        // or uFillTx.
        if (format.isHardUnderlineFill() != -1)
            if (format.isHardUnderlineFill() == 1) {
                // The uFill wrapper is created first; its fill child is then created through the
                // factory with whatever name the fill helper passes.
                final FillProperties2 fillProps = (FillProperties2) runProperties.createTextUnderlineFill("uFill").getElement();
                FillFormatHelper.writeFill(format.getUnderlineFillFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(fillProps) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextUnderlineFillGroupWrapperElementData.AddFillProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return fillProps.createFill(name);
                    }
                }, exportContext);
            } else {
                runProperties.createTextUnderlineFill("uFillTx");
            }
        runProperties.setKumimoji(format.getKumimoji());
        runProperties.setLang(format.getLanguageId());
        runProperties.setAltLang(format.getAlternativeLanguageId());
        runProperties.setSize(format.getFontHeight());
        runProperties.setBold(format.getFontBold());
        runProperties.setItalic(format.getFontItalic());
        runProperties.setUnderline(format.getFontUnderline());
        runProperties.setStrike(format.getStrikethroughType());
        runProperties.setKerning(format.getKerningMinimalSize());
        runProperties.setCapitals(format.getTextCapType());
        runProperties.setSpacing(format.getSpacing());
        runProperties.setNormalizeH(format.getNormaliseHeight());
        runProperties.setBaseline(format.getEscapement());
        runProperties.setNoProof(format.getProofDisabled());

        // Written unconditionally, so a zero flag value is written as a zero smart-tag id.
        runProperties.setSmartTagId(flags.getFlags());

        // Each font goes through a supplier that creates the font element on runProperties only
        // when FontDataConverter invokes it.
        FontDataConverter.populateFontFromSupplier(format.getLatinFont(), new ValueProvider<FontFace3>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddLatin()";
            }

            @Override
            public FontFace3 invoke() {
                return runProperties.createLatin();
            }
        });
        FontDataConverter.populateFontFromSupplier(format.getEastAsianFont(), new ValueProvider<FontFace3>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddEa()";
            }

            @Override
            public FontFace3 invoke() {
                return runProperties.createEa();
            }
        });
        FontDataConverter.populateFontFromSupplier(format.getComplexScriptFont(), new ValueProvider<FontFace3>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddCs()";
            }

            @Override
            public FontFace3 invoke() {
                return runProperties.createCs();
            }
        });
        FontDataConverter.populateFontFromSupplier(format.getSymbolFont(), new ValueProvider<FontFace3>() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(runProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddSym()";
            }

            @Override
            public FontFace3 invoke() {
                return runProperties.createSym();
            }
        });
        // The same run properties object becomes the first paragraph's end-run properties. This
        // step is reached only after every run attribute is set.
        body.getParagraphs()[0].setEndRunProperties(runProperties);
    }

    /**
     * True only when the text exists, has an overriding text frame, and that frame's vertical type
     * is not -1.
     */
    static boolean hasOverridableText(IOverridableText text) {
        return (text != null) && (text.getTextFrameForOverriding() != null) && text.getTextFrameForOverriding().getTextFrameFormat().getTextVerticalType() != -1;
    }

    /**
     * A null format has no content. Otherwise, content in any one of the three parts, or stored
     * end-run properties, is enough. The casts require the concrete ParagraphFormat class.
     */
    static boolean hasTextContent(IChartTextFormat format) {
        if (format == null) return false;
        return hasTextBlockContent(format.getTextBlockFormat())
                || hasParagraphContent(format.getParagraphFormat())
                || hasPortionContent(format.getPortionFormat())
                || ((ParagraphFormat) format.getParagraphFormat()).getTextExtras().getEndRunProperties() != null;
    }

    /**
     * A block has content whenever its TextFrameFormat is not in the default state.
     */
    static boolean hasTextBlockContent(IChartTextBlockFormat format) {
        return !((TextFrameFormat) format).isDefault();
    }

    /**
     * A paragraph has content whenever its ParagraphFormat is not in the default state.
     */
    static boolean hasParagraphContent(IChartParagraphFormat format) {
        return !((ParagraphFormat) format).isDefault();
    }

    /**
     * Reports content exactly when the portion's isVisible returns false. Both applyPortionContent
     * and hasTextContent rely on this test.
     */
    static boolean hasPortionContent(IChartPortionFormat format) {
        return !((ChartPortionFormat) format).isVisible();
    }
}
