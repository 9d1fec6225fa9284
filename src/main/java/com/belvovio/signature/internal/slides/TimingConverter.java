/*
 * Converts animation timing between binary records and markup time nodes, in both directions. The
 * read methods fill a CommonTimeNode from a TimingTree, its property list and its atoms, and the
 * write methods append new records to a TimingTree's item list. Enumerated codes are shifted
 * between the two numbering schemes. Absent values are carried as sentinels (-1, -2147483649, or
 * 4294967295 in the low 32 bits), so the matching write method can skip them. Durations are raw
 * milliseconds or float seconds in records, and millisecond text made by formatMilliseconds on the
 * node.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.ppt.records.AnimationTargetAtom;
import com.belvovio.signature.internal.ppt.records.BooleanValueRecord;
import com.belvovio.signature.internal.ppt.records.ColorRecord;
import com.belvovio.signature.internal.ppt.records.DrawingGroupContainer;
import com.belvovio.signature.internal.ppt.records.FloatPropertyAtom;
import com.belvovio.signature.internal.ppt.records.IntPropertyAtom;
import com.belvovio.signature.internal.ppt.records.ItemAccessor;
import com.belvovio.signature.internal.ppt.records.ShapeProperties;
import com.belvovio.signature.internal.ppt.records.ShapeTypeContainer;
import com.belvovio.signature.internal.ppt.records.TextValueRecord;
import com.belvovio.signature.internal.ppt.records.TimeRecord;
import com.belvovio.signature.internal.c.a.s.internal.ppt.TimingBlock;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IterateSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PercentValue3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StringValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeSequence;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.ByteConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

/**
 * Holds only static methods and one constant table, so calls share no mutable state. Missing
 * property lists and atoms are reported as warnings to an ErrorLog, while the write methods throw
 * on codes they cannot map.
 */
class TimingConverter {
    /**
     * The position in this table picks the interval encoding in writeAnimationTarget: "tmAbs" is 0
     * and "tmPct" is 1. These are the same names readTimeNode uses when it creates an interval for
     * target modes 0 and 1.
     */
    private static final KeywordTable timeUnitNames = new KeywordTable("tmAbs", "tmPct");

    /**
     * The node atom, property list, start and end conditions and behavior records are read from
     * any TimingTree. Line end, iteration, child nodes and animation sub-nodes come only from a
     * TimingBlock. A null timeNode makes the whole call a no-op.
     */
    public static void readTimeNode(CommonTimeNode timeNode, ValueProvider<ConditionListElement> startConditions, ValueProvider<ConditionListElement> endConditions, TimingTree timingTree, TimingContext context) {
        if (timeNode == null) {
            return;
        }
        readTimeNodeAtom(timeNode, timingTree.getTimeNodeAtom(), context.getDeserializationContext());
        readTimePropertyList(timeNode, timingTree.getTimeEffect(), context.getDeserializationContext());
        ShapeTimingWriter.applyEffectsFromSource(startConditions, timingTree.getStartConditions(), context);
        ShapeTimingWriter.applyEffectsFromSource(endConditions, timingTree.getEndConditions(), context);
        readBehaviors(timeNode, timingTree.getTimeContainers());
        // A null cast result ends the call here, leaving the node with only the generic parts
        // filled above.
        TimingBlock timingBlock = TypeHelper.castTo(timingTree, TimingBlock.class);
        if (timingBlock == null) {
            return;
        }
        if (timingBlock.getLineEnd() != null) {
            TimeConditionWriter.applyLineEnd(timeNode.createEndSync(), timingBlock.getLineEnd(), context);
        }
        AnimationTargetAtom targetAtom = timingBlock.getTargetAtom();
        if (targetAtom != null) {
            // The iterate element is created whenever a target atom exists; for a mode other than
            // 0 or 1 it gets a type and direction but no interval.
            IterateSettings iterate = timeNode.createIterate();
            switch ((int) targetAtom.getTargetMode()) {
                // Mode 0 holds seconds as float bits, which writeAnimationTarget stores as the
                // parsed text divided by 1000. formatMilliseconds scales them back, so the bits of
                // 0.5 become 500 before formatting.
                case 0:
                    ((StringValueElement) iterate.createInterval("tmAbs").getContent()).setValue(formatMilliseconds(ByteConverter.readSingle(ByteConverter.getBytes(targetAtom.getTargetValue()), 0)));
                    break;
                // Mode 1 uses the float read from the bits unchanged as the percentage, with no
                // scaling.
                case 1:
                    ((PercentValue3) iterate.createInterval("tmPct").getContent()).setValue(ByteConverter.readSingle(ByteConverter.getBytes(targetAtom.getTargetValue()), 0));
                    break;
            }
            // Target type codes 0 to 2 pass through, and any other code becomes 0.
            iterate.setType(toRepeatType(targetAtom.getTargetType()));
            // Backwards is true exactly when the low 32 bits of the direction are zero.
            iterate.setBackwards((targetAtom.getDirection() & 4294967295L) == 0);
        }
        if (timingBlock.getTimeNodes() != null && timingBlock.getTimeNodes().length > 0) {
            CollectionWriter.applyTimeNodes(timeNode.createChildTnLst(), timingBlock.getTimeNodes(), false, context);
        }
        if (timingBlock.getAnimationNodes() != null && timingBlock.getAnimationNodes().length > 0) {
            // The sub list is built detached and attached only when applyAnimationNodes added at
            // least one child, so an empty subTnLst is never set on the node.
            TimeNodeContainer subTnLst = new TimeNodeContainer();
            CollectionWriter.applyAnimationNodes(subTnLst, timingBlock.getAnimationNodes(), context);
            if (subTnLst.getChildren().size() > 0) {
                timeNode.setSubTnLst(subTnLst);
            }
        }
    }

