/*
 * Removes unused styles, lists and numbering definitions from a document. During processDocument
 * the visitor callbacks record the style, list and numbering ids they meet. cleanDocument then
 * marks further ids according to the options and removes everything left unmarked, in a fixed
 * order. Removing numbering relies on usedNumberIds, which is filled only through markListUsed.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class UnusedStyleCleaner extends DocumentStyleVisitor {
    private DocumentBase document;
    private CleanupOptions options;
    private StringSet<Integer> usedStyleIds;
    private StringSet<Integer> usedListIds;
    private StringSet<Integer> usedNumberIds;

    /**
     * Private, so clean is the only entry point.
     */
    private UnusedStyleCleaner(CleanupOptions options) {
        this.usedStyleIds = new StringSet<Integer>();
        this.usedListIds = new StringSet<Integer>();
        this.usedNumberIds = new StringSet<Integer>();
        this.options = options;
    }

    static void clean(DocumentBase document, CleanupOptions options) throws Exception {
        UnusedStyleCleaner cleaner = new UnusedStyleCleaner(options);
        cleaner.cleanDocument(document);
    }

    @Override
    protected final void applyDocumentStyles(AttrSet attributes) {
        markStyleUsed(attributes.getIndex());
    }

    @Override
    protected final void applyParagraphStyle(ParagraphFormat format) {
        markStyleUsed(format.getStyleId());
        if (format.getListId() != 0)
            markListUsed(format.getListId());
    }

    @Override
    protected final void applyRowStyle(RowFormat format) {
        markStyleUsed(format.getIndex());
    }

    /**
     * Header and footer styles are looked up by index; a missing style is skipped, and the found
     * style's own index is marked.
     */
    @Override
    protected final void applySectionStyle(SectionFormat format) {
        Style style = document.getStyles().getStyleAt(format.headerStyleIndex, false);
        if (style != null)
            markStyleUsed(style.getIndex());
        style = document.getStyles().getStyleAt(format.footerStyleIndex, false);
        if (style != null)
            markStyleUsed(style.getIndex());
    }


    private void cleanDocument(DocumentBase document) throws Exception {
        // The document has to be stored before visiting, because the callbacks read its styles and
        // lists.
        this.document = document;
        processDocument(document);

        // Builtin styles are kept unless unused builtin styles are to be removed
        if (!options.getUnusedBuiltinStyles())
            markBuiltInStyles();

        // Lists whose style is used are marked as used
        markListsOfUsedStyles();

        // Unused lists are removed
        if (options.getUnusedLists()) {
            removeUnusedLists();

            // After unused lists were removed, unused list definitions are removed
            removeUnusedNumbering();
        }

        // Styles not marked as used are removed
        if (options.getUnusedStyles())
            removeUnusedStyles();

        // Duplicate removal runs after unused styles are gone, and the remap below covers changes
        // made by either step.
        if (options.getDuplicateStyle()) {
            DuplicateStyleRemover.apply(document);
        }

        // Style indices are remapped after styles were removed
        if (options.getUnusedStyles() || options.getDuplicateStyle())
            StyleIdRemapper.apply(document);
    }

    /**
     * Walks the base-style chain in a loop and follows linked styles recursively. Each index is
     * recorded before lookup, so missing styles are recorded too and a revisited index ends the
     * walk. Example: style 5 based on 2, with 2 based on 12287, marks 5 and then 2 and stops; if 2
     * is already marked, the loop ends at 2.
     */
    private void markStyleUsed(int index) {
        Style style = null;
        // Styles already marked are skipped
        while (!usedStyleIds.contains(index)) {
            style = document.getStyles().getStyleAt(index, false);

            usedStyleIds.add(index);

            // Stop at a style that is not in the document styles
            if (style == null)
                break;

            // Check used Lists in the style
            if (style.getParagraphAttributes().getListId() != 0)
                markListUsed(style.getParagraphAttributes().getListId());

            if (style.getLinkedStyleIndex() != 12287)
                markStyleUsed(style.getLinkedStyleIndex());

            if (style.getBaseStyleIndex() == 12287)
                break;

            // Moves to the next base style
            index = style.getBaseStyleIndex();
        }
    }

    /**
     * The list id is recorded even when no list has it; when a list is found, its template's style
     * and the template's list id are marked too.
     */
    private void markListUsed(int index) {
        usedListIds.add(index);
        List list = document.getLists().getListByListId(index);
        if (list != null) {
            ListTemplate listTemplate = list.getTemplate();
            markStyleUsed(listTemplate.getStyleIndex());
            usedNumberIds.add(listTemplate.getListId());
        }
    }

    private void markBuiltInStyles() {
        for (Style builtInStyle : document.getStyles()) {
            if (builtInStyle.getBuiltIn())
                markStyleUsed(builtInStyle.getIndex());
        }
    }

    /**
     * Runs after built-in marking, so lists tied to built-in styles are kept as well.
     */
    private void markListsOfUsedStyles() {
        for (List list : document.getLists()) {
            if (list.getStyle() != null && usedStyleIds.contains(list.getStyle().getIndex()))
                markListUsed(list.getListId());
        }
    }

    /**
     * The index advances only when a style is kept, because a removal shifts later styles down.
     * With styles A, B, C and only B used, A is removed at 0, B stays at 0, and C is removed at 1.
     */
    private void removeUnusedStyles() {
        int index = 0;
        while (index < document.getStyles().getCount()) {
            Style style = document.getStyles().get(index);
            if (!usedStyleIds.contains(style.getIndex())) {
                document.getStyles().removeStyle(style);
            } else {
                index++;
            }
        }
    }

    /**
     * Same index pattern as removeUnusedStyles: removing a list shifts later ones into the current
     * slot.
     */
    private void removeUnusedLists() {
        int index = 0;
        while (index < document.getLists().getCount()) {
            List list = document.getLists().get(index);
            if (isUnusedList(list.getListId()))
                document.getLists().removeListById(list.getListId());
            else
                index++;
        }
    }

    /**
     * Example: when three lists exist and only id 4 is used, only the list with id 4 survives.
     */
    private boolean isUnusedList(int listId) {
        // A single list is kept when any list is in use
        if (usedListIds.getCount() > 0 && document.getLists().getCount() == 1) {
            return false;
        }
        return !usedListIds.contains(listId);
    }

    /**
     * Drops templates whose list id was not recorded by markListUsed, using the same index
     * pattern.
     */
    private void removeUnusedNumbering() {
        int index = 0;
        while (index < document.getLists().getItems().size()) {
            ListTemplate listTemplate = (ListTemplate) document.getLists().getItems().get(index);
            if (!usedNumberIds.contains(listTemplate.getListId())) {
                document.getLists().getItems().remove(index);
            } else
                index++;
        }
    }
}
