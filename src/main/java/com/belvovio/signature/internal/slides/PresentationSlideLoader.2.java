/*
 * Turns a PPTX package into one or more presentations. With no variant parts, only the theme is
 * loaded, and a master slide is built in code with eleven layouts, an identity color map and fixed
 * background and title settings. Otherwise each variant part gets a fresh loading context. That
 * context is filled with images, audio, video, the theme and layout groupings. The part is then
 * read, presentation-level data is attached, and media frames are configured from slide timing.
 * Runtime errors are rewrapped as unsupported-format or read exceptions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CommonTimeNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeTarget;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShowMediaSettings;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TargetElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageException2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideMasterPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

/**
 * Loads slides from PPTX and adapts presentation structure.
 */
class PresentationSlideLoader
{
    /**
     * Loading context for the part being read. The helpers use this field, not their presentation
     * argument, for images, media, the theme and the serializer, so it must be set before they
     * run.
     */
    private PresentationContext4 presentation;

    public final void loadSlides(Presentation presentation, Stream2 stream, PresentationContext5 rootPresentationContext, InterruptionToken interruptToken)
    {
        PresentationPackage presentationPackage;
        try
        {
            presentationPackage = new PresentationPackage(stream, false);
            // With no variant part the serializer never runs, so the presentation gets only the
            // theme plus a master assembled here.
            if (presentationPackage.getVariantParts().size() == 0)
            {
                this.presentation = new PresentationContext4(presentation, interruptToken);
                addWrappedShapes(presentationPackage, presentation);

                MasterSlide masterSlide = MasterSlideFactory.createMasterSlide(presentation);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 0);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 15);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 31);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 28);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 32);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 10);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 11);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 33);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 34);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 24);
                LayoutSlideFactory.addLayoutSlide(masterSlide, (byte) 26);

                ((Background) masterSlide.getBackground()).getStyleColor().setSchemeColor(2);
                ColorMap2 colorMap = ((BaseThemeManager) masterSlide.getThemeManager()).getColorMapping();
                // Maps each of the twelve entries, 0 through 11, to the same index.
                colorMap.setEntry(0, (byte) 0);
                colorMap.setEntry(1, (byte) 1);
                colorMap.setEntry(2, (byte) 2);
                colorMap.setEntry(3, (byte) 3);
                colorMap.setEntry(4, (byte) 4);
                colorMap.setEntry(5, (byte) 5);
                colorMap.setEntry(6, (byte) 6);
                colorMap.setEntry(7, (byte) 7);
                colorMap.setEntry(8, (byte) 8);
                colorMap.setEntry(9, (byte) 9);
                colorMap.setEntry(10, (byte) 10);
                colorMap.setEntry(11, (byte) 11);

                ((Background) masterSlide.getBackground()).setStyleIndex(3);

                ((FillFormat) ((TextStyle) masterSlide.getTitleStyle()).getLevelFormats()[1].getDefaultPortionFormat().getFillFormat()).getSolidFillColor().setSchemeColor(3);

                ((MasterSlideCollection) presentation.getMasters()).addMasterSlide(masterSlide);

                masterSlide.completeCreation();
            }
            else
            {
                // Each pass creates a new context and stores it in the field before any helper
                // runs.
                for (int i = 0; i < presentationPackage.getVariantParts().size(); i++)
                {
                    this.presentation = new PresentationContext4(presentation, interruptToken);

                    // Looks up the source format from the variant part's content type, using 0
                    // when the registry has no match.
                    presentation.getSourceData().setSourceFormat(PresentationMimeRegistry.getIndexOrDefault(((RelationshipPart) presentationPackage.getVariantParts().get_Item(i)).ensureData().getContentType(), 0));
                    // Images, audio, video, the theme and layout groupings go into the context
                    // before the part is serialized. Shape post-processing runs after, over the
                    // shapes the context then holds.
                    addSoundAndVideoFrames(presentationPackage, presentation);
                    addAudioFrames(presentationPackage, presentation);
                    addVideoFrames(presentationPackage, presentation);
                    addWrappedShapes(presentationPackage, presentation);
                    registerSlideShapes(presentationPackage, this.presentation);
                    addSlideAnimations((RelationshipPart) presentationPackage.getVariantParts().get_Item(i), presentation);

                    addVbaProject(presentationPackage, presentation);
                    addCustomXml(presentationPackage, presentation);
                    applyShapeActions(presentationPackage, presentation, this.presentation);

                    // Every part except the last creates a child presentation from the root
                    // context, and the next pass fills that child. Example: with three parts, the
                    // caller's presentation gets part 0 and two children get parts 1 and 2.
                    if (i < presentationPackage.getVariantParts().size() - 1)
                    {
                        presentation = rootPresentationContext.addChild().getPresentation();
                    }
                }
            }
        }
        catch (RuntimeException ex)
        {
            // Package errors become an unsupported-format exception. Any other runtime error
            // becomes a read exception. Both keep the original message and cause.
            if (TypeHelper.is(ex, PackageException2.class))
            {
                throw new PptxUnsupportedFormatException(ex.getMessage(), ex);
            }

            throw new PptxReadException(ex.getMessage(), ex);
        }
    }

    /**
     * Walks every package part and loads each of its image-type related parts into the context. An
     * image related to several parts reaches loadImage once per relating part.
     */
    private void addSoundAndVideoFrames(PresentationPackage presentationPackage, IPresentation presentation)
    {
        RelationshipPart[] packageParts = presentationPackage.getParts();
        for (RelationshipPart relationshipPart : packageParts)
        {
            List<RelationshipPart> imageList = relationshipPart.getPartsByType(ImagePart.imageRelationshipType);

            for (RelationshipPart image : imageList)
            {
                this.presentation.loadImage(image);
            }
        }
    }

    private void addAudioFrames(PresentationPackage presentationPackage, IPresentation presentation)
    {
        // Passes on only the media parts whose content type starts with audio/; the video pass
        // below reads the same list and passes on those starting with video/.
        List<RelationshipPart> audioList = presentationPackage.getMediaParts();

        for (RelationshipPart audio : audioList)
        {
            if (StringHelper.startsWith(audio.ensureData().getContentType(), "audio/"))
            {
                this.presentation.getAudio(audio);
            }
        }
    }

    private void addVideoFrames(PresentationPackage presentationPackage, IPresentation presentation)
    {
        List<RelationshipPart> videoList = presentationPackage.getMediaParts();

        for (RelationshipPart video : videoList)
        {
            if (StringHelper.startsWith(video.ensureData().getContentType(), "video/"))
            {
                this.presentation.getVideo(video);
            }
        }
    }

    /**
     * Loads the theme part through the context into the presentation, and does nothing when the
     * package has no theme part.
     */
    private void addWrappedShapes(PresentationPackage presentationPackage, IPresentation presentation)
    {
        if (presentationPackage.getThemePart() != null)
        {
            ThemeLoader themeLoad = new ThemeLoader(presentationPackage.getThemePart(), this.presentation);
            themeLoad.loadTheme(presentation);
        }
    }

    /**
     * Groups layout parts in the context's query list under the target URI of their first
     * slide-master relationship. The outer sorted list is keyed by master URI, and each value is a
     * sorted list from layout URI to part. Layouts without such a relationship are skipped.
     */
    static void registerSlideShapes(PresentationPackage presentationPackage, PresentationContext4 presentation)
    {
        for (RelationshipPart part : presentationPackage.getLayoutParts())
        {
            PackageRelationship[] relations = part.getRelationships().getByType(SlideMasterPart.relationType);
            if (relations != null && relations.length > 0)
            {
                SortedList queries = presentation.getQueries();

                // Creates the inner list the first time a master URI appears, so later layouts of
                // the same master join it.
                if (!queries.containsKey(relations[0].getTargetUri()))
                {
                    presentation.getQueries().addItem(relations[0].getTargetUri(), new SortedList());
                }

                ((SortedList) queries.get_Item(relations[0].getTargetUri())).addItem(part.getUri(), part);
            }
        }
    }

    /**
     * Reads the part's content into the presentation through a serializer bound to the current
     * context.
     */
    private void addSlideAnimations(RelationshipPart partSlide, IPresentation presentation)
    {
        PresentationSerializer serializer = new PresentationSerializer(partSlide, this.presentation);
        serializer.readPresentation(presentation);
    }

    /**
     * Applies the presentation part's XML data to the presentation. It then stores that XML and
     * the VBA project's copy() result in the source data, and marks the part processed. Nothing
     * happens without a presentation part.
     */
    private void addVbaProject(PresentationPackage presentationPackage, IPresentation presentation)
    {
        if (presentationPackage.getPresentationPart() == null)
        {
            return;
        }

        PresentationDataLoader dataLoader = new PresentationDataLoader();
        dataLoader.setPresentationData(presentationPackage.getPresentationPart().getXmlData(), presentation);

        ((Presentation) presentation).getSourceData().setPresentationPart(presentationPackage.getPresentationPart().getXmlData());
        ((Presentation) presentation).getSourceData().setVbaProject(((VbaProject) presentation.getVbaProject()).copy());

        presentationPackage.getPresentationPart().setProcessed(true);
    }

    /**
     * Stores the view-properties part's XML in the source data and marks the part processed. It
     * returns early when there is no such part.
     */
    private void addCustomXml(PresentationPackage presentationPackage, IPresentation presentation)
    {
        if (presentationPackage.getViewPropsPart() == null)
        {
            return;
        }
        ((Presentation) presentation).getSourceData().setViewProperties(presentationPackage.getViewPropsPart().getXmlData());
        presentationPackage.getViewPropsPart().setProcessed(true);
    }

    /**
     * Post-processes every shape in the context. Audio and video frames get settings from slide
     * timing, auto shapes finish loading, and other shapes are left alone. Audio is tested before
     * video. Hyperlinks are applied only after the whole pass.
     */
    static void applyShapeActions(PresentationPackage presentationPackage, IPresentation presentation, PresentationContext4 presentationContext)
    {
        Iterator iterator = presentationContext.getShapes().iterator();
        try
        {
            while (iterator.hasNext())
            {
                IShape shape = (IShape) iterator.next();
                if (TypeHelper.is(shape, IAudioFrame.class))
                {
                    configureAudioFrame((IAudioFrame) shape);
                }
                else if (TypeHelper.is(shape, IVideoFrame.class))
                {
                    configureVideoFrame((IVideoFrame) shape);
                }
                else
                {
                    if (TypeHelper.is(shape, IAutoShape.class))
                        ((AutoShape) shape).completeLoading();
                }
            }
        }
        finally
        {
            // Disposes the iterator only if it implements the disposable interface; this runs even
            // when the loop throws.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        presentationContext.applyHyperlinks();
    }

    /**
     * Derives play mode, visibility, looping, full-screen, rewind and volume for a video frame
     * from the slide's timing tree and effect sequences. Without timing data it returns before the
     * play mode or volume is touched. The play-mode index stays -1 if no timing node targets the
     * frame.
     */
    private static void configureVideoFrame(IVideoFrame videoFrame)
    {
        IndexHolder videoType = ((VideoFrame) videoFrame).getPlayModeHolder();

        TimingNodeContainer timing = ((BaseSlide) videoFrame.getSlide()).getAnimationData().getStyle();
        if (timing == null)
        {
            return;
        }

        // Declared outside the loop, so once a show-media node has been seen it stays set for
        // later nodes in the same call.
        ShowMediaSettings media = null;

        NamedValue[] timeNodes = findTimingNodes(timing.getTimingNodeList(), videoFrame);

        videoType.setIndex(-1);
        for (NamedValue timeNode : timeNodes)
        {
            if (TypeHelper.is(timeNode.getElement(), ShowMediaSettings.class))
            {
                media = (ShowMediaSettings) timeNode.getElement();
                videoFrame.setHideAtShowing(!media.getMediaNode().isShowWhenStopped());
                // Looping is on only when the repeat count parses to positive infinity. Rewind,
                // below, is on when the fill type code is 0.
                videoFrame.setPlayLoopMode(AnimationTimeLineReader.parseTime(media.getMediaNode().getTimeNode().getRepeatCount()) == Float.POSITIVE_INFINITY);
                videoFrame.setFullScreenMode(media.isFullScreen());
                videoFrame.setRewindVideo(media.getMediaNode().getTimeNode().getFillType() == 0);
                if (media.getMediaNode().isMuted())
                {
                    videoFrame.setVolume(0);
                }
                else
                {
                    videoFrame.setVolume(volumeLevel(media.getMediaNode().getVolume()));
                }
            }

            // Gathers the effects on this frame from all interactive sequences again on each node
            // pass.
            List<IEffect> ieffects = new List<IEffect>();
            Iterator iterator2 = videoFrame.getSlide().getTimeline().getInteractiveSequences().iterator();
            try
            {
                while (iterator2.hasNext())
                {
                    ISequence sq = (ISequence) iterator2.next();
                    for (IEffect ef : sq.getEffectsByShape(videoFrame)) ieffects.addItem(ef);
                }
            }
            finally
            {
                if (TypeHelper.isOfType(iterator2, IDisposable.class)) ((IDisposable) iterator2).dispose();
            }

            IEffect[] effects = videoFrame.getSlide().getTimeline().getMainSequence().getEffectsByShape(videoFrame);
            // Exactly one main effect and one interactive effect gives index 0 when no show-media
            // settings have been found yet, and 2 when the slide count is 999. Otherwise it gives
            // 3 when the main effect's trigger type is 1, else 0. A single interactive effect
            // alone gives 1. Any other count keeps the current index.
            if (effects.length == 1 && ieffects.size() == 1)
            {
                if (media == null)
                {
                    videoType.setIndex(0);
                }
                else
                {
                    // Compares the slide count as an unsigned 32-bit value.
                    if ((media.getMediaNode().getSlideCount() & 0xffffffffL) == 999L)
                    {
                        videoType.setIndex(2);
                    }
                    else
                    {
                        videoType.setIndex(effects[0].getTiming().getTriggerType() == 1 ? 3 : 0);
                    }
                }
            }
            else if (ieffects.size() == 1)
            {
                videoType.setIndex(1);
            }

            // Sets volume to -1 when no show-media settings have been found up to this node.
            if (media == null)
            {
                videoFrame.setVolume(-1);
            }
        }
    }

    /**
     * Buckets a volume into levels 3, 2, 1 and 0 using lower bounds of 80, 50 and 20. Example: 80
     * gives 3, 65 gives 2, 20 gives 1 and 19.9 gives 0. NaN fails every test and gives 0.
     */
    static int volumeLevel(float level)
    {
        if (level >= 80)
        {
            return 3;
        }
        else
        if (level >= 50)
        {
            return 2;
        }
        else
        if (level >= 20)
        {
            return 1;
        }
        else
            return 0;
    }

    /**
     * Configures an audio frame from slide timing. A missing timing container is created empty
     * rather than causing a return. Volume levels are set inline, and below 20 the volume set
     * earlier in the call is kept. Play mode, narration, playing across slides and volume then
     * follow from the effect counts and from whether a media node was found.
     */
    private static void configureAudioFrame(IAudioFrame audioFrame)
    {
        ShapeFormatBase animationData = ((BaseSlide) audioFrame.getSlide()).getAnimationData();

        if (animationData.getStyle() == null)
        {
            // Creating the container here means later readers of this slide see an empty timing
            // style rather than null.
            animationData.setStyle(new TimingNodeContainer());
        }

        NamedValue[] timeNodes = findTimingNodes(animationData.getStyle().getTimingNodeList(), audioFrame);

        MediaNodeHolder media = null;

        // When several media nodes target the frame, each overwrites the settings, so the last one
        // found wins.
        for (NamedValue timeNode : timeNodes)
        {
            if (TypeHelper.is(timeNode.getElement(), MediaNodeHolder.class))
            {
                media = (MediaNodeHolder) timeNode.getElement();
                audioFrame.setHideAtShowing(!media.getMediaNode().isShowWhenStopped());
                audioFrame.setPlayLoopMode(AnimationTimeLineReader.parseTime(media.getMediaNode().getTimeNode().getRepeatCount()) == Float.POSITIVE_INFINITY);
                ((AudioFrame) audioFrame).setRewindAudio(media.getMediaNode().getTimeNode().getFillType() == 0);
                if (media.getMediaNode().isMuted())
                {
                    audioFrame.setVolume(0);
                }
                else if (media.getMediaNode().getVolume() >= 80)
                {
                    audioFrame.setVolume(3);
                }
                else if (media.getMediaNode().getVolume() >= 50)
                {
                    audioFrame.setVolume(2);
                }
                else if (media.getMediaNode().getVolume() >= 20)
                {
                    audioFrame.setVolume(1);
                }
            }
        }

        List<IEffect> ieffects = new List<IEffect>();
            Iterator iterator2 = audioFrame.getSlide().getTimeline().getInteractiveSequences().iterator();
            try
            {
                while (iterator2.hasNext())
                {
                    ISequence sq = (ISequence) iterator2.next();
                    for (IEffect ef : sq.getEffectsByShape(audioFrame)) ieffects.addItem(ef);
                }
            }
            finally
            {
                if (TypeHelper.isOfType(iterator2, IDisposable.class)) ((IDisposable) iterator2).dispose();
            }

        IEffect[] effects = audioFrame.getSlide().getTimeline().getMainSequence().getEffectsByShape(audioFrame);

        // Resets play mode to -1 through the setter; the cases below then write the field
        // directly.
        audioFrame.setPlayMode(-1);
        // One main effect and no interactive effect gives 3 when the trigger type is 1, else 0.
        // Exactly one interactive effect gives 1. Any other count keeps -1. Example: a single main
        // effect with trigger type 1 gives 3.
        if (effects.length == 1 && ieffects.size() == 0)
        {
            TypeHelper.as(audioFrame, AudioFrame.class).playModeValue = (effects[0].getTiming().getTriggerType() == 1 ? 3 : 0);
        }
        else if (ieffects.size() == 1)
        {
            TypeHelper.as(audioFrame, AudioFrame.class).playModeValue = 1;
        }

        if (media != null)
        {
            TypeHelper.as(audioFrame, AudioFrame.class).getAudioData().setNarration(media.getNarration());

            // Playing across slides is only ever switched on here, when the unsigned slide count
            // is 999; otherwise the frame keeps its current value.
            if ((media.getMediaNode().getSlideCount() & 0xffffffffL) == 999L)
            {
                audioFrame.setPlayAcrossSlides(true);
            }
        }

        if (media == null)
        {
            audioFrame.setVolume(-1);
        }
    }

    /**
     * Collects, depth-first and in document order, the timing nodes whose shape target names this
     * shape. It returns them as an array, which is empty when nothing matches or the list is null.
     */
    static NamedValue[] findTimingNodes(TimeNodeContainer timeNodes, IShape shape)
    {
        List<NamedValue> values = new List<NamedValue>();
        collectTimingNodes(values, timeNodes, shape);
        return values.toArray(new NamedValue[0]);
    }

    /**
     * For each child, first checks its own target: a direct target element, a media node or
     * show-media settings. For node types the timeline reader supports, it then recurses into the
     * child and sub time-node lists of the common time node. A matching parent is therefore added
     * before its matching descendants.
     */
    private static void collectTimingNodes(List<NamedValue> foundNodes, TimeNodeContainer timeNodes, IShape shape)
    {
        if (timeNodes == null)
        {
            return;
        }

        for (int i = 0; i < timeNodes.getChildren().size(); i++)
        {
            NamedValue timeNode = (NamedValue) timeNodes.getChildren().get_Item(i);

            if (TypeHelper.is(timeNode.getElement(), TargetElement.class))
            {
                collectMatchingTargets(foundNodes, ((TargetElement) timeNode.getElement()).getTarget(), timeNode, shape);
            }
            else if (TypeHelper.is(timeNode.getElement(), MediaNodeHolder.class))
            {
                collectMatchingTargets(foundNodes, ((MediaNodeHolder) timeNode.getElement()).getMediaNode().getTargetElement().getTarget(), timeNode, shape);
            }
            else if (TypeHelper.is(timeNode.getElement(), ShowMediaSettings.class))
            {
                collectMatchingTargets(foundNodes, ((ShowMediaSettings) timeNode.getElement()).getMediaNode().getTargetElement().getTarget(), timeNode, shape);
            }

            if (AnimationTimeLineReader.isSupportedNodeType(timeNode.getName()))
            {
                CommonTimeNode item = AnimationTimeLineReader.getTimeNodeParent(timeNode);

                // Skips supported nodes with no common time node without recursing.
                if (item == null)
                {
                    continue;
                }

                if (item.getChildTnLst() != null)
                {
                    collectTimingNodes(foundNodes, item.getChildTnLst(), shape);
                }

                if (item.getSubTnLst() != null)
                {
                    collectTimingNodes(foundNodes, item.getSubTnLst(), shape);
                }
            }
        }
    }

    /**
     * Adds the time node when the target is a spTgt whose shape id text equals the shape's id as
     * formatted by LongFormatter. Null targets, other target kinds and shapes that are not Shape
     * instances add nothing.
     */
    private static void collectMatchingTargets(List<NamedValue> foundNodes, NamedValue target, NamedValue timeNode, IShape shape)
    {
        if (target == null || !("spTgt".equals(target.getName())))
        {
            return;
        }

        Shape frame = TypeHelper.as(shape, Shape.class);

        if (frame == null)
        {
            return;
        }

        if (StringHelper.areEqual(((ShapeTarget) target.getElement()).getShapeId(), LongFormatter.format(frame.getShapeIdValue())))
        {
            foundNodes.addItem(timeNode);
        }
    }
}
