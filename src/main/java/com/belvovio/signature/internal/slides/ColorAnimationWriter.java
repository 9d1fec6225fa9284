/*
 * Converts color animation behavior between binary timing records and AnimateColor markup, in both
 * directions. The two public read methods take a shape's container and write its time node through
 * TimeNodeWriter. They then fill the from and to colors, color space, direction and override from
 * the container's primary flags and property atoms. writeAnimationColorBehavior goes the other
 * way: it appends a new container to the timing tree, writes a BehaviorAtom with presence flags
 * and color bounds, then a time node with property atoms keyed 4, 5 and 6, the keys the read side
 * looks up. Unsupported color kinds throw NotImplementedException on read and report a warning on
 * write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ColorChoice5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RgbColorElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SchemeColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SrgbColor;
import com.belvovio.signature.internal.ppt.records.BehaviorAtom;
import com.belvovio.signature.internal.ppt.records.Bounds;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.IntPropertyAtom;
import com.belvovio.signature.internal.ppt.records.ShapeContainer2;
import com.belvovio.signature.internal.c.a.s.internal.records.ShapeRecord;
import com.belvovio.signature.internal.ppt.records.ShapeTypeContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.c.a.s.internal.records.TypeEntryList;
import com.belvovio.signature.internal.util2.TypeHelper;

class ColorAnimationWriter {
    public static void writeColorBehaviorFromShape(AnimateColor animateColor, ShapeTypeContainer record, final SlideLoader context) {
        // A record without a shape container cannot be read, and InvalidOperationException is
        // thrown before anything is written to animateColor.
        if (record.getShapeContainer() == null) { throw new InvalidOperationException(); }

        ShapeContainer2 container = record.getShapeContainer();
        // The time node is written from the secondary record first, and the color values follow
        // from the primary flags and the secondary record's property atoms.
        TimeNodeWriter.writeTimeNode(animateColor.getBehavior(), record, container.getSecondary(), context);
        writeColorBehaviorNode(animateColor, container, context);
    }

    /**
     * Same steps as writeColorBehaviorFromShape, but for a ShapeRecord.
     */
    public static void writeColorBehaviorFromPart(AnimateColor animateColor, ShapeRecord record, final SlideLoader context) {
        if (record.getShapeContainer() == null) { throw new InvalidOperationException(); }

        ShapeContainer2 container = record.getShapeContainer();
        TimeNodeWriter.writeTimeNode(animateColor.getBehavior(), record, container.getSecondary(), context);
        writeColorBehaviorNode(animateColor, container, context);
    }

    private static void writeColorBehaviorNode(AnimateColor animateColor, ShapeContainer2 container, final SlideLoader context) {
        if (container == null) { throw new InvalidOperationException(); }

        // Flag bit 1 marks a from color held in the target atom, and flag bit 2 marks a to color
        // held in the attribute atom. When a bit is clear, no from or to element is added.
        if (container.getPrimary().isFlagBit1()) {
            final ColorChoice5 from = animateColor.addFrom();
            // The factory creates the from element's color child by tag name, and its id combines
            // the from element's identity hash code with a fixed string.
            writeColorChoice(new NamedValue.NamedValueFactory() {
                                 @Override
                                 public String getDelegateId() {
                                     return System.identityHashCode(from) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorElementData.AddColor(System.String)";
                                 }

                                 @Override
                                 public NamedValue create(String type) {
                                     return from.createColor(type);
                                 }
                             }, container.getPrimary()
                    .getTargetAtom(), context);
        }

        if (container.getPrimary().isFlagBit2()) {
            final ColorChoice5 to = animateColor.addTo();
            // Same factory pattern as the from branch, bound to the to element.
            writeColorChoice(new NamedValue.NamedValueFactory() {
                                 @Override
                                 public String getDelegateId() {
                                     return System.identityHashCode(to) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_ColorElementData.AddColor(System.String)";
                                 }

                                 @Override
                                 public NamedValue create(String type) {
                                     return to.createColor(type);
                                 }
                             }, container.getPrimary()
                    .getAttributeAtom(), context);
        }

        // Color space, direction and override are stored as property atoms keyed 4, 5 and 6 in the
        // secondary record's third child. A missing atom leaves the matching markup value
        // untouched.
        if (container.getSecondary().getThirdChild() != null) {
            IntPropertyAtom colorSpaceAtom = TypeHelper.castTo(container.getSecondary()
                    .getThirdChild()
                    .findAtom((short) 4), IntPropertyAtom.class);

            if (colorSpaceAtom != null) {
                // Only 0 and 1 carry over. Any other stored value, for example 7, becomes -1,
                // which the write side treats as unset and does not write back.
                switch (colorSpaceAtom.getValue()) {
                    case 0:
                        animateColor.setColorSpace((byte) 0);
                        break;
                    case 1:
                        animateColor.setColorSpace((byte) 1);
                        break;
                    default:
                        animateColor.setColorSpace((byte) -1);
                        break;
                }
            }

            IntPropertyAtom directionAtom = TypeHelper.castTo(container.getSecondary()
                    .getThirdChild()
                    .findAtom((short) 5), IntPropertyAtom.class);

            if (directionAtom != null) {
                // Same mapping as color space: 0 and 1 are kept and anything else becomes -1.
                switch (directionAtom.getValue()) {
                    case 0:
                        animateColor.setDirection((byte) 0);
                        break;
                    case 1:
                        animateColor.setDirection((byte) 1);
                        break;
                    default:
                        animateColor.setDirection((byte) -1);
                        break;
                }
            }

            IntPropertyAtom overrideAtom = TypeHelper.castTo(container.getSecondary()
                    .getThirdChild()
                    .findAtom((short) 6), IntPropertyAtom.class);

            // Only the value 1 sets override; 0 or any other value leaves the behavior's override
            // as it was.
            if (overrideAtom != null && overrideAtom.getValue() == 1) {
                animateColor.getBehavior().setOverride((byte) 1);
            }
        }
   }

    /**
     * The Bounds offset selects the color kind. 0 writes an srgbClr built from the other three
     * fields, and 2 writes a schemeClr fixed to scheme value 0 and reports a warning through the
     * deserialization context. 1, 3 or any other offset throws NotImplementedException.
     */
    private static void writeColorChoice(NamedValue.NamedValueFactory namedFactory, Bounds drawingValues, final SlideLoader context) {
        // TODO: Support writing other colors to the pptx.
        switch ((int) drawingValues.getOffset()) {
            case 0:
                SrgbColor srgb = (SrgbColor) namedFactory.create("srgbClr").getElement();
                srgb.setValue(toRgbValue(drawingValues));
                break;
            case 2:
                SchemeColor scheme = (SchemeColor) namedFactory.create("schemeClr").getElement();
                scheme.setSchemeValue(0);
                context.getDeserializationContext().reportWarning("Color scheme is not parsed.", 1);
                break;
            case 1:
            case 3:
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * Builds a color from width, height and depth as red, green and blue, then keeps only the low
     * 24 bits of the packed value; a packed value of 0xFF102030 yields 0x102030, and the long mask
     * keeps the result non-negative.
     */
    private static long toRgbValue(Bounds drawingValues) {
        return ColorValue.fromRgb(drawingValues.getWidth(), drawingValues.getHeight(), drawingValues
                .getDepth())
                .toPacked() & 0xFFFFFF & 0xFFFFFFFFL;

    }

    public static void writeAnimationColorBehavior(AnimateColor animateColor, TimingTree timingTree, ConversionContext cxt) {
        // A null animation is skipped quietly, but a null timing tree throws.
        if (animateColor == null) { return; }

        if (timingTree == null) { throw new InvalidOperationException(); }

        // The new container joins the tree before it is filled, so it stays in the tree even if a
        // later step throws.
        ShapeContainer2 container = new ShapeContainer2();
        timingTree.getChildren().addItem(container);

        // Order matters: the color values step sets flag bits 3 and 4 on the behavior atom, and
        // the flags step checks those bits through the container's primary atom before writing the
        // matching property atoms.
        writeAnimationColorValues(animateColor, container, cxt);
        writeAnimationBehaviorFlags(animateColor, container, cxt);
    }

    private static void writeAnimationColorValues(AnimateColor animationColor, ShapeContainer2 container, ConversionContext cxt) {
        if (animationColor == null) { throw new ArgumentNullException(); }

        if (container == null) { throw new ArgumentNullException(); }

        // In the new container this atom is added first. Flag bits 0 to 2 record whether by, from
        // and to are present, and bits 3 and 4 record whether color space and direction are set.
        BehaviorAtom behaviorAtom = new BehaviorAtom();
        container.getChildren().addItem(behaviorAtom);

        if (animationColor.getBy() != null) {
            behaviorAtom.setFlagBit0(true);

            if (animationColor.getBy().getNamedValue() == null) { throw new InvalidOperationException(); }

            // Only an rgb by value is encoded; its channels pass through
            // TimingConverter.toMilliseconds into a Bounds with offset 0. Any other kind reports a
            // warning, and flag bit 0 stays set with no behavior bounds.
            if ("rgb".equals(animationColor.getBy().getNamedValue().getName())) {
                RgbColorElement byColorElement = (RgbColorElement) animationColor.getBy().getNamedValue().getElement();
                behaviorAtom.setBehavior(new Bounds(0L, TimingConverter.toMilliseconds(byColorElement.getRed()),
                        TimingConverter.toMilliseconds(byColorElement.getGreen()),
                        TimingConverter.toMilliseconds(byColorElement.getBlue())));
            } else {
                cxt.reportWarning("Writing of the animation color behavior failed.", 1);
            }
        } else {
            behaviorAtom.setFlagBit0(false);
        }

        if (animationColor.getFrom() != null) {
            behaviorAtom.setFlagBit1(true);

            if (animationColor.getFrom().getNamedValue() == null) { throw new InvalidOperationException(); }

            // Only an srgbClr from color is encoded. Its value is masked to the low 24 bits and
            // written back into the source element, so the markup itself changes. ColorValue then
            // splits it into red, green and blue for a Bounds with offset 0, the layout the read
            // side decodes as RGB.
            if ("srgbClr".equals(animationColor.getFrom().getNamedValue().getName())) {
                SrgbColor fromColorElement = (SrgbColor) animationColor.getFrom().getNamedValue().getElement();
                fromColorElement.setValue((fromColorElement.getValue() & 0xFFFFFFFFL) & 0xFFFFFFL & 0xFFFFFFFFL);
                ColorValue clr = ColorValue.fromArgb((int) fromColorElement.getValue()).toRgbColor();
                behaviorAtom.setTargetAtom(new Bounds(0L, clr.getRed() & 0xFF, clr.getGreen() & 0xFF,
                        clr.getBlue() & 0xFF));
            } else {
                cxt.reportWarning("Writing of the animation color behavior failed.", 1);
            }
        } else {
            behaviorAtom.setFlagBit1(false);
        }

        if (animationColor.getTo() != null) {
            behaviorAtom.setFlagBit2(true);

            if (animationColor.getTo().getNamedValue() == null) { throw new InvalidOperationException(); }

            // Same as the from branch, but the result goes into the attribute atom, which the read
            // side uses for the to color.
            if ("srgbClr".equals(animationColor.getTo().getNamedValue().getName())) {
                SrgbColor toColorElement = (SrgbColor) animationColor.getTo().getNamedValue().getElement();
                toColorElement.setValue((toColorElement.getValue() & 0xFFFFFFFFL) & 0xFFFFFFL & 0xFFFFFFFFL);
                ColorValue clr = ColorValue.fromArgb((int) toColorElement.getValue()).toRgbColor();
                behaviorAtom.setAttributeAtom(new Bounds(0L, clr.getRed() & 0xFF, clr.getGreen() & 0xFF,
                        clr.getBlue() & 0xFF));
            } else {
                cxt.reportWarning("Writing of the animation color behavior failed.", 1);
            }
        } else {
            behaviorAtom.setFlagBit2(false);
        }

        // -1 means unset here, matching how the read side maps unknown stored values.
        if ((animationColor.getColorSpace() != -1)) {
            behaviorAtom.setFlagBit3(true);
        } else {
            behaviorAtom.setFlagBit3(false);
        }

        if ((animationColor.getDirection() != -1)) {
            behaviorAtom.setFlagBit4(true);
        } else {
            behaviorAtom.setFlagBit4(false);
        }
    }

    private static void writeAnimationBehaviorFlags(AnimateColor animationColor, ShapeContainer2 container, ConversionContext cxt) {
        if (animationColor == null) { throw new ArgumentNullException(); }

        if (container == null) { throw new ArgumentNullException(); }

        // The time node container follows the behavior atom in the container, and properties and
        // targets are written into it before the property list.
        AnimateBehavior behavior = animationColor.getBehavior();
        DrawingGroupContainer time = new DrawingGroupContainer();
        container.getChildren().addItem(time);
        TimeNodeWriter.writeTimeNodeProperties(behavior, time);
        TimeNodeWriter.writeTimeNodeTargets(behavior, time);
        TypeEntryList list = new TypeEntryList();

        // Any color space other than 0 is written as 1, so a value of 2 is stored as 1 and reads
        // back as 1.
        if ((animationColor.getColorSpace() != -1)) {
            // Throws if writeAnimationColorValues did not set flag bit 3 on the behavior atom.
            if (!container.getPrimary().isFlagBit3()) {
                throw new InvalidOperationException();
            }

            IntPropertyAtom rgbAtom = new IntPropertyAtom(animationColor
                    .getColorSpace() == 0 ? 0 : 1);
            rgbAtom.setKey((short) 4);
            list.getChildren().addItem(rgbAtom);
        }

        if ((animationColor.getDirection() != -1)) {
            if (!container.getPrimary().isFlagBit4()) {
                throw new InvalidOperationException();
            }

            IntPropertyAtom dirAtom = new IntPropertyAtom(animationColor.getDirection() == 0 ? 0 : 1);
            dirAtom.setKey((short) 5);
            list.getChildren().addItem(dirAtom);
        }

        // Override is written only when it equals 1, mirroring the read side, which applies only
        // the value 1.
        if (behavior.getOverride() == 1) {
            IntPropertyAtom overrideAtom = new IntPropertyAtom(1);
            overrideAtom.setKey((short) 6);
            list.getChildren().addItem(overrideAtom);
        }

        // The list is attached only when it holds at least one atom, so an animation with no color
        // space, direction or override adds no empty list.
        if (list.getChildren().size() > 0) {
            time.getChildren().addItem(list);
        }

        // The target element sequence is written last, after the property list.
        AnimationWriter.writeSequenceInto(behavior.getTgtEl(), time, cxt);
    }
}
