/*
 * Turns parsed animation time nodes into Effect objects attached to a Sequence. Both public
 * builders reject null arguments and a preset class of 0, then set fill, preset class, effect type
 * and subtype through applyPresetAttributes. They register the effect in the sequence's effect
 * list, apply each child behavior and the trigger type, and finally set a group id when it parses
 * as an integer. The parallel-node path also copies autoreverse, restart, repeat and begin; the
 * sequence-node path reads begin and iteration settings and binds a target before registering. The
 * switch helpers map stored enumeration values to model codes, returning -1 where a value has no
 * counterpart.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationNode2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.pptx.PresetClassType;
import com.belvovio.signature.internal.c.a.s.internal.pptx.RestartType;
import com.belvovio.signature.internal.c.a.s.internal.pptx.TimeNodeFillType;
import com.belvovio.signature.internal.c.a.s.internal.pptx.TimeNodeType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

class EffectBuilder {
    /**
     * Only the index a value finds in this table is used, by parseBuildType.
     */
    private static final KeywordTable BUILD_TYPES = new KeywordTable("by-letter", "by-word");

    public static Effect createEffectFromParallel(Sequence sequence, TimingNode parElement, StyleLookup styles) {
        if (sequence == null)
            throw new ArgumentNullException("sequence");
        if (parElement == null)
            throw new ArgumentNullException("parElement");
        // Only class 0 is rejected here; class 1 passes and becomes -1 in toPresetClass.
        if (parElement.getPresetClass() == 0)
            throw new InvalidOperationException();

        Effect effect = new Effect(sequence);

        applyPresetAttributes(effect, parElement.getFill(),
                parElement.getPresetClass(), parElement.getPresetId(), parElement.getPresetSubType());
        // The effect is in the sequence's list before its behaviors are applied, so those steps
        // run on an already registered effect.
        sequence.l0().getEffects().addItem(effect);

        applyEffects(effect, parElement.getChildren(), styles);
        applyTiming(effect, parElement);
        applyTriggerType(effect, parElement.getNodeType());

        // The one-element array serves as an out parameter for tryParse; empty or non-integer
        // group text leaves the group id unset instead of failing.
        int[] groupId = {0};
        if (ColorValueConverter.hasText(parElement.getGroupId())
                && Int32Helper.tryParse(parElement.getGroupId(), groupId))
            effect.r2().setGroupId(groupId[0]);
        return effect;
    }

    public static Effect createEffectFromSequence(Sequence sequence, AnimationNode2 parElement,
                                                  StyleLookup styles) {
        if (sequence == null)
            throw new ArgumentNullException("sequence");
        if (parElement == null)
            throw new ArgumentNullException("parElement");
        if (parElement.getPresetClass() == 0)
            throw new InvalidOperationException();

        Effect effect = new Effect(sequence);

        applyPresetAttributes(effect, parElement.getFill(),
                parElement.getPresetClass(), parElement.getPresetId(), parElement.getPresetSubType());

        // In this path begin becomes the trigger delay before the effect is registered, and
        // restart, repeat and autoreverse are not read.
        if (ColorValueConverter.hasText(parElement.getBegin()))
            effect.getTiming().setTriggerDelayTime(DurationParser.parseTime(parElement.getBegin()));
        if (ColorValueConverter.hasText(parElement.getIterateType())) {
            // The interval is read only when an iterate type is present; its value is divided by
            // 1000 as a float, so 500 becomes 0.5.
            effect.r2().setBuildType(parseBuildType(parElement.getIterateType()));
            if (parElement.getIterateInterval() != null)
                effect.r2().setIterateInterval(parElement.getIterateInterval().getValue() / (float) 1000);
        }

        // A target is bound only if none was set by the steps above.
        if (effect.r2().getTarget() == null)
            EffectAnimator.bindEffect(effect, parElement.getTargetElement(), styles);

        sequence.l0().getEffects().addItem(effect);
        applyEffects(effect, parElement.getChildren(), styles);
        applyTriggerType(effect, parElement.getNodeType());

        int[] groupId = {0};
        if (ColorValueConverter.hasText(parElement.getGroupId())
                && Int32Helper.tryParse(parElement.getGroupId(), groupId))
            effect.r2().setGroupId(groupId[0]);
        return effect;
    }

    /**
     * Effect type comes from the preset id table when the id is known, else the fallback 127.
     * Subtype comes from the subtype table, from a positive number used as a one-based index, or
     * is 0 when no subtype text is given.
     */
    private static void applyPresetAttributes(Effect effect, int fill, int presetClass, String presetId, String presetSubType) {
        ((Timing) effect.getTiming()).l0(toTimingType(fill));

        effect.r2().setPresetClass(toPresetClass(presetClass));
        // The preset class must be stored first, because the effect type and subtype lookups below
        // read it back.
        applyPresetClass(effect, effect.r2().getPresetClass());

        if (ColorValueConverter.hasText(presetId) && EffectPresetTables.getPresetIds().containsKey(presetId)) {
            EffectPresetEntry type = (EffectPresetEntry) EffectPresetTables.getPresetIds().get_Item(presetId);
            effect.r2().setEffectType(EffectCodes.getEffectType((long) type.getType(), effect.r2().getPresetClass()));
        } else {
            effect.r2().setEffectType(127);
        }

        if (ColorValueConverter.hasText(presetSubType)) {
            if (EffectPresetTables.getPresetSubtypes().containsKey(presetSubType)) {
                EffectSubtypeEntry subType = (EffectSubtypeEntry) EffectPresetTables.getPresetSubtypes().get_Item(presetSubType);
                effect.r2().setEffectSubtype(EffectCodes.getSubtype(effect.r2().getPresetClass(), effect.r2().getEffectType(), subType.getValue()));
            } else {
                int[] variant = {0};
                // A subtype of "3" selects index 2. Zero, negative or non-numeric text that is not
                // a table key leaves the subtype unchanged.
                if (Int32Helper.tryParse(presetSubType, variant) && variant[0] > 0)
                    effect.r2().setEffectSubtype(EffectCodes.getSubtypeByIndex(effect.r2().getPresetClass(), effect.r2().getEffectType(), variant[0] - 1L));
            }
        } else {
            effect.r2().setEffectSubtype(0);
        }
    }

    /**
     * Restart values 0 and 4 give -1, 1 gives 2, 2 gives 0 and 3 gives 1; any other value throws
     * with its RestartType name.
     */
    public static int toRestartType(int type) {
        switch (type) {
            case 0:
                return -1;
            case 1:
                return 2;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return -1;
            default:
                throw new ArgumentOutOfRangeException("value", EnumFormatter.getName(RestartType.class, type));
        }
    }

    /**
     * Fill values 0, 4 and 5 give -1, while 1, 2, 3 and 6 give 0, 1, 2 and 3; anything else throws
     * with its TimeNodeFillType name.
     */
    public static int toTimingType(int type) {
        switch (type) {
            case 0:
                return -1;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return -1;
            case 5:
                return -1;
            case 6:
                return 3;
            default:
                throw new ArgumentOutOfRangeException("value", EnumFormatter.getName(TimeNodeFillType.class, type));
        }
    }

    /**
     * Classes 2 to 7 shift down by two to 0 to 5, classes 0 and 1 give -1, and other values throw.
     */
    private static byte toPresetClass(int type) {
        switch (type) {
            case 0:
                return -1;
            case 1:
                return -1;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            case 7:
                return 5;
            default:
                throw new ArgumentOutOfRangeException("presetClass", EnumFormatter.getName(PresetClassType.class, type));
        }
    }

    /**
     * For example "by-letter" sits at index 0 and gives 2, "by-word" gives 1, and any text not in
     * the table gives 0.
     */
    private static byte parseBuildType(String value) {
        switch (BUILD_TYPES.indexOf(value)) {
            case 0:
                return 2;
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * The class code is passed through unchanged except that 4 and 5 swap; -1 and any other value
     * leave the kind untouched.
     */
    private static void applyPresetClass(Effect effect, byte presetClass) {
        switch (presetClass) {
            case 0:
                effect.r2().setPresetClassKind(0);
                break;
            case 1:
                effect.r2().setPresetClassKind(1);
                break;
            case 2:
                effect.r2().setPresetClassKind(2);
                break;
            case 3:
                effect.r2().setPresetClassKind(3);
                break;
            case 4:
                effect.r2().setPresetClassKind(5);
                break;
            case 5:
                effect.r2().setPresetClassKind(4);
                break;
            default:
                break;
        }
    }

    /**
     * Children are cast to NamedValue and handed to AnimBehaviorDeserializer in list order; the
     * finally block disposes the iterator if it is IDisposable, even when a behavior throws.
     */
    private static void applyEffects(Effect effect, List<NamedValue> children, StyleLookup styles) {
        Iterator iterator = children.iterator();
        try {
            while (iterator.hasNext()) {
                AnimBehaviorDeserializer.applyBehavior(effect, (NamedValue) iterator.next(), styles);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    private static void applyTiming(Effect effect, TimingNode parElement) {
        effect.getTiming().setAutoReverse(parElement.isAutoReverse());
        // Restart goes through toRestartType, so an unmapped restart value throws
        // ArgumentOutOfRangeException.
        effect.getTiming().setRestart(toRestartType(parElement.getRestart()));
        if (ColorValueConverter.hasText(parElement.getRepeatCount()))
            effect.getTiming().setRepeatCount(DurationParser.parseCount(parElement.getRepeatCount()));
        if (ColorValueConverter.hasText(parElement.getRepeatDur()))
            effect.getTiming().setRepeatDuration(DurationParser.parseTime(parElement.getRepeatDur()));
        if (ColorValueConverter.hasText(parElement.getBegin()))
            effect.getTiming().setTriggerDelayTime(DurationParser.parseTime(parElement.getBegin()));
    }

    /**
     * Node types 1 and 4 both give trigger 0, 2 gives 1 and 3 gives 2; any other type throws with
     * its TimeNodeType name formatted with "F".
     */
    private static void applyTriggerType(Effect effect, int nodeType) {
        switch (nodeType) {
            case 1:
                effect.getTiming().setTriggerType(0);
                break;
            case 2:
                effect.getTiming().setTriggerType(1);
                break;
            case 3:
                effect.getTiming().setTriggerType(2);
                break;
            case 4:
                effect.getTiming().setTriggerType(0);
                break;
            default:
                throw new ArgumentOutOfRangeException(
                        StringHelper.format("{0} is not expected", new Object[] { EnumFormatter.format(TimeNodeType.class, nodeType, "F") }));
        }
    }
}
