/*
 * Builds list labels for paragraphs. updateListLabel classifies a paragraph through
 * getListLabelKind and scanListText into kind 1 (labelled), 2 (its text is only form feeds that
 * may not be split from the mark) or 3 (no label). For kind 1 it resolves the level data and
 * stores two label arrays. Label text comes from appendLevelNumber, which expands a level's number
 * format. It swaps level placeholders for formatted counters via formatNumber and passes literal
 * characters through a NumberFilter into a TextSink. buildLabelText joins several levels into one
 * string, skipping levels already covered by a deeper level's format.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.layout5.ref.RefInt;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The instance fields are only stored and exposed through accessors; all label logic is static and
 * shares no state.
 */
class ListLabelBuilder {
    private BlockElementWriter listDefinitions = new BlockElementWriter();
    private IndexTable numberingCache = new IndexTable();
    private RtfOperandHandler context;
    private int depth;

    /**
     * Returns true for kinds 1 and 2 and false for kind 3, but only kind 1 stores labels; every
     * other path clears them. The first array is the full label; the second is built with byValue
     * true, so literal format characters are dropped and numbers use style 0.
     */
    static boolean updateListLabel(Paragraph paragraph, ListStyleCache styleCache, int mode) {
        int kind = getListLabelKind(paragraph, mode);
        int listId = (Integer) paragraph.getIntProperty(1120, mode);
        List listByListId;
        // An unknown list id turns the paragraph into kind 3, so it is cleared instead of labelled
        // from a missing list.
        if ((listByListId = paragraph.getDocument().getLists().getListByListId(listId)) == null) {
            kind = 3;
        }
        boolean hasLabel;
        if (hasLabel = kind != 3) {
            ListLevelData levelData;
            (levelData = styleCache.applyStyle(listByListId, (Integer) paragraph.getIntProperty(1110, mode)))
                    .setLocaleId(paragraph.getParagraphBreakFont().getLocaleId());
            if (kind == 1) {
                String[] labels = getLabelStrings(levelData, false);
                String[] valueLabels = getLabelStrings(levelData, true);
                paragraph.getListLabel().update(labels, valueLabels, levelData.copy(), mode);
                // Mode 0 also writes the same label into mode 1; a mode 1 update never touches
                // mode 0. The clearing below follows the same rule.
                if (mode == 0) {
                    paragraph.getListLabel().update(labels, valueLabels, levelData.copy(), 1);
                }
                return true;
            }
        }
        paragraph.clearListLabel(mode);
        if (mode == 0) {
            paragraph.clearListLabel(1);
        }
        return hasLabel;
    }

    /**
     * True only for kind 1; form-feed-only paragraphs (kind 2) count as unnumbered here even
     * though updateListLabel returns true for them.
     */
    static boolean isNumbered(Paragraph paragraph, int mode) {
        int kind;
        if ((kind = getListLabelKind(paragraph, mode)) != 2 && kind != 3) {
            return true;
        }
        return false;
    }

    /**
     * Revision checks run first: a deleted paragraph in mode 1 or an inserted one in mode 0 gets
     * kind 3. A zero list id, or a paragraph in a cell flagged as empty, also gives 3. When the
     * scan finds nothing (0), the result is 1, unless the paragraph ends a section but not the
     * document and its parent is not mergeable, which gives 3.
     */
    private static int getListLabelKind(Paragraph paragraph, int mode) {
        if (mode == 1 && paragraph.isDeleteRevision()) {
            return 3;
        }
        if (mode == 0 && paragraph.isInsertRevision()) {
            return 3;
        }
        int intValue;
        if ((intValue = ((Integer) paragraph.getIntProperty(1120, mode)).intValue()) != 0
                && (!paragraph.isInCell() || !paragraph.getCellRules().getFlags().isEmptyCell())) {
            int scanned;
            if ((scanned = scanListText(paragraph)) == 0) {
                scanned = paragraph.isEndOfSection() && !paragraph.isEndOfDocument()
                        && !MergeUtil.isMergeable(paragraph.getParentNode()) ? 3 : 1;
            }
            return scanned;
        }
        return 3;
    }

