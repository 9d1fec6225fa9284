/*
 * Builds the timing-tree nodes that attach sound, and audio or video playback, to a slide
 * animation effect. addEffect is the entry point. It gives the effect's node a sound container
 * once and caches it there, so later calls reuse it. It copies that container onto the timing node
 * and, when one exists, patches node IDs and media embed IDs inside its children. For preset class
 * type 4 on an audio or video frame, addMediaFrame adds a play node under rootNode, and
 * writeAudioNode or writeVideoNode fills in its settings through initMediaNode. The sequence
 * counter is the shared state that supplies each new media node's ID.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimateBehavior;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AnimationEffect;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AudioMediaElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.slides.internal.model.IntValueElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingTrigger;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.UnknownAudioPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;

import java.util.Iterator;

class MediaEffectBuilder {

    public static void addEffect(Sequence sequence, Effect effect, TimingCommonNodeHolder node, ConversionContext context, TimeNodeContainer rootNode) {
        // The container is built only when the effect node has none yet. A sound takes priority
        // over the stop-previous-sound flag, and when neither is set the container stays null.
        if(effect.getNode().getSoundContainer() == null) {
            if(effect.getSound() != null) {
                effect.getNode().setSoundContainer(createSoundContainer());
            }
            else if(effect.getStopPreviousSound()) {
                effect.getNode().setSoundContainer(createCommandContainer((byte)0, "onstopaudio"));
            }
        }

        // The timing node takes whatever the effect node holds, including null. The child patching
        // below therefore runs only for effects that ended up with a container.
        node.getTimeNode().setSoundContainer(effect.getNode().getSoundContainer());
        if(node.getTimeNode().getSoundContainer() != null) {
            // This has to run after the assignment above, because the children are patched with
            // this timing node's own node ID.
            applyChildEffects(effect, node, context);
        }

        // Only preset class type 4 gets a media play node. Every other type stops after the sound
        // handling above.
        if(effect.getPresetClassType() == 4) {
            addMediaFrame(sequence, effect, rootNode);
        }
    }

    /**
     * Builds a single "audio" child with node type and fill 0. It ends on event 2 with zero delay
     * and a "tn" trigger, starts on event 10 against the slide target, and points its media target
     * at "sndTgt". No node ID is set here.
     */
    static TimeNodeContainer createSoundContainer() {
        TimeNodeContainer soundData = new TimeNodeContainer();
        MediaNodeHolder audio = (MediaNodeHolder)soundData.addChild("audio").getElement();
        audio.getMediaNode().getCommonTimeNode().setNodeType((byte)0);
        audio.getMediaNode().getCommonTimeNode().setFill((byte)0);

        TimingTrigger endAudioCondition = audio.getMediaNode().getCommonTimeNode().getEndConditions().addCondition();
        endAudioCondition.setEvent((byte)2);
        endAudioCondition.setDelay("0");
        endAudioCondition.createTrigger("tn");

        TimingTrigger startAudioCondition = audio.getMediaNode().getCommonTimeNode().getConditionList().addCondition();
        startAudioCondition.setEvent((byte)10);
        startAudioCondition.setDelay("0");
        TargetElement targetElem1 = (TargetElement)startAudioCondition.createTrigger("tgtEl").getElement();
        targetElem1.createTarget("sldTgt");

        TargetElement targetElem2 = audio.getMediaNode().getTargetElement();
        targetElem2.createTarget("sndTgt");

        return soundData;
    }

    /**
     * Same shape as createSoundContainer, but the child is a "cmd" node whose type and command
     * name are passed in. addEffect uses it with type 0 and "onstopaudio".
     */
    static TimeNodeContainer createCommandContainer(byte commandType, String commandName) {
        TimeNodeContainer command = new TimeNodeContainer();

        AnimationEffect cmdNode = (AnimationEffect)command.addChild("cmd").getElement();
        cmdNode.setType(commandType);
        cmdNode.setCommand(commandName);

        cmdNode.getBehavior().getCTn().setNodeType((byte)0);
        cmdNode.getBehavior().getCTn().setFill((byte)0);

        TimingTrigger endTrigger = cmdNode.getBehavior().getCTn().getEndConditions().addCondition();
        endTrigger.setEvent((byte)2);
        endTrigger.setDelay("0");
        endTrigger.createTrigger("tn");

        TargetElement behaviourTarget = cmdNode.getBehavior().getTgtEl();
        behaviourTarget.createTarget("sldTgt");

        return command;
    }

    /**
     * Walks the sound container's children and picks a handler by runtime type. MediaNodeHolder is
     * tested first and gets applyMediaNode. A TimingTarget or an AnimationEffect gets
     * applyAnimateNode on its behavior, and any other element is skipped. The finally block
     * disposes the iterator when it implements IDisposable, including when a handler throws.
     */
    private static void applyChildEffects(Effect effect, TimingCommonNodeHolder node, ConversionContext context) {
        Iterator iterator = node.getTimeNode().getSoundContainer().getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue child = (NamedValue) iterator.next();
                if (TypeHelper.isInstance(child.getElement(), MediaNodeHolder.class)) {
                    applyMediaNode((MediaNodeHolder) child.getElement(), effect, node, context);
                }
                else {
                    TimingTarget timingTarget = TypeHelper.cast(child.getElement(), TimingTarget.class);
                    if (timingTarget != null) {
                        applyAnimateNode(timingTarget.getBehavior(), node);
                    }
                    else {
                        AnimationEffect animationEffect = TypeHelper.cast(child.getElement(), AnimationEffect.class);
                        if (animationEffect != null) {
                            applyAnimateNode(animationEffect.getBehavior(), node);
                        }
                    }
                }
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Works in two steps. First, the first start condition with event 2 and a trigger gets this
     * timing node's ID; the break leaves any later matches unchanged. Second, when the media
     * target is an embedded picture reference, its embed ID is chosen from the effect's sound, or
     * from the unknown-audio relationship when there is no sound.
     */
    private static void applyMediaNode(MediaNodeHolder mediaNode, Effect effect, TimingCommonNodeHolder node, ConversionContext context) {
        if(mediaNode != null && mediaNode.getMediaNode().getCommonTimeNode().getStartConditions() != null) {
            for(TimingTrigger condition : mediaNode.getMediaNode().getCommonTimeNode().getStartConditions().getConditions()) {
                if(condition.getEvent() == 2 && condition.getTrigger() != null) {

                    IntValueElement nodeIdElem = TypeHelper.cast(condition.getTrigger().getElement(), IntValueElement.class);
                    nodeIdElem.setValue(node.getTimeNode().getNodeId());

                    break;
                }
            }

            if (mediaNode.getMediaNode().getTargetElement() != null) {
                EmbeddedPictureRef picRef = TypeHelper.cast(mediaNode.getMediaNode().getTargetElement().getTarget().getElement(), EmbeddedPictureRef.class);
                if (picRef != null) {

                    if (effect.getSound() != null) {
                        // A non-null audio key means the sound has its own package part. Its
                        // relationship ID comes from context.getFontMetrics.
                        RelationshipPart audioKey = context.getAudioKey(effect.getSound());
                        if (audioKey != null) {
                            PackageRelationship pictureRel = context.getFontMetrics(audioKey);
                            picRef.setEmbedId(pictureRel.getRelationshipId());

                            // An existing name is kept; a name is only filled in when empty. For
                            // example, a part file name "ppt/media/media1.wav" becomes the name
                            // "media1.wav".
                            if (StringHelper.isNullOrEmpty(picRef.getName())) {
                                picRef.setName(StringHelper.replace(audioKey.getFileName(), "ppt/media/", ""));
                            }
                        } else {
                            // Without a package part, the context's audio index is used instead.
                            // An index of 0 or below leaves the embed ID untouched.
                            int audioIndex = context.getAudioIndex(effect.getSound());
                            if (audioIndex > 0) {
                                // Concatenating the empty string with the formatted index gives a
                                // plain decimal string, for example index 3 becomes "3".
                                picRef.setEmbedId(StringHelper.concat(new String[]{"", Int32Helper.format(audioIndex)}));
                            }
                        }
                    } else {
                        // The relationship is found by the content type of UnknownAudioPart's
                        // relation type. When none is found, the embed ID stays as it was.
                        PackageRelationship packageRelationship = context.getMetricsByName(UnknownAudioPart.relationType.getContentType());
                        if (packageRelationship != null) {
                            picRef.setEmbedId(packageRelationship.getRelationshipId());
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike applyMediaNode, every start condition is patched, whatever its event, with no break.
     * Conditions whose trigger element is not an IntValueElement are left alone.
     */
    private static void applyAnimateNode(AnimateBehavior animateBehavior, TimingCommonNodeHolder node) {
        if(animateBehavior != null && animateBehavior.getCTn() != null && animateBehavior.getCTn().getStartConditions() != null) {
            for(TimingTrigger condition : animateBehavior.getCTn().getStartConditions().getConditions()) {
                if(condition.getTrigger() != null) {

                    IntValueElement nodeIdElem = TypeHelper.cast(condition.getTrigger().getElement(), IntValueElement.class);
                    if(nodeIdElem != null) {
                        nodeIdElem.setValue(node.getTimeNode().getNodeId());
                    }
                }
            }
        }
    }

    /**
     * Acts only on audio and video frames. If rootNode already holds an "audio" or "video" node
     * for the shape, it returns at once, so repeated calls add nothing. Otherwise it moves
     * matching nodes from the slide's own timing root into rootNode and reuses them, or creates a
     * new one. It then writes the node with an ID taken from the sequence counter.
     */
    private static void addMediaFrame(Sequence sequence, Effect effect, TimeNodeContainer rootNode) {
        IShape shape = effect.getNode().getShape();
        if(TypeHelper.isInstance(shape, IAudioFrame.class) || TypeHelper.isInstance(shape, IVideoFrame.class)) {
            for(NamedValue stopNode : PresentationLoader.findAnimationNodes(rootNode, shape)) {
                if("audio".equals(stopNode.getName()) || "video".equals(stopNode.getName()))
                    return;
            }

            MediaNodeHolder audioNode = null;
            ShowMediaSettings videoNode = null;
            // The shape's slide is cast to BaseSlide to reach its timing root. When that root is
            // null, no existing nodes are reused.
            TimeNodeContainer stopNodeContainer = ((BaseSlide)shape.getSlide()).getSlideData().getTiming().getRoot();
            if(stopNodeContainer != null) {
                for(NamedValue stopNode : PresentationLoader.findAnimationNodes(stopNodeContainer, shape)) {
                    if("audio".equals(stopNode.getName())) {
                        audioNode = (MediaNodeHolder)stopNode.getElement();
                        // appendChild moves the found node under rootNode. Its element is kept so
                        // that its settings are overwritten below instead of a duplicate being
                        // created.
                        rootNode.appendChild(stopNode);
                    }
                    else if("video".equals(stopNode.getName())) {
                        videoNode = (ShowMediaSettings)stopNode.getElement();
                        rootNode.appendChild(stopNode);
                    }
                }
            }

            long shapeId = UnitConverter.getShapeNumericId(shape);
            IAudioFrame audio = TypeHelper.cast(shape, IAudioFrame.class);
            if(audio != null) {
                if(audioNode == null) {
                    audioNode = (MediaNodeHolder)rootNode.addChild("audio").getElement();
                }

                // The counter is incremented before use and stored back, so a counter of 5 yields
                // node ID 6 and leaves the counter at 6.
                int counterValue = sequence.getCounter().getValue();
                counterValue++;
                sequence.getCounter().setValue(counterValue);
                writeAudioNode(audioNode, audio, counterValue, shapeId, effect.getTiming());
            }
            else {
                // The shape is not an audio frame, so the frame check at the top leaves only a
                // video frame here.
                IVideoFrame video = (IVideoFrame)shape;
                if(videoNode == null) {
                    videoNode = (ShowMediaSettings)rootNode.addChild("video").getElement();
                }

                int counterValue = sequence.getCounter().getValue();
                counterValue++;
                sequence.getCounter().setValue(counterValue);
                writeVideoNode(videoNode, video, counterValue, shapeId, effect.getTiming());
            }
        }
    }

    /**
     * Initializes audio frame node
     */
    public static void writeAudioNode(MediaNodeHolder audioContainer, IAudioFrame audioFrame, int nodeId, long shapeId) {
        writeAudioNode(audioContainer, audioFrame, nodeId, shapeId, null);
    }

    /**
     * Writes the shared media fields through initMediaNode with default conditions enabled, then
     * the audio-specific ones. Restart is 0 when the audio rewinds and 2 otherwise.
     */
    public static void writeAudioNode(MediaNodeHolder audioContainer, IAudioFrame audioFrame, int nodeId, long shapeId, ITiming timing) {
        AudioMediaElement audioModel = audioContainer.getMediaNode();

        initMediaNode(audioModel, nodeId, shapeId, !audioFrame.getHideAtShowing(), true);

        audioModel.getCommonTimeNode().setRestart(((AudioFrame)audioFrame).getRewindAudio() ? (byte)0 : (byte)2);

        // Not playing across slides pins the slide number to 1. Playing across slides raises a
        // current value below 2 to 999, and any value of 2 or more is kept.
        if (!audioFrame.getPlayAcrossSlides()) {
            audioModel.setSlideNumber(1L);
        } else if ((audioModel.getSlideNumber() & 0xffffffffL) < 2) {
            audioModel.setSlideNumber(999L);
        }
        if (audioFrame.getVolume() == 0) {
            audioModel.setMute(true);
        }
        // Volume -1 maps to levels[2]; any other volume, including 0, is used directly as the
        // index into the levels table.
        audioModel.setVolume(AudioFrameHelper.levels[audioFrame.getVolume() == -1 ? 2 : audioFrame.getVolume()]);

        // Loop mode overrides the timing. With looping the repeat count is infinite; with no
        // timing and no loop it is 1; otherwise it comes from the timing's repeat count.
        if (timing == null || audioFrame.getPlayLoopMode()) {
            audioModel.getCommonTimeNode()
                    .setRepeatCount(UnitConverter.formatTime((float) (audioFrame.getPlayLoopMode() ? Float.POSITIVE_INFINITY : 1)));
        } else {
            audioModel.getCommonTimeNode().setRepeatCount(UnitConverter.formatTime(timing.getRepeatCount()));
        }

        // The narration flag is read from the AudioFrame's audio data, so audioFrame must be an
        // AudioFrame here, as the restart line above already requires.
        audioContainer.setNarration(TypeHelper.cast(audioFrame, AudioFrame.class).getAudioData().isNarration());
    }

    /**
     * Initializes video frame node
     */
    public static void writeVideoNode(ShowMediaSettings videoContainer, IVideoFrame videoFrame, int nodeId, long shapeId) {
        writeVideoNode(videoContainer, videoFrame, nodeId, shapeId, null);
    }

    /**
     * Video counterpart of writeAudioNode. It passes false for default conditions, so no event 9
     * and 10 start conditions are added. Video data with node type 2 sets slide number 999, and
     * the volume level is scaled by 100 after conversion to a float.
     */
    public static void writeVideoNode(ShowMediaSettings videoContainer, IVideoFrame videoFrame, int nodeId, long shapeId, ITiming timing) {
        videoContainer.setFullScreen(videoFrame.getFullScreenMode());

        initMediaNode(videoContainer.getMediaNode(), nodeId, shapeId, !videoFrame.getHideAtShowing(), false);

        if (((VideoFrame) videoFrame).getVideoData().getNodeType() == 2) {
            videoContainer.getMediaNode().setSlideNumber(999L);
        }
        if (videoFrame.getVolume() == 0) {
            videoContainer.getMediaNode().setMute(true);
        }
        videoContainer.getMediaNode().setVolume(PresentationLoader.volumeLevelToFloat(videoFrame.getVolume()) * 100.0F);
        videoContainer.getMediaNode().getCommonTimeNode().setRestart(videoFrame.getRewindVideo() ? (byte)0 : (byte)2);

        if (timing == null || videoFrame.getPlayLoopMode()) {
            videoContainer.getMediaNode()
                    .getCommonTimeNode()
                    .setRepeatCount(UnitConverter.formatTime((float) (videoFrame.getPlayLoopMode() ? Float.POSITIVE_INFINITY : 1)));
        } else {
            videoContainer.getMediaNode().getCommonTimeNode().setRepeatCount(UnitConverter.formatTime(timing.getRepeatCount()));
        }
    }

    /**
     * Resets node ID, acceleration, deceleration and fill on every call. The shape target and the
     * start conditions are only added when missing, so an already initialized node keeps its own
     * target and conditions.
     */
    private static void initMediaNode(AudioMediaElement audioModel, int nodeId, long shapeId, boolean showWhenStopped, boolean bDefaultConditions) {
        audioModel.getCommonTimeNode().setNodeId(nodeId);
        audioModel.getCommonTimeNode().setAccelerate(0.0F);
        audioModel.getCommonTimeNode().setDecelerate(0.0F);
        audioModel.getCommonTimeNode().setFill((byte)0);

        audioModel.setShowWhenStopped(showWhenStopped);

        // An existing target is kept, so the shape ID is only written the first time a node is
        // initialized.
        if (audioModel.getTargetElement().getTarget() == null) {
            ShapeTarget st = (ShapeTarget) audioModel.getTargetElement().createTarget("spTgt").getElement();
            st.setShapeId(LongFormatter.format(shapeId));
        }

        // No start conditions yet: add one with an indefinite delay
        if(audioModel.getCommonTimeNode().getStartConditions() == null) {
            TimingTrigger condition = audioModel.getCommonTimeNode().getConditionList().addCondition();
            condition.setDelay(UnitConverter.formatTime(Float.POSITIVE_INFINITY));
        }

        // Only audio nodes ask for these, and only when the common time node has no iterate
        // element. Each call adds two more zero-delay conditions on the slide target, with events
        // 9 and 10.
        if (bDefaultConditions && audioModel.getCommonTimeNode().getIterate() == null) {
            ConditionListElement conditionList = audioModel.getCommonTimeNode().getConditionList();
            TimingTrigger condition = conditionList.addCondition();
            condition.setDelay(UnitConverter.formatTime(0.0F));
            ((TargetElement)condition.createTrigger("tgtEl").getElement()).createTarget("sldTgt");
            condition.setEvent((byte) 9);
            condition = conditionList.addCondition();
            condition.setDelay(UnitConverter.formatTime(0.0F));
            ((TargetElement)condition.createTrigger("tgtEl").getElement()).createTarget("sldTgt");
            condition.setEvent((byte) 10);
        }
    }
}
