/*
 * Converts between a tree of animation timing nodes and the in-memory Sequence, Effect and
 * Behavior objects, in both directions. Reading starts at the seq node: each par child is walked
 * recursively, an Effect is built per qualifying node with behaviors made by the sequence's
 * factory, and targets are resolved to shapes by id through the zyx context. Writing starts from a
 * Sequence: it creates a main or interactive seq node, groups effects into par containers per
 * shape, then writes each effect's par and its behavior nodes. The sequence's work data object,
 * sequence.l0(), is shared mutable state throughout writing: a node id counter, the pending par
 * node and running time offsets. It is reset at the start of each write, and the caller's int[]
 * carries the last used id in and out.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.util2.ek;
import com.belvovio.signature.internal.util2.r2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ao5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.aoi;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ar;
import com.belvovio.signature.internal.c.a.s.internal.markup2.bcq;
import com.belvovio.signature.internal.c.a.s.internal.markup2.bx7;
import com.belvovio.signature.internal.c.a.s.internal.markup2.cn5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.dg9;
import com.belvovio.signature.internal.c.a.s.internal.markup2.e3g;
import com.belvovio.signature.internal.c.a.s.internal.markup2.e7y;
import com.belvovio.signature.internal.c.a.s.internal.markup2.egc;
import com.belvovio.signature.internal.c.a.s.internal.markup2.fgo;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ft9;
import com.belvovio.signature.internal.c.a.s.internal.markup2.h4j;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ja1;
import com.belvovio.signature.internal.c.a.s.internal.markup2.k6w;
import com.belvovio.signature.internal.c.a.s.internal.markup2.kmk;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mai;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mr5;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mww;
import com.belvovio.signature.internal.c.a.s.internal.markup2.mx;
import com.belvovio.signature.internal.c.a.s.internal.markup2.o9q;
import com.belvovio.signature.internal.c.a.s.internal.markup2.p8j;
import com.belvovio.signature.internal.c.a.s.internal.markup2.rjd;
import com.belvovio.signature.internal.c.a.s.internal.markup2.s9;
import com.belvovio.signature.internal.c.a.s.internal.markup2.tc6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.uy6;
import com.belvovio.signature.internal.c.a.s.internal.markup2.w9p;
import com.belvovio.signature.internal.c.a.s.internal.markup2.xep;
import com.belvovio.signature.internal.c.a.s.internal.markup2.yka;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.ax;
import com.belvovio.signature.internal.c.a.s.ms.System.qn;

import java.util.Iterator;

/**
 * Holds no mutable state of its own; every member is static, and the only field is the name table
 * whose positions are the case numbers used in the name switches below.
 */
class ngt {
    // region Sequence reading. Nodes are converted into the sequence representation.

    /**
     * @param sequence Sequence to fill.
     * @param node     Sequence node.
     * @param context  Model context.
     */
    public static void l0(Sequence sequence, e3g node, zyx context) {

        // A null seq node throws before anything is added, so the sequence is left unchanged.
        if (node == null) {
            throw new InvalidOperationException();
        }
        // Effects must exist before the second pass runs, because that pass walks the effect list
        // the first call filled.
        l0(sequence, node.ek().u8(), context);
        l0(sequence, node);
    }
    // endregion


    // region nodes conversion