    /**
     * Copies each known property of the list onto timeNode; a missing list or property leaves the
     * field's absent sentinel, which writeTimePropertyList tests before writing. With a null list
     * every one of the eleven getters logs its own warning.
     */
    public static void readTimePropertyList(CommonTimeNode timeNode, ItemAccessor timePropList, ErrorLog report) {
        timeNode.setPresetClass(getNodeType(timePropList, report));
        // getBeginTime adds 2^31 and this line subtracts it again, so a stored 5 ends as 5. An
        // absent value stays -1 in getBeginTime and becomes -1 + -2147483648 = -2147483649, the
        // sentinel writeTimePropertyList checks.
        timeNode.setPresetId(getBeginTime(timePropList, report) + -2147483648L);
        // Same round trip as the line above, for property 10.
        timeNode.setPresetSubtype(getEndTime(timePropList, report) + -2147483648L);
        // Property 16 goes to tmFilter and property 17 to evtFilter; writeTimePropertyList writes
        // them back under the same ids.
        timeNode.setTmFilter(getFromValue(timePropList, report));
        timeNode.setEvtFilter(getToValue(timePropList, report));
        timeNode.setDisplay(getRepeatEnabled(timePropList, report));
        // Masking to the low 32 bits turns the absent -1 into 4294967295, the value
        // writeTimePropertyList treats as unset; a stored 7 stays 7.
        timeNode.setGroupId(4294967295L & getPropertyValue(timePropList, 19, report));
        timeNode.setAfterEffect(getAutoReverse(timePropList, report));
        timeNode.setNodeType(getPresetId(timePropList, report));
        timeNode.setNodePhase(getAccumulate(timePropList, report));
        timeNode.setMasterRelation(getNodeKind(timePropList, report));
    }

    /**
     * Reads the boolean at property 18, giving true when the list is null or that item is not a
     * BooleanValueRecord.
     */
    static boolean isEnabledDefaultTrue(ItemAccessor props) {
        if (props == null) {
            return true;
        }
        BooleanValueRecord boolAtom = TypeHelper.castTo(props.getItemAt(18), BooleanValueRecord.class);
        if (boolAtom == null) {
            return true;
        }
        return boolAtom.getValue();
    }

    /**
     * Reads the float at property 22, falling back to 0.8 when the list or a FloatPropertyAtom
     * there is missing.
     */
    static float getSpeedFactor(ItemAccessor props) {
        if (props == null) {
            return 0.8f;
        }
        FloatPropertyAtom fltAtom = TypeHelper.castTo(props.getItemAt(22), FloatPropertyAtom.class);
        if (fltAtom == null) {
            return 0.8f;
        }
        return fltAtom.getValue();
    }

    /**
     * Reads the boolean at property 23, false when the list or the record is missing.
     */
    static boolean readFlagFalseDefault(ItemAccessor props) {
        if (props == null) {
            return false;
        }
        BooleanValueRecord boolAtom = TypeHelper.castTo(props.getItemAt(23), BooleanValueRecord.class);
        if (boolAtom == null) {
            return false;
        }
        return boolAtom.getValue();
    }

    /**
     * Reads the boolean at property 26, false when the list or the record is missing.
     */
    static boolean readFlagKey26(ItemAccessor props) {
        if (props == null) {
            return false;
        }
        BooleanValueRecord boolAtom = TypeHelper.castTo(props.getItemAt(26), BooleanValueRecord.class);
        if (boolAtom == null) {
            return false;
        }
        return boolAtom.getValue();
    }

