/*
 * Produces the result of a field that refers to a bookmark: either the bookmark's content, or the
 * list number of the paragraph that holds it. buildResult looks up the bookmark, then tests the
 * switches \n, \r, \w and \p in that order, and the first one present picks the output. With none
 * of them set, ReferenceEvaluator builds the result from the bookmark range. The numbering paths
 * get a ListNumberingTracker from findListForBookmark, render it with ListLabelBuilder and pass
 * the text through normalizeResult. All switch state lives in the inherited switch collection,
 * which the accessor methods read and write.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.c.a.w.ref.RefBoolean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as a MergeFieldSource under its bookmark name, and reports switch kinds through
 * switchNames.
 */
public class FieldRef extends Field implements MergeFieldSource, SwitchTypeProvider
{
    /**
     * The order of these names fixes the indexes that getSwitchType tests: positions 0 to 6 are
     * the plain flag switches, and position 7 is \d, whose string value getNumberSeparator reads.
     */
    private static final KeywordTable switchNames = new KeywordTable("\\f",
                                                                     "\\h",
                                                                     "\\n",
                                                                     "\\p",
                                                                     "\\r",
                                                                     "\\t",
                                                                     "\\w",
                                                                     "\\d");

    /**
     * Gives 0 without any lookup when \p is set and none of \n, \r or \w is set. Otherwise
     * ReferenceEvaluator computes the number and is told whether a paragraph-number switch is on.
     */
    @Override
    final int calculateResult() throws Exception
    {
        boolean paragraphNumbered;
        // The assignment runs before the && test, so paragraphNumbered is set even when the test
        // stops early because it is true.
        if (!(paragraphNumbered = this.hasParagraphNumber()) && this.getInsertRelativePosition())
        {
            return 0;
        }

        return ReferenceEvaluator.evaluateNumber(this, this.getBookmarkName(), paragraphNumbered);
    }

    @Override
    final FieldTask buildResult() throws Exception
    {
        // A null or empty bookmark name returns bold error text instead of a lookup. A name that
        // is given but not found gets the different message below.
        if (!StringUtil2.isNotEmpty(this.getBookmarkName()))
        {
            return new BoldTextWriter(this, "Error! No bookmark name given.");
        }

        Bookmark bookmark;
        if ((bookmark = FieldTypes.findBookmark(this, this.getBookmarkName())) == null)
        {
            return new BoldTextWriter(this, "Error! Reference source not found.");
        }
            
        // This is null for every numbering mode and for \p, because only the final content branch
        // uses the range.
        NodeRange3 range = this.getBookmarkRange(bookmark);
        // findParagraph sends back an extra boolean through the RefBoolean holder. Its value is
        // read once here and used only by buildBookmarkResult.
        RefBoolean flag = new RefBoolean(false);
        Paragraph paragraph = ReferenceEvaluator.findParagraph(this, bookmark, this.hasParagraphNumber(), flag);
        boolean flagValue = flag.get();

        // When several numbering switches are present, \n takes priority over \r, and \r over \w.
        // In each numbering branch a \p switch only appends the relative text, through
        // makeRelativeText.
        if (this.getInsertParagraphNumber())
        {
            return this.makeRelativeText(bookmark,
                                         formatParagraphNumberFor(bookmark,
                                                                  paragraph,
                                                                  this.getSuppressNonDelimiters()));
        }

        if (this.getInsertParagraphNumberInRelativeContext())
        {
            // Relative numbering measures against the paragraph that holds this field's start, so
            // the same bookmark can render differently at different reference positions.
            return this.makeRelativeText(bookmark,
                                         formatRelativeNumberForBookmark(bookmark,
                                                                         paragraph,
                                                                         this.getStart().getParentParagraph(),
                                                                         this.getSuppressNonDelimiters(),
                                                                         this.getNumberSeparator()));
        }

        if (this.getInsertParagraphNumberInFullContext())
        {
            return this.makeRelativeText(bookmark,
                                         formatFullNumberFor(bookmark,
                                                             paragraph,
                                                             this.getSuppressNonDelimiters(),
                                                             this.getNumberSeparator()));
        }

        // When \p is the only recognised mode switch, the result is just the relative-position
        // text, with no number.
        if (this.getInsertRelativePosition())
        {
            String text = ReferenceEvaluator.getRelativeText(this, bookmark);
            return new CalendarData(this, text);
        }
        else
        {
            return ReferenceEvaluator.buildBookmarkResult(this,
                                                          bookmark,
                                                          range,
                                                          paragraph,
                                                          flagValue,
                                                          this.getIncludeNoteOrComment());
        }
    }

