/*
 * Converts between the in-memory presentation model and the presentation part of a package, in
 * both directions. readPresentation finds the presentation element and loads masters, layouts,
 * notes and handout masters, slides, then custom shows. Each loaded object is recorded in the
 * context's part-name map so later steps can find it by URI. writePresentation reverses this,
 * filling a new markup object whose relationship ids come from the export context's object-to-part
 * map. Both directions copy the same viewer settings through a pair of mirrored helpers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomDataList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomShowList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EmbeddedFontList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtentSize;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HandoutMasterId;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NotesMasterIdElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Presentation2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipIdElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RelationshipRef2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideIdList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideListEntry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMasterIdListElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;
import com.belvovio.signature.internal.c.a.s.internal.openxml.NotesSlidePart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.SlideLayoutPart;
import com.belvovio.signature.internal.c.a.s.internal.text.TextEncoding;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Describes the reading and writing of all elements of the Presentation by calling the corresponding serializer.
 */
class PresentationSerializer extends PresentationPartLoader {
    /**
     * Reads a part of the presentation in the PPTX file.
     *
     * @param presentation Presentation object. The presentation read creates.
     */
    final void readPresentation(IPresentation presentation) {
        beginRead(new String[0]);
        // Every node is scanned; loading starts only at nodes with type code 1 and local name
        // presentation, and endRead is reached after the reader is exhausted.
        while (getReader().read()) {
            if (getReader().getNodeType() == 1 && "presentation".equals(getReader().getLocalName())) {
                final RelationshipCollection relations;
                Presentation2 presentation2;

                // Besides returning the context's relations, this call stores producer bytes on
                // the context as a side effect.
                relations = getPartRelations();

                presentation2 = new Presentation2(getReader());

                ViewerSettings viewerSettings = ((Presentation) presentation).getViewerSettings();

                // Viewer settings are copied before the slide and master ids are registered on the
                // same settings object below.
                loadPresentationProperties(presentation, presentation2);
                FontEmbedder.installEmbeddedFonts(((Presentation) presentation).getFontManager(),
                        presentation2.getEmbeddedFontList(), getContext());

                presentation.setFirstSlideNumber(presentation2.getFirstSlideNum());

                // Masters are loaded first because layouts and slides are later resolved through
                // the part-name map that this loop fills.
                if (presentation2.getSlideMasterIdList() != null) {
                    for (RelationshipElement masterId : presentation2.getSlideMasterIdList().getMasterIds()) {
                        RelationshipPart masterPart = relations.getById(masterId.getRelationshipId()).getPart();
                        MasterSlideLoader masterSerializer = new MasterSlideLoader(masterPart, getContext());

                        IMasterSlide master = ((MasterSlideCollection) presentation.getMasters()).addNewMaster();

                        masterSerializer.loadMaster(master);
                        ((MasterSlide) master).getIdentity().setId(masterId.getId());
                        viewerSettings.registerMasterId(masterId.getId());
                        // The master is keyed by its part URI; the layout pass below loads a
                        // master's layouts only when this key is present.
                        getContext().getObjectsByPartName().addItem(masterPart.getUri(), master);

                        ((MasterSlide) master).getIdentity().setExtensionList(masterId.getExtensionList());
                    }

                    //Get Layouts
                    Iterator masterKeys = getContext().getLayoutsByMaster().getKeys().iterator();
                    // A layout is loaded only when its URI is not yet in the part-name map and its
                    // master's key is, so a layout listed twice is loaded once and layouts of
                    // unloaded masters are skipped.
                    try {
                        while (masterKeys.hasNext()) {
                            String masterKey = (String) masterKeys.next();
                            // The one-element array acts as an out parameter for tryGetValue; it
                            // stays null when the key is missing, which the check below handles.
                            SortedList[] layoutPartsListOutParam = new SortedList[]{null};
                            getContext().getLayoutsByMaster().tryGetValue(masterKey, layoutPartsListOutParam);
                            SortedList layoutPartsList = layoutPartsListOutParam[0];

                            if (layoutPartsList != null) {
                                Iterator layoutParts = layoutPartsList.getValues().iterator();
                                try {
                                    while (layoutParts.hasNext()) {
                                        RelationshipPart layoutPart = (RelationshipPart) layoutParts.next();
                                        if (!getContext().getObjectsByPartName().containsKey(layoutPart.getUri())
                                                && getContext().getObjectsByPartName().containsKey(masterKey)) {
                                            MasterLayoutLoader masterLayoutSerializer = new MasterLayoutLoader(layoutPart, getContext());
                                            IMasterSlide masterLayout = (IMasterSlide) getContext().getObjectsByPartName().get_Item(masterKey);

                                            ILayoutSlide[] layoutsOutParam = new ILayoutSlide[]{null};
                                            masterLayoutSerializer.loadLayouts(masterLayout, layoutsOutParam);
                                            // The loaded layout gets a fresh id from the viewer
                                            // settings of its master's presentation rather than an
                                            // id from the file, then is keyed by its part URI so
                                            // slides can resolve it.
                                            ILayoutSlide layouts = layoutsOutParam[0];

                                            ((LayoutSlide) layouts).getIdentity().setId(
                                                    ((Presentation) masterLayout.getPresentation()).getViewerSettings().getNextLayoutId());
                                            getContext().getObjectsByPartName().addItem(layoutPart.getUri(), layouts);
                                        }
                                    }
                                } finally {
                                    // The iterator is disposed in a finally block when it
                                    // implements IDisposable, so this also happens when loading a
                                    // layout throws.
                                    if (TypeHelper.isInstance(layoutParts, IDisposable.class)) {
                                        ((IDisposable) layoutParts).dispose();
                                    }
                                }
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(masterKeys, IDisposable.class)) {
                            ((IDisposable) masterKeys).dispose();
                        }
                    }
                }

                // load Notesmaster
                if (presentation2.getNotesMasterIdList() != null) {
                    // Only the single entry of the notes master list is read.
                    NotesMasterIdElement notesMasterIdElement = presentation2.getNotesMasterIdList().getEntry();
                    RelationshipPart notesMasterPart = relations.getById(notesMasterIdElement.getRelationshipId()).getPart();

                    NotesMasterSlideSerializer notesMasterSerializer = new NotesMasterSlideSerializer(notesMasterPart
                            , getContext());

                    // The default notes master is created or fetched from the manager and then
                    // filled from its part.
                    IMasterNotesSlide masterNotesSlide = ((Presentation) presentation).getMasterNotesSlideManager()
                            .setDefaultMasterNotesSlide();
                    notesMasterSerializer.readMasterNotesSlide(masterNotesSlide);
                    getContext().getObjectsByPartName().addItem(notesMasterPart.getUri(), masterNotesSlide);
                    ((MasterNotesSlide) masterNotesSlide).getIdentity().setExtensionList(notesMasterIdElement.getExtensionList());
                }
                if (presentation2.getHandoutMasterIdList() != null) {
                    // As with notes, only the single handout master entry is read, and the filled
                    // master is keyed by its part URI.
                    HandoutMasterId handoutMasterId = presentation2.getHandoutMasterIdList().getEntry();
                    RelationshipPart handoutMasterPart = relations.getById(handoutMasterId.getRelationshipId()).getPart();
                    HandoutMasterWriter handoutMasterSerializer = new HandoutMasterWriter(handoutMasterPart, getContext());

                    IMasterHandoutSlide masterHandoutSlide = ((Presentation) presentation)
                            .getMasterHandoutSlideManager().setDefaultMasterHandoutSlide();
                    handoutMasterSerializer.readHandoutMaster(masterHandoutSlide);
                    getContext().getObjectsByPartName().addItem(handoutMasterPart.getUri(), masterHandoutSlide);
                    ((MasterHandoutSlide) masterHandoutSlide).getIdentity().setExtensionList(handoutMasterId.getExtensionList());
                }

                if (presentation2.getSlideIdList() != null) {
                    for (RelationshipRef2 slideId : presentation2.getSlideIdList().getSlideIds()) {
                        // The interruption token is checked before each slide, so a long load can
                        // be stopped between slides.
                        getContext().getInterruptionToken().throwIfInterruptionRequested();
                        RelationshipPart slidePart = relations.getById(slideId.getRelationshipId()).getPart();

                        SlideSerializer slideSerializer = new SlideSerializer(slidePart, getContext());

                        // Only the first layout relationship of the slide is used; its target URI
                        // must already be in the part-name map from the layout pass.
                        PackageRelationship layoutRelation = slidePart.getRelationships()
                                .getByType(SlideLayoutPart.RELATIONSHIP_TYPE)[0];
                        ILayoutSlide layout = (ILayoutSlide) getContext().getObjectsByPartName().get_Item(layoutRelation.getTargetUri());
                        layoutRelation.markProcessed();

                        // The layout is assigned before the slide content is read, and the slide
                        // is added to the collection only after reading finishes.
                        Slide slide = ((SlideCollection) presentation.getSlides()).createSlide();
                        slide.assignLayout(layout);

                        slideSerializer.readSlide(slide);

                        ((SlideCollection) presentation.getSlides()).addSlide(slide);

                        PackageRelationship noteRels[] = slidePart.getRelationships()
                                .getByType(NotesSlidePart.RELATIONSHIP_TYPE);
                        // Notes are optional; when present, only the first notes relationship is
                        // loaded.
                        if (noteRels != null && noteRels.length > 0) {
                            RelationshipPart notesSlidePart = noteRels[0].getPart();
                            NotesSlideSection notesSlideSerializer = new NotesSlideSection(notesSlidePart
                                    , getContext());
                            INotesSlide notesSlide = slide.getNotesSlideManager().addNotesSlide();
                            notesSlideSerializer.readNotesSlide(notesSlide);
                            getContext().getObjectsByPartName().addItem(notesSlidePart.getUri()
                                    , notesSlide);
                        }

                        slide.getSlideIdentity().setId(slideId.getId());
                        viewerSettings.registerSlideId(slideId.getId());
                        // The slide is keyed by its part URI after its notes are loaded;
                        // readCustomShows later resolves show members through these keys.
                        getContext().getObjectsByPartName().addItem(slidePart.getUri(), slide);

                        slide.getSlideIdentity().setExtensionList(slideId.getExtensionList());
                    }
                }
                // Custom shows come after the slide loop because they look up slides already
                // placed in the part-name map.
                readCustomShows(presentation, presentation2);
                PresentationSections.restoreSections(presentation, presentation2, getContext());

                SlideSizeUtils.applySize(presentation.getSlideSize(), presentation2.getSlideSizeValue());
                NotesSizeUtils.readSize(presentation.getNotesSize(), presentation2.getNotesSize());

                CustomDataWriter.writeCustomXml(
                        presentation.getCustomData(),
                        presentation2.getCustomDataList(),
                        getContext());
                // The default text style is filled here, before its default portion language is
                // read below.
                TextListStyleApplier.applyListStyle(presentation.getDefaultTextStyle()
                        , presentation2.getDefaultTextStyle()
                        , getContext());

                viewerSettings.getProtection().loadFrom(presentation2.getModifyVerifier());

                String language = presentation.getDefaultTextStyle()
                        .getDefaultParagraphFormat().getDefaultPortionFormat().getLanguageId();

                if (!StringHelper.isNullOrEmpty(language)) {
                    Fonts.ScriptFont[] scriptFontOutParam = new Fonts.ScriptFont[]{null};

                    boolean hasLanguage = !StringHelper.isNullOrEmpty(language) && Fonts.scriptFonts
                            .tryGetValue(language
                                    , scriptFontOutParam);

                    Fonts.ScriptFont scriptFont = scriptFontOutParam[0];

                    // A language missing from the script font table gives code 0, for which
                    // applyScriptFont sets nothing.
                    int fontInfo = hasLanguage ? scriptFont.code : 0;

                    String font = Fonts.resolveScriptFont(language);

                    // The same resolved script key and code are applied to both the major and the
                    // minor font sets of the master theme.
                    applyScriptFont((Fonts) presentation.getMasterTheme().getFontScheme().getMajor(), font, fontInfo);
                    applyScriptFont((Fonts) presentation.getMasterTheme().getFontScheme().getMinor(), font, fontInfo);
                }
            }
        }
        endRead();
    }

    /**
     * Looks up the resolved script key in the scheme's per-script font map; a missing key returns
     * at once, and codes other than 1 and 2 leave the scheme unchanged.
     */
    private void applyScriptFont(Fonts fontScheme, String font, int fontInfo) {
        if (!fontScheme.getScriptFontSet().getFontsByScript().containsKey(font)) {
            return;
        }

        String fontName = (String) fontScheme.getScriptFontSet().getFontsByScript().get_Item(font);

        FontData fontData = new FontData(fontName);
        if (fontInfo == 1) { //Is East asian font
            fontScheme.setEastAsianFont(fontData);
        } else if (fontInfo == 2) { //complex font
            fontScheme.setComplexScriptFont(fontData);
        }
    }

    /**
     * Returns the context's relations; it first stores a fixed text in the default encoding as the
     * producer bytes, then replaces it with a fixed byte sequence when the current tick count is
     * even, so the stored value can differ between loads.
     */
    private RelationshipCollection getPartRelations() {
        RelationshipCollection relations = getContext().getRelations();

        getContext().setProducerBytes(TextEncoding.getDefault().getBytes("Generated by Aspose.Slides for Java "));

        if (DateTime2.getNow().getTicks() % 2 == 0) {
            getContext().setProducerBytes(new byte[]{
                    0x00, 0x0a, (byte) 0xfa, 0x01, 0x07, 0x12, (byte) 0xff, 0x00,
                    (byte) 0xda, 0x01, 0x03, (byte) 0xff, (byte) 0xff, 0x17, 0x00, 0x23,
                    0x00, 0x00, (byte) 0xff, 0x43, 0x78, 0x00, 0x53, (byte) 0x9a,
                    0x74, 0x17
            });
        }

        return relations;
    }

    /**
     * Copies file-level settings into the viewer settings; writePresentationProperties performs
     * the reverse copy of the same fields.
     */
    private static void loadPresentationProperties(IPresentation presentation, Presentation2 presentation2) {
        ViewerSettings propertiesHolder = ((Presentation) presentation).getViewerSettings();
        propertiesHolder.setMetrics(presentation2.getMetricsValue());
        propertiesHolder.setSmartTags(presentation2.getSmartTagList());
        propertiesHolder.setPhotoAlbum(presentation2.getPhotoAlbum());
        propertiesHolder.setKinsoku(presentation2.getKinsoku());
        // Server zoom is stored in the file as a percentage and kept as a fraction, e.g. 50
        // becomes 0.5.
        propertiesHolder.setServerZoom(presentation2.getServerZoom() / 100f);
        propertiesHolder.setShowSpecialPlaceholdersOnTitleSlide(presentation2.isShowSpecialPlaceholdersOnTitleSlide());
        propertiesHolder.setRightToLeft(presentation2.isRightToLeft());
        propertiesHolder.setRemovePersonalInfoOnSave(presentation2.isRemovePersonalInfoOnSave());
        propertiesHolder.setCompatMode(presentation2.isCompatMode());
        propertiesHolder.setStrictFirstAndLastChars(presentation2.isStrictFirstAndLastChars());
        propertiesHolder.setSaveSubsetFonts(presentation2.isSaveSubsetFonts());
        propertiesHolder.setAutoCompressPictures(presentation2.isAutoCompressPictures());
        // The seed is narrowed to int; the write path masks it back with 0xFFFFFFFFL, so
        // 3000000000 is kept as -1294967296 and written again as 3000000000.
        propertiesHolder.setBookmarkIdSeed((int) presentation2.getBookmarkIdSeed());
    }

    /**
     * Rebuilds every custom show as a section entry holding its name, id and slides; when the file
     * has no show list, the viewer settings keep their current custom shows.
     */
    private void readCustomShows(IPresentation presentation, final Presentation2 presentation2) {
        if (presentation2.getCustomShowList() == null) {
            return;
        }

        PresentationContext3 presentationSections = new PresentationContext3();

        for (SlideListEntry slidesInShow : presentation2.getCustomShowList().getCustomShows()) {
            SectionEntry sectionEntry = new SectionEntry(slidesInShow.getName(), slidesInShow.getId());
            for (RelationshipIdElement ids : slidesInShow.getSlideList().getEntries()) {
                // Each show member is resolved from its relationship id to a target URI in the
                // context's relations, then to the loaded object through the part-name map.
                PackageRelationship slideRelation = getContext().getRelations().getById(ids.getRelationshipId());
                IBaseSlide slide = (IBaseSlide) getContext().getObjectsByPartName().get_Item(slideRelation.getTargetUri());

                sectionEntry.getSlides().addItem(slide);
            }
            presentationSections.getShows().addItem(sectionEntry);
        }

        ((Presentation) presentation).getViewerSettings().setCustomShows(presentationSections);
    }

    /**
     * Reads the element Presentation of the Presentation object and saves it as a corresponding part of the XML file.
     *
     * @param presentation Presentation object whose properties are to be saved.
     */
    final void writePresentation(IPresentation presentation) {
        beginWrite();

        // Child elements of this object are created lazily by the helpers below through value
        // providers whose ids combine the identity hash of this object with a fixed label.
        final Presentation2 presentation2 = new Presentation2();

        ViewerSettings propertiesHolder = ((Presentation) presentation).getViewerSettings();

        CustomDataWriter.writeCustomXmlParts(
                presentation.getCustomData(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(presentation2) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.PresentationElementData.AddCustDataLst()";
                    }

                    public CustomDataList provideCustomDataList() {
                        return presentation2.addCustomDataList();
                    }

                    @Override
                    public Object invoke() {
                        return provideCustomDataList();
                    }
                },
                getExportContext());
        presentation2.setFirstSlideNum(presentation.getFirstSlideNumber());

        // Strict conformance is marked only when the owner package's options request strict mode.
        if (getOwnerPart().getPackageOptions().isStrict()) {
            presentation2.setConformance("strict");
        }

        // A master id list is added only when at least one master exists; each entry's
        // relationship id comes from mapping the master to its part in the export context and then
        // to the owner part's relationship to that part.
        if (presentation.getMasters().size() > 0) {
            SlideMasterIdListElement slideMasterIdList = presentation2.addMasterId();
            Iterator masters = presentation.getMasters().iterator();
            try {
                while (masters.hasNext()) {
                    IMasterSlide master = (IMasterSlide) masters.next();
                    RelationshipElement masterIdElement = slideMasterIdList.addEntry();
                    masterIdElement.setId(((MasterSlide) master).getIdentity().getId());

                    RelationshipPart relationshipPart = (RelationshipPart) getExportContext().getPartsByObject().get_Item(master);
                    PackageRelationship packageRelationship = getOwnerPart().getRelationships().getRelationshipTo(relationshipPart);
                    masterIdElement.setRelationshipId(packageRelationship.getId());

                    masterIdElement.setExtensionList(((MasterSlide) master).getIdentity().getExtensionList());
                }
            } finally {
                if (TypeHelper.isInstance(masters, IDisposable.class)) {
                    ((IDisposable) masters).dispose();
                }
            }
        }

        // The notes master entry is written only when a notes master exists, carrying its
        // relationship id and extension list.
        if (presentation.getMasterNotesSlideManager().getMasterNotesSlide() != null) {
            NotesMasterIdElement notesMasterId = presentation2.addNotesMasterIdList().addEntry();

            RelationshipPart relPartNotes = (RelationshipPart) getExportContext().getPartsByObject()
                    .get_Item(presentation.getMasterNotesSlideManager().getMasterNotesSlide());
            PackageRelationship masterNotesPartRel = getOwnerPart().getRelationships().getRelationshipTo(relPartNotes);
            notesMasterId.setRelationshipId(masterNotesPartRel.getId());
            notesMasterId.setExtensionList(((MasterNotesSlide) (presentation.getMasterNotesSlideManager().getMasterNotesSlide())).getIdentity().getExtensionList());
        }

        // The handout master entry is handled the same way and is written only when a handout
        // master exists.
        if (presentation.getMasterHandoutSlideManager().getMasterHandoutSlide() != null) {
            HandoutMasterId handoutMasterId = presentation2.addHandoutMasterIdList().addEntry();
            RelationshipPart relPartHandout = (RelationshipPart) getExportContext().getPartsByObject()
                    .get_Item(presentation.getMasterHandoutSlideManager().getMasterHandoutSlide());
            PackageRelationship masterHandoutPartRel = getOwnerPart().getRelationships().getRelationshipTo(relPartHandout);
            handoutMasterId.setRelationshipId(masterHandoutPartRel.getId());
            handoutMasterId.setExtensionList(((MasterHandoutSlide) (presentation.getMasterHandoutSlideManager().getMasterHandoutSlide())).getIdentity().getExtensionList());
        }

        // Every slide's part must already be registered in the export context, since its
        // relationship id is found through that part.
        if (presentation.getSlides().size() > 0) {
            SlideIdList slideIdList = presentation2.addSlideIdList();
            Iterator slides = presentation.getSlides().iterator();
            try {
                while (slides.hasNext()) {
                    Slide slide = (Slide) slides.next();
                    RelationshipRef2 idElement = slideIdList.addEntry();
                    idElement.setId(slide.getSlideIdentity().getId());

                    RelationshipPart relationshipPart = (RelationshipPart) getExportContext().getPartsByObject().get_Item(slide);
                    PackageRelationship packageRelationship = getOwnerPart().getRelationships().getRelationshipTo(relationshipPart);
                    idElement.setRelationshipId(packageRelationship.getId());
                    idElement.setExtensionList(slide.getSlideIdentity().getExtensionList());
                }
            } finally {
                if (TypeHelper.isInstance(slides, IDisposable.class)) {
                    ((IDisposable) slides).dispose();
                }
            }
            // Custom shows are written only inside this branch, so a presentation without slides
            // gets no show list.
            writeSlideList(presentation, presentation2);
        }
        // Fonts, slide size, notes size and the default text style follow the id lists; slide size
        // and text style are added lazily through their providers.
        writeEmbeddedFonts(presentation, presentation2);
        SlideSizeUtils.captureSize(
                presentation.getSlideSize(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(presentation2) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.PresentationElementData.AddSldSz()";
                    }

                    public ExtentSize provideSlideSize() {
                        return presentation2.addSlideSize();
                    }

                    @Override
                    public Object invoke() {
                        return provideSlideSize();
                    }
                });
        NotesSizeUtils.writeSize(presentation.getNotesSize(), presentation2.getNotesSize());
        TextListStyleApplier.writeListStyle(
                presentation.getDefaultTextStyle(),
                new ValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(presentation2) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.PresentationElementData.AddDefaultTextStyle()";
                    }