    /**
     * Node types 9 to 12 and runs without content are passed over; any other node, or a run with
     * real text, returns 1 at once. A form-feed-only run sets 2 when splitting is not allowed, but
     * later nodes can still return 1. Example: runs "\f" then "x" give 2, then 1. An empty
     * paragraph gives 0.
     */
    private static int scanListText(Paragraph paragraph) {
        int i = 0;
        Iterator<Node> it = paragraph.iterator();
        while (it.hasNext()) {
            Node node;
            switch ((node = (Node) it.next()).getNodeType()) {
                case 9:
                case 10:
                case 11:
                case 12:
                    continue;
                case 21:
                    String text;
                    if (StringUtil2.hasContent(text = ((Run) node).getText())) {
                        if (!isSplitAllowed(paragraph) && !hasNonFormFeed(text)) {
                            i = 2;
                            continue;
                        }
                        return 1;
                    } else {
                        continue;
                    }
                default:
                    return 1;
            }
        }
        return i;
    }

    /**
     * Splitting is allowed inside a table cell, or when the compatibility setting for splitting a
     * page break from the paragraph mark is on.
     */
    private static boolean isSplitAllowed(Paragraph paragraph) {
        if (paragraph.isInCell()) {
            return true;
        }
        if (paragraph.getDocument().getCompatibilityOptions().compatSettings.getSplitPgBreakAndParaMark()) {
            return true;
        }
        return false;
    }