    /**
     * Repeats buildResult's switch checks, so that bookmark.getRange() is only called when the
     * content branch will use the range.
     */
    private NodeRange3 getBookmarkRange(Bookmark bookmark) throws Exception
    {
        if (this.getInsertParagraphNumber())
        {
            return null;
        }

        if (this.getInsertParagraphNumberInRelativeContext())
        {
            return null;
        }

        if (this.getInsertParagraphNumberInFullContext())
        {
            return null;
        }

        if (this.getInsertRelativePosition())
        {
            return null;
        }
            
        return bookmark.getRange();
    }

    /**
     * Any name at index 0 to 6 (\f to \w) maps to 1, \d at index 7 maps to 2, and any other index
     * falls to 0.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getSwitchType(String paramName)
    {
        switch (switchNames.indexOf(paramName))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return 1;
            case 7:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The bookmark name doubles as the merge field name.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public String getMergeFieldName()
    {
        return this.getBookmarkName();
    }

    /**
     * Fixed at true, as is isMergeValueRequired below.
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean canWorkAsMergeField()
    {
        return true;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public boolean isMergeValueRequired()
    {
        return true;
    }

    /**
     * The bookmark name is positional argument 0 of the switch collection, and setBookmarkName
     * writes the same slot.
     */
    public String getBookmarkName()
    {
        return this.getSwitches().nameAt(0);
    }

    public void setBookmarkName(String paramName) throws Exception
    {
        this.getSwitches().setValue(0, paramName);
    }

    /**
     * The \d value goes to ListLabelBuilder.buildLabelText as the separator text, but only in the
     * \r and \w branches. \n ignores it.
     */
    public String getNumberSeparator()
    {
        FieldSwitches switches = this.getSwitches(); String key = "\\d";

        return switches.getStringValue(key, false);
    }

    public void setNumberSeparator(String paramValue) throws Exception
    {
        this.getSwitches().setSwitch("\\d", paramValue);
    }

    public boolean getIncludeNoteOrComment()
    {
        return this.getSwitches().containsName("\\f");
    }

    public void setIncludeNoteOrComment(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\f", paramValue);
    }

    /**
     * True when at least one of \n, \r or \w is set. \p alone does not count, which is what lets
     * calculateResult return 0 for it.
     */
    private boolean hasParagraphNumber()
    {

        if (!this.getInsertParagraphNumber() &&
                !this.getInsertParagraphNumberInRelativeContext() &&
                !this.getInsertParagraphNumberInFullContext())
        {
            return false;
        }

        return true;
    }

    public boolean getInsertHyperlink()
    {
        return this.getSwitches().containsName("\\h");
    }

    public void setInsertHyperlink(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\h", paramValue);
    }

    public boolean getInsertParagraphNumber()
    {
        return this.getSwitches().containsName("\\n");
    }

    public void setInsertParagraphNumber(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\n", paramValue);
    }

    public boolean getInsertRelativePosition()
    {
        return this.getSwitches().containsName("\\p");
    }

    public void setInsertRelativePosition(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\p", paramValue);
    }

    public boolean getInsertParagraphNumberInRelativeContext()
    {
        return this.getSwitches().containsName("\\r");
    }

    public void setInsertParagraphNumberInRelativeContext(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\r", paramValue);
    }

