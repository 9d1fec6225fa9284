/*
 * Walks a document and gathers FieldTA fields of one entry category into one BookmarkRunBuilder
 * per long citation text, and each builder collects the page markers for its citation. A bookmark
 * can limit collection to the span that begins at its start node; the walk answers 2 at that
 * bookmark's end node. When a sequence identifier is given, the nested PageNumberIndex first walks
 * the whole document and notes, at every bookmark start, the value of the last matching FieldSeq.
 * Markers then carry these sequence numbers next to page numbers. FieldRD fields merge in entries
 * from linked documents, one level deep.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.IntIntMap;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Map;

final class BookmarkFieldCollector extends FieldVisitor {
    /**
     * Keyed by long citation text, so a citation met again, here or in a linked document, adds to
     * the same builder instead of creating a second entry.
     */
    private IntIntMap<String, BookmarkRunBuilder> bookmarkFields = new IntIntMap<>();
    private Document document;
    private String entryCategory;
    private Bookmark bookmark;
    private String sequenceIdentifier;
    private FieldValueResolver formatContext;
    private PageNumberIndex pageIndex;
    private boolean followFields;
    /**
     * Starts true when no bookmark is given, so the whole document is collected; otherwise it
     * turns true at the bookmark's start and is never reset.
     */
    private boolean inBookmark;
    /**
     * Last FieldSeq seen whose identifier matches sequenceIdentifier; its evaluated value is the
     * current sequence number.
     */
    private FieldSeq lastSequence;

    /**
     * Pre-pass that maps each bookmark name to the sequence number current at its start, for use
     * by page-range markers.
     */
    static final class PageNumberIndex extends FieldVisitor {
        private StringKeyDictionary bookmarkPositions = new StringKeyDictionary(false);
        private String sequenceIdentifier;
        private FieldValueResolver formatContext;
        private FieldSeq lastSequence;

        private PageNumberIndex(String sequenceIdentifier, FieldValueResolver formatContext) {
            this.sequenceIdentifier = sequenceIdentifier;
            this.formatContext = formatContext;
        }

        /**
         * Returns null when there is no sequence identifier; otherwise it builds the index and
         * walks the whole document before returning, so the index is complete before the caller's
         * own walk.
         */
        static PageNumberIndex create(Document document, String sequenceIdentifier, FieldValueResolver formatContext) {
            PageNumberIndex index;
            if (sequenceIdentifier == null) {
                index = null;
            } else {
                index = new PageNumberIndex(sequenceIdentifier, formatContext);
            }
            PageNumberIndex pageNumbers = index;
            if (index != null) {
                pageNumbers.acceptNode(document);
            }
            return pageNumbers;
        }

        @Override
        public final int visitBookmarkStart(BookmarkStart start) throws Exception {
            // Uses only the FieldSeq seen so far, so a bookmark that comes before any matching
            // FieldSeq records 0.
            int sequenceNumber = BookmarkFieldCollector.getSequenceNumber(this.sequenceIdentifier, this.lastSequence, this.formatContext);
            this.bookmarkPositions.set(start.getName(), sequenceNumber);
            return super.visitBookmarkStart(start);
        }

        @Override
        protected final void onFieldComplete() {
            // Field type 12 is handled as a FieldSeq, and only one with a matching identifier
            // becomes the current sequence.
            if (getFieldType() == 12) {
                FieldSeq seq = (FieldSeq) getField();
                if (StringUtil.areEqual(seq.getSequenceIdentifier(), this.sequenceIdentifier)) {
                    this.lastSequence = seq;
                }
            }
        }

        /**
         * Returns the sequence number recorded at the named bookmark's start, or 0 when no such
         * start was met.
         */
        final int getPage(String bookmarkName) {
            int position = this.bookmarkPositions.get(bookmarkName);
            if (StringKeyDictionary.isMissingValue(position)) {
                return 0;
            }
            return position;
        }
    }

    private boolean isStartBookmark(Node node) {
        if (this.bookmark == null || node != this.bookmark.getBookmarkStart()) {
            return false;
        }
        return true;
    }

    private boolean isEndBookmark(Node node) throws Exception {
        if (this.bookmark == null || node != this.bookmark.getBookmarkEnd()) {
            return false;
        }
        return true;
    }

    private BookmarkFieldCollector(Document document, String entryCategory, Bookmark bookmark, String sequenceIdentifier, boolean followFields, FieldValueResolver formatContext) {
        this.document = document;
        this.entryCategory = entryCategory;
        this.bookmark = bookmark;
        this.sequenceIdentifier = sequenceIdentifier;
        this.formatContext = formatContext;
        this.inBookmark = this.bookmark == null;
        this.followFields = followFields;
        this.pageIndex = PageNumberIndex.create(document, this.sequenceIdentifier, this.formatContext);
    }

    @Override
    public final int visitBookmarkStart(BookmarkStart start) {
        this.inBookmark = this.inBookmark || isStartBookmark(start);
        return 0;
    }

    @Override
    public final int visitBookmarkEnd(BookmarkEnd end) throws Exception {
        // Only the chosen bookmark's end returns 2; any other end, or any end when no bookmark is
        // given, returns 0.
        if (isEndBookmark(end)) {
            return 2;
        }
        return 0;
    }

    @Override
    protected final void onFieldComplete() throws Exception {
        // Type 11 is handled as a FieldRD to merge a linked document, type 12 as a FieldSeq to
        // track the sequence, and type 74 as a FieldTA to add a citation; other types are ignored.
        switch (getFieldType()) {
            case 11:
                collectNestedFields((FieldRD) getField());
                return;
            case 12:
                rememberSequence((FieldSeq) getField());
                return;
            case 74:
                addCitation((FieldTA) getField());
                return;
            default:
                return;
        }
    }

    private void addCitation(FieldTA ta) throws Exception {
        if (this.inBookmark) {
            String longCitation = ta.getLongCitation();
            // Skips fields whose long citation is null or empty and fields whose entry category
            // differs from the requested one.
            if (!StringUtil.isNullOrEmpty(longCitation) && StringUtil.areEqual(ta.getEntryCategory(), this.entryCategory)) {
                fillEntry(getOrCreateEntry(longCitation, ta), ta);
            }
        }
    }

    private BookmarkRunBuilder getOrCreateEntry(String citation, FieldTA ta) {
        BookmarkRunBuilder entry;
        // The first FieldTA for a citation fixes the builder's citation range; later fields with
        // the same text only add markers.
        if ((entry = ObjectUtil.tryGet(this.bookmarkFields, citation)) == null) {
            entry = new BookmarkRunBuilder(ta.getLongCitationRange());
            this.bookmarkFields.add(citation, entry);
        }
        return entry;
    }

    private void fillEntry(BookmarkRunBuilder entry, FieldTA ta) throws Exception {
        boolean bold = ta.isBold();
        boolean italic = ta.isItalic();
        // With the page-range flag and a bookmark that can be found, the start page comes from the
        // bookmark wrapper and the end page from its parent. Equal pages give a start marker and
        // different pages a range marker, so pages 4 and 7 give a range 4-7. The sequence number
        // recorded at that bookmark is attached.
        if (ta.isPageRangeFlag()) {
            String pageRangeBookmarkName;
            BookmarkNodeWrapper bookmarkNode;
            if (StringUtil.isNullOrEmpty(pageRangeBookmarkName = ta.getPageRangeBookmarkName())) {
                bookmarkNode = null;
            } else {
                bookmarkNode = this.document.getPageLayoutSafe().findBookmark(pageRangeBookmarkName);
            }
            if (bookmarkNode != null) {
                int startIndex = FieldItem.getPageNumberOf(bookmarkNode);
                int endIndex = FieldItem.getPageNumberOf(bookmarkNode.getParent());
                int pageIdx = getPageIndex(pageRangeBookmarkName);
                if (startIndex == endIndex) {
                    entry.addStartMarker(bold, italic, startIndex, pageIdx);
                    return;
                } else {
                    entry.addRangeMarker(bold, italic, startIndex, endIndex, pageIdx);
                    return;
                }
            }
            // The page-range flag is set but the bookmark name is empty or not found in the page
            // layout, so an end marker is placed at the field's own page.
            entry.addEndMarker(bold, italic, getPageNumber(ta), getCurrentSequenceNumber());
            return;
        }
        entry.addStartMarker(bold, italic, getPageNumber(ta), getCurrentSequenceNumber());
    }

    private int getCurrentSequenceNumber() throws Exception {
        return getSequenceNumber(this.sequenceIdentifier, this.lastSequence, this.formatContext);
    }

    /**
     * Returns Integer.MIN_VALUE when no identifier is tracked, and 0 when no matching FieldSeq has
     * been seen or it reads as null. Otherwise it returns the numeric value truncated to int, e.g.
     * 3.0 becomes 3.
     */
    private static int getSequenceNumber(String identifier, FieldSeq seq, FieldValueReader reader) throws Exception {
        if (identifier == null) {
            return Integer.MIN_VALUE;
        }
        if (seq == null) {
            return 0;
        }
        FieldResult fieldValue;
        if ((fieldValue = reader.readField(seq)) == null) {
            return 0;
        }
        return (int) fieldValue.getNumericValue();
    }

    /**
     * Integer.MIN_VALUE when no index was built, that is, when no sequence identifier was given.
     */
    private int getPageIndex(String bookmarkName) {
        if (this.pageIndex == null) {
            return Integer.MIN_VALUE;
        }
        return this.pageIndex.getPage(bookmarkName);
    }

    private int getPageNumber(FieldTA ta) throws Exception {
        FieldItem fieldItem;
        return FieldItem.getPageNumberOf(fieldItem = this.document.getPageLayoutSafe().findLayoutItem(ta.getStart()));
    }

    private void rememberSequence(FieldSeq sequence) {
        if (this.sequenceIdentifier != null && StringUtil.areEqual(sequence.getSequenceIdentifier(), this.sequenceIdentifier)) {
            this.lastSequence = sequence;
        }
    }

    private void collectNestedFields(FieldRD rd) throws Exception {
        if (this.followFields) {
            Document document;
            if ((document = FieldConverter.loadLinkedDocument(rd)) == null) {
                return;
            }
            // The linked document gets its own resolver, but only when this collector has one.
            FieldValueResolver resolver = this.formatContext != null ? new FieldValueResolver(document) : null;
            IntIntMap fieldMap;
            // The nested call passes no bookmark and followFields false, so the whole linked
            // document is scanned but its own FieldRD links are not followed.
            if ((fieldMap = buildFieldMap(document, this.entryCategory, null, this.sequenceIdentifier, false, resolver)).getCount() == 0) {
                return;
            }
            for (Map.Entry entry : (Iterable<Map.Entry>) fieldMap) {
                BookmarkRunBuilder existing;
                // New citations take the linked builder as it is; existing ones absorb its
                // markers.
                if ((existing = ObjectUtil.tryGet(this.bookmarkFields, entry.getKey())) == null) {
                    ((IntIntMap) this.bookmarkFields).add(entry.getKey(), entry.getValue());
                } else {
                    existing.addAll((BookmarkRunBuilder) entry.getValue());
                }
            }
        }
    }

    static ArrayList<BookmarkRunBuilder> collectBookmarkFields(Document document, String entryCategory, Bookmark bookmark, String sequenceIdentifier, FieldValueResolver formatContext) {
        return buildFieldMap(document, entryCategory, bookmark, sequenceIdentifier, true, formatContext).toValueList();
    }

    private static IntIntMap<String, BookmarkRunBuilder> buildFieldMap(Document document, String entryCategory, Bookmark bookmark, String sequenceIdentifier, boolean followFields, FieldValueResolver formatContext) {
        BookmarkFieldCollector collector;
        (collector = new BookmarkFieldCollector(document, entryCategory, bookmark, sequenceIdentifier, followFields, formatContext)).acceptNode(document);
        return collector.bookmarkFields;
    }
}
