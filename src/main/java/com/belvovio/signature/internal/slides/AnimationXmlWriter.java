/*
 * Converts slide animation data in both directions between binary timing records and the markup
 * animation model. writeAnimateBehavior reads an animate-behavior container into an
 * AnimateElement3, and writeAnimation builds such a container from the element. The container
 * holds flags, a time/value list of key times with typed values and optional formulas, by/from/to
 * strings and a behavior timing group. writeEffect packs a shape's main effect into a build
 * record: dim color, after-effect, build type, delay, and a preset type and direction from
 * writePresetEffect. applyPresetEffect goes the other way, adding a main-sequence effect with
 * optional sound, after-effect and text stepping, while small switch helpers map calc mode and
 * value type, with -1 as the model's unset marker.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BooleanValue4;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FloatValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FormulaValue2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IntValueElement6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ParagraphTabs;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ValueElement13;
import com.belvovio.signature.internal.c.a.s.internal.records.AnimateBehaviorContainer;
import com.belvovio.signature.internal.ppt.records.AudioFormatProperties;
import com.belvovio.signature.internal.ppt.records.BooleanValueRecord;
import com.belvovio.signature.internal.ppt.records.ByteDataAtom;
import com.belvovio.signature.internal.ppt.records.ColorIndexStruct;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.ExtendedTimeRecord;
import com.belvovio.signature.internal.ppt.records.FileHeaderRecord;
import com.belvovio.signature.internal.ppt.records.FloatPropertyAtom;
import com.belvovio.signature.internal.ppt.records.IntPropertyAtom;
import com.belvovio.signature.internal.ppt.records.PathRecordList;
import com.belvovio.signature.internal.ppt.records.RecordTriple;
import com.belvovio.signature.internal.ppt.records.ShapeIdRecord;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer;
import com.belvovio.signature.internal.ppt.records.SlideListContainer4;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.c.a.s.internal.records.TimeNodeContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Stateless holder of static conversion routines; the only field is the read-only table of value
 * names.
 */
class AnimationXmlWriter {
    /**
     * Index order matters: writeValueItem switches on a value name's position here, so boolVal is
     * 0 through clrVal at 4, and a name not in the table falls to that switch's default branch.
     */
    private static final KeywordTable valueNames = new KeywordTable("boolVal", "intVal", "fltVal", "strVal", "clrVal");
    // Parse animated properties

    public static void writeAnimateBehavior(final AnimateElement3 animate, TimeNodeContainer box, LoadContext loadContext) {
        // Both the container and its animate data are required; a missing one throws instead of
        // producing an empty element.
        if (box == null || box.getAnimateData() == null)
            throw new InvalidOperationException();

        AnimateBehaviorContainer data = box.getAnimateData();
        // Write timing node data
        TimingLinker.readTimeNode(animate.getBehavior(), box, data.getBehaviorAtom(), loadContext);
        // Fill parsed attribute list
        writeBehaviorList(new ValueProvider<ParagraphTabs>() {
            @Override
            public String getDelegateId() {
                // The id joins the element's identity hash with a fixed text, so providers built
                // for different elements report different ids.
                return (System.identityHashCode(animate)) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLAnimateBehaviorElementData.AddTavLst()";
            }

            public ParagraphTabs getParagraphTabs() {
                // Runs only when writeBehaviorList finds entries, so an element whose record has
                // no value list gets no tav list at all.
                return animate.addTavList();
            }

            @Override
            public Object invoke() {
                return getParagraphTabs();
            }
        }, data);
        // Copy parsed properties
        animate.setBy((data.getByValue() == null) ? (null) : data.getByValue().getText());
        animate.setFrom((data.getFromValue() == null) ? (null) : data.getFromValue().getText());
        animate.setTo((data.getToValue() == null) ? (null) : data.getToValue().getText());
        // Values other than 0, 1 and 2 become -1, the unset marker that writeAnimationFlags tests
        // before writing calc mode or value type.
        animate.setCalcMode(longToByte(data.getFlags().getCalcMode()));
        animate.setValueType(longToByte(data.getFlags().getValueType()));
    }

