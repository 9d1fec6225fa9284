/*
 * Converts slide transitions in both directions between the presentation model
 * (ISlideShowTransition) and the markup Transition elements kept in a TransitionHolder.
 * readTransition picks one markup Transition from the holder and looks up its effect element name
 * in transitionNames, which gives a numeric model type and effect options. It then copies sound,
 * duration, extension list, advance settings and speed. writeTransition does the reverse: it
 * decides whether an extra Transition container is needed beside the base one, puts the real
 * effect there with a plain "fade" in the base, and copies the shared settings to both. Effect
 * options pass through small mapper classes, each given the model value cast to an effect
 * interface plus one markup element.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Direction3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DirectionProperties;
import com.belvovio.signature.internal.slides.internal.dom.FourDirectionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GradientStyle;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LayoutOrientation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OptionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationSound;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresetGeometry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RadarSpokes;
import com.belvovio.signature.internal.slides.internal.dom.RippleElement;
import com.belvovio.signature.internal.slides.internal.dom.SideDirectionElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SoundElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextDirection4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThruBlankDirection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ThruBlockElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TileFillSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Transition;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionDirection;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionHolder;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlNamespaces;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class TransitionConverter2 {
    /**
     * Element names whose position is the key for both switches in readTransition: effect names
     * take positions 0 to 41 and the two sound actions take 42 ("stSnd") and 43 ("endSnd").
     * Inserting, removing or reordering an entry shifts every later case label, so the read
     * switches must change with it. The write path passes its names as literal strings and does
     * not use this table.
     */
    private static final KeywordTable transitionNames = new KeywordTable(
            new String[] {
                    "blinds", "checker", "circle", "comb", "cover", "cut", "diamond", "dissolve", "fade", "newsflash", "plus", "pull", "push",
                    "random", "randomBar", "split", "strips", "wedge", "wheel", "wipe", "zoom", "vortex", "switch", "flip", "ripple", "honeycomb",
                    "prism", "doors", "window", "ferris", "gallery", "conveyor", "pan", "glitter", "warp", "flythrough", "flash", "shred", "reveal",
                    "wheelReverse", "prstTrans", "morph", "stSnd", "endSnd"
            });

    /**
     * Fills the model transition from markup; a null holder leaves the model untouched. No type is
     * set when the chosen Transition has no effect element, but sound, duration, extension list,
     * advance and speed are still copied. A name that matches no case label in either switch ends
     * the read with an exception, and in that case the settings after that switch are not applied.
     */
    public static void readTransition(ISlideShowTransition transition, TransitionHolder holder, PresentationContext4 context) {
        if (holder == null)
            return;

        // Picks a single source: the newest extended Transition whose namespace is supported and
        // which is present in the holder, checked from newest to oldest, or the base Transition if
        // none qualifies. Only this one is read, so an effect found only in an older container is
        // ignored when a newer one exists.
        Transition transitionP14;
        if (XmlNamespaces.current.isSupported("http://schemas.microsoft.com/office/powerpoint/2015/09/main") && holder.getTransitionP159() != null)
            transitionP14 = holder.getTransitionP159();
        else if (XmlNamespaces.current.isSupported("http://schemas.microsoft.com/office/powerpoint/2012/main") && holder.getTransitionP15() != null)
            transitionP14 = holder.getTransitionP15();
        else if (XmlNamespaces.current.isSupported("http://schemas.microsoft.com/office/powerpoint/2010/main") && holder.getTransitionP14() != null)
            transitionP14 = holder.getTransitionP14();
        else
            transitionP14 = holder.getTransition();

        // The named value carries the effect's element name, which selects the case, and its
        // element object, which each case casts to the markup type that effect's options use.
        NamedValue transitionElement = transitionP14.getTransition();
        if (transitionElement != null) {
            // case labels are indexes into transitionNames
            switch (transitionNames.indexOf(transitionElement.getName())) {
                // For positions 0 to 25 the model type is the table position plus one: "blinds" at
                // 0 becomes type 1, "checker" at 1 becomes type 2, "honeycomb" at 25 becomes type
                // 26. Each case sets the type first and only then casts transition.getValue() to
                // the interface that type's options use.
                case 0:
                    DirectionElement directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(1);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                case 1:
                    directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(2);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                // Cases with no options, such as "circle" here, set only the type and do not read
                // the element.
                case 2:
                    transition.setType(3);
                    break;
                case 3:
                    directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(4);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                case 4:
                    // "cover" and "pull" both carry a FourDirectionElement, and both map it with
                    // EightDirectionMapper.readDirection.
                    FourDirectionElement fourDirectionElement = (FourDirectionElement)transitionElement.getElement();
                    transition.setType(5);
                    EightDirectionMapper.readDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                    break;
                case 5:
                    // "cut" and "fade" share the ThruBlockElement mapping through
                    // OptionalBlackTransitionMapper.
                    ThruBlockElement thruBlockElement = (ThruBlockElement)transitionElement.getElement();
                    transition.setType(6);
                    OptionalBlackTransitionMapper.applyThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                    break;
                case 6:
                    transition.setType(7);
                    break;
                case 7:
                    transition.setType(8);
                    break;
                case 8:
                    thruBlockElement = (ThruBlockElement)transitionElement.getElement();
                    transition.setType(9);
                    OptionalBlackTransitionMapper.applyThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                    break;
                case 9:
                    transition.setType(10);
                    break;
                case 10:
                    transition.setType(11);
                    break;
                case 11:
                    fourDirectionElement = (FourDirectionElement)transitionElement.getElement();
                    transition.setType(12);
                    EightDirectionMapper.readDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                    break;
                case 12:
                    // "push", "wipe", "vortex" and "pan" all use SideDirectionElement and
                    // SideDirectionTransitionConverter.applyDirection; only the type number
                    // differs.
                    SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionElement.getElement();
                    transition.setType(13);
                    SideDirectionTransitionConverter.applyDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                    break;
                case 13:
                    transition.setType(14);
                    break;
                case 14:
                    directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(15);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                case 15:
                    // "split" is the only effect read from a LayoutOrientation element.
                    LayoutOrientation orientationElement = (LayoutOrientation)transitionElement.getElement();
                    transition.setType(16);
                    SplitTransitionMapper.fromData((ISplitTransition)transition.getValue(), orientationElement);
                    break;
                case 16:
                    TextDirection4 textDirection4 = (TextDirection4)transitionElement.getElement();
                    transition.setType(17);
                    CornerDirectionTransitions.applyDirection((ICornerDirectionTransition)transition
                            .getValue(), textDirection4);
                    break;
                case 17:
                    transition.setType(18);
                    break;
                case 18:
                    // "wheel" (type 19) and "wheelReverse" (type 43) both carry RadarSpokes and
                    // share WheelTransitionSpokes.applySpokes.
                    RadarSpokes radarSpokes = (RadarSpokes)transitionElement.getElement();
                    transition.setType(19);
                    WheelTransitionSpokes.applySpokes((IWheelTransition)transition
                            .getValue(), radarSpokes);
                    break;
                case 19:
                    sideDirectionElement = (SideDirectionElement)transitionElement.getElement();
                    transition.setType(20);
                    SideDirectionTransitionConverter.applyDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                    break;
                case 20:
                    TextDirection2 textDirection2 = (TextDirection2)transitionElement.getElement();
                    transition.setType(21);
                    TransitionDirectionMapper2.applyDirection((IInOutTransition)transition
                            .getValue(), textDirection2);
                    break;
                case 21:
                    sideDirectionElement = (SideDirectionElement)transitionElement.getElement();
                    transition.setType(22);
                    SideDirectionTransitionConverter.applyDirection((ISideDirectionTransition)transition
                            .getValue(), sideDirectionElement);
                    break;
                case 22:
                    // "switch", "flip", "ferris", "gallery" and "conveyor" all carry a Direction3
                    // read by TransitionDirectionMapper.readDirection.
                    Direction3 direction3 = (Direction3)transitionElement.getElement();
                    transition.setType(23);
                    TransitionDirectionMapper.readDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                    break;
                case 23:
                    direction3 = (Direction3)transitionElement.getElement();
                    transition.setType(24);
                    TransitionDirectionMapper.readDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                    break;
                case 24:
                    RippleElement rippleElement = (RippleElement)transitionElement.getElement();
                    transition.setType(25);
                    RippleTransitionConverter.applyDirection((IRippleTransition)transition.getValue(), rippleElement);
                    break;
                case 25:
                    transition.setType(26);
                    break;
                case 26:
                    // "prism" at position 26 sets no type here. The whole transition and the
                    // DirectionProperties are passed to TransitionMapper.applyTransitionOptions;
                    // writeTransition sends model types 27 to 30 back out as "prism".
                    DirectionProperties directionProperties = (DirectionProperties)transitionElement.getElement();
                    TransitionMapper.applyTransitionOptions(transition, directionProperties);
                    break;
                case 27:
                    // From position 27 the type is the table position plus four, because types 27
                    // to 30 are reserved for the prism variants: "doors" at 27 becomes type 31,
                    // "window" at 28 becomes 32, and so on up to "wheelReverse" at 39, which
                    // becomes 43.
                    directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(31);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                case 28:
                    directionElement = (DirectionElement)transitionElement.getElement();
                    transition.setType(32);
                    OrientationTransitionHelper.applyDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                    break;
                case 29:
                    direction3 = (Direction3)transitionElement.getElement();
                    transition.setType(33);
                    TransitionDirectionMapper.readDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                    break;
                case 30:
                    direction3 = (Direction3)transitionElement.getElement();
                    transition.setType(34);
                    TransitionDirectionMapper.readDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                    break;
                case 31:
                    direction3 = (Direction3)transitionElement.getElement();
                    transition.setType(35);
                    TransitionDirectionMapper.readDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                    break;
                case 32:
                    sideDirectionElement = (SideDirectionElement)transitionElement.getElement();
                    transition.setType(36);
                    SideDirectionTransitionConverter.applyDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                    break;
                case 33:
                    GradientStyle gradientStyle = (GradientStyle)transitionElement.getElement();
                    transition.setType(37);
                    GlitterTransitionCopier.applyParams((IGlitterTransition)transition
                            .getValue(), gradientStyle);
                    break;
                case 34:
                    textDirection2 = (TextDirection2)transitionElement.getElement();
                    transition.setType(38);
                    TransitionDirectionMapper2.applyDirection((IInOutTransition)transition
                            .getValue(), textDirection2);
                    break;
                case 35:
                    // "flythrough" (type 39) is mapped by TransitionConverter.readTransition,
                    // which takes the fly-through interface and a TransitionDirection.
                    TransitionDirection transitionDirection = (TransitionDirection)transitionElement.getElement();
                    transition.setType(39);
                    TransitionConverter.readTransition((IFlyThroughTransition)transition.getValue(), transitionDirection);
                    break;
                case 36:
                    // "flash" at position 36 becomes type 40 and has no options.
                    transition.setType(40);
                    break;
                case 37:
                    TileFillSettings tileFillSettings = (TileFillSettings)transitionElement.getElement();
                    transition.setType(41);
                    ShredTransitionMapper.applyTransition((IShredTransition)transition
                            .getValue(), tileFillSettings);
                    break;
                case 38:
                    ThruBlankDirection thruBlankDirection = (ThruBlankDirection)transitionElement.getElement();
                    transition.setType(42);
                    RevealTransitionMapper.applyTransition((IRevealTransition)transition
                            .getValue(), thruBlankDirection);
                    break;
                case 39:
                    radarSpokes = (RadarSpokes)transitionElement.getElement();
                    transition.setType(43);
                    WheelTransitionSpokes.applySpokes((IWheelTransition)transition
                            .getValue(), radarSpokes);
                    break;
                case 40:
                    // "prstTrans" sets no type here either. SlideTransitionPresets.setPreset gets
                    // the whole transition, and writeTransition emits "prstTrans" for types 44 to
                    // 55.
                    PresetGeometry presetGeometry = (PresetGeometry)transitionElement.getElement();
                    SlideTransitionPresets.setPreset(transition, presetGeometry);
                    break;
                case 41:
                    // "morph" at position 41 maps to type 56, skipping 44 to 55, which are left to
                    // preset transitions.
                    OptionElement optionElement = (OptionElement)transitionElement.getElement();
                    transition.setType(56);
                    MorphTypeAdapter.applyMorphType((IMorphTransition)transition.getValue(), optionElement);
                    break;
                default:
                    // Reached by any name whose position has no case label, including the sound
                    // action names at 42 and 43.
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception(StringHelper.concat(new String[] { "Unknown element \"", transitionElement.getName(), "\"" }));
            }
        }

        // The sound action is looked up in the same table, so only "stSnd" or "endSnd" are
        // accepted here; any other name throws.
        if (transitionP14.getSoundAction() != null) {
            transitionElement = transitionP14.getSoundAction().getAction();
            switch (transitionNames.indexOf(transitionElement.getName())) {
                case 42:
                    PresentationSound presentationSound = (PresentationSound)transitionElement.getElement();
                    // The embedded sound id is resolved through the slide's relationships to the
                    // part that holds the audio data.
                    RelationshipPart part = context.getRelationships().getById(presentationSound.getSound().getEmbedId()).getTargetPart();
                    // Nothing about the sound is set when the relationship has no target part, so
                    // the sound mode and other sound fields keep their previous values.
                    if (part != null) {
                        transition.setSoundMode(0);
                        transition.setSoundLoop(presentationSound.isLoop());
                        transition.setSoundIsBuiltIn(presentationSound.getSound().isBuiltIn());
                        // The name is copied only when context.getAudio returned a sound, so a
                        // failed audio lookup leaves the name unset.
                        transition.setSound(context.getAudio(part));
                        if (transition.getSound() != null)
                            transition.setSoundName(presentationSound.getSound().getName());
                    }
                    break;
                case 43:
                    // "endSnd" sets sound mode 1 with no sound data; writeTransition writes mode 1
                    // back as "endSnd".
                    transition.setSoundMode(1);
                    break;

                default:
                    throw new com.belvovio.signature.internal.slides.exceptions.Exception(StringHelper.concat(new String[] { "Unknown element \"", transitionElement.getName(), "\"" }));
            }
        }

        // The cast needs the concrete SlideShowTransition; any other implementation of the
        // interface fails here with a ClassCastException. The settings keep the markup duration
        // under their name property and the extension list under their fill property, and
        // writeTransition reads them back from the same properties.
        TransitionSettings transitionSettings = ((SlideShowTransition)transition).getEffectOptions();
        transitionSettings.setName(transitionP14.getDuration());
        transitionSettings.setFill(transitionP14.getExtensionList());

        transition.setAdvanceOnClick(transitionP14.isAdvanceOnClick());

        // 0xffffffff means no advance time is set
        boolean advanceOnTime = (transitionP14.getAdvanceTime() & 0xffffffffL) != 0xffffffffL;
        transition.setAdvanceAfterTime(advanceOnTime ? transitionP14.getAdvanceTime() : 0);
        transition.setAdvanceAfter(advanceOnTime);

        // Markup speed 1 becomes model 2 and markup 2 becomes model 1. Every other markup value,
        // including the 3 that writeTransition emits for model 0, becomes model 0.
        switch (transitionP14.getSpeed()) {
            case 1:
                transition.setSpeed(2);
                break;
            case 2:
                transition.setSpeed(1);
                break;
            default:
                transition.setSpeed(0);
                break;
        }
    }

    /**
     * Writes the model transition into the holder. Every type goes to the base container. At most
     * one extra container is created: for morph types, preset types, or custom timing, checked in
     * that order. Model types outside 0 to 56 throw. Fields set in the extra container are also
     * set in the base, except that the base duration is cleared and the effect differs for types
     * 22 and above.
     */
    public static void writeTransition(ISlideShowTransition transition, TransitionHolder holder, PptxExportContext context) {
        // The three checks are exclusive in effect: hasCustomTiming returns false for preset and
        // morph types, and the if-else chain below creates only the first match.
        boolean isMorphTransition = isMorphTransition(transition);
        boolean isPresetTransition = isPrstTransition(transition);
        boolean hasCustomTiming = hasCustomTiming(transition);

        // These stay null unless chosen, and every later "extra container" branch tests them in
        // the same P14, P15, P159 order, so exactly one or none receives the shared settings.
        Transition transitionP14Add = null;
        Transition transitionP15Add = null;
        Transition transitionP159Add = null;
        // Worked example: type 56 asks only for the P159 container, type 44 only for the P15
        // container, and type 1 with a duration name of "2000" only for the P14 container. Type 1
        // with duration "1000" gets no extra container.
        if (isMorphTransition) {
            transitionP159Add = holder.getTransitionP159Add();
        }
        else if (isPresetTransition) {
            transitionP15Add = holder.getTransitionP15Add();
        }
        else if (hasCustomTiming) {
            transitionP14Add = holder.getTransitionP14Add();
        }

        // The base container is always requested and always gets an effect (except for type 0),
        // speed, advance on click and extension list.
        Transition transitionAdd = holder.getTransitionAdd();

        switch (transition.getType()) {
            // Type 0 writes no effect element, but the settings below are still written.
            case 0:
                break;
            case 1: {
                // For types 1 to 21 the extra P14 container, when present, gets the same effect
                // and options as the base. This happens only because custom timing was found,
                // since these types are never custom transitions themselves.
                if (transitionP14Add != null) {
                    DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("blinds").getElement();
                    OrientationTransitionHelper.extractDirection((IOrientationTransition)transition.getValue(), directionElement);
                }

                // The base effect is written even when the P14 copy was written, so readers that
                // only look at the base container still see the same effect.
                DirectionElement directionElement = (DirectionElement)transitionAdd.createTransition("blinds").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition.getValue(), directionElement);
                break;
            }
            case 2: {
                if (transitionP14Add != null) {
                    DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("checker").getElement();
                    OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                }

                DirectionElement directionElement = (DirectionElement)transitionAdd.createTransition("checker").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                        .getValue(), directionElement);
                break;
            }
            // Effects without options, such as "circle", are created without setting anything on
            // their element.
            case 3:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("circle");
                }

                transitionAdd.createTransition("circle");
                break;
            case 4: {
                if (transitionP14Add != null) {
                    DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("comb").getElement();
                    OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                }

                DirectionElement directionElement = (DirectionElement)transitionAdd.createTransition("comb").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                        .getValue(), directionElement);
                break;
            }
            case 5: {
                if (transitionP14Add != null) {
                    FourDirectionElement fourDirectionElement = (FourDirectionElement)transitionP14Add.createTransition("cover").getElement();
                    EightDirectionMapper.writeDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                }

                FourDirectionElement fourDirectionElement = (FourDirectionElement)transitionAdd.createTransition("cover").getElement();
                EightDirectionMapper.writeDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                break;
            }
            case 6: {
                if (transitionP14Add != null) {
                    ThruBlockElement thruBlockElement = (ThruBlockElement)transitionP14Add.createTransition("cut").getElement();
                    OptionalBlackTransitionMapper.extractThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                }

                ThruBlockElement thruBlockElement = (ThruBlockElement)transitionAdd.createTransition("cut").getElement();
                OptionalBlackTransitionMapper.extractThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                break;
            }
            case 7:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("diamond");
                }

                transitionAdd.createTransition("diamond");
                break;
            case 8:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("dissolve");
                }

                transitionAdd.createTransition("dissolve");
                break;
            case 9: {
                if (transitionP14Add != null) {
                    ThruBlockElement thruBlockElement = (ThruBlockElement)transitionP14Add.createTransition("fade").getElement();
                    OptionalBlackTransitionMapper.extractThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                }

                ThruBlockElement thruBlockElement = (ThruBlockElement)transitionAdd.createTransition("fade").getElement();
                OptionalBlackTransitionMapper.extractThruBlack((IOptionalBlackTransition)transition.getValue(), thruBlockElement);
                break;
            }
            case 10:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("newsflash");
                }

                transitionAdd.createTransition("newsflash");
                break;
            // Type 40 ("flash") dereferences transitionP14Add without a check. That holds because
            // hasCustomTiming returns true for every type from 22 to 43, so the P14 container
            // always exists for them. The base container gets "fade" instead.
            case 40:
                transitionP14Add.createTransition("flash");
                transitionAdd.createTransition("fade");
                break;
            case 11:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("plus");
                }

                transitionAdd.createTransition("plus");
                break;
            case 12: {
                if (transitionP14Add != null) {
                    FourDirectionElement fourDirectionElement = (FourDirectionElement)transitionP14Add.createTransition("pull").getElement();
                    EightDirectionMapper.writeDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                }

                FourDirectionElement fourDirectionElement = (FourDirectionElement)transitionAdd.createTransition("pull").getElement();
                EightDirectionMapper.writeDirection((IEightDirectionTransition)transition.getValue(), fourDirectionElement);
                break;
            }
            case 13: {
                if (transitionP14Add != null) {
                    SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionP14Add.createTransition("push").getElement();
                    SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                }

                SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionAdd.createTransition("push").getElement();
                SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                break;
            }
            case 14:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("random");
                }

                transitionAdd.createTransition("random");
                break;
            case 15: {
                if (transitionP14Add != null) {
                    DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("randomBar").getElement();
                    OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                            .getValue(), directionElement);
                }

                DirectionElement directionElement = (DirectionElement)transitionAdd.createTransition("randomBar").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                        .getValue(), directionElement);
                break;
            }
            case 16: {
                if (transitionP14Add != null) {
                    LayoutOrientation orientationElement = (LayoutOrientation)transitionP14Add.createTransition("split").getElement();
                    SplitTransitionMapper.toData((ISplitTransition)transition.getValue(), orientationElement);
                }

                LayoutOrientation orientationElement = (LayoutOrientation)transitionAdd.createTransition("split").getElement();
                SplitTransitionMapper.toData((ISplitTransition)transition.getValue(), orientationElement);
                break;
            }
            case 17: {
                if (transitionP14Add != null) {
                    TextDirection4 textDirection4 = (TextDirection4)transitionP14Add.createTransition("strips").getElement();
                    // For "strips" the model value and the new TextDirection4 element are passed
                    // to CornerDirectionTransitions.readDirection.
                    CornerDirectionTransitions.readDirection((ICornerDirectionTransition)transition
                            .getValue(), textDirection4);
                }

                TextDirection4 textDirection4 = (TextDirection4)transitionAdd.createTransition("strips").getElement();
                CornerDirectionTransitions.readDirection((ICornerDirectionTransition)transition
                        .getValue(), textDirection4);
                break;
            }
            case 18:
                if (transitionP14Add != null) {
                    transitionP14Add.createTransition("wedge");
                }

                transitionAdd.createTransition("wedge");
                break;
            case 19: {
                if (transitionP14Add != null) {
                    RadarSpokes radarSpokes = (RadarSpokes)transitionP14Add.createTransition("wheel").getElement();
                    // For "wheel" the model value and RadarSpokes element go to
                    // WheelTransitionSpokes.readSpokes, the same helper used for "wheelReverse".
                    WheelTransitionSpokes.readSpokes((IWheelTransition)transition
                            .getValue(), radarSpokes);
                }

                RadarSpokes radarSpokes = (RadarSpokes)transitionAdd.createTransition("wheel").getElement();
                WheelTransitionSpokes.readSpokes((IWheelTransition)transition
                        .getValue(), radarSpokes);
                break;
            }
            case 20: {
                if (transitionP14Add != null) {
                    SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionP14Add.createTransition("wipe").getElement();
                    SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                }

                SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionAdd.createTransition("wipe").getElement();
                SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                break;
            }
            case 21: {
                if (transitionP14Add != null) {
                    TextDirection2 textDirection2 = (TextDirection2)transitionP14Add.createTransition("zoom").getElement();
                    TransitionDirectionMapper2.captureDirection((IInOutTransition)transition
                            .getValue(), textDirection2);
                }

                TextDirection2 textDirection2 = (TextDirection2)transitionAdd.createTransition("zoom").getElement();
                TransitionDirectionMapper2.captureDirection((IInOutTransition)transition
                        .getValue(), textDirection2);
                break;
            }
            // From here on, types 22 to 43 write their real effect only into the P14 container,
            // and the base container always gets a plain "fade".
            case 26:
                transitionP14Add.createTransition("honeycomb");
                transitionAdd.createTransition("fade");
                break;
            case 22: {
                SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionP14Add.createTransition("vortex").getElement();
                SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                transitionAdd.createTransition("fade");
                break;
            }
            case 23: {
                Direction3 direction3 = (Direction3)transitionP14Add.createTransition("switch").getElement();
                TransitionDirectionMapper.writeDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                transitionAdd.createTransition("fade");
                break;
            }
            case 24: {
                Direction3 direction3 = (Direction3)transitionP14Add.createTransition("flip").getElement();
                TransitionDirectionMapper.writeDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                transitionAdd.createTransition("fade");
                break;
            }
            case 25: {
                RippleElement rippleElement = (RippleElement)transitionP14Add.createTransition("ripple").getElement();
                RippleTransitionConverter.extractDirection((IRippleTransition)transition.getValue(), rippleElement);
                transitionAdd.createTransition("fade");
                break;
            }
            // All four prism variants write the same "prism" element.
            // TransitionMapper.extractTransitionOptions gets the whole transition, so it can
            // record which variant was used in the DirectionProperties.
            case 27:
            case 28:
            case 29:
            case 30: {
                DirectionProperties directionProperties = (DirectionProperties)transitionP14Add.createTransition("prism").getElement();
                TransitionMapper.extractTransitionOptions(transition, directionProperties);
                transitionAdd.createTransition("fade");
                break;
            }
            case 31: {
                DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("doors").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                        .getValue(), directionElement);
                transitionAdd.createTransition("fade");
                break;
            }
            case 32: {
                DirectionElement directionElement = (DirectionElement)transitionP14Add.createTransition("window").getElement();
                OrientationTransitionHelper.extractDirection((IOrientationTransition)transition
                        .getValue(), directionElement);
                transitionAdd.createTransition("fade");
                break;
            }
            case 33: {
                Direction3 direction3 = (Direction3)transitionP14Add.createTransition("ferris").getElement();
                TransitionDirectionMapper.writeDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                transitionAdd.createTransition("fade");
                break;
            }
            case 34: {
                Direction3 direction3 = (Direction3)transitionP14Add.createTransition("gallery").getElement();
                TransitionDirectionMapper.writeDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                transitionAdd.createTransition("fade");
                break;
            }
            case 35: {
                Direction3 direction3 = (Direction3)transitionP14Add.createTransition("conveyor").getElement();
                TransitionDirectionMapper.writeDirection((ILeftRightDirectionTransition)transition.getValue(), direction3);
                transitionAdd.createTransition("fade");
                break;
            }
            case 36: {
                SideDirectionElement sideDirectionElement = (SideDirectionElement)transitionP14Add.createTransition("pan").getElement();
                SideDirectionTransitionConverter.extractDirection((ISideDirectionTransition)transition.getValue(), sideDirectionElement);
                transitionAdd.createTransition("fade");
                break;
            }
            case 37: {
                GradientStyle gradientStyle = (GradientStyle)transitionP14Add.createTransition("glitter").getElement();
                GlitterTransitionCopier.captureParams((IGlitterTransition)transition
                        .getValue(), gradientStyle);
                transitionAdd.createTransition("fade");
                break;
            }
            case 38: {
                TextDirection2 textDirection2 = (TextDirection2)transitionP14Add.createTransition("warp").getElement();
                TransitionDirectionMapper2.captureDirection((IInOutTransition)transition
                        .getValue(), textDirection2);
                transitionAdd.createTransition("fade");
                break;
            }
            case 39: {
                // The fly-through model value and TransitionDirection element are handed to
                // TransitionConverter.writeTransition, the write-side partner of the call in
                // readTransition.
                TransitionDirection transitionDirection = (TransitionDirection)transitionP14Add.createTransition("flythrough").getElement();
                TransitionConverter.writeTransition((IFlyThroughTransition)transition
                        .getValue(), transitionDirection);
                transitionAdd.createTransition("fade");
                break;
            }
            case 41: {
                TileFillSettings tileFillSettings = (TileFillSettings)transitionP14Add.createTransition("shred").getElement();
                ShredTransitionMapper.extractTransition((IShredTransition)transition
                        .getValue(), tileFillSettings);
                transitionAdd.createTransition("fade");
                break;
            }
            case 42: {
                ThruBlankDirection thruBlankDirection = (ThruBlankDirection)transitionP14Add.createTransition("reveal").getElement();
                RevealTransitionMapper.captureTransition((IRevealTransition)transition
                        .getValue(), thruBlankDirection);
                transitionAdd.createTransition("fade");
                break;
            }
            case 43: {
                // "wheelReverse" reuses the RadarSpokes element and the same spokes helper as
                // "wheel" (type 19).
                RadarSpokes radarSpokes = (RadarSpokes)transitionP14Add.createTransition("wheelReverse").getElement();
                WheelTransitionSpokes.readSpokes((IWheelTransition)transition
                        .getValue(), radarSpokes);
                transitionAdd.createTransition("fade");
                break;
            }
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55: {
                // Every preset type from 44 to 55 writes one "prstTrans" element into the P15
                // container, which is non-null here because isPrstTransition is true.
                // SlideTransitionPresets.getPreset gets the whole transition to fill the preset
                // geometry.
                PresetGeometry presetGeometry = (PresetGeometry)transitionP15Add.createTransition("prstTrans").getElement();
                SlideTransitionPresets.getPreset(transition, presetGeometry);
                transitionAdd.createTransition("fade");
                break;
            }
            case 56: {
                // Type 56 is the only one that uses the P159 container, which exists because
                // isMorphTransition is true.
                OptionElement optionElement = (OptionElement)transitionP159Add.createTransition("morph").getElement();
                MorphTypeAdapter.extractMorphType((IMorphTransition)transition.getValue(), optionElement);
                transitionAdd.createTransition("fade");
                break;
            }
            default:
                // Any model type not listed, such as 57 or a negative value, ends the write with
                // an exception before any speed, advance or sound is written.
                throw new com.belvovio.signature.internal.slides.exceptions.Exception();
        }

        // Model speed 1 becomes markup 2, 2 becomes 1, and 0 becomes 3; other model values write
        // no speed at all. The same value goes to the extra container, if any, and to the base.
        switch (transition.getSpeed()) {
            case 1:
                if (transitionP14Add != null) {
                    transitionP14Add.setSpeed(2);
                }
                else if (transitionP15Add != null) {
                    transitionP15Add.setSpeed(2);
                }
                else if (transitionP159Add != null)
                    transitionP159Add.setSpeed(2);

                transitionAdd.setSpeed(2);
                break;
            case 2:
                if (transitionP14Add != null) {
                    transitionP14Add.setSpeed(1);
                }
                else if (transitionP15Add != null) {
                    transitionP15Add.setSpeed(1);
                }
                else if (transitionP159Add != null)
                    transitionP159Add.setSpeed(1);

                transitionAdd.setSpeed(1);
                break;
            case 0:
                if (transitionP14Add != null) {
                    transitionP14Add.setSpeed(3);
                }
                else if (transitionP15Add != null) {
                    transitionP15Add.setSpeed(3);
                }
                else if (transitionP159Add != null)
                    transitionP159Add.setSpeed(3);

                transitionAdd.setSpeed(3);
                break;
        }

        // The click-advance flag is written to both containers unconditionally, unlike the advance
        // time below.
        if (transitionP14Add != null) {
            transitionP14Add.setAdvanceOnClick(transition.getAdvanceOnClick());
        }
        else if (transitionP15Add != null) {
            transitionP15Add.setAdvanceOnClick(transition.getAdvanceOnClick());
        }
        else if (transitionP159Add != null)
            transitionP159Add.setAdvanceOnClick(transition.getAdvanceOnClick());

        transitionAdd.setAdvanceOnClick(transition.getAdvanceOnClick());

        // The advance time is written only when advance-after is on. When it is off, no time is
        // set on either container, and readTransition treats an absent time through its all-ones
        // check.
        if (transition.getAdvanceAfter()) {
            if (transitionP14Add != null) {
                transitionP14Add.setAdvanceTime(transition.getAdvanceAfterTime());
            }
            else if (transitionP15Add != null) {
                transitionP15Add.setAdvanceTime(transition.getAdvanceAfterTime());
            }
            else if (transitionP159Add != null)
                transitionP159Add.setAdvanceTime(transition.getAdvanceAfterTime());

            transitionAdd.setAdvanceTime(transition.getAdvanceAfterTime());
        }

        // Sound mode 0 writes a start-sound action and mode 1 writes "endSnd"; any other mode
        // writes no sound action.
        switch (transition.getSoundMode()) {
            case 0: {
                // Mode 0 with no sound object writes nothing, so writeSound is never reached with
                // a null sound from this method.
                if (transition.getSound() == null)
                    break;

                // writeSound runs once per container, and each call asks the relationships for its
                // own id, so the extra container and the base each get an embed id for the same
                // audio part.
                if (transitionP14Add != null) {
                    SoundElement sound = transitionP14Add.createSoundAction();
                    writeSound(transition, sound, context);
                }
                else if (transitionP15Add != null) {
                    SoundElement sound = transitionP15Add.createSoundAction();
                    writeSound(transition, sound, context);
                }
                else if (transitionP159Add != null) {
                    SoundElement sound = transitionP159Add.createSoundAction();
                    writeSound(transition, sound, context);
                }

                SoundElement sound = transitionAdd.createSoundAction();
                writeSound(transition, sound, context);
                break;
            }
            case 1: {
                if (transitionP14Add != null) {
                    SoundElement sound = transitionP14Add.createSoundAction();
                    // initAction("endSnd") creates the stop-sound action, which readTransition
                    // maps back to sound mode 1.
                    sound.initAction("endSnd");
                }
                else if (transitionP15Add != null) {
                    SoundElement sound = transitionP15Add.createSoundAction();
                    sound.initAction("endSnd");
                }
                else if (transitionP159Add != null) {
                    SoundElement sound = transitionP159Add.createSoundAction();
                    sound.initAction("endSnd");
                }

                SoundElement sound = transitionAdd.createSoundAction();
                sound.initAction("endSnd");
                break;
            }
        }

        // As in readTransition, the duration lives in the settings' name property and the
        // extension list in their fill property, and this cast needs the concrete
        // SlideShowTransition.
        TransitionSettings transitionSettings = ((SlideShowTransition)transition).getEffectOptions();

        // The duration is copied only to the extra container, if one exists.
        if (transitionP14Add != null) {
            transitionP14Add.setDuration(transitionSettings.getName());
        }
        else if (transitionP15Add != null) {
            transitionP15Add.setDuration(transitionSettings.getName());
        }
        else if (transitionP159Add != null)
            transitionP159Add.setDuration(transitionSettings.getName());

        // The base container's duration is always cleared, so when there is no extra container no
        // duration is written at all.
        transitionAdd.setDuration(null);

        // The extension list goes to the extra container, if any, and always to the base.
        if (transitionP14Add != null) {
            transitionP14Add.setExtensionList(transitionSettings.getFill());
        }
        else if (transitionP15Add != null) {
            transitionP15Add.setExtensionList(transitionSettings.getFill());
        }
        else if (transitionP159Add != null)
            transitionP159Add.setExtensionList(transitionSettings.getFill());

        transitionAdd.setExtensionList(transitionSettings.getFill());
    }

    /**
     * Fills a sound action with a start-sound element: loop flag, name, built-in flag, and an
     * embed id that links to the audio part registered for the model sound.
     */
    private static void writeSound(ISlideShowTransition transition, SoundElement sound, PptxExportContext context) {
        // initAction("stSnd") creates the start-sound action and returns the named value whose
        // element is the PresentationSound to fill.
        PresentationSound presentationSound = (PresentationSound)sound.initAction("stSnd").getElement();
        presentationSound.setLoop(transition.getSoundLoop());
        if (transition.getSound() != null)
            presentationSound.getSound().setName(transition.getSoundName());
        presentationSound.getSound().setBuiltIn(transition.getSoundIsBuiltIn());
        // The audio part comes from context.getAudioPart for the model sound and is added to the
        // relationships; the new relationship's id becomes the embed id that readTransition later
        // resolves through getById.
        presentationSound.getSound().setEmbedId(context.getRelationships().addRelationship(context.getAudioPart(transition.getSound())).getId());
    }

    /**
     * True when the transition needs the P14 container. This is the case for any type from 22 to
     * 43, whose effects the base container cannot hold, or for any type whose duration name is set
     * to something other than "1000". Preset and morph types always return false because they use
     * their own containers.
     */
    private static boolean hasCustomTiming(ISlideShowTransition transition) {
        if (isPrstTransition(transition) || isMorphTransition(transition))
            return false;

        // Types 22 to 43 are exactly the ones that writeTransition writes only into the P14
        // container with a "fade" in the base.
        boolean customTransition2 = false;
        switch (transition.getType()) {
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                customTransition2 = true;
                break;

            default:
                customTransition2 = false;
                break;
        }

        TransitionSettings transitionSettings = ((SlideShowTransition)transition).getEffectOptions();
        // Worked example: a duration name of null or "1000" gives false, while "500" or "2000"
        // gives true. A type-1 blinds transition with duration "500" therefore gets written twice,
        // once in P14 and once in the base.
        boolean customTiming = transitionSettings.getName() != null && !"1000".equals(transitionSettings.getName());

        return customTransition2 || customTiming;
    }

    /**
     * True only for model types 44 to 55, the range that writeTransition sends out as "prstTrans"
     * in the P15 container.
     */
    private static boolean isPrstTransition(ISlideShowTransition transition) {
        boolean isPrstTransition = false;
        switch (transition.getType()) {
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                isPrstTransition = true;
                break;

            default:
                isPrstTransition = false;
                break;
        }

        return isPrstTransition;
    }

    /**
     * True only for model type 56, the single type that writeTransition writes as "morph" in the
     * P159 container.
     */
    private static boolean isMorphTransition(ISlideShowTransition transition) {
        boolean isMorphTransition = false;
        switch (transition.getType()) {
            case 56:
                isMorphTransition = true;
                break;

            default:
                isMorphTransition = false;
                break;
        }

        return isMorphTransition;
    }
}
