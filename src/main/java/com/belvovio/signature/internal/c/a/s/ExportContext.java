/*
 * Tracks the state of one export of a presentation into an OPC package. It creates media parts for
 * images, audio and video through the owning PresentationPartCollection and caches each one in a
 * dictionary, so a repeated request for the same image identity or media object returns the same
 * part. Per-kind counters are pre-incremented to number new parts; a PartNumbering.FormatInfo
 * callback hands the relevant counter to createPart for the {0} slot in the name template. The
 * integer export state decides whether a new media part gets its bytes at once (states 0 and 2) or
 * is only marked deferred (state 1), and other values make those methods throw. In state 1,
 * copyRelationshipsTo moves the cached mappings into a PresentationContext4 keyed by part.
 */
package com.belvovio.signature.internal.c.a.s;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.drawing.DrawingImage;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.openxml.BmpImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ContentTypeRegistry;
import com.belvovio.signature.internal.c.a.s.internal.openxml.EmfImageFormat;
import com.belvovio.signature.internal.c.a.s.internal.openxml.GifImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.JpegImagePart2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OwnedPackageItem;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PartNumbering;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PngImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.TiffImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.UnknownImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.WmfImagePart;
import com.belvovio.signature.internal.c.a.s.internal.util.ArrayHelper;
import com.belvovio.signature.internal.c.a.s.internal.warnings.PresentationWarning;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Owned by a PresentationPartCollection, which is both the factory for every part made here and
 * the value returned by getOwner.
 */
class ExportContext extends OwnedPackageItem {
    /**
     * Starts at 0. The add*Part methods and copyRelationshipsTo branch on it: 0 and 2 mean eager
     * data, 1 means deferred parts plus the copy step, and any other value throws.
     */
    private int exportState = 0;
    private boolean suppressLinks;

    private final IPresentation presentation;
    private final InterruptionToken interruptionToken;
    private final Dictionary<IBaseSlide, String> slideNames;
    private final Dictionary<IBaseSlide, RelationshipPart> slideRelationships;
    /**
     * Keyed by the image's identity key rather than by the image object, so two PPImage instances
     * with the same identity key share one part.
     */
    private final Dictionary<ClassType, RelationshipPart> imageRelationships;
    /**
     * Audio and video are keyed by the media object itself, so the cache reuses a part only for
     * the same instance and not for equal data.
     */
    private final Dictionary<IAudio, RelationshipPart> audioRelationships;
    private final Dictionary<IVideo, RelationshipPart> videoRelationships;
    private final Dictionary<ITheme, RelationshipPart> themeRelationships;
    private final Dictionary<ICustomXmlPart, PackageRelationship> customXmlParts;
    /**
     * Holds the 1-based numbers of the slides to export.
     */
    private final int[] slideIndexes;

    /**
     * Each counter starts at 0 and is pre-incremented by its next*Number method, so the first
     * value returned is 1.
     */
    private int masterCounter;
    private int layoutCounter;
    private int slideCounter;
    private int handoutCounter;
    private int embeddingCounter;
    private int noteCounter;
    private int commentCounter;
    /**
     * Unlike the other counters this one starts high, so the first nextSectionNumber call returns
     * 1038.
     */
    private int sectionCounter = 1037;
    private int tagCounter;
    private int imageFileCounter;
    private int audioVideoFileCounter;
    private int notesCounter;
    private int mediaCounter;
    private int vbaCounter;
    private int customXmlCounter;
    private int pictureCounter;
    private int chartCounter;
    private int themeCounter;
    private int pageCounter;
    private int commentAuthorCounter;
    private int smartArtCounter;
    private int fontCounter;
    private int diagramCounter;
    private int formCounter;
    private int hyperlinkCounter;
    private int shapeCounter;
    private IPptxOptions options;
    private Dictionary<ClassType, ClassType> renamedParts;

