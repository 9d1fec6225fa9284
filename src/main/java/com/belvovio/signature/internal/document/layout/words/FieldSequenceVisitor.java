/*
 * Numbers sequence fields in two walks over a document. The first walk, in BookmarkCollector,
 * registers each bookmark name carried by a valid sequence field. The second walk gives each
 * sequence identifier its own SequenceCounter, records the number given to each unbookmarked
 * field's start, and keeps those fields in document order. Each bookmark end is also tied to the
 * last field seen before it. After both walks, resolve reads a field's number from these tables,
 * or from a range lookup through SequenceMatcher.
 */
package com.belvovio.signature.internal.document.layout.words;

import com.belvovio.signature.internal.document.layout.internal.ColorValue;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.HashMap;

final class FieldSequenceVisitor extends FieldVisitor {
    private BookmarkCollector2 collector;
    /**
     * Unbookmarked valid fields in document order; a position in this list is the index stored in
     * bookmarkIndex.
     */
    private ArrayList<FieldSeq> sequences = new ArrayList<FieldSeq>();
    /**
     * Maps a bookmark name to a position in sequences. It holds 0 after the first walk and the
     * position of the last field before the bookmark's end after the second.
     */
    private StringKeyDictionary bookmarkIndex;
    /**
     * The number each counted field received, keyed by its start node.
     */
    private HashMap<FieldStart, Integer> startIndex = new HashMap<FieldStart, Integer>();
    /**
     * One counter per sequence identifier; it exists only while collectSequences runs.
     */
    private ExtensionList<SequenceCounter> counters;

    FieldSequenceVisitor(Document document, BookmarkCollector2 collector) {
        super(12);
        this.collector = collector;
        this.bookmarkIndex = BookmarkCollector.collect(document, collector);
        collectSequences(document);
    }

    private void collectSequences(Node node) {
        counters = new ExtensionList<SequenceCounter>(false);

        acceptNode(node);

        counters = null;
    }

    @Override
    protected final void onFieldComplete() throws Exception {
        FieldSeq field;
        SequenceCounter counter;

        // Fields that name a bookmark are references, not members of the sequence, so they are
        // never counted or listed.
        if (StringUtil2.isValid((field = (FieldSeq) getField()).getBookmarkName()) || field.isInvalid(collector)) {
            return;
        }

        if ((counter = counters.get(field.getSequenceIdentifier())) == null) {
            counter = new SequenceCounter();
            counters.set(field.getSequenceIdentifier(), counter);
        }

        // The counter must advance before current is read, so the stored number is this field's
        // own.
        counter.update(field);

        startIndex.put(field.getStart(), counter.current());

        if (sequences != null) {
            ListUtil.add(sequences, field);
        }
    }

    @Override
    public final int visitBookmarkEnd(BookmarkEnd bookmark) {
        if (bookmarkIndex.containsKey(bookmark.getName())) {
            // lastIndex is -1 when no field came before the end; findSequenceStart then finds
            // nothing and the lookup yields 0.
            bookmarkIndex.set(bookmark.getName(), lastIndex());
        }

        return 0;
    }

    @Override
    public final int visitParagraphStart(Paragraph paragraph) {
        // Each paragraph's list level is marked on every counter, so a later heading-level reset
        // can see it.
        for (SequenceCounter counter : counters.items()) {
            counter.onParagraph(paragraph);
        }

        return 0;
    }

    final IntFieldValue resolve(FieldSeq field) throws Exception {
        if (field.isInvalid(collector)) {
            return null;
        }

        return field.isRangeBased() ? resolveFromRange(field) : resolveBookmark(field);
    }

    private IntFieldValue resolveBookmark(FieldSeq field) {
        int fieldIndex;

        if (StringUtil2.isValid(field.getBookmarkName())) {
            ColorValue bookmarkIndex;
            // An unregistered bookmark gives an empty ColorValue, and the result is null rather
            // than a number.
            if (!(bookmarkIndex = lookupBookmark(field.getBookmarkName(), field.getSequenceIdentifier())).hasValue()) {
                return null;
            }
            fieldIndex = bookmarkIndex.getValue();
        } else {
            // A field not counted in the walk has no entry and gets -1.
            fieldIndex = indexOf(field.getStart());
        }

        return toResult(fieldIndex);
    }

    final ColorValue lookupBookmark(String name, String sequenceIdentifier) {
        int index;

        // Example: a bookmark stored at position 5 scans sequences[5], [4] and so on down, and
        // takes the number of the nearest field with the same identifier; if none matches, the
        // result is 0.
        return StringKeyDictionary.isMissingValue(index = bookmarkIndex.get(name)) ? new ColorValue()
                : new ColorValue(findSequenceStart(index, sequenceIdentifier));
    }

    private IntFieldValue resolveFromRange(FieldSeq field) throws Exception {
        SequenceMatcher matcher = new SequenceMatcher(field.getSequenceIdentifier());

        // The matcher is handed to the range owner's field index under this field's start;
        // getMatch stays null unless matches is then called with a range and anchor.
        field.getRangeOwner().getFieldIndex().put(field.getStart(), matcher);

        return matcher.getMatch() == null ? new IntFieldValue(0)
                : resolveBookmark(matcher.getMatch());

    }

    private int findSequenceStart(int index, String sequenceName) {
        FieldSeq field;
        for (int i = index; i >= 0; i--) {
            if (StringUtil2.isSameSequence((field = sequences.get(i)).getSequenceIdentifier(), sequenceName))
            {
                return indexOf(field.getStart());
            }
        }

        return 0;
    }

