/*
 * Moves a text run's character properties between a TextRunProperties XML element and a portion
 * format, in both directions. applyProperties reads an existing element into the format, and
 * captureProperties writes a format into the element a provider returns. Both hand line, fill,
 * effects, highlight, fonts and hyperlinks to helper converters and copy the scalar attributes one
 * by one. They share the underline name table and a byte code for underline line and fill, where 0
 * pairs with uLnTx or uFillTx and 1 with uLn or uFill carrying its own format. Both cast to
 * PortionFormat for the error flag and the smart tag id.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillProperties2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FontFace3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LineProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundHyperlinkElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

/**
     * Helper class for transferring attributes between {@code a_CT_TextCharacterProperties} XML
     * tags and the {@link IPortionFormat}.
     */
    class PortionFormatter {
        /**
         * Guards only the null and default-data check at the start of captureProperties; the rest
         * of that method runs outside the lock.
         */
        private static final Object syncLock = new Object();
        /**
         * The index order matters: 0 uLnTx and 1 uLn are the underline-line choices, 2 uFillTx and
         * 3 uFill the underline-fill choices. A line element carrying a fill name, or any name not
         * in the table, falls to the default case and throws.
         */
        private static final KeywordTable underlineNames = new KeywordTable("uLnTx", "uLn", "uFillTx", "uFill");

        /**
         * Retrieves attributes from {@code a_CT_TextCharacterProperties} XML
         * tags into the {@link PortionFormat}.
         *
         * @param format Target element format.
         * @param props  The XML element with character properties.
         * @param ctx    The reading context.
         */
        public static void applyProperties(final IPortionFormat format, TextRunProperties props, final PresentationContext ctx) {
            // A null element leaves the format untouched; the format must otherwise be a
            // PortionFormat, or the casts further down throw ClassCastException.
            if (props == null)
                return;

            // Line properties are read only when present, while fill, effects and highlight are
            // passed to their helpers without a null check here.
            if (props.getLn() != null)
                LineFormatSerializer.readLineProperties(format.getLineFormat(), props.getLn());

            FillFormatHelper.readFill(format.getFillFormat(), props.getFillProperties(), ctx);
            // The effect format is handed over through a source that calls
            // format.getEffectFormat() when the converter asks for it, instead of being fetched
            // here.
            EffectListConverter.applyEffectList(new EffectListConverter.EffectFormatSource() {
                @Override
                public IEffectFormat getEffectFormat() {
                    return format.getEffectFormat();
                }
            }, props.getEffectProperties(), ctx);
            ColorFormatHelper.applyColorData(format.getHighlightColor(), props.getHighlight());

            if (props.getTextUnderlineLine() != null) {
                // uLnTx only sets the hard-underline-line flag to 0; uLn also copies its line
                // properties into the underline line format and sets the flag to 1.
                switch (underlineNames.indexOf(props.getTextUnderlineLine().getName())) {
                    case 0: {
                        format.setHardUnderlineLine((byte) 0);
                        break;
                    }
                    case 1: {
                        LineProperties lnUnderline = (LineProperties) props.getTextUnderlineLine().getElement();
                        LineFormatSerializer.readLineProperties(format.getUnderlineLineFormat(), lnUnderline);
                        format.setHardUnderlineLine((byte) 1);
                        break;
                    }
                    default: {
                        throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", props.getTextUnderlineLine().getName(), "\""}));
                    }
                }
            }

            if (props.getTextUnderlineFill() != null) {
                // Same scheme for the fill: uFillTx gives flag 0, uFill reads its fill into the
                // underline fill format and gives flag 1, and any other name, including the two
                // line names, throws.
                switch (underlineNames.indexOf(props.getTextUnderlineFill().getName())) {
                    case 2: {
                        format.setHardUnderlineFill((byte) 0);
                        break;
                    }
                    case 3: {
                        final FillProperties2 nj = (FillProperties2) props.getTextUnderlineFill().getElement();
                        FillFormatHelper.readFill(format.getUnderlineFillFormat(), nj.getFill(), ctx);
                        format.setHardUnderlineFill((byte) 1);
                        break;
                    }
                    default: {
                        throw new Exception(StringHelper.concat(new String[]{"Unknown element \"", props.getTextUnderlineFill().getName(), "\""}));
                    }
                }
            }

            // The scalar attributes are copied without checks; captureProperties writes the same
            // list back in the same way.
            format.setKumimoji(props.getKumimoji());
            format.setLanguageId(props.getLang());
            format.setAlternativeLanguageId(props.getAltLang());
            format.setFontHeight(props.getSize());
            format.setFontBold(props.getBold());
            format.setFontItalic(props.getItalic());
            format.setFontUnderline(props.getUnderline());
            format.setStrikethroughType(props.getStrike());
            format.setKerningMinimalSize(props.getKerning());
            format.setTextCapType(props.getCapitals());
            format.setSpacing(props.getSpacing());
            format.setNormaliseHeight(props.getNormalizeH());
            format.setEscapement(props.getBaseline());
            format.setProofDisabled(props.getNoProof());
            format.setSmartTagClean(props.getSmartTagClean());
            format.setBookmarkId(props.getBookmark());
            ((PortionFormat) format).setFlagValue(props.getError());

            // The id is compared as an unsigned 32-bit value, and an id with all 32 low bits set
            // is treated as absent and not copied; for an int id, 7 is copied while -1 is skipped.
            if ((props.getSmartTagId() & 0xFFFFFFFFL) != 0xFFFFFFFFL)
                ((PortionFormat) format).getSmartTagHolder().setSmartTagId(props.getSmartTagId());

            // Each of the four fonts is converted only when its element exists, so a missing
            // element leaves that font of the format as it was.
            if (props.getLatin() != null)
                format.setLatinFont(FontDataConverter.toFontData(props.getLatin()));

            if (props.getEa() != null)
                format.setEastAsianFont(FontDataConverter.toFontData(props.getEa()));

            if (props.getCs() != null)
                format.setComplexScriptFont(FontDataConverter.toFontData(props.getCs()));

            if (props.getSym() != null)
                format.setSymbolFont(FontDataConverter.toFontData(props.getSym()));

            // Hyperlinks for click and mouse-over are applied last, with the reading context
            // passed on.
            HyperlinkConverter.applyHyperlinks(format, props.getHlinkClick(), props.getHlinkMouseOver(), ctx);
        }

        /**
         * Writes the portion format into the element returned by r, creating child elements only
         * through factories. Nothing is written when format is null or holds only default data.
         * The cast to PortionFormat comes before that check, so a different IPortionFormat
         * implementation fails with ClassCastException.
         */
        public static void captureProperties(final IPortionFormat format, final ValueProvider<TextRunProperties> r, final PptxExportContext context) {
            PortionFormat portionData = (PortionFormat) format;

            synchronized (syncLock) {
                if (format == null || portionData.isDefaultData())
                    return;
            }

            // Work on a local copy that carries the effective data.
            if (context.getSuppressLinks() && TypeHelper.isInstanceOf(portionData.getParent_Immediate(), Portion.class) && portionData.getPresentation() != null && portionData.getParent_Immediate().getParent_Immediate() != null && portionData.getParent_ISlideComponent() != null && portionData.getParent_IPresentationComponent() != null) {
                // The effective data must be read from the original before portionData is
                // reassigned; afterwards it would refer to the fresh copy, which has no parent set
                // here. setPortionData then swaps that effective data into the copy, so resolved
                // values are written.
                EffectivePortionFormat2 ef = portionData.getEffectiveData();
                portionData = new PortionFormat();
                portionData.copyFrom((BasePortionFormat) (PortionFormat) format);
                portionData.setPortionData(ef);
            }

            // The element is obtained once, and every factory below closes over this same props,
            // so all child elements are added to one element.
            final TextRunProperties props = r.invoke();
            // Each factory's id joins the identity hash of its element with a fixed method-path
            // string, so ids differ per element and per child kind. The child element is created
            // only when the helper invokes the factory.
            LineFormatSerializer.readLinePropertiesLazy(portionData.getLineFormat(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddLn()";
                }

                public LineProperties provideLn() {
                    return props.createLn();
                }

                @Override
                public Object invoke() {
                    return provideLn();
                }
            });

            // Fill and effects use NamedValue factories because the helper chooses the child
            // element's name and passes it in as s.
            FillFormatHelper.writeFill(portionData.getFillFormat(), new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddFillProperties(System.String)";
                }

                @Override
                public NamedValue create(String s) {
                    return props.createFillProperties(s);
                }
            }, context);
            EffectListConverter.writeEffectList(portionData.getEffectFormat(), new NamedValue.NamedValueFactory() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddEffectProperties(System.String)";
                }

                @Override
                public NamedValue create(String s) {
                    return props.createEffectProperties(s);
                }
            }, context);
            ColorFormatHelper.writeColorTransforms(portionData.getHighlightColor(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddHighlight()";
                }

                public ColorChoice5 provideHighlight() {
                    return props.createHighlight();
                }

                @Override
                public Object invoke() {
                    return provideHighlight();
                }
            });

            // -1 writes no underline line, 0 writes an empty uLnTx, and 1 writes uLn filled from
            // the underline line format; any other value throws a bare Exception. The fill switch
            // below uses the same codes with uFillTx and uFill.
            switch (portionData.isHardUnderlineLine()) {
                case -1: {
                    break;
                }
                case 0: {
                    props.createTextUnderlineLine("uLnTx");
                    break;
                }
                case 1: {
                    final LineProperties portion = (LineProperties) props.createTextUnderlineLine("uLn").getElement();
                    LineFormatSerializer.writeLineProperties(portionData.getUnderlineLineFormat(), portion);
                    break;
                }
                default: {
                    throw new Exception();
                }
            }

            switch (portionData.isHardUnderlineFill()) {
                case -1: {
                    break;
                }
                case 0: {
                    props.createTextUnderlineFill("uFillTx");
                    break;
                }
                case 1: {
                    final FillProperties2 nj = (FillProperties2) props.createTextUnderlineFill("uFill").getElement();
                    // The fill goes into the new uFill wrapper nj, so this factory's id uses nj's
                    // identity hash rather than that of props.
                    FillFormatHelper.writeFill(portionData.getUnderlineFillFormat(), new NamedValue.NamedValueFactory() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(nj) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextUnderlineFillGroupWrapperElementData.AddFillProperties(System.String)";
                        }

                        @Override
                        public NamedValue create(String s) {
                            return nj.createFill(s);
                        }
                    }, true, context);
                    break;
                }
                default: {
                    throw new Exception();
                }
            }

            // Mirrors the scalar list in applyProperties; every one of these attributes is written
            // unconditionally.
            props.setKumimoji(portionData.getKumimoji());
            props.setLang(portionData.getLanguageId());
            props.setAltLang(portionData.getAlternativeLanguageId());
            props.setSize(portionData.getFontHeight());
            props.setBold(portionData.getFontBold());
            props.setItalic(portionData.getFontItalic());
            props.setUnderline(portionData.getFontUnderline());
            props.setStrike(portionData.getStrikethroughType());
            props.setKerning(portionData.getKerningMinimalSize());
            props.setCapitals(portionData.getTextCapType());
            props.setSpacing(portionData.getSpacing());
            props.setNormalizeH(portionData.getNormaliseHeight());
            props.setBaseline(portionData.getEscapement());
            props.setNoProof(portionData.getProofDisabled());
            props.setSmartTagClean(portionData.getSmartTagClean());

            // Same all-bits-set rule as in applyProperties: such an id is not written.
            if ((portionData.getSmartTagHolder().getSmartTagId() & 0xFFFFFFFFL) != 0xFFFFFFFFL)
                props.setSmartTagId(portionData.getSmartTagHolder().getSmartTagId());

            props.setBookmark(portionData.getBookmarkId());
            // The error attribute comes from the flag value that applyProperties stores through
            // setFlagValue.
            props.setError(portionData.getFlagValue());

            // Fonts are handed over as factories, so an element such as latin is created only if
            // the helper invokes its factory.
            FontDataConverter.populateFontFromSupplier(portionData.getLatinFont(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddLatin()";
                }

                public FontFace3 provideLatin() {
                    return props.createLatin();
                }

                @Override
                public Object invoke() {
                    return provideLatin();
                }
            });
            FontDataConverter.populateFontFromSupplier(portionData.getEastAsianFont(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddEa()";
                }

                public FontFace3 provideEa() {
                    return props.createEa();
                }

                @Override
                public Object invoke() {
                    return provideEa();
                }
            });
            FontDataConverter.populateFontFromSupplier(portionData.getComplexScriptFont(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddCs()";
                }

                public FontFace3 provideCs() {
                    return props.createCs();
                }

                @Override
                public Object invoke() {
                    return provideCs();
                }
            });
            FontDataConverter.populateFontFromSupplier(portionData.getSymbolFont(), new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddSym()";
                }

                public FontFace3 provideSym() {
                    return props.createSym();
                }

                @Override
                public Object invoke() {
                    return provideSym();
                }
            });

            // Click and mouse-over hyperlinks get separate factories and are written last, after
            // all attributes and fonts.
            HyperlinkConverter.exportHyperlinks(portionData, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddHlinkClick()";
                }

                public SoundHyperlinkElement provideHlinkClick() {
                    return props.createHlinkClick();
                }

                @Override
                public Object invoke() {
                    return provideHlinkClick();
                }
            }, new ValueProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(props) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextCharacterPropertiesElementData.AddHlinkMouseOver()";
                }

                public SoundHyperlinkElement provideHlinkMouseOver() {
                    return props.createHlinkMouseOver();
                }

                @Override
                public Object invoke() {
                    return provideHlinkMouseOver();
                }
            }, context);
        }
    }
