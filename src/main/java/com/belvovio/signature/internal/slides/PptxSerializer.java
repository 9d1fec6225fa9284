/*
 * Serializes an in-memory presentation into an Open XML package. writePresentation creates one
 * part per document element in a PresentationPartCollection and links the parts with
 * relationships; it then saves the collection into a WorkbookOutput and copies that to the target
 * stream. All writers share one ExportContext, which maps slides, layouts, masters and themes to
 * their part names or parts and hands out running numbers for the "{0}" placeholders in part name
 * templates. Call order matters: masters and their layouts are written before the slides that link
 * to them, and the notes master before any notes slide. slideToString runs the same writers for a
 * single slide and returns a short summary of the part it produced.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PresentationViewProperties;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CommentAuthorsRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CommentsRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CorePropertiesType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomPropertiesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlItemPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlPropsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DigitalSignatureOriginPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.DigitalSignaturePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ExtendedPropertiesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.HandoutMasterPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.JpegImagePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledPresentationPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.MacroEnabledSlideshowType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.NotesMasterPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.NotesSlidePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationMainType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPart2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPartCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationPropertiesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PresentationTemplateMacroType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideLayoutPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideMasterPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlidePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideshowPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.TableStylesPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.TemplatePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeOverrideType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.VbaProjectPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ViewPropsPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.AuthorsType;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PptCommentsType;
import com.belvovio.signature.internal.buffer3.CompactFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Int64Utils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PathType;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.drawing8.SizeF2;
import com.belvovio.signature.internal.c.a.s.internal.imaging4.ImageFormat2;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class PptxSerializer {

    /**
     * Export context for the current call. writePresentation and slideToString each replace it
     * with a new one; the instance writers read it from here, while the static writers receive it
     * as an argument.
     */
    private ExportContext context;
    /**
     * Set by the first writePresentation call, so any later call on the same instance throws;
     * slideToString neither reads nor sets it.
     */
    private boolean presentationWritten = false;
    /**
     * Writes the whole presentation to stream in the given format (codes 0 to 5, see createPart);
     * when pptxOptions is null the collection's conformance setting is left untouched. The package
     * is built fully in memory and copied to stream only after presentationParts.save returns, so
     * a failure before that point writes nothing to stream. Both the part collection and the
     * output buffer are disposed in finally blocks whether or not the write succeeds.
     */
    public final void writePresentation(Presentation presentation, Stream2 stream, int format, IPptxOptions pptxOptions, InterruptionToken token) {
        if (this.presentationWritten) {
            throw new Exception("PptxSerializator instance can call WritePresentationToZipFile() method only once.");
        }
        this.presentationWritten = true;
        WorkbookOutput output = new WorkbookOutput();
        try {
            PresentationPartCollection presentationParts = new PresentationPartCollection();
            try {
                if (pptxOptions != null)
                    presentationParts.setConformance(pptxOptions.getConformance());
                this.context = new ExportContext(presentationParts, (presentation), null, pptxOptions, token);
                // createPart throws for a format outside 0 to 5, before any part has been created.
                PresentationPart2 part = createPart(format);
                // Created and linked from the package root first; the writers below attach their
                // own parts to the root relationships or to
                // presentationParts.getPresentationPart().
                RelationshipPart presentationPart = presentationParts.createPart("/ppt/presentation.xml", null, part);
                presentationParts.getRootRelationships().addPart(presentationPart);
                writeRelationships(presentation, presentationPart);
                writeCustomXmlParts(presentationParts, presentation, this.context);
                writeCoreProperties(presentationParts, (IPresentation) presentation);
                writeExtendedProperties(presentationParts, presentation);
                writeThumbnail(presentationParts, presentation);
                writeCommentAuthors(presentationParts, presentation);
                writeAuthors(presentationParts, presentation);
                // Reserve a part name for every slide before anything refers to them
                Iterator<ISlide> tempIterator_slide = presentation.getSlides().iterator();
                try {
                    while (tempIterator_slide.hasNext()) {
                        ISlide slide = tempIterator_slide.next();
                        // Names take the form "/ppt/slides/slideN.xml", with N drawn from the
                        // context's nextFontNumber counter, so numbering follows the slide
                        // collection's iteration order; writeSlide looks the name up instead of
                        // generating one.
                        this.context.getSlideNames().addItem(slide, StringHelper.concat(new String[]{"/ppt/slides/slide", Int32Helper.format(this.context.nextFontNumber()), ".xml"}));
                    }
                } finally {
                    // Iterators that also implement IDisposable are released even if the loop
                    // throws; plain iterators need nothing.
                    if (TypeHelper.isInstance(tempIterator_slide, IDisposable.class)) {
                        ((IDisposable) tempIterator_slide).dispose();
                    }
                }
                // Masters come before slides: writeMasterSlide also writes each master's layouts,
                // and writeSlide links every slide to its layout's part through the context's
                // slide-relationship map.
                Iterator<IMasterSlide> tempIterator_master = presentation.getMasters().iterator();
                try {
                    while (tempIterator_master.hasNext()) {
                        IMasterSlide master = tempIterator_master.next();
                        writeMasterSlide(presentationParts, master, true, this.context);
                    }
                } finally {
                    if (TypeHelper.isInstance(tempIterator_master, IDisposable.class)) {
                        ((IDisposable) tempIterator_master).dispose();
                    }
                }
                // The notes master must exist before the slides are written, because
                // writeNotesSlide links each notes slide to
                // presentationParts.getNotesMasters()[0].
                writeNotesMaster(presentationParts, presentation, this.context);
                writeHandoutMaster(presentationParts, presentation, this.context);
                Iterator<ISlide> tempIterator_slide2 = presentation.getSlides().iterator();
                try {
                    while (tempIterator_slide2.hasNext()) {
                        ISlide slide = tempIterator_slide2.next();
                        writeSlide(presentationParts, slide, this.context);
                    }
                } finally {
                    if (TypeHelper.isInstance(tempIterator_slide2, IDisposable.class)) {
                        ((IDisposable) tempIterator_slide2).dispose();
                    }
                }
                // The presentation part's own content is written only after the masters, slides,
                // and notes and handout masters have their parts and relationships.
                new PresentationSerializer(presentationPart, this.context).writePresentation(presentation);
                writePresentationProperties(presentationParts, presentation);
                writeViewProperties(presentationParts, presentation);
                writeCustomProperties(presentationParts, presentation);
                writeVbaProject(presentationParts, presentation, format);
                // The master theme is written here, or reused if a master already wrote it, and
                // its part is then taken from the context's theme map to link it from the
                // presentation part.
                writeTheme(presentationParts, presentation.getMasterTheme(), this.context);
                presentationParts.getPresentationPart().getRelationships().addPart((RelationshipPart) this.context.getThemeRelationships().get_Item(presentation.getMasterTheme()));
                writeTableStyles(presentationParts, presentation);
                writeDigitalSignatures(presentationParts, presentation, this.context);
                // Saves every part into the in-memory output, then copies the finished package to
                // the caller's stream.
                presentationParts.save(output);
                output.writeTo(stream);
            } finally {
                if (presentationParts != null)
                    presentationParts.dispose();
            }
        } finally {
            if (output != null)
                output.dispose();
        }
    }

    /**
     * Same as slideToString(slide, true), so related parts are included in the summary.
     */
    public final String slideToString(BaseSlide slide) {
        return slideToString(slide, true);
    }

    /**
     * Serializes one slide-like object into a new part collection and returns its part name. When
     * includeRelated is true, the name is followed by "; " and either the byte length or the
     * target URI of each related part, and relationships whose target URI contains "slide" are
     * skipped. For example, a slide part linked to two images of 2048 and 512 bytes yields its
     * part name followed by "; 2048; 512".
     */
    public final String slideToString(BaseSlide slide, boolean includeRelated) {
        PresentationPartCollection presentationParts = new PresentationPartCollection();
        // A new context with default options and no interruption token, so the writers below find
        // the same lookups a full export would give them.
        this.context = new ExportContext(presentationParts, slide.getPresentation(), null, new PptxOptions(), InterruptionToken.getNone());
        Iterator<ISlide> tempIterator_s = slide.getPresentation().getSlides().iterator();
        try {
            while (tempIterator_s.hasNext()) {
                Slide s = (Slide) tempIterator_s.next();
                // All slides of the owning presentation are named the same way as in
                // writePresentation, not only the requested one; the cast expects the slide
                // collection to yield Slide instances.
                this.context.getSlideNames().addItem(s, StringHelper.concat(new String[]{"/ppt/slides/slide", Int32Helper.format(this.context.nextFontNumber()), ".xml"}));
            }
        } finally {
            if (TypeHelper.isInstance(tempIterator_s, IDisposable.class)) {
                ((IDisposable) tempIterator_s).dispose();
            }
        }
        // Layouts, masters and notes objects are not in the slide collection, so they get a name
        // entry here for the get_Item lookups below.
        if (!TypeHelper.isInstanceOf(slide, Slide.class))
            this.context.getSlideNames().addItem(slide, "");
        RelationshipPart part;
        // The runtime type selects both the part type and the writer; a kind not listed here
        // throws NotImplementedException.
        if (TypeHelper.isInstanceOf(slide, Slide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new SlidePart());
            new SlideSerializer(part, this.context, (slide)).writeSlide(TypeHelper.castTo(slide, Slide.class));
        } else if (TypeHelper.isInstanceOf(slide, LayoutSlide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new SlideLayoutPart());
            new MasterLayoutLoader(part, this.context, (slide)).addLayout(TypeHelper.castTo(slide, LayoutSlide.class));
        } else if (TypeHelper.isInstanceOf(slide, MasterSlide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new SlideMasterPart());
            new MasterSlideLoader(part, this.context, (slide)).saveMaster(TypeHelper.castTo(slide, MasterSlide.class), false);
        } else if (TypeHelper.isInstanceOf(slide, NotesSlide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new NotesSlidePart());
            new NotesSlideSection(part, this.context, (slide)).writeNotesSlide(TypeHelper.castTo(slide, NotesSlide.class));
        } else if (TypeHelper.isInstanceOf(slide, MasterNotesSlide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new NotesMasterPart());
            new NotesMasterSlideSerializer(part, this.context, (slide)).writeMasterNotesSlide(TypeHelper.castTo(slide, MasterNotesSlide.class));
        } else if (TypeHelper.isInstanceOf(slide, MasterHandoutSlide.class)) {
            part = presentationParts.createPart((String) this.context.getSlideNames().get_Item(slide), null, new HandoutMasterPart());
            new HandoutMasterWriter(part, this.context, (slide)).writeHandoutMaster(TypeHelper.castTo(slide, MasterHandoutSlide.class));
        } else {
            throw new NotImplementedException();
        }
        // Stays empty when includeRelated is false, so only the part name is returned.
        String relatedParts = StringHelper.EMPTY;
        if (includeRelated) {
            Iterator<PackageRelationship> tempIterator_pRel = part.getRelationships().iterator();
            try {
                while (tempIterator_pRel.hasNext()) {
                    PackageRelationship pRel = tempIterator_pRel.next();
                    // Targets containing "slide" are left out of the summary. For the rest, an
                    // attached part contributes its length, and a relationship without a part
                    // contributes its raw target URI.
                    if (pRel.getTargetUri() != null && StringHelper.contains(pRel.getTargetUri(), "slide"))
                        continue;
                    if (pRel.getPart() != null)
                        relatedParts = StringHelper.concat(relatedParts, StringHelper.concat(new String[]{"; ", Int64Utils.format(pRel.getPart().getLength())}));
                    else
                        relatedParts = StringHelper.concat(relatedParts, StringHelper.concat(new String[]{"; ", pRel.getTargetUri()}));
                }
            } finally {
                if (TypeHelper.isInstance(tempIterator_pRel, IDisposable.class)) {
                    ((IDisposable) tempIterator_pRel).dispose();
                }
            }
        }
        return StringHelper.concat(new String[]{part.getName(), relatedParts});
    }

    // Main presentation part type for the requested save format
    private PresentationPart2 createPart(int format) {
        PresentationPart2 part;
        // Codes 1, 3 and 5 produce the macro-enabled part types, matching the check in
        // writeVbaProject; 0, 2 and 4 produce the plain presentation, slideshow and template
        // types; any other code throws.
        switch (format) {
            case 0: {
                part = new PresentationMainType();
                break;
            }
            case 1: {
                part = new MacroEnabledPresentationPart();
                break;
            }
            case 2: {
                part = new SlideshowPart();
                break;
            }
            case 3: {
                part = new MacroEnabledSlideshowType();
                break;
            }
            case 4: {
                part = new TemplatePart();
                break;
            }
            case 5: {
                part = new PresentationTemplateMacroType();
                break;
            }
            default:
                throw new Exception();
        }
        return part;
    }

    /**
     * Passes the viewer settings' history and entries to ChartSeriesApplier for the presentation
     * part, then hands each history resource to ensureSeriesExists together with the context's
     * document context.
     */
    private void writeRelationships(IPresentation presentation, RelationshipPart presentationPart) {
        ViewerSettings presentationViewerSettings = ((Presentation) presentation).getViewerSettings();
        ChartSeriesApplier.applyDataPoints(presentationPart, presentationViewerSettings.getHistory(), presentationViewerSettings.getEntries());
        Iterator<EmbeddedResource> tempIterator_res = presentationViewerSettings.getHistory().iterator();
        try {
            while (tempIterator_res.hasNext()) {
                EmbeddedResource res = tempIterator_res.next();
                ChartSeriesApplier.ensureSeriesExists(this.context.getDocumentContext(), res);
            }
        } finally {
            if (TypeHelper.isInstance(tempIterator_res, IDisposable.class)) {
                ((IDisposable) tempIterator_res).dispose();
            }
        }
    }

    /**
     * Stamps the document properties with the current UTC time as the modified date before
     * serializing them, so saving changes the presentation's own properties object; the core part
     * is linked from the package root.
     */
    private void writeCoreProperties(PresentationPartCollection presentationParts, IPresentation presentation) {
        ((DocumentProperties) presentation.getDocumentProperties()).setModifiedDate(DateTime2.now().toUniversalTime());
        RelationshipPart corePropPart = presentationParts.createPart("/docProps/core.xml", null, new CorePropertiesType());
        new CorePropertiesSerializer(corePropPart, this.context).writeCoreProperties(presentation.getDocumentProperties());
        presentationParts.getRootRelationships().addPart(corePropPart);
    }

    /**
     * The app properties part is built from both the document properties and the presentation
     * itself, and it is linked from the package root.
     */
    private void writeExtendedProperties(PresentationPartCollection presentationParts, IPresentation presentation) {
        RelationshipPart corePropPart = presentationParts.createPart("/docProps/app.xml", null, new ExtendedPropertiesPart());
        new PresentationPropertiesWriter(corePropPart, this.context).writeProperties(presentation.getDocumentProperties(), presentation);
        presentationParts.getRootRelationships().addPart(corePropPart);
    }

    /**
     * Unlike the docProps parts, the presProps part is linked from the presentation part rather
     * than from the package root.
     */
    private void writePresentationProperties(PresentationPartCollection presentationParts, Presentation presentation) {
        RelationshipPart corePropPart = presentationParts.createPart("/ppt/presProps.xml", null, new PresentationPropertiesPart());
        new PresentationPropertiesSerializer(corePropPart, this.context).writePresentationProperties(presentation);
        presentationParts.getPresentationPart().getRelationships().addPart(corePropPart);
    }

    /**
     * No custom properties part is created when the presentation has zero custom properties;
     * otherwise the part is linked from the root and then filled.
     */
    private void writeCustomProperties(PresentationPartCollection presentationParts, IPresentation presentation) {
        if (presentation.getDocumentProperties().getCountOfCustomProperties() > 0) {
            RelationshipPart customPropPart = presentationParts.createPart("/docProps/custom.xml", null, new CustomPropertiesPart());
            presentationParts.getRootRelationships().addPart(customPropPart);
            new CustomPropertiesHandler(customPropPart, this.context).writeCustomProperties(presentation.getDocumentProperties());
        }
    }

    /**
     * Builds the view properties from the presentation's IViewProperties on top of the stored
     * layout root element. That element is created empty on first use, so the writes below always
     * have a target.
     */
    private void writeViewProperties(final PresentationPartCollection presentationParts, IPresentation presentation) {

        ViewerSettings presentationViewerSettings = ((Presentation) presentation).getViewerSettings();
        if (presentationViewerSettings.getLayout() == null) {
            presentationViewerSettings.setLayout(new SlideContext());
            presentationViewerSettings.getLayout().setRootElement(new PresentationViewProperties());
        }
        PresentationViewProperties viewProperties = presentationViewerSettings.getLayout().getRootElement();
        IViewProperties properties = presentation.getViewProperties();

        // A last view of 0 leaves whatever the stored element already holds. Values 1 to 8 are
        // copied unchanged, and any other value falls back to 1; for example, 9 is written as 1.
        if (properties.getLastView() != 0) {
            int lastView;
            switch (properties.getLastView()) {
                case 0:
                    lastView = 0;
                    break;
                case 1:
                    lastView = 1;
                    break;
                case 2:
                    lastView = 2;
                    break;
                case 3:
                    lastView = 3;
                    break;
                case 4:
                    lastView = 4;
                    break;
                case 5:
                    lastView = 5;
                    break;
                case 6:
                    lastView = 6;
                    break;
                case 7:
                    lastView = 7;
                    break;
                case 8:
                    lastView = 8;
                    break;
                default:
                    lastView = 1;
                    break;
            }
            viewProperties.setLastView(lastView);
        }
        // Only 1 and 0 change the stored flag; any other value keeps the existing setting.
        if (properties.getShowComments() == 1)
            viewProperties.setShowComments(true);
        else if (properties.getShowComments() == 0)
            viewProperties.setShowComments(false);

        // The three sub-elements are created if missing because the mapper calls below dereference
        // them.
        if (viewProperties.getNormalViewPr() == null)
            viewProperties.addNormalViewPr();
        if (viewProperties.getSlideViewPr() == null)
            viewProperties.addSlideViewPr();
        if (viewProperties.getNotesViewPr() == null)
            viewProperties.addNotesViewPr();

        // Requires the view properties to be a ViewProperties instance, since the cast is needed
        // to reach getNormalViewProperties.
        NormalViewPropertiesMapper.saveProperties(((ViewProperties) properties).getNormalViewProperties(), viewProperties.getNormalViewPr());
        // Slide and notes scale settings are each written into the common view properties of their
        // own element.
        SlideViewScaleMapper.writeViewProperties(properties.getSlideViewProperties(), viewProperties.getSlideViewPr().getCSldViewPr().getCommonProperties());
        SlideViewScaleMapper.writeViewProperties(properties.getNotesViewProperties(), viewProperties.getNotesViewPr().getCSldViewPr().getCommonProperties());

        RelationshipPart viewPart;
        if (presentationViewerSettings.getLayout() == null) {
            viewPart = presentationParts.createPart("/ppt/viewProps.xml", null, new ViewPropsPart(), CompactFormatter.getInstance().toBytes("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\r\n"
                    + "<p:viewPr xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\">"
                    + "<p:normalViewPr>"
                    + "<p:restoredLeft sz=\"15620\"/>"
                    + "<p:restoredTop sz=\"94660\"/>"
                    + "</p:normalViewPr>"
                    + "<p:slideViewPr>"
                    + "<p:cSldViewPr>"
                    + "<p:cViewPr varScale=\"1\">"
                    + "<p:scale>"
                    + "<a:sx n=\"101\" d=\"100\"/>"
                    + "<a:sy n=\"101\" d=\"100\"/>"
                    + "</p:scale>"
                    + "<p:origin x=\"-558\" y=\"-90\"/>"
                    + "</p:cViewPr>"
                    + "<p:guideLst>"
                    + "<p:guide orient=\"horz\" pos=\"2160\"/>"
                    + "<p:guide pos=\"2880\"/>"
                    + "</p:guideLst>"
                    + "</p:cSldViewPr>"
                    + "</p:slideViewPr>"
                    + "<p:notesTextViewPr>"
                    + "<p:cViewPr>"
                    + "<p:scale>"
                    + "<a:sx n=\"1\" d=\"1\"/>"
                    + "<a:sy n=\"1\" d=\"1\"/>"
                    + "</p:scale>"
                    + "<p:origin x=\"0\" y=\"0\"/>"
                    + "</p:cViewPr>"
                    + "</p:notesTextViewPr>"
                    + "<p:gridSpacing cx=\"73736200\" cy=\"73736200\"/>"
                    + "</p:viewPr>"));
        } else {
            // The part content is serialized from the presentation by
            // PresentationViewPropertiesSerializer; the part is then linked from the presentation
            // part.
            viewPart = presentationParts.createPart("/ppt/viewProps.xml", null, new ViewPropsPart());
            (new PresentationViewPropertiesSerializer(viewPart, this.context)).writePresentation(presentation);
        }

        presentationParts.getPresentationPart().getRelationships().addPart(viewPart);
    }

    /**
     * Produces a JPEG thumbnail whose longer side is 256 pixels and whose shorter side keeps the
     * slide's aspect ratio, rounded up. A 720 by 540 point slide is wider than tall, so the size
     * is 256 by ceil(256 * 540 / 720) = 192; a square slide takes the second branch and gives 256
     * by 256. The first slide is rendered when there is one, otherwise a blank bitmap at 96 DPI
     * filled with a solid fill is used. The image is linked from the package root.
     */
    private void writeThumbnail(PresentationPartCollection presentationParts, IPresentation presentation) {
        final float THUMBNAIL_SIZE = 256;
        SizeF2 slideSize = ((SlideSize) presentation.getSlideSize()).getPointSize().copy();
        Size2 thumb = ((slideSize.getWidth() > slideSize.getHeight())
                ? new Size2((int)THUMBNAIL_SIZE, TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) (THUMBNAIL_SIZE * slideSize.getHeight() / slideSize.getWidth()))), 14))
                : new Size2(TypeHelper.castToInt(Double.valueOf(MathUtil.ceiling((double) (THUMBNAIL_SIZE * slideSize.getWidth() / slideSize.getHeight()))), 14), (int)THUMBNAIL_SIZE)).copy();


        Bitmap2 thumbnail;
        if (presentation.getSlides().size() > 0) {
            thumbnail = ((Slide) presentation.getSlides().get_Item(0)).renderToBitmap(thumb.copy());
        } else {
            thumbnail = new Bitmap2(thumb.getWidth(),thumb.getHeight());
            thumbnail.setResolution(96.0F, 96.0F);
            GraphicsContext resources = GraphicsContext.forBitmap(thumbnail);
            resources.fillRectangle(PathType.solid(),0,0, thumb.getWidth(), thumb.getHeight());
        }


        MemoryStream2 thumbnailStream = new MemoryStream2();
        thumbnail.save(thumbnailStream, ImageFormat2.jpeg());

        RelationshipPart thumbnailPart = presentationParts.createPart("/docProps/thumbnail.jpeg", null, new JpegImagePart(), thumbnailStream.toArray());
        presentationParts.getRootRelationships().addPart(thumbnailPart);
    }

    /**
     * Each custom XML part becomes two numbered parts: an item part holding the raw XML data, and
     * an itemProps part written by CustomXmlPartSerializer and linked from the item part.
     */
    private void writeCustomXmlParts(PresentationPartCollection presentationParts, IPresentation presentation, final ExportContext context) {
        Iterator<CustomXmlPart> tempIterator_part = ((Presentation) presentation).getCustomXmlParts().iterator();
        try {
            while (tempIterator_part.hasNext()) {
                CustomXmlPart part = tempIterator_part.next();

                // The FormatInfo fills the "{0}" placeholder. getDelegateId names the counter by
                // the context's identity hash plus a fixed string, and getNumber takes the next
                // value from the context's nextFormNumber counter.
                RelationshipPart itemPart = presentationParts.createPart("/customXml/item{0}.xml", new OpcDocumentLoader.FormatInfo() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextCustomXmlFileNumber()";
                    }

                    @Override
                    public int getNumber() {
                        return context.nextFormNumber();
                    }
                }, new CustomXmlItemPart(), part.getXmlData());
                RelationshipPart itemPropsPart = presentationParts.createPart("/customXml/itemProps{0}.xml", new OpcDocumentLoader.FormatInfo() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextCustomXmlPropsFileNumber()";
                    }

                    @Override
                    public int getNumber() {
                        return context.nextHyperlinkNumber();
                    }
                }, new CustomXmlPropsPart());
                new CustomXmlPartSerializer(itemPropsPart, context).saveTo(part);
                itemPart.getRelationships().addPart(itemPropsPart);
                // The item part is linked from the presentation part, and the resulting
                // relationship is stored in the context against the source custom XML part.
                context.getCustomXmlParts().addItem(part, presentationParts.getPresentationPart().getRelationships().addPart(itemPart));
            }
        } finally {
            if (TypeHelper.isInstance(tempIterator_part, IDisposable.class)) {
                ((IDisposable) tempIterator_part).dispose();
            }
        }
    }

    /**
     * Writes one master and returns its part. Export state 0 links the part from the presentation
     * part, states 1 and 2 leave it unlinked, and any other state throws. Layouts are written
     * before saveMaster, so the master part already has a relationship to each layout when its
     * content is written. The master's effective theme is then written or reused and linked from
     * the master part.
     */
    static RelationshipPart writeMasterSlide(PresentationPartCollection presentationParts, IMasterSlide slide, boolean includeLayouts, final ExportContext context) {
        RelationshipPart masterPart = presentationParts.createPart("/ppt/slideMasters/slideMaster{0}.xml", new OpcDocumentLoader.FormatInfo() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextMasterSlideFileNumber()";
            }

            @Override
            public int getNumber() {
                return context.nextCommentAuthorNumber();
            }
        }, new SlideMasterPart());
        MasterSlideLoader section = new MasterSlideLoader(masterPart, context, (slide));
        switch (context.getExportState()) {
            case 0:
                presentationParts.getPresentationPart().getRelationships().addPart(masterPart);
                break;
            case 1:
            case 2:
                break;
            default:
                throw new Exception();
        }
        // Records the master's part name so later lookups by slide object can find it.
        context.getSlideNames().addItem(slide, masterPart.getPartName());
        if (includeLayouts) {
            Iterator<ILayoutSlide> tempIterator_layout = slide.getLayoutSlides().iterator();
            try {
                while (tempIterator_layout.hasNext()) {
                    ILayoutSlide layout = tempIterator_layout.next();
                    writeLayoutSlide(presentationParts, layout, masterPart, context);
                }
            } finally {
                if (TypeHelper.isInstance(tempIterator_layout, IDisposable.class)) {
                    ((IDisposable) tempIterator_layout).dispose();
                }
            }
        }
        section.saveMaster(slide, includeLayouts);
        IMasterTheme theme = ((MasterThemeManager) slide.getThemeManager()).getEffectiveTheme();
        writeTheme(presentationParts, theme, context);
        masterPart.getRelationships().addPart((RelationshipPart) context.getThemeRelationships().get_Item(theme));
        return masterPart;
    }

    /**
     * Writes one layout and records its part name. When a master part is given, it links layout
     * and master in both directions. Override themes from the layout's theme manager are then
     * applied to the layout's relationships through ThemeOverrideApplier. Returns the layout part.
     */
    static RelationshipPart writeLayoutSlide(PresentationPartCollection presentationParts, ILayoutSlide slide, RelationshipPart masterPart, final ExportContext context) {
        RelationshipPart layoutPart = presentationParts.createPart("/ppt/slideLayouts/slideLayout{0}.xml", new OpcDocumentLoader.FormatInfo() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextLayoutFileNumber()";
            }

            @Override
            public int getNumber() {
                return context.nextThemeNumber();
            }
        }, new SlideLayoutPart());
        MasterLayoutLoader section = new MasterLayoutLoader(layoutPart, context, (slide));
        section.addLayout(slide);
        context.getSlideNames().addItem(slide, layoutPart.getPartName());
        if (masterPart != null) {
            layoutPart.getRelationships().addPart(masterPart);
            masterPart.getRelationships().addPart(layoutPart);
        }

        ThemeOverrideApplier.applyOverrideThemeItem(slide.getThemeManager(), layoutPart.getRelationships(), context);
        return layoutPart;
    }

    /**
     * Writes the single notes master as notesMaster1.xml, or returns null without creating a part
     * when the presentation has none. Linking from the presentation part follows the same
     * export-state rule as writeMasterSlide, and the master's effective theme is written or reused
     * and linked from the notes master part.
     */
    static RelationshipPart writeNotesMaster(PresentationPartCollection presentationParts, IPresentation presentation, final ExportContext context) {
        IMasterNotesSlide masterNotesSlide = presentation.getMasterNotesSlideManager().getMasterNotesSlide();
        if (masterNotesSlide != null) {
            RelationshipPart notesPart = presentationParts.createPart("/ppt/notesMasters/notesMaster1.xml", null, new NotesMasterPart());
            new NotesMasterSlideSerializer(notesPart, context, (masterNotesSlide)).writeMasterNotesSlide(masterNotesSlide);
            switch (context.getExportState()) {
                case 0:
                    presentationParts.getPresentationPart().getRelationships().addPart(notesPart);
                    break;
                case 1:
                case 2:
                    break;
                default:
                    throw new Exception();
            }
            IMasterTheme theme = ((MasterThemeManager) masterNotesSlide.getThemeManager()).getEffectiveTheme();
            writeTheme(presentationParts, theme, context);
            notesPart.getRelationships().addPart((RelationshipPart) context.getThemeRelationships().get_Item(theme));
            return notesPart;
        }
        return null;
    }

    /**
     * A signature counts only when it has a certificate and its certificate handle holds a
     * non-null value; when no signature passes this test, no signature parts are written.
     * Otherwise an empty origin part is created and linked from the package root. Each qualifying
     * signature then gets its own numbered part, linked from the origin part.
     */
    static RelationshipPart writeDigitalSignatures(PresentationPartCollection presentationParts, IPresentation presentation, final ExportContext context) {
        boolean hasCorrectSignature = false;
        Iterator tempIterator_signature = presentation.getDigitalSignatures().iterator();
        try {
            while (tempIterator_signature.hasNext()) {
                DigitalSignature signature = (DigitalSignature) tempIterator_signature.next();
                if (signature.getCertificate() != null && signature.getCertificateHandle().getValue() != null)
                    hasCorrectSignature = true;
            }
        } finally {
            if (TypeHelper.isInstance(tempIterator_signature, IDisposable.class)) {
                ((IDisposable) tempIterator_signature).dispose();
            }
        }
        if (hasCorrectSignature) {
            RelationshipPart originPart = presentationParts.createPart("/_xmlsignatures/origin.sigs", null, new DigitalSignatureOriginPart());
            // The origin part has empty content and is given a relationships part so the signature
            // parts can be linked from it.
            originPart.setBytes(new byte[]{});
            originPart.addRelationshipsPart();
            // The second pass repeats the same test, so only qualifying signatures get parts.
            Iterator tempIterator_signature2 = presentation.getDigitalSignatures().iterator();
            try {
                while (tempIterator_signature2.hasNext()) {
                    DigitalSignature signature = (DigitalSignature) tempIterator_signature2.next();
                    if (signature.getCertificate() != null && signature.getCertificateHandle().getValue() != null) {
                        RelationshipPart signaturePart = presentationParts.createPart("/_xmlsignatures/sig{0}.xml", new OpcDocumentLoader.FormatInfo() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextDigitalSignatureFileNumber()";
                            }

                            @Override
                            public int getNumber() {
                                return context.nextShapeNumber();
                            }
                        }, new DigitalSignaturePart());
                        new SignatureSection(signaturePart, context).saveSignatures(signature);
                        originPart.getRelationships().addPart(signaturePart);
                    }
                }
            } finally {
                if (TypeHelper.isInstance(tempIterator_signature2, IDisposable.class)) {
                    ((IDisposable) tempIterator_signature2).dispose();
                }
            }
            presentationParts.getRootRelationships().addPart(originPart);
        }
        return null;
    }

    /**
     * The legacy comment authors part is written only when the legacy author count is above zero,
     * and it is linked from the presentation part.
     */
    private void writeCommentAuthors(PresentationPartCollection presentationParts, IPresentation presentation) {
        CommentAuthorCollection authorCollection = (CommentAuthorCollection) presentation.getCommentAuthors();
        if (authorCollection.getLegacyAuthorCount() > 0) {
            RelationshipPart commentsPart = presentationParts.createPart("/ppt/commentAuthors.xml", null, new CommentAuthorsRelationship());
            new CommentAuthorList(commentsPart, this.context).writeAuthors(presentation);
            presentationParts.getPresentationPart().getRelationships().addPart(commentsPart);
        }
    }

    /**
     * Same pattern as writeCommentAuthors, but driven by the modern author count and written to
     * authors.xml.
     */
    private void writeAuthors(PresentationPartCollection presentationParts, IPresentation presentation) {
        CommentAuthorCollection authorCollection = (CommentAuthorCollection) presentation.getCommentAuthors();
        if (authorCollection.getModernAuthorCount() > 0) {
            RelationshipPart commentsPart = presentationParts.createPart("/ppt/authors.xml", null, new AuthorsType());
            new CommentAuthorsPart(commentsPart, this.context).writeCommentAuthors(presentation);
            presentationParts.getPresentationPart().getRelationships().addPart(commentsPart);
        }
    }

    /**
     * Writes one slide under the name already reserved in the context, as writePresentation and
     * slideToString do before calling it. Export state 0 links the slide to its layout's part,
     * links the slide from the presentation part and applies theme overrides; states 1 and 2 skip
     * this. Notes are written in states 0 to 2, comments only in states 0 and 1, and other states
     * throw. The slide content is written last, after its related parts are linked.
     */
    static RelationshipPart writeSlide(PresentationPartCollection presentationParts, ISlide slide, ExportContext context) {
        RelationshipPart slidePart = presentationParts.createPart((String) context.getSlideNames().get_Item(slide), null, new SlidePart());
        SlideSerializer section = new SlideSerializer(slidePart, context, (slide));
        switch (context.getExportState()) {
            case 0:
                // Expects the context's slide-relationship map to hold the layout's part, which is
                // why masters and layouts are written before slides.
                slidePart.getRelationships().addPart((RelationshipPart) context.getSlideRelationships().get_Item(slide.getLayoutSlide()));
                presentationParts.getPresentationPart().getRelationships().addPart(slidePart);
                ThemeOverrideApplier.applyOverrideThemeItem(slide.getThemeManager(), slidePart.getRelationships(), context);
                break;
            case 1:
            case 2:
                break;
            default:
                throw new Exception();
        }
        writeNotesSlide(presentationParts, slide, slidePart, context);
        switch (context.getExportState()) {
            case 0:
            case 1:
                writeComments(presentationParts, slide, slidePart, context);
                writeModernComments(presentationParts, slide, slidePart, context);
                break;
            case 2:
                break;
            default:
                throw new Exception();
        }
        section.writeSlide(slide);
        return slidePart;
    }

    /**
     * Does nothing for a slide without notes. Otherwise it creates a numbered notes part and links
     * it to the slide part in both directions. In export state 0 it also links the notes master,
     * when the presentation has one, and applies theme overrides. The notes content is written
     * last.
     */
    private static void writeNotesSlide(PresentationPartCollection presentationParts, ISlide slide, RelationshipPart slidePart, final ExportContext context) {
        if (slide.getNotesSlideManager().getNotesSlide() != null) {
            INotesSlide notesSlide = slide.getNotesSlideManager().getNotesSlide();
            RelationshipPart notesPart = presentationParts.createPart("/ppt/notesSlides/notesSlide{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextNotesFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextSmartArtNumber();
                }
            }, new NotesSlidePart());
            NotesSlideSection notesSlideSection = new NotesSlideSection(notesPart, context, (notesSlide));
            notesPart.getRelationships().addPart(slidePart);
            slidePart.getRelationships().addPart(notesPart);
            switch (context.getExportState()) {
                case 0:
                    if (notesSlide.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide() != null) {
                        // Index 0 relies on writeNotesMaster having already created the notes
                        // master part.
                        RelationshipPart masterNotesPart = presentationParts.getNotesMasters()[0];
                        notesPart.getRelationships().addPart(masterNotesPart);
                    }
                    ThemeOverrideApplier.applyOverrideThemeItem(notesSlide.getThemeManager(), notesPart.getRelationships(), context);
                    break;
                case 1:
                case 2:
                    break;
                default:
                    throw new Exception();
            }
            notesSlideSection.writeNotesSlide(notesSlide);
        }
    }

    /**
     * Legacy comments are fetched with a null author argument. A comments part is created only
     * when at least one comment comes back, and it is linked from the slide part.
     */
    private static void writeComments(PresentationPartCollection presentationParts, ISlide slide, RelationshipPart slidePart, final ExportContext context) {
        IComment[] comments = ((Slide) slide).getLegacyComments((ICommentAuthor) null);
        if (comments.length > 0) {
            RelationshipPart commentsPart = presentationParts.createPart("/ppt/comments/comment{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextCommentFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextCustomXmlNumber();
                }
            }, new CommentsRelationship());
            new SlideComments(commentsPart, context).writeComments((comments));
            slidePart.getRelationships().addPart(commentsPart);
        }

    }

    /**
     * Same pattern as writeComments, but for modern comments, numbered through the
     * nextDiagramNumber counter and stored in a PptCommentsType part.
     */
    private static void writeModernComments(PresentationPartCollection presentationParts, ISlide slide, RelationshipPart slidePart, final ExportContext context) {
        IComment[] comments = ((Slide) slide).getModernComments((ICommentAuthor) null);
        if (comments.length > 0) {
            RelationshipPart commentsPart = presentationParts.createPart("/ppt/comments/moderncomment{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextModernCommentFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextDiagramNumber();
                }
            }, new PptCommentsType());
            new ModernCommentConverter(commentsPart, context).saveComments((comments));
            slidePart.getRelationships().addPart(commentsPart);
        }
    }

    /**
     * The handout master, if present, is written as handoutMaster1.xml. Unlike the notes master,
     * it is linked from the presentation part regardless of export state, and its effective theme
     * is written or reused and linked from the handout part.
     */
    private static void writeHandoutMaster(PresentationPartCollection presentationParts, IPresentation presentation, final ExportContext context) {
        IMasterHandoutSlide masterHandoutSlide = presentation.getMasterHandoutSlideManager().getMasterHandoutSlide();
        if (masterHandoutSlide != null) {
            RelationshipPart handoutPart = presentationParts.createPart("/ppt/handoutMasters/handoutMaster1.xml", null, new HandoutMasterPart());

            HandoutMasterWriter section = new HandoutMasterWriter(handoutPart, context, (masterHandoutSlide));
            section.writeHandoutMaster(masterHandoutSlide);
            presentationParts.getPresentationPart().getRelationships().addPart(handoutPart);
            IMasterTheme theme = ((MasterThemeManager) masterHandoutSlide.getThemeManager()).getEffectiveTheme();
            writeTheme(presentationParts, theme, context);
            handoutPart.getRelationships().addPart((RelationshipPart) context.getThemeRelationships().get_Item(theme));
        }
    }

    /**
     * Writes a theme at most once per context: a null theme, or one already in the theme map, is
     * skipped, so masters sharing a theme also share one part. Callers fetch the part from the map
     * afterwards to link it.
     */
    private static void writeTheme(PresentationPartCollection presentationParts, IMasterTheme theme, final ExportContext context) {
        if (theme != null && !context.getThemeRelationships().containsKey(theme)) {
            RelationshipPart themePart = presentationParts.createPart("/ppt/theme/theme{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextThemeFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextVbaNumber();
                }
            }, new ThemeType());
            new ThemeLoader(themePart, context).saveTheme(theme);
            context.getThemeRelationships().addItem(theme, themePart);
        }
    }

    /**
     * Applies the same once-per-context rule to override themes through the shared theme map, but
     * creates the part through the context's document context instead of a passed collection.
     */
    static void writeThemeOverride(IOverrideTheme overrideTheme, final ExportContext context) {
        if (overrideTheme != null && !context.getThemeRelationships().containsKey(overrideTheme)) {
            RelationshipPart themePart = context.getDocumentContext().createPart("/ppt/theme/themeOverride{0}.xml", new OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextThemeOverrideFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextPageNumber();
                }
            }, new ThemeOverrideType());
            new ThemeOverrideElement(themePart, context).writeThemeOverride(overrideTheme);
            context.getThemeRelationships().addItem(overrideTheme, themePart);
        }
    }

    private void writeVbaProject(PresentationPartCollection presentationParts, IPresentation presentation, int format) {
        // Only the macro-enabled formats carry a VBA project
        boolean macroEnabled = (format == 1 || format == 3 || format == 5);
        // Needs both a VBA project and a macro-enabled format; for the other formats the project
        // is not written.
        if (presentation.getVbaProject() != null && macroEnabled) {
            RelationshipPart vbaPart = presentationParts.createPart("/ppt/vbaProject.bin", null, new VbaProjectPart());
            new PresentationDataLoader().writeToStream(vbaPart, presentation);
            presentationParts.getPresentationPart().getRelationships().addPart(vbaPart);
        }
    }

    /**
     * The table styles part is always written and linked from the presentation part; its content
     * comes from the viewer settings' getTextOptions value.
     */
    private void writeTableStyles(PresentationPartCollection presentationParts, IPresentation presentation) {
        RelationshipPart tableStylesPart = presentationParts.createPart("/ppt/tableStyles.xml", null, new TableStylesPart());
        TableStyleListSerializer tableStyleListSerializer = new TableStyleListSerializer(tableStylesPart, this.context);
        tableStyleListSerializer.write(((Presentation) presentation).getViewerSettings().getTextOptions());
        presentationParts.getPresentationPart().getRelationships().addPart(tableStylesPart);
    }
}
