/*
 * Turns named bookmarks and element ids into bookmark nodes in a document being built through a
 * DocumentBuilder, keeping names unique against bookmarks already in the document, ones started
 * here and ones registered for later. Explicit start and end calls place nodes at once. Id-based
 * bookmarks are collected in a BookmarkRegistry as start/end pairs or node spans, and
 * applyBookmarks later materializes or prunes them according to the names gathered by
 * trackKeptBookmark. initialize must run first, because every placement uses the builder and the
 * writer it stores.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.words.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;

final class BookmarkManager {
    /**
     * Normalized names that trackKeptBookmark found referenced; applyBookmarks materializes spans
     * and keeps registry pairs only for these names.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<String> keptNames = new com.belvovio.signature.internal.document.layout.internal.StringSet<>();
    /**
     * Normalized names passed to startNamedBookmark; they count as reserved and are the only names
     * endNamedBookmark will close.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<String> startedNames;
    /**
     * Normalized names whose end was placed with flush set; later end calls for them are ignored.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<String> endedNames;
    /**
     * Maps a bookmark name to the end node most recently placed for it, so a repeated end can be
     * moved and callers can find ends through getBookmarkEnds.
     */
    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<BookmarkEnd> bookmarkEnds;
    private BookmarkRegistry registry = new BookmarkRegistry();
    private DocumentBuilder builder;
    private BidiRunWriter context;
    /**
     * Normalized names of the bookmark starts found in the document when initialize scanned it.
     */
    private com.belvovio.signature.internal.document.layout.internal.StringSet<String> existingNames = new com.belvovio.signature.internal.document.layout.internal.StringSet<>();

    BookmarkManager() {
        startedNames = new com.belvovio.signature.internal.document.layout.internal.StringSet<>();
        endedNames = new com.belvovio.signature.internal.document.layout.internal.StringSet<>();
        bookmarkEnds = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<>();
    }

    /**
     * Stores the builder and writer that every later call relies on, so it must be called before
     * them. With scanExisting set, each node returned by getChildNodes(9, true) is cast to
     * BookmarkStart and its normalized name is recorded, so that new bookmarks cannot reuse that
     * name.
     */
    final void initialize(DocumentBuilder builder, BidiRunWriter context, boolean scanExisting) {
        this.builder = builder;
        this.context = context;
        if (scanExisting) {
            NodeCollection childNodes;
            for (Node node : childNodes = this.builder.getDocument().getChildNodes(9, true)) {
                this.existingNames.add(com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(((BookmarkStart) node).getName()));
            }
        }
    }

    /**
     * Does nothing for an empty name or one that isReserved rejects, including a name already
     * started here, so each name is started at most once. Otherwise the raw name goes into the
     * document while its normalized form is recorded.
     */
    final void startNamedBookmark(String name, boolean inline, boolean flush) throws Exception {
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name)) {
            return;
        }
        String normalized = com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(name);
        if (this.isReserved(normalized)) {
            return;
        }
        // The flush comes before the paragraph checks below, so those checks see the paragraph as
        // it stands after the writer has flushed.
        if (flush) {
            this.context.flush();
        }
        // An empty paragraph following a structured document tag gets the bookmark inside the tag
        if (!inline && this.builder.getCurrentParagraph().getAnchorNode() != null && !this.builder.getCurrentParagraph().hasChildNodes() && this.builder.getCurrentParagraph().getAnchorNode().getNodeType() == 28) {
            // The start is appended as the tag's last child instead of at the builder's position.
            BookmarkStart start = new BookmarkStart(this.builder.getDocument(), name);
            StructuredDocumentTag tag;
            (tag = (StructuredDocumentTag)this.builder.getCurrentParagraph().getAnchorNode()).insertAfter(start, tag.getLastChild());
        }
        else {
            this.builder.startBookmark(name);
        }
        // Recording the normalized name makes later starts of it reserved and lets
        // endNamedBookmark accept it.
        this.startedNames.add(normalized);
    }

    /**
     * Closes a bookmark started through startNamedBookmark; names never started there, or already
     * ended with flush, are ignored. Without flush the end can be placed again: a second call for
     * "x" removes the earlier end node from the document and places a new one at the current
     * position, so the last call wins.
     */
    final void endNamedBookmark(String name, boolean inline, boolean flush) throws Exception {
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name)) {
            return;
        }
        String normalized = com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(name);
        if (this.endedNames.contains(normalized)) {
            return;
        }
        if (!this.startedNames.contains(normalized)) {
            return;
        }
        if (flush) {
            this.context.flush();
        }
        BookmarkManager loc = this;
        // bookmarkEnds is keyed by the raw name here, while the started and ended sets use the
        // normalized form.
        if (loc.bookmarkEnds.containsKey(name)) {
            loc = this;
            loc.bookmarkEnds.get(name).remove();
            loc = this;
            loc.bookmarkEnds.removeKey(name);
        }
        BookmarkEnd bookmarkEnd;
        // This is the same structured-tag case as in startNamedBookmark, so the end becomes the
        // tag's last child.
        if (!inline && this.builder.getCurrentParagraph().getAnchorNode() != null && !this.builder.getCurrentParagraph().hasChildNodes() && this.builder.getCurrentParagraph().getAnchorNode().getNodeType() == 28) {
            bookmarkEnd = new BookmarkEnd(this.builder.getDocument(), name);
            StructuredDocumentTag tag;
            (tag = (StructuredDocumentTag)this.builder.getCurrentParagraph().getAnchorNode()).insertAfter(bookmarkEnd, tag.getLastChild());
        }
        else {
            bookmarkEnd = this.builder.endBookmark(name);
        }
        loc = this;
        loc.bookmarkEnds.set(name, bookmarkEnd);
        // Only a flushed end freezes the name; unflushed ends can still be moved by later calls.
        if (flush) {
            this.endedNames.add(normalized);
        }
    }

    /**
     * Starts a bookmark at the builder's position, named by the element's normalized id, unless
     * the id is missing or reserved. The matching end is created but not inserted; it is held with
     * the start in the registry until restoreBookmarkEnd places it, and applyBookmarks removes the
     * pair unless the name is kept. Returns null when nothing was started.
     */
    final BookmarkStart startBookmarkFromElement(final FlagsProvider element) {
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return null;
        }
        if (this.isReserved(name)) {
            return null;
        }
        final BookmarkStart start = this.builder.startBookmark(name);
        final BookmarkEnd item;
        (item = new BookmarkEnd(this.builder.getDocument())).setName(name);
        final Bookmark bookmark = new Bookmark(start, item);
        this.registry.addBookmark(name, bookmark);
        return start;
    }

    /**
     * Inserts the held end of the element's registry pair at the builder's position and records it
     * in bookmarkEnds. Returns null when the id is missing or unknown, or when the end already has
     * a parent, so only the first call places the end.
     */
    final BookmarkEnd restoreBookmarkEnd(final FlagsProvider element) throws Exception {
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return null;
        }
        final Bookmark bookmark;
        if ((bookmark = this.registry.findBookmark(name)) == null) {
            return null;
        }
        if (bookmark.getBookmarkEnd().getParentNode() != null) {
            return null;
        }
        this.builder.insertNode(bookmark.getBookmarkEnd());
        final BookmarkManager loc = this;
        loc.bookmarkEnds.set(name, bookmark.getBookmarkEnd());
        return bookmark.getBookmarkEnd();
    }

    /**
     * Registers a span for the element's id that starts at the current paragraph and has no end
     * yet. The span is keyed to that paragraph so registerTable can later move it, and
     * attachRangeEnd may supply its end.
     */
    final void registerStartParagraph(final BlockElement element) {
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return;
        }
        if (this.isReserved(name)) {
            return;
        }
        final BookmarkSpan range;
        (range = new BookmarkSpan((byte)0)).setStartNode(this.builder.getCurrentParagraph());
        this.registry.addRange(name, this.builder.getCurrentParagraph(), range);
    }

    /**
     * moveRange runs first, even when the element has no id, so spans registered against the
     * current paragraph now start at the table and are keyed to it. For example, spans "a" and "b"
     * started at paragraph P both start at table T afterwards. The table's own id then gets a span
     * whose start and end are both the table, keyed to the current paragraph.
     */
    final void registerTable(final BlockElement element, final Table node) {
        this.registry.moveRange(this.builder.getCurrentParagraph(), node);
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return;
        }
        if (this.isReserved(name)) {
            return;
        }
        final BookmarkSpan range;
        (range = new BookmarkSpan((byte)0)).setStartNode(node);
        range.setEndNode(node);
        this.registry.addRange(name, this.builder.getCurrentParagraph(), range);
    }

    /**
     * Performs the same registration as registerStartParagraph: an open span starting at the
     * current paragraph.
     */
    final void registerCurrentParagraph(final BlockElement element) {
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return;
        }
        if (this.isReserved(name)) {
            return;
        }
        final BookmarkSpan range;
        (range = new BookmarkSpan((byte)0)).setStartNode(this.builder.getCurrentParagraph());
        this.registry.addRange(name, this.builder.getCurrentParagraph(), range);
    }

    /**
     * Ends the span for the element's id at the current paragraph, but only if the span exists and
     * has no end yet, so the first end recorded wins.
     */
    final void attachRangeEnd(final BlockElement element) {
        String name;
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil2.isNotEmpty(name = getIdAttribute(element))) {
            return;
        }
        final BookmarkSpan span;
        if ((span = this.registry.findRange(name)) == null) {
            return;
        }
        if (span.getEndNode() == null) {
            span.setEndNode(this.builder.getCurrentParagraph());
        }
    }

    /**
     * Must run after the trackKeptBookmark calls, because only names in keptNames survive. Each
     * registered span name, in registration order, becomes a new BookmarkStart/BookmarkEnd pair
     * inserted around the span's nodes.
     */
    final void applyBookmarks() throws Exception {
        for (final String item : this.registry.getNames()) {
            if (!this.keptNames.contains(item)) {
                continue;
            }
            BookmarkSpan bookmarkSpan;
            if ((bookmarkSpan = this.registry.findRange(item)) == null) {
                continue;
            }
            final CompositeNode parentNode = bookmarkSpan.getStartNode().getParentNode();
            final BookmarkStart bookmarkStart = new BookmarkStart(this.builder.getDocument(), item);
            final BookmarkEnd end = new BookmarkEnd(this.builder.getDocument(), item);
            // With an end node, the start goes before the start node and the end goes after the
            // end node, so a table span with start and end on table T yields start, T, end.
            if (bookmarkSpan.getEndNode() != null) {
                parentNode.insertBefore(bookmarkStart, bookmarkSpan.getStartNode());
                bookmarkSpan.getEndNode().getParentNode().insertAfter(end, bookmarkSpan.getEndNode());
            }
            else {
                // Without an end node the pair is collapsed: the start goes right after the start
                // node and the end goes right after the start.
                parentNode.insertAfter(bookmarkStart, bookmarkSpan.getStartNode());
                parentNode.insertAfter(end, bookmarkStart);
            }
            // The end is recorded under the normalized name, replacing any earlier entry.
            this.bookmarkEnds.set(item, end);
        }
        // Bookmarks that nothing links to are removed again
        com.belvovio.signature.internal.document.layout.internal.ExtensionList.EntryIterator entries = this.registry.iterateBookmarks();
        // Only pairs added by startBookmarkFromElement are in the registry's bookmark map, so
        // bookmarks from startNamedBookmark are untouched by this pruning.
        while (entries.moveNext()) {
            if (!this.keptNames.contains(entries.getKey()) && entries.getValue() != null) {
                ((Bookmark)entries.getValue()).remove();
                this.bookmarkEnds.removeKey(((Bookmark)entries.getValue()).getName());
            }
        }
    }

    /**
     * Records the normalized bookmark name of a destination that HrefBuilder treats as a bookmark
     * reference; other destinations are ignored, and the contains check avoids adding a name
     * twice.
     */
    final void trackKeptBookmark(final String destination) {
        if (com.belvovio.signature.internal.document.layout.internal.HrefBuilder.isBookmarkReference(destination)) {
            String item;
            if (!this.keptNames.contains(item = com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(com.belvovio.signature.internal.document.layout.internal.HrefBuilder.getBookmarkName(destination)))) {
                this.keptNames.add(item);
            }
        }
    }

    /**
     * True when the normalized form of s was started through startNamedBookmark.
     */
    final boolean hasStarted(final String s) {
        return this.startedNames.contains(com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(s));
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees later changes made here.
     */
    final com.belvovio.signature.internal.document.layout.internal.ExtensionList<BookmarkEnd> getBookmarkEnds() {
        return this.bookmarkEnds;
    }

    /**
     * A name is reserved if the registry holds it as a pair or span, if it existed in the document
     * at initialize, or if startNamedBookmark already started it; each check uses the normalized
     * form.
     */
    private boolean isReserved(final String str) {
        final String normalized = com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(str);
        return this.registry.containsName(normalized) || this.existingNames.contains(normalized) || this.startedNames.contains(normalized);
    }

    /**
     * Returns the normalized id attribute, or an empty string when the element has none; callers
     * test the result with isNotEmpty before using it.
     */
    private static String getIdAttribute(final FlagsProvider element) {
        final String id;
        if ((id = element.getAttribute("id")) != null) {
            return com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(id);
        }
        return "";
    }

    /**
     * Holds id-based bookmarks until applyBookmarks: start/end pairs by name, spans by name, span
     * names in registration order, and, for each node, the span names registered against it.
     */
    static final class BookmarkRegistry
    {
        private com.belvovio.signature.internal.document.layout.internal.ExtensionList<Bookmark> bookmarks;
        private com.belvovio.signature.internal.document.layout.internal.ExtensionList<BookmarkSpan> ranges;
        private ArrayList<String> names;
        /**
         * Lets moveRange find every span registered against a node when that node is replaced by
         * another.
         */
        private HashMap<Node, ArrayList<String>> nodeNames;
        
        BookmarkRegistry() {
            super();
            this.bookmarks = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<Bookmark>();
            this.ranges = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<BookmarkSpan>();
            this.names = new ArrayList<String>();
            this.nodeNames = new HashMap<Node, ArrayList<String>>();
        }
        
        /**
         * Stores the pair under its name, replacing any earlier pair for that name.
         */
        final void addBookmark(final String item, final Bookmark value) {
            com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(item, com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(item));
            this.bookmarks.containsKey(item);
            this.bookmarks.set(item, value);
        }
        
        final Bookmark findBookmark(final String s) {
            return this.bookmarks.get(s);
        }
        
        /**
         * Stores the span under its name, appends the name to the ordered list that applyBookmarks
         * walks, and adds it to key's list, creating that list on first use.
         */
        final void addRange(final String item, final Node key, final BookmarkSpan value) {
            com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(item, com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(item));
            this.ranges.containsKey(item);
            this.ranges.set(item, value);
            com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(this.names, item);
            final Ref<ArrayList> loc;
            final boolean b = !com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(this.nodeNames, key, loc = new Ref<ArrayList>(null));
            ArrayList list = loc.get();
            if (b) {
                list = new ArrayList();
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.addEntry(this.nodeNames, key, list);
            }
            com.belvovio.signature.internal.document.layout.internal.ListUtil.addItem(list, item);
        }
        
        final BookmarkSpan findRange(final String s) {
            return this.ranges.get(s);
        }
        
        final ArrayList<String> getNames() {
            return this.names;
        }
        
        final com.belvovio.signature.internal.document.layout.internal.ExtensionList<Bookmark>.EntryIterator iterateBookmarks() {
            return this.bookmarks.getEntries();
        }
        
        /**
         * True when the name is held either as a bookmark pair or as a span.
         */
        final boolean containsName(String name) {
            com.belvovio.signature.internal.document.layout.internal.StringUtil.areEqual(name, com.belvovio.signature.internal.document.layout.internal.StringUtil.normalize(name));
            return this.bookmarks.containsKey(name) || this.ranges.containsKey(name);
        }
        
        /**
         * Moves node's list of span names to key and points each listed span's start at key; span
         * end nodes are left unchanged, and nothing happens if node has no list.
         */
        final void moveRange(final Node node, final Node key) {
            final Ref<ArrayList> ref;
            if (com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(this.nodeNames, node, ref = new Ref<ArrayList>(null))) {
                final ArrayList<String> value;
                final ArrayList<String> list = value = ref.get();
                com.belvovio.signature.internal.document.layout.internal.ObjectUtil.removeEntry(this.nodeNames, node);
                this.nodeNames.put(key, value);
                for (final String s : list) {
                    BookmarkSpan bookmarkSpan;
                    if ((bookmarkSpan = this.findRange(s)) == null) {
                        continue;
                    }
                    bookmarkSpan.setStartNode(key);
                }
            }
        }
    }
    
    /**
     * Start and end node of an id-based range; a null end makes applyBookmarks place a collapsed
     * bookmark after the start.
     */
    static final class BookmarkSpan
    {
        private Node startNode;
        private Node endNode;
        
        private BookmarkSpan() {
            super();
        }
        
        final Node getStartNode() {
            return this.startNode;
        }
        
        final void setStartNode(final Node startNode) {
            this.startNode = startNode;
        }
        
        final Node getEndNode() {
            return this.endNode;
        }
        
        final void setEndNode(final Node endNode) {
            this.endNode = endNode;
        }

        BookmarkSpan(byte b) {
            this();
        }
    }
}
