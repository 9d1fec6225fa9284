/*
 * Converts audio frames between slide markup and the shape model, in both directions. The create
 * methods each add a frame to the group's shape collection. They read an audio CD range, an
 * embedded WAV reference, or a media element with its optional p14:media extension, and resolve
 * relationship ids through the context. writeAudioFrame goes the other way. It picks a depth on
 * the frame's level tracker, writes the matching audioFile, wavAudioFile or audioCd element with
 * its relationships, and then makes sure the slide's timing tree holds an audio node for the
 * frame.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedPictureRef;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionListNode;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtensionXmlPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LinkedImage;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MediaNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PictureShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RangeElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimeNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlContentWrapper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.WavAudioPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlAttribute;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;

class AudioFrameHelper {
    public static final float[] VOLUME_LEVELS = {0.0F, 20.0F, 50.0F, 80.0F};

    /**
     * Copies the CD start and end positions into a new frame. Tracks are masked with 0xFF, so a
     * stored byte of -1 becomes track 255, and the long times are narrowed to int.
     */
    static IAudioFrame createAudioCdFrame(IGroupShape groupShape, RangeElement geom) {
        IAudioFrame audioFrame = ((ShapeCollection) groupShape.getShapes()).addAudioFrame();
        audioFrame.setAudioCdStartTrack(geom.getStart().getTrack() & 0xFF);
        audioFrame.setAudioCdStartTrackTime((int) geom.getStart().getTime());
        audioFrame.setAudioCdEndTrack(geom.getEnd().getTrack() & 0xFF);
        audioFrame.setAudioCdEndTrackTime((int) geom.getEnd().getTime());
        return audioFrame;
    }

    /**
     * Returns null when the embed id is null or empty, so the caller gets no frame at all. A
     * relationship whose target is the literal "NULL" gives a frame with no audio; otherwise the
     * audio is loaded from the relationship's part.
     */
    static IAudioFrame createAudioFileFrame(IGroupShape groupShape, EmbeddedPictureRef embRef, PresentationContext4 context) {
        AudioFrame wavAudio = null;
        String key = embRef.getEmbedId();
        if (key != null && key.length() > 0) {
            PackageRelationship rel = context.getRelationshipLookup().findRelationship(key);
            if (StringExtensions.stringEquals("NULL", rel.getTargetUri())) {
                wavAudio = ((ShapeCollection) groupShape.getShapes()).addAudioFrame((IAudio)null);
            }
            else {
                wavAudio = ((ShapeCollection) groupShape.getShapes()).addAudioFrame(context.getAudio(rel.getPart()));
            }
        }
        return wavAudio;
    }

    /**
     * Tries its sources in order: first the r:embed id on the p14:media extension, then a link id
     * from that extension, which replaces the linked image's own link, then that link as an
     * external path or an internal part. Returns null when none of them yields a frame, e.g. an
     * empty link and no extension.
     */
    static IAudioFrame createMediaFrame(IGroupShape groupShape, AbstractContainer mediaWrapper, LinkedImage linkedImage, PresentationContext4 context) {
        AudioFrame frame = null;

        String link = linkedImage.getLink();

        ShapeCollection shapes = (ShapeCollection)groupShape.getShapes();
        XmlElement xmlElement = findMediaElement(mediaWrapper.getPrimary().getTertiary().getElement());
        if (xmlElement != null) {
            if (xmlElement.hasAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
                String key = xmlElement.getAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                if (key != null && key.length() > 0) {
                    // Depth 0 keeps this frame out of the audio CD branch on write, because
                    // writeAudioFrame keeps only a depth of 2 and recomputes every other value.
                    frame = shapes.addAudioFrame(context.getAudio(context.getRelationshipLookup().findRelationship(key).getPart()));
                    ((AudioFrame) frame).getLevelTracker().setDepth(0);
                }
            }

            if (xmlElement.hasAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships")) {
                link = xmlElement.getAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            }
        }

        // The link is used only when the extension produced no embedded frame, so an embed id wins
        // over any link.
        if (frame == null && link != null && link.length() > 0) {
            PackageRelationship pkgRel = context.getRelationshipLookup().findRelationship(link);
            if (StringExtensions.stringEquals("NULL", pkgRel.getTargetUri())) {
                frame = shapes.addAudioFrame((IAudio)null);
            }
            else {
                // target mode 1: external link
                if (pkgRel.getTargetMode() == 1) {
                    String path;
                    try {
                        // A target that fails to parse as a URI is passed on as its raw string
                        // instead of failing the load.
                        path = new UriParser(pkgRel.getTargetUri()).getLocalPath();
                    }
                    catch( RuntimeException e) {
                        path = pkgRel.getTargetUri();
                        PptHelper.ignore(e);
                    }
                    frame = shapes.addLinkedAudioFrame(path);
                }
                else {
                    // An internal relationship with no part leaves frame null.
                    if (pkgRel.getPart() != null) {
                        frame = shapes.addAudioFrame(context.getAudio(pkgRel.getPart()));
                        ((AudioFrame)frame).getLevelTracker().setDepth(0);
                    }
                }
            }
        }
        return frame;
    }

    /**
     * Parses the extension entry with the given GUID URI and returns its p14:media child. Returns
     * null for a null or childless element, or when the parsed document has no root.
     */
    static XmlElement findMediaElement(CopyableElement element) {
        {
            if (element == null || element.getChildren().length == 0) {
                return null;
            }
            XmlElement root = XmlPartUtil.getXmlDocument(element, "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}").getDocumentElement();
            if (root != null) {
                return (XmlElement)XmlChildLookup.getChildElement(root, "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
            }
            else {
                return null;
            }
        }
    }

    /**
     * An extension list the tracker already has is returned as it is. Otherwise a new list is
     * built holding a p14:media element with an r:embed attribute that has no value yet, and that
     * list is returned without being set on the tracker.
     */
    static CopyableElement getOrCreateExtensionList(ShapeAnimationState tracker) {
        CopyableElement exts = tracker.getExtensionElement();
        if (exts == null) {
            exts = new ExtensionListNode();
            XmlContentWrapper xw = XmlPartUtil.createXmlPart(exts, "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}");
            XmlElement elem = (XmlElement) XmlChildLookup.getOrCreateChildElement(xw.getDocument().getDocumentElement(), "p14", "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
            XmlAttribute attr = xw.getDocument().createAttribute("r", "embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            elem.getAttributes().setNamedItem(attr);
        }
        return exts;
    }

    /**
     * The existing p14:media extension is looked up before applyPicture runs. The depth then
     * decides which named value is written: 0 writes audioFile, 2 writes audioCd, and any other
     * value writes wavAudioFile.
     */
    static void writeAudioFrame(AudioFrame audio, PictureShape3 pictureShape, PptxExportContext context) {
        LevelTracker levelTracker = audio.getLevelTracker();
        // Makes sure an extension list exists, so the lookup below and the embed write in depth 0
        // have a target.
        if (levelTracker.getExtensionElement() == null) {
            levelTracker.setExtensionElement(new ExtensionListNode());
        }

        ExtensionXmlPart xmlWrapper = XmlPartUtil.findExtendedElement(levelTracker.getExtensionElement(), "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}");
        XmlElement haveXmlExtension = (xmlWrapper == null)
                ? null
                : (XmlElement)XmlChildLookup.getChildElement(xmlWrapper.getDocument().getDocumentElement(), "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");

        PictureFrameApplier.applyPicture(audio, pictureShape, context);

        // A depth of 2 (audio CD) is kept as it is. Otherwise depth 1 is chosen only when embedded
        // audio exists, its content type is audio/wav and no media extension was found. Embedded
        // audio of another type, a linked file or no audio at all gives 0.
        if (levelTracker.getDepth() != 2) {
            if (audio.getEmbeddedAudio() != null && (audio.getEmbeddedAudio() == null || "audio/wav".equals(audio.getEmbeddedAudio().getContentType()) && haveXmlExtension == null)) {
                levelTracker.setDepth(1);
            }
            else {
                levelTracker.setDepth(0);
            }
        }

        // Clears the current named value before one branch below fetches its own value by name.
        pictureShape.getNonVisualProps().getNamedValues().setCurrentValue((NamedValue)null);

        switch (levelTracker.getDepth()) {
            case 0:
                LinkedImage linkedImage = (LinkedImage)pictureShape.getNonVisualProps().getNamedValues().getNamedValue("audioFile").getElement();
                PackageRelationship rel;
                if (audio.getEmbeddedAudio() != null) {
                    RelationshipPart part = context.getAudioPart(audio.getEmbeddedAudio());
                    // An audio part whose data name value is null gets a media relationship by
                    // part name, reusing an existing one if there is one. Otherwise the part
                    // relationship itself is added.
                    if (part.ensureData().getName().getValue() == null) {
                        rel = context.getRelationshipContext().getOrAddRelationship("http://schemas.microsoft.com/office/2007/relationships/media", part.getPartName());
                    }
                    else {
                        rel = context.getRelationshipContext().addPartRelationship(part);
                    }
                }
                else if (audio.getLinkPathLong() == null || audio.getLinkPathLong().length() == 0) {
                    // Without embedded audio or a link path, the relationship points at the literal
                    // "NULL", which the reader turns back into a frame without audio.
                    rel = context.getRelationshipContext().getOrAddRelationship(WavAudioPart.AUDIO_RELATIONSHIP_TYPE.getContentType(), "NULL");
                }
                else {
                    // Target mode 1 makes the relationship external, pointing at the file URI of
                    // the linked path.
                    rel = context.getRelationshipContext().addRelationship(WavAudioPart.AUDIO_RELATIONSHIP_TYPE.getContentType(), PptHelper.toFileUri(audio.getLinkPathLong()), (byte) 1);
                }

                linkedImage.setLink(rel.getRelationshipId());

                // write audio file ref
                if (audio.getEmbeddedAudio() != null) {
                    // The embedded audio gets a second, internal (mode 0) media relationship. Its
                    // id goes into the p14:media embed attribute, alongside the audioFile link set
                    // above.
                    XmlContentWrapper xwEmbedded = XmlPartUtil.createXmlPart(levelTracker.getExtensionElement(), "{DAA4B4D4-6D71-4841-9C94-3DE7FCFB9230}");
                    PackageRelationship embeddedRel = context.getRelationshipContext().addRelationship("http://schemas.microsoft.com/office/2007/relationships/media",
                            context.getAudioPart(audio.getEmbeddedAudio()).getPartName(), (byte) 0);

                    XmlElement embeddedElement = (XmlElement)XmlChildLookup.getOrCreateChildElement(xwEmbedded.getDocument().getDocumentElement(), "p14", "media", "http://schemas.microsoft.com/office/powerpoint/2010/main");
                    embeddedElement.setAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships", embeddedRel.getRelationshipId());
                }

                // An extension read from the source is kept in step with the frame. Its embed
                // attribute is dropped when there is no embedded audio. Its link attribute is set
                // to a new external relationship, or removed when the path is empty.
                if (haveXmlExtension != null) {
                    if (audio.getEmbeddedAudio() == null) {
                        haveXmlExtension.removeAttribute("embed", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                    }
                    if (audio.getLinkPathLong() != null && audio.getLinkPathLong().length() > 0) {
                        haveXmlExtension.setAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                                context.getRelationshipContext().addRelationship("http://schemas.microsoft.com/office/2007/relationships/media",
                                        PptHelper.toFileUri(audio.getLinkPathLong()), (byte) 1).getRelationshipId());
                    }
                    else {
                        haveXmlExtension.removeAttribute("link", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                    }
                }

                break;
            default:
                // embedded wav data
                EmbeddedPictureRef embRef = (EmbeddedPictureRef)pictureShape.getNonVisualProps().getNamedValues().getNamedValue("wavAudioFile").getElement();
                embRef.setEmbedId(context.getRelationshipContext().addPartRelationship(context.getAudioPart(audio.getEmbeddedAudio())).getRelationshipId());
                break;
            case 2:
                RangeElement currentRange = (RangeElement)pictureShape.getNonVisualProps().getNamedValues().getNamedValue("audioCd").getElement();
                currentRange.getStart().setTrack((byte)audio.getAudioCdStartTrack());
                // Tracks go back into a byte and times are widened as unsigned values. An int time
                // of -1 is stored as 4294967295, and track 255 is stored as byte -1, which
                // createAudioCdFrame reads back as 255.
                currentRange.getStart().setTime(audio.getAudioCdStartTrackTime() & 0xFFFFFFFFl);
                currentRange.getEnd().setTrack((byte)audio.getAudioCdEndTrack());
                currentRange.getEnd().setTime(audio.getAudioCdEndTrackTime() & 0xFFFFFFFFl);
                break;
        }

        // Only frames on a slide get a timing node; for any other owner the method ends once the
        // markup is written.
        if (TypeHelper.isInstanceOf(audio.getSlide(), ISlide.class)) {
            Slide slide = (Slide)audio.getSlide();
            // Get last ID for creation of new animation element
            long id = AnimationTimeLineReader.getLastTimeNodeId(slide);
            MediaNodeHolder audioNode = null;
            // Creates the timing container on demand, so every slide frame ends up with an audio
            // node.
            if (slide.getRenderSettings().getTimingContainer() == null) {
                slide.getRenderSettings().setTimingContainer(new TimingNodeContainer());
            }
            // Uses the timing node list when there is one and falls back to the root node when it
            // is absent.
            TimeNodeContainer timings = slide.getRenderSettings().getTimingContainer().getTimingNodeList();
            if (timings == null) {
                timings = slide.getRenderSettings().getTimingContainer().getRootNode();
            }
            // Reuses the first media node already tied to this frame, so writing again does not
            // add a second audio node.
            for (final NamedValue mediaNode : PresentationLoader.findAnimationNodes(timings, audio)) {
                if (TypeHelper.isInstanceOf(mediaNode.getElement(), MediaNodeHolder.class)) {
                    audioNode = (MediaNodeHolder) mediaNode.getElement();
                    break;
                }
            }
            if (audioNode == null) {
                audioNode = (MediaNodeHolder)timings.addChild("audio").getElement();
            }
            // The new node id is one past the slide's last time node id, e.g. 7 when the last id
            // is 6, narrowed from long to int.
            MediaNodeWriter.insertMediaNode(audioNode, audio, (int)(id + 1L), audio.getShapeIdValue());
        }
    }

}
