/*
 * Reads a notes slide from its XML part into an INotesSlide and writes one back out, using the
 * SlideShapeWalker base for shape handling. Reading parses each "notes" element into a
 * SlideContent and copies its colour map override, the default override theme, the shape tree and
 * two flags into the slide. Writing builds a new SlideContent from the slide and serializes it
 * under a "notes" root. Both directions sit between the base class begin and end calls.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideContent;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class NotesSlideSection extends SlideShapeWalker {
    final void readNotesSlide(INotesSlide slide) {
        beginRead(new String[0]);

        while (getReader().read()) {
            // 1 is an element node
            if (getReader().getNodeType() == 1) {
                // Every element with this local name is processed, and elements with any other
                // name are skipped, so a part with no such element leaves the slide unchanged.
                if ("notes".equals(getReader().getLocalName())) {
                    SlideContent slideContent = new SlideContent(getReader());
                    // The theme manager receives the colour map override and then the default
                    // override theme before readSlideData reads the shape data.
                    ColorMapOverrideHelper.applyColorMap(slide.getThemeManager(), slideContent.getClrMapOvr());

                    OverrideThemeHelper.applyDefaultOverrideTheme(slide.getThemeManager(), getOverrideTheme());

                    SlideDataApplier.readSlideData(slide, slideContent.getCSld(), getLayoutHelper());

                    onBeforeRead();

                    slide.setShowMasterShapes(slideContent.isShowMasterSp());

                    readNotesProperties(slide, slideContent);
                }
            }
        }

        endRead();
    }

    private void onBeforeRead() {
    }

    private void readNotesProperties(INotesSlide slide, SlideContent slideContent) {
        // The cast throws ClassCastException for an INotesSlide that is not a NotesSlide. The ext
        // list becomes the notes style and showMasterPhAnim becomes its visibility flag;
        // writeNotesProperties maps them back, so the two methods must change together.
        VisibleStyledItem notesStyles = ((NotesSlide) slide).getNotesStyles();
        notesStyles.setStyle(slideContent.getExtLst());
        notesStyles.setVisible(slideContent.isShowMasterPhAnim());
    }

    final void writeNotesSlide(INotesSlide slide) {
        beginWrite();

        SlideContent slideContent = new SlideContent();

        // Registers the slide in the export context's slide parts together with this section's
        // parts before any content is built.
        getExportContext().getSlideParts().addItem(slide, getParts());

        SlideDataApplier.applySlideData(slide, slideContent.getCSld(), getSlideHelper());

        ColorMapOverrideHelper.saveColorMap(((BaseThemeManager) slide.getThemeManager()).getColorMapOverride(), slideContent.addClrMapOvr());

        slideContent.setShowMasterSp(slide.getShowMasterShapes());

        writeNotesProperties(slide, slideContent);

        slideContent.writeTo(null, getWriter(), "notes");

        endWrite();
    }

    private void writeNotesProperties(INotesSlide slide, SlideContent slideContent) {
        VisibleStyledItem notesStyles = ((NotesSlide) slide).getNotesStyles();
        slideContent.setExtLst(notesStyles.getStyle());
        slideContent.setShowMasterPhAnim(notesStyles.isVisible());
    }

    public NotesSlideSection(RelationshipPart relationshipPart, ConversionContext2 context2) {
        super(relationshipPart, context2);
    }

    public NotesSlideSection(RelationshipPart relationshipPart, ExportContext exportContext, IBaseSlide parent) {
        super(relationshipPart, exportContext, parent);
    }
}
