/*
 * Translates an animation behavior between the model's IBehavior types and their markup elements,
 * in both directions. readBehavior and writeBehavior each test the behavior against eight effect
 * interfaces in a fixed order and hand it to the matching per-effect helper; a behavior matching
 * none of them raises an Exception. After that copy, both directions handle the shared list of
 * animated attribute names: reading turns the markup's names into BehaviorProperty items, and
 * writing turns the properties back into names through writeProperties.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationValues;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AttributeNameList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.model.ElementFactory.NamedValueFactory;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScaleAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionEffect;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * Holds no fields; each call works only on its arguments.
 */
class BehaviorLoader {
    /**
     * element must be the markup type that matches the behavior's interface (an AnimateColor for
     * an IColorEffect), because each branch casts it to that type and keeps its common
     * AnimateBehavior part in behavior2 before the helper fills the effect's own fields.
     */
    public static void readBehavior(IBehavior behavior, ElementBase element, ModelContext modelContext) {
        AnimateBehavior behavior2;
        // The checks run in this order and only the first match is taken, so a behavior
        // implementing two of these interfaces is handled as the earlier one; reordering the
        // branches changes which helper runs.
        if (TypeHelper.is(behavior, IColorEffect.class)) {
            AnimateColor animateColor = (AnimateColor) TypeHelper.as(element, AnimateColor.class);
            behavior2 = animateColor.getBehavior();
            ColorEffectLoader.readColorEffect((IColorEffect) behavior, animateColor);
        } else if (TypeHelper.is(behavior, ICommandEffect.class)) {
            AnimationEffect animationEffect = (AnimationEffect) TypeHelper.as(element, AnimationEffect.class);
            behavior2 = animationEffect.getBehavior();
            CommandEffectCopier.copyCommand((ICommandEffect) behavior, animationEffect, modelContext);
        } else if (TypeHelper.is(behavior, IFilterEffect.class)) {
            TransitionEffect transitionEffect = (TransitionEffect) TypeHelper.as(element, TransitionEffect.class);
            behavior2 = transitionEffect.getBehavior();
            TransitionMapping.applyAnimation((IFilterEffect) behavior, transitionEffect);
        } else if (TypeHelper.is(behavior, IMotionEffect.class)) {
            MotionBehavior motionEffect = (MotionBehavior) TypeHelper.as(element, MotionBehavior.class);
            // MotionBehavior exposes its common behavior part through getCBhvr rather than
            // getBehavior as the other branches do.
            behavior2 = motionEffect.getCBhvr();
            MotionEffectHelper.loadMotionEffect((IMotionEffect) behavior, motionEffect);
        } else if (TypeHelper.is(behavior, IPropertyEffect.class)) {
            AnimateElement3 animateEffect = (AnimateElement3) TypeHelper.as(element, AnimateElement3.class);
            behavior2 = animateEffect.getBehavior();
            AnimationEffectMapper.applyAnimationToEffect((IPropertyEffect) behavior, animateEffect);
        } else if (TypeHelper.is(behavior, IRotationEffect.class)) {
            AnimationValues rotationEffect = (AnimationValues) TypeHelper.as(element, AnimationValues.class);
            behavior2 = rotationEffect.getBehavior();
            RotationEffectHelper.copyToEffect((IRotationEffect) behavior, rotationEffect);
        } else if (TypeHelper.is(behavior, IScaleEffect.class)) {
            ScaleAnimation scaleAnimation = (ScaleAnimation) TypeHelper.as(element, ScaleAnimation.class);
            behavior2 = scaleAnimation.getBehavior();
            ScaleEffectMapper.applyScaleEffect((IScaleEffect) behavior, scaleAnimation);
        } else if (TypeHelper.is(behavior, ISetEffect.class)) {
            TimingTarget setEffect = (TimingTarget) TypeHelper.as(element, TimingTarget.class);
            behavior2 = setEffect.getBehavior();
            SetEffectCopier.applyTo((ISetEffect) behavior, setEffect);
        } else {
            // Any behavior outside the eight handled interfaces is rejected here, before behavior2
            // is read below.
            throw new Exception();
        }
        // Names are copied only when the list exists and holds at least one name; otherwise the
        // properties are left as they were. For names a and b, two BehaviorProperty items are
        // appended in that order.
        if ((behavior2.getAttrNameList() != null) && (behavior2.getAttrNameList().getAttrNames().length > 0)) {
            String[] attrNames = behavior2.getAttrNameList().getAttrNames();
            for (String aName : attrNames) {
                BehaviorProperty item = BehaviorProperty.getOrCreateByValue(aName);
                behavior.getProperties().addItem(item);
            }
        }
    }

    /**
     * refBehavior acts as a one-slot out parameter: the per-effect helper builds the markup
     * element and stores its common behavior part in refBehavior[0], as writeColorEffect does, and
     * writeProperties then reads that slot, so the helper call must come first.
     */
    public static void writeBehavior(IBehavior behavior, NamedValueFactory namedValueFactory, AnimateBehavior[] refBehavior) {
        if (TypeHelper.is(behavior, IColorEffect.class)) {
            ColorEffectLoader.writeColorEffect((IColorEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, ICommandEffect.class)) {
            CommandEffectCopier.extractCommand((ICommandEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, IFilterEffect.class)) {
            TransitionMapping.createAnimation((IFilterEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, IMotionEffect.class)) {
            MotionEffectHelper.saveMotionEffect((IMotionEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, IPropertyEffect.class)) {
            AnimationEffectMapper.extractAnimationFromEffect((IPropertyEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, IRotationEffect.class)) {
            RotationEffectHelper.copyFromEffect((IRotationEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, IScaleEffect.class)) {
            ScaleEffectMapper.extractScaleEffect((IScaleEffect) behavior, namedValueFactory, refBehavior);
        } else if (TypeHelper.is(behavior, ISetEffect.class)) {
            SetEffectCopier.readFrom((ISetEffect) behavior, namedValueFactory, refBehavior);
        } else {
            // Unknown behavior types fail before writeProperties, so no attribute names are
            // written for them.
            throw new Exception();
        }
        writeProperties(behavior, refBehavior);
    }

    /**
     * Appends each property's value as an attribute name on refBehavior[0], in iteration order.
     * The name list is created only when at least one property exists, so an empty collection adds
     * no list.
     */
    private static void writeProperties(IBehavior behavior, AnimateBehavior[] refBehavior) {
        if (behavior.getProperties().size() > 0) {
            AttributeNameList attributeNameList = refBehavior[0].createAttrNameList();
            Iterator iterator = behavior.getProperties().iterator();
            try {
                while (iterator.hasNext()) {
                    BehaviorProperty property = (BehaviorProperty) iterator.next();
                    attributeNameList.addAttrName(property.getValue());
                }
            } finally {
                // The finally block disposes the iterator when it implements IDisposable, even if
                // a cast or addAttrName throws partway through the loop.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }
}