    private int indexOf(FieldStart start) {
        return ObjectUtil.getOrDefault(startIndex, start, -1);
    }

    private static IntFieldValue toResult(int index) {
        return new IntFieldValue(index);
    }

    private static int toFlag(int value) {
        switch (value) {
            case 1:
                return 0b000000001;
            case 2:
                return 0b000000010;
            case 3:
                return 0b000000100;
            case 4:
                return 0b000001000;
            case 5:
                return 0b000010000;
            case 6:
                return 0b000100000;
            case 7:
                return 0b001000000;
            case 8:
                return 0b010000000;
            case 9:
                return 0b100000000;
            default:
                return 0b000000000;
        }
    }

    /**
     * Is -1 while sequences is empty.
     */
    private int lastIndex() {
        return sequences.size() - 1;
    }

    /**
     * Only bookmarks with no stored index are filled in, using the position of the last listed
     * field whose end matches the bookmark end node, or -1.
     */
    final void updateBookmark(String bookmarkName) throws Exception {
        int existingStart;
        if (!StringKeyDictionary.isMissingValue(existingStart = bookmarkIndex.get(bookmarkName))) {
            return;
        }

        int end = findEndIndex(collector.get(bookmarkName).getBookmarkEnd(), lastIndex());

        bookmarkIndex.set(bookmarkName, end);
    }

    private int findEndIndex(Node node, int maxIndex) {
        // The scan runs backward, so the latest matching field wins; a maxIndex past the list end
        // is clamped.
        for (int i = Math.min(maxIndex, lastIndex()); i >= 0; i--) {
            if (Node.matchesNode(sequences.get(i).getEnd(), node)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The first walk: it only gathers the bookmark names that valid sequence fields use.
     */
    static final class BookmarkCollector extends FieldVisitor {
        private StringKeyDictionary index = new StringKeyDictionary(false);
        private BookmarkCollector2 collector;

        private BookmarkCollector(BookmarkCollector2 collector) {
            super(12);
            this.collector = collector;
        }

        static StringKeyDictionary collect(Document doc, BookmarkCollector2 collector) {
            BookmarkCollector collectorVisitor = new BookmarkCollector(collector);
            collectorVisitor.acceptNode(doc);
            return collectorVisitor.index;
        }

        @Override
        protected final void onFieldComplete() throws Exception {
            FieldSeq field;
            if (!StringUtil2.isValid((field = (FieldSeq) getField()).getBookmarkName())) {
                return;
            }
            if (field.isInvalid(collector)) {
                return;
            }

            // 0 is a placeholder that visitBookmarkEnd later replaces with a real position.
            index.set(field.getBookmarkName(), 0);
        }
    }

    /**
     * Finds, inside a range, a sequence field with a given identifier that starts in the anchor
     * paragraph.
     */
    static final class SequenceMatcher implements ElementCondition {
        private FieldSeq match;
        private String sequenceId;

        SequenceMatcher(String sequenceId) {
            this.sequenceId = sequenceId;
        }

        @Override
        public final boolean matches(NodeRange3 range, LayoutParagraph anchor) throws Exception {
            match = new FieldFinder(sequenceId, anchor).find(range);
            return match != null;
        }

        final FieldSeq getMatch() {
            return match;
        }

        static final class FieldFinder extends FieldVisitor {
            private String sequenceId;
            private LayoutParagraph paragraph;
            private FieldSeq match;

            FieldFinder(String sequenceId, LayoutParagraph paragraph) {
                super(12);
                this.sequenceId = sequenceId;
                this.paragraph = paragraph;
            }

            final FieldSeq find(NodeRange3 range) throws Exception {
                // Every qualifying field overwrites match, so the last one in the range is
                // returned.
                walkRange(range);
                return match;
            }

            @Override
            protected final void onFieldComplete() {
                FieldSeq field;
                if (!StringUtil.equals((field = (FieldSeq) getField()).getSequenceIdentifier(), sequenceId)) {
                    return;
                }

                // Only accept fields whose start belongs to this paragraph.
                FieldItem entry;
                if ((entry = (FieldItem) paragraph.getContext().getItems().get(field.getStart())) == null) {
                    return;
                }

                if (entry.getParagraph() != paragraph) {
                    return;
                }

                match = field;
            }
        }
    }

    static final class SequenceCounter {
        private int value;
        private int flags;

        private SequenceCounter() {
        }

        /**
         * Clearing flags makes heading-level resets look only at paragraphs seen since this field.
         */
        final void update(FieldSeq field) {
            value = nextValue(field);
            flags = 0;
        }

        private int nextValue(FieldSeq field) {
            // An explicit reset number always wins; a negative one is made positive.
            if (field.hasResetNumber()) {
                return Math.abs(field.getResetNumberValue().getValue());
            }

            int lvl;
            // toFlag maps level n to bit n-1, and (lvl | (lvl - 1)) covers that level and every
            // lower-numbered one. Example: reset level 2 gives lvl 0b10 and mask 0b11, so a
            // level-1 paragraph (flag 0b1) restarts the count at 1, but a level-3 paragraph
            // (0b100) does not.
            if (flags != 0 && field.hasResetHeadingLevel() && (lvl = toFlag(field.getResetHeadingValue().getValue())) != 0
                    && (flags & (lvl | ((lvl - 1)))) != 0) {
                return 1;
            }

            // With the category flag the number repeats without advancing; otherwise it goes up by
            // one.
            return field.hasCategoryFlag() ? value : value + 1;
        }

        final void onParagraph(Paragraph paragraph) {
            flags |= toFlag(paragraph.getListFormat().getLevel());
        }

        final int current() {
            return value;
        }
    }
}