    /**
     * When slideIndexes is null, the constructor builds the list from the presentation's current
     * slide count. Otherwise the given array reference is stored as is.
     */
    public ExportContext(PresentationPartCollection parentPackage, IPresentation presentation, int[] slideIndexes,
                         IPptxOptions options, InterruptionToken interruptionToken) {
        super(parentPackage);

        this.presentation = presentation;
        this.options = options;
        this.interruptionToken = interruptionToken;
        this.slideNames = new Dictionary<IBaseSlide, String>();
        this.slideRelationships = new Dictionary<IBaseSlide, RelationshipPart>();
        this.imageRelationships =
                new Dictionary<ClassType, RelationshipPart>();
        this.audioRelationships = new Dictionary<IAudio, RelationshipPart>();
        this.videoRelationships = new Dictionary<IVideo, RelationshipPart>();
        this.themeRelationships = new Dictionary<ITheme, RelationshipPart>();
        this.customXmlParts = new Dictionary<ICustomXmlPart, PackageRelationship>();
        this.renamedParts =
                new Dictionary<ClassType, ClassType>();
        setSuppressLinks(false);
        if (slideIndexes == null) {
            // Default to all slides, numbered from 1.
            this.slideIndexes = new int[presentation.getSlides().size()];
            // With three slides this produces {1, 2, 3}.
            for (int i = 0; i < presentation.getSlides().size(); i++) {
                this.slideIndexes[i] = i + 1;
            }
        } else {
            this.slideIndexes = slideIndexes;
        }
    }

    /**
     * Returns the stored array itself, so callers share it with this context.
     */
    final int[] getSlideIndexes() {
        return slideIndexes;
    }

    /**
     * Does work only in export state 1, where deferred parts were created. It copies the image,
     * audio and video caches into the presentation context keyed by part, then indexes comment
     * authors. States 0 and 2 do nothing, and any other state throws.
     */
    final void copyRelationshipsTo(PresentationContext4 presentationContext) {
        switch (getExportState()) {
            case 0:
            case 2: {
                break;
            }
            case 1: {
                Iterator<KeyValuePair<ClassType, RelationshipPart>> enumerator0 =
                        imageRelationships.iterator();
                try {
                    while (enumerator0.hasNext()) {
                        KeyValuePair<ClassType, RelationshipPart> imagesPair =
                                enumerator0.next();
                        // The image cache holds only identity keys, so the live PPImage is looked
                        // up again by the key's value; keys with no matching image in the
                        // collection are skipped.
                        PPImage img =
                                ((ImageCollection) getPresentation().getImages()).findImage(imagesPair.getKey().getValue());
                        if (img != null) {
                            ((Dictionary) presentationContext.getImagesByPart()).addItem(imagesPair.getValue(), img);
                        }
                    }
                } finally {
                    // Disposal sits in finally so the enumerator is released even when addItem or
                    // findImage throws; the same pattern follows for the audio and video loops.
                    if (TypeHelper.is(enumerator0, IDisposable.class)) {
                        ((IDisposable) enumerator0).dispose();
                    }
                }

                Iterator<KeyValuePair<IAudio, RelationshipPart>> enumerator1 = audioRelationships.iterator();
                try {
                    while (enumerator1.hasNext()) {
                        KeyValuePair<IAudio, RelationshipPart> audioPair = enumerator1.next();
                        ((Dictionary) presentationContext.getAudiosByPart())
                                .addItem(audioPair.getValue(), audioPair.getKey());
                    }
                } finally {
                    if (TypeHelper.is(enumerator1, IDisposable.class)) {
                        ((IDisposable) enumerator1).dispose();
                    }
                }

                Iterator<KeyValuePair<IVideo, RelationshipPart>> enumerator2 = videoRelationships.iterator();
                try {
                    while (enumerator2.hasNext()) {
                        KeyValuePair<IVideo, RelationshipPart> videoPair = enumerator2.next();
                        ((Dictionary) presentationContext.getVideosByPart())
                                .addItem(videoPair.getValue(), videoPair.getKey());
                    }
                } finally {
                    if (TypeHelper.is(enumerator2, IDisposable.class)) {
                        ((IDisposable) enumerator2).dispose();
                    }
                }

                // indexCommentAuthors runs after all three media maps have been copied into the
                // presentation context.
                switch (getExportState()) {
                    case 0:
                    case 2: {
                        break;
                    }
                    case 1: {
                        presentationContext.indexCommentAuthors();
                        break;
                    }
                    default: {
                        throw new Exception();
                    }
                }

                break;
            }
            default: {
                throw new Exception();
            }
        }
    }