    /**
     * @param sequence    Sequence to fill.
     * @param nodesHolder Holder for effect description.
     * @param context     Model context.
     */
    public static void l0(Sequence sequence, w9p nodesHolder, zyx context) {

        // A null holder adds nothing and returns quietly.
        if (nodesHolder != null) {
            Iterator iterator = nodesHolder.l0().iterator();
            try {
                while (iterator.hasNext()) {
                    mx element = (mx) iterator.next();
                    // The case numbers are positions in the name table at the end of the class, as
                    // the case comments show: index 0 is par and index 1 is audio.
                    switch (l0.l0(element.l0())) {
                        case 0: { // par
                            // A top-level par has no parent node, hence the null; the returned
                            // effect is ignored here because the recursive builder already appends
                            // every effect it creates to the sequence's list.
                            l0(sequence, null, r2.l0(element.ql(), ft9.class), context);
                            continue;
                        }
                        case 1: { // audio
                            // An audio element joins the effect most recently appended, so it
                            // applies to whatever the preceding par children produced.
                            l0(sequence, context, r2.l0(element.ql(), e7y.class));
                            continue;
                        }
                        default: {
                            // Any child other than par or audio ends reading with an exception,
                            // which leaves the effects added so far in place.
                            throw new PptxException("fail!");
                        }
                    }
                }
            } finally {
                // The iterator is disposed in finally only when it implements IDisposable, so it
                // is also released when a conversion throws mid-loop; the same pattern recurs for
                // every iterator below.
                if (r2.l0(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Attaches an audio node to the last effect of the sequence.
     *
     * @param sequence    Sequence holding the effect.
     * @param model       Model context.
     * @param audioHolder Audio node.
     */
    private static void l0(Sequence sequence, zyx model, e7y audioHolder) {
        // Takes the last effect in the list, so at least one effect must already have been added
        // when an audio element is met.
        Effect effect = (Effect) sequence.l0().ic().get_Item(sequence.l0().ic().size() - 1);

        // The source shape is resolved before the node is stored, so a reference that matches no
        // shape just leaves the effect's shape unset.
        l0(model, audioHolder, effect);

        // The audio node is re-created and kept with this effect.
        mx element = new mx("audio", new e7y());
        element.l0(audioHolder);
        // Installs a fresh sub-node list, replacing the one copied from the node's bl() when the
        // effect was built, so the effect ends up holding only this audio element.
        effect.r2().l0(new w9p());
        effect.r2().i8().l0(element);
    }

    /**
     * @param model       Model context.
     * @param audioHolder Audio node.
     * @param effect      Effect to set the audio source shape on.
     */
    private static void l0(zyx model, e7y audioHolder, Effect effect) {
        // Both the holder and its ek() are null-checked; only an ar payload yields a reference id,
        // so any other payload leaves the effect unchanged.
        if ((audioHolder != null) && (audioHolder.ql().ek() != null)) {
            ar reference = r2.l0(audioHolder.ql().ek().l0().ql(), ar.class);
            if (reference != null) {
                // The id is resolved through the model context, and whatever it returns, including
                // null, is stored on the effect.
                effect.r2().l0(model.l0(reference.l0()));
            }
        }
    }

    /**
     * @param sequence Sequence to set the trigger shape on.
     * @param triggers Trigger conditions.
     * @param model    Model context.
     */
    public static void l0(Sequence sequence, uy6[] triggers, zyx model) {
        // Every condition of kind 4 whose target is spTgt sets the trigger shape, so when several
        // match, the last one wins; kind 4 with spTgt is also what the writer emits for
        // interactive sequences.
        for (uy6 trigger : triggers) {
            if (trigger.l0() == 4 && trigger.r2() != null) {
                bx7 target = r2.l0(trigger.r2().ql(), bx7.class);

                // Targets other than spTgt, such as a slide target, are ignored here.
                if ((target != null) && "spTgt".equals(target.l0().l0())) {
                    sequence.setTriggerShape(l0(model, r2.l0(target.l0().ql(), dg9.class).l0()));
                }

            }
        }
    }


    /**
     * @param sequence Sequence for effects.
     * @param node     Timing container.
     */
    private static void l0(Sequence sequence, e3g node) {

        // Missing pieces end the pass silently rather than throwing, unlike the public entry
        // point.
        if ((sequence == null) || (node == null) || (node.ek().u8() == null) || (node.ek().u8().l0() == null)) {
            return;
        }

        Iterator iterator = node.ek().u8().l0().iterator();
        try {
            while (iterator.hasNext()) {
                // Children whose payload is not a par node are skipped.
                ft9 timeNode = r2.l0(((mx) iterator.next()).ql(), ft9.class);
                if (timeNode == null) {
                    continue;
                }

                // The loop is nested, so each effect is revisited once per par child: an effect
                // may be updated several times, and the last qualifying child decides its final
                // value.
                Iterator effects = sequence.l0().ic().iterator();
                try {
                    while (effects.hasNext()) {
                        Effect effect = (Effect) effects.next();
                        // Effects without a yw() node get ql(0) and skip the comparison.
                        if (effect.r2().yw() == null) {
                            effect.r2().ql(0);
                            continue;
                        }
                        // The comparison uses ek() on both nodes; only effects whose value exceeds
                        // the child's take the t9() value from the sequence's ql().l0().
                        if (effect.r2().yw().l0().ek() > timeNode.l0().ek()) {
                            effect.r2().ql(sequence.ql().l0().t9());
                        }
                    }
                } finally {
                    if (r2.l0(effects, IDisposable.class)) {
                        ((IDisposable) effects).dispose();
                    }
                }
            }
        } finally {
            if (r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    // endregion
    // region effects

    /**
     * @param sequence Sequence to add effects to.
     * @param parent   Parent node.
     * @param timeNode Node.
     * @param context  Model context.
     * @return the effect created for the node, or null.
     */
    public static Effect l0(Sequence sequence, ft9 parent, ft9 timeNode, zyx context) {

        // Works on the node's common timing data; timeNode itself is only passed on as the parent
        // of the children.
        yka node = timeNode.l0();

        Effect effect = null;

        // This node gets its own effect only when the el() check passes; otherwise only its
        // children are walked and null is returned unless a child is reached.
        if (node.el() - -2147483648L != -1L) {
            effect = l0(sequence, parent, node, context);
            // The effect is appended before its children are processed, so the list is in
            // pre-order: a par A with children B and C yields A, B, C.
            sequence.l0().ic().addItem(effect);
        }

        // A node without a child list ends the recursion here.
        if (node.u8() == null) {
            return effect;
        }

        Iterator iterator = node.u8().l0().iterator();
        try {
            while (iterator.hasNext()) {
                ft9 child = r2.l0(((mx) iterator.next()).ql(), ft9.class);
                if (child != null) {

                    // The current ft9 becomes the parent passed to the child's effect builder.
                    Effect impactedEffect = l0(sequence, timeNode,
                            child, context);

                    // When ax.r2 accepts the child effect's trigger delay, the delay is taken from
                    // this node's start conditions instead.
                    if ((impactedEffect != null) && ax.r2(impactedEffect.getTiming()
                            .getTriggerDelayTime())) {
                        // Copies the delay from the parent's conditions onto the child's timing.
                        l0(node, impactedEffect.getTiming());
                    }
                }
            }
        } finally {
            if (r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return effect;
    }

    /**
     * @param node   Common node information.
     * @param timing Target timing struct.
     */
    private static void l0(yka node,
                           ITiming timing) {
        // Conditions are read in order, so the last one not marked indefinite sets the delay; with
        // no conditions the timing is untouched.
        if (node.ae() != null) {
            for (uy6 condition : node.ae().ql()) {
                if (!("indefinite".equals(condition.ql()))) {
                    timing.setTriggerDelayTime(st.l0(condition.ql()));
                }
            }
        }
    }

    /**
     * Creates effect information from node.
     *
     * @param sequence   Sequence to relate to.
     * @param parentNode Parent node.
     * @param node       Node.
     * @param model      Model context.
     * @return Generated effect.
     */
    private static Effect l0(Sequence sequence, ft9 parentNode, yka node, zyx model) {

        // Both raw values are captured first and only used at the end, where qi derives the stored
        // values from them.
        long shapeTarget = node.el();
        long effectTarget = node.n6();

        Effect effect = new Effect(sequence);

        // Timing is filled from the node before anything else, so the repeat count checked next is
        // already set.
        l0(effect.getTiming(), node);

        // An infinite repeat count combined with an end condition of event 8 on the slide target
        // becomes the repeat-until-next-click flag; the writer performs the reverse when it
        // exports that flag.
        if ((effect.getTiming().getRepeatCount() == Float.POSITIVE_INFINITY)
                && ql(node.ef(), (byte) 8)) {
            effect.getTiming().setRepeatUntilNextClick(true);
        }

        // The parent node is kept on the effect so the writer can later copy its delay.
        effect.r2().ql(parentNode);

        // When the work data holds a yw() node, the trigger type comes from the sequence instead
        // of from this node.
        if (sequence.l0().yw() != null) {
            effect.getTiming().setTriggerType(sequence.l0().n6());
        } else {
            // Node values map 0 to 1, 1 to 2 and 2 to 0, the inverse of the writer's switch; any
            // other value leaves the effect's default trigger type.
            switch (node.o0()) {
                case 0:
                    effect.getTiming().setTriggerType(1);
                    break;
                case 1:
                    effect.getTiming().setTriggerType(2);
                    break;
                case 2:
                    effect.getTiming().setTriggerType(0);
                    break;
                default:
                    break;
            }
        }

        // Assumes the node has a child list, since u8() is dereferenced without a check.
        Iterator iterator = node.u8().l0().iterator();
        try {
            while (iterator.hasNext()) {
                mx element = (mx) iterator.next();
                IBehavior behavior = null;
                xep behaviorNode = null;
                // The one-element arrays act as out parameters for the factory method; its return
                // value decides whether the element is used.
                IBehavior[] behaviorHolder = new IBehavior[]{behavior};
                xep[] behaviorNodeHolder = new xep[]{behaviorNode};

                if (l0(element, sequence
                        , behaviorHolder, behaviorNodeHolder)) {
                    behavior = behaviorHolder[0];
                    behaviorNode = behaviorNodeHolder[0];
                } else {
                    // Elements the factory does not recognise are skipped, so they add no
                    // behavior.
                    continue;
                }

                ((Behavior) behavior).l0().l0(effect);
                d2.l0(behavior, element.ql(), model);
                effect.getBehaviors().add(behavior);
                // The behavior is already in the effect's list when it is configured, so an early
                // return in configuration still leaves it attached.
                l0(sequence, behaviorNode, effect, behavior, model);
            }
        } finally {
            if (r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Stores the node's bl() list as-is; a later audio element read at sequence level replaces
        // it.
        effect.r2().l0(node.bl());

        if (node.bl() != null) {
            Iterator subNodes = node.bl().l0().iterator();
            try {
                while (subNodes.hasNext()) {
                    mx element = (mx) subNodes.next();
                    e7y audioHolder = r2.l0(element.ql(), e7y.class);

                    if (audioHolder != null) {
                        // An audio sub-node only sets the sound source shape on the effect.
                        l0(model, audioHolder, effect);
                    } else {
                        mai command = r2.l0(element.ql(), mai.class);
                        // A cmd sub-node whose command is onstopaudio sets the stop flag; other
                        // commands are ignored.
                        if ((command != null) && "onstopaudio".equals(command.ql())) {
                            effect.r2().r2(true);
                        }
                    }
                }
            } finally {
                if (r2.l0(subNodes, IDisposable.class)) {
                    ((IDisposable) subNodes).dispose();
                }
            }
        }

        // The three n8() values are copied only when that node exists; r2() goes through the time
        // reader, so a percentage comes back negated.
        if (node.n8() != null) {
            effect.r2().ql(node.n8().ql());
            effect.r2().ql(node.n8().l0());
            effect.r2().l0(l0(node.n8().r2()));
        }


        // The value stored here is the e1() that the switch below then maps.
        effect.r2().l0(node.yw());

        // Values 0 to 3 pass through unchanged, while 4 and 5 swap places; anything else leaves r2
        // as it was.
        switch (effect.r2().e1()) {
            case 0:
                effect.r2().r2(0);
                break;
            case 1:
                effect.r2().r2(1);
                break;
            case 2:
                effect.r2().r2(2);
                break;
            case 3:
                effect.r2().r2(3);
                break;
            case 4:
                effect.r2().r2(5);
                break;
            case 5:
                effect.r2().r2(4);
                break;
            default:
                break;
        }
        // The narrowing cast keeps only the low 32 bits of g2().
        effect.r2().l0((int) node.g2());

        // The flag is true when the first child behavior's target sub-element is bg, which the
        // kind mapper reports as 1; only the first child is consulted.
        effect.r2().l0(
                l0(st.ql((mx) node.u8().l0().get_Item(0))) == 1);

        // Uses the raw values captured at entry, with shapeTarget and effectTarget combined
        // through qi with the just-set fields.
        effect.r2().ic(qi.l0(shapeTarget, node.yw()));
        effect.r2().yx(
                qi.ql(effect.r2().e1(), effect
                        .r2().z1(), effectTarget));

        return effect;
    }

    /**
     * @param effect    Newly generated effect.
     * @param autoShape shape target.
     * @param range     character range, applied as a paragraph range.
     * @return success operation.
     */
    private static boolean l0(Effect effect, AutoShape autoShape, egc range) {
        // Maps a character range onto whole paragraphs and reports whether both ends fell exactly
        // on paragraph boundaries.
        boolean result = false;

        // Empty text gives false without touching the effect.
        if (qn.l0(autoShape.getTextFrame().getText())) {
            return false;
        }

        int textLength = 0;
        int startIndex = -1;
        int endIndex = -1;

        IParagraphCollection pars = autoShape.getTextFrame().getParagraphs();

        for (int i = 0; i < pars.getCount(); i++) {
            IParagraph par = pars.get_Item(i);

            if (qn.l0(par.getText())) {
                // an empty paragraph still counts its paragraph break
                ++textLength;
            } else {
                // Offsets count each paragraph's text plus one break: for paragraphs "Hello", ""
                // and "World", the running length is 0, 6, 7 and 13, so a range from 7 to 13
                // selects paragraph 2 alone, while a start of 3 never matches and gives false. The
                // start is compared before adding a paragraph's length, and the end after.
                if ((startIndex == -1) && (textLength == (range.l0() & 0xffffffffL))) {
                    startIndex = i;
                }
                textLength = textLength + par.getText().length() + 1; // +1 for the paragraph break

                if ((endIndex == -1) && (textLength == (range.ql() & 0xffffffffL))) {
                    endIndex = i;
                }

                // Stops at the first paragraph where both ends are known; if either end never
                // matches exactly, the effect is left unchanged and false is returned.
                if ((startIndex > -1) && (endIndex > -1)) {
                    result = true;
                    effect.l0(startIndex, endIndex, (ParagraphCollection) pars);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Configures behavior instance with properties obtained from XML instance.
     *
     * @param sequence Target sequence to apply settings.
     * @param node     The node to work on at the moment.
     * @param effect   Effect
     * @param behavior Instance to apply settings.
     * @param context  Model context.
     */
    private static void l0(Sequence sequence, xep node, Effect effect, IBehavior behavior, zyx context) {
        // The behavior's settings object receives the node's raw values alongside the shared
        // timing setup.
        pl behaviorSettings = ((Behavior) behavior).l0();

        yka commonTime = node.ek();

        // Uses the same timing filler as effects, so behaviors also take their delay from their
        // own start conditions.
        l0(behavior.getTiming(), commonTime);
        behaviorSettings.l0(node.yx());
        behaviorSettings.ql(commonTime.y1());
        behaviorSettings.l0(node.ic());
        // Only -1, 0 and 1 are copied; other values keep the behavior's current accumulate value.
        switch (node.r2()) {
            case -1:
                behavior.setAccumulate((byte) -1);
                break;
            case 0:
                behavior.setAccumulate((byte) 0);
                break;
            case 1:
                behavior.setAccumulate((byte) 1);
                break;
            default:
                break;
        }
        behavior.setAdditive(node.ql());

        // A sequence-level yw() target overrides every behavior's own target element.
        if (sequence.l0().yw() != null) {
            effect.r2().l0(sequence.l0().yw());
        } else {
            bx7 target = node.el();

            // Without a target element the method returns before any target is set; the behavior
            // remains in the effect's list.
            if (target.l0() == null) {
                return;
            }

            switch (l0.l0(target.l0().l0())) {
                case 2: { // spTgt
                    dg9 shapeTarget = r2.l0(target.l0().ql(), dg9.class);
                    // Stores the raw target and then the shape resolved from its id, which may be
                    // null when the id is unknown.
                    effect.r2().l0(shapeTarget);
                    effect.r2().l0(l0(context, shapeTarget.l0()));

                    mx element = shapeTarget.ql();
                    // Only a txEl sub-element narrows the effect to text; other sub-elements keep
                    // the whole shape.
                    if ((element != null) && "txEl".equals(element.l0())) {
                        h4j textElement = r2.l0(element.ql(), h4j.class);
                        AutoShape autoShape = r2.l0(effect.r2().ic(), AutoShape.class);
                        // Text ranges apply only to an AutoShape with at least one paragraph;
                        // otherwise the switch is left with the shape target alone.
                        if ((autoShape == null) || (autoShape.getTextFrame().getParagraphs().getCount() == 0)) {
                            break;
                        }
                        egc range = r2.l0(textElement.l0().ql(), egc.class);

                        if ("pRg".equals(textElement.l0().l0())) {
                            IParagraphCollection pars = autoShape.getTextFrame().getParagraphs();
                            // Both paragraph indices, cast to int, must be below the paragraph
                            // count; otherwise the range is silently dropped.
                            if (((int) range.l0() < pars.getCount()) && ((int) range.ql() < pars.getCount())) {
                                effect.l0((int) range.l0(), (int) range.ql(),
                                        (ParagraphCollection) pars);
                            }
                        } else if ("charRg".equals(textElement.l0().l0())) {
                            // When the character range does not line up with paragraph boundaries,
                            // the raw range is kept on the effect instead.
                            if (!l0(effect, autoShape, range)) {
                                effect.r2().l0(range);
                            }
                        }
                    }
                    break;
                }
                // These target kinds are accepted and set nothing on the effect; any kind outside
                // the table throws.
                case 3: // bg
                case 4: // inkTgt
                case 5: // sldTgt
                case 6: { // sndTgt
                    break;
                }
                default: {
                    throw new PptxException("fail!");
                }
            }
        }
    }

    /**
     * @param timing     Timing to fill.
     * @param commonTime Common timing node.
     */
    private static void l0(ITiming timing, yka commonTime) {
        // Acceleration, deceleration and speed are stored as percentages in the node and as
        // fractions here: a value of 50 becomes 0.5, and the writer multiplies by 100 again.
        timing.setAccelerate(commonTime.i8() / 100.0F);
        timing.setDecelerate(commonTime.x7() / 100.0F);
        timing.setAutoReverse(commonTime.z1());
        // Repeat count and repeat duration pass through the st time reader rather than being used
        // raw.
        timing.setRepeatCount(st.l0(commonTime.as()));
        timing.setRepeatDuration(st.l0(commonTime.t9()));
        timing.setRestart(commonTime.dj());
        timing.setSpeed(commonTime.ap() / 100.0F);
        ((Timing) timing).l0(st.l0(commonTime.e1()));

        ((Timing) timing).l0(commonTime.zr());
        // The delay from the start conditions is applied last, after all other timing fields.
        l0(commonTime, timing);
    }

    // endregion
    // region common

    static IShape l0(zyx context, bx7 target) {

        IShape result = null;

        // Only spTgt targets resolve to a shape; every other target kind yields null.
        if ("spTgt".equals(target.l0().l0())) {

            result = l0(context, r2.l0(target.l0().ql(), dg9.class).l0());
        }

        return result;
    }

    /**
     * Finds shape by its id.
     *
     * @param context model structure.
     * @param id      id to find.
     * @return shape or null.
     */
    static IShape l0(zyx context, String id) {
        // A null id returns null before the context's map is consulted.
        if (id == null) {
            return null;
        }

        // Ids missing from the context's map give null; found entries go through r2.l0 with
        // IShape.class.
        if (context.l0().containsKey(id)) {
            return r2.l0(context.l0().get_Item(id), IShape.class);
        }
        return null;
    }

    /**
     * Creates the behavior matching the element name.
     *
     * @param element        Behavior element.
     * @param sequence       Sequence providing the behavior factory.
     * @param behaviorHolder Receives the created behavior.
     * @param nodeHolder     Receives the behavior node.
     * @return true when a behavior was created.
     */
    private static boolean l0
            (mx element, Sequence sequence, IBehavior[] behaviorHolder, xep[] nodeHolder) {
        // Eight element names each pick their node accessor and the matching factory method on the
        // sequence; any other name clears both holders and so returns false.
        if ("animMotion".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(), aoi.class).e1();
            behaviorHolder[0] = sequence.l0().e1().createMotionEffect();
        } else if ("set".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(), bcq.class)
                    .ql();
            behaviorHolder[0] = sequence.l0().e1().createSetEffect();
        } else if ("animEffect".equals(element.l0())) {
            nodeHolder[0] = r2
                    .l0(element.ql(), mww.class).ic();
            behaviorHolder[0] = sequence.l0().e1().createFilterEffect();
        } else if ("anim".equals(element.l0())) {
            nodeHolder[0] = r2
                    .l0(element.ql(), mr5.class).el();
            behaviorHolder[0] = sequence.l0().e1().createPropertyEffect();
        } else if ("animClr".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(), ja1.class)
                    .ek();
            behaviorHolder[0] = sequence.l0().e1().createColorEffect();
        } else if ("animScale".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(),
                    kmk.class).yx();
            behaviorHolder[0] = sequence.l0().e1().createScaleEffect();
        } else if ("animRot".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(),
                    cn5.class).ic();
            behaviorHolder[0] = sequence.l0().e1().createRotationEffect();
        } else if ("cmd".equals(element.l0())) {
            nodeHolder[0] = r2.l0(element.ql(), mai.class).r2();
            behaviorHolder[0] = sequence.l0().e1().createCommandEffect();
        } else {
            behaviorHolder[0] = null;
            nodeHolder[0] = null;
        }
        return behaviorHolder[0] != null;
    }

    /**
     * Reads a time value; percentages are returned negated.
     *
     * @param element tmAbs or tmPct element.
     * @return time value.
     */
    private static float l0(mx element) {
        // An absolute value goes through the st reader; a percentage is negated, so a tmPct of 50
        // reads as -50 and the offset writer turns it back into a tmPct of 50.
        switch (l0.l0(element.l0())) {
            case 7: { // tmAbs
                return st
                        .l0(((k6w) element.ql())
                                .l0());
            }
            case 8: { // tmPct
                return -((o9q) element.ql()).l0();
            }
            default:
                // Any element that is neither tmAbs nor tmPct throws with the element's name in
                // the message.
                throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(qn.l0(new String[]{"Unknown element \"", element.l0(),
                        "\""}));
        }
    }

    /**
     * Maps the sub-element of a shape target to a numeric kind.
     *
     * @param node Behavior node.
     * @return target kind, 0 when there is no sub-element.
     */
    private static byte l0(xep node) {
        // Missing pieces at any level give kind 0 instead of failing.
        if ((node == null) || (node.el() == null) || (node.el().l0() == null)) {
            return 0;
        }

        dg9 target = r2.l0(node.el().l0().ql(), dg9.class);
        if ((target == null) || (target.ql() == null)) {
            return 0;
        }

        // bg maps to 1, subSp to 2, oleChartEl to 3, txEl to 4 and graphicEl to 5; any other
        // sub-element name throws.
        switch (l0.l0(target.ql().l0())) {
            case 3: // bg
                return 1;
            case 9: // subSp
                return 2;
            case 10: // oleChartEl
                return 3;
            case 11: // txEl
                return 4;
            case 12: // graphicEl
                return 5;
            default:
                throw new InvalidOperationException("Unknown element");
        }
    }

    // endregion
    // region sequence writing.

    /**
     * Transforms sequence structure into animation structure.
     *
     * @param sequence Sequence to convert.
     * @param shapes   Shapes of the slide.
     * @param i        Current node id, updated on return.
     * @param holder   Node list to write to.
     * @param context  Conversion context.
     */
    static void l0(Sequence sequence
            , IShapeCollection shapes, int[] i, w9p holder, k3i context) {
        // An empty sequence writes nothing and leaves the id counter in i unchanged.
        if (sequence.getCount() == 0) {
            return;
        }

        e3g parent;

        // Type 3 and type 4 are the same values the two seq builders write into the new node's
        // el(); any other type throws.
        if (sequence.l0().l0() == 3) {
            i[0]++;
            // The anonymous adapter forwards node creation to holder.l0(name); its delegate id
            // joins the identity hash of holder with fixed text, so adapters over the same list
            // report the same id.
            parent = l0(new mx.l0() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(holder)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
                }

                @Override
                public mx l0(String name) {
                    return holder.l0(name);
                }
            }, i[0]);
        } else if (sequence.l0().l0() == 4) {
            // The trigger shape must pass the context's export check, or the whole interactive
            // sequence is omitted.
            if (!context.l0(sequence.getTriggerShape())) {
                return; // Shape of interactive seq isn't to export. Skip it.
            }
            // Interactive seq.
            i[0]++;
            // Same adapter pattern over holder; the interactive builder also needs the sequence to
            // read its trigger shape.
            parent = l0(sequence, new mx.l0() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(holder)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
                }

                @Override
                public mx l0(String name) {
                    return holder.l0(name);
                }
            }, i[0]);
        } else {
            throw new InvalidOperationException("Unknown sequence type");
        }


        w9p list = null;
        // Resets the work data for this write: the id counter is seeded with the seq node's id,
        // the pending par is cleared and the three float offsets start at zero.
        sequence.l0().l0(i[0]);
        sequence.l0().l0((ft9) null);
        sequence.l0().r2(0.0F);
        sequence.l0().ql(0.0F);
        sequence.l0().l0(0.0F);

        // With no effects, only a container par is created under the seq's child list.
        if (sequence.l0().ic().size() == 0) {
            l0(sequence, parent.ek().yx());
        } else {
            // The two maps record the container par made for the first effect on each shape id and
            // on each effect's ql() value.
            Dictionary<Long, ft9> subGroups = new Dictionary<Long, ft9>();
            Dictionary<Long, ft9> paragraphsPerShape = new Dictionary<Long, ft9>();
            // joint node, kept across effects
            ft9 joint = null;

            for (int effectId = 0; effectId < sequence.l0().ic().size(); effectId++) {
                Effect effect = (Effect) sequence.l0().ic().get_Item(effectId);
                IShape shape = effect.r2().ic();
                // Whether the effect chains is decided before the export check, from the pending
                // node left by earlier effects.
                boolean binded = l0(sequence, effect);

                // Effects whose shape fails the context's export check are skipped entirely, so
                // they create no nodes and consume no ids.
                if (!context.l0(shape)) {
                    continue;
                }

                // The seq's child list is fetched only once an exported effect is found.
                if (list == null) {
                    list = parent.ek().yx();
                }

                // The shape id and the effect's ql() value, read as unsigned 32 bits, key the two
                // grouping maps.
                long id = st.ql(shape);
                long shapeId = effect.r2().ql() & 0xffffffffL;
                // A new container is chosen only for the first exported effect or an unchained
                // one: first for a shape id not yet seen, then for an unseen ql() value, then
                // always for a chart; otherwise the previous container is reused.
                if ((joint == null) || !binded) {
                    if (!paragraphsPerShape.containsKey(id)) {
                        joint = l0(paragraphsPerShape, id, sequence, list);
                    } else if (!subGroups.containsKey(shapeId)) {
                        joint = l0(subGroups, shapeId, sequence, list);
                    } else if (r2.ql(shape, IChart.class)) {
                        joint = l0(sequence, list);
                        joint.l0().yx();
                    }
                }

                // From the second effect on, trigger type 1 resets the running offset to zero
                // before the effect is written.
                if (effectId > 0) {
                    if (effect.getTiming().getTriggerType() == 1) {
                        sequence.l0().l0(0.0F);
                    }
                }

                // A missing container stops the write with an exception.
                if (joint == null) {
                    throw new NullReferenceException("JointElement couldn't be empty.");
                }

                // The final copy lets the anonymous adapters below capture the current container.
                final ft9 ft1 = joint;

                // Trigger type 0 opens a new pending par inside the container, delayed by the
                // current offset yx(), and forces this effect to chain into it.
                if (effect.getTiming().getTriggerType() == 0) {
                    sequence.l0().l0(l0(sequence, new mx.l0() {
                        @Override
                        public String getDelegateId() {
                            return System.identityHashCode(ft1.l0().u8())
                                    + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
                        }

                        @Override
                        public mx l0(String name) {
                            return ft1.l0().u8().l0(name);
                        }
                    }, sequence.l0().yx()));
                    binded = true;
                }
                // Writes the effect into the pending par when chained, or into a new par under the
                // container.
                l0(sequence, effect, binded, new mx.l0() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(ft1.l0().u8())
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
                    }

                    @Override
                    public mx l0(String name) {
                        return ft1.l0().u8().l0(name);
                    }
                }, context, holder);
            }
        }

        // Returns the last id the counter reached, so the caller's next node continues the
        // numbering.
        i[0] = sequence.l0().ql();
    }

    /**
     * @param dictionary Target dictionary.
     * @param key        Key.
     * @param sequence   Exporting sequence.
     * @param list       Target node list into which newly created node should be placed.
     * @return created node.
     */
    private static ft9 l0(
            Dictionary<Long, ft9> dictionary,
            long key,
            Sequence sequence,
            w9p list) {
        // The new container is recorded under the key; callers check containsKey first, so each
        // key is added once.
        ft9 parNode = l0(sequence, list);
        parNode.l0().yx();

        // Keys are boxed, matching the long keys used in the containsKey checks.
        dictionary.addItem(Long.valueOf(key), parNode);
        return parNode;
    }

    /**
     * Creates 'par' node.
     *
     * @param sequence sequence being exported.
     * @param list     parent list for adding node.
     * @return created node.
     */
    private static ft9 l0(Sequence sequence,
                          mx.l0 list) {
        // Containers start with an infinite delay on their first condition; the container builder
        // may later lower it to zero.
        return l0(sequence, list, Float.POSITIVE_INFINITY);
    }

    /**
     * Creates 'par' node.
     *
     * @param sequence sequence being exported.
     * @param list     parent list for adding node.
     * @param delay    delay of the node.
     * @return created node.
     */
    private static ft9 l0(Sequence sequence,
                          mx.l0 list
            , float delay) {
        // Creating any par resets the float offset that ql(float) sets on the work data.
        sequence.l0().ql(0.0F);
        // The list adapter creates the node by name, and the par payload is cast directly.
        ft9 parNode = (ft9) list.l0("par").ql();

        sequence.l0().ql(parNode);

        // Each new node takes the counter plus one and stores it back: if a seq was given id 3,
        // the next par gets 4, the effect par inside it 5, and its behaviors 6 and 7.
        int id = sequence.l0().ql() + 1;
        sequence.l0().l0(id);

        parNode.l0().l0(id);
        parNode.l0().r2((byte) 2);
        parNode.l0().el((byte) 7);

        // The first start condition's delay is written through st.l0 from the given delay.
        parNode.l0().l0().l0().ql(st.l0(delay));
        return parNode;
    }

    /**
     * @param sequence For behavior index and factory.
     * @param list     node for placing new container.
     * @return created node.
     */
    private static ft9 l0(Sequence sequence
            , final w9p list) {
        // container.

        ft9 parNode = l0(sequence, new mx.l0() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(list)
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
            }

            @Override
            public mx l0(String name) {
                return list.l0(name);
            }
        });

        // Overrides the el value 7 written by the par builder with 5 for containers.
        parNode.l0().el((byte) 5);
        // For an interactive sequence, the first container in the list starts without delay
        // instead of with the infinite delay.
        if ((sequence.l0().l0() == 4)
                && (list.l0().size() == 1)) {
            parNode.l0().ae().ql()[0].ql(st.l0(0.0F));
        }

        // The provider appends a new start condition to the container each time it is invoked; the
        // delegate id follows the same identity-hash pattern.
        l0(sequence, new com.belvovio.signature.internal.c.a.s.internal.q6.r2() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(parNode.l0().ae())
                        + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLTimeConditionListElementData.AddCond()";
            }

            public uy6 l0() {
                return parNode.l0().ae().l0();
            }

            @Override
            public Object invoke() {
                return l0();
            }
        });
        return parNode;
    }

    // Sets the start condition when the first effect starts on click or after the previous one.
    private static void l0(Sequence sequence, com.belvovio.signature.internal.c.a.s.internal.q6.r2<uy6> provider) {
        // Reads the first effect of the list, so this requires at least one effect.
        Effect firstEffect = (Effect) sequence.l0().ic()
                .get_Item(0);
        // Only trigger types 0 and 2 add the condition; type 1 leaves the container's conditions
        // as they are.
        if ((firstEffect.getTiming().getTriggerType() == 0)
                || (firstEffect.getTiming().getTriggerType() == 2)) {
            uy6 firstTrigger = provider.invoke();
            // The added condition has zero delay and event 0.
            firstTrigger.ql(st.l0(0.0F));
            firstTrigger.l0((byte) 0);

            tc6 timeNode = (tc6) (firstTrigger.l0("tn")
                    .ql());
            // The tn element refers to the id one below the current counter; when the counter is
            // 1, it is left unset.
            if (sequence.l0().ql() != 1) {
                timeNode.l0(sequence.l0().ql() - 1);
            }
        }
    }

    /**
     * @param sequence Exporting sequence.
     * @param effect   Effect to add.
     * @param chained  Whether the effect continues the pending node.
     * @param list     node list for new node.
     * @param context  Conversion context.
     * @param holder   Node list of the timing root.
     */
    static void l0(Sequence sequence, Effect effect, boolean chained, mx.l0 list, k3i context, w9p holder) {
        // A chained effect reuses the pending par when one exists; otherwise a new par is created
        // in the given list.
        ft9 par = chained && (sequence.l0().r2() != null) ?
                sequence.l0().r2() : l0(effect, sequence, list);

        // Creates the child list if the par has none yet.
        w9p holderRecord = par.l0().u8();
        if (holderRecord == null) {
            holderRecord = par.l0().yx();
        }


        // setting 'par' for effect.
        final ft9 ft1 = (ft9) holderRecord.l0("par").ql();

        // The effect's par takes the next id before its behaviors do.
        int id = sequence.l0().ql() + 1;
        sequence.l0().l0(id);

        ft1.l0().l0(id);

        // The stored value is derived by qi from the effect's z1() and e1() values.
        ft1.l0().l0((long) qi.l0(
                effect.r2().z1(), effect
                        .r2().e1()));

        ft1.l0().ql(qi.as(effect.r2().dj()));
        ft1.l0().l0(effect.r2().e1());

        Timing timing = (Timing) effect.getTiming();

        // The fractions are multiplied back by 100, the reverse of the reader: 0.5 is written as
        // 50.
        ft1.l0().ql(timing.getAccelerate() * 100.0F);
        ft1.l0().r2(timing.getDecelerate() * 100.0F);
        ft1.l0().l0(timing.getAutoReverse());
        ft1.l0().ql((byte) timing.getRestart());
        ft1.l0().l0(timing.getSpeed() * 100.0F);

        // -1 means no value, so the field is then omitted.
        if (effect.r2().l0() != -1) {
            ft1.l0().r2(effect.r2().l0() & 0xffffffffL);
        }

        // Written only when ax.r2 rejects timing.l0().
        if (!ax.r2(timing.l0())) {
            ft1.l0().l0(st.l0(timing.l0()));
        }

        // A repeat count of 1 is not written, and preset class type 4 never writes one.
        if ((timing.getRepeatCount() != 1.0F) && (effect.getPresetClassType() != 4)) {
            ft1.l0().ql(st.l0(timing.getRepeatCount()));
            // The end condition of event 8 on the slide target is added only if it is not already
            // present, so rewriting does not duplicate it.
            if (timing.getRepeatUntilNextClick() && !ql(ft1.l0().ef(), (byte) 8)) {
                l0(ft1.l0().ql(), (byte) 8);
            }
        }
        ft1.l0().r2((byte) ((Timing) effect.getTiming())
                .ql());

        // The iterate settings node is created only when ap() is set or t9() or as() is non-zero.
        if (effect.r2().ap() || (effect.r2().t9() != 0) ||
                (effect.r2().as() != 0.0F)) {

            final ao5 settings = ft1.l0()
                    .ic();

            settings.l0(effect.r2().ap());
            settings.l0(effect.r2().t9());

            // The interval goes through the offset writer, so a non-positive value becomes a
            // percentage.
            l0(new mx.l0() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(settings)
                            + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLIterateDataElementData.AddIterateInterval(System.String)";
                }

                @Override
                public mx l0(String name) {
                    return settings.l0(name);
                }
            }, effect.r2().as());
        }

