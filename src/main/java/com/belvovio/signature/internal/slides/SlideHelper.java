/*
 * Static helpers that describe slides as plain strings and tuples. countVisibleSlides counts
 * non-hidden entries up to a slide's number, and getDirectionName and getOptionName map a
 * transition type code to the name of its direction or option. collectAnimations walks the master,
 * layout and slide timelines, calling collectSequence on each sequence to build one animation
 * tuple per shape. collectSequence keeps running start and end times across a sequence and may
 * call getEffectiveRgb, which briefly adds a shape clone to the slide to read a resolved color.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.ByteHelper;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.LongConverter;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

import java.util.Iterator;

class SlideHelper {
    /**
     * Checks the first getSlideNumber() entries of the presentation's slide list and subtracts the
     * hidden ones; slide number 4 with one hidden entry among those four gives 3.
     */
    public static int countVisibleSlides(ISlide slide) {
        int hiddenSlidesCount = 0;

        for (int index = 0; index < slide.getSlideNumber(); ++index) {
            if (slide.getPresentation().getSlides().get_Item(index).getHidden()) {
                ++hiddenSlidesCount;
            }
        }

        return slide.getSlideNumber() - hiddenSlidesCount;
    }

    /**
     * Each group of type codes casts the transition value to the interface that carries its
     * direction, so a value of another type makes the cast throw. Codes without a case give an
     * empty string.
     */
    public static String getDirectionName(ISlideShowTransition slideShowTransition) {
        ITransitionValueBase transition = slideShowTransition.getValue();
        switch (slideShowTransition.getType()) {
            case 4:
                return EnumFormatter.formatEnum(Orientation.class, ((IOrientationTransition) transition).getDirection());
            case 5:
            case 12:
                return EnumFormatter.formatEnum(TransitionEightDirectionType.class, ((IEightDirectionTransition) transition).getDirection());
            case 13:
            case 20:
            case 27:
            case 28:
            case 29:
            case 30:
            case 36:
                return EnumFormatter.formatEnum(TransitionSideDirectionType.class, ((ISideDirectionTransition) transition).getDirection());
            case 15:
                return EnumFormatter.formatEnum(Orientation.class, ((IOrientationTransition) transition).getDirection());
            case 16:
                return EnumFormatter.formatEnum(TransitionInOutDirectionType.class, ((ISplitTransition) transition).getDirection());
            case 21:
            case 38:
                return EnumFormatter.formatEnum(TransitionInOutDirectionType.class, ((IInOutTransition) transition).getDirection());
            case 23:
            case 24:
            case 33:
            case 34:
            case 35:
                return EnumFormatter.formatEnum(TransitionLeftRightDirectionType.class, ((ILeftRightDirectionTransition) transition).getDirection());
            case 39:
                return EnumFormatter.formatEnum(TransitionInOutDirectionType.class, ((IFlyThroughTransition) transition).getDirection());
            case 42:
                return EnumFormatter.formatEnum(TransitionLeftRightDirectionType.class, ((IRevealTransition) transition).getDirection());
            default:
                return StringHelper.Empty;
        }
    }

    /**
     * Only types 16, 39 and 42 carry an option, and a flag that is off gives an empty string.
     */
    public static String getOptionName(ISlideShowTransition slideShowTransition) {
        ITransitionValueBase transition = slideShowTransition.getValue();
        switch (slideShowTransition.getType()) {
            case 16:
                return EnumFormatter.formatEnum(Orientation.class, ((ISplitTransition) transition).getOrientation());
            case 39:
                return ((IFlyThroughTransition) transition).hasBounce() ? "HasBounce" : StringHelper.Empty;
            case 42:
                return ((IRevealTransition) transition).getThroughBlack() ? "ThroughBlack" : StringHelper.Empty;
            default:
                return StringHelper.Empty;
        }
    }

    /**
     * Main sequences run first, in the order master, layout, slide, with the order index carried
     * from one to the next. Interactive sequences follow, each starting at -1. Because
     * collectSequence keeps only the first tuple per shape, an earlier source wins. The tuple
     * holds the joined preset-class and type names, the subtype name, the duration, the start
     * time, the trigger source, the effect value and the order index.
     */
    public static Dictionary<IShape, Tuple7<String, String, Float, Float, String, String, Integer>> collectAnimations(ISlide slide) {
        Dictionary<IShape, Tuple7<String, String, Float, Float, String, String, Integer>> animations = new Dictionary<>();

        int orderIndex = collectSequence(slide.getLayoutSlide().getMasterSlide().getTimeline().getMainSequence(), animations, 0);
        orderIndex = collectSequence(slide.getLayoutSlide().getTimeline().getMainSequence(), animations, orderIndex);
        collectSequence(slide.getTimeline().getMainSequence(), animations, orderIndex);
        Iterator masterIterator = slide.getLayoutSlide().getMasterSlide().getTimeline().getInteractiveSequences().iterator();
        try {
            while (masterIterator.hasNext()) {
                collectSequence((ISequence) masterIterator.next(), animations, -1);
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if the loop throws; each
            // iteration in this class follows the same pattern.
            if (TypeHelper.is(masterIterator, IDisposable.class)) {
                ((IDisposable) masterIterator).dispose();
            }
        }
        Iterator layoutIterator = slide.getLayoutSlide().getTimeline().getInteractiveSequences().iterator();
        try {
            while (layoutIterator.hasNext()) {
                collectSequence((ISequence) layoutIterator.next(), animations, -1);
            }
        } finally {
            if (TypeHelper.is(layoutIterator, IDisposable.class)) {
                ((IDisposable) layoutIterator).dispose();
            }
        }
        Iterator slideIterator = slide.getTimeline().getInteractiveSequences().iterator();
        try {
            while (slideIterator.hasNext()) {
                collectSequence((ISequence) slideIterator.next(), animations, -1);
            }
        } finally {
            if (TypeHelper.is(slideIterator, IDisposable.class)) {
                ((IDisposable) slideIterator).dispose();
            }
        }

        return animations;
    }

    private static int collectSequence(ISequence sequence, Dictionary<IShape, Tuple7<String, String, Float, Float, String, String, Integer>> animations, int orderIndex) {
        // relativeStartTime is where the current effect's group begins. relativeEndTime is the end
        // of the latest effect or parallel group, measured from that start.
        float relativeStartTime = 0;
        float relativeEndTime = 0;
        Iterator effectIterator = sequence.iterator();
        try {
            while (effectIterator.hasNext()) {
                IEffect effect = (IEffect) effectIterator.next();
                IShape shape = effect.getTargetShape();
                int presetClassType = effect.getPresetClassType();
                int type = effect.getType();
                int subtype = effect.getSubtype();
                IColorFormat colorTo = null;
                String effectValue = null;
                int triggerType = effect.getTiming().getTriggerType();
                float triggerDelayTime = effect.getTiming().getTriggerDelayTime();

                float maxDuration = 0;

                Iterator behaviorIterator = effect.getBehaviors().iterator();
                try {
                    // The scan picks the effect's duration, target color and value. A break stops
                    // it, so later behaviors can no longer set effectValue or colorTo.
                    while (behaviorIterator.hasNext()) {
                        IBehavior behavior = (IBehavior) behaviorIterator.next();
                        if (TypeHelper.isInstance(behavior, ColorEffect.class)) {
                            colorTo = ((ColorEffect) behavior).getTo();
                        }

                        if (TypeHelper.isInstance(behavior, SetEffect.class) && TypeHelper.isInstance(((SetEffect) behavior).getTo(), IColorFormat.class)) {
                            colorTo = (IColorFormat) ((SetEffect) behavior).getTo();
                            maxDuration = behavior.getTiming().getDuration();
                            break;
                        }

                        if (type == 145 && TypeHelper.isInstance(behavior, MotionEffect.class)) {
                            effectValue = ((MotionEffect) behavior).getRotationCenterObject().toString();
                        }

                        if (type == 142 && TypeHelper.isInstance(behavior, SetEffect.class)) {
                            effectValue = ((SetEffect) behavior).getTo().toString();
                        }

                        if (type == 131 && TypeHelper.isInstance(behavior, RotationEffect.class)) {
                            effectValue = SingleUtils.toInvariantString(((RotationEffect) behavior).getBy());
                        }

                        if (type == 51 && TypeHelper.isInstance(behavior, ScaleEffect.class)) {
                            effectValue = ((ScaleEffect) behavior).getByPoint().toString();
                        }

                        if (TypeHelper.isInstance(behavior, PropertyEffect.class) || TypeHelper.isInstance(behavior, FilterEffect.class)
                                || TypeHelper.isInstance(behavior, RotationEffect.class) || TypeHelper.isInstance(behavior, ScaleEffect.class)
                                || TypeHelper.isInstance(behavior, ColorEffect.class)) {
                            // For types 13, 9, 140, 44 and 145, the durations of all matching
                            // behaviors add up. For other types, the first matching behavior's
                            // duration is used and the scan stops. A ColorEffect reaches this
                            // branch too, after setting colorTo above.
                            if (type == 13 || type == 9 || type == 140 || type == 44 || type == 145) {
                                maxDuration += behavior.getTiming().getDuration();
                                continue;
                            }

                            maxDuration = behavior.getTiming().getDuration();
                            break;
                        }
                    }
                } finally {
                    if (TypeHelper.is(behaviorIterator, IDisposable.class)) {
                        ((IDisposable) behaviorIterator).dispose();
                    }
                }

                // This check runs before halving, so an infinite duration on type 13 or 9 ends at
                // 0.25.
                if (SingleUtils.isInfinity(maxDuration)) {
                    maxDuration = 0.5F;
                }

                // Two summed behaviors of 1 s each give 2, which is halved to 1.
                if (type == 13 || type == 9) {
                    maxDuration = maxDuration / 2;
                }

                // Trigger 0 starts after the previous effect. Trigger 2 runs alongside it and
                // extends the group's end to the longer of the two. Any other trigger opens a new
                // group at time 0 with the next order index. For example, trigger 1 with 1 s gives
                // start 0 and end 1. Trigger 0 with 2 s and a 0.5 delay then gives start 1, end
                // 2.5 and effective start 1.5. Trigger 2 with 1 s leaves start at 1 and end at
                // 2.5.
                if (triggerType == 0) {
                    relativeStartTime += relativeEndTime;
                    relativeEndTime = maxDuration + triggerDelayTime;
                } else if (triggerType == 2) {
                    relativeEndTime = MathUtil.max(relativeEndTime, maxDuration + triggerDelayTime);
                } else {
                    relativeStartTime = 0;
                    relativeEndTime = maxDuration + triggerDelayTime;
                    // With a start of -1, the first such effect in an interactive sequence gets
                    // index 0.
                    orderIndex++;
                }

                String triggerShape = "";
                if (sequence.getTriggerShape() != null) {
                    // Effects are tagged with the trigger shape's slide id and unique id;
                    // sequences without a trigger shape use "slide".
                    triggerShape = StringHelper.concat("slide-", LongConverter.formatLong(sequence.getTriggerShape().getSlide().getSlideId()), "-shape-", LongConverter.formatLong(sequence.getTriggerShape().getUniqueId()));
                } else {
                    triggerShape = "slide";
                }

                float effectiveStartTime = triggerDelayTime + relativeStartTime;
                // A color type other than -1 replaces any effectValue found above with the
                // resolved rgb string.
                if (colorTo != null && colorTo.getColorType() != -1) {
                    effectValue = getEffectiveRgb(shape, colorTo);
                }

                // Only the first effect seen for a shape is kept, but later ones still advance the
                // times and the order index.
                if (!animations.containsKey(shape)) {
                    animations.addItem(shape, new Tuple7<String, String, Float, Float, String, String, Integer>(StringHelper.concat(EnumFormatter.formatEnum(EffectPresetClassType.class, presetClassType), EnumFormatter.formatEnum(EffectType.class, type)), EnumFormatter.formatEnum(EffectSubtype.class, subtype), maxDuration, effectiveStartTime, triggerShape, effectValue, orderIndex));
                }
            }
        } finally {
            if (TypeHelper.is(effectIterator, IDisposable.class)) {
                ((IDisposable) effectIterator).dispose();
            }
        }


        // Returned so the caller can continue numbering in the next sequence.
        return orderIndex;
    }

    // Resolves the effective color by applying it to a temporary clone of the shape.
    private static String getEffectiveRgb(IShape shape, IColorFormat colorTo) {
        // The clone goes onto the shape's own slide so its effective fill can be resolved, and it
        // is removed again right after the color is read.
        IShape clone = shape.getSlide().getShapes().addClone(shape);
        clone.getFillFormat().setFillType((byte) 1);
        clone.getFillFormat().getSolidFillColor().copyFrom(colorTo);

        ColorValue effectiveColor = ((EffectiveFillFormat) clone.getFillFormat().getEffective()).getSolidFillColor().getColorValue();
        shape.getSlide().getShapes().remove(clone);

        return StringHelper.concat("rgb(", ByteHelper.formatByte(effectiveColor.getRed()), ",", ByteHelper.formatByte(effectiveColor.getGreen()), ",", ByteHelper.formatByte(effectiveColor.getBlue()), ")");
    }
}
