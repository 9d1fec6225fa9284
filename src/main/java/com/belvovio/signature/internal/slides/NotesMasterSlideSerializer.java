/*
 * Reads and writes the notes master part through the SlideShapeWalker reader and writer. Reading
 * scans for notesMaster elements and loads each into a SlideMaster2. It then applies that
 * element's color map, theme, common slide data, notes list style, header/footer and extension
 * list to the notes master. Writing fills a new SlideMaster2 from the notes master in the reverse
 * direction and writes it under a notesMaster element, bracketed by beginParse and endParse.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.delegates.IValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideMaster2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextListStyle;

class NotesMasterSlideSerializer extends SlideShapeWalker {
    final void readMasterNotesSlide(IMasterNotesSlide notesMaster) {
        parse(new String[0]);
        // Every element of node type 1 named notesMaster is applied in turn to the same notes
        // master.
        while (getReader().read()) {
            if (getReader().getNodeType() == 1 && "notesMaster".equals(getReader().getName())) {
                SlideMaster2 masterData = new SlideMaster2(getReader());

                ColorMappingSerializer.applyColorMap(notesMaster.getThemeManager(), masterData.getColorMap());
                applyMasterTheme(notesMaster.getThemeManager());

                CommonSlideDataSerializer.applySlideData(
                        notesMaster, masterData.getCommonSlideData(), getLayoutHelper());

                TextListStyle textListStyle = masterData.getNotesStyle();
                ListStyleSerializer.applyListStyle(
                        notesMaster.getNotesStyle(), textListStyle, getContext());

                loadNotesMasterData(notesMaster, masterData);
            }
        }
        finishParse();
    }

    /**
     * Mirrors saveNotesMasterData: the header/footer goes into the style holder's behavior and the
     * extension list into its trigger.
     */
    private void loadNotesMasterData(IMasterNotesSlide notesMaster, SlideMaster2 masterData) {
        StyleHolder styles = ((MasterNotesSlide) notesMaster).getStyles();

        styles.setBehavior(masterData.getHeaderFooter());
        styles.setTrigger(masterData.getExtensionList());
    }

    final void writeMasterNotesSlide(IMasterNotesSlide notesMaster) {
        beginParse();
        final SlideMaster2 masterData = new SlideMaster2();

        // Registers the notes master with the writer's items under a creation id before any of its
        // content is saved.
        getWriter().getItems().addItem(notesMaster, getCreationId());

        CommonSlideDataSerializer.saveSlideData(
                notesMaster, masterData.getCommonSlideData(), getSlideHelper());

        ColorMappingSerializer.saveColorMap(notesMaster.getThemeManager(), masterData.getColorMap());

        ListStyleSerializer.saveListStyle(notesMaster.getNotesStyle(),
                new IValueProvider() {
                    @Override
                    public String getDelegateId() {
                        return System.identityHashCode(masterData)
                                + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.NotesMasterElementData.AddNotesStyle()";
                    }

                    public TextListStyle getTextListStyle() {
                        return masterData.addNotesStyle();
                    }

                    @Override
                    public Object invoke() {
                        return getTextListStyle();
                    }
                }, getWriter());

        saveNotesMasterData(notesMaster, masterData);
        // Writes the assembled data as the notesMaster element, after all the setters above have
        // run.
        masterData.writeChildren(null, getXmlWriter(), "notesMaster");
        endParse();
    }

    private void saveNotesMasterData(IMasterNotesSlide notesMaster, SlideMaster2 masterData) {
        StyleHolder styles = ((MasterNotesSlide) notesMaster).getStyles();

        masterData.setHeaderFooter(styles.getBehavior());
        masterData.setExtensionList(styles.getTrigger());
    }

    public NotesMasterSlideSerializer(RelationshipPart relationshipPart, PresentationContext4 context) {
        super(relationshipPart, context);
    }

    public NotesMasterSlideSerializer(RelationshipPart relationshipPart, ExportContext context, IBaseSlide slide) {
        super(relationshipPart, context, slide);
    }
}
