/*
 * Computes a StyleRef field result by finding text in the named style and turning it into a
 * paragraph number, a list label, a relative or full number, an "above"/"below" word, or the
 * matched text itself. The style name is the first positional argument, and each other option is a
 * keyword switch read through the accessors below. computeResult tests these switches in a fixed
 * order and returns on the first match, so when several are set the earliest one in that order
 * decides the output. List labels are refreshed before the search.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Parsed StyleRef field.
 */
public class FieldStyleRef extends Field implements SwitchTypeProvider {
    @Override
    final int getResultKind() {
        return 2;
    }

    @Override
    final FieldTask computeResult() throws Exception {
        String styleName;
        // An absent or empty style name ends the computation at once with bold error text; no
        // search or label update runs.
        if (!StringUtil2.hasText(styleName = getStyleName()))
            return new BoldTextWriter(this, ("Error! No style name given."));

        Document document = getStart().getRootDocument();

        // Runs before the search and before any formatter reads the matched paragraph, so numbers
        // and labels come from freshly updated list labels rather than stale ones.
        getUpdater().update(new ListLabelUpdater(document), 2);

        StyleMatch styleMatch;
        // A null match means no text of that style was found, which is reported as bold error text
        // rather than an empty result.
        if ((styleMatch = StyleRangeFinder.find(this, styleName)) == null) {
            String errorMessage = "Error! No text of specified style in document.";

            return new BoldTextWriter(this, errorMessage);
        }

        // Precedence is \n, then \s, then \r, then \w, then \p; for example, with both \n and \w
        // present only the \n paragraph number is returned.
        if (getInsertParagraphNumber()) {
            String paraNumbering = FieldRef.formatParagraphNumber(styleMatch.getParagraph(),
                    getSuppressNonDelimiters());
            return new CalendarData(this, paraNumbering);
        }

        if (isInsertInSequence()) {
            String listLabel = FieldRef.trimListLabel(styleMatch.getParagraph());
            return new CalendarData(this, listLabel);
        }

        // The relative form is computed against the paragraph that holds this field's start, so
        // the same target can format differently depending on where the field sits.
        if (getInsertParagraphNumberInRelativeContext()) {
            String relNumbering = FieldRef.formatRelativeNumber(
                    styleMatch.getParagraph(),
                    getStart().getParentParagraph(),
                    getSuppressNonDelimiters(),
                    null
            );
            return new CalendarData(this, relNumbering);
        }

        if (getInsertParagraphNumberInFullContext()) {
            String fullNum = FieldRef.formatFullNumber(styleMatch.getParagraph(),
                    getSuppressNonDelimiters(),
                    null
            );
            return new CalendarData(this, fullNum);
        }

        // \p only takes effect when isAbsolutePosition reports false; otherwise control falls
        // through to inserting the matched text.
        if (getInsertRelativePosition() && !isAbsolutePosition()) {
            return (new CalendarData(this, styleMatch.isBelow() ? "below" : "above"));
        }

        // Default branch when no numbering or position switch applies: the styled text itself is
        // returned, built with an extra argument of 1 that the numbering branches do not pass.
        String value = extractStyleText(styleMatch);

        return (new CalendarData(this, value, 1));
    }

