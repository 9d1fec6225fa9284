/*
 * Wraps a paragraph and reads its list label, level, indents and tab stops, picking a source on
 * every call. A labelKind of 1 selects the list-side getters on the paragraph, label and formats;
 * any other value selects the plain label getters. When a paragraphFormat was supplied, indents
 * and tab stops come from listFormat or paragraphFormat. Otherwise they are fetched from the
 * paragraph by numeric attribute key together with labelKind.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Represents paragraph list information.
 */
final class ListInfo {
    private Paragraph paragraph;
    private ParagraphProperties paragraphFormat;
    private ParagraphProperties listFormat;
    private int labelKind;

    /**
     * Reached only through the of() factories; both formats may be null, which sends indent and
     * tab-stop lookups to the paragraph instead.
     */
    private ListInfo(Paragraph paragraph, ParagraphProperties paragraphFormat, ParagraphProperties listFormat, int labelKind) {
        this.paragraph = paragraph;
        this.paragraphFormat = paragraphFormat;
        this.listFormat = listFormat;
        this.labelKind = labelKind;
    }

    /**
     * Creates accessor for the list info.
     */
    static ListInfo of(Paragraph paragraph) {
        // Kind 1 makes isListKind true, so this overload reads the list-side values.
        int kind = 1;
        return new ListInfo(paragraph, null, null, kind);
    }

    static ListInfo of(Paragraph paragraph, int kind) {
        return new ListInfo(paragraph, null, null, kind);
    }

    /**
     * When kind is 1 and paragraphFormat is non-null, listFormat is the one dereferenced, so it
     * must then be non-null as well.
     */
    static ListInfo of(Paragraph paragraph, ParagraphProperties paragraphFormat, ParagraphProperties listFormat, int kind) {
        return new ListInfo(paragraph, paragraphFormat, listFormat, kind);
    }

    /**
     * Gets the label font.
     */
    final Font getLabelFont() {
        // Bit 8 is added only for list kind, so buildRunProperties receives 9 for kind 1 and 1 for
        // any other kind.
        int flags = isListKind() ? 8 : 0;

        PropertyCollection3 source = paragraph.getListLabel().buildRunProperties(true, 1 | flags);
        Font font = new Font(source, paragraph.getDocument());
        return font;
    }

    final List getList() {
        return paragraph.resolveList(isListKind());
    }

    final ListLevel getListLevel() {
        return paragraph.resolveListLevel(isListKind());
    }

    final boolean isListItem() {
        boolean flag = isListKind() ? paragraph.isListLabelItem() : paragraph.isLabelItem();
        if (flag) {
            // A flagged paragraph still counts as a list item only if ListLabelBuilder reports it
            // numbered for index 0 or index 1.
            if (!ListLabelBuilder.isNumbered(paragraph, 0) && !ListLabelBuilder.isNumbered(paragraph, 1)) {
                return false;
            }
        }

        return flag;
    }

    final boolean getFlag() {
        boolean flag = isListKind() ? paragraph.getListLabelFlag() : paragraph.getLabelFlag();
        return flag;
    }

    final double getFirstLineIndent() {
        double val = 0;
        if (hasParagraphFormat()) {
            val = isListKind() ? listFormat.getRightIndent() : paragraphFormat.getRightIndent();
        } else {
            // Without formats the value is fetched from the paragraph by attribute key and cast to
            // int before the division below.
            val = (int) paragraph.fetchListAttribute(1170, labelKind);
        }

        // Raw values are divided by 20, so 720 yields 36.0; the two other indent getters scale the
        // same way.
        return val / 20.0;
    }

    final double getLeftIndent() {
        double val = 0;
        if (hasParagraphFormat()) {
            val = isListKind() ? listFormat.getLeftIndent() : paragraphFormat.getLeftIndent();
        } else {
            val = (int) paragraph.fetchListAttribute(1160, labelKind);
        }

        return val / 20.0;
    }

    final double getRightIndent() {
        double val = 0;
        if (hasParagraphFormat()) {
            val = isListKind() ? listFormat.getHangingIndent() : paragraphFormat.getHangingIndent();
        } else {
            val = (int) paragraph.fetchListAttribute(1150, labelKind);
        }

        return val / 20.0;
    }

    final String[] getLabelArray() {
        return isListKind() ? paragraph.getListLabel().getListLabelParts() : paragraph.getListLabel().getLabelParts();
    }

    final String getLabelString() {
        return isListKind() ? paragraph.getListLabel().getListLabelText() : paragraph.getListLabel().getLabelText();
    }

    final int getLabelValue() {
        return isListKind() ? paragraph.getListLabel().getListLabelValue() : paragraph.getListLabel().getLabelValue();
    }

    final int getTrailingCharacter() {
        // A label tab stop, when present, takes precedence over the trailing character stored on
        // the list label.
        TabStop stop = getTabStopCollection().getLabelTabStop();
        if (stop != null) {
            return stop.getTrailingCharacter();
        } else {
            return isListKind() ? paragraph.getListLabel().getListTrailingCharacter() : paragraph.getListLabel().getTrailingCharacter();
        }
    }

    final Shape getShape() {
        return getListLevel().getBulletShape();
    }

    final TabStopCollection getTabStopCollection() {
        TabStopCollection stops;
        if (hasParagraphFormat()) {
            stops = isListKind() ? listFormat.getTabStops() : paragraphFormat.getTabStops();
        } else {
            stops = (TabStopCollection) paragraph.fetchListAttribute(1140, labelKind);
        }

        // Never returns null: a missing collection is replaced by a fresh empty TabStopCollection.
        if (stops != null) {
            return stops;
        }

        return new TabStopCollection();
    }

    private boolean hasParagraphFormat() {
        if (paragraphFormat != null) {
            return true;
        }

        return false;
    }

    private boolean isListKind() {
        if (labelKind != 1) {
            return false;
        }

        return true;
    }
}
