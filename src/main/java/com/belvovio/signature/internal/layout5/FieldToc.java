/*
 * Builds the result of a table-of-contents or table-of-figures field and refreshes its page
 * references. generateResult runs buildResult under a resource lock. buildResult first calls
 * buildContext, which parses the level, style and flag switches into a TocContext. That context
 * attaches itself to the field as settings and is detached in a finally block. Entries are then
 * collected, and each one is written by insertEntry as a styled paragraph: a fresh bookmark, an
 * optional hyperlink, the copied entry text, a separator and a page reference or sequence number.
 * A null from buildResult means entries were written. Any non-null value is an error or
 * empty-result message that is returned as is.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.ErrorResult;
import com.belvovio.signature.internal.layout5.internal.HashStringSet;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.SplitOptions;
import com.belvovio.signature.internal.document.layout.internal.StringKeyDictionary;
import com.belvovio.signature.internal.layout5.internal.StringSet;
import com.belvovio.signature.internal.layout5.internal.StringSwitchMap;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.internal.TextUtil2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Switch values are read from getSwitchArgs on every call. Only the parsed level ranges, entry
 * type, line-break flag and style levels are held in settings, and only while a result is being
 * built.
 */
public class FieldToc extends Field implements TocFieldOptions, SwitchAware
{
    /**
     * Set by the TocContext constructor and cleared by its dispose, so this is non-null only
     * inside buildResult and the calls it makes. Every getter that reads settings depends on that
     * window.
     */
    private TocContext settings;
    /**
     * Reset at the start of each generateResult and set by writeParagraphAfterEnd, so that the
     * extra paragraph is merged away after a successful build.
     */
    private boolean paragraphBreakAdded;
    // Flag switches come first (indexes 0-4), switches with an argument follow (indexes 5-15).
    private static final StringSwitchMap SWITCHES = new StringSwitchMap("\\h",
            "\\u", "\\w", "\\x", "\\z", "\\a", "\\b", "\\c", "\\d", "\\f", "\\l", "\\n", "\\o", "\\p", "\\s", "\\t");

    /**
     * Returns false when the result range holds no type-37 fields, or when any of them calculates
     * to null. Because the loop exits before updateAll, a single failure leaves every field
     * unchanged.
     */
    public boolean updatePageNumbers() throws Exception
    {
        final ActionContext range = this.getNodeRange(1);
        final ArrayList<Field> gatherFieldsFromRange = FieldVisitor.gatherFieldsFromRange(range, true, 37);
        if (gatherFieldsFromRange.size() == 0) {
            return false;
        }
        for (final Field field : gatherFieldsFromRange) {
            if (((FieldPageRef)field).calculate() == null) {
                return false;
            }
        }
        FieldUpdateHelper.updateAll(gatherFieldsFromRange);
        return true;
    }
    
    /**
     * Creating the TocContext stores it in fieldToc.settings, so the caller must dispose the
     * returned object to detach it. The level switches are parsed in the order \l, \n, \o. Once
     * one of them fails to parse, the later ones are skipped and the invalid flag stays set.
     */
    private static ErrorResult buildContext(final FieldToc fieldToc) throws Exception {
        final TocContext tocContext = new TocContext(fieldToc);
        applyLevelFlag(tocContext, fieldToc, tocContext.getEntryLevels(), "\\l");
        applyLevelFlag(tocContext, fieldToc, tocContext.getPageNumberOmitLevels(), "\\n");
        applyLevelFlag(tocContext, fieldToc, tocContext.getHeadingLevels(), "\\o");
        tocContext.setEntryType(FieldConverter.getFirstCharClass(fieldToc.getSwitchArgs().getStringValue("\\f", false)));
        // When neither \f nor \l is present, the entry-level range is put through resetRange. When
        // either is present, it keeps whatever applyLevelFlag parsed.
        if (!fieldToc.getIncludeTocEntryFields() && fieldToc.getSwitchArgs().findNode("\\l") == null) {
            tocContext.getEntryLevels().resetRange();
        }
        addCustomStyles(tocContext, fieldToc);
        tocContext.setPreserveLineBreaks(fieldToc.getSwitchArgs().containsName("\\x"));
        return tocContext;
    }
    