    /**
     * An empty string gives false, so it counts like form-feed-only text.
     */
    private static boolean hasNonFormFeed(String text) {
        for (int i = 0; i < text.length(); i++) {
            char charAt;
            if ((charAt = text.charAt(i)) != '\f') {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the paragraph's own level with the default filter.
     */
    private static String[] getLabelStrings(ListLevelData levelData, boolean byValue) {
        RefInt baseLevel = new RefInt(0);
        String[] labels = formatLevelStrings(levelData, levelData.getListLevel(), null, byValue, baseLevel);
        baseLevel.get();
        return labels;
    }

    /**
     * Walks from the current level down to startLevel and prepends each visible level's text.
     * lowestLevel holds the lowest level already included through placeholders, so a level at or
     * above it is skipped. Example: current level 2 whose format refers to levels 0, 1 and 2
     * returns base 0, so levels 1 and 0 add nothing and the result is that one text.
     */
    static String buildLabelText(ListLevelData levelData, int startLevel, NumberFilter filter, String separator) {
        StringBuilder builder = new StringBuilder();
        int lowestLevel = levelData.getCurrentLevel() + 1;
        for (int level = levelData.getCurrentLevel(); level >= startLevel; level--) {
            if (level < lowestLevel && isLevelVisible(levelData, level)) {
                ListLevel listLevel = levelData.getListLevelAt(level);
                RefInt baseLevelRef = new RefInt(0);
                String levelText = formatLevelText(levelData, listLevel, filter, baseLevelRef);
                int baseLevel = baseLevelRef.get();
                // When the text built so far starts with '(', a trailing '.' is dropped from the
                // outer level, so "1." before "(a)" becomes "1(a)".
                if (StringUtil.endsWith(levelText, ".", StringComparison.ORDINAL) && builder.length() > 0
                        && builder.charAt(0) == '(') {
                    levelText = levelText.substring(0, levelText.length() - 1);
                }
                // A separator only ever goes between two pieces, never at either end.
                if (!StringUtil.isNullOrEmpty(separator) && builder.length() != 0) {
                    builder.insert(0, separator);
                }
                builder.insert(0, levelText);
                if (baseLevel < lowestLevel) {
                    lowestLevel = baseLevel;
                }
            }
        }
        return builder.toString();
    }

    /**
     * A level shows if its own bit is set in the level flags, or if no lower level's bit is set.
     * Example: level 3 gives mask 511 >> 6 = 7; flags 2 hide level 3 unless bit 3 (value 8) is set
     * too. Level 0 has mask 0, so it always shows.
     */
    private static boolean isLevelVisible(ListLevelData levelData, int level) {
        // Bits of all levels below the given one.
        int lowerLevelsMask = 511 >> 9 - level;
        if (ObjectUtil.hasFlag(levelData.getLevelFlags(), 1 << level)) {
            return true;
        }
        if ((levelData.getLevelFlags() & lowerLevelsMask) == 0) {
            return true;
        }
        return false;
    }

    private static String formatLevelText(ListLevelData levelData, ListLevel level, NumberFilter filter, RefInt baseLevel) {
        String[] parts;
        return ArrayUtil.join(parts = formatLevelStrings(levelData, level, filter, false, baseLevel));
    }

    /**
     * StringListSink stores each add as its own entry, so every number and every literal character
     * becomes a separate array element. The lowest referenced level leaves through baseLevel.
     */
    private static String[] formatLevelStrings(ListLevelData levelData, ListLevel level, NumberFilter filter, boolean byValue, RefInt baseLevel) {
        StringListSink sink = newStringListSink();
        baseLevel.set(appendLevelNumber(sink, levelData, level, filter, byValue));
        return sink.toArray();
    }

    /**
     * Returns the lowest level number the format refers to, starting from the level's own number.
     * A null filter falls back to the pass-through default.
     */
    private static int appendLevelNumber(TextSink sink, ListLevelData levelData, ListLevel level, NumberFilter filter, boolean byValue) {
        if (filter == null) {
            filter = DefaultNumberFilter.DEFAULT_FILTER;
        }
        int lowestLevel = level.getLevelNumber();
        for (int i = 0; i < level.getNumberFormat().length(); i++) {
            char charAt;
            // Format characters are skipped, except the soft hyphen.
            if (Character.getType(charAt = level.getNumberFormat().charAt(i)) != 16 || charAt == '\u00ad') {
                if (ListLevel.isLevelPlaceholder(charAt)) {
                    ListLevel referencedLevel;
                    // The placeholder character's value is itself the index of the referenced
                    // level. A level with a non-renderable style emits nothing and does not lower
                    // the result.
                    if (isRenderableStyle((referencedLevel = levelData.getListLevelAt(charAt)).getNumberStyle())) {
                        String s;
                        if ((s = ListLabelBuilder.formatNumber(levelData, level, charAt, byValue, filter)).length() > 0) {
                            sink.addString(s);
                            filter.afterAppend(sink.getLength());
                        }
                        // A hidden level still lowers the returned base level even though it
                        // emitted an empty string.
                        if (lowestLevel > charAt) {
                            lowestLevel = charAt;
                        }
                    }
                } else if (!byValue && filter.acceptsChar(charAt)) {
                    sink.addChar(charAt);
                }
            }
        }
        // The filter decides the final kept length from the sink's length after all appends.
        sink.truncate(filter.mapLength(sink.getLength()));
        return lowestLevel;
    }

    /**
     * Hidden levels give an empty string. A mapped style of 23 returns the referenced level's
     * format text instead of a number. Style 0 replaces the mapped style when bullets is true, or
     * when the current level is legal and the style is renderable and not 22.
     */
    private static String formatNumber(ListLevelData levelData, ListLevel level, int levelIndex, boolean bullets, NumberFilter filter) {
        int counter = levelData.getCounterValueAt(levelIndex);
        ListLevel numberedLevel;
        if ((numberedLevel = levelData.getListLevelAt(levelIndex)).isHidden()) {
            return "";
        }
        int style;
        if ((style = filter.mapStyle(numberedLevel.getNumberStyle())) == 23) {
            return numberedLevel.getNumberFormat();
        }
        if (bullets || level.isLegal() && isRenderableStyle(style) && style != 22) {
            style = 0;
        }
        return NumberFormatter.formatNumberWithLocale(counter, style, numberedLevel.getFormatOptions(), true, levelData.getLocaleId());
    }

    /**
     * Same expansion as the label arrays, but into one buffer, where the filter's mapLength really
     * cuts the text.
     */
    static String getListText(ListLevelData levelData, NumberFilter filter) {
        StringBuilderSink sink;
        appendLevelNumber(sink = newTextSink(), levelData, levelData.getListLevel(), filter, false);
        return sink.toString();
    }

    private static StringBuilderSink newTextSink() {
        return new StringBuilderSink((byte) 0);
    }

    private static StringListSink newStringListSink() {
        return new StringListSink((byte) 0);
    }

    /**
     * Every style except 255 and 23 counts as renderable.
     */
    static boolean isRenderableStyle(int i) {
        if (i != 255 && i != 23) {
            return true;
        }
        return false;
    }

    ListLabelBuilder() throws Exception {
        setContext(null);
        setDepth(0);
    }

    BlockElementWriter getListDefinitions() {
        return listDefinitions;
    }

    IndexTable getListOverrides() {
        return numberingCache;
    }

    RtfOperandHandler getContext() {
        return context;
    }

    void setContext(RtfOperandHandler context) {
        this.context = context;
    }

    int getDepth() {
        return depth;
    }

    void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Used whenever a caller passes no filter: it accepts every character, keeps length and style
     * unchanged and ignores append notices. One shared instance sits in DEFAULT_FILTER.
     */
    static final class DefaultNumberFilter implements NumberFilter {
        static NumberFilter DEFAULT_FILTER = new DefaultNumberFilter();

        private DefaultNumberFilter() {
        }

        @Override
        public final void afterAppend(int length) {
        }

        @Override
        public final boolean acceptsChar(char ch) {
            return true;
        }

        @Override
        public final int mapLength(int len) {
            return len;
        }

        @Override
        public final int mapStyle(int style) {
            return style;
        }
    }

    /**
     * getLength counts entries, not characters, so filter callbacks see how many pieces were
     * appended.
     */
    static final class StringListSink implements TextSink {
        private ArrayList<String> items = new ArrayList<>();

        private StringListSink() {
        }

        final String[] toArray() {
            ArrayList itemList = this.items;
            String[] empty = new String[0];
            ArrayList list = itemList;
            return (String[]) itemList.toArray(empty);
        }

        @Override
        public final void addChar(char ch) {
            ListUtil.add(items, Character.toString(ch));
        }

        @Override
        public final void addString(String text) {
            ListUtil.add(items, text);
        }

        @Override
        public final int getLength() {
            return items.size();
        }

        @Override
        public final void truncate(int i) {
        }

        StringListSink(byte b) {
            this();
        }
    }

    /**
     * Lengths here are character counts, and truncate cuts the buffer to the given length.
     */
    static final class StringBuilderSink implements TextSink {
        private StringBuilder buffer = new StringBuilder();

        private StringBuilderSink() {
        }

        @Override
        public final String toString() {
            return buffer.toString();
        }

        @Override
        public final void addChar(char ch) {
            buffer.append(ch);
        }

        @Override
        public final void addString(String text) {
            ObjectUtil.appendString(buffer, text);
        }

        @Override
        public final int getLength() {
            return buffer.length();
        }

        @Override
        public final void truncate(int index) {
            buffer.setLength(index);
        }

        StringBuilderSink(byte b) {
            this();
        }
    }

    /**
     * Lets appendLevelNumber write either into a list of pieces or into one buffer.
     */
    interface TextSink {
        void addChar(char ch);

        void addString(String str);

        void truncate(int i);

        int getLength();
    }
}