        // The effect keeps a link to its written par.
        effect.r2().l0(ft1);

        // Trigger types map 0 to 2, 1 to 0 and 2 to 1, the inverse of the reader's mapping; any
        // other type throws.
        switch (timing.getTriggerType()) {
            case 0:
                ft1.l0().el((byte) 2);
                break;
            case 1:
                ft1.l0().el((byte) 0);
                break;
            case 2:
                ft1.l0().el((byte) 1);
                break;
            default:
                throw new ArgumentOutOfRangeException("effect");
        }

        // The effect's trigger delay becomes its par's first condition delay.
        l0(ft1, effect);
        // Clears the offset that the behavior writer raises to the latest behavior end, so it
        // reflects only this effect.
        sequence.l0().r2(0.0F);
        l0(sequence, effect, ft1);

        // Hands the written par to ycn.l0 with the same context and root holder.
        ycn.l0(sequence, effect
                , ft1, context, holder);


        // A delay accepted by ax.r2 is treated as zero in the offset arithmetic.
        float delay = ax.r2(timing.getTriggerDelayTime()) ?
                0.0F : timing.getTriggerDelayTime();

        // For trigger type 2, the running offsets advance only when el() plus the delay exceeds
        // ek(): the offset passed through l0 is first reduced by ek() and then increased by that
        // sum, so it grows by their difference.
        if (timing.getTriggerType() == 2) {
            float time = sequence.l0().el() + delay;
            if (time > sequence.l0().ek()) {
                sequence.l0().l0(sequence.l0().yx()
                        - sequence.l0().ek());
                sequence.l0().l0(sequence.l0().yx()
                        + time);
                sequence.l0().r2(time);
                sequence.l0().ql(sequence.l0().el());
            }
        } else {
            // Other trigger types set ek() from el() plus the delay and then add it to both el()
            // and the running offset yx().
            sequence.l0().ql(sequence.l0().el() + delay);

            sequence.l0().r2(sequence.l0().el() + sequence.l0().ek());
            sequence.l0().l0(sequence.l0().yx() + sequence.l0().ek());
        }
    }


    /**
     * Sets delay for new effect node.
     *
     * @param parentNode Node.
     * @param effect     Effect which delay must be set.
     */
    private static void l0(ft9 parentNode, Effect effect) {
        // Overwrites the first start condition's delay on the given node.
        parentNode.l0().l0().l0().ql(st.l0(effect.getTiming().getTriggerDelayTime()));
    }

    /**
     * Add behaviors to animation structure.
     *
     * @param sequence Sequence
     * @param effect   Effect to take behaviors from.
     * @param node     Destination node
     */
    private static void l0(Sequence sequence, Effect effect, ft9 node) {
        // behavior list for payload.
        w9p list = null;

        // The behavior list is created only when there are behaviors, so an effect without
        // behaviors gets no empty list.
        if (effect.getBehaviors().getCount() > 0) {
            // ensure list
            list = node.l0().yx();
        }

        Iterator iterator = effect.getBehaviors().iterator();
        try {
            while (iterator.hasNext()) {
                IBehavior behavior = (IBehavior) iterator.next();
                pl behaviorSettings = ((Behavior) behavior).l0();

                // create stub node.
                xep[] nodeHolder = {null};
                final w9p list2 = list;
                // d2.l0 writes the behavior node through the adapter and returns its common
                // behavior node in the holder; a null result throws.
                d2.l0(behavior, new mx.l0() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(list2)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TimeNodeListElementData.AddNode(System.String)";
                    }

                    @Override
                    public mx l0(String name) {
                        return list2.l0(name);
                    }
                }, nodeHolder);
                xep animBehavior = nodeHolder[0];
                if (animBehavior == null) {
                    throw new PptxException("fail.");
                }

                // As on reading, only -1, 0 and 1 are written.
                switch (behavior.getAccumulate()) {
                    case -1:
                        animBehavior.ql((byte) -1);
                        break;
                    case 0:
                        animBehavior.ql((byte) 0);
                        break;
                    case 1:
                        animBehavior.ql((byte) 1);
                        break;
                    default:
                        break;
                }

                animBehavior.l0(behaviorSettings.ql());
                Timing timing = (Timing) behavior.getTiming();
                // Uses the same ax.r2 test as effect timing before writing timing.l0().
                if (!ax.r2(timing.l0())) {
                    animBehavior.ek().l0(st.l0(timing.l0()));
                }

                // Percent scaling as for effects; the repeat count again skips the value 1.
                animBehavior.ek().l0(timing.getSpeed() * 100.0F);
                animBehavior.ek().ql(timing.getAccelerate() * 100.0F);
                animBehavior.ek().r2(timing.getDecelerate() * 100.0F);
                animBehavior.ek().l0(timing.getAutoReverse());
                if (timing.getRepeatCount() != 1.0F) {
                    animBehavior.ek().ql(st.l0(timing.getRepeatCount()));
                }

                animBehavior.l0((byte) behavior.getAdditive());

                // target shape
                dg9 shapeTarget = (dg9) (animBehavior
                        .el().l0("spTgt")
                        .ql());
                // The spTgt element receives the id of the effect's shape.
                shapeTarget.ql(st.l0(effect.r2().ic()));

                // Charts get extra target handling from vm unless vm.l0 reports the effect as
                // excluded.
                if (r2.ql(effect.r2().ic(), Chart.class) && !(vm.l0(effect))) {
                    vm.l0(shapeTarget, sequence.l0().ic(), effect
                            , (Chart) effect.r2().ic());
                }
                // bg is set only when the effect's r2() flag is on and no sub-element was set, so
                // a chart sub-element from vm takes precedence.
                if (effect.r2().r2() && shapeTarget.ql() == null) {
                    shapeTarget.l0("bg");
                }

                // A graphicEl payload is preferred; an oleChartEl is written only when the payload
                // is not an s9.
                if ((effect.r2().q3() != null) && (effect.r2().q3().ql() != null)) {
                    s9 graphicElement = r2.l0(effect.r2()
                            .q3().ql().ql(), s9.class);
                    if (graphicElement != null) {
                        shapeTarget.l0(new mx("graphicEl", graphicElement));
                    } else {
                        p8j oleChartElement = r2.l0(effect.r2().q3().ql().ql(), p8j.class);
                        if (oleChartElement != null) {
                            shapeTarget.l0(new mx("oleChartEl", oleChartElement));
                        }
                    }
                }

                animBehavior.ek().r2
                        ((byte) ((Timing) behavior.getTiming())
                                .ql());
                animBehavior.ic(behaviorSettings.l0());
                animBehavior.ek().ic(behaviorSettings.r2());


                // Each behavior takes the next id after the effect's par.
                int id = sequence.l0().ql() + 1;
                sequence.l0().l0(id);
                animBehavior.ek().l0(id);
                float delay = ax.r2(timing.getTriggerDelayTime()) ?
                        0.0F : timing.getTriggerDelayTime();

                // Raises the work data's el() to the latest behavior end: behaviors with delay 0.5
                // and timing.l0() of 1.0, then delay 0 and 2.0, leave it at 1.5 and then 2.0.
                if ((delay + timing.l0() > sequence.l0().el())) {
                    sequence.l0().r2(delay
                            + timing.l0());

                }
                // A start delay is written only when the behavior's delay is not accepted by
                // ax.r2.
                if (!(ax.r2(timing.getTriggerDelayTime()))) {
                    animBehavior.ek()
                            .l0().l0()
                            .ql(st.l0(timing.getTriggerDelayTime()));
                }
            }
        } finally {
            if (r2.l0(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }


    /**
     * @param sequence Sequence.
     * @param effect   Tested effect.
     * @return whether the effect continues the pending node.
     */
    private static boolean l0(Sequence sequence, Effect effect) {
        // Trigger type 2 always chains, type 0 chains only onto an existing pending par, and type
        // 1 never chains.
        return (effect.getTiming().getTriggerType() == 2)
                || ((effect.getTiming().getTriggerType() == 0)
                && (sequence.l0().r2() != null));
    }

    /**
     * @param effect   Effect the node is created for.
     * @param sequence Work data for sequence.
     * @param list     node list for new node.
     * @return created node.
     */
    private static ft9 l0
            (Effect effect, Sequence sequence, mx.l0 list) {
        ft9 parNode = (ft9) list.l0("par").ql();

        // The new par becomes the pending node that later chained effects reuse.
        sequence.l0().l0(parNode);

        int id = sequence.l0().ql() + 1;
        sequence.l0().l0(id);

        parNode.l0().l0(id);
        parNode.l0().r2((byte) 2);

        // el comes from the stored node's o0() when the effect has one, otherwise 7.
        parNode.l0().el(effect.r2().yw() == null ?
                (byte) 7

                : effect.r2().yw()
                .l0().o0());
        uy6 firstTrigger = parNode.l0().l0()
                .l0();

        // The first condition delay is copied from the stored node's first start condition;
        // without one it falls back to the current offset yx().
        if ((effect.r2().yw() != null)
                && (effect.r2().yw().l0().ae() != null)
                && (effect.r2().yw().l0().ae()
                .ql() != null)
                && (effect.r2().yw().l0().ae().ql()
                .length > 0)) {


            firstTrigger.ql(effect.r2().yw()
                    .l0().ae().ql()[0].ql());
        } else {
            firstTrigger.ql(st.l0(sequence.l0().yx()));
        }

        return parNode;
    }

    // endregion
    // region sequences

    /**
     * @param func          Function for node creation.
     * @param currentNodeId Registered amounts of node.
     * @return main sequence node.
     */
    private static e3g l0(mx.l0 func, int currentNodeId) {
        // Builds the seq node with the given id, infinite duration and el 3, the value the
        // writer's type check uses for main sequences.
        e3g newSeq = (e3g) func.l0("seq").ql();

        newSeq.ek().l0(currentNodeId);

        newSeq.l0((byte) 1);
        newSeq.ql((byte) 1);
        newSeq.ek().l0(st.l0(Float.POSITIVE_INFINITY));
        newSeq.ek().el((byte) 3);

        // The two condition lists get events 9 and 8 on the slide target; event 8 is also the one
        // the repeat check looks for.
        l0(newSeq.l0(), (byte) 9);
        l0(newSeq.ql(), (byte) 8);

        return newSeq;
    }

    /**
     * @param sequence      Node for sequence. Used for supplying shape target id.
     * @param func          Function for node creation.
     * @param currentNodeId Registered amounts of node.
     * @return interactive sequence node.
     */
    private static e3g l0
            (Sequence sequence, mx.l0 func, int currentNodeId) {
        // Builds the seq node with el 4, the value the writer's type check uses for interactive
        // sequences.
        e3g newSeq = (e3g) func.l0("seq").ql();

        newSeq.ek().l0(currentNodeId);

        newSeq.l0((byte) 1);
        newSeq.ql((byte) 1);
        newSeq.ek().el((byte) 4);

        newSeq.ek().ql((byte) 1);
        newSeq.ek().r2((byte) 2);

        // The ek() node's yx value is set to the fixed text cancelBubble.
        newSeq.ek().yx("cancelBubble");

        // Both condition lists get event 4 on the trigger shape's id, the pattern the reader
        // recognises when it restores the trigger shape.
        l0(newSeq.ek().l0(), st.l0(sequence.getTriggerShape()));
        l0(newSeq.ql(), st.l0(sequence.getTriggerShape()));

        // The start condition gets event 3 with zero delay, and its rtn payload is set to 3.
        uy6 startTrigger = newSeq.ek().r2();
        startTrigger.l0((byte) 3);
        startTrigger.ql(st.l0(0.0F));
        ((rjd) startTrigger.l0("rtn")
                .ql()).l0(3);

        return newSeq;
    }

    /**
     * Inserts a slide target into the time condition list.
     *
     * @param holder Holder to use.
     * @param type   Trigger event.
     */
    private static void l0(fgo holder, byte type) {
        // Appends a condition with zero delay whose target is the slide.
        uy6 firstTrigger = holder.l0();
        firstTrigger.l0(type);
        firstTrigger.ql(st.l0(0.0F));

        ((bx7) (firstTrigger
                .l0("tgtEl").ql())).l0("sldTgt");
    }

    private static boolean ql(fgo holder, byte type) {

        // Null or empty condition lists return false.
        if ((holder == null) || (holder.ql() == null)
                || (holder.ql().length == 0)) {
            return false;
        }

        for (uy6 condition : holder.ql()) {
            // Matches the event type and requires the target to be sldTgt; the first match returns
            // true.
            if ((condition.l0() == type) && (condition.r2() != null)) {
                bx7 target = r2.l0(condition.r2().ql(), bx7.class);

                if ((target != null) && "sldTgt".equals(target.l0().l0())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets shape target for specified triggers struct.
     *
     * @param holder   Holder to use.
     * @param targetId Shape target id.
     */
    private static void l0(fgo holder, String targetId) {
        // Appends a condition of event 4 with zero delay whose spTgt holds the given shape id.
        uy6 firstTrigger = holder.l0();
        firstTrigger.l0((byte) 4);
        firstTrigger.ql(st.l0(0.0F));
        ((dg9) ((bx7) firstTrigger.l0("tgtEl").ql()).l0("spTgt").ql()).ql(targetId);
    }

    /**
     * Writes time offset for any of structures.
     *
     * @param conditionContainer Source payload.
     * @param absoluteOffset     Offset to be written; non-positive values are written as a percentage.
     */
    private static void l0(mx.l0 conditionContainer, float absoluteOffset) {
        // Zero and negative offsets become a tmPct of their negation, so -50 is written as 50 and
        // 0 as 0; positive values become tmAbs.
        if (absoluteOffset <= 0.0F) {
            ((o9q) (conditionContainer
                    .l0("tmPct").ql())).l0(-absoluteOffset);
        } else {
            k6w absoluteTiming = (k6w) (conditionContainer
                    .l0("tmAbs").ql());
            // The tmAbs element is always created, but its value is set only when ax.r2 rejects
            // the offset.
            if (!ax.r2(absoluteOffset)) {
                absoluteTiming.l0(st.l0(absoluteOffset));
            }
        }
    }

    // endregion

    private static final ek l0 = new ek(
            // animation structures.
            "par",
            "audio",
            "spTgt",
            "bg",
            "inkTgt",
            "sldTgt",
            "sndTgt",
            "tmAbs",
            "tmPct",
            "subSp",
            "oleChartEl",
            "txEl",
            "graphicEl"
    );
}