    public final Dictionary<IBaseSlide, String> getSlideNames() {
        return slideNames;
    }

    public final Dictionary<IBaseSlide, RelationshipPart> getSlideRelationships() {
        return slideRelationships;
    }

    public final Dictionary<ITheme, RelationshipPart> getThemeRelationships() {
        return themeRelationships;
    }

    public PresentationPartCollection getDocumentContext() {
        return (PresentationPartCollection) super.getOwner();
    }

    /**
     * Uses a containsKey check followed by get_Item, so an unseen image gets a new part and a
     * known one returns the cached part.
     */
    final RelationshipPart getImagePart(IPPImage image) {
        if (!imageRelationships.containsKey(((PPImage) image).getIdentity().getKey())) {
            return addImagePart(image);
        }

        return imageRelationships.get_Item(((PPImage) image).getIdentity().getKey());
    }

    /**
     * Does a single tryGetValue lookup. A part that is already cached is returned whatever the
     * export state; the state is checked only when a new part must be added.
     */
    final RelationshipPart findOrAddImagePart(IPPImage image) {
        RelationshipPart[] outResult0 = {null};
        boolean tempVar0 = !imageRelationships.tryGetValue(((PPImage) image).getIdentity().getKey(), outResult0);
        RelationshipPart foundPart = outResult0[0];
        if (tempVar0) {
            switch (getExportState()) {
                case 0:
                case 1:
                case 2: {
                    return addImagePart(image);
                }
                default: {
                    throw new Exception();
                }

            }
        }

        return foundPart;
    }