    /**
     * Extracts text from the matched paragraph's runs, normalizes it, caps it at 256 characters,
     * and may append a paragraph break. The start and end indices can arrive in either order;
     * min/max makes indices 5 and 2 cover runs 2 through 5. A 300-character text is cut to 256 and
     * gets no break, while a 40-character text gets a break if needsBreak is true.
     */
    private static String extractStyleText(StyleMatch styleMatch) {
        String styleText = "";

        // This filter, with the flags set below, is passed straight to the extractor; it is built
        // fresh for each call.
        FlagState deletedContentFilter = new FlagState();

        deletedContentFilter.setDirty(true);
        deletedContentFilter.setEnabled(false);

        int textLength = 0;

        // Without a range the text stays empty and textLength stays 0, so the result can be just a
        // single paragraph break.
        if (styleMatch.hasRange()) {
            int start = Math.min(styleMatch.getStartIndex(), styleMatch.getEndIndex());
            int end = Math.max(styleMatch.getStartIndex(), styleMatch.getEndIndex());

            styleText
                    = TextExtractor2.extractText(styleMatch.getParagraph().getRuns().get(start), true,
                    styleMatch.getParagraph().getRuns().get(end), true,
                    deletedContentFilter
            );
            styleText = StringUtil.normalize(styleText);

            if (styleText.length() > 256)
                styleText = styleText.substring(0, 256);

            textLength = styleText.length();
        }
        // The break is added only below the cap, so the result never exceeds 256 characters plus
        // one break, and a truncated text never ends in a break.
        if (textLength < 256 && styleMatch.needsBreak())
            styleText = StringUtil.appendChar(styleText, ControlChar.PARAGRAPH_BREAK);

        return styleText;
    }

    /**
     * @return This property is to be deprecated.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(String name) {
        // Every one of the seven keywords is reported as type 1; any other name, including an
        // unknown one, yields 0.
        switch (switchNames.indexOf(name)) {
            case 0: //$FALL-THROUGH$
            case 1: //$FALL-THROUGH$
            case 2: //$FALL-THROUGH$
            case 3: //$FALL-THROUGH$
            case 4: //$FALL-THROUGH$
            case 5: //$FALL-THROUGH$
            case 6:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Position in this table is the index that getSwitchType switches on, so reordering entries
     * changes the reported types.
     */
    private static final KeywordTable switchNames = new KeywordTable("\\l", "\\n", "\\s", "\\p", "\\r", "\\t", "\\w");

    /**
     * Gets the style name.
     */
    public String getStyleName() {
        return getSwitches().nameAt(0);
    }

    /**
     * Sets the style name.
     */
    public void setStyleName(String value) throws Exception {
        getSwitches().setValue(0, value);
    }

    /**
     * If present, the search for the matching paragraph starts from the bottom of the document.
     */
    public boolean getSearchFromBottom() {
        return getSwitches().containsName("\\l");
    }

    public void setSearchFromBottom(boolean value) throws Exception {
        getSwitches().removeSwitch("\\l", value);
    }

    /**
     * If present, field inserts the paragraph number of the matching paragraph.
     */
    public boolean getInsertParagraphNumber() {
        return getSwitches().containsName("\\n");
    }

    public void setInsertParagraphNumber(boolean value) throws Exception {
        getSwitches().removeSwitch("\\n", value);
    }

    /**
     * If present, inserts the relative position of the matching paragraph.
     */
    public boolean getInsertRelativePosition() {
        return getSwitches().containsName("\\p");
    }

    public void setInsertRelativePosition(boolean value) throws Exception {
        getSwitches().removeSwitch("\\p", value);
    }

    /**
     * If present, inserts the paragraph number of the matching paragraph
     * relative to the current paragraph.
     */
    public boolean getInsertParagraphNumberInRelativeContext() {
        return getSwitches().containsName("\\r");
    }

    public void setInsertParagraphNumberInRelativeContext(boolean value) throws Exception {
        getSwitches().removeSwitch("\\r", value);
    }

    /**
     * If present, non-delimiter characters are suppressed in the inserted paragraph number.
     */
    public boolean getSuppressNonDelimiters() {
        return getSwitches().containsName("\\t");
    }

    public void setSuppressNonDelimiters(boolean value) throws Exception {
        getSwitches().removeSwitch("\\t", value);
    }

    /**
     * If present, inserts the paragraph number of the matching paragraph in full context.
     */
    public boolean getInsertParagraphNumberInFullContext() {
        return getSwitches().containsName("\\w");
    }

    public void setInsertParagraphNumberInFullContext(boolean value) throws Exception {
        getSwitches().removeSwitch("\\w", value);
    }

    /**
     * Kept private and read only by computeResult, where it is the second option checked, after
     * \n.
     */
    private boolean isInsertInSequence() {
        return getSwitches().containsName("\\s");
    }
}