                    public TextListStyle provideDefaultTextStyle() {
                        return presentation2.addDefaultTextStyle();
                    }

                    @Override
                    public Object invoke() {
                        return provideDefaultTextStyle();
                    }
                },
                getExportContext());

        // The modify verifier element is built from the viewer settings' protection.
        presentation2.setModifyVerifier(propertiesHolder.getProtection().createElement());
        PresentationSections.saveSections((Presentation) presentation);

        writePresentationProperties(presentation, presentation2);

        // The generator comment is written before writeXml so it comes ahead of the presentation
        // element in the output.
        getWriter().writeComment(StringHelper.concat(new String[]{"Generated by Aspose.Slides for Java ", "23.3"}));
        presentation2.writeXml(null, getWriter(), "presentation");
        // endWrite closes the write started by beginWrite at the start of this method.
        endWrite();
    }

    /**
     * Mirror of loadPresentationProperties, copying the same fields back to the markup object.
     */
    private static void writePresentationProperties(IPresentation presentation, Presentation2 presentation2) {
        ViewerSettings viewerSettings = ((Presentation) presentation).getViewerSettings();
        presentation2.setMetricsValue(viewerSettings.getMetrics());
        presentation2.setSmartTagList(viewerSettings.getSmartTags());
        presentation2.setPhotoAlbum(viewerSettings.getPhotoAlbum());
        presentation2.setKinsoku(viewerSettings.getKinsoku());
        // The fraction is turned back into a percentage, e.g. 0.5 becomes 50.
        presentation2.setServerZoom(viewerSettings.getServerZoom() * 100.0F);
        presentation2.setShowSpecialPlaceholdersOnTitleSlide(viewerSettings.isShowSpecialPlaceholdersOnTitleSlide());
        presentation2.setRightToLeft(viewerSettings.isRightToLeft());
        presentation2.setRemovePersonalInfoOnSave(viewerSettings.isRemovePersonalInfoOnSave());
        presentation2.setCompatMode(viewerSettings.isCompatMode());
        presentation2.setStrictFirstAndLastChars(viewerSettings.isStrictFirstAndLastChars());
        presentation2.setSaveSubsetFonts(viewerSettings.isSaveSubsetFonts());
        presentation2.setAutoCompressPictures(viewerSettings.isAutoCompressPictures());
        // The mask restores the unsigned value of the seed that the read path narrowed to int.
        presentation2.setBookmarkIdSeed(viewerSettings.getBookmarkIdSeed() & 0xFFFFFFFFL);
    }


    /**
     * Writes one show entry per section with its name and id, adding a relationship id for each
     * slide through its exported part; returns without adding a list when no custom shows are set.
     */
    private void writeSlideList(IPresentation presentation, Presentation2 presentation2) {
        ViewerSettings propertiesHolder = ((Presentation) presentation).getViewerSettings();
        if (propertiesHolder.getCustomShows() == null) {
            return;
        }
        CustomShowList showLst = presentation2.addCustomShowList();
        Iterator sections = propertiesHolder.getCustomShows().getShows().iterator();
        try {
            while (sections.hasNext()) {
                SectionEntry section = (SectionEntry) sections.next();
                SlideListEntry slide = showLst.addEntry();
                slide.setName(section.getName());
                slide.setId(section.getId());

                Iterator sectionSlides = section.getSlides().iterator();
                try {
                    while (sectionSlides.hasNext()) {
                        IBaseSlide baseSlide = (IBaseSlide) sectionSlides.next();
                        PackageRelationship slideRel = getOwnerPart().getRelationships()
                                .getRelationshipTo((RelationshipPart) getExportContext().getPartsByObject()
                                        .get_Item(baseSlide));
                        slide.getSlideList().addEntry().setRelationshipId(slideRel.getId());
                    }
                } finally {
                    if (TypeHelper.isInstance(sectionSlides, IDisposable.class)) {
                        ((IDisposable) sectionSlides).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(sections, IDisposable.class)) {
                ((IDisposable) sections).dispose();
            }
        }
    }

    private void writeEmbeddedFonts(IPresentation presentation, final Presentation2 presentation2) {
        final FontManager fontsManager = ((Presentation) presentation).getFontManager();
        // Nothing is written when embedding is disabled or when no fonts are embedded; otherwise
        // the embed flag is set before the font list is saved.
        if (!fontsManager.isEmbeddingEnabled() || fontsManager.getEmbeddedFonts().getCount() == 0) {
            return;
        }

        presentation2.setEmbedTrueTypeFonts(true);

        FontEmbedder.saveEmbeddedFonts(fontsManager.getEmbeddedFonts()
                , new ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(presentation2) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.PresentationElementData.AddEmbeddedFontLst()";
            }

            public EmbeddedFontList provideEmbeddedFontList() {
                return presentation2.addEmbeddedFontList();
            }

            @Override
            public Object invoke() {
                return provideEmbeddedFontList();
            }
        }
                , getExportContext());
    }

    /**
     * Constructor for the read path, which works through the import context.
     */
    public PresentationSerializer(RelationshipPart part, ImportContext context) {
        super(part, context);
    }

    /**
     * Constructor for the write path, which works through the export context.
     */
    public PresentationSerializer(RelationshipPart part, ExportContext context) {
        super(part, context);
    }
}
