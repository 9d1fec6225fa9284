/*
 * Keeps the working state of one presentation conversion. Relationship parts are turned into
 * images, audio, video and custom XML parts at most once each: every loader looks the part up in
 * its dictionary, creates the object on a miss, caches it and marks the part to keep its data.
 * Other code fills the hyperlink, comment-author, slide, shape and query tables. applyHyperlinks
 * then reads the hyperlink tables and slidesByName as they stand when it is called, so links added
 * later stay unresolved. getAudio reuses a video already loaded from the same part, so calling
 * getVideo first for a shared part avoids a second copy of its data.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.compression2.BufferException;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ReportedWarning;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipsOwnerPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * 
 * Presentation conversion context
 */
class ConversionContext2 extends RelationshipsOwnerPart {
    /**
     * Initializes new instance of ConversionContext2 class
     */
    public ConversionContext2(IPresentation presentation, InterruptionToken token, boolean loaded) {
        // Delegates to the two-argument constructor, which creates every dictionary, before
        // recording the flag; with that constructor alone, loaded stays false.
        this(presentation, token);
        setLoaded(loaded);
    }

    /**
     * Indexes the comment authors.
     */
    final void indexCommentAuthors() {
        // Fills commentAuthorsById, keyed by each author's id counter value; every author in the
        // collection must be a CommentAuthor, or the cast below fails.
        Iterator<ICommentAuthor> iteratorWrap = getPresentation().getCommentAuthors().iterator();
        try {
            while (iteratorWrap.hasNext()) {
                ICommentAuthor author = iteratorWrap.next();
                getCommentAuthorsById().addItem(((CommentAuthor) author).getIdCounter().getValue(), author);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable, even if the loop
            // throws; every loop in this class repeats this pattern.
            if (TypeHelper.isInstanceOf(iteratorWrap, IDisposable.class))
                ((IDisposable) iteratorWrap).dispose();
        }
    }

    /**
     * Gets image by name
     * 
     * @param name Name
     * @return Image
     */
    final IPPImage getImageByName(String name) {
        // The lookup is left to the image collection, which is handed this context's imagesByName
        // dictionary along with the name.
        return ((ImageCollection) getPresentation().getImages()).getByName(name, imagesByName);
    }

    /**
     * Loads image from part if necessary
     * 
     * @param part Image part
     * @return Image
     */
    final IPPImage loadImage(RelationshipPart part) {
        // A null part gives a warning and the collection's default image rather than null, so
        // callers still get an image.
        if (part == null) {
            reportWarning("Empty image part.", 1);
            return ((ImageCollection) getPresentation().getImages()).getDefaultImage();
        } else {
            // Extensions are compared case-insensitively, so ".SVG" also matches; this branch
            // returns null without touching any cache.
            if (StringHelper.equalsIgnoreCase(StringHelper.getExtension(part.getName()), ".svg")) {
                // SVG images are not loaded
                return null;
            } else if (StringHelper.equalsIgnoreCase(StringHelper.getExtension(part.getName()), ".pdf")
                    || StringHelper.equalsIgnoreCase(StringHelper.getExtension(part.getName()),
                            ".pict")) {
                ((ImageCollection) getPresentation().getImages()).remove(part.getName());
                // PDF and PICT parts have their name removed from the image collection and yield
                // null; nothing is cached, so each later call for the same part removes it again.
                return null;
            } else {
                // A cache hit returns the same image instance. A miss goes to createImage, which
                // caches only when creation succeeds.
                if (!imagesByPart.containsKey(part)) {
                    return createImage(part);
                } else {
                    return imagesByPart.get_Item(part);
                }
            }
        }
    }

    /**
     * Creates image of specific format
     * 
     * @param part Part
     * @return Image
     */
    private IPPImage createImage(RelationshipPart part) {
        // A part with no source is added from its raw bytes; otherwise the image is looked up by
        // that source in the collection.
        IPPImage image = null;
        try {
            if (part.getSource() == null) {
                image = getPresentation().getImages().addImage(part.getBytes());
            } else {
                image = ((ImageCollection) getPresentation().getImages()).getBySource(part.getSource());
            }
        } catch (BufferStateException e) {
            // A corrupted embedded image still has its data kept before the warning, so the raw
            // bytes of the part are not dropped.
            part.setKeepData(true);
            reportWarning(StringHelper.format("Embedded image is corrupted: {0}", new Object[] { part.getName() }), 1);
            return null;
        } catch (BufferException e) {
            // A general buffer failure reports the exception message instead of the part name and
            // returns null.
            reportWarning(StringHelper.format("Error occured loading image: {0}", new Object[] { e.getMessage() }), 1);
            return null;
        } catch (Exception ex) {
            // Any other failure is swallowed, and a placeholder is added under the part name so
            // the image still has an entry in the collection.
            PptHelper.ignore(ex);
            ((ImageCollection) getPresentation().getImages()).addPlaceholder(part.getName());
            return null;
        }

        // Reached only on success, so failed parts are never cached and a later loadImage for the
        // same part tries again.
        imagesByPart.addItem(part, image);
        part.setKeepData(true);
        return image;
    }

    /**
     * Gets the images by part.
     */
    final Dictionary<RelationshipPart, IPPImage> getImagesByPart() {
        // The live cache is returned, so entries that callers add or remove change what loadImage
        // finds.
        return imagesByPart;
    }

    /**
     * Loads audio from part if necessary
     * 
     * @param part Audio part
     * @return Audio
     */
    final IAudio getAudio(RelationshipPart part) {
        // tryGetValue writes its result into the one-element array, which serves as an out
        // parameter; the value is read back before the flag is tested.
        IAudio[] boxAudio_0 = { null };
        boolean stageVar_1 = audiosByPart.tryGetValue(part, boxAudio_0);
        IAudio audio = boxAudio_0[0];
        if (stageVar_1)
            return audio;
        // On a cache miss, an audio object comes from one of three places, tried in order: a video
        // already loaded from this part, the bytes of a part that has no source, or the part's
        // source.
        AudioCollection audios = (AudioCollection) getPresentation().getAudios();
        IVideo[] boxAudio = { null };
        boolean tryGetValue = videosByPart.tryGetValue(part, boxAudio);
        IVideo video = boxAudio[0];
        Audio audio_0 = null;
        if (tryGetValue) {
            // When the same part was loaded as video, the audio is fetched by that video's data
            // source, so both objects share that data rather than adding the bytes again.
            audio_0 = (Audio) audios.getBySource(((Video) video).getDataSource());
        } else if (part.getSource() == null) {
            audio_0 = (Audio) audios.addAudio(part.getBytes());
        } else {
            audio_0 = (Audio) audios.getBySource(part.getSource());
        }

        // ensureData is called here because the part's data must be present to read its content
        // type.
        audio_0.setContentType(part.ensureData().getContentType());
        // The extension is the text after the last dot: for "/ppt/media/sound1.wav" it is "wav",
        // and a name without a dot gives null.
        int index = StringHelper.lastIndexOf(part.getName(), '.');
        audio_0.setExtension(index >= 0 ? StringHelper.substring(part.getName(), index + 1) : null);
        // For "/ppt/media/sound1.wav" the stored path becomes "sound1.wav"; a name without that
        // prefix is stored unchanged.
        audio_0.getFile().setPath(StringHelper.replace(part.getName(), "/ppt/media/", ""));
        // The audio is cached only after all its properties are set, so a later cache hit returns
        // a fully set-up object.
        audiosByPart.addItem(part, audio_0);
        part.setKeepData(true);
        return audio_0;
    }

    /**
     * Gets the audios by part.
     */
    final Dictionary<RelationshipPart, IAudio> getAudiosByPart() {
        return audiosByPart;
    }

    /**
     * Loads video from part if necessary
     * 
     * @param part Video part
     * @return Video
     */
    final IVideo getVideo(RelationshipPart part) {
        // On a miss, a part without a source is loaded from its bytes and any other part from its
        // source, with null for both remaining arguments; the result is cached, and the part keeps
        // its data.
        if (!videosByPart.containsKey(part)) {
            Video video = null;
            if (part.getSource() == null) {
                video = ((VideoCollection) getPresentation().getVideos()).loadFromBytes(part.getBytes(), null, null);
            } else {
                video = ((VideoCollection) getPresentation().getVideos()).loadFromSource(part.getSource(), null, null);
            }
            videosByPart.addItem(part, video);
            part.setKeepData(true);
            return video;
        }
        return videosByPart.get_Item(part);
    }

    /**
     * Gets the videos by part.
     */
    final Dictionary<RelationshipPart, IVideo> getVideosByPart() {
        return videosByPart;
    }

    /**
     * Gets the custom XML part.
     */
    final ICustomXmlPart getCustomXmlPart(RelationshipPart part) {
        // Each new custom XML part is built from the part's bytes with an id taken from
        // ClassType.getInstance() and an empty string array, then cached so later calls return the
        // same object.
        if (!customXmlParts.containsKey(part)) {
            CustomXmlPart customXmlPart = new CustomXmlPart(getPresentation(), part.getBytes(),
                    ClassType.getInstance().getId(), new String[0]);
            customXmlParts.addItem(part, customXmlPart);
            part.setKeepData(true);
            return customXmlPart;
        }
        return customXmlParts.get_Item(part);
    }

    /**
     * Gets the link target mode
     */
    private int linkTargetMode = 0;

    /**
     * The value selects how applyHyperlinks resolves string targets: 0 and 3 look up slidesByName,
     * 1 and 2 use HyperlinkConverter, and any other value makes applyHyperlinks throw.
     */
    final int getLinkTargetMode() {
        return linkTargetMode;
    }

    final void setLinkTargetMode(int linkTargetMode) {
        this.linkTargetMode = linkTargetMode;
    }

    /**
     * Gets the hyperlinks by key.
     */
    final Dictionary<String, List<IHyperlink>> getHyperlinksByKey() {
        // This accessor and the ones below return the live collections, so code that fills them
        // before applyHyperlinks decides which hyperlinks get a slide.
        return hyperlinksByKey;
    }

    /**
     * Gets the hyperlinks by slide.
     */
    final Dictionary<Integer, List<IHyperlink>> getHyperlinksBySlide() {
        return hyperlinksBySlide;
    }

    /**
     * Gets the comment authors by id.
     */
    final Dictionary<Long, ICommentAuthor> getCommentAuthorsById() {
        return commentAuthorsById;
    }

    /**
     * Gets the comment authors by key.
     */
    final Dictionary<ClassType, ICommentAuthor> getCommentAuthorsByKey() {
        return commentAuthorsByKey;
    }

    /**
     * Gets the slides by name.
     */
    final Dictionary<String, IBaseSlide> getSlidesByName() {
        return slidesByName;
    }

    /**
     * Gets the shapes.
     */
    final List<IShape> getShapes() {
        return shapes;
    }

    /**
     * Gets the queries.
     */
    final SortedList<String, SortedList<String, RelationshipPart>> getQueries() {
        return queries;
    }

    /**
     * Collection of images by name
     */
    private final Dictionary<String, IPPImage> imagesByName;
    /**
     * Collection of images by part
     */
    private final Dictionary<RelationshipPart, IPPImage> imagesByPart;
    /**
     * Collection of audios by part
     */
    private final Dictionary<RelationshipPart, IAudio> audiosByPart;
    /**
     * Collection of videos by part
     */
    private final Dictionary<RelationshipPart, IVideo> videosByPart;

    /**
     * Gets the themes by part.
     */
    final Dictionary<RelationshipPart, ITheme> getThemesByPart() {
        return themesByPart;
    }

    /**
     * Collection of themes by part
     */
    private final Dictionary<RelationshipPart, ITheme> themesByPart;
    /**
     * Collection of custom xml parts by part
     */
    private final Dictionary<RelationshipPart, ICustomXmlPart> customXmlParts;
    /**
     * Collection of hyperlinks by string target
     */
    private final Dictionary<String, List<IHyperlink>> hyperlinksByKey;
    /**
     * Collection of hyperlinks by slide index
     */
    private final Dictionary<Integer, List<IHyperlink>> hyperlinksBySlide;
    /**
     * Collection of comment authors by id
     */
    private final Dictionary<Long, ICommentAuthor> commentAuthorsById;
    /**
     * Collection of comment authors by key
     */
    private final Dictionary<ClassType, ICommentAuthor> commentAuthorsByKey;
    /**
     * Collection of slides by name
     */
    private final Dictionary<String, IBaseSlide> slidesByName;
    /**
     * Collection of presentation shapes
     */
    private final List<IShape> shapes = new List<IShape>();
    /**
     * Query collection for slides
     */
    private final SortedList<String, SortedList<String, RelationshipPart>> queries;
    /**
     * Gets the presentation.
     */
    private Presentation presentation;

    /**
     * Always a Presentation, because the constructor casts the argument it receives.
     */
    final Presentation getPresentation() {
        return presentation;
    }

    /**
     * Gets the token.
     */
    private final InterruptionToken token;

    final InterruptionToken getToken() {
        return token;
    }

    /**
     * Gets the image data.
     */

    private byte[] imageData;

    final byte[] getImageData() {
        return imageData;
    }

    final void setImageData(byte[] value) {
        imageData = value;
    }

    /**
     * Gets or sets the dirty flag.
     */
    public final boolean getDirty() {
        return this.dirty;
    }

    public final void setDirty(boolean value) {
        this.dirty = value;
    }

    private boolean dirty;

    /**
     * Gets the loaded.
     */

    private boolean loaded;

    final boolean getLoaded() {
        return loaded;
    }

    final void setLoaded(boolean value) {
        loaded = value;
    }

    /**
     * Initializes new instance of ConversionContext2 class
     */
    public ConversionContext2(IPresentation presentation, InterruptionToken token) {
        // The cast means any IPresentation passed in must be a Presentation, or construction
        // fails.
        this.presentation = (Presentation) presentation;
        this.token = token;
        imagesByName = new Dictionary<String, IPPImage>();
        imagesByPart = new Dictionary<RelationshipPart, IPPImage>();
        audiosByPart = new Dictionary<RelationshipPart, IAudio>();
        videosByPart = new Dictionary<RelationshipPart, IVideo>();
        themesByPart = new Dictionary<RelationshipPart, ITheme>();
        customXmlParts = new Dictionary<RelationshipPart, ICustomXmlPart>();
        hyperlinksByKey = new Dictionary<String, List<IHyperlink>>();
        hyperlinksBySlide = new Dictionary<Integer, List<IHyperlink>>();
        commentAuthorsById = new Dictionary<Long, ICommentAuthor>();
        commentAuthorsByKey = new Dictionary<ClassType, ICommentAuthor>();
        slidesByName = new Dictionary<String, IBaseSlide>();
        // Every dictionary and list is created here, so none of the getters ever returns null.
        queries = new SortedList<String, SortedList<String, RelationshipPart>>();
    }

    /**
     * Reports the warning.
     * 
     * @param message       The message.
     * @param warningPhase1 The WarningType.
     */
    final void reportWarning(String message, int warningPhase1) {
        // Warnings are dropped when there are no load options or no callback is set; otherwise
        // each call builds one warning and sends it to the callback.
        if ((getPresentation().getLoadOptions() != null)
                && (getPresentation().getLoadOptions().getWarningCallback() != null)) {
            ReportedWarning reportedWarning = new ReportedWarning(message, warningPhase1);
            reportedWarning.sendWarning(getPresentation().getLoadOptions().getWarningCallback());
        }
    }

    /**
     * Applies the hyperlinks.
     */
    final void applyHyperlinks() {
        // First pass: each string target is resolved to one slide, and that slide is assigned to
        // every hyperlink listed under it.
        Iterator<KeyValuePair<String, List<IHyperlink>>> iteratorWrap = getHyperlinksByKey().iterator();
        try {
            while (iteratorWrap.hasNext()) {
                KeyValuePair<String, List<IHyperlink>> pair = iteratorWrap.next();
                String target = pair.getKey();
                ISlide slide = null;
                switch (getLinkTargetMode()) {
                case 0:
                // In modes 0 and 3, a target missing from slidesByName leaves slide null, so its
                // hyperlinks are given a null slide.
                case 3: {
                    if (getSlidesByName().containsKey(target)) {
                        slide = (ISlide) getSlidesByName().get_Item(target);
                    }
                    break;
                }

                case 1:
                case 2: {
                    // In modes 1 and 2, the search is left to HyperlinkConverter, which gets this
                    // context and so can read its tables.
                    slide = HyperlinkConverter.findSlideByTarget(target, this);
                    break;
                }

                default: {
                    // An unknown mode throws on the first pair; hyperlinks in pairs handled
                    // earlier keep the slides already set.
                    throw (new ArgumentOutOfRangeException());
                }
                }

                Iterator<IHyperlink> iteratorWrap_0 = pair.getValue().iterator();
                try {
                    while (iteratorWrap_0.hasNext()) {
                        // Each hyperlink must be a Hyperlink, since its target is reached through
                        // that class.
                        IHyperlink hyperlink = iteratorWrap_0.next();
                        ((Hyperlink) hyperlink).getTarget().setSlide(slide);
                    }
                } finally {
                    if (TypeHelper.isInstanceOf(iteratorWrap_0, IDisposable.class))
                        ((IDisposable) iteratorWrap_0).dispose();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iteratorWrap, IDisposable.class))
                ((IDisposable) iteratorWrap).dispose();
        }

        // Second pass: keys are zero-based slide indexes into the presentation's slide list.
        Iterator<KeyValuePair<Integer, List<IHyperlink>>> iteratorWrap_1 = getHyperlinksBySlide().iterator();
        try {
            while (iteratorWrap_1.hasNext()) {
                KeyValuePair<Integer, List<IHyperlink>> pair = iteratorWrap_1.next();
                // Keys at or past the slide count are skipped, and their hyperlinks keep their
                // current target; with 5 slides, key 4 maps to the fifth slide and key 5 is
                // skipped.
                if (pair.getKey() < presentation.getSlides().size()) {
                    ISlide slide = ((ISlide) presentation.getSlides().get_Item((int) pair.getKey()));
                    Iterator<IHyperlink> iteratorWrap_2 = pair.getValue().iterator();
                    try {
                        while (iteratorWrap_2.hasNext()) {
                            IHyperlink hyperlink = iteratorWrap_2.next();
                            ((Hyperlink) hyperlink).getTarget().setSlide(slide);
                        }
                    } finally {
                        if (TypeHelper.isInstanceOf(iteratorWrap_2, IDisposable.class))
                            ((IDisposable) iteratorWrap_2).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iteratorWrap_1, IDisposable.class))
                ((IDisposable) iteratorWrap_1).dispose();
        }

        // remove empty hyperlinks which can be in internal collection
        Iterator<IHyperlinkContainer> iteratorWrap_2 = presentation.getHyperlinkQueries().getHyperlinkClicks()
                .iterator();
        try {
            while (iteratorWrap_2.hasNext()) {
                // Third pass, run after both assignments: every click hyperlink with action type 8
                // that ended up with no target slide is removed from its container.
                IHyperlinkContainer container = iteratorWrap_2.next();
                IHyperlink hyperlink = container.getHyperlinkClick();
                // Both conditions must hold, so click hyperlinks of other action types stay even
                // when they have no slide.
                if (hyperlink.getActionType() == 8 && hyperlink.getTargetSlide() == null) {
                    container.getHyperlinkManager().removeHyperlinkClick();
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iteratorWrap_2, IDisposable.class))
                ((IDisposable) iteratorWrap_2).dispose();
        }
    }
}