    /**
     * Does nothing when the switch is absent or has no argument node. Otherwise the invalid flag
     * is set to the negation of parseRange, unless it is already true, in which case parsing is
     * skipped. Example: \l "1-3" parses and the flag stays false; a bad \n then sets it true; \o
     * is not parsed at all.
     */
    private static void applyLevelFlag(final TocContext tocContext, final Field field, final PageRange pageRange, final String s) {
        if (field.getSwitchArgs().containsName(s)) {
            final FieldResult node = field.getSwitchArgs().findNode(s);
            if (node == null) {
                return;
            }
            boolean invalidLevelRange = true;
            if (!tocContext.isInvalidLevelRange()) {
                invalidLevelRange = !pageRange.parseRange(node.getFormattedText(true));
            }
            tocContext.setInvalidLevelRange(invalidLevelRange);
        }
    }
    
    /**
     * The separator comes from the document's field options and falls back to the default number
     * separator character when it has no text. Each \t value is split on that separator with empty
     * pieces dropped, then handed to addStyleLevels.
     */
    private static void addCustomStyles(final TocContext settings, final FieldToc fieldToc) {
        String separator;
        if (!TextUtil2.hasText(separator = fieldToc.getStart().getOwnerDocument().getFieldOptions().getCustomTocStyleSeparator())) {
            separator = Character.toString(NumberParser.getDefaultSeparator());
        }
        for (final String s : fieldToc.getSwitchArgs().getValues("\\t")) {
            if (TextUtil2.hasText(s)) {
                addStyleLevels(settings, fieldToc, StringUtil.split(s, new String[] { separator }, SplitOptions.REMOVE_EMPTY_ENTRIES));
            }
        }
    }
    
    // Custom styles come as name/level pairs; a name without a valid level gets the running default level.
    private static void addStyleLevels(final TocContext tocContext, final Field field, final String[] array) {
        // n is the running default level. It starts at 1 and climbs by one for each unlevelled
        // style name, up to 9. After any explicit valid level it jumps straight to 9.
        int n = 1;
        for (int i = 0; i < array.length; ++i) {
            final String trimSwitch = StringUtil.trimSwitch(array[i]);
            final String normalize = TextUtil.normalize(trimSwitch);
            // Only an item that was not consumed as a level can reach this branch, and it is added
            // at level 1. Example: "Title,2,Sub" adds Title at 2, consumes "2", then adds Sub at
            // 1.
            if (i == array.length - 1) {
                addEntryLevels(tocContext, trimSwitch, normalize, 1);
                return;
            }
            int level = NumberParser.parseInt(StringUtil.trimSwitch(array[i + 1]));
            // A valid level after the name is consumed by ++i, so the loop does not treat it as
            // the next name.
            if (PageRange.isValidPage(level)) {
                ++i;
                n = 9;
            }
            else if (field.getStart().getDocument().getStyles().get(trimSwitch) != null || (normalize != null && field.getStart().getDocument().getStyles().get(normalize) != null)) {
                level = n;
                if (n < 9) {
                    ++n;
                }
            }
            if (!PageRange.isValidPage(level)) {
                continue;
            }
            addEntryLevels(tocContext, trimSwitch, normalize, level);
        }
    }
    
    /**
     * Registers the raw name and its normalized form at the same level, so a later lookup by
     * either spelling finds the level.
     */
    private static void addEntryLevels(final TocContext tocContext, final String s, final String s2, final int n) {
        addStyleLevel(tocContext, s, n);
        addStyleLevel(tocContext, s2, n);
    }
    