    public boolean getSuppressNonDelimiters()
    {
        return this.getSwitches().containsName("\\t");
    }

    public void setSuppressNonDelimiters(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\t", paramValue);
    }

    public boolean getInsertParagraphNumberInFullContext()
    {
        return this.getSwitches().containsName("\\w");
    }

    public void setInsertParagraphNumberInFullContext(boolean paramValue) throws Exception
    {
        this.getSwitches().removeSwitch("\\w", paramValue);
    }

    /**
     * Takes no bookmark, so findListForBookmark skips both bookmark-based lookups. It falls back
     * to the paragraph's own list data, then to the paragraph's first gathered field.
     */
    static String formatRelativeNumber(Paragraph paragraph1,
                                       Paragraph paragraph2,
                                       boolean flag,
                                       String text) throws Exception
    {
        return FieldRef.formatRelativeNumberForBookmark(null, paragraph1, paragraph2, flag, text);
    }

    /**
     * Counts how many leading levels the bookmark paragraph's list shares with the same list as
     * seen at paragraph2. It passes that count n to ListLabelBuilder.buildLabelText with the
     * filter and separator. Example: if levels 0 and 1 match in both ListLevel and counter, and
     * level 2 differs, then n is 2. An absent tracker gives "0".
     */
    private static String formatRelativeNumberForBookmark(Bookmark bookmark,
                                                          Paragraph paragraphHdr,
                                                          Paragraph paragraph2,
                                                          boolean flag,
                                                          String text) throws Exception
    {
        ListNumberingTracker listNumberingTracker;
        // With no list found for the bookmark, normalizeResult(null) turns the result into "0".
        if ((listNumberingTracker = FieldRef.findListForBookmark(bookmark, paragraphHdr)) == null)
        {
            return FieldRef.normalizeResult(null);
        }

        ListNumberingTracker numberingTracker2 = FieldRef.findMatchingList(listNumberingTracker, paragraph2);
        // Count the leading levels shared with the list at the reference position.
        int n = 0;
        // With no matching list up to paragraph2, n stays 0, the same start value
        // formatFullNumberFor uses.
        if (numberingTracker2 != null)
        {
            for (int i = 0; i < listNumberingTracker.getCurrentLevel(); i++)
            {
                ListLevel listLevel2 = numberingTracker2.getListLevelAt(i);
                ListLevel listLevel3 = listNumberingTracker.getListLevelAt(i);
                int counterValue2 = numberingTracker2.getCounterValueAt(i),
                        counterValue12 = listNumberingTracker.getCounterValueAt(i);
                // A level counts as shared only if it is the same ListLevel object and has the
                // same counter value. The first mismatch ends the count, so later equal levels are
                // ignored.
                if (listLevel2 != listLevel3 || counterValue2 != counterValue12)
                {
                    break;
                }

                ++n;
            }
        }

        String label;
        return FieldRef.normalizeResult(label = ListLabelBuilder.buildLabelText(listNumberingTracker,
                                                                                n,
                                                                                FieldRef.getNumberFilter(flag),
                                                                                text));
    }

    /**
     * Walks the document's type-8 nodes in document order, cast to Paragraph. It keeps the last
     * one whose tracker has the same level-0 ListLevel object as listNumberingTracker. The walk
     * stops after paragraph2, or runs through the whole document if paragraph2 is never met.
     * Returns null when no paragraph matches.
     */
    private static ListNumberingTracker findMatchingList(ListNumberingTracker listNumberingTracker, Paragraph paragraph2)
    {
        ListLevel listLevel1 = listNumberingTracker.getListLevelAt(0);
        ListNumberingTracker numberingTracker2 = null;
        NodeCollection collection;
        Iterator enumerator2 = (collection = paragraph2.getDocument().getChildNodes(8, true)).iterator();
        boolean flag;
        while (enumerator2.hasNext())
        {
            Paragraph paragraph3;
            ListNumberingTracker numberingTracker3;
            if ((flag = (numberingTracker3 = FieldRef.getParagraphList(paragraph3 = (Paragraph) enumerator2.next())) != null &&
                    numberingTracker3.getListLevelAt(0) == listLevel1))
            {
                numberingTracker2 = numberingTracker3;
            }

            // This check comes after the match test, so paragraph2's own list can be the result.
            // Breaking here keeps later paragraphs from replacing it.
            if (paragraph3 == paragraph2)
            {
                break;
            }
        }

        return numberingTracker2;
    }