    /**
     * Reads the integer at property 15, falling back to 1 when the list or an IntPropertyAtom
     * there is missing.
     */
    static int getCalcMode(ItemAccessor props) {
        if (props == null) {
            return 1;
        }
        IntPropertyAtom intAtom = TypeHelper.castTo(props.getItemAt(15), IntPropertyAtom.class);
        if (intAtom == null) {
            return 1;
        }
        return intAtom.getValue();
    }

    /**
     * Returns property 9 plus 2^31 in long arithmetic, so no int overflow occurs. A -1, whether
     * absent or actually stored, passes through unshifted.
     */
    private static long getBeginTime(ItemAccessor timePropList, ErrorLog report) {
        long begin = getPropertyValue(timePropList, 9, report);
        if (begin == -1) {
            return begin;
        }
        return begin - -2147483648L;
    }

    private static long getEndTime(ItemAccessor timePropList, ErrorLog report) {
        long end = getPropertyValue(timePropList, 10, report);
        if (end == -1) {
            return end;
        }
        return end - -2147483648L;
    }

    /**
     * Returns the text at property 16, or null when the list is missing (with a warning) or the
     * item is not a TextValueRecord.
     */
    private static String getFromValue(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return null;
        }
        TextValueRecord fromValue = TypeHelper.castTo(timePropList.getItemAt(16), TextValueRecord.class);
        if (fromValue == null) {
            return null;
        }
        return fromValue.getText();
    }

    /**
     * Same lookup as getFromValue, for the text at property 17.
     */
    private static String getToValue(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return null;
        }
        TextValueRecord toValue = TypeHelper.castTo(timePropList.getItemAt(17), TextValueRecord.class);
        if (toValue == null) {
            return null;
        }
        return toValue.getText();
    }

    /**
     * Tri-state result: 1 or 0 from the boolean at property 21, and -1 when absent;
     * writeTimePropertyList emits it only when it is not -1.
     */
    private static byte getAccumulate(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return -1;
        }
        BooleanValueRecord accumulate = TypeHelper.castTo(timePropList.getItemAt(21), BooleanValueRecord.class);
        if (accumulate == null) {
            return -1;
        }
        return accumulate.getValue() ? (byte) 1 : 0;
    }

    /**
     * Same tri-state pattern as getAccumulate, for the boolean at property 13.
     */
    private static byte getAutoReverse(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return -1;
        }
        BooleanValueRecord autoReverse = TypeHelper.castTo(timePropList.getItemAt(13), BooleanValueRecord.class);
        if (autoReverse == null) {
            return -1;
        }
        return autoReverse.getValue() ? (byte) 1 : 0;
    }

    /**
     * Property 2 is inverted: a stored 0 gives 1 and any other integer gives 0.
     * writeTimePropertyList maps 1 back to 0 and any other set value to 1.
     */
    private static byte getRepeatEnabled(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return -1;
        }
        IntPropertyAtom displayed = TypeHelper.castTo(timePropList.getItemAt(2), IntPropertyAtom.class);
        if (displayed == null) {
            return -1;
        }
        return displayed.getValue() == 0 ? (byte) 1 : 0;
    }

    /**
     * Shifts property 11 codes 1 to 6 down by one to 0 to 5; absent or any other value gives -1.
     * toNodeTypeValue reverses this.
     */
    private static byte getNodeType(ItemAccessor timePropList, ErrorLog report) {
        switch (getPropertyValue(timePropList, 11, report)) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return -1;
        }
    }

    /**
     * Reverses getNodeType for 0 to 5. Any other value, including the -1 sentinel, throws
     * NotImplementedException, so writeTimePropertyList tests for -1 before calling.
     */
    private static int toNodeTypeValue(byte type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * Keeps only codes 0 and 2 of property 5; 1, an absent item or anything else becomes -1, and
     * then writeTimePropertyList writes no record for it.
     */
    private static byte getNodeKind(ItemAccessor timePropList, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return -1;
        }
        IntPropertyAtom intAtom = TypeHelper.castTo(timePropList.getItemAt(5), IntPropertyAtom.class);
        if (intAtom == null) {
            return -1;
        }
        switch (intAtom.getValue()) {
            case 0:
                return 0;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Shared integer lookup used by several getters. A missing list logs a warning, and it and an
     * absent or differently typed item both return -1, so a stored -1 cannot be told apart from
     * absence.
     */
    private static int getPropertyValue(ItemAccessor timePropList, int propertyId, ErrorLog report) {
        if (timePropList == null) {
            report.reportWarning("TimePropertyList4TimeNodeContainer is not exists.", 0);
            return -1;
        }
        IntPropertyAtom nodeType = TypeHelper.castTo(timePropList.getItemAt(propertyId), IntPropertyAtom.class);
        if (nodeType == null) {
            return -1;
        }
        return nodeType.getValue();
    }

    /**
     * Shifts property 20 codes 1 to 9 down by one to 0 to 8; absent or any other value gives -1.
     */
    private static byte getPresetId(ItemAccessor timePropList, ErrorLog report) {
        switch (getPropertyValue(timePropList, 20, report)) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            case 7:
                return 6;
            case 8:
                return 7;
            case 9:
                return 8;
            default:
                return -1;
        }
    }

    /**
     * Reverses getPresetId for 0 to 8; any other value, including -1, throws
     * NotImplementedException.
     */
    static int toPresetValue(byte value) {
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            default:
                throw new NotImplementedException();
        }
    }

    /**
     * Duration, restart and fill are each set only when the atom's matching has-flag is on;
     * otherwise the node keeps its current value. A null atom logs a warning and sets nothing.
     */
    public static void readTimeNodeAtom(CommonTimeNode timeNode, ShapeProperties timeAtomRec, ErrorLog report) {
        if (timeAtomRec == null) {
            report.reportWarning("TimeNodeAtom is not exists.", 0);
            return;
        }
        if (timeAtomRec.hasDuration()) {
            // Example: a raw duration of 2500 gives 2.5 seconds and then text formatted from 2500;
            // a raw -1 gives infinity and so "indefinite".
            timeNode.setDuration(formatMilliseconds(getTimeSeconds(timeAtomRec)));
        }
        if (timeAtomRec.hasRestart()) {
            timeNode.setRestart(getEnumCode(timeAtomRec));
        }
        if (timeAtomRec.hasFill()) {
            timeNode.setFill(getPresetClassCode(timeAtomRec));
        }
    }

    /**
     * NaN when the atom has no duration, positive infinity for the raw -1 marker, otherwise raw
     * milliseconds divided by 1000.
     */
    static float getTimeSeconds(ShapeProperties atom) {
        if (!atom.hasDuration()) {
            return Float.NaN;
        }
        if (atom.getDurationRaw() == -1) {
            return Float.POSITIVE_INFINITY;
        }
        return atom.getDurationRaw() / 1000.0f;
    }

    /**
     * Reverses getTimeSeconds: infinity becomes the raw -1 marker, and other values are multiplied
     * by 1000 before Base64Util.toInt turns them into an int.
     */
    static int toMilliseconds(float seconds) {
        if (SingleUtils.isPositiveInfinity(seconds)) {
            return -1;
        }
        return Base64Util.toInt(Float.valueOf(seconds * 1000.0f));
    }

    /**
     * Takes seconds and produces millisecond text. The value is scaled by 1000, rounded with
     * MathUtil.roundToEven, fixed-formatted with 14 as its argument and passed through
     * LongFormatter, while positive infinity yields "indefinite". Repeat counts also pass through
     * here, so a count of 2 is held as text made from 2000.
     */
    static String formatMilliseconds(float seconds) {
        if (SingleUtils.isPositiveInfinity(seconds)) {
            return "indefinite";
        }
        return LongFormatter.formatValue(TypeHelper.formatFixed(Double.valueOf(MathUtil.roundToEven(seconds * 1000.0f)), 14));
    }

    /**
     * Raw restart codes 0 and 3 both become 2, 1 becomes 0 and 2 becomes 1. writeTimeNodeAtom
     * writes 0, 1 and 2 back as 1, 2 and 3, so a raw 0 comes back as 3.
     */
    private static byte getEnumCode(ShapeProperties atom) {
        if (!atom.hasRestart()) {
            return -1;
        }
        switch ((int) atom.getRestartValue()) {
            case 0:
            case 3:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Raw fill codes 1 to 4 become 0 to 3; 0 and unknown codes become -1, which readTimeNodeAtom
     * still assigns because it checks only hasFill.
     */
    private static byte getPresetClassCode(ShapeProperties atom) {
        switch ((int) atom.getFillValue()) {
            case 0:
                return -1;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Resets repeat count, speed, acceleration, deceleration and auto-reverse to defaults before
     * applying records, so those five fields never keep earlier values; repeatDur is not reset.
     * These defaults are what hasNonDefaultBehavior tests. A null array leaves only the defaults,
     * and when two records share a kind the later one wins.
     */
    public static void readBehaviors(CommonTimeNode timeNode, TimeRecord[] behaviors) {
        timeNode.setRepeatCount(formatMilliseconds(1.0f));
        timeNode.setSpeed(100.0f);
        timeNode.setAccelerate(0.0f);
        timeNode.setDecelerate(0.0f);
        timeNode.setAutoReverse(false);
        if (behaviors != null) {
            for (TimeRecord r : behaviors) {
                readBehavior(timeNode, r);
            }
        }
    }

    /**
     * The low value selects the field and the high value carries its data, for most kinds as the
     * bits of a float; kinds outside 0 to 5 are ignored.
     */
    private static void readBehavior(CommonTimeNode timeNode, TimeRecord record) {
        switch ((int) record.getValueLow()) {
            case 0:
                // Repeat counts go through the decodeFloatBits table and then formatMilliseconds,
                // so a count of 2 is stored as text from 2000.
                timeNode.setRepeatCount(formatMilliseconds(decodeFloatBits(record.getValueHigh())));
                return;
            case 1:
                timeNode.setRepeatDur(formatMilliseconds(ByteConverter.readSingle(ByteConverter.getBytes(record.getValueHigh()), 0)));
                return;
            case 2:
                // Speed, acceleration and deceleration are fractions in the record and percentages
                // on the node, so 0.5 becomes 50.
                timeNode.setSpeed(ByteConverter.readSingle(ByteConverter.getBytes(record.getValueHigh()), 0) * 100.0f);
                return;
            case 3:
                timeNode.setAccelerate(ByteConverter.readSingle(ByteConverter.getBytes(record.getValueHigh()), 0) * 100.0f);
                return;
            case 4:
                timeNode.setDecelerate(ByteConverter.readSingle(ByteConverter.getBytes(record.getValueHigh()), 0) * 100.0f);
                return;
            case 5:
                // Only the low 32 bits decide auto-reverse; any nonzero value there means true.
                timeNode.setAutoReverse((record.getValueHigh() & 4294967295L) != 0);
                return;
            default:
                return;
        }
    }

    // Maps the raw float bits of the known repeat counts back to their values; anything else counts as 1.
    private static float decodeFloatBits(long bits) {
        switch ((int) bits) {
            case 0:
                return 0.0f;
            case 1065353216:
                return 1.0f;
            case 1073741824:
                return 2.0f;
            case 1077936128:
                return 3.0f;
            case 1082130432:
                return 4.0f;
            case 1084227584:
                return 5.0f;
            case 1092616192:
                return 10.0f;
            case 2139095039:
                return Float.POSITIVE_INFINITY;
            default:
                return 1.0f;
        }
    }

    /**
     * Reverses decodeFloatBits for the values in its table, and -0.0f compares equal to 0.0f and
     * so gets the zero code. Any other value, such as 2.5, gets the code for 1, so such a repeat
     * count comes back as 1 after a round trip.
     */
    private static long encodeFloatBits(float v) {
        if (v == 1.0f) {
            return 1065353216;
        }
        if (SingleUtils.isPositiveInfinity(v)) {
            return 2139095039;
        }
        if (v == 2.0f) {
            return 1073741824;
        }
        if (v == 3.0f) {
            return 1077936128;
        }
        if (v == 4.0f) {
            return 1082130432;
        }
        if (v == 5.0f) {
            return 1084227584;
        }
        if (v == 10.0f) {
            return 1092616192;
        }
        if (v == 0.0f) {
            return 0;
        }
        return 1065353216;
    }

    /**
     * Codes 0 to 2 pass through, and any other code falls back to 0, whereas encodeRepeatType
     * throws on them.
     */
    private static byte toRepeatType(long direct) {
        switch ((int) direct) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Accepts only 0 to 2. For anything else it throws ArgumentOutOfRangeException, and
     * writeAnimationTarget has already added its atom to result by then.
     */
    private static long encodeRepeatType(byte target) {
        switch (target) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                throw new ArgumentOutOfRangeException("type");
        }
    }

    /**
     * Appends one flags record only when at least one of concurrent, prevAc or nextAc differs from
     * -1. Each set field turns its flag on and stores 0 or 1, while each unset field stores flag
     * off and 0.
     */
    public static void writeMotionFlags(TimeNodeSequence record, TimingTree result) {
        if (record == null) {
            return;
        }
        if (record.getConcurrent() != -1 || record.getPrevAc() != -1 || record.getNextAc() != -1) {
            ColorRecord flags = new ColorRecord();
            result.getItems().addItem(flags);
            if (record.getConcurrent() != -1) {
                flags.setFlag1(true);
                // Concurrent stores 1 only when it equals 1; any other set value stores 0.
                flags.setValueA(((record.getConcurrent() == 1 ? 1 : 0) & 4294967295L));
            } else {
                flags.setFlag1(false);
                flags.setValueA(0);
            }
            if (record.getNextAc() != -1) {
                flags.setFlag2(true);
                // For nextAc and prevAc the test is reversed: 0 stays 0 and any other set value
                // stores 1. Value B carries nextAc and value C carries prevAc.
                flags.setValueB(((record.getNextAc() == 0 ? 0 : 1) & 4294967295L));
            } else {
                flags.setFlag2(false);
                flags.setValueB(0);
            }
            if (record.getPrevAc() != -1) {
                flags.setFlag3(true);
                flags.setValueC(((record.getPrevAc() == 0 ? 0 : 1) & 4294967295L));
                return;
            }
            flags.setFlag3(false);
            flags.setValueC(0);
        }
    }

    /**
     * Adds the atom to result before filling it, so if an unknown restart or fill code throws
     * NotImplementedException, the partly filled atom stays in result.
     */
    public static void writeTimeNodeAtom(CommonTimeNode timeNode, TimingTree result, int targetNode) {
        if (timeNode == null) {
            return;
        }
        ShapeProperties timeAtomRec = new ShapeProperties();
        result.getItems().addItem(timeAtomRec);
        timeAtomRec.setNodeValue(targetNode);
        if (!StringHelper.isNullOrEmpty(timeNode.getDuration())) {
            timeAtomRec.setDurationEnabled(true);
            timeAtomRec.setDurationValue(toMilliseconds(UnitConverter.parseTime(timeNode.getDuration())));
        } else {
            // An empty or null duration disables the field and stores 0, not the -1 that
            // toMilliseconds uses for infinity.
            timeAtomRec.setDurationEnabled(false);
            timeAtomRec.setDurationValue(0);
        }
        if (timeNode.getRestart() != -1) {
            timeAtomRec.setRestartEnabled(true);
            // Node restart codes 0 to 2 are stored as 1 to 3, the reverse of getEnumCode for those
            // raw codes.
            switch (timeNode.getRestart()) {
                case 0:
                    timeAtomRec.setRestartValue(1);
                    break;
                case 1:
                    timeAtomRec.setRestartValue(2);
                    break;
                case 2:
                    timeAtomRec.setRestartValue(3);
                    break;
                default:
                    throw new NotImplementedException();
            }
        } else {
            timeAtomRec.setRestartEnabled(false);
            timeAtomRec.setRestartValue(0);
        }
        if (timeNode.getFill() != -1) {
            timeAtomRec.setFillEnabled(true);
            // Node fill codes 0 to 3 are stored as 1 to 4, the reverse of getPresetClassCode.
            switch (timeNode.getFill()) {
                case 0:
                    timeAtomRec.setFillValue(1);
                    break;
                case 1:
                    timeAtomRec.setFillValue(2);
                    break;
                case 2:
                    timeAtomRec.setFillValue(3);
                    break;
                case 3:
                    timeAtomRec.setFillValue(4);
                    break;
                default:
                    throw new NotImplementedException();
            }
        } else {
            timeAtomRec.setFillEnabled(false);
            timeAtomRec.setFillValue(0);
        }
        if (targetNode == 3) {
            timeAtomRec.setAutoRoot(true);
        } else {
            timeAtomRec.setAutoRoot(false);
        }
    }

    /**
     * Builds a new property list with one record per set field, each tagged with the id
     * readTimePropertyList reads it from. Fields at their sentinel (-1, -2147483649, or 4294967295
     * in the low 32 bits) are left out. Nothing is added when timeNode is null.
     */
    public static void writeTimePropertyList(CommonTimeNode timeNode, TimingTree result) {
        if (timeNode != null) {
            ItemAccessor timePropertyList = new ItemAccessor();
            result.getItems().addItem(timePropertyList);
            // Only when result is a ShapeTypeContainer is a fixed integer 1 added under id 6, an
            // id readTimePropertyList does not read.
            if (TypeHelper.hasType(result, ShapeTypeContainer.class)) {
                IntPropertyAtom intAtom = new IntPropertyAtom(1);
                intAtom.getHeader().setRecordType((short) 6);
                timePropertyList.getItems().addItem(intAtom);
            }
            // -2147483649 is what readTimePropertyList leaves for an absent id 9 or 10; any other
            // value is cast back to int, so 5 is stored as 5.
            if (timeNode.getPresetId() != -2147483649L) {
                IntPropertyAtom intAtom2 = new IntPropertyAtom((int) timeNode.getPresetId());
                intAtom2.getHeader().setRecordType((short) 9);
                timePropertyList.getItems().addItem(intAtom2);
            }
            if (timeNode.getPresetClass() != -1) {
                IntPropertyAtom intAtom3 = new IntPropertyAtom(toNodeTypeValue(timeNode.getPresetClass()));
                intAtom3.getHeader().setRecordType((short) 11);
                timePropertyList.getItems().addItem(intAtom3);
            }
            if (timeNode.getPresetSubtype() != -2147483649L) {
                IntPropertyAtom intAtom4 = new IntPropertyAtom((int) timeNode.getPresetSubtype());
                intAtom4.getHeader().setRecordType((short) 10);
                timePropertyList.getItems().addItem(intAtom4);
            }
            if (timeNode.getNodeType() != -1) {
                IntPropertyAtom intAtom5 = new IntPropertyAtom(toPresetValue(timeNode.getNodeType()));
                intAtom5.getHeader().setRecordType((short) 20);
                timePropertyList.getItems().addItem(intAtom5);
            }
            // Only the low 32 bits are compared, so the 4294967295 left for an absent id 19 is
            // skipped.
            if ((timeNode.getGroupId() & 4294967295L) != 4294967295L) {
                IntPropertyAtom intAtom6 = new IntPropertyAtom((int) timeNode.getGroupId());
                intAtom6.getHeader().setRecordType((short) 19);
                timePropertyList.getItems().addItem(intAtom6);
            }
            if (!StringHelper.isNullOrEmpty(timeNode.getEvtFilter())) {
                TextValueRecord s1 = new TextValueRecord(timeNode.getEvtFilter());
                s1.getHeader().setRecordType((short) 17);
                timePropertyList.getItems().addItem(s1);
            }
            if (!StringHelper.isNullOrEmpty(timeNode.getTmFilter())) {
                TextValueRecord s2 = new TextValueRecord(timeNode.getTmFilter());
                s2.getHeader().setRecordType((short) 16);
                timePropertyList.getItems().addItem(s2);
            }
            if (timeNode.getDisplay() != -1) {
                // Inverts display the same way getRepeatEnabled does when reading: 1 is stored as
                // 0 and any other set value as 1.
                IntPropertyAtom displayed = new IntPropertyAtom(timeNode.getDisplay() == 1 ? 0 : 1);
                displayed.getHeader().setRecordType((short) 2);
                timePropertyList.getItems().addItem(displayed);
            }
            if (timeNode.getAfterEffect() != -1) {
                BooleanValueRecord autoReverse = new BooleanValueRecord(timeNode.getAfterEffect() == 1);
                autoReverse.getHeader().setRecordType((short) 13);
                timePropertyList.getItems().addItem(autoReverse);
            }
            if (timeNode.getNodePhase() != -1) {
                BooleanValueRecord accumulate = new BooleanValueRecord(timeNode.getNodePhase() == 1);
                accumulate.getHeader().setRecordType((short) 21);
                timePropertyList.getItems().addItem(accumulate);
            }
            if (timeNode.getMasterRelation() != -1) {
                // Any set value other than 2 is stored as 0.
                IntPropertyAtom nodeKind = new IntPropertyAtom(timeNode.getMasterRelation() == 2 ? 2 : 0);
                nodeKind.getHeader().setRecordType((short) 5);
                timePropertyList.getItems().addItem(nodeKind);
            }
        }
    }

    /**
     * Only nodes with an iterate element produce a target atom. The interval name picks between
     * the absolute and percent encodings, which use the same float-bit layouts that readTimeNode
     * reads.
     */
    public static void writeAnimationTarget(CommonTimeNode timeNode, TimingTree result) {
        if (timeNode != null && timeNode.getIterate() != null) {
            IterateSettings iterate = timeNode.getIterate();
            AnimationTargetAtom targetAtom = new AnimationTargetAtom();
            result.getItems().addItem(targetAtom);
            targetAtom.setTargetType(encodeRepeatType(iterate.getType()));
            targetAtom.setTypeFlag(true);
            // Backwards stores 0 and forward stores 1, matching readTimeNode, which treats low 32
            // bits of zero as backwards.
            targetAtom.setDirection(((iterate.isBackwards() ? 0 : 1) & 4294967295L));
            targetAtom.setEnabled(true);
            switch (timeUnitNames.indexOf(iterate.getInterval().getName())) {
                case 0:
                    targetAtom.setTargetKind(0);
                    targetAtom.setTargetFlag(true);
                    float[] value = {0.0f};
                    boolean isParsed = SingleUtils.tryParse(((StringValueElement) iterate.getInterval().getContent()).getValue(), value);
                    float value2 = value[0];
                    if (isParsed) {
                        // The parsed value is divided by 1000 and its float bits are stored, so
                        // "500" is stored as the bits of 0.5.
                        targetAtom.setTargetValue(ByteConverter.readUInt32(ByteConverter.getBytes(value2 / 1000.0f), 0));
                        return;
                    } else {
                        // Text that does not parse as a float stores the bytes of the integer 10
                        // rather than float bits.
                        targetAtom.setTargetValue(ByteConverter.readUInt32(ByteConverter.getInt32Bytes(10), 0));
                        targetAtom.setHasValue(true);
                        return;
                    }
                case 1:
                    targetAtom.setTargetKind(1);
                    targetAtom.setTargetFlag(true);
                    // The percentage float goes in as raw bits with no scaling, as mode 1 in
                    // readTimeNode expects.
                    targetAtom.setTargetValue(ByteConverter.readUInt32(ByteConverter.getBytes(((PercentValue3) iterate.getInterval().getContent()).getValue()), 0));
                    targetAtom.setHasValue(true);
                    return;
                default:
                    // An interval named neither "tmAbs" nor "tmPct" resets the target type to 0
                    // and stores no value.
                    targetAtom.setTargetType(0);
                    return;
            }
        }
    }

    /**
     * Writes nothing for a null node or one still at readBehaviors' defaults. Otherwise each
     * non-empty or non-default field becomes a TimeRecord whose low value is the kind readBehavior
     * switches on. The repeat count is written whenever it is non-empty, even at its default, once
     * any other field differs.
     */
    public static void writeBehaviors(CommonTimeNode timeNode, TimingTree result) {
        if (timeNode == null || !hasNonDefaultBehavior(timeNode)) {
            return;
        }
        if (!StringHelper.isNullOrEmpty(timeNode.getRepeatCount())) {
            TimeRecord record = new TimeRecord();
            record.setValueLow(0);
            // The parsed repeat count goes through the encodeFloatBits table, so only the listed
            // counts survive and any other is written as 1.
            record.setValueHigh(encodeFloatBits(UnitConverter.parseTime(timeNode.getRepeatCount())));
            result.getItems().addItem(record);
        }
        if (!StringHelper.isNullOrEmpty(timeNode.getRepeatDur())) {
            TimeRecord record2 = new TimeRecord();
            record2.setValueLow(1);
            record2.setValueHigh(ByteConverter.readUInt32(ByteConverter.getBytes(UnitConverter.parseTime(timeNode.getRepeatDur())), 0));
            result.getItems().addItem(record2);
        }
        if (timeNode.getSpeed() != 100.0f) {
            TimeRecord record3 = new TimeRecord();
            record3.setValueLow(2);
            // Percentages are stored as fractions, so a speed of 150 becomes the float bits of
            // 1.5.
            record3.setValueHigh(ByteConverter.readUInt32(ByteConverter.getBytes(timeNode.getSpeed() / 100.0f), 0));
            result.getItems().addItem(record3);
        }
        if (timeNode.getAccelerate() != 0.0f) {
            TimeRecord record12 = new TimeRecord();
            record12.setValueLow(3);
            record12.setValueHigh(ByteConverter.readUInt32(ByteConverter.getBytes(timeNode.getAccelerate() / 100.0f), 0));
            result.getItems().addItem(record12);
        }
        if (timeNode.getDecelerate() != 0.0f) {
            TimeRecord record22 = new TimeRecord();
            record22.setValueLow(4);
            record22.setValueHigh(ByteConverter.readUInt32(ByteConverter.getBytes(timeNode.getDecelerate() / 100.0f), 0));
            result.getItems().addItem(record22);
        }
        if (timeNode.isAutoReverse()) {
            TimeRecord record32 = new TimeRecord();
            record32.setValueLow(5);
            // This branch runs only when auto-reverse is on, so the stored value is always 1.
            record32.setValueHigh((timeNode.isAutoReverse() ? 1 : 0) & 4294967295L);
            result.getItems().addItem(record32);
        }
    }

    /**
     * Matches the state readBehaviors sets when there are no records; the literal "1000" stands
     * for a repeat count of 1 after formatMilliseconds scales it by 1000. Any difference,
     * including a set repeat duration, makes it return true.
     */
    private static boolean hasNonDefaultBehavior(CommonTimeNode timeNode) {
        if ("1000".equals(timeNode.getRepeatCount()) && StringHelper.isNullOrEmpty(timeNode.getRepeatDur()) && timeNode.getSpeed() == 100.0f && timeNode.getAccelerate() == 0.0f && timeNode.getDecelerate() == 0.0f && !timeNode.isAutoReverse()) {
            return false;
        }
        return true;
    }

    /**
     * A null argument on either side throws ArgumentNullException before anything is written. Then
     * node properties, node targets and the child sequence (written into the target element) are
     * written in that order.
     */
    static void writeSlideTiming(AnimateBehavior destBehavior, DrawingGroupContainer srcBehavior, ConversionContext context) {
        if (destBehavior == null) {
            throw new ArgumentNullException();
        } else if (srcBehavior == null) {
            throw new ArgumentNullException();
        } else {
            TimingLinker.writeTimeNodeProperties(destBehavior, srcBehavior);
            TimingLinker.writeTimeNodeTargets(destBehavior, srcBehavior);
            TimingChildWriter.writeSequenceInto(destBehavior.getTgtEl(), srcBehavior, context);
        }
    }
}