    ///  Fill parsed behaviors list.
    ///  <param name="attributes">Attribute list.</param>
    ///  <param name="data">Parsed data.</param>
    private static void writeBehaviorList(final ValueProvider<ParagraphTabs> attributes, AnimateBehaviorContainer data) {
        // The early return comes before attributes.invoke(), which keeps a missing or empty value
        // list from creating an empty tav list on the element.
        if (data.getValueListContainer() == null || data.getValueListContainer().getEntries().size() == 0)
            return;

        ParagraphTabs atrList = attributes.invoke();
        Iterator iterator = data.getValueListContainer().getEntries().iterator();
        try {
            while (iterator.hasNext()) {
                // Each entry is a triple: the first record carries the key time, the second the
                // typed value, the third an optional formula text.
                RecordTriple item = (RecordTriple) iterator.next();
                FormulaValue2 atrItem = atrList.addTabStop();
                // A negative time means no time; otherwise it is multiplied by 100 and formatted
                // with the invariant culture, so a time of 5 becomes "500" in every locale.
                if (item.getFirst().getTime() > -1)
                    atrItem.setTimeValue(Int32Helper.format(item.getFirst().getTime() * 100, CultureInfo2.getInvariantCulture()));

                // A value holder is created for every entry, so an entry whose value kind is not
                // recognized still gets a holder, left without a value.
                writeAttributeValue(item, atrItem, atrItem.createValue());
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable, and does so even if
            // converting an entry throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Chooses the value kind from the second record's flags: 0 boolean, 1 integer, 2 float, 3
     * string, the same record types writeValueItem creates on the write side.
     */
    private static void writeAttributeValue(RecordTriple item, FormulaValue2 atrItem, ValueElement13 atrValue) {
        final ByteDataAtom firstItem = item.getSecond();
        switch (firstItem.getFlags()) {
            case 0:
                final BooleanValueRecord boolRec = TypeHelper.as(firstItem, BooleanValueRecord.class);

                ((BooleanValue4)atrValue.createValue("boolVal").getElement()).setValue(boolRec.getValue());
                break;
            case 1:
                final IntPropertyAtom intRec = TypeHelper.as(firstItem, IntPropertyAtom.class);

                ((IntValueElement6)atrValue.createValue("intVal").getElement()).setValue(intRec.getValue());
                break;
            case 2:
                final FloatPropertyAtom fltRec = TypeHelper.as(firstItem, FloatPropertyAtom.class);

                ((FloatValue)atrValue.createValue("fltVal").getElement()).setValue(fltRec.getValue());
                break;
            case 3:
                final TextValueRecord strRec = TypeHelper.as(firstItem, TextValueRecord.class);

                ((ValueElement)atrValue.createValue("strVal").getElement()).setVal(strRec.getText());
                break;
            // Any other flag value adds no value element, leaving the holder empty.
            default:
                break;

        }
        // The formula is copied only when a third record exists and its text is not null.
        if (item.getThird() != null) {
            String str = item.getThird().getText();
            if (str != null)
                atrItem.setFormula(str);
        }
    }

    /**
     * Passes 0, 1 and 2 through and maps every other number to -1; the int cast comes before the
     * switch, so 4294967297 (2^32 + 1) truncates to 1 and maps to 1.
     */
    private static byte longToByte(long value) {
        switch (((int)value)) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Inverse of longToByte for 0 to 2; the -1 marker and every other byte throw
     * NotImplementedException, so callers must test for -1 first, as writeAnimationFlags does.
     */
    private static long byteToLong(byte value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * Same mapping as longToByte for an int input: 0, 1 and 2 kept, anything else -1.
     */
    private static byte intToByte(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Int counterpart of byteToLong; throws for any byte outside 0 to 2, including the -1 marker.
     */
    private static int byteToInt(byte value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new NotImplementedException();
        }
    }

    // Write attribute animation

    public static void writeAnimation(AnimateElement3 animate, TimingTree timeTree, ConversionContext context) {
        // A null element writes nothing and adds no container to the tree.
        if (animate == null)
            return;

        // Children are appended in a fixed order: flags, optional value list, by, from and to
        // strings, then the behavior group.
        AnimateBehaviorContainer attrAnimate = new AnimateBehaviorContainer();
        // The container is attached before it is filled, so it is already in the tree if a later
        // step throws.
        timeTree.getChildren().addItem(attrAnimate);
        writeAnimationFlags(animate, attrAnimate);
        writeValueList(animate, attrAnimate, context);
        if (!StringHelper.isNullOrEmpty(animate.getBy())) {
            // The header instance tells the three strings apart: 1 for by, 2 for from, 3 for to.
            // Each is written only when non-empty, matching flags 1 to 3 in writeAnimationFlags.
            TextValueRecord by = new TextValueRecord(animate.getBy());
            by.getHeader().setInstance(((short)1));
            attrAnimate.getChildren().addItem(by);
        }

        if (!StringHelper.isNullOrEmpty(animate.getFrom())) {
            TextValueRecord from = new TextValueRecord(animate.getFrom());
            from.getHeader().setInstance(((short)2));
            attrAnimate.getChildren().addItem(from);
        }

        if (!StringHelper.isNullOrEmpty(animate.getTo())) {
            TextValueRecord to = new TextValueRecord(animate.getTo());
            to.getHeader().setInstance(((short)3));
            attrAnimate.getChildren().addItem(to);
        }

        // The behavior must be non-null here; writeBehaviors throws otherwise.
        writeBehaviors(animate.getBehavior(), attrAnimate, context);
    }

    ///  Write attribute animation flags.
    ///  <param name="animate">Behavior to save.</param>
    ///  <param name="attrAnimate">Timing node record.</param>
    private static void writeAnimationFlags(AnimateElement3 animate, AnimateBehaviorContainer attrAnimate) {
        if (animate == null)
            throw new ArgumentNullException();

        if (attrAnimate == null)
            throw new ArgumentNullException();

        // Fill valid flags
        ExtendedTimeRecord flags = new ExtendedTimeRecord();
        // The flags record becomes the first child of the container, ahead of the value list and
        // strings.
        attrAnimate.getChildren().addItem(flags);
        // Calc mode is carried by flag 4 and the low bits: calc mode 2 sets flag 4 with low bits
        // 2, while the unset -1 clears flag 4 and writes 0. A calc mode outside -1 to 2 throws in
        // byteToLong.
        if (animate.getCalcMode() != -1) {
            flags.setFlag4(true);
            flags.setLowBits(byteToLong(animate.getCalcMode()));
        }
        else {
            flags.setFlag4(false);
            flags.setLowBits(0L);
        }

        // Flags 1, 2 and 3 record whether by, from and to are non-empty, using the same test
        // writeAnimation applies before writing each string.
        if (!StringHelper.isNullOrEmpty(animate.getBy()))
            flags.setFlag1(true);
        else
            flags.setFlag1(false);

        if (!StringHelper.isNullOrEmpty(animate.getFrom()))
            flags.setFlag2(true);
        else
            flags.setFlag2(false);

        if (!StringHelper.isNullOrEmpty(animate.getTo()))
            flags.setFlag3(true);
        else
            flags.setFlag3(false);

        // Flag 5 is set exactly when writeValueList emits a value list, since both require a
        // non-null tav list with at least one tab stop.
        if (animate.getTavList() != null && animate.getTavList().getTabStops().length > 0)
            flags.setFlag5(true);
        else
            flags.setFlag5(false);

        // Value type uses flag 6 and the high bits; when unset, flag 6 is cleared but the high
        // bits are written as 1, not 0.
        if (animate.getValueType() != -1) {
            flags.setFlag6(true);
            flags.setHighBits(byteToInt(animate.getValueType()));
        }
        else {
            flags.setFlag6(false);
            flags.setHighBits(1);
        }
    }

    ///  Write attribute value list.
    ///  <param name="animate">Behavior to save.</param>
    ///  <param name="attrAnimate">Timing node record.</param>
    ///  <param name="context">Conversion context</param>
    private static void writeValueList(AnimateElement3 animate, AnimateBehaviorContainer attrAnimate, ConversionContext context) {
        if (animate == null)
            throw new ArgumentNullException();

        if (attrAnimate == null)
            throw new ArgumentNullException();

        // A missing or empty tav list writes no value list record at all.
        if (animate.getTavList() == null || animate.getTavList().getTabStops().length == 0)
            return;

        PathRecordList valueList = new PathRecordList();
        attrAnimate.getChildren().addItem(valueList);
        // All tab stops add records to one flat list, so each item contributes a time record, a
        // value record and, if present, a formula record in that order.
        for (FormulaValue2 item : animate.getTavList().getTabStops()) {
            writeValueItem(item, valueList, context);
        }
    }

    ///  Write a single time/value entry of the value list.
    private static void writeValueItem(FormulaValue2 item, PathRecordList valueList, ConversionContext context) {
        if (item == null)
            throw new ArgumentNullException();

        if (valueList == null)
            throw new ArgumentNullException();

        // An item without a value node is skipped silently, but one whose node holds no value
        // throws.
        if (item.getValueNode() == null)
            return;

        if (item.getValueNode().getValue() == null)
            throw new InvalidOperationException();

        // Write the time value
        ShapeIdRecord timeItem = null;
        // A time is mandatory: a null or empty time value throws just below, before anything for
        // this item is added to the list.
        if (!StringHelper.isNullOrEmpty(item.getTimeValue())) {
            timeItem = new ShapeIdRecord();
            // The parsed time is divided by 100, the reverse of the multiplication by 100 applied
            // when reading in writeBehaviorList.
            timeItem.setShapeId(TimingConverter.getTimeSeconds(UnitConverter.parseTime(item.getTimeValue())) / 100);
        }

        if (timeItem == null)
            throw new InvalidOperationException();

        valueList.getChildren().addItem(timeItem);
        // Write the attribute value
        ByteDataAtom valueRec = null;
        NamedValue atrValue = item.getValueNode().getValue();
        // Names index valueNames. clrVal (index 4) is not converted: it stores a failure message
        // in the context and writes no value record, though the time and any formula records are
        // still written. Names not in the table throw NotImplementedException.
        switch (valueNames.indexOf(atrValue.getName())) {
            case 0:
                BooleanValue4 boolValue = (BooleanValue4) atrValue.getElement();
                valueRec = new BooleanValueRecord(boolValue.getValue());
                break;
            case 1:
                IntValueElement6 intValue = (IntValueElement6) atrValue.getElement();
                valueRec = new IntPropertyAtom(intValue.getValue());
                break;
            case 2:
                FloatValue fltValue = (FloatValue) atrValue.getElement();
                valueRec = new FloatPropertyAtom(fltValue.getValue());
                break;
            case 3:
                ValueElement strValue = (ValueElement) atrValue.getElement();
                valueRec = new TextValueRecord(strValue.getVal());
                break;
            case 4:
                context.setDataValue("Writing of the animation value list failed.", 1);
                break;
            default:
                throw new NotImplementedException();
        }
        if (valueRec != null) {
            // A string value and a formula are both TextValueRecords; instance 0 marks the value
            // and instance 1 the formula, so the two can be told apart within one list.
            valueRec.getHeader().setInstance(((short)0));
            valueList.getChildren().addItem(valueRec);
        }

        // Write the formula value
        if (item.getFormula() != null) {
            TextValueRecord formVal = new TextValueRecord(item.getFormula());
            formVal.getHeader().setInstance(((short)1));
            valueList.getChildren().addItem(formVal);
        }
    }

    // Write behavior

    private static void writeBehaviors(AnimateBehavior behavior, AnimateBehaviorContainer attrAnimate, ConversionContext context) {
        if (behavior == null) throw new ArgumentNullException();
        if (attrAnimate == null) throw new ArgumentNullException();

        // The group is the container's last child; timing properties and targets are written into
        // it before the target element's child sequence.
        DrawingGroupContainer group = new DrawingGroupContainer();
        attrAnimate.getChildren().addItem(group);
        TimingLinker.writeTimeNodeProperties(behavior, group);
        TimingLinker.writeTimeNodeTargets(behavior, group);
        TimingChildWriter.writeSequenceInto(behavior.getTgtEl(), group, context);
    }


    // Write effect animation

    static void writeEffect(FillTarget comEffect) {
        // No main effect, or a missing or uninitialized conversion context, means nothing is
        // written and the build record stays untouched.
        Effect effect = comEffect.getMainEffect();
        if (effect == null)
            return;

        ConversionContext context = comEffect.getOwner().getConversionContext();
        if (context == null || !context.isInitialized())
            return;

        TimingCommonNodeHolder effectCom = effect.r2().getCommonNode();
        // Once conversion is underway, the effect's common node and the build record are required;
        // a missing one throws.
        if (effectCom == null)
            throw new ArgumentNullException();

        // Write down the parsed group effect data
        ShapeRecordContainer effectRec = comEffect.getEffectBuild();
        if (effectRec == null)
            throw new ArgumentNullException();

        ColorIndexStruct abgr;
        // A new list replaces the record's build list and holds a single element record.
        SlideListContainer4 list = new SlideListContainer4();
        effectRec.setBuildList(list);
        FileHeaderRecord effectElement = new FileHeaderRecord();
        list.getChildren().addItem(effectElement);
        // Fill default values
        abgr = new ColorIndexStruct(6L, ColorValue.getDefaultColor().toArgb());
        effectElement.setDimColor(abgr);
        effectElement.setAfterEffect(((byte)0));
        // Fill valid values
        Iterator iterator = effect.getBehaviors().iterator();
        try {
            while (iterator.hasNext()) {
                IBehavior behavior = (IBehavior) iterator.next();
                if (TypeHelper.isInstanceOf(behavior, IColorEffect.class) && ((IColorEffect)behavior).getTo() != null) {
                    effectElement.setAfterEffect(((byte)1));
                    abgr = new ColorIndexStruct(254L, ((ColorFormat)((IColorEffect)behavior).getTo()).ic().toArgb());
                    effectElement.setDimColor(abgr);
                }

                if (TypeHelper.isInstanceOf(behavior, ISetEffect.class)
                        && StringHelper.areEqual("hidden", TypeHelper.as(((ISetEffect)behavior).getTo(), String.class)))
                    effectElement.setAfterEffect(((byte)2));
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Fixed field values written for every effect; build type starts at 1 and is refined from
        // the text animation below.
        effectElement.setFlags(17408);
        effectElement.setTextBuildSubEffect(((byte)0));
        effectElement.setOleVerb(((byte)0));
        effectElement.setSlideCount(1);
        effectElement.setBuildType(((byte)1));
        effectElement.setSoundIdRef(0L);
        ITextAnimation part = effect.r2().getTextAnimation();
        if (part != null) {
            // Text build types 0 and 1 both become 1, types 2 to 6 keep their value, and any other
            // value leaves the default 1.
            switch (part.getBuildType()) {
                case 0:
                case 1:
                    effectElement.setBuildType(((byte)1));
                    break;
                case 2:
                    effectElement.setBuildType(((byte)2));
                    break;
                case 3:
                    effectElement.setBuildType(((byte)3));
                    break;
                case 4:
                    effectElement.setBuildType(((byte)4));
                    break;
                case 5:
                    effectElement.setBuildType(((byte)5));
                    break;
                case 6:
                    effectElement.setBuildType(((byte)6));
                    break;
            }

        }

        // Order id is the owner's effect count narrowed to 16 bits.
        effectElement.setOrderId(((short)comEffect.getEffectCount()));
        // An infinite trigger delay is stored as Integer.MAX_VALUE. Otherwise, when the record's
        // resolution is a number, the delay in seconds is multiplied by 1000 and rounded, so 1.25
        // becomes 1250; with a NaN resolution the delay is not set.
        if (SingleUtils.isInfinity(effect.getTiming().getTriggerDelayTime()))
            effectElement.setDelayTime(Integer.MAX_VALUE);
        else if (!SingleUtils.isNaN(effectElement.getResolution()))
            effectElement.setDelayTime(TypeHelper.castTo(Double.valueOf(MathUtil.round(effect.getTiming().getTriggerDelayTime() * 1000.0F)), 14));

        // The preset mapping runs last and changes only effect type and direction.
        writePresetEffect(effectCom, effectElement);
    }

    /**
     * Requires preset class 0, else throws, then maps preset id and subtype to effect type and
     * direction. Unlisted ids keep type 0 and direction 0, and a listed id with an unlisted
     * subtype keeps direction 0. Example: id 18 with subtype 6 gives type 9, direction 7. Ids 0
     * and 10 both give type 6, and subtypes 21 and 37 of id 16 both give direction 3.
     */
    private static void writePresetEffect(TimingCommonNodeHolder effectCom, FileHeaderRecord effectElement) {
        if (effectCom.getTimeNode().getPresetClass() != 0)
            throw new InvalidOperationException();

        CommonTimeNode timeNode = effectCom.getTimeNode();
        // Defaults are set first so every path through the chain leaves defined values.
        effectElement.setEffectType(((byte)0));
        effectElement.setEffectDirection(((byte)0));
        if (timeNode.getPresetId() == 1) {
            effectElement.setEffectType(((byte)0));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 0) {
            effectElement.setEffectType(((byte)6));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 3) {
            effectElement.setEffectType(((byte)2));
            if (timeNode.getPresetSubtype() == 5)
                effectElement.setEffectDirection(((byte)0));
            else if (timeNode.getPresetSubtype() == 10)
                effectElement.setEffectDirection(((byte)1));
        }
        else if (timeNode.getPresetId() == 5) {
            effectElement.setEffectType(((byte)3));
            if (timeNode.getPresetSubtype() == 5)
                effectElement.setEffectDirection(((byte)1));
            else if (timeNode.getPresetSubtype() == 10)
                effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 12) {
            effectElement.setEffectType(((byte)4));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 9) {
            effectElement.setEffectType(((byte)5));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 10) {
            effectElement.setEffectType(((byte)6));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 14) {
            effectElement.setEffectType(((byte)8));
            if (timeNode.getPresetSubtype() == 5)
                effectElement.setEffectDirection(((byte)1));
            else if (timeNode.getPresetSubtype() == 10)
                effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 18) {
            effectElement.setEffectType(((byte)9));
            if (timeNode.getPresetSubtype() == 3)
                effectElement.setEffectDirection(((byte)5));
            else if (timeNode.getPresetSubtype() == 6)
                effectElement.setEffectDirection(((byte)7));
            else if (timeNode.getPresetSubtype() == 9)
                effectElement.setEffectDirection(((byte)4));
            else if (timeNode.getPresetSubtype() == 12)
                effectElement.setEffectDirection(((byte)6));
        }
        else if (timeNode.getPresetId() == 22) {
            effectElement.setEffectType(((byte)10));
            if (timeNode.getPresetSubtype() == 8)
                effectElement.setEffectDirection(((byte)2));
            else if (timeNode.getPresetSubtype() == 1)
                effectElement.setEffectDirection(((byte)3));
            else if (timeNode.getPresetSubtype() == 2)
                effectElement.setEffectDirection(((byte)0));
            else if (timeNode.getPresetSubtype() == 4)
                effectElement.setEffectDirection(((byte)1));
        }
        else if (timeNode.getPresetId() == 53) {
            effectElement.setEffectType(((byte)11));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 2) {
            effectElement.setEffectType(((byte)12));
            if (timeNode.getPresetSubtype() == 8)
                effectElement.setEffectDirection(((byte)0));
            else if (timeNode.getPresetSubtype() == 1)
                effectElement.setEffectDirection(((byte)1));
            else if (timeNode.getPresetSubtype() == 2)
                effectElement.setEffectDirection(((byte)2));
            else if (timeNode.getPresetSubtype() == 4)
                effectElement.setEffectDirection(((byte)3));
            else if (timeNode.getPresetSubtype() == 9)
                effectElement.setEffectDirection(((byte)4));
            else if (timeNode.getPresetSubtype() == 3)
                effectElement.setEffectDirection(((byte)5));
            else if (timeNode.getPresetSubtype() == 12)
                effectElement.setEffectDirection(((byte)6));
            else if (timeNode.getPresetSubtype() == 6)
                effectElement.setEffectDirection(((byte)7));
        }
        else if (timeNode.getPresetId() == 16) {
            effectElement.setEffectType(((byte)13));
            if (timeNode.getPresetSubtype() == 26)
                effectElement.setEffectDirection(((byte)0));
            else if (timeNode.getPresetSubtype() == 42)
                effectElement.setEffectDirection(((byte)1));
            else if (timeNode.getPresetSubtype() == 21)
                effectElement.setEffectDirection(((byte)3));
            else if (timeNode.getPresetSubtype() == 37)
                effectElement.setEffectDirection(((byte)3));
        }
        else if (timeNode.getPresetId() == 8) {
            effectElement.setEffectType(((byte)17));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 13) {
            effectElement.setEffectType(((byte)18));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 20) {
            effectElement.setEffectType(((byte)19));
            effectElement.setEffectDirection(((byte)0));
        }
        else if (timeNode.getPresetId() == 21) {
            effectElement.setEffectType(((byte)26));
            effectElement.setEffectDirection(((byte)1));
        }
    }

    /**
     * Reverse of writePresetEffect: turns a build record's type and direction into a preset id and
     * subtype, adds that preset for the shape to the main sequence, then adds sound, delay,
     * trigger delay, after-effect and text stepping. Example: type 9 with direction 7 gives id
     * 136, subtype 12. Types outside 0 to 19 keep id 0 and subtype 0.
     */
    static void applyPresetEffect(IShape curSlide, IAnimationTimeLine timeLine, FileHeaderRecord effect, int nodeId, ErrorLog context) {
        // Get effect properties
        int effectId = 0;
        int effectSubtype = 0;
        // Types 0, 5, 6, 15, 16, 17 and 19 accept only direction 0; any other direction returns
        // before anything is added to the timeline. Tests against a number mask the direction with
        // 0xFF and so compare it unsigned, while the nested switches use the raw signed byte and
        // send negative bytes to their default branch.
        switch (effect.getEffectType()) {
            case 0:
                effectId = 0;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;
                break;
            case 1:
                effectId = 127;
                effectSubtype = 0;
                break;
            case 2:
                effectId = 4;
                // Direction 0 gives subtype 42 and any other 20; type 3 below tests for 1 instead,
                // 1 giving 42 and anything else 1.
                effectSubtype = ((effect.getEffectDirection() & 0xFF) == 0) ? 42 : 20;
                break;
            case 3:
                effectId = 20;
                effectSubtype = ((effect.getEffectDirection() & 0xFF) == 1) ? 42 : 1;
                break;
            case 4:
                effectId = 123;
                switch (effect.getEffectDirection()) {
                    case 1:
                        effectSubtype = 36;
                        break;
                    case 2:
                        effectSubtype = 34;
                        break;
                    case 3:
                        effectSubtype = 2;
                        break;
                    default:
                        effectSubtype = 28;
                        break;
                }

                break;
            case 5:
                effectId = 36;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                break;
            case 6:
                effectId = 39;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                break;
            // Types 4 and 7 share the same direction-to-subtype table; type 12 extends it with
            // directions 4 to 7.
            case 7:
                effectId = 29;
                switch (effect.getEffectDirection()) {
                    case 1:
                        effectSubtype = 36;
                        break;
                    case 2:
                        effectSubtype = 34;
                        break;
                    case 3:
                        effectSubtype = 2;
                        break;
                    default:
                        effectSubtype = 28;
                        break;
                }

                break;
            case 8:
                effectId = 126;
                effectSubtype = ((effect.getEffectDirection() & 0xFF) == 0) ? 20 : 42;
                break;
            case 9:
                effectId = 136;
                switch (effect.getEffectDirection()) {
                    case 5:
                        effectSubtype = 41;
                        break;
                    case 6:
                        effectSubtype = 11;
                        break;
                    case 7:
                        effectSubtype = 12;
                        break;
                    default:
                        effectSubtype = 40;
                        break;
                }

                break;
            case 10:
                effectId = 149;
                // Same four subtypes as types 4 and 7, but assigned to the directions in a
                // different order.
                switch (effect.getEffectDirection()) {
                    case 1:
                        effectSubtype = 2;
                        break;
                    case 2:
                        effectSubtype = 28;
                        break;
                    case 3:
                        effectSubtype = 36;
                        break;
                    default:
                        effectSubtype = 34;
                        break;
                }

                break;
            case 11:
                effectId = 151;
                effectSubtype = ((effect.getEffectDirection() & 0xFF) == 0) ? 31 : 25;
                break;
            case 12:
                effectId = 47;
                switch (effect.getEffectDirection()) {
                    case 1:
                        effectSubtype = 36;
                        break;
                    case 2:
                        effectSubtype = 34;
                        break;
                    case 3:
                        effectSubtype = 2;
                        break;
                    case 4:
                        effectSubtype = 37;
                        break;
                    case 5:
                        effectSubtype = 38;
                        break;
                    case 6:
                        effectSubtype = 3;
                        break;
                    case 7:
                        effectSubtype = 4;
                        break;
                    default:
                        effectSubtype = 28;
                        break;
                }

                break;
            case 13:
                effectId = 134;
                switch (effect.getEffectDirection()) {
                    case 1:
                        effectSubtype = 21;
                        break;
                    case 2:
                        effectSubtype = 44;
                        break;
                    case 3:
                        effectSubtype = 43;
                        break;
                    default:
                        effectSubtype = 22;
                        break;
                }

                break;
            case 14:
                effectId = 43;
                effectSubtype = 0;
                break;
            case 15:
                effectId = 35;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                effectSubtype = 30;
                break;
            case 16:
                effectId = 125;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                effectSubtype = 30;
                break;
            case 17:
                effectId = 146;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                effectSubtype = 0;
                break;
            case 18:
                effectId = 147;
                // Directions 2, 3, 4 and 8 map to subtypes 46 to 49; every other direction gives
                // 45.
                switch (effect.getEffectDirection()) {
                    case 2:
                        effectSubtype = 46;
                        break;
                    case 3:
                        effectSubtype = 47;
                        break;
                    case 4:
                        effectSubtype = 48;
                        break;
                    case 8:
                        effectSubtype = 49;
                        break;
                    default:
                        effectSubtype = 45;
                        break;
                }

                break;
            case 19:
                effectId = 21;
                if ((effect.getEffectDirection() & 0xFF) != 0)
                    return;

                effectSubtype = 30;
                break;
        }
        // Add new effect to slide
        Sequence mainNode = (Sequence)timeLine.getMainSequence();
        // The preset type is derived from the id and subtype pair; the new effect takes the given
        // node id and the main sequence's time node id as its parent.
        Effect animate = mainNode.l0(curSlide, effectId, effectSubtype, EffectCodes.getPresetType(effectId, effectSubtype), 1);
        animate.r2().setNodeId(nodeId);
        animate.r2().setParentId(mainNode.ql().getTimeNode().getNodeId());
        // Set playing audio
        if ((effect.getSizeBytes() & 0xffffffffL) > 0L) {
            // Match sound
            AudioFormatProperties mediaRef = context.getDocumentData().getSounds().findById((int) effect.getSizeBytes());
            // Without a matching sound or its zero item, no audio is attached.
            if (mediaRef != null && mediaRef.getZeroItem() != null) {
                // Create an audio stub and attach it to the effect
                animate.r2().addChild(AudioNodeFactory.create());
                // Reads child 0 of the effect's child list, so it relies on the audio stub added
                // just above being first in that list.
                EmbeddedPictureRef audioInfo = (EmbeddedPictureRef) ((MediaNodeHolder)((NamedValue)animate.r2().getChildList().getItems().get_Item(0)).getElement()).getMediaNode().getCommonData().getTarget().getElement();
                audioInfo.setEmbedId(mediaRef.getZeroItem().getValue());
                if (mediaRef.getDefaultItem() != null)
                    audioInfo.setName(mediaRef.getDefaultItem().getValue());

                // The embed id and, when present, the name are set regardless; audio is registered
                // only when the sound has data.
                if (mediaRef.getSoundData() != null)
                    animate.r2().setSound(context.getOrAddAudio(mediaRef));
            }
        }

        // Set effect delay
        if (effect.getResolution() >= 0 && effect.getResolution() < Integer.MAX_VALUE)
            animate.getTiming().setTriggerDelayTime((((float)effect.getResolution()) / 1000));

        // Set effect trigger
        ISetEffect triggerAdd = null;
        // Sums durations of all behaviors except set effects to "visible", skipping NaN durations,
        // and remembers the last such set effect; if the sum is 0 and one was found, it gets a
        // trigger delay of 0.5.
        float durTotal = 0;
        Iterator iterator = animate.getBehaviors().iterator();
        try {
            while (iterator.hasNext()) {
                IBehavior item = (IBehavior) iterator.next();
                if (TypeHelper.isInstanceOf(item, ISetEffect.class) && "visible".equals(TypeHelper.as(((ISetEffect)item).getTo(), String.class))) {
                    triggerAdd = (ISetEffect)item;
                    continue;
                }

                if (!SingleUtils.isNaN(item.getTiming().getDuration()))
                    durTotal += item.getTiming().getDuration();
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        if (durTotal == 0 && triggerAdd != null)
            triggerAdd.getTiming().setTriggerDelayTime(0.5f);

        // Add new inverted effect to slide
        IBehavior afterEffect = null;
        animate.r2().getCommonNode();
        // After-effect 1 appends a color effect colored from the record's handle, 2 appends a set
        // effect to "hidden", and any other value adds nothing.
        switch (effect.getAfterEffect()) {
            case 1:
                afterEffect = mainNode.l0().getBehaviorFactory().createColorEffect();
                ColorConverter.applyColor(((IColorEffect)afterEffect).getTo(), effect.getHandle());
                break;
            case 2:
                afterEffect = mainNode.l0().getBehaviorFactory().createSetEffect();
                ((ISetEffect)afterEffect).setTo("hidden");
                break;
        }
        if (afterEffect != null) {
            ((Behavior)afterEffect).l0().setParent(animate);
            animate.getBehaviors().add(afterEffect);
        }

        // Fill stepped effect
        int stepType = 0;
        // Stepping applies only to auto shapes with a text frame; build types 2 to 6 carry over as
        // the step type and anything else gives 0, yet a text animation is added for such shapes
        // even with step type 0.
        if (TypeHelper.isInstanceOf(curSlide, IAutoShape.class) && ((IAutoShape)curSlide).getTextFrame() != null) {
            switch (effect.getBuildType()) {
                case 2:
                    stepType = 2;
                    break;
                case 3:
                    stepType = 3;
                    break;
                case 4:
                    stepType = 4;
                    break;
                case 5:
                    stepType = 5;
                    break;
                case 6:
                    stepType = 6;
                    break;
            }
            TextAnimation steps = ((TextAnimationCollection) timeLine.getTextAnimationCollection()).add();
            steps.l0(mainNode);
            // Bit 0x4000 of the record's pixel format makes this effect the text animation's
            // trigger effect.
            if ((effect.getPixelFormat() & 0x4000) != 0)
                steps.ql().setTriggerEffect(animate);

            steps.ql().setShape(curSlide);
            steps.ql().getEffectList().addItem(animate);
            animate.r2().setTextAnimation(steps);
            // Field l0 receives the step type, and l0(1) is called only for step types above 1.
            steps.l0 = stepType;
            if (stepType > 1)
                steps.l0(1);
        }
    }
}
