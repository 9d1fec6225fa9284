/*
 * Copies paragraph settings from a list style onto a text style's default paragraph format and its
 * nine level formats, in two forms. The first overload reads the list style's default and nine
 * level property objects directly and passes each non-null one to
 * ParagraphFormatApplier.applyParagraphProperties, which writes into the text style's writable
 * levels. The second obtains the list style once from a ValueProvider. Instead of passing
 * properties, it wraps each add...ParagraphProperties call in its own ValueProvider for
 * applyParagraphFormatDeferred, so those calls run only when a provider is invoked. Both apply the
 * default first, then levels 1 to 9 at indexes 0 to 8.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;

/**
 * Applies shape list style (a:lstStyle) to a text style.
 */
class TextListStyleApplier
{

    /**
     * Applies list style with given style as list style source
     * @param textStyle text style to apply list style to
     * @param listStyle list style source
     * @param context conversion context
     */
    public static void applyListStyle(ITextStyle textStyle, TextListStyle listStyle, ConversionContext2 context)
    {
        // A missing list style leaves the text style unchanged. The text style itself is not
        // checked here, so callers must pass a non-null one.
        if (listStyle == null)
            return;


        // Default properties are applied before any level, the same order the deferred overload
        // uses.
        ParagraphFormatApplier.applyParagraphProperties(textStyle.getDefaultParagraphFormat(), listStyle.getDefaultParagraphProperties(), context);

        // Index i holds level i+1, so level 1 sits at 0 and level 9 at 8. The loop passes that
        // same index to getWritableLevel.
        ParagraphProperties[] levels = new ParagraphProperties[]{
                listStyle.getLevel1ParagraphProperties(),
                listStyle.getLevel2ParagraphProperties(),
                listStyle.getLevel3ParagraphProperties(),
                listStyle.getLevel4ParagraphProperties(),
                listStyle.getLevel5ParagraphProperties(),
                listStyle.getLevel6ParagraphProperties(),
                listStyle.getLevel7ParagraphProperties(),
                listStyle.getLevel8ParagraphProperties(),
                listStyle.getLevel9ParagraphProperties()
        };

        // The bound is the array length, 9, so each of the nine levels is visited exactly once.
        for (int i = 0; i < levels.length; i++)
        {
            // Absent levels are skipped, so any level not set in the list style keeps its current
            // format. For example, a style with only level 2 set touches index 1 and nothing else.
            if (levels[i] != null)
            {
                // The cast requires textStyle to be a TextStyle at runtime. Any other ITextStyle
                // implementation throws ClassCastException on the first non-null level, after the
                // default format has already been applied.
                ParagraphFormatApplier.applyParagraphProperties(((TextStyle) textStyle).getWritableLevel(i),
                        levels[i], context);
            }
        }
    }

    /**
     * Applies list style given functions that return values of list style properties (deferred version)
     * @param textStyle text style to apply list style to
     * @param listStyle function to get list style source properties
     * @param context export context
     */
    public static void applyListStyle(
            ITextStyle textStyle,
            ValueProvider<TextListStyle> listStyle,
            ExportContext context)
    {
        // Unlike the first overload, this one checks the text style, not the list style. A null
        // text style returns before the list style provider is ever invoked.
        if (textStyle == null)
            return;

        // The provider is invoked once here, and its result is captured by every nested provider
        // below, so all ten deferred calls read the same list style instance.
        TextListStyle _listStyle = listStyle.invoke();
        // The default format gets a provider whose invoke calls addDefaultParagraphProperties on
        // the captured style. When, or whether, that call happens is left to
        // applyParagraphFormatDeferred.
        ParagraphFormatApplier.applyParagraphFormatDeferred(textStyle.getDefaultParagraphFormat(),
                new ValueProvider<ParagraphProperties>() {
                    @Override
                    public String getDelegateId() {
                        // The id combines the captured style's identity hash with a fixed suffix
                        // per property. The ten providers built for one style therefore get
                        // different ids, and providers for different style instances usually
                        // differ too, since identity hashes can collide.
                        return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddDefPPr()";
                    }

                    public ParagraphProperties getProperties() {
                        // The add call runs only when invoke is called, never while the providers
                        // are being built.
                        return _listStyle.addDefaultParagraphProperties();
                    }

                    @Override
                    public ParagraphProperties invoke() {
                        return getProperties();
                    }
                }, context);

        // Entry i wraps the add call for level i+1, so its index lines up with getLevel(i) in the
        // loop below.
        ValueProvider<ParagraphProperties>[] levels
                = new ValueProvider[]
                {
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                // Only the level number in the suffix changes from entry to entry,
                                // which keeps each level's id distinct for the same style.
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl1pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel1ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl2pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel2ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl3pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel3ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl4pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel4ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl5pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel5ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl6pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel6ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl7pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel7ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl8pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel8ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        },
                        new ValueProvider<ParagraphProperties>() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(_listStyle) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_TextListStyleElementData.AddLvl9pPr()";
                            }

                            public ParagraphProperties getProperties() {
                                return _listStyle.addLevel9ParagraphProperties();
                            }

                            @Override
                            public ParagraphProperties invoke() {
                                return getProperties();
                            }
                        }
                };

        // The fixed bound 8 covers indexes 0 to 8, matching the nine entries of levels.
        for (int i = 0; i <= 8; i++)
        {
            // This reads the level through getLevel, not a writable level, and needs no cast, so
            // any ITextStyle implementation works here.
            IParagraphFormat lvl = textStyle.getLevel(i);
            // A level that the text style returns as null gets no provider, so its add call is
            // never reached through this method. For example, if getLevel(4) is null,
            // addLevel5ParagraphProperties is not invoked.
            if (lvl != null)
            {
                ParagraphFormatApplier.applyParagraphFormatDeferred(lvl, levels[i], context);
            }

        }
    }
}