    /**
     * Resolves the SVG to export and reuses an existing part when one has identical SVG bytes.
     * Otherwise it replaces the picture's image in the collection with one built from that SVG and
     * returns a part for the new image.
     */
    final RelationshipPart getSvgPicturePart(ISlidesPicture pictureFrame) {
        ISvgImage svgImage = pictureFrame.getImage().getSvgImage();
        // The owning PictureFrame is two parents up from the picture; when it is absent or of
        // another type, the shared SVG is used unchanged.
        PictureFrame picture = TypeHelper
                .as(((Picture) pictureFrame).getParent_Immediate().getParent_Immediate(),
                        PictureFrame.class);
        // A frame-dependent SVG is taken from the frame's cache when present; otherwise a
        // frame-specific copy is created from the frame.
        if (picture != null && ((SvgImage) svgImage).isFrameDependent()) {
            ISvgImage cloned = picture.getCachedSvgImage();
            svgImage = ((cloned != null)
                    ? cloned
                    : ((SvgImage) svgImage).createForFrame(picture));
        }

        // Reuse the part of an already exported image with the same SVG data.
        Iterator<IPPImage> enumerator = pictureFrame.getPresentation().getImages().iterator();
        try {
            while (enumerator.hasNext()) {
                IPPImage image = enumerator.next();
                RelationshipPart[] outResult0 = {null};
                // An image matches only if it has SVG data, already has a cached part and its SVG
                // bytes equal the resolved SVG's bytes. Images not yet exported are never reused
                // by this scan.
                boolean tempVar0 =
                        image.getSvgImage() != null
                                && imageRelationships.tryGetValue(((PPImage) image).getIdentity().getKey(), outResult0)
                                &&
                                ArrayHelper.areEqual(image.getSvgImage().getSvgData(), svgImage.getSvgData());
                RelationshipPart part = outResult0[0];
                if (tempVar0) {
                    return part;
                }
            }
        } finally {
            if (TypeHelper.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        ((ImageCollection) pictureFrame.getPresentation().getImages()).removeImage(pictureFrame.getImage());

        // The replacement image is added from the resolved SVG, so a frame-specific copy, not the
        // original shared SVG, is what gets exported.
        IPPImage imageCopy =
                ((ImageCollection) pictureFrame.getPresentation().getImages()).addFromSvgImage(svgImage, 4.0f);
        return findOrAddImagePart(imageCopy);
    }

    /**
     * The part name is "/ppt/media/image{0}." plus the extension of the image's format part. The
     * {0} number comes from nextImageFileNumber, the same counter addImagePartFromData uses, so
     * the two methods never hand out the same image number.
     */
    final RelationshipPart addImagePart(IPPImage image) {
        ImagePart imagePart = ((PPImage) image).getFormat();

        RelationshipPart part = getDocumentContext().createPart(
                StringHelper.concat(new String[]{"/ppt/media/image{0}.", imagePart.getExtension()}),
                new PartNumbering.FormatInfo() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextImageFileNumber()";
                    }

                    @Override
                    public int nextNumber() {
                        return nextImageFileNumber();
                    }
                }, imagePart);

        switch (getExportState()) {
            case 0:
            case 2: {
                // The image bytes are copied into the part as soon as it is created.
                part.setData(((PPImage) image).getImageData());
                break;
            }
            case 1: {
                // No bytes are set here; the part is only flagged as deferred.
                part.setDeferred(true);
                break;
            }
            default: {
                throw new Exception();
            }
        }

        // The part is cached even when deferred, so later lookups for the same identity key return
        // this part instead of creating a second file.
        imageRelationships.addItem(((PPImage) image).getIdentity().getKey(), part);
        return part;
    }

