/*
 * Builds a standalone copy of one structured document tag or tag range and returns it saved as
 * text with the held OOXML save options. extractText clones the source document with
 * deepClone(false). copyNodeInto then picks importSdt or importSdtRange by node type, and
 * copyBookmarks adds bookmark starts for bookmark ends inside the node whose bookmark is missing
 * from the target. Document-level data is then stripped, with a further pass when cleanupEnabled
 * is set, and saveToString writes the result. A single NodeImporter, bound to the source and
 * target documents, carries every node across within one call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.LineReader;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

import java.util.Iterator;

final class DocumentCleaner implements NodeTextProvider {
    /**
     * Shared across calls: when cleanupEnabled is set, extractText switches bookmark and comment
     * cleaning off on this object, and that setting stays for every later save made with it.
     */
    private OoxmlSaveOptions saveOptions;
    /**
     * Set only by the boolean constructor; the constructor that takes save options leaves it
     * false.
     */
    private boolean cleanupEnabled;

    /**
     * When the node's document does not cast to Document, nothing is imported, and an empty new
     * Document goes through the same stripping and is saved.
     */
    @Override
    public final String extractText(final Node node) throws Exception {
        final Document sourceDocument = ObjectUtil.cast(node.getDocument(), Document.class);
        // The target comes from deepClone(false) on the source document rather than from a blank
        // Document, so whatever that clone carries over is kept.
        final Document targetDocument = (sourceDocument != null) ? (Document)sourceDocument.getDocument().deepClone(false) : new Document();

        if (sourceDocument != null) {
            this.copyNodeInto(node, targetDocument);
        }

        // This stripping runs on every call, with or without cleanup, so no warning callback,
        // built-in properties or custom XML parts reach the saved text.
        targetDocument.setWarningCallback(null);
        targetDocument.getBuiltInDocumentProperties().clear();
        targetDocument.getCustomXmlParts().clear();

        if (this.cleanupEnabled) {
            final CleanupOptions options = new CleanupOptions();
            options.setUnusedBuiltinStyles(true);
            // Removes unused built-in styles, then drops the items the cleanup left pending, and
            // the theme.
            targetDocument.cleanup(options);
            targetDocument.getCleanupState().pendingItems.clear();
            targetDocument.setTheme(null);

            StringSet collectedFonts = new StringSet();
            FontCollector4 fontCollector = new FontCollector4();
            // Only fonts the collector finds in the remaining content stay in the font table.
            fontCollector.collectFonts(targetDocument, collectedFonts);
            targetDocument.getFontInfos().retainFonts(collectedFonts);
            targetDocument.getVariables().clear();

            this.saveOptions.setCleanBookmarks(false);
            this.saveOptions.setCleanComments(false);
        }

        return this.saveToString(targetDocument);
    }

    /**
     * Type 28 goes to importSdt and type 29 to importSdtRange, each cast to the matching tag
     * class. Any other node type imports no content, but copyBookmarks still runs for it.
     */
    private void copyNodeInto(final Node node, final Document document) throws Exception {
        Document sourceDocument = ObjectUtil.cast(node.getDocument(), Document.class);
        NodeImporter importer = new NodeImporter(sourceDocument, document, 0);
        switch (node.getNodeType()) {
            case 28: {
                this.importSdt((StructuredDocumentTag)node, importer);
                break;
            }
            case 29: {
                importSdtRange((StructuredDocumentTagRangeStart)node, importer);
                break;
            }
        }

        copyBookmarks(node, document, importer);
    }

    private static void copyBookmarks(final Node node, final Document document, final NodeImporter importer) throws Exception {
        // Runs only for composite nodes of kind 3 or 6. For each bookmark end among the node's
        // descendants whose bookmark exists in the source but not in the target, a shallow import
        // of the source bookmark start is prepended to the target's first paragraph. Both ends of
        // the resulting bookmark then get displacement 2.
        if (node.isComposite() && (node.getNodeKind() == 3 || node.getNodeKind() == 6)) {
            BookmarkCollector2 targetDocumentCollector = null;
            BookmarkCollector2 sourceDocumentCollector = null;
            try {
                targetDocumentCollector = new BookmarkCollector2(document);
                sourceDocumentCollector = new BookmarkCollector2((Document)node.getDocument());

                // The early return still passes through the finally block, so both collectors are
                // cleared.
                Paragraph firstParagraph = (Paragraph)document.getChild(8, 0, true);
                if (firstParagraph == null) {
                    return;
                }

                Iterator it = ((CompositeNode)node).getChildNodes(10, true).iterator();
                while (it.hasNext()) {
                    BookmarkEnd bookmarkEnd = (BookmarkEnd)it.next();
                    Bookmark sourceBookmark = sourceDocumentCollector.get(bookmarkEnd.getName());
                    if (sourceBookmark != null) {
                        Bookmark target = targetDocumentCollector.get(sourceBookmark.getName());
                        if (target == null) {
                            BookmarkStart newBookmarkStart = (BookmarkStart)importer.importNode(sourceBookmark.getBookmarkStart(), false);
                            firstParagraph.prependChild(newBookmarkStart);
                            Bookmark newBookmark = targetDocumentCollector.get(newBookmarkStart.getName());
                            newBookmark.getBookmarkEnd().setDisplacement(2);
                            newBookmark.getBookmarkStart().setDisplacement(2);
                        }
                    }
                }
            }
            finally {
                if (targetDocumentCollector != null) {
                    targetDocumentCollector.clear();
                }
                if (sourceDocumentCollector != null) {
                    sourceDocumentCollector.clear();
                }
            }
        }
    }

    private void importSdt(final StructuredDocumentTag docTag, final NodeImporter importer) throws Exception {

        // A tag with no children returns at once, leaving the target as cloned.
        if (!docTag.hasChildNodes()) {
            return;
        }

        Document targetDoc = ObjectUtil.cast(importer.getContext().getTargetDocument(), Document.class);
        StructuredDocumentTag targetTag = (StructuredDocumentTag)importer.importNode(docTag, true);

        // When the tag sits in a section, an empty shell of that section is added to the target,
        // so the builder moved to the document end works inside that copy.
        Section sectionAncestor = (Section)docTag.getAncestor(2);
        if (sectionAncestor != null) {
            Section importedParentSection = (Section)importer.importNode(sectionAncestor, false);
            targetDoc.getSections().add(importedParentSection);
        }
        DocumentBuilder builder = new DocumentBuilder(targetDoc);
        builder.moveToDocumentEnd();

        // The imported tag's level picks its placement: level 1 is inserted at the builder
        // position, level 2 is appended to the current story, and levels 3 and 4 go through the
        // table and row helpers. Any other level throws IllegalStateException.
        switch (targetTag.getLevel()) {
            case 1: {
                this.insertSdtInline(builder, targetTag);
                break;
            }
            case 2: {
                this.appendSdtBlock(builder, targetTag);
                break;
            }
            case 3: {
                insertSdtTable(builder, importer, docTag, targetTag);
                break;
            }
            case 4: {
                insertSdtRow(builder, importer, docTag, targetTag);
                break;
            }
            default: {
                throw new IllegalStateException("Unexpected SDT level.");
            }
        }
    }

    private static void importSdtRange(final StructuredDocumentTagRangeStart rangeStart, final NodeImporter importer) {
        // Both markers' parents are later cast to Body, so each must sit directly in a body. A
        // detached start or a missing end throws IllegalStateException.
        if (rangeStart.getParentNode() == null) {
            throw new IllegalStateException("Structured document tag range start is not descendant of a document.");
        }
        StructuredDocumentTagRangeEnd sdtRangeEnd = rangeStart.getRangeEnd();
        if (sdtRangeEnd == null) {
            throw new IllegalStateException("Structured document tag range end was not found in the document.");
        }

        Document targetDoc = ObjectUtil.cast(importer.getContext().getTargetDocument(), Document.class);

        Section sectionEnd = (sdtRangeEnd.getParentNode() != null) ? ((Body)sdtRangeEnd.getParentNode()).getParentSection() : null;
        Section sectionStart = (rangeStart.getParentNode() != null) ? ((Body)rangeStart.getParentNode()).getParentSection() : null;

        // Walks sibling sections from the start's section through the end's section inclusive,
        // stopping early if the chain runs out. Example: with the start in S1 and the end in S3,
        // the target ends with copies of S1, S2 and S3 in that order, and the S3 copy fills the
        // target's final section.
        Section currentSection = sectionStart;
        while (true) {
            if (currentSection == sectionEnd.getNextSibling()) {
                break;
            }
            if (currentSection == null) {
                break;
            }

            // On the first section only, ensureMinimum gives the target a section, and its body is
            // removed. importSection later fills that shell for the end section and inserts any
            // earlier sections in front of it.
            if (ObjectUtil.isSameRef(currentSection, sectionStart)) {
                targetDoc.ensureMinimum();
                targetDoc.getFirstSection().getBody().remove();
            }

            importSection(currentSection, importer, rangeStart);
            currentSection = (Section)currentSection.getNextSibling();
        }
    }

    /**
     * Start and end sections get header/footer copies, a fresh body and only the nodes inside the
     * range. Sections strictly between are imported whole and return after insertion.
     */
    private static void importSection(final Section section, final NodeImporter importer, final StructuredDocumentTagRangeStart rangeStart) {
        Document targetDoc = (Document)importer.getContext().getTargetDocument();

        boolean isStartOfRange = ObjectUtil.isSameRef(((Body)rangeStart.getParentNode()).getParentSection(), section);
        boolean isEndOfRange = ObjectUtil.isSameRef(((Body)rangeStart.getRangeEnd().getParentNode()).getParentSection(), section);

        Section importedSection;
        // The end section reuses the target's last section, whose body was removed on the first
        // pass; when start and end share a section, this branch also serves the start.
        if (isEndOfRange) {
            importedSection = targetDoc.getLastSection();
        }
        else {
            // A section between start and end is imported with all its children;
            // the start section only as an empty shell.
            importedSection = (Section)importer.importNode(section, !isStartOfRange);
            targetDoc.insertBefore(importedSection, targetDoc.getLastSection());
        }

        if (!isEndOfRange && !isStartOfRange) {
            return;
        }

        Iterator it = section.getChildNodes(4, false).iterator();
        while (it.hasNext()) {
            HeaderFooter headerFooter = (HeaderFooter)it.next();
            HeaderFooter importedHeaderFooter = (HeaderFooter)importer.importNode(headerFooter, true);
            importedSection.appendChild(importedHeaderFooter);
        }

        Body importedBody = (Body)importer.importNode(section.getBody(), false);
        importedSection.appendChild(importedBody);

        // The start section copies from just after the range start, and any other from its body's
        // first node. Copying stops at the range end or at the end of the body.
        Node currentNode = isStartOfRange ? rangeStart.getNextSibling() : section.getBody().getFirstChild();
        importNodes(currentNode, rangeStart.getRangeEnd(), importer, importedSection);
    }

    private static void importNodes(final Node importFrom, final Node importTo, final NodeImporter importer, final Section importedSection) {
        Node currentNode = importFrom;
        // Deep-copies each sibling in order onto the end of the section's body. importTo stops the
        // loop only if it is one of those siblings.
        while (currentNode != null && currentNode != importTo) {
            Node importedNode = importer.importNode(currentNode, true);
            importedSection.getBody().appendChild(importedNode);
            currentNode = currentNode.getNextSibling();
        }
    }

    /**
     * The reader is opened over the stream before saving, and rewinding to position 0 after the
     * save makes readToEnd return the whole output. The reader is closed before the stream, each
     * in its own finally.
     */
    private String saveToString(final Document document) throws Exception {
        MemoryStream2 stream = new MemoryStream2();
        try {
            LineReader reader = new LineReader(stream);
            try {
                document.saveStreamInternal(stream, this.saveOptions);
                stream.setPosition(0L);
                return reader.readToEnd();
            }
            finally {
                reader.close();
            }
        }
        finally {
            stream.close();
        }
    }

    /**
     * No cleanup pass, and save options built by OoxmlSaveOptions(24).
     */
    DocumentCleaner() {
        this(false);
    }

    DocumentCleaner(final boolean cleanupEnabled) {
        this(new OoxmlSaveOptions(24));
        this.cleanupEnabled = cleanupEnabled;
    }

    /**
     * Uses the given options as they are, with cleanupEnabled left false.
     */
    DocumentCleaner(OoxmlSaveOptions saveOptions) {
        this.saveOptions = saveOptions;
    }

    /**
     * setXmlMapped gets true only when the options enable XML mappings and the tag's mapping
     * reports being mapped against a new XmlPartCache.
     */
    private void insertSdtInline(final DocumentBuilder builder, final StructuredDocumentTag targetTag) throws Exception {
        builder.insertNode(targetTag);
        targetTag.setXmlMapped(this.saveOptions.useXmlMappings && targetTag.getXmlMapping().isMappedTo(new XmlPartCache()));
    }

    /**
     * Appends the tag to the end of the current story, then removes the builder's current
     * paragraph.
     */
    private void appendSdtBlock(final DocumentBuilder builder, final StructuredDocumentTag targetTag) throws Exception {
        builder.getCurrentStory().appendChild(targetTag);
        builder.getCurrentParagraph().remove();
        targetTag.setXmlMapped(this.saveOptions.useXmlMappings && targetTag.getXmlMapping().isMappedTo(new XmlPartCache()));
    }

    /**
     * Finds the first cell inside the imported tag. If that cell is the last child of its parent,
     * the cell's children move straight into the story and the builder's current paragraph is
     * removed. Otherwise the tag's children go into a shallow copy of the source row, inside a
     * shallow copy of its table, and that table is placed at the start of the story.
     */
    private static void insertSdtRow(final DocumentBuilder builder, final NodeImporter importer, final StructuredDocumentTag docTag, final StructuredDocumentTag targetTag) {
        Cell nodeCell = (Cell)targetTag.getChild(7, 0, true);

        if (ObjectUtil.isSameRef(nodeCell, nodeCell.getParentNode().getLastChild())) {
            // Taking the last child and prepending it each time keeps the original order: children
            // A, B, C are prepended as C, then B, then A, giving A, B, C. The loop ends when the
            // cell is empty.
            for (Node child = nodeCell.getLastChild(); child != null; child = nodeCell.getLastChild()) {
                builder.getCurrentStory().prependChild(child);
            }

            builder.getCurrentParagraph().remove();
        }
        else {
            Row sourceRow = (Row)docTag.getParentNode();
            Row targetRow = (Row)importer.importNode(docTag.getParentNode(), false);
            Table targetTable = (Table)importer.importNode(sourceRow.getParentTable(), false);
            targetTable.appendChild(targetRow);

            for (Node child2 = targetTag.getLastChild(); child2 != null; child2 = targetTag.getLastChild()) {
                targetRow.prependChild(child2);
            }

            builder.getCurrentStory().prependChild(targetTable);
        }
    }

    /**
     * Moves the tag's children, in order, by the same last-child prepend loop into a shallow copy
     * of the source tag's ancestor table, and puts that table at the start of the story.
     */
    private static void insertSdtTable(final DocumentBuilder builder, final NodeImporter importer, final StructuredDocumentTag docTag, final StructuredDocumentTag targetTag) {
        Table targetTable = (Table)importer.importNode((Table)docTag.getAncestor(5), false);

        for (Node child = targetTag.getLastChild(); child != null; child = targetTag.getLastChild()) {
            targetTable.prependChild(child);
        }

        builder.getCurrentStory().prependChild(targetTable);
    }
}