    /**
     * The first registration of a name wins. If a name is repeated in \t, its earlier level is
     * kept. Null or empty names are ignored.
     */
    private static void addStyleLevel(final TocContext tocContext, final String s, final int n) {
        if (StringUtil.isNullOrEmpty(s)) {
            return;
        }
        if (!tocContext.getStyleLevels().containsKey(s)) {
            tocContext.getStyleLevels().add(s, n);
        }
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getLevelForCustomStyle(final Paragraph paragraph, final Style style) {
        if (this.getUseParagraphOutlineLevel()) {
            final int outlineLevel = HeadingLevelResolver.getOutlineLevel2(paragraph);
            if (!PageRange.isValidPage(outlineLevel)) {
                return -1;
            }
        }
        int value;
        if (!StringKeyDictionary.isMissingValue(value = this.settings.getStyleLevels().get(style.getName()))) {
            return value;
        }
        for (final String s : style.splitAliases()) {
            if (!StringKeyDictionary.isMissingValue(value = this.settings.getStyleLevels().get(s))) {
                return value;
            }
        }
        return -1;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getSkipTables() {
        return false;
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getIncludeRefDocFields() {
        return true;
    }
    
    @Override
    final int getKind() {
        return 2;
    }
    
    /**
     * The resources acquired here are released in the finally block even when buildResult throws.
     * A non-null result is returned directly, before any trailing paragraph is merged.
     */
    @Override
    final FieldResult2 generateResult() throws Exception {
        this.paragraphBreakAdded = false;
        // Bookmarks named by PAGEREF, HYPERLINK and SEQ fields in the current result are removed
        // before the entries are rebuilt.
        this.removeDuplicateBookmarks();
        final ErrorResult acquire = this.getResources().acquire();
        try {
            final FieldResult2 buildResult;
            if ((buildResult = this.buildResult()) != null) {
                return buildResult;
            }
        }
        finally {
            acquire.dispose();
        }
        if (this.paragraphBreakAdded) {
            this.removeTrailingEmptyParagraph();
        }
        return new PlainFieldResult(this);
    }
    
    /**
     * b is true when the field start is not an inline start. An invalid level range is reported
     * before any entries are collected.
     */
    private FieldResult2 buildResult() throws Exception {
        final ErrorResult buildContext = buildContext(this);
        try {
            final DocumentBuilder beginFieldBuilder = FieldConverter.beginFieldBuilder(this);
            final boolean b = !this.getStart().isInlineStart();
            if (this.settings.isInvalidLevelRange()) {
                return new BoldTextWriter(this, "Error! Not a valid heading level range.");
            }
            final int headingLevel = new HeadingLevelResolver(this).getHeadingLevel(this.getEnd().getParentParagraph());
            // A paragraph is written after the field end only when three things hold: the field
            // spans two paragraphs, the end paragraph's heading level lies in the \o range, and
            // the start is an inline start.
            if (this.getStart().getParentParagraph() != this.getEnd().getParentParagraph() && this.getHeadingLevelRangeParsed().containsPage(headingLevel) && !b) {
                this.writeParagraphAfterEnd(beginFieldBuilder);
            }
            final ArrayList<FieldEntry> entries;
            if ((entries = FieldEntryCollector.collect(this.getStart().getOwnerDocument(), this)).size() == 0) {
                return new BoldTextWriter(this, this.getEmptyResultMessage());
            }
            this.getUpdater().addListener(new ListLabelUpdater(this.getStart().getOwnerDocument()));
            this.getUpdater().addListener(new LayoutUpdater(this.getStart().getOwnerDocument()), 3);
            // insertEntries is true when at least one entry was written. If no entry accepted a
            // bookmark, the empty-result message is returned instead.
            if (this.insertEntries(beginFieldBuilder, entries)) {
                return null;
            }
            return new BoldTextWriter(this, this.getEmptyResultMessage());
        }
        finally {
            buildContext.dispose();
        }
    }
    
    /**
     * Only inline nodes in the result range whose font style identifier is 85 lose run attribute
     * 50. Every other node is left untouched.
     */
    @Override
    final void clearInlineFormatting() {
        for (final Node next : this.getNodeRange(1)) {
            final Inline inline;
            if ((inline = ObjectUtil.castTo(next, Inline.class)) == null) {
                continue;
            }
            if (inline.getFont().getStyleIdentifier() != 85) {
                continue;
            }
            inline.getRunAttributes().remove(50);
        }
    }
    
    /**
     * seenNames makes sure each bookmark name is looked up and removed at most once, even when
     * several fields share it. Empty names are skipped. The three field types listed must match
     * the cases in getBookmarkNameOf, which throws for any other type.
     */
    private void removeDuplicateBookmarks() throws Exception {
        final ArrayList<Field> gatherFieldsFromRange;
        if ((gatherFieldsFromRange = FieldVisitor.gatherFieldsFromRange(this.getNodeRange(1), true, 37, 88, 12)).size() == 0) {
            return;
        }
        final StringSet seenNames = new HashStringSet(gatherFieldsFromRange.size());
        for (final Field field : gatherFieldsFromRange) {
            final String bookmarkNameOf;
            if (StringUtil.isNullOrEmpty(bookmarkNameOf = getBookmarkNameOf(field)) || !seenNames.add(bookmarkNameOf)) {
                continue;
            }
            final Bookmark bookmark;
            if ((bookmark = this.getUpdater().getBookmark(bookmarkNameOf)) == null) {
                continue;
            }
            bookmark.remove();
        }
    }
    
    /**
     * For a hyperlink field the sub-address serves as the bookmark name.
     */
    private static String getBookmarkNameOf(final Field field) {
        switch (field.getType()) {
            case 37: {
                return ((FieldPageRef)field).getBookmarkName();
            }
            case 88: {
                return ((FieldHyperlink)field).getSubAddress();
            }
            case 12: {
                return ((FieldSeq)field).getBookmarkName();
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }
    
    /**
     * The name array is not updated as names are generated, so it only rules out names that
     * existed before the update. The call is placed before || b so that every entry is attempted
     * even after one succeeds.
     */
    private boolean insertEntries(final DocumentBuilder documentBuilder, final ArrayList<FieldEntry> list) throws Exception {
        final String[] bookmarkNames = this.getBookmarkNames();
        ArrayUtil2.sort(bookmarkNames);
        boolean b = false;
        final Iterator<FieldEntry> iterator = list.iterator();
        while (iterator.hasNext()) {
            b = (this.insertEntry(documentBuilder, bookmarkNames, iterator.next()) || b);
        }
        return b;
    }
    
    private String[] getBookmarkNames() {
        final NodeCollection namedItems = this.getStart().getDocument().getNamedItems(new int[] { 9, 10 }, true);
        final String[] array = new String[namedItems.getCount()];
        for (int i = 0; i < namedItems.getCount(); ++i) {
            array[i] = ((NamedItem3)namedItems.get(i)).getName();
        }
        return array;
    }
    
    /**
     * Returns false, writing nothing, when the entry cannot take a bookmark. The end paragraph's
     * attributes are snapshotted before the level style and paragraph defaults are applied, then
     * restored, so that paragraph keeps its own formatting.
     */
    private boolean insertEntry(final DocumentBuilder documentBuilder, final String[] array, final FieldEntry fieldEntry) throws Exception {
        final String generateBookmarkName = this.generateBookmarkName(array);
        final ActionContext insertBookmark;
        if ((insertBookmark = fieldEntry.insertBookmark(generateBookmarkName)) == null) {
            return false;
        }
        final int styleIdForLevel = getStyleIdForLevel(fieldEntry.getLevel(), this.isTableOfFigures());
        final AttrSet attrSetSnapshot = (AttrSet)this.getEnd().getParentParagraph().getAttrSet().snapshot();
        FieldConverter.applyFieldStyle(this, documentBuilder, styleIdForLevel);
        FieldConverter.addParagraphDefaults(this.getStart().getOwnerDocument(), documentBuilder.getCurrentParagraph());
        this.getEnd().getParentParagraph().restoreAttrSet(attrSetSnapshot);
        documentBuilder.clearRunAttrs();
        // This run is a temporary anchor. The entry text is placed before it and the builder
        // writes after it, then it is removed once the page part has been written.
        final Node appendNewRun = FieldConverter.appendNewRun(documentBuilder);
        final Node hyperlink = this.wrapHyperlink(fieldEntry, appendNewRun, documentBuilder, generateBookmarkName);
        this.insertEntryContent(fieldEntry, insertBookmark, hyperlink);
        documentBuilder.moveTo(hyperlink);
        documentBuilder.clearRunAttrs();
        this.writeEntry(documentBuilder, fieldEntry, generateBookmarkName);
        appendNewRun.remove();
        return true;
    }
    
    /**
     * The builder moves to the node after the field end, or to the end's parent when the end is
     * the last child. It then splits the paragraph with writeln and restores the captured
     * attributes onto the new paragraph before clearing the builder's paragraph and break
     * formatting.
     */
    private void writeParagraphAfterEnd(final DocumentBuilder documentBuilder) {
        documentBuilder.moveTo((this.getEnd().getNextSibling() != null) ? this.getEnd().getNextSibling() : this.getEnd().getParentNode());
        final AttrSet attrSetSnapshot = (AttrSet)documentBuilder.getCurrentParagraph().getAttrSet().snapshot();
        documentBuilder.writeln();
        documentBuilder.getCurrentParagraph().restoreAttrSet(attrSetSnapshot);
        final Paragraph currentParagraph = documentBuilder.getCurrentParagraph();
        documentBuilder.moveTo(documentBuilder.getCurrentParagraph().getParagraphBreak());
        documentBuilder.getParagraphFormat().clearFormatting();
        documentBuilder.getCurrentParagraph().getParagraphBreakFont().clearFormatting();
        currentParagraph.copyFormattingFrom(documentBuilder.getCurrentParagraph());
        this.paragraphBreakAdded = true;
    }
    
    /**
     * Does nothing when the end paragraph is the last sibling. A following paragraph that has
     * content is merged with mergeRange. An empty one hands its paragraph attributes to the end
     * paragraph and is removed.
     */
    private void removeTrailingEmptyParagraph() throws Exception {
        final Paragraph parentParagraph;
        if ((parentParagraph = this.getEnd().getParentParagraph()).getNextSibling() == null) {
            return;
        }
        final Paragraph next;
        if ((next = (Paragraph)parentParagraph.nextParagraph()).hasChildNodes()) {
            NodeRangeJoiner.mergeRange(next, true, next.getFirstChild(), false, 2);
        }
        else {
            parentParagraph.setParaAttrHolder(next.getParaAttrHolder());
            parentParagraph.restoreAttrSet(next.getAttrSet());
            next.remove();
        }
    }
    
    /**
     * With \h set and an entry bookmark present, a HYPERLINK field pointing at the new bookmark is
     * inserted at the anchor, and its end becomes the new anchor. Example: for _Toc12 the code is
     * ` HYPERLINK \l "_Toc12" `. Otherwise the anchor is returned unchanged.
     */
    private Node wrapHyperlink(final FieldEntry fieldEntry, final Node node, final DocumentBuilder documentBuilder, final String s) {
        if (this.getInsertHyperlinks() && fieldEntry.hasBookmark()) {
            documentBuilder.moveTo(node);
            final Field insertField = documentBuilder.insertField(StringUtil.format(" HYPERLINK \\l \"{0}\" ", s), "");
            return insertField.getEnd();
        }
        return node;
    }
    
    /**
     * Handlers run in the order they are added. A sequence entry gets FieldUpdater3. A TC entry,
     * either the entry itself or the sequence's parent context, gets FieldAwareTextReplacer. Every
     * entry gets the TocEntryWriter and then the formatter. The label range, when present, is
     * copied before the entry text. The writer is finished only after both copies.
     */
    private void insertEntryContent(final FieldEntry fieldEntry, final ActionContext actionContext, final Node node) throws Exception {
        FieldTC fieldTC = null;
        final HandlerChain handlerChain = new HandlerChain();
        final SequenceFieldContext sequenceFieldContext;
        if ((sequenceFieldContext = ObjectUtil.castTo(fieldEntry, SequenceFieldContext.class)) != null) {
            handlerChain.addHandler(new FieldUpdater3(sequenceFieldContext.getDocument(), this.getStart().getDocument(), 0));
            fieldTC = ObjectUtil.castTo(sequenceFieldContext.getParentContext(), FieldTC.class);
        }
        if ((fieldTC = ((fieldTC != null) ? fieldTC : ObjectUtil.castTo(fieldEntry, FieldTC.class))) != null) {
            handlerChain.addHandler(new FieldAwareTextReplacer(fieldTC.getResultRange(), 7));
        }
        final TocEntryWriter tocEntryWriter = new TocEntryWriter(this.getPreserveTabs(), this.settings.getPreserveLineBreaks(), fieldEntry.getLevel(), this.isTableOfFigures());
        handlerChain.addHandler(tocEntryWriter);
        final NodeTransformer entryFormatter = this.createEntryFormatter(fieldEntry);
        handlerChain.addHandler(entryFormatter);
        final ActionContext labelRange;
        if ((labelRange = fieldEntry.getLabelRange()) != null) {
            FieldRangeReplacer.replaceRange(labelRange, node, handlerChain);
        }
        final CompositeNodeVisitor compositeNodeVisitor = new CompositeNodeVisitor();
        compositeNodeVisitor.addHandler(new EntryContentHandler(this, new EntryNodeVisitor(entryFormatter)));
        compositeNodeVisitor.addHandler(new NodeUnwrapper(28, 27));
        compositeNodeVisitor.addHandler(new MathFlattener());
        // The entry content passes through the visitor chain: entry handling, unwrapping of node
        // kinds 28 and 27, and math flattening. It is filtered by KindFilter(84).
        FieldRangeReplacer.replaceRange(actionContext, node, handlerChain, compositeNodeVisitor, new KindFilter(84));
        tocEntryWriter.finish();
    }
    
    /**
     * The tab stop is added even when the page part is then skipped. The page part is omitted when
     * \n is present and covers the entry's level, or when the entry itself omits its page number.
     */
    private void writeEntry(final DocumentBuilder documentBuilder, final FieldEntry fieldEntry, final String s) throws Exception {
        FieldConverter.addColumnTabStop(documentBuilder, this.getStart().getParentParagraph());
        final boolean b = this.hasPageNumberOmitLevels() && this.settings.getPageNumberOmitLevels().containsPage(fieldEntry.getLevel());
        if (b || fieldEntry.getOmitPageNumber()) {
            return;
        }
        // Only the first character of \p is used, and tab is the fallback. Example: \p "..."
        // writes a single ".".
        documentBuilder.write(TextUtil2.hasText(this.getEntrySeparator()) ? Character.toString(this.getEntrySeparator().charAt(0)) : ControlChar.TAB);
        // With \s, the sequence number and a one-character separator come before the page.
        // Example: \s "Chapter", no \d, bookmark _Toc5 gives SEQ, then "-", then PAGEREF, all
        // referring to _Toc5.
        if (!StringUtil.isNullOrEmpty(this.getPrefixedSequenceIdentifier())) {
            this.writeSequenceNumber(documentBuilder, fieldEntry, s);
            documentBuilder.write(TextUtil2.hasText(this.getSequenceSeparator()) ? Character.toString(this.getSequenceSeparator().charAt(0)) : "-");
        }
        writePageReference(documentBuilder, fieldEntry, s);
        this.getUpdater().markUsed(s);
    }
    
    /**
     * With a bookmark, a SEQ field with "?" as its placeholder result is inserted, and the
     * resolver's sequence for that bookmark is reset if such a service is registered. Without a
     * bookmark, the entry's stored sequence value is written as plain digits.
     */
    private void writeSequenceNumber(final DocumentBuilder documentBuilder, final FieldEntry fieldEntry, final String s) throws Exception {
        if (fieldEntry.hasBookmark()) {
            documentBuilder.insertField(StringUtil.format(" SEQ {0} {1} \\* ARABIC ", this.getPrefixedSequenceIdentifier(), s), "?");
            final FieldValueResolver fieldValueResolver;
            if ((fieldValueResolver = (FieldValueResolver)this.getUpdater().getServices().find(FieldValueResolver.class)) != null) {
                fieldValueResolver.resetSequence(s);
            }
        }
        else {
            documentBuilder.write(Integer.toString(fieldEntry.getSequenceValue(this.getPrefixedSequenceIdentifier())));
        }
    }
    
    /**
     * Mirrors writeSequenceNumber. A bookmarked entry gets a PAGEREF field with a "?" placeholder
     * result. Any other entry gets its page number written as plain text.
     */
    private static void writePageReference(final DocumentBuilder documentBuilder, final FieldEntry fieldEntry, final String s) throws Exception {
        if (fieldEntry.hasBookmark()) {
            documentBuilder.insertField(StringUtil.format(" PAGEREF {0} \\h ", s), "?");
        }
        else {
            documentBuilder.write(Integer.toString(fieldEntry.getPageNumber()));
        }
    }
    
    /**
     * The bookmark messages apply only when \b is present and getRangeBookmark finds no usable
     * bookmark. Whether \b carried any runs picks between "not defined" and "no name given".
     */
    private String getEmptyResultMessage() throws Exception {
        if (this.isBookmarkRangeSpecified() && this.getRangeBookmark() == null) {
            final FieldResult node = this.getSwitchArgs().findNode("\\b");
            final boolean b = node != null && !node.getRunsRaw().isEmpty();
            return b ? "Error! Bookmark not defined." : "Error! No bookmark name given.";
        }
        return this.isTableOfFigures() ? "No table of figures entries found." : "No table of contents entries found.";
    }
    
    /**
     * Passes false, so the run formatting uses the per-level style id even for a table of figures.
     * Hyperlinked entries get HyperlinkTransformer; all others get InlineStyleCopier.
     */
    private NodeTransformer createEntryFormatter(final FieldEntry fieldEntry) {
        final int styleIdForLevel = getStyleIdForLevel(fieldEntry.getLevel(), false);
        if (this.getInsertHyperlinks() && fieldEntry.hasBookmark()) {
            return new HyperlinkTransformer(styleIdForLevel, this.getStart().getDocument().getStyles());
        }
        return new InlineStyleCopier(styleIdForLevel, this.getStart().getDocument().getStyles());
    }
    
    /**
     * Each attempt consumes a new id from the document, and the loop repeats only while the
     * candidate is already in the array.
     */
    private String generateBookmarkName(final String[] array) {
        String format;
        do {
            format = StringUtil.format("_Toc{0}", this.getStart().getOwnerDocument().nextId());
        } while (ArrayUtil.indexOf(array, format) >= 0);
        return format;
    }
    
    /**
     * A table of figures always gets 35. Levels 1 to 9 map to 19 to 27, that is level plus 18; for
     * example, level 4 gives 22. Any other level falls back to 19.
     */
    static int getStyleIdForLevel(final int n, final boolean b) {
        if (b) {
            return 35;
        }
        switch (n) {
            case 1: {
                return 19;
            }
            case 2: {
                return 20;
            }
            case 3: {
                return 21;
            }
            case 4: {
                return 22;
            }
            case 5: {
                return 23;
            }
            case 6: {
                return 24;
            }
            case 7: {
                return 25;
            }
            case 8: {
                return 26;
            }
            case 9: {
                return 27;
            }
            default: {
                return 19;
            }
        }
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getSwitchType(final String s) {
        // A flag switch gives 1, a switch taking an argument gives 2, and any other index from
        // getIndex gives 0.
        switch (SWITCHES.getIndex(s)) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4: {
                return 1;
            }
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15: {
                return 2;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Reads settings, so calls are only meaningful while a result is being built.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public PageRange getHeadingLevelRangeParsed() {
        return this.settings.getHeadingLevels();
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public PageRange getTocEntryLevelRange() {
        return this.settings.getEntryLevels();
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getIncludeTocEntryFields() {
        // Only the presence of \f counts here; its argument is not examined.
        return this.getSwitchArgs().containsName("\\f");
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getEntryTypeCore() {
        return this.settings.getEntryTypeCore();
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean isHeadingLevelRangeSpecified() {
        return this.getSwitchArgs().containsName("\\o");
    }
    
    private boolean hasPageNumberOmitLevels() {
        return this.getSwitchArgs().containsName("\\n");
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean isEntryLevelRangeSpecified() {
        return this.getSwitchArgs().containsName("\\l");
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getAreCustomStylesSpecified() {
        return this.getSwitchArgs().containsName("\\t");
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean isTableOfFigures() {
        // Either \a or \c alone makes the field a table of figures.
        return this.getSwitchArgs().containsName("\\a") || this.getSwitchArgs().containsName("\\c");
    }
    
    public String getBookmarkName() {
        return this.getSwitchArgs().getStringValue("\\b", false);
    }
    
    public void setBookmarkName(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\b", s);
    }
    
    @Override
    public String getTableOfFiguresLabel() {
        return this.getSwitchArgs().getStringValue("\\c", false);
    }
    
    public void setTableOfFiguresLabel(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\c", s);
    }
    
    @Override
    public String getCaptionlessTableOfFiguresLabel() {
        return this.getSwitchArgs().getStringValue("\\a", false);
    }
    
    public void setCaptionlessTableOfFiguresLabel(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\a", s);
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean isBookmarkRangeSpecified() {
        return this.getSwitchArgs().containsName("\\b");
    }
    
    @ReservedForInternalUse
    @Deprecated
    @Override
    public Bookmark getRangeBookmark() throws Exception {
        final Document document = this.getStart().getOwnerDocument();
        Bookmark bookmark = null;
        if (this.getBookmarkName() != null) {
            bookmark = document.getRange().getBookmarks().get(this.getBookmarkName());
        }
        if (bookmark != null && (bookmark.getBookmarkStart().getAncestor(3) == null || bookmark.getBookmarkEnd().getAncestor(3) == null)) {
            bookmark = null;
        }
        return bookmark;
    }
    
    public String getSequenceSeparator() {
        return this.getSwitchArgs().getStringValue("\\d", false);
    }
    
    public void setSequenceSeparator(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\d", s);
    }
    
    public String getEntryIdentifier() {
        return this.getSwitchArgs().getStringValue("\\f", false);
    }
    
    public void setEntryIdentifier(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\f", s);
    }
    
    public boolean getInsertHyperlinks() {
        return this.getSwitchArgs().containsName("\\h");
    }
    
    public void setInsertHyperlinks(final boolean b) throws Exception {
        this.getSwitchArgs().setFlag("\\h", b);
    }
    
    public String getEntryLevelRange() {
        return this.getSwitchArgs().getStringValue("\\l", false);
    }
    
    public void setEntryLevelRange(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\l", s);
    }
    
    public String getPageNumberOmittingLevelRange() {
        return this.getSwitchArgs().getStringValue("\\n", false);
    }
    
    public void setPageNumberOmittingLevelRange(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\n", s);
    }
    
    public String getHeadingLevelRange() {
        return this.getSwitchArgs().getStringValue("\\o", false);
    }
    
    public void setHeadingLevelRange(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\o", s);
    }
    
    /**
     * writeEntry uses only the first character of this value.
     */
    public String getEntrySeparator() {
        return this.getSwitchArgs().getStringValue("\\p", false);
    }
    
    public void setEntrySeparator(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\p", s);
    }
    
    public String getPrefixedSequenceIdentifier() {
        return this.getSwitchArgs().getStringValue("\\s", false);
    }
    
    public void setPrefixedSequenceIdentifier(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\s", s);
    }
    
    public String getCustomStyles() {
        return this.getSwitchArgs().getStringValue("\\t", false);
    }
    
    public void setCustomStyles(final String s) throws Exception {
        this.getSwitchArgs().setStringValue("\\t", s);
    }
    
    @Override
    public boolean getUseParagraphOutlineLevel() {
        return this.getSwitchArgs().containsName("\\u");
    }
    
    public void setUseParagraphOutlineLevel(final boolean b) throws Exception {
        this.getSwitchArgs().setFlag("\\u", b);
    }
    
    public boolean getPreserveTabs() {
        return this.getSwitchArgs().containsName("\\w");
    }
    
    public void setPreserveTabs(final boolean b) throws Exception {
        this.getSwitchArgs().setFlag("\\w", b);
    }
    
    public boolean getPreserveLineBreaks() {
        return this.getSwitchArgs().containsName("\\x");
    }
    
    public void setPreserveLineBreaks(final boolean b) throws Exception {
        this.getSwitchArgs().setFlag("\\x", b);
    }
    
    public boolean getHideInWebLayout() {
        return this.getSwitchArgs().containsName("\\z");
    }
    
    public void setHideInWebLayout(final boolean b) throws Exception {
        this.getSwitchArgs().setFlag("\\z", b);
    }
    
    /**
     * Holds the parsed switch state for a single build. Construction attaches it to the field, and
     * dispose detaches it, so every construction must be paired with a dispose in a finally block.
     */
    static final class TocContext implements ErrorResult
    {
        private PageRange headingLevels;
        private PageRange entryLevels;
        private PageRange pageNumberOmitLevels;
        private boolean invalidLevelRange;
        private int entryType;
        private boolean preserveLineBreaks;
        private StringKeyDictionary styleLevels;
        private FieldToc toc;
        
        TocContext(final FieldToc toc) {
            this.toc = toc;
            this.headingLevels = new PageRange();
            this.entryLevels = new PageRange();
            this.pageNumberOmitLevels = new PageRange();
            this.styleLevels = new StringKeyDictionary(false);
            toc.settings = this;
        }
        
        final PageRange getHeadingLevels() {
            return this.headingLevels;
        }
        
        final PageRange getEntryLevels() {
            return this.entryLevels;
        }
        
        final PageRange getPageNumberOmitLevels() {
            return this.pageNumberOmitLevels;
        }
        
        final boolean isInvalidLevelRange() {
            return this.invalidLevelRange;
        }
        
        final void setInvalidLevelRange(final boolean invalidLevelRange) {
            this.invalidLevelRange = invalidLevelRange;
        }
        
        final int getEntryTypeCore() {
            return this.entryType;
        }
        
        final void setEntryType(final int entryType) {
            this.entryType = entryType;
        }
        
        final boolean getPreserveLineBreaks() {
            return this.preserveLineBreaks;
        }
        
        final void setPreserveLineBreaks(final boolean preserveLineBreaks) {
            this.preserveLineBreaks = preserveLineBreaks;
        }
        
        final StringKeyDictionary getStyleLevels() {
            return this.styleLevels;
        }
        
        @Override
        public final void dispose() {
            this.toc.settings = null;
        }
    }
    
    /**
     * Collects kind-35 nodes, treated as OfficeMath, but keeps only top-level ones, then flattens
     * each of them in processNode.
     */
    static final class MathFlattener extends NodeCollector
    {
        MathFlattener() {
            super(35);
        }
        
        @Override
        protected final void addNode(final Node node, final Node node2) {
            if (!((OfficeMath)node).isTopLevel()) {
                return;
            }
            super.addNode(node, node2);
        }
        
        @Override
        protected final void processNode(final Node node) {
            flattenMath((OfficeMath)node);
        }
        
        /**
         * If a plain run is valid content for this math node, all of its kind-21 descendants are
         * re-appended as direct children in document order. Otherwise the method recurses into the
         * direct child math nodes. The descendants are copied into an array before
         * removeAllChildren, so clearing the node does not change the list being re-appended.
         */
        private static void flattenMath(final OfficeMath officeMath) {
            if (officeMath.isRunContent(new Run(officeMath.getDocument()))) {
                final Node[] array = officeMath.getChildNodes(21, true).toArray();
                officeMath.removeAllChildren();
                for (final Node node : array) {
                    officeMath.appendChild(node);
                }
                return;
            }
            final Iterator<Node> iterator = officeMath.getChildNodes(35, false).iterator();
            while (iterator.hasNext()) {
                flattenMath((OfficeMath)iterator.next());
            }
        }
    }
    
    /**
     * Adapts a NodeTransformer to the NodeHandler2 interface by transforming each node in place,
     * passing it as both source and target.
     */
    static final class EntryNodeVisitor implements NodeHandler2
    {
        private NodeTransformer visitor;
        
        public EntryNodeVisitor(final NodeTransformer visitor) {
            this.visitor = visitor;
        }
        
        @Override
        public final void handleNode(final Node node) throws Exception {
            this.visitor.transform(node, node, false, null);
        }
    }
}