    /**
     * Chooses the part type by comparing the image's raw format with each known format in turn;
     * any format not listed falls through to UnknownImagePart. The result is never added to
     * imageRelationships, so every call creates a new part, and its bytes are always written at
     * once whatever the export state.
     */
    final RelationshipPart addImagePartFromData(DrawingImage data) {
        ImagePart imagePart = null;

        if (data.getRawFormat().equals(ImageFormat2.bmp())) {
            imagePart = new BmpImagePart();
        } else if (data.getRawFormat().equals(ImageFormat2.emf())) {
            imagePart = new EmfImageFormat();
        } else if (data.getRawFormat().equals(ImageFormat2.gif())) {
            imagePart = new GifImagePart();
        } else if (data.getRawFormat().equals(ImageFormat2.jpeg())) {
            imagePart = new JpegImagePart2();
        } else if (data.getRawFormat().equals(ImageFormat2.png())) {
            imagePart = new PngImagePart();
        } else if (data.getRawFormat().equals(ImageFormat2.tiff())) {
            imagePart = new TiffImagePart();
        } else if (data.getRawFormat().equals(ImageFormat2.wmf())) {
            imagePart = new WmfImagePart();
        } else {
            imagePart = new UnknownImagePart();
        }

        RelationshipPart part = getDocumentContext().createPart(StringHelper.concat(new String[]
                        {"/ppt/media/image{0}.", imagePart.getExtension()}),
                new PartNumbering.FormatInfo() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextImageFileNumber()";
                    }

                    @Override
                    public int nextNumber() {
                        return nextImageFileNumber();
                    }
                }, imagePart);
        MemoryStream2 imageStream = new MemoryStream2();
        try {
            // The image is re-encoded in its own raw format into memory, and the buffer's contents
            // become the part data.
            data.save(imageStream, data.getRawFormat());
            part.setData(imageStream.toArray());
        } finally {
            if (imageStream != null) {
                imageStream.dispose();
            }
        }

        return part;
    }

    final RelationshipPart getAudioPart(IAudio audio) {
        if (!audioRelationships.containsKey(audio)) {
            return addAudioPart(audio);
        }

        return audioRelationships.get_Item(audio);
    }

    /**
     * Scans the whole audio cache and compares parts by reference. The first audio whose part is
     * that exact object is returned, or null if none matches.
     */
    final IAudio findAudioByPart(RelationshipPart part) {
        Iterator<KeyValuePair<IAudio, RelationshipPart>> enumerator = audioRelationships.iterator();
        try {
            while (enumerator.hasNext()) {
                KeyValuePair<IAudio, RelationshipPart> current = enumerator.next();
                if (current.getValue() == part) {
                    return (IAudio) current.getKey();
                }
            }
        } finally {
            if (TypeHelper.is(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }

        return null;
    }

    /**
     * Builds the part name from the audio's source file name when it has one that does not start
     * with "media"; otherwise the name is "media{0}". The extension always comes from
     * getExtension, not from the file name.
     */
    final RelationshipPart addAudioPart(IAudio audio) {
        Audio audioData = (Audio) audio;

        String pathTemplate = "media{0}";
        if (!StringHelper.isNullOrEmpty(audioData.getSource().getFileName())
                && !StringHelper.startsWith(audioData.getSource().getFileName(), "media")) {
            // Only the last dot counts: "intro.mp3" gives "intro{0}", and "a.b.wav" gives
            // "a.b{0}".
            int index = StringHelper.lastIndexOf(audioData.getSource().getFileName(), '.');
            if (index == -1) {
                // A file name with no dot is used verbatim, so the template has no {0} slot for
                // the counter.
                pathTemplate = audioData.getSource().getFileName();
            } else {
                pathTemplate = StringHelper
                        .concat(new String[]{StringHelper.substring(audioData.getSource().getFileName(), 0, index), "{0}"});
            }
        }

        // The content type is looked up from the audio's own content type; the number shares
        // audioVideoFileCounter with addVideoPart.
        RelationshipPart part = getDocumentContext().createPart(StringHelper.concat(new String[]
                {"/ppt/media/", pathTemplate, ".", audioData.getExtension()}), new PartNumbering.FormatInfo() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextAudioVideoFileNumber()";
            }

            @Override
            public int nextNumber() {
                return nextAudioVideoFileNumber();
            }
        }, ContentTypeRegistry.getContentType(audioData.getContentType()));

        switch (getExportState()) {
            case 0:
            case 2: {
                part.setData(audio.getBinaryData());
                break;
            }
            case 1: {
                part.setDeferred(true);
                break;
            }
            default: {
                throw new Exception();
            }
        }

        audioRelationships.addItem(audio, part);
        return part;
    }

    final RelationshipPart getVideoPart(IVideo video) {
        if (!videoRelationships.containsKey(video)) {
            return addVideoPart(video);
        }

        return videoRelationships.get_Item(video);
    }

    /**
     * Video names always use the "media{0}" template. Because the number comes from the counter
     * shared with audio, audio and video numbers interleave: an audio part, then a video part,
     * then an audio part take 1, 2 and 3.
     */
    final RelationshipPart addVideoPart(IVideo video) {
        Video videoData = (Video) video;

        RelationshipPart part = getDocumentContext()
                .createPart(StringHelper.concat(new String[]{"/ppt/media/media{0}.", videoData.getExtension()}),
                        new PartNumbering.FormatInfo() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextAudioVideoFileNumber()";
                    }

                    @Override
                    public int nextNumber() {
                        return nextAudioVideoFileNumber();
                    }
                }, ContentTypeRegistry.getContentType(videoData.getContentType()));

        switch (getExportState()) {
            case 0:
            case 2: {
                // Eager mode copies the video's data source into the part; state 1 only marks it
                // deferred, as for images and audio.
                part.setData(videoData.getDataSource());
                break;
            }
            case 1: {
                part.setDeferred(true);
                break;
            }
            default: {
                throw new Exception();
            }
        }

        videoRelationships.addItem(video, part);
        return part;
    }

    final Dictionary<ICustomXmlPart, PackageRelationship> getCustomXmlParts() {
        return customXmlParts;
    }

    final int getExportState() {
        return exportState;
    }

    final void setExportState(int value) {
        exportState = value;
    }

    final boolean getSuppressLinks() {
        return suppressLinks;
    }

    final void setSuppressLinks(boolean value) {
        suppressLinks = value;
    }

    public final IPresentation getPresentation() {
        return presentation;
    }

    public final int nextMasterNumber() {
        return ++masterCounter;
    }

    public final int nextLayoutNumber() {
        return ++layoutCounter;
    }

    public final int nextSlideNumber() {
        return ++slideCounter;
    }

    public final int nextHandoutNumber() {
        return ++handoutCounter;
    }

    public final int nextEmbeddingNumber() {
        return ++embeddingCounter;
    }

    public final int nextNoteNumber() {
        return ++noteCounter;
    }

    public final int nextCommentNumber() {
        return ++commentCounter;
    }

    public final int nextSectionNumber() {
        return ++sectionCounter;
    }

    public final int nextTagNumber() {
        return ++tagCounter;
    }

    /**
     * Reads the tag counter without advancing it.
     */
    public final int getTagCounter() {
        return tagCounter;
    }

    /**
     * Overwrites the tag counter, so the next nextTagNumber call returns value plus one.
     */
    public final void setTagCounter(int value) {
        tagCounter = value;
    }

    public final int nextImageFileNumber() {
        return ++imageFileCounter;
    }

    public final int nextAudioVideoFileNumber() {
        return ++audioVideoFileCounter;
    }

    public final int nextNotesNumber() {
        return ++notesCounter;
    }

    public final int nextMediaNumber() {
        return ++mediaCounter;
    }

    /**
     * Reads the notes counter without advancing it, unlike nextNotesNumber.
     */
    public final int getNotesCounter() {
        return notesCounter;
    }

    public final int nextPictureNumber() {
        return ++pictureCounter;
    }

    public final int nextChartNumber() {
        return ++chartCounter;
    }

    public final int nextThemeNumber() {
        return ++themeCounter;
    }

    public final int nextVbaNumber() {
        return ++vbaCounter;
    }

    public final int nextPageNumber() {
        return ++pageCounter;
    }

    public final int nextCommentAuthorNumber() {
        return ++commentAuthorCounter;
    }

    public final int nextSmartArtNumber() {
        return ++smartArtCounter;
    }

    public final int nextFontNumber() {
        return ++fontCounter;
    }

    public final int nextCustomXmlNumber() {
        return ++customXmlCounter;
    }

    public final int nextDiagramNumber() {
        return ++diagramCounter;
    }

    public final int nextFormNumber() {
        return ++formCounter;
    }

    public final int nextHyperlinkNumber() {
        return ++hyperlinkCounter;
    }

    public final int nextShapeNumber() {
        return ++shapeCounter;
    }

    public final InterruptionToken getInterruptionToken() {
        return interruptionToken;
    }

    /**
     * The warning is dropped without notice when there are no options or no warning callback is
     * registered.
     */
    final void addWarning(String warningText, int errorCode) {
        if (options != null && options.getWarningCallback() != null) {
            new PresentationWarning(warningText, errorCode).sendWarning(options.getWarningCallback());
        }
    }

    /**
     * Returns the same object as getDocumentContext, typed as OpcPackage. There is no recursion
     * because getDocumentContext reads the owner through super.getOwner().
     */
    @Override
    public OpcPackage getOwner() {
        return getDocumentContext();
    }
}
