/*
 * Reads and writes a slide's animation timing tree. Loading takes the single root node and hands
 * its sequence children to AnimationConverter, which fills the timeline's main and interactive
 * sequences. It then turns ungrouped effects and build-list entries into text animations, so the
 * sequences must be filled before that step reads them. Saving builds a fresh root "par" node and
 * writes each sequence under it. It then regenerates the paragraph build entries and appends media
 * nodes for audio and video frames that no node targets yet. Time node ids are passed between
 * these steps in one-element arrays, so each writer continues from the last id used. The remaining
 * helpers convert times between seconds and millisecond strings, and map paragraph indices to
 * character offsets.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.drawing.PointF;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateColor;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateElement3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationValues;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AudioMediaElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingBuildProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EffectType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.FillSpec;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MotionBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OffsetPoint;
import com.belvovio.signature.internal.c.a.s.internal.ooxml.OleChartBuild;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunRange;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ScaleAnimation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeBuild;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeMetadata;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StartEndRange;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeSequence;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TransitionEffect;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Every member is static, so the class keeps no per-instance state. The two tables below are
 * filled once by the static initializer.
 */
class UnitConverter {
    /**
     * Node element names that isSupportedNodeType accepts and getTimeNodeParent can resolve. Only
     * membership matters here, because the list is queried with containsItem.
     */
    private static final List<String> validNodeTypes = new List<>();
    /**
     * The position of each name is significant. indexOf yields 0 for "bldP", 1 for "bldDgm", 2 for
     * "bldOleChart" and 3 for "bldGraphic", and both processEffectNodes and saveAnimations switch
     * on those numbers. Reordering the names would change how build entries are decoded.
     */
    private static final KeywordTable buildAttributeNames;

    static {
        validNodeTypes.addItem("par");
        validNodeTypes.addItem("seq");
        validNodeTypes.addItem("excl");
        validNodeTypes.addItem("audio");
        validNodeTypes.addItem("video");
        buildAttributeNames = new KeywordTable("bldP", "bldDgm", "bldOleChart", "bldGraphic");
    }

    /**
     * Returns without changes when there is no timing list or it has no children. Otherwise the
     * first child must resolve to a node of type 8, or a PptxReadException is thrown. The root's
     * children become sequences, and after that the build list is read against those sequences.
     */
    public static void loadAnimations(IAnimationTimeLine timeLine, TimingNodeContainer nodeContainer, ModelContext ctx) {
        if (nodeContainer == null || nodeContainer.getTimingNodeList() == null
                || nodeContainer.getTimingNodeList().getChildren().size() == 0)
            return;
        // Only item 0 of the timing list is treated as the root, and any further top-level items
        // are ignored while loading.
        CommonTimeNode rootNode = getTimeNodeParent(nodeContainer.getTimingNodeList().getChildren().get_Item(0));
        // getTimeNodeParent returns null for names outside validNodeTypes, so an unsupported root
        // element name also ends in this exception.
        if (rootNode == null || rootNode.getNodeType() != 8)
            throw new PptxReadException("TimeLine.Load, error reading slide.");
        // A root with no children returns before the build list is read, so the timeline receives
        // no text animations either.
        if (rootNode.getChildTnLst() == null || rootNode.getChildTnLst().getChildren().size() == 0) return;
        processNodes(rootNode.getChildTnLst().getChildren(), timeLine, ctx);
        // This list is built only after processNodes has run, because processSequenceNode appends
        // interactive sequences. The main sequence goes first, and processEffectNodes relies on
        // that order when it picks the last matching sequence.
        List<ISequence> sequences = new List<>();
        sequences.addItem(timeLine.getMainSequence());
        sequences.addRange(timeLine.getInteractiveSequences());
        loadSequences(timeLine, sequences, nodeContainer, ctx);
    }

    /**
     * Type 3 is handled as the main sequence and type 4 as an interactive sequence in
     * processSequenceNode. Every other type is skipped by processNodes.
     */
    private static boolean isSequenceNodeType(byte nodeType) {
        return nodeType == 3 || nodeType == 4;
    }

