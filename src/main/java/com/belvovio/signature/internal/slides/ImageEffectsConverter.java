/*
 * Converts image effects in both directions between an IImageTransformOperationCollection and a
 * list of named markup values. applyEffects walks the named values and picks a case from the
 * position of each name in effectNames. It casts the value's element to the type that name carries
 * and adds the matching operation to the collection. extractEffects walks the collection and tests
 * each operation's type. It then creates a named value under the same name and copies the settings
 * into its element, using small anonymous factories for nested colors and fills. Both loops
 * dispose their iterator in a finally block when it implements IDisposable.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class ImageEffectsConverter {
    /**
     * Order here is part of the contract, because applyEffects switches on indexOf: entry 0 is
     * case 0 and so on up to entry 16 as case 16. For example, "blur" sits at position 8 and
     * reaches case 8. Inserting or reordering names without renumbering the switch would send
     * elements to the wrong cast and the wrong effect. extractEffects passes the same strings to
     * effectList.create, so both directions must keep these spellings.
     */
    private final static com.belvovio.signature.internal.util2.KeywordTable effectNames =
            new com.belvovio.signature.internal.util2.KeywordTable(
                    "alphaBiLevel",
                    "alphaCeiling",
                    "alphaFloor",
                    "alphaInv",
                    "alphaMod",
                    "alphaModFix",
                    "alphaRepl",
                    "biLevel",
                    "blur",
                    "clrChange",
                    "clrRepl",
                    "duotone",
                    "fillOverlay",
                    "grayscl",
                    "hsl",
                    "lum",
                    "tint"
            );

    /**
     * Effects are appended in the order the named values appear. This method only adds to the
     * collection and removes nothing already there. Each element must be of the markup type its
     * name expects, or the cast throws ClassCastException.
     */
    public static void applyEffects(IImageTransformOperationCollection effects,
                                    final IGenericEnumerable<com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue> effectLst,
                                    PresentationContext4 context) {
        // A null list is a no-op. An empty list also adds nothing, because the loop never runs.
        if (effectLst == null)
            return;
        Iterator iterator = effectLst.iterator();
        // The try/finally disposes the iterator even when a cast fails or an unknown name throws.
        // Effects added before the failure stay in the collection.
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue namedValue =
                        (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) iterator.next();
                // A name missing from effectNames matches no case and falls through to default,
                // which throws.
                switch (effectNames.indexOf(namedValue.getName())) {
                    case 0: //alphaBiLevel
                        // alphaBiLevel carries a Threshold element, and its value becomes the
                        // effect's threshold.
                        effects.addAlphaBiLevelEffect(
                                ((com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold) namedValue.getElement()).getValue());
                        break;
                    case 1: //alphaCeiling
                        // alphaCeiling, alphaFloor, alphaMod and grayscl carry no settings, so
                        // only the effect itself is added.
                        effects.addAlphaCeilingEffect();
                        break;
                    case 2: //alphaFloor
                        effects.addAlphaFloorEffect();
                        break;
                    case 3: //alphaInv
                        // The inverse color is set through the concrete AlphaInverse class.
                        // addAlphaInverseEffect must return that class, or the cast on the next
                        // step throws.
                        com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice6 colorChoice =
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice6) namedValue.getElement();
                        IAlphaInverse alphaInverse = effects.addAlphaInverseEffect();
                        ColorFormatHelper.applyColorElement(((AlphaInverse) alphaInverse).getColorFormatInternal(), colorChoice.getColorValue());
                        break;
                    case 4: //alphaMod
                        effects.addAlphaModulateEffect();
                        break;
                    case 5: //alphaModFix
                        // The PercentScale amount becomes the fixed alpha modulation amount.
                        effects.addAlphaModulateFixedEffect(
                                ((com.belvovio.signature.internal.c.a.s.internal.markup2.PercentScale) namedValue.getElement()).getAmount());
                        break;
                    case 6: //alphaRepl
                        effects.addAlphaReplaceEffect(
                                ((com.belvovio.signature.internal.c.a.s.internal.markup2.AlphaModulationElement) namedValue.getElement()).getAlpha());
                        break;
                    case 7: //biLevel
                        effects.addBiLevelEffect(
                                ((com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold2) namedValue.getElement()).getThreshold());
                        break;
                    case 8: //blur
                        // blur reads its radius and grow flag from a Rotation3 element and passes
                        // both to the new effect.
                        com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation3 rotation = (com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation3) namedValue.getElement();
                        effects.addBlurEffect(rotation.getRadius(), rotation.isGrow());
                        break;
                    case 9: //clrChange
                        com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChangeElement colorChange =
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChangeElement) namedValue.getElement();
                        // The alpha-match flag can only be reached on the concrete ColorChange
                        // type. The from and to colors are then copied from the element's clrFrom
                        // and clrTo children.
                        IColorChange colorChangeEffect = effects.addColorChangeEffect();
                        ((ColorChange) colorChangeEffect).setAlphaMatch((colorChange.getUseA()));
                        ColorFormatHelper.applyColorElement(colorChangeEffect.getFromColor(), colorChange.getClrFrom().getColor());
                        ColorFormatHelper.applyColorElement(colorChangeEffect.getToColor(), colorChange.getClrTo().getColor());
                        break;
                    case 10: //clrRepl
                        com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice3 colorChoice3 =
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice3) namedValue.getElement();
                        // The color replace effect is created and its color filled in one step.
                        ColorFormatHelper.applyColorElement(effects.addColorReplaceEffect().getColor(), colorChoice3.getColor());
                        break;
                    case 11: //duotone
                        com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoices duotoneColors =
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoices) namedValue.getElement();
                        // Duotone needs at least two entries in the colors list. Item 0 becomes
                        // color1 and item 1 becomes color2, the same order in which extractEffects
                        // writes them.
                        IDuotone duotone = effects.addDuotoneEffect();
                        ColorFormatHelper.applyColorElement(duotone.getColor1(),
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) duotoneColors.getColors().get_Item(0));
                        ColorFormatHelper.applyColorElement(duotone.getColor2(),
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue) duotoneColors.getColors().get_Item(1));
                        break;
                    case 12: //fillOverlay
                        com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayEffect fillOverlayEffect =
                                (com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayEffect) namedValue.getElement();
                        IFillOverlay fillOverlay = effects.addFillOverlayEffect();
                        fillOverlay.setBlend(fillOverlayEffect.getBlend());
                        // context is used only here, to read the overlay fill. The blend mode is
                        // set before the fill is read.
                        FillFormatHelper.readFill(fillOverlay.getFillFormat(), fillOverlayEffect.getFillElement(), context);
                        break;
                    case 13: //grayscl
                        effects.addGrayScaleEffect();
                        break;
                    case 14: //hsl
                        com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor2 hsl = (com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor2) namedValue.getElement();
                        // Hue, saturation and luminance are passed in that order.
                        effects.addHSLEffect(hsl.getHue(), hsl.getSaturation(), hsl.getLuminance());
                        break;
                    case 15: //lum
                        com.belvovio.signature.internal.c.a.s.internal.markup2.BrightnessContrast briCon = (com.belvovio.signature.internal.c.a.s.internal.markup2.BrightnessContrast) namedValue.getElement();
                        // Brightness comes before contrast in the call.
                        effects.addLuminanceEffect(briCon.getBrightness(), briCon.getContrast());
                        break;
                    case 16: //tint
                        com.belvovio.signature.internal.c.a.s.internal.markup2.HueSaturation hueSaturation = (com.belvovio.signature.internal.c.a.s.internal.markup2.HueSaturation) namedValue.getElement();
                        // Tint takes the hue and the amount from a HueSaturation element.
                        effects.addTintEffect(hueSaturation.getHue(), hueSaturation.getAmount());
                        break;
                    default:
                        // The message quotes the unmatched name; for example, a name "sepia"
                        // produces: Unknown element "sepia".
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(StringHelper.concat(new String[]{"Unknown element \"", namedValue.getName(), "\""}));
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable; any other iterator is
            // left as it is.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * This is the reverse of applyEffects. For each operation, in collection order, one named
     * value is created through effectList and its element is filled from that operation. context
     * is needed only when writing fill overlay fills.
     */
    public static void extractEffects(IImageTransformOperationCollection effects,
                                      com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory effectList,
                                      final ExportContext context) {
        Iterator iterator = effects.iterator();
        try {
            while (iterator.hasNext()) {
                IImageTransformOperation element = (IImageTransformOperation) iterator.next();
                // The type tests run in a fixed order and the first match wins. An operation that
                // matches several interfaces is written under the earliest one.
                if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaBiLevel.class)) {
                    // create returns the new named value. Its element is cast to the type that
                    // name carries, and then the threshold is copied in.
                    com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold threshold = (com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold) effectList.create(
                            "alphaBiLevel").getElement();
                    threshold.setValue(((IAlphaBiLevel) element).getThreshold());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaCeiling.class)) {
                    // Effects without settings only need their name created.
                    effectList.create("alphaCeiling");
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaFloor.class)) {
                    effectList.create("alphaFloor");
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaInverse.class)) {
                    // colorChoice is final so the anonymous factory can capture it. When
                    // applyColorByName calls create with a color name, the factory builds that
                    // color inside this alphaInv element.
                    final com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice6 colorChoice = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice6) effectList.create(
                            "alphaInv").getElement();
                    ColorFormatHelper.applyColorByName(((AlphaInverse) element).getColorFormatInternal(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    // The id joins the identity hash of the target element with a
                                    // fixed label. This ties the id to that target object rather
                                    // than to the factory instance.
                                    return System.identityHashCode(colorChoice) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_AlphaInverseEffectElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return colorChoice.createColor(name);
                                }
                            });
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaModulate.class)) {
                    effectList.create("alphaMod");
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaModulateFixed.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.PercentScale percentScale = (com.belvovio.signature.internal.c.a.s.internal.markup2.PercentScale) effectList.create(
                            "alphaModFix").getElement();
                    // The amount is copied straight from IAlphaModulateFixed, with no
                    // concrete-class cast.
                    percentScale.setAmount(((IAlphaModulateFixed) element).getAmount());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IAlphaReplace.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.AlphaModulationElement amf = (com.belvovio.signature.internal.c.a.s.internal.markup2.AlphaModulationElement) effectList.create(
                            "alphaRepl").getElement();
                    // Alpha is read through the internal getter of the concrete AlphaReplace
                    // class, not through IAlphaReplace.
                    amf.setAlpha(((AlphaReplace) element).getAlphaInternal());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IBiLevel.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold2 threshold = (com.belvovio.signature.internal.c.a.s.internal.markup2.Threshold2) effectList.create(
                            "biLevel").getElement();
                    // The threshold likewise comes from the concrete BiLevel class's internal
                    // getter.
                    threshold.setThreshold(((BiLevel) element).getThresholdInternal());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IBlur.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation3 rotation = (com.belvovio.signature.internal.c.a.s.internal.markup2.Rotation3) effectList.create(
                            "blur").getElement();
                    IBlur blur = (IBlur) element;
                    // Radius and grow are copied separately into the Rotation3 element, matching
                    // the two values applyEffects reads back.
                    rotation.setRadius(blur.getRadius());
                    rotation.setGrow(blur.getGrow());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IColorChange.class)) {
                    final com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChangeElement colorChange = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChangeElement) effectList.create("clrChange").getElement();
                    IColorChange colorChangeEffect = (IColorChange) element;
                    // The alpha-match flag comes from the concrete ColorChange, mirroring
                    // setAlphaMatch on the reading side.
                    colorChange.setUseA(((ColorChange) colorChangeEffect).getAlphaMatch());
                    // The from and to colors use separate factories, each aimed at its own child
                    // element, clrFrom or clrTo, so the two colors land in different places.
                    ColorFormatHelper.applyColorByName(colorChangeEffect.getFromColor(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    // getClrFrom() is called each time rather than captured, so
                                    // the id and the new colors follow whatever child the element
                                    // returns at that moment.
                                    return System.identityHashCode(colorChange.getClrFrom()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return colorChange.getClrFrom().createColor(name);
                                }
                            });
                    ColorFormatHelper.applyColorByName(colorChangeEffect.getToColor(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    return System.identityHashCode(colorChange.getClrTo()) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return colorChange.getClrTo().createColor(name);
                                }
                            });
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IColorReplace.class)) {
                    // The factory writes the replacement color into this clrRepl element.
                    final com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice3 colorChoice = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice3) effectList.create("clrRepl").getElement();
                    ColorFormatHelper.applyColorByName(((IColorReplace) element).getColor(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    return System.identityHashCode(colorChoice) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorReplaceEffectElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return colorChoice.createColor(name);
                                }
                            });
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IDuotone.class)) {
                    final com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoices duotoneColors = (com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoices) effectList.create("duotone").getElement();
                    IDuotone duotone = (IDuotone) element;
                    // Both duotone colors go through factories over the same ColorChoices element,
                    // color1 first and then color2. applyEffects reads them back as items 0 and 1,
                    // so this order must be kept.
                    ColorFormatHelper.applyColorByName(duotone.getColor1(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    return System.identityHashCode(duotoneColors) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_DuotoneEffectElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return duotoneColors.createColor(name);
                                }
                            });
                    ColorFormatHelper.applyColorByName(duotone.getColor2(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    // This factory returns the same id as the color1 factory,
                                    // because both target the same element and use the same label.
                                    return System.identityHashCode(duotoneColors) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_DuotoneEffectElementData.AddColor(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return duotoneColors.createColor(name);
                                }
                            });
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IFillOverlay.class)) {
                    final com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayEffect fillOverlayEffect = (com.belvovio.signature.internal.c.a.s.internal.markup2.FillOverlayEffect) effectList.create(
                            "fillOverlay").getElement();
                    IFillOverlay fillOverlay = (IFillOverlay) element;
                    // Blend is copied before the fill. The fill is then written through a factory
                    // that creates fill elements inside this fillOverlay element, and context is
                    // passed through to writeFill.
                    fillOverlayEffect.setBlend(fillOverlay.getBlend());
                    FillFormatHelper.writeFill(fillOverlay.getFillFormat(),
                            new com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue.NamedValueFactory() {
                                @Override
                                public String getDelegateId() {
                                    return System.identityHashCode(fillOverlayEffect) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_FillOverlayEffectElementData.AddFillProperties(System.String)";
                                }

                                @Override
                                public com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue create(String name) {
                                    return fillOverlayEffect.createFill(name);
                                }
                            }, context);
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IGrayScale.class)) {
                    effectList.create("grayscl");
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, IHSL.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor2 hsl = (com.belvovio.signature.internal.c.a.s.internal.markup2.HslColor2) effectList.create(
                            "hsl").getElement();
                    IHSL xhsl = (IHSL) element;
                    // Hue, saturation and luminance come from the concrete HSL class's internal
                    // getters.
                    hsl.setHue(((HSL) xhsl).getHueInternal());
                    hsl.setSaturation(((HSL) xhsl).getSaturationInternal());
                    hsl.setLuminance(((HSL) xhsl).getLuminanceInternal());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, ILuminance.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.BrightnessContrast brightnessContrast = (com.belvovio.signature.internal.c.a.s.internal.markup2.BrightnessContrast) effectList.create("lum").getElement();
                    ILuminance luminance = (ILuminance) element;
                    // Brightness and contrast come from the concrete Luminance class's internal
                    // getters.
                    brightnessContrast.setBrightness(((Luminance) luminance).getBrightnessInternal());
                    brightnessContrast.setContrast(((Luminance) luminance).getContrastInternal());
                } else if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(element, ITint.class)) {
                    com.belvovio.signature.internal.c.a.s.internal.markup2.HueSaturation hueSaturation = (com.belvovio.signature.internal.c.a.s.internal.markup2.HueSaturation) effectList.create("tint").getElement();
                    ITint tint = (ITint) element;
                    // Hue and amount come from the concrete Tint class's internal getters.
                    hueSaturation.setHue(((Tint) tint).getHueInternal());
                    hueSaturation.setAmount(((Tint) tint).getAmountInternal());
                } else {
                    // Any operation type not listed above throws without a message. Named values
                    // already created for earlier operations stay in effectList.
                    throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
                }
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, on both normal and
            // exceptional exit.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