    /**
     * Variant without a bookmark, so only the paragraph's list data or its first field can supply
     * the number.
     */
    static String formatParagraphNumber(Paragraph paragraph, boolean flag) throws Exception
    {
        return FieldRef.formatParagraphNumberFor(null, paragraph, flag);
    }

    /**
     * Renders the tracker's list text, filtering punctuation when flag is set. With no tracker the
     * result is "0".
     */
    private static String formatParagraphNumberFor(Bookmark bookmark, Paragraph paragraph, boolean flag) throws Exception
    {
        String n;
        return FieldRef.normalizeResult(n = FieldRef.formatNumberOrNull(bookmark, paragraph, flag));
    }

    /**
     * Trims the revision label text to the span covered by number placeholders in its level's
     * format. index is the first placeholder position, and index6 is the number of format
     * characters after the last one. Example: a format of length 5 with placeholders at positions
     * 1 and 3 gives index 1 and index6 1, so one character is cut from each end of the label text.
     */
    static String trimListLabel(Paragraph paragraph)
    {
        // A paragraph without a list label gives "0", because normalizeResult maps "" to it.
        if (!paragraph.hasListLabel())
        {
            return FieldRef.normalizeResult("");
        }

        ListLabel listLabel;
        String s2 = (listLabel = paragraph.getListLabel()).getRevisionListLevel().getNumberFormat();
        int index = -1, index6 = -1;
        int i = 0;
        while (i < s2.length())
        {
            char character;
            if (ListLevel.isNumberPlaceholder(character = s2.charAt(i)))
            {
                index = ((index != -1) ? index : i);
                index6 = (s2.length() - i) - 1;
            }

            ++i;
        }
        String revisionLabelText = listLabel.getRevisionLabelText();
        // Both cuts need a value above zero. With no placeholder both stay -1, and with
        // placeholders at the ends they are 0, so the text is kept whole.
        if (index > 0)
        {
            revisionLabelText = StringUtil.substringFrom(revisionLabelText, index);
        }

        if (index6 > 0)
        {
            revisionLabelText = StringUtil.substring(revisionLabelText, 0, revisionLabelText.length() - index6);
        }

        return FieldRef.normalizeResult(revisionLabelText);
    }

    static String formatFullNumber(Paragraph paragraph, boolean flag, String s) throws Exception
    {
        return FieldRef.formatFullNumberFor((Bookmark) null, paragraph, flag, s);
    }

    /**
     * Builds the label from level 0 with separator s and the optional punctuation filter. With no
     * list found, normalizeResult gives "0".
     */
    private static String formatFullNumberFor(Bookmark bookmark, Paragraph paragraph, boolean flag, String s) throws Exception
    {
        ListNumberingTracker listNumberingTracker;
        String text = null;
        if ((listNumberingTracker = FieldRef.findListForBookmark(bookmark, paragraph)) != null)
        {
            NumberFilter numberFilter = FieldRef.getNumberFilter(flag);
            String text2 = s;
            NumberFilter numberFilter2 = numberFilter;
            ListNumberingTracker numberingTracker = listNumberingTracker;
            text = ListLabelBuilder.buildLabelText(listNumberingTracker, 0, numberFilter2, s);
        }

        return FieldRef.normalizeResult(text);
    }