    /**
     * Walks the root's direct children only. Children with unsupported names (a null parent) and
     * children whose node type is not 3 or 4 are skipped rather than rejected.
     */
    private static void processNodes(IGenericEnumerable<NamedValue> rootChildren, IAnimationTimeLine timeLine,
                                     ModelContext ctx) {

        Iterator iterator = rootChildren.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue effectVal = (NamedValue) iterator.next();
                CommonTimeNode nodeParent = getTimeNodeParent(effectVal);
                if (nodeParent == null) continue;
                byte nodeType = nodeParent.getNodeType();
                if (isSequenceNodeType(nodeType))
                    processSequenceNode(nodeType, timeLine, effectVal, ctx);
            }
        } finally {
            // Each loop in this class disposes its iterator in a finally block when the iterator
            // implements IDisposable, so the cleanup runs even if the loop body throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Converts one sequence child into either the main sequence or a newly added interactive
     * sequence. Callers are expected to pass only types 3 or 4.
     */
    private static void processSequenceNode(byte nodeType, IAnimationTimeLine timeLine, NamedValue effectVal,
                                            ModelContext ctx) {
        switch (nodeType) {
            case 3:
                // The element cast result is passed on as is, so the main sequence takes
                // everything from this one node.
                AnimationConverter.convertSequenceNode((Sequence) timeLine.getMainSequence(),
                        TypeHelper.castOrNull(effectVal.getElement(),
                                TimeNodeSequence.class),
                        ctx);
                return;
            case 4:
                // The interactive sequence is appended before the element's class is known. A
                // type-4 node whose element is neither class below still leaves one empty sequence
                // in the collection.
                Sequence innerSequence = (Sequence) timeLine.getInteractiveSequences().add(null);
                final TimeNodeSequence tns = TypeHelper.castOrNull(effectVal.getElement(), TimeNodeSequence.class);
                if (tns != null) {
                    // Trigger shapes are applied before the effects are converted, so the sequence
                    // carries its trigger while its effects are built.
                    if (tns.getCTn().getStCondLst() != null) {
                        AnimationConverter.applyTriggerShapes(innerSequence,
                                (tns.getCTn().getStCondLst()).getConditions(),
                                ctx);
                    }
                    AnimationConverter.convertSequenceNode(innerSequence, tns, ctx);
                    return;
                }
                final TimingCommonNodeHolder tcnh = TypeHelper.castOrNull(effectVal.getElement(), TimingCommonNodeHolder.class);
                if (tcnh != null) {
                    // For a "par"-style holder, start conditions become trigger shapes only when
                    // the new sequence's trigger type is already 4 and the node has conditions.
                    // Only the node's children are converted.
                    if (innerSequence.getModel().getTriggerType() == 4
                            && tcnh.getTimeNode().getStCondLst() != null) {
                        AnimationConverter.applyTriggerShapes(innerSequence,
                                tcnh.getTimeNode().getStCondLst().getConditions(), ctx);
                    }
                    AnimationConverter.convertChildNodes(innerSequence, tcnh.getTimeNode().getChildTnLst(),
                            ctx);
                }
                return;
        }

        // Both switch branches return, so this line is reached only for a node type other than 3
        // or 4.
        throw new ArgumentOutOfRangeException("nodeType", EnumFormatter.getName(
                EffectType.class, nodeType), "Not a general sequence");
    }

    /**
     * Ungrouped effects are turned into text animations first and build-list entries second, so
     * their animations come first in textAnimations. Any RuntimeException from either step is
     * rethrown wrapped in a PptxException.
     */
    private static void loadSequences(IAnimationTimeLine timeLine, List<ISequence> seqList,
                                      TimingNodeContainer nodeContainer, ModelContext ctx) {
        try {
            collectTextAnimations(timeLine, seqList);
            if (nodeContainer.getBuildList() != null)
                processEffectNodes(timeLine, seqList, nodeContainer.getBuildList().getChildren(), ctx);
        } catch (RuntimeException exception) {
            throw new PptxException("reading animation group failed.", exception);
        }
    }

    /**
     * A negative group id marks an effect that belongs to no build group. Grouped effects are left
     * for processEffectNodes, which collects them by matching the "bldP" group id.
     */
    private static void collectTextAnimations(IAnimationTimeLine timeLine, List<ISequence> seqList) {
        // Each effect without a build group gets an animation of its own
        Iterator iterator = seqList.iterator();
        try {
            while (iterator.hasNext()) {
                Sequence seq = (Sequence) iterator.next();
                Iterator effectIterator = seq.getModel().getEffects().iterator();
                try {
                    while (effectIterator.hasNext()) {
                        Effect effect = (Effect) effectIterator.next();
                        if (effect.getTiming().getGroupId() >= 0) continue;
                        TextAnimation animation = new TextAnimation();
                        // The pending flag makes saveAnimations skip writing a "bldP" entry for
                        // this animation. It also makes applyParagraphTargets apply text targets
                        // to all of its effects.
                        animation.hasPendingChanges = true;
                        animation.setMainSequence(seq);
                        animation.getEffects().getEffectList().addItem(effect);

                        // A background effect is stored both in the effect list and as the
                        // animation's background effect.
                        if (effect.getTiming().isBackground()) {
                            animation.getEffects().setBackgroundEffect(effect);
                        }
                        animation.getEffects().setShape(effect.getTiming().getTargetShape());
                        // Called once the effect list and the shape are set, so the owners are
                        // updated from the final contents.
                        animation.updateEffectOwners();
                        ((AnimationTimeLine) timeLine).textAnimations.add(animation);
                    }
                } finally {
                    if (TypeHelper.isInstance(effectIterator, IDisposable.class)) {
                        ((IDisposable) effectIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Dispatches on each build entry's name through buildAttributeNames. A name that is not in the
     * table (index -1) raises a generic exception, which loadSequences wraps into a PptxException.
     */
    private static void processEffectNodes(IAnimationTimeLine timeLine, List<ISequence> seqList,
                                           IGenericEnumerable<NamedValue> elementList, ModelContext ctx) {

        Iterator iterator = elementList.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue element = (NamedValue) iterator.next();
                switch (buildAttributeNames.indexOf(element.getName())) {
                    case 0: {
                        // A paragraph build entry. It is rebuilt as a TextAnimation from the
                        // effects of one shape that share the entry's group id.
                        DrawingBuildProperties buildPr = (DrawingBuildProperties) element.getElement();
                        String id = buildPr.getShapeId();
                        IShape sp = null;
                        // When the id is unknown, sp stays null and the sequences are still
                        // queried with a null shape.
                        if (ctx.getShapesById().containsKey(id)) {
                            sp = ctx.getShapesById().get_Item(id);
                        }

                        long groupId = buildPr.getGroupId();
                        Sequence seq = null;
                        // The loop never breaks, so the last sequence in seqList with effects on
                        // the shape wins. Because main comes first, a shape animated in both the
                        // main sequence and interactive sequence 2 is attached to interactive
                        // sequence 2.
                        Iterator seqIterator = seqList.iterator();
                        try {
                            while (seqIterator.hasNext()) {
                                Sequence effSeq = (Sequence) seqIterator.next();
                                if (effSeq.getEffectsByShape(sp).length > 0) {
                                    seq = effSeq;
                                }
                            }
                        } finally {
                            if (TypeHelper.isInstance(seqIterator, IDisposable.class)) {
                                ((IDisposable) seqIterator).dispose();
                            }
                        }
                        // When no sequence has effects for the shape, a warning is logged with
                        // code 99 to the logger, or to the fallback logger if there is none.
                        // Processing still continues with seq set to null.
                        if (seq == null) {
                            String message = StringHelper.format("No effects found for animation, id: {0}, groupId: {1}",
                                    id, groupId);
                            if (ctx.getLogger() != null) {
                                ctx.getLogger().warn(message, (byte) 99);
                            } else if (ctx.getFallbackLogger() != null) {
                                ctx.getFallbackLogger().warn(message, (byte) 99);
                            }
                        }

                        TextAnimation textAnimation = new TextAnimation();
                        textAnimation.setMainSequence(seq);
                        int dgmEffectCount = 0;
                        if (textAnimation.getMainSequence() != null) {
                            IEffect[] effects = textAnimation.getMainSequence().getEffectsByShape(sp);
                            // The array cannot be empty here, since seq was picked only when
                            // getEffectsByShape returned at least one effect. The first effect
                            // supplies the background effect and the target shape.
                            Effect shapeEffect = (Effect) effects[0];
                            if (buildPr.isAnimateBackground()) {
                                textAnimation.getEffects().setBackgroundEffect(shapeEffect);
                            }
                            for (IEffect effect : effects) {
                                Effect subEffect = (Effect) effect;
                                // The stored group id is compared as an unsigned 32-bit value. A
                                // build entry with group id 5 therefore collects only the effects
                                // whose timing group id is 5.
                                if (subEffect.getTiming().getGroupId() == (groupId & 0xFFFFFFFFL)) {
                                    textAnimation.getEffects().getEffectList().addItem(subEffect);
                                    // Counts the matched effects that target a character range.
                                    // This count later chooses between applyBuildType and
                                    // updateEffectOwners.
                                    if (subEffect.getTiming().getCharacterRange() != null) dgmEffectCount++;
                                }
                            }
                            textAnimation.getEffects().setShape(shapeEffect.getTiming().getTargetShape());
                            // When no effect carries this group id, the entry is dropped. The
                            // continue moves to the next build entry, and nothing is added to the
                            // timeline.
                            if (textAnimation.getEffects().getEffectList().size() == 0)
                                continue;
                        } else {
                            // With no owning sequence the animation keeps an empty effect list and
                            // the shape found by id, which may be null. It is still added to the
                            // timeline below.
                            textAnimation.getEffects().setShape(sp);
                        }

                        // A missing advance time counts as "indefinite", which is stored as
                        // Integer.MIN_VALUE. Any other value is parsed as an integer, so "500"
                        // becomes 500. saveAnimations reverses this mapping.
                        String advanceTime = buildPr.getAdvanceAuto();
                        if (advanceTime == null) advanceTime = "indefinite";
                        textAnimation.getEffects()
                                .setAdvanceTime("indefinite".equals(advanceTime) ? Integer.MIN_VALUE
                                        : LongFormatter.parseInt(advanceTime));

                        textAnimation.getEffects().setRevision(buildPr.isRevision());
                        // Build value 1 maps to buildType 1, and values 3 and 4 both map to 0.
                        // Value 2 with levels 1 to 5 maps to buildType 2 to 6. Any other build
                        // value or level leaves buildType as the TextAnimation started with it.
                        switch (buildPr.getBuild()) {
                            case 1:
                                textAnimation.buildType = 1;
                                break;
                            case 3:
                            case 4:
                                textAnimation.buildType = 0;
                                break;
                            case 2: {
                                switch ((int) buildPr.getBuildLevel()) {
                                    case 1:
                                        textAnimation.buildType = 2;
                                        break;
                                    case 2:
                                        textAnimation.buildType = 3;
                                        break;
                                    case 3:
                                        textAnimation.buildType = 4;
                                        break;
                                    case 4:
                                        textAnimation.buildType = 5;
                                        break;
                                    case 5:
                                        textAnimation.buildType = 6;
                                        break;
                                }
                                break;
                            }
                        }

                        ((AnimationTimeLine) timeLine).textAnimations.add(textAnimation);
                        // When every collected effect has a character range, the build type is
                        // applied. For example, three effects that all have ranges give a count of
                        // 3, which equals the list size. Otherwise only the effect owners are
                        // updated.
                        if (dgmEffectCount > 0 && textAnimation.getEffects().getEffectList().size() == dgmEffectCount)
                            textAnimation.applyBuildType(textAnimation.buildType);
                        else
                            textAnimation.updateEffectOwners();

                        continue;
                    }
                    // Entries with index 1 to 3 are not interpreted. They are kept as raw elements
                    // on the main sequence when their shape id is known, and saveAnimations writes
                    // them back.
                    case 1: {
                        ShapeMetadata shapeMeta = (ShapeMetadata) element.getElement();
                        if (ctx.getShapesById().containsKey(shapeMeta.getShapeId())) {
                            ((Sequence) timeLine.getMainSequence()).getModel().getBuildElements().addItem(element);
                        }

                        continue;
                    }
                    case 2: {
                        final OleChartBuild oleChartBuild = (OleChartBuild) element.getElement();
                        if (ctx.getShapesById().containsKey(oleChartBuild.getShapeId())) {
                            ((Sequence) timeLine.getMainSequence()).getModel().getBuildElements().addItem(element);
                        }

                        continue;
                    }
                    case 3: {
                        final ShapeBuild dgmElement = (ShapeBuild) element.getElement();
                        if (ctx.getShapesById().containsKey(dgmElement.getShapeId())) {
                            ((Sequence) timeLine.getMainSequence()).getModel().getBuildElements().addItem(element);
                        }

                        continue;
                    }
                    default:
                        // Reached for any entry name that is not in buildAttributeNames.
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Resolves a timing element to its common time node. It returns null for unsupported names,
     * and each supported name expects its own holder class for the element.
     */
    public static CommonTimeNode getTimeNodeParent(NamedValue val) {
        if (!isSupportedNodeType(val.getName())) return null;

        if ("par".equals(val.getName())) {
            return TypeHelper.castOrNull(val.getElement(), TimingCommonNodeHolder.class).getTimeNode();
        }
        if ("seq".equals(val.getName())) {
            return TypeHelper.castOrNull(val.getElement(), TimeNodeSequence.class).getCTn();
        }
        if ("excl".equals(val.getName())) {
            return TypeHelper.castOrNull(val.getElement(), TimingContainer.class).getCommonTimeNode();
        }
        if ("audio".equals(val.getName())) {
            return TypeHelper
                    .castOrNull(val.getElement(), MediaNodeHolder.class)
                    .getMediaNode()
                    .getCommonTimeNode();
        }
        if ("video".equals(val.getName())) {
            return TypeHelper
                    .castOrNull(val.getElement(), ShowMediaSettings.class)
                    .getMediaNode()
                    .getCommonTimeNode();
        }

        // Every name in validNodeTypes has a branch above, so this line is reached only if the
        // table gains a name without a matching branch.
        throw new InvalidOperationException("CommonTimeNodeParent inconsistency");
    }

    /**
     * Rebuilds the timing tree and the build list of the container from the timeline. The
     * container must not be null.
     */
    public static void saveAnimations(IAnimationTimeLine timeLine, IShapeCollection shapes,
                                      TimingNodeContainer nodeContainer, ConversionContext ctx) {
        if (nodeContainer == null) throw new InvalidOperationException();
        int lastNodeId = 0;
        // When there are no effects in any sequence and the presentation has no audio or video,
        // the method returns and leaves the container unchanged.
        if (timeLine.getInteractiveSequences().getCount() == 0 && timeLine.getMainSequence().getCount() == 0) {
            IPresentation pres = ((AnimationTimeLine) timeLine).getSlide().getPresentation();
            if (pres.getAudios().size() == 0 && pres.getVideos().size() == 0) return;
        }

        // The root is written as node type 8 with id 1, the type loadAnimations requires. It also
        // gets an indefinite duration ("indefinite" from formatTime) and fill and restart codes -1
        // and 2.
        TimingCommonNodeHolder rootNode = (TimingCommonNodeHolder) nodeContainer.createTimingNodeList().addChild("par")
                .getElement();
        rootNode.getTimeNode().setNodeType((byte) 8);
        // lastNodeId becomes 1 here, and every later node id is assigned above it.
        rootNode.getTimeNode().setNodeId(++lastNodeId);
        rootNode.getTimeNode().setFill((byte) -1);
        rootNode.getTimeNode().setDuration(formatTime(Float.POSITIVE_INFINITY));
        rootNode.getTimeNode().setRestart((byte) 2);
        TimeNodeContainer childNodes = rootNode.getTimeNode().createChildTnLst();

        if (timeLine.getMainSequence().getCount() > 0) {
            // The counter is seeded with 1, the root's id, so buildSequence numbers the main
            // sequence's nodes from 2 upward. The array carries the updated value back to this
            // method.
            final int[] lastNodeIdRef = new int[]{1};
            AnimationConverter.buildSequence((Sequence) timeLine.getMainSequence(), shapes, lastNodeIdRef,
                    childNodes, ctx);
            lastNodeId = lastNodeIdRef[0];
        }

        Iterator seqIterator = timeLine.getInteractiveSequences().iterator();
        try {
            while (seqIterator.hasNext()) {
                ISequence seq = (ISequence) seqIterator.next();
                // Each interactive sequence continues from the id left by the previous sequence,
                // so ids keep rising in save order.
                final int[] lastNodeIdRef = new int[]{lastNodeId};
                AnimationConverter.buildSequence((Sequence) seq, shapes, lastNodeIdRef, childNodes, ctx);
                lastNodeId = lastNodeIdRef[0];
            }
        } finally {
            if (TypeHelper.isInstance(seqIterator, IDisposable.class)) {
                ((IDisposable) seqIterator).dispose();
            }
        }

        // The old build list is detached and a new one is created. Every entry except "bldP" is
        // copied across, and the "bldP" entries are regenerated from the text animations below.
        FillSpec buildLst = nodeContainer.getBuildList();
        nodeContainer.setBuildList((FillSpec) null);
        nodeContainer.createBuildList();
        if (buildLst != null) {
            // Keep every build entry except the paragraph builds
            Iterator buildIterator = buildLst.getChildren().iterator();
            try {
                while (buildIterator.hasNext()) {
                    NamedValue val = (NamedValue) buildIterator.next();
                    if (!"bldP".equals(val.getName())) {
                        nodeContainer.getBuildList().add(val);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(buildIterator, IDisposable.class)) {
                    ((IDisposable) buildIterator).dispose();
                }
            }
        }
        // Running group number for animations whose first effect has no group id. It is also
        // passed to applyParagraphTargets to stamp ungrouped effects.
        int groupId = 0;
        // Save paragraph and group animations
        Iterator animationIterator = timeLine.getTextAnimationCollection().iterator();
        try {
            while (animationIterator.hasNext()) {
                TextAnimation animation = (TextAnimation) animationIterator.next();
                // An animation with no effects is skipped and does not advance groupId.
                if (animation.getEffects().getEffectList().size() == 0) continue;
                // If participating shapes/paragraphs are not specified, skip the animation group
                boolean invalidatedShapes = false;
                Iterator effectIterator = animation.getEffects().getEffectList().iterator();
                try {
                    while (effectIterator.hasNext()) {
                        Effect ef = (Effect) effectIterator.next();
                        // The flag is overwritten on each effect, but the loop breaks on the first
                        // invalid one. After the loop it is true exactly when some effect lacks a
                        // node holder or has a missing paragraph.
                        invalidatedShapes =
                                ef.getTiming().getNodeHolder() == null;
                        if (!invalidatedShapes) {
                            // Paragraph presence is checked only when both the first and the last
                            // paragraph references exist.
                            if (ef.getFirstParagraph() != null && ef.getLastParagraph() != null) {
                                invalidatedShapes = ef.getFirstParagraph().getParagraph() == null
                                        || ef.getLastParagraph().getParagraph() == null;
                            }
                        }

                        if (invalidatedShapes) break;
                    }
                } finally {
                    if (TypeHelper.isInstance(effectIterator, IDisposable.class)) {
                        ((IDisposable) effectIterator).dispose();
                    }
                }

                if (invalidatedShapes) continue;
                // Targets are written before the pending check, so animations built from ungrouped
                // effects still get text ranges. They get no "bldP" entry and do not advance
                // groupId.
                applyParagraphTargets(animation, groupId);
                if (animation.hasPendingChanges) continue;
                if (nodeContainer.getBuildList() == null)
                    throw new PptxException("Internal error: animation build list is not initialized");
                DrawingBuildProperties buildPr = ((DrawingBuildProperties) nodeContainer
                        .getBuildList().addChild(
                                "bldP").getElement());
                if (animation.getEffects().getShape() != null) {
                    buildPr.setShapeId(getShapeId(animation.getEffects()
                            .getShape()));
                }

                // Grouping animations that have the same GroupID
                Effect firstEffect = (Effect) animation.getEffects()
                        .getEffectList().get_Item(0);
                // Uses the first effect's group id when it is 0 or more, and the running counter
                // otherwise. With the counter at 2 and a first effect at -1, the entry gets group
                // id 2, which matches what applyParagraphTargets just stamped on the nodes.
                buildPr.setGroupId(firstEffect.getTiming().getGroupId() > -1L
                        ? firstEffect.getTiming().getGroupId() & 0xFFFFFFFFL
                        : groupId & 0xFFFFFFFFL);
                // Expand is set only when the animation holds more than one effect.
                buildPr.setExpand(animation.getEffects().getEffectList().size() > 1);
                // Integer.MIN_VALUE is written back as "indefinite", and any other value as an
                // invariant-culture integer string, so 500 becomes "500".
                buildPr.setAdvanceAuto(animation.getEffects().getAdvanceTime() == Integer.MIN_VALUE
                        ? "indefinite"
                        : Int32Helper.format(
                        animation.getEffects().getAdvanceTime(),
                        CultureInfo2.getInvariantCulture()));
                buildPr.setRevision(animation.getEffects().isRevision());
                // Reverses the load mapping, with buildType 0 written as build 4 and 2 to 6
                // written as build 2 with levels 1 to 5. Any other buildType is written as build
                // 3.
                switch (animation.getBuildType()) {
                    case 0:
                        buildPr.setBuild(4);
                        break;
                    case 1:
                        buildPr.setBuild(1);
                        break;
                    case 2:
                        buildPr.setBuild(2);
                        buildPr.setBuildLevel(1);
                        break;
                    case 3:
                        buildPr.setBuild(2);
                        buildPr.setBuildLevel(2);
                        break;
                    case 4:
                        buildPr.setBuild(2);
                        buildPr.setBuildLevel(3);
                        break;
                    case 5:
                        buildPr.setBuild(2);
                        buildPr.setBuildLevel(4);
                        break;
                    case 6:
                        buildPr.setBuild(2);
                        buildPr.setBuildLevel(5);
                        break;
                    default:
                        buildPr.setBuild(3);
                }

                buildPr.setAnimateBackground(animation.getEffects().getBackgroundEffect() != null);
                // Advances only after an entry has been written, so generated group numbers are
                // consecutive across the written animations.
                groupId++;
            }
        } finally {
            if (TypeHelper.isInstance(animationIterator, IDisposable.class)) {
                ((IDisposable) animationIterator).dispose();
            }
        }

        // Save shape animations
        Iterator elementIterator = ((Sequence) timeLine.getMainSequence()).getModel().getBuildElements().iterator();
        try {
            while (elementIterator.hasNext()) {
                NamedValue effectVal = (NamedValue) elementIterator.next();
                String id = null;
                // Only indices 1 to 3 carry a shape id. Any other name leaves id null, so the
                // entry is not written.
                switch (buildAttributeNames.indexOf(effectVal.getName())) {
                    case 1:
                        id = TypeHelper.castOrNull(effectVal.getElement(),
                                ShapeMetadata.class).getShapeId();
                        break;
                    case 2:
                        id = TypeHelper.castOrNull(effectVal.getElement(), OleChartBuild.class).getShapeId();
                        break;
                    case 3:
                        id = TypeHelper.castOrNull(effectVal.getElement(), ShapeBuild.class).getShapeId();
                        break;
                }
                // An entry is kept only when its id is non-empty and, parsed as an unsigned
                // number, is a shape id known to the conversion context.
                if (!StringHelper.isNullOrEmpty(id)
                        && ctx.containsShapeId(LongFormatter.parseUnsigned(id)))
                    nodeContainer.getBuildList().add(effectVal);
            }
        } finally {
            if (TypeHelper.isInstance(elementIterator, IDisposable.class)) {
                ((IDisposable) elementIterator).dispose();
            }
        }

        // An empty build list is removed instead of being written empty.
        if (nodeContainer.getBuildList().getChildren().size() == 0)
            nodeContainer.setBuildList((FillSpec) null);
        // Save media nodes
        final int[] lastNodeIdRef = new int[]{lastNodeId};
        // Media nodes are added after all sequences, so their ids continue from the last sequence
        // node id.
        collectMediaFrames(shapes, lastNodeIdRef, childNodes, ctx);
        lastNodeId = lastNodeIdRef[0];
        // When the root has no child nodes at all, the whole timing list is removed.
        if (childNodes.getChildren().size() == 0) nodeContainer.setTimingNodeList((TimeNodeContainer) null);
    }

    /**
     * For animations without pending changes, effects with group -1 are stamped with targetGroup,
     * and buildType 0 skips target writing. Pending animations always get both the paragraph and
     * the character targets. The node holder was checked to be non-null in saveAnimations.
     */
    private static void applyParagraphTargets(TextAnimation animation, int targetGroup) {
        Iterator iterator = animation.getEffects().getEffectList().iterator();
        try {
            while (iterator.hasNext()) {
                Effect effect = (Effect) iterator.next();
                if (!animation.hasPendingChanges) {
                    if (effect.getTiming().getGroupId() == -1)
                        effect.getTiming().getNodeHolder().getNode().setGroupId(targetGroup & 0xFFFFFFFFL);
                    if (animation.buildType == 0) continue;
                }

                applyTextTargets(effect, effect.getTiming().getNodeHolder().getNode().getChildTnLst());
                applyCharacterTargets(effect, effect.getTiming().getNodeHolder().getNode().getSubTnLst());
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * For each behaviour that targets a shape with no text child yet, writes a "pRg" paragraph
     * range from the effect's first and last paragraph. When those are missing, it writes a
     * "charRg" character range instead. Existing children and background effects are left
     * untouched.
     */
    private static void applyTextTargets(Effect effect, TimeNodeContainer target) {
        if (target == null) return;
        Iterator iterator = target.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedVal = (NamedValue) iterator.next();
                AnimateBehavior behav = getTargetElement(namedVal);
                if (behav == null || effect.getTiming().isBackground())
                    continue;
                final ShapeTarget shapeTarget = TypeHelper
                        .castOrNull(behav.getTgtEl().getTarget().getElement(), ShapeTarget.class);
                if (shapeTarget == null) continue;
                if (effect.getFirstParagraph() != null && effect.getLastParagraph() != null) {
                    if (shapeTarget.getChild() == null) {
                        StartEndRange paraRange = (StartEndRange) ((RunRange) shapeTarget.initChild("txEl")
                                .getElement()).initRange("pRg").getElement();
                        // Paragraph indices are stored as unsigned 32-bit values.
                        paraRange.setSt(effect.getFirstParagraph().getIndex() & 0xFFFFFFFFL);
                        paraRange.setEnd(effect.getLastParagraph().getIndex() & 0xFFFFFFFFL);
                    }
                } else if (effect.getTiming().getCharacterRange() != null) {
                    if (shapeTarget.getChild() == null) {
                        StartEndRange diagRange = (StartEndRange) ((RunRange) shapeTarget.initChild("txEl")
                                .getElement()).initRange("charRg").getElement();
                        diagRange.setSt(effect.getTiming().getCharacterRange().getStart());
                        diagRange.setEnd(effect.getTiming().getCharacterRange().getEnd());
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Replaces the range with character offsets for paragraphs start to end. When either paragraph
     * is not found (-1), the range keeps its old values.
     */
    private static void setParagraphRange(StartEndRange range, IAutoShape ash, long start, long end) {
        int newStart = getParagraphStartOffset(ash, start);
        int newEnd = getParagraphEndOffset(ash, end);
        if (newStart == -1 || newEnd == -1) return;
        range.setSt(newStart & 0xFFFFFFFFL);
        range.setEnd(newEnd & 0xFFFFFFFFL);
    }

    /**
     * Acts only on effects with a paragraph range whose target already has a "charRg" child. It
     * rewrites that range to the character span of those paragraphs, and only for auto shapes.
     */
    private static void applyCharacterTargets(Effect effect, TimeNodeContainer target) {
        if (target == null) return;
        Iterator iterator = target.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedVal = (NamedValue) iterator.next();
                AnimateBehavior behav = getTargetElement(namedVal);
                if (behav == null || effect.getTiming().isBackground())
                    continue;
                final ShapeTarget shapeTarget = TypeHelper.castOrNull(behav.getTgtEl()
                        .getTarget().getElement(), ShapeTarget.class);
                if (shapeTarget == null) continue;
                if (effect.getFirstParagraph() != null && effect.getLastParagraph() != null) {
                    if (shapeTarget.getChild() == null) continue;
                    RunRange run = (RunRange) shapeTarget.getChild().getElement();
                    if (run.getRange() == null || !"charRg".equals(run.getRange().getName())) continue;
                    StartEndRange range = (StartEndRange) run.getRange().getElement();
                    IAutoShape ash = TypeHelper.castOrNull(effect.getTiming().getTargetShape(), IAutoShape.class);
                    if (ash == null) continue;
                    setParagraphRange(
                            range,
                            ash,
                            effect.getFirstParagraph().getIndex() & 0xFFFFFFFFL,
                            effect.getLastParagraph().getIndex() & 0xFFFFFFFFL);
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Walks the shapes depth-first and adds an audio or video node for each media frame that no
     * existing node targets. Node ids are taken from the shared counter.
     */
    private static void collectMediaFrames(IShapeCollection shapes, final int[] lastNodeId,
                                           TimeNodeContainer nodeContainer, ConversionContext ctx) {
        if (shapes == null) return;

        Iterator iterator = shapes.iterator();
        try {
            while (iterator.hasNext()) {
                IShape shape = (IShape) iterator.next();
                IGroupShape groupShape = TypeHelper.castOrNull(shape, IGroupShape.class);
                if (groupShape != null) {
                    // The recursion shares the same counter array, so ids keep rising across
                    // nested groups.
                    collectMediaFrames(groupShape.getShapes(), lastNodeId, nodeContainer, ctx);
                    continue;
                }

                IAudioFrame audio = TypeHelper.castOrNull(shape, IAudioFrame.class);
                if (audio != null) {
                    if (!hasMediaTarget(shape, nodeContainer, ctx)) {
                        final MediaNodeHolder mediaNodeElement = (MediaNodeHolder) nodeContainer.addChild("audio")
                                .getElement();
                        // Pre-increment, so a counter at 7 gives the new node id 8 and leaves 8
                        // behind. Only audio frames mark the context as initialized.
                        MediaTimingWriter.writeAudioNode(mediaNodeElement, audio, ++lastNodeId[0],
                                ((AudioFrame) audio).getMediaData());
                        ctx.setInitialized(true);
                    }
                    continue;
                }

                VideoFrame video = TypeHelper.castOrNull(shape, VideoFrame.class);
                if (video != null) {
                    if (!hasMediaTarget(shape, nodeContainer, ctx)) {
                        final ShowMediaSettings mediaNodeElement = (ShowMediaSettings) nodeContainer.addChild("video")
                                .getElement();
                        MediaTimingWriter.writeVideoNode(mediaNodeElement, video, ++lastNodeId[0],
                                video.getMediaData());
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns false when the shape has no id in the context map. Otherwise it returns true if any
     * audio or video node under the container targets that id, compared as a decimal string.
     */
    private static boolean hasMediaTarget(IShape shape, TimeNodeContainer nodeContainer, ConversionContext ctx) {
        // Out-parameter for tryGetValue, seeded with 0L so it can be unboxed even when the lookup
        // fails.
        final Long[] outParam = new Long[]{0L};
        boolean getRet = ctx.getShapeIdMap().tryGetValue(shape, outParam);
        long shapeId = outParam[0];
        if (getRet) {
            Iterator iterator = nodeContainer.getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    NamedValue namedVal = (NamedValue) iterator.next();
                    MediaNodeHolder mnh = TypeHelper.castOrNull(namedVal.getElement(),
                            MediaNodeHolder.class);
                    if (mnh != null) {
                        if (matchesTargetName(mnh.getMediaNode(),
                                LongFormatter.formatLong(shapeId)))
                            return true;
                        continue;
                    }

                    ShowMediaSettings msn = TypeHelper.castOrNull(namedVal.getElement(),
                            ShowMediaSettings.class);
                    if (msn != null)
                        if (matchesTargetName(msn.getMediaNode(),
                                LongFormatter.formatLong(shapeId)))
                            return true;
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        return false;
    }

    /**
     * Returns false when any link from the media element to its shape target is missing. A match
     * needs the target's shape id to equal targetName.
     */
    private static boolean matchesTargetName(AudioMediaElement audio, String targetName) {
        if (audio == null) return false;
        TargetElement targetEl = audio.getTargetElement();
        if (targetEl == null) return false;
        if (targetEl.getTarget() == null) return false;
        ShapeTarget dg = TypeHelper.castOrNull(
                targetEl.getTarget().getElement(),
                ShapeTarget.class);
        if (dg == null) return false;
        return StringHelper.areEqual(dg.getShapeId(), targetName);
    }

    /**
     * Converts seconds to a whole-millisecond string, rounding half to even, so 1.5 becomes
     * "1500". Positive infinity is written as "indefinite".
     */
    static String formatTime(float timeInSeconds) {
        if (SingleUtils.isPositiveInfinity(timeInSeconds))
            return "indefinite";
        return LongFormatter.format(TypeHelper.convertNumber(
                Double.valueOf(MathUtil.roundToEven(timeInSeconds * 1000.0F)), 14));
    }

    /**
     * Inverse of formatTime. Null gives NaN, "indefinite" gives positive infinity, and "2500"
     * gives 2.5 seconds.
     */
    static float parseTime(String timeValue) {
        if (timeValue == null) return Float.NaN;
        if ("indefinite".equals(timeValue)) return Float.POSITIVE_INFINITY;
        long timeInMillisec = LongFormatter.parseLong(timeValue);
        return timeInMillisec
                / (float) (1000L);
    }

    static void copyTimeRange(OffsetPoint op, PointF time) {
        op.setX(time.getX());
        op.setY(time.getY());
    }

    /**
     * Returns the common behaviour of any of the listed animation element classes, or null for any
     * other element. Callers use null to skip non-animating children.
     */
    static AnimateBehavior getTargetElement(NamedValue val) {
        AnimateBehavior result = null;
        ElementBase eb = val.getElement();
        if (TypeHelper.isOfType(eb, AnimateColor.class)) {
            result = ((AnimateColor) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, AnimationEffect.class)) {
            result = ((AnimationEffect) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, TransitionEffect.class)) {
            result = ((TransitionEffect) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, MotionBehavior.class)) {
            result = ((MotionBehavior) eb).getCBhvr();
        } else if (TypeHelper.isOfType(eb, AnimateElement3.class)) {
            result = ((AnimateElement3) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, AnimationValues.class)) {
            result = ((AnimationValues) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, ScaleAnimation.class)) {
            result = ((ScaleAnimation) eb).getBehavior();
        } else if (TypeHelper.isOfType(eb, TimingTarget.class)) {
            result = ((TimingTarget) eb).getBehavior();
        }

        return result;
    }

    /**
     * The shape must be a Shape, because its id holder is read through that cast.
     */
    static String getShapeId(IShape shape) {
        return LongFormatter.formatLong(((Shape) shape).getShapeIdHolder().getId());
    }

    static long getShapeNumericId(IShape shape) {
        return ((Shape) shape).getShapeIdHolder().getId();
    }

    /**
     * Walks the paragraphs, counting one separator position per paragraph plus the length of each
     * non-empty text. For "ab", "", "cde", index 0 gives 0 and index 2 gives 4. A paragraph with
     * empty text never matches, so index 1 gives -1.
     */
    static int getParagraphStartOffset(IAutoShape ash, long paragraphIndex) {
        int currentPosition = 0;
        int pIndex = 0;
        Iterator iterator = ash.getTextFrame().getParagraphs().iterator();
        try {
            while (iterator.hasNext()) {
                IParagraph p = (IParagraph) iterator.next();
                if (!StringHelper.isNullOrEmpty(p.getText())) {
                    if (pIndex == (paragraphIndex & 0xFFFFFFFFL)) {
                        return currentPosition;
                    }
                    currentPosition += p.getText().length();
                }
                currentPosition++;
                pIndex++;
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return -1;
    }

    /**
     * Counts the separator before the text, so the offset returned lies just past the paragraph.
     * For "ab", "", "cde", index 0 gives 3, index 1 gives 4 and index 2 gives 8. Unlike the start
     * offset, empty paragraphs do match here.
     */
    static int getParagraphEndOffset(IAutoShape ash, long paragraphIndex) {
        int currentPosition = 0;
        int pIndex = 0;
        Iterator iterator = ash.getTextFrame().getParagraphs().iterator();
        try {
            while (iterator.hasNext()) {
                IParagraph p = (IParagraph) iterator.next();
                currentPosition++;
                if (!StringHelper.isNullOrEmpty(p.getText())) {
                    currentPosition += p.getText().length();
                }

                if (pIndex == (paragraphIndex & 0xFFFFFFFFL))
                    return currentPosition;
                pIndex++;
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        return -1;
    }

    public static boolean isSupportedNodeType(String name) {
        return validNodeTypes.containsItem(name);
    }

    /**
     * Visits the node and its children depth-first, writing each visited node's id into lastId.
     * The result is the id of the last node visited in that order. Unsupported names are skipped
     * without changing lastId.
     */
    static void collectTimeNodeIds(NamedValue namedVal, long[] lastId) {
        if (!isSupportedNodeType(namedVal.getName())) return;
        CommonTimeNode timeNode = getTimeNodeParent(namedVal);
        // The name passed the check above, so null here means the holder's node getter returned
        // null.
        if (timeNode == null) throw new PptxReadException("TimeLine.TNid, error reading slide.");
        lastId[0] = timeNode.getNodeId() & 0xFFFFFFFFL;
        if (timeNode.getChildTnLst() != null && timeNode.getChildTnLst().getChildren() != null) {
            Iterator iterator = timeNode.getChildTnLst().getChildren().iterator();
            try {
                while (iterator.hasNext()) {
                    NamedValue cnv = (NamedValue) iterator.next();
                    collectTimeNodeIds(cnv, lastId);
                }
            } finally {
                if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    /**
     * Returns 0 when the slide has no timing nodes. Otherwise it walks the top-level nodes in
     * order through collectTimeNodeIds.
     */
    static long getLastTimeNodeId(Slide slide) {
        long lastId = 0;
        TimingNodeContainer timeTab = slide.getRenderSettings().getTimingNodeContainer();
        if (timeTab == null || timeTab.getTimingNodeList() == null
                || timeTab.getTimingNodeList().getChildren() == null) return lastId;
        Iterator iterator = timeTab.getTimingNodeList().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue cnv = (NamedValue) iterator.next();
                // Seeded with the current value, so a node with an unsupported name leaves lastId
                // unchanged.
                long[] outParam = new long[]{lastId};
                collectTimeNodeIds(cnv, outParam);
                lastId = outParam[0];
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return lastId;
    }
}
