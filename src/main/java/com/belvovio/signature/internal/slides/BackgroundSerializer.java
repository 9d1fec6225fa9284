/*
 * Converts a slide background in both directions between the object model and a markup
 * BackgroundSettings element. readBackground reads the child element's name. A bgPr child carries
 * fill, effects and visibility and sets background type 1, while a bgRef child carries a style
 * color with an index and sets type 0. writeBackground picks the child from the background type,
 * so a background read from either form writes back in the same form. Both directions copy the
 * black-and-white mode and keep extra state in the ShapeFormatData returned by ic().
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.BackgroundSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class BackgroundSerializer {
    /**
     * The position in this table selects the switch branch in readBackground: index 0 is bgPr,
     * index 1 is bgRef, and any other name goes to the default case.
     */
    private static final KeywordTable backgroundKeys = new KeywordTable("bgPr", "bgRef");

    public static void readBackground(IBackground background, BackgroundSettings settings, PresentationContext4 context) {
        // Null settings leave the background untouched, so its type keeps its previous value.
        if (settings == null)
            return;
        ShapeFormatData formatData = ((Background) background).ic();
        formatData.setKind(settings.getBlackWhiteMode());
        switch (backgroundKeys.indexOf(settings.getBackground().getName())) {
            case 0: {
                com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties properties = (com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeProperties) settings.getBackground().getElement();
                // Type 1 marks a property-based background, and writeBackground maps it back to a
                // bgPr element.
                background.setType((byte) 1);
                FillFormatHelper.readFill(background.getFillFormat(), properties.getFill(), context);
                EffectFormatter.applyEffects(background.getEffectFormat(), properties.getEffects(), context);
                formatData.setVisible(properties.isVisible());
                // A shape is taken from the slide only when the background is visible and its fill
                // type is 2. l0 is tried with 0 first and, if that returns null, with 2.
                if (formatData.isVisible() && background.getFillFormat().getFillType() == 2) {
                    formatData.setShape(((BaseSlide) background.getSlide()).l0((byte) 0));
                    if (formatData.getShape() == null)
                        formatData.setShape(((BaseSlide) background.getSlide()).l0((byte) 2));
                }
                formatData.setExtensions(properties.getExtensions());
                break;
            }
            case 1: {
                ColorChoice7 colorChoice = (ColorChoice7) settings.getBackground().getElement();
                background.setType((byte) 0);
                // The index is stored as the offset so that writeBackground can give it back to
                // colorChoice.setIndex.
                formatData.setOffset(colorChoice.getIndex());
                HighlightColorFormatter.applyColorElement(background.getStyleColor(), colorChoice.getColor());
                break;
            }
            default:
                // An unknown name stops reading with that name in the message, after the
                // black-and-white mode has already been set.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", settings.getBackground().getName(), "\""}));
        }
    }

    public static void writeBackground(IBackground background, ValueProvider<BackgroundSettings> settings, PptxExportContext context) {
        // For type -1 the settings provider is never invoked, so no element is created at all.
        if (background == null || background.getType() == -1)
            return;
        ShapeFormatData formatData = ((Background) background).ic();
        BackgroundSettings backgroundSettings = settings.invoke();
        backgroundSettings.setBlackWhiteMode(formatData.getKind());
        // Type 0 writes a style reference and type 1 writes properties. Any other type throws with
        // no message, after the black-and-white mode has already been written.
        switch (background.getType()) {
            case 0: {
                final ColorChoice7 colorChoice = (ColorChoice7) backgroundSettings.addBackground("bgRef").getElement();
                // The factory lets the color formatter create a color child on colorChoice by
                // name. Its delegate id joins the identity hash of colorChoice with a fixed label,
                // so factories bound to different elements get different ids.
                HighlightColorFormatter.applyColorByName(background.getStyleColor(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(colorChoice) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_StyleMatrixReferenceElementData.AddColor(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return colorChoice.createColor(name);
                    }
                });
                colorChoice.setIndex(formatData.getOffset());
                break;
            }
            case 1: {
                final ShapeProperties properties = (ShapeProperties) backgroundSettings.addBackground("bgPr").getElement();
                // The fill and effect factories both target the same properties element. Their ids
                // differ only by label, which keeps the two factories apart.
                FillFormatHelper.writeFill(background.getFillFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_BackgroundPropertiesElementData.AddFillProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return properties.createFillElement(name);
                    }
                }, context);
                EffectFormatter.writeEffectList(background.getEffectFormat(), new NamedValue.NamedValueFactory() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(properties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_BackgroundPropertiesElementData.AddEffectProperties(System.String)";
                    }

                    @Override
                    public NamedValue create(String name) {
                        return properties.createEffectElement(name);
                    }
                }, context);
                // Visibility and extensions come from the format data saved on read, which
                // completes the bgPr round trip.
                properties.setVisible(formatData.isVisible());
                properties.setExtensions(formatData.getExtensions());
                break;
            }
            default:
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
        }
    }
}
