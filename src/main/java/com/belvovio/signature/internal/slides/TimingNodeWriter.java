/*
 * Converts a timing tree's media entry into a markup audio or video time node and attaches it to a
 * parent container. addTimingNode picks video or audio from the visual child's media record and
 * fills the start and end condition lists through two delegates. writeTimeNodeAttributes then
 * copies mute, volume, visibility, slide number and target from the tree. The node is attached
 * only when that target ends up with an id.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ResultDelegate;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConditionListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.ppt.records.ItemAccessor;
import com.belvovio.signature.internal.c.a.s.internal.records.MediaRecord;
import com.belvovio.signature.internal.ppt.records.TimeVisualContainer;
import com.belvovio.signature.internal.ppt.records.TimingTree;
import com.belvovio.signature.internal.util2.TypeHelper;

class TimingNodeWriter {

    /**
     * Does nothing when the tree has no time sequence atom. Exactly one of the audio or video
     * holders is created, and mediaElementData always points at the media node inside it.
     */
    public static void addTimingNode(
        TimeNodeContainer parentNode,
        TimingTree timingTree,
        SlideLoader context) {

        final TimeVisualContainer ctnVisualRec = timingTree.getTimeSequenceAtom();
        if (ctnVisualRec != null) {
            ShowMediaSettings videoElementData = null;
            MediaNodeHolder audioElementData = null;
            MediaElement mediaElementData;

            MediaRecord mediaRecord = TypeHelper.castTo(ctnVisualRec.getVisualChild(), MediaRecord.class);
            // Media type 4 is written as a video node, everything else as audio
            if (mediaRecord != null && mediaRecord.getMediaType() == 4) {
                videoElementData = new ShowMediaSettings();
                mediaElementData = videoElementData.getMediaNode();
                // Only the video holder has a full-screen setting, read from a flag on the time
                // effect.
                videoElementData.setFullScreen(TimingConverter.readFlagKey26(timingTree.getTimeEffect()));
            } else {
                audioElementData = new MediaNodeHolder();
                mediaElementData = audioElementData.getMediaNode();
            }

            // The start and end condition lists are passed as delegates that fetch them from the
            // common time node when writeConditions invokes them.
            TimingConverter.writeConditions(
                mediaElementData.getCommonTimeNode(),
                new ResultDelegate() {
                    @Override
                    public String getDelegateId() {
                        // The identity hash of the common time node plus a fixed suffix tells this
                        // start-list delegate apart from the end-list one below and from the
                        // delegates of other nodes.
                        return System.identityHashCode(mediaElementData.getCommonTimeNode())
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddStCondLst()";
                    }

                    public ConditionListElement getConditions() {
                        return mediaElementData.getCommonTimeNode().startConditions();
                    }

                    @Override
                    public Object invoke() {
                        return getConditions();
                    }
                },
                new ResultDelegate() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(mediaElementData.getCommonTimeNode())
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_TLCommonTimeNodeDataElementData.AddEndCondLst()";
                    }

                    public ConditionListElement getConditions() {
                        return mediaElementData.getCommonTimeNode().endConditions();
                    }

                    @Override
                    public Object invoke() {
                        return getConditions();
                    }
                },
                timingTree,
                context);

            writeTimeNodeAttributes(mediaElementData, ctnVisualRec, timingTree.getTimeEffect(), context);

            // If writing the target gave no target id, the built node is discarded and the parent
            // stays unchanged. Audio is checked first, but only one holder is ever non-null.
            if (audioElementData != null && audioElementData.getMediaNode().getTargetElement().getTargetId() != null) {
                parentNode.addChild(new NamedValue("audio", audioElementData));
            } else if (videoElementData != null && videoElementData.getMediaNode().getTargetElement().getTargetId() != null) {
                parentNode.addChild(new NamedValue("video", videoElementData));
            }
        }
    }


    /**
     * Copies playback attributes from the effect item onto the media element. When a visual is
     * given, it also writes the target from that visual's child; a null visual leaves the target
     * as it was.
     */
    public static void writeTimeNodeAttributes(
            final MediaElement audio,
            final TimeVisualContainer visual,
            ItemAccessor effectItem,
            SlideLoader context) {

        audio.setMute(TimingConverter.readFlagFalseDefault(effectItem));
        // The speed factor is scaled by 100, so 0.5 becomes a volume of 50.
        audio.setVolume(TimingConverter.getSpeedFactor(effectItem) * 1e2f);
        // Inverts the flag: when it reads true, show-when-stopped becomes false.
        audio.setShowWhenStopped(!TimingConverter.isEnabledDefaultTrue(effectItem));
        // Masking with 0xffffffffL reads the int as unsigned, so -1 becomes 4294967295 and not a
        // negative long.
        audio.setSlideNumber(TimingConverter.getCalcMode(effectItem) & 0xffffffffL);

        if (visual != null) {
            AnimationWriter.writeTargetElement(
                    audio.getTargetElement(),
                    visual.getVisualChild(),
                    context);
        }
    }
}