    /**
     * \t selects the shared PunctuationFilter instance. Otherwise null is passed, meaning no
     * filter.
     */
    private static NumberFilter getNumberFilter(boolean flag)
    {
        if (flag)
        {
            return FieldRef.PunctuationFilter.INSTANCE;
        }

        return null;
    }

    /**
     * When \p is also set, appends a single space and the relative-position text to a numbering
     * result. The builder's capacity covers both strings plus that space. Without \p the text is
     * wrapped unchanged.
     */
    private CalendarData makeRelativeText(Bookmark bookmark, String text)
    {
        if (this.getInsertRelativePosition())
        {
            String relativeText = ReferenceEvaluator.getRelativeText(this, bookmark);
            StringBuilder builder;
            ObjectUtil.append(builder = new StringBuilder(text.length() + relativeText.length() + 1), text);
            builder.append(' ');
            ObjectUtil.append(builder, relativeText);
            text = builder.toString();
        }

        return new CalendarData(this, text);
    }

    /**
     * Null or empty text becomes "0". Exactly one trailing period is dropped, so "2.1." becomes
     * "2.1" while "2.1.." becomes "2.1.".
     */
    private static String normalizeResult(String text)
    {
        if (!StringUtil2.isNotEmpty(text))
        {
            return "0";
        }

        if (text.charAt(text.length() - 1) == '.')
        {
            return StringUtil.substring(text, 0, text.length() - 1);
        }

        return text;
    }

    /**
     * Uses the list data of the paragraph's first gathered field when that field has any.
     * Otherwise it falls back to the list data of the paragraph's list label.
     */
    private static ListNumberingTracker getParagraphList(Paragraph paragraph)
    {
        if (FieldRef.findListFieldVss(paragraph) != null)
        {
            return FieldRef.findListFieldVss(paragraph);
        }

        return paragraph.getListLabel().getRevisionLevelData();
    }

    /**
     * Null means no list was found. Callers pass it to normalizeResult, which turns it into "0".
     */
    private static String formatNumberOrNull(Bookmark bookmark, Paragraph paragraph, boolean flag) throws Exception
    {
        ListNumberingTracker listNumberingTracker;
        if ((listNumberingTracker = FieldRef.findListForBookmark(bookmark, paragraph)) == null)
        {
            return null;
        }

        return ListLabelBuilder.getListText(listNumberingTracker, FieldRef.getNumberFilter(flag));
    }

