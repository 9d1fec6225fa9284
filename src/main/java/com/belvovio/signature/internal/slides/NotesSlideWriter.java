/*
 * Moves notes-master slides between the document model and PPT record containers. writeNotesSlide
 * converts the loaded slide and then copies three settings from its parent container onto the
 * slide's theme. applyShapeStyle fills the document info from the node's first child container,
 * sets a paragraph font index from the theme's major Latin font, and then exports the slide.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.ppt.records.DocumentContainer;
import com.belvovio.signature.internal.ppt.records.PptDocumentContainer2;
import com.belvovio.signature.internal.ppt.records.PptDocumentInfoHolder;
import com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.NullableValue;

class NotesSlideWriter {
    public static void writeNotesSlide(SlideLoader loader) {
        MasterNotesSlide notesSlide = (MasterNotesSlide) loader.getSlide();
        if (null == notesSlide) {
            throw new NullReferenceException("Can't create target DOM MasterNotesSlide!");
        }

        PptDocumentContainer2 parentContainer = (PptDocumentContainer2) loader.getSlideContainer();

        // Conversion runs before the theme settings are copied.
        SlideTransformer.convertSlide(loader);

        copyNotesTheme(notesSlide, parentContainer);
    }

    static void copyNotesTheme(MasterNotesSlide notesSlide, PptDocumentContainer2 parentContainer) {
        ParagraphLinks notesTheme = notesSlide.getTheme();

        notesTheme.setMf(parentContainer.getMf());
        notesTheme.setNb(parentContainer.getNb());
        notesTheme.setHeadersFootersContainer(parentContainer.getHeadersFootersContainer());
    }

    static void applyShapeStyle(SlideNode slideNode) {
        // A null node is a no-op, so nothing is exported.
        if (slideNode == null) return;

        MasterNotesSlide notesSlide = (MasterNotesSlide) slideNode.getSlide();
        PptDocumentInfoHolder info = slideNode.getInfo();
        IMasterThemeManager themeManager = notesSlide.getThemeManager();
        DocumentContainer styleContainer = null;
        SlideNode childNode = slideNode.getChild(0);
        if (childNode != null) {
            styleContainer = TypeHelper.asType(childNode.getObject(), DocumentContainer.class);
        }

        // The override flag is the inverse of the theme manager's override setting, and the
        // default flag is always cleared.
        info.setOverrideFlag(!themeManager.isOverrideThemeEnabled());
        info.setDefaultFlag(false);

        // When the first child is not a DocumentContainer, the value is 0 and the background is
        // marked as not following the master.
        if ((styleContainer != null)) {
            info.setValue(styleContainer.getShapeId());
            // The background follows the master exactly when its type is -1.
            info.setBackgroundFollowsMaster(notesSlide.getBackground().getType() == -1);

            // The third child of the first child node supplies the paragraph style level to
            // update, taken from the first value of its items.
            TextMaster txt = childNode.getChildren()[2];
            IFontData fontData = slideNode.getDocument().getFontData(
                    themeManager.getOverrideTheme().getFontScheme().getMajor().getLatinFont(), null);

            FontCache fontCache = slideNode.getDocument().getContext().getFontCache().getSource();
            // The font is searched for in the cache starting at index 0, and its id, not its
            // index, is stored in the paragraph style.
            int fontIndex = fontCache.findFontIndex(0, fontData);

            TextMasterStyleLevel level = (TextMasterStyleLevel) txt.getItems().getValues().get_Item(0);

            level.getParaStyle().setFontIndex(new NullableValue<Integer>(Integer.valueOf(fontCache.getFontId(fontIndex))));
        } else {
            info.setValue(0L);
            info.setBackgroundFollowsMaster(false);
        }

        // Export runs on both branches, after the info has been filled.
        SlideTransformer.exportSlide(slideNode);
    }
}
