/*
 * Moves notes slide data between the low-level record tree and the slide object model.
 * syncNotesSlide converts a loaded record container into the notes slide and then copies the
 * container's three links onto the slide's colour mapping. syncSlideFlags goes the other way: it
 * writes flags, the shape id and background and theme flags from the slide into the node's records
 * before exporting.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.FlagRecord2;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer2;
import com.belvovio.signature.internal.ppt.records.PptDocumentInfoHolder;
import com.belvovio.signature.internal.util2.TypeHelper;

class NotesSlideSync {
    public static void syncNotesSlide(SlideLoader loader) {
        // Any slide that is not a notes slide fails here before conversion starts.
        NotesSlide slide = TypeHelper.tryCast(loader.getSlide(), NotesSlide.class);
        if (slide == null) {
            throw new NullReferenceException("Can't create target DOM Slide!");
        } else {
            PptDocumentContainer2 container = (PptDocumentContainer2)loader.getSlideContainer();
            // Links are applied after conversion, so they are what the colour mapping holds at the
            // end.
            SlideTransformer.convertSlide(loader);
            applyDocumentLinks(slide.getColorMapping(), container);
        }
    }

    static void applyDocumentLinks(ParagraphLinks links, PptDocumentContainer2 container) {
        links.setPrimaryLink(container.getPrimaryLink());
        links.setSecondaryLink(container.getSecondaryLink());
        links.setTertiaryLink(container.getTertiaryLink());
    }

    static void syncSlideFlags(SlideNode node) {
        PptDocumentContainer2 container = (PptDocumentContainer2)node.getRecord();
        NotesSlide slide = (NotesSlide)node.getSlide();
        FlagRecord2 flagRecord = node.getFlagRecord();
        PptDocumentInfoHolder infoHolder = node.getInfoHolder();
        IOverrideThemeManager themeManager = slide.getThemeManager();
        DocumentContainer documentContainer = null;
        // Child index 4 is only used when its record is a document container; any other record is
        // treated like a missing child.
        SlideNode childNode = node.getChild(4);
        if (childNode != null) {
            documentContainer = TypeHelper.tryCast(childNode.getRecord(), DocumentContainer.class);
        }

        if (documentContainer != null) {
            documentContainer.getAtom().setFlags(flagRecord.getFlags());
        }

        if (documentContainer != null) {
            // The info holder gets the document container's shape id; a background type of -1 sets
            // the background flag, and the theme flag is the inverse of whether override themes
            // are enabled.
            infoHolder.setValue(documentContainer.getShapeId());
            infoHolder.setFlagFromBackground(slide.getBackground().getType() == -1);
            infoHolder.setFlagEnabled(true);
            infoHolder.setFlagOverrideTheme(!themeManager.isOverrideThemeEnabled());
        } else {
            // Without a document container the holder is reset to id 0 with every flag off.
            infoHolder.setValue(0L);
            infoHolder.setFlagFromBackground(false);
            infoHolder.setFlagEnabled(false);
            infoHolder.setFlagOverrideTheme(false);
        }

        // Export runs last so it sees the flags and info written above.
        SlideTransformer.exportSlide(node);
    }
}