    // Tries the field holding the bookmark start, then the paragraph's own list data,
    // then a field inside the bookmark, and finally the paragraph's first gathered field.
    private static ListNumberingTracker findListForBookmark(Bookmark bookmark, Paragraph paragraph) throws Exception
    {
        // Gathered once and reused by every lookup below. The order follows gatherFields with the
        // same arguments as findFirstListField.
        java.util.ArrayList fields = FieldRef.getParagraphFields(paragraph);

        // A later source is tried only when every earlier one gave null. With a null bookmark both
        // bookmark lookups give null, leaving the paragraph data and the first field. With no
        // gathered fields the final step also gives null.
        if ((
                ((toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))     != null) ?
                  toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))                : paragraph.getListLabel().getRevisionLevelData()) != null ?
                ((toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))     != null) ?
                  toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))                : paragraph.getListLabel().getRevisionLevelData()) :
                 toListLevelInfo(FieldRef.findFieldInBookmarkRange(bookmark, fields))) != null)
        {
            if (
                    ((toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))   != null) ?
                     toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields))              : paragraph.getListLabel().getRevisionLevelData()) != null)
            {
                if (
                        (toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields)) != null))
                {
                    return toListLevelInfo(FieldRef.findFieldAtBookmark(bookmark, fields));
                }
                return paragraph.getListLabel().getRevisionLevelData();
            }
            return toListLevelInfo(FieldRef.findFieldInBookmarkRange(bookmark, fields));
        }

        return toListLevelInfo(FieldRef.firstOrNull(fields));
    }

    /**
     * Null-safe wrapper, so that the chained lookups can pass a missing field straight through.
     */
    private static ListNumberingTracker toListLevelInfo(Field field)
    {
        if (field == null)
        {
            return null;
        }
        else
        {
            return FieldTypeChecks.asListLevelData(field);
        }
    }

    private static ListNumberingTracker findListFieldVss(Paragraph paragraph)
    {
        Field field;

        if ((field = FieldRef.findFirstListField(paragraph)) == null)
        {
            return null;
        }

        return FieldRef.toListLevelInfo(field);
    }

    private static Field findFirstListField(Paragraph paragraph)
    {
        ArrayList fields;

        // Takes the first field from the same gatherFields call that getParagraphFields makes.
        // Null when the paragraph has none.
        return FieldRef.firstOrNull((fields = FieldVisitor.gatherFields(paragraph, false, 90)));
    }

    private static Field firstOrNull(ArrayList fields)
    {
        if (fields.size() == 0)
        {
            return null;
        }

        return (Field) fields.get(0);
    }

    /**
     * Returns the first field, in gathered order, whose type-9 nodes collected from its range
     * include the bookmark's start node. Null when there are no fields, no bookmark, or no such
     * field.
     */
    private static Field findFieldAtBookmark(Bookmark bookmark, ArrayList fields)
    {
        if (fields.size() == 0)
        {
            return null;
        }

        if (bookmark == null)
        {
            return null;
        }

        Field field;
        ArrayList nodes;
        Iterator enumerator = fields.iterator(); boolean flag;
        while (enumerator.hasNext())
        {
            if ((flag = (nodes = NodeTypeCollector.collectNodes((field = (Field) enumerator.next()).getRange(), 9)).contains(bookmark.getBookmarkStart())))
            {
                return field;
            }
        }

        return null;
    }

    /**
     * Returns the first field, in gathered order, whose start node is among the type-22 nodes
     * collected from the bookmark's range. The empty and null checks come first to skip the
     * collection.
     */
    private static Field findFieldInBookmarkRange(Bookmark bookmark, ArrayList fields) throws Exception
    {
        if (fields.size() == 0)
        {
            return null;
        }

        if (bookmark == null)
        {
            return null;
        }

        ArrayList nodeCollector = NodeTypeCollector.collectNodes(bookmark.getRange(), 22);
        Field field;
        Iterator enumerator = fields.iterator();
        while (enumerator.hasNext())
        {
            if (nodeCollector.contains((field = (Field) enumerator.next()).getStart()))
            {
                return field;
            }
        }

        return null;
    }

    private static ArrayList getParagraphFields(Paragraph paragraph)
    {
        return FieldVisitor.gatherFields(paragraph, false, 90);
    }

    /**
     * Stateless filter used for \t. It marks the listed punctuation as special, while mapStart and
     * mapEnd return positions unchanged and onIgnored does nothing.
     */
    static final class PunctuationFilter implements NumberFilter
    {
        /**
         * Single shared instance returned by getNumberFilter. The private constructor keeps it the
         * only one.
         */
        static PunctuationFilter INSTANCE = new PunctuationFilter();

        private PunctuationFilter()
        {
        }

        @Override
        public final void onIgnored(int i)
        {
        }

        @Override
        public final boolean isSpecialChar(char ch)
        {
            return PunctuationFilter.isPunctuation(ch);
        }

        @Override
        public final int mapStart(int i)
        {
            return i;
        }

        @Override
        public final int mapEnd(int i)
        {
            return i;
        }

        private static boolean isPunctuation(char ch)
        {
            // Only these fourteen ASCII characters count. Letters, digits, spaces and every other
            // character give false.
            switch (ch)
            {
                case '(':
                case ')':
                case ',':
                case '-':
                case '.':
                case '/':
                case ':':
                case ';':
                case '[':
                case '\\':
                case ']':
                case '{':
                case '|':
                case '}':
                    return true;
                default:
                    return false;
            }
        }

    }

}
