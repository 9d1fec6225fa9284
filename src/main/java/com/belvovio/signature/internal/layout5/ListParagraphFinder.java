/*
 * Finds a list paragraph related to a field, starting from the field's anchor node. find parses
 * the field and then builds a finder for one field and section. The finder picks the anchor from
 * the field type, then either searches the whole section, when the anchor is in a header or
 * footer, or searches outward from the anchor. The inherited search methods filter candidates
 * through acceptParagraph, which keeps only paragraphs that pass isMatchingList.
 */
package com.belvovio.signature.internal.layout5;

final class ListParagraphFinder extends ParagraphFinder {

    static Paragraph find(Field field, Section section) throws Exception {
        // The field is parsed before any of its nodes are read.
        field.ensureParsed();

        ListParagraphFinder finder = new ListParagraphFinder(field, section);
        return finder.findParagraph();
    }

    private ListParagraphFinder(Field field, Section section) {
        this.field = field;
        this.section = section;
    }

    private Paragraph findParagraph() throws Exception {
        final Node startNode = resolveStart();
        // Field types other than 33 and 37 give no anchor, and then there is no search.
        if (startNode == null) {
            return null;
        }
        // Node type 4 is a header or footer.
        if (startNode.getAncestor(4) != null) {
            return findInHeaderFooter();
        } else {
            return findAround(startNode);
        }
    }

    /**
     * Type 33 anchors at the field start. Type 37 is cast to FieldPageRef and anchors at its
     * bookmark start.
     */
    private Node resolveStart() throws Exception {
        switch (field.getType()) {
            case 33:
                return field.getStart();
            case 37:
                return ((FieldPageRef) field).getBookmarkStart();
            default:
                return null;
        }
    }

    private Paragraph findInHeaderFooter() throws Exception {
        // A type 37 field whose anchor is in a header or footer always yields null.
        if (field.getType() == 37) {
            return null;
        }
        if (field.getStart().getDocumentBase().getCompatibilityOptions().getMswVersion() < 15) {
            // Documents from Word versions before 15 use the field-based lookup.
            return findFirstListParagraph(field);
        } else {
            // For getMswVersion 15 and later, the first try is the body's first child of type 8.
            // Then come two section searches with different flags, and the first non-null result
            // wins.
            Paragraph firstListParagraph = null;
            if (section.getBody() != null && section.getBody().hasChildNodes()) {
                firstListParagraph = toMatchingParagraph(section.getBody().getChild(8, 0, true));
            }

            firstListParagraph = (firstListParagraph == null) ? searchSection(section, false, false) : firstListParagraph;

            if (firstListParagraph == null) {
                return searchSection(section, true, true);
            } else {
                return firstListParagraph;
            }
        }
    }

    /**
     * First searches with the second flag set. Only if that finds nothing does it search again
     * with the flags reversed.
     */
    private Paragraph findAround(Node startNode) throws Exception {
        if (searchFrom(startNode, false, true) != null) {
            return searchFrom(startNode, false, true);
        } else {
            return searchFrom(startNode, true, false);
        }
    }

    @Override
    final Paragraph acceptParagraph(Paragraph paragraph) {
        if (paragraph == null) {
            return null;
        }

        if (isMatchingList(paragraph)) {
            return paragraph;
        }

        return null;
    }

    @Override
    final boolean isStrict() {
        return false;
    }

    /**
     * Every check must pass, and the first failure returns false. The paragraph must belong to the
     * same document as the section and have direct attribute 3. Its style id must be a list style
     * id equal to the section's list style. It must have a list label whose level has the same
     * style id and whose owner list exists. Its number format must contain a placeholder.
     */
    private boolean isMatchingList(Paragraph paragraph) {
        CompositeNode document = paragraph.getAncestor(1);
        if (document == null || document != section.getAncestor(1)) {
            return false;
        }

        if (paragraph.getDirectAttribute(3) == null) {
            return false;
        }

        int styleId = paragraph.getParagraphProperties().getStyleId();
        if (!StyleIdMapper2.isListStyleId(styleId)) {
            return false;
        }

        int listStyleId = section.getListSettings().getListStyleId();
        if (listStyleId != styleId) {
            return false;
        }

        if (!paragraph.hasListLabel()) {
            return false;
        }

        int listStyleIdInNumbering = paragraph.getListLabel().getListLevel().getListStyleId();
        if (styleId != listStyleIdInNumbering) {
            return false;
        }

        if (paragraph.getListLabel().getOwnerList() == null) {
            return false;
        }
        if (!hasNumberPlaceholder(paragraph)) {
            return false;
        }

        return true;
    }

    /**
     * Scans the level's number format one character at a time, so an empty format gives false.
     */
    private static boolean hasNumberPlaceholder(Paragraph paragraph) {
        String numberFormat = paragraph.getListLabel().getListLevel().getNumberFormat();

        for (int i = 0; i < numberFormat.length(); i++) {
            char ch = numberFormat.charAt(i);
            if (ListLevel.isNumberPlaceholder(ch)) {
                return true;
            }
        }
        return false;
    }

    private Field field;
    private Section section;
}
