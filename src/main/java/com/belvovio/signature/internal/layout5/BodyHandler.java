/*
 * Turns annotation elements from an OOXML attribute reader into document nodes and revision
 * properties. Each entry point builds a CommentMetadata from the reader's current element, returns
 * quietly when it has no id, and dispatches on the index of its revision type in
 * ANNOTATION_KEYWORDS. Bookmark starts and ends are paired through the builder's string map keyed
 * by id. Insertions and deletions either wrap nested content in warningSink enter/exit calls or
 * store a RevisionAttr under property keys 14 and 12. Formatting annotations re-read properties
 * from nested content and attach the earlier collection as RevisionProperties, walking children
 * with a shared annotation/content loop that sends unknown children to handleUnsupportedElement.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class BodyHandler
{
    /**
     * Writes the property payloads of formatting annotations; only the instance methods readRun
     * and readAnnotations use it.
     */
    private RevisionWriter revisionWriter;
    /**
     * Reads fresh section properties in readSectionAnnotation; no other method uses it.
     */
    private PropertyReader propertyReader;
    private static final KeywordTable ANNOTATION_KEYWORDS;

    BodyHandler(final RevisionWriter revisionWriter, final PropertyReader propertyReader) {
        this.revisionWriter = revisionWriter;
        this.propertyReader = propertyReader;
    }

    /**
     * Inserts bookmark and comment-range marker nodes at the builder's insertion point, or reads
     * insertion and deletion content between warningSink enter and exit calls.
     * readAnnotationContent calls this again for nested annotation elements, so revisions can
     * nest.
     */
    static void processBookmark(final DocumentBuilderBase b) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        // Annotations without an id are skipped entirely, with no warning.
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 0: {
                // The name is kept under its id because the matching end annotation carries only
                // the id and needs the name for its BookmarkEnd.
                b.getStringMap().put(commentMetadata.getId(), commentMetadata.getName());
                final BookmarkStart bookmarkStart = new BookmarkStart(b.getDocument(), commentMetadata.getName());
                // A column range is copied only when both ends are non-negative; otherwise the
                // BookmarkStart keeps whatever columns its constructor gives it.
                if (commentMetadata.getFirstColumn() >= 0 && commentMetadata.getLastColumn() >= 0) {
                    bookmarkStart.setFirstColumn(commentMetadata.getFirstColumn());
                    bookmarkStart.setLastColumn(commentMetadata.getLastColumn());
                }
                b.insertNode(bookmarkStart);
                return;
            }
            case 1: {
                // The id is looked up as a boxed Integer; an end with no recorded start inserts
                // nothing and raises no warning.
                final String obj = ObjectUtil.get(b.getStringMap(), (Object)Integer.valueOf(commentMetadata.getId()));
                if (obj != null) {
                    b.insertNode(new BookmarkEnd(b.getDocument(), obj));
                    // Removing the entry after inserting lets the same id open a new bookmark
                    // later; a second end for that id finds nothing.
                    ObjectUtil.remove(b.getStringMap(), Integer.valueOf(commentMetadata.getId()));
                    return;
                }
                break;
            }
            case 2: {
                // Comment ranges are not paired here; start and end nodes just carry the id.
                b.insertNode(new CommentRangeStart(b.getDocument(), commentMetadata.getId()));
                return;
            }
            case 3: {
                b.insertNode(new CommentRangeEnd(b.getDocument(), commentMetadata.getId()));
                return;
            }
            case 4: {
                // Type 0 marks an insertion; the nested content is read between enter and exit on
                // warningSink. The deletion branch below does the same with type 1.
                final RevisionAttr revisionAttr = createRevision(commentMetadata, 0);
                b.warningSink.enter(revisionAttr);
                readAnnotationContent(b);
                b.warningSink.exit(revisionAttr);
                return;
            }
            case 5: {
                final RevisionAttr revisionAttr2 = createRevision(commentMetadata, 1);
                b.warningSink.enter(revisionAttr2);
                readAnnotationContent(b);
                b.warningSink.exit(revisionAttr2);
                return;
            }
            default: {
                // Any other type, including numbering and formatting, is reported with its type
                // string, and its children are not read here.
                b.emitWarningDefault(commentMetadata.getRevisionType());
                break;
            }
        }
    }

    /**
     * Builds a NumberFormatAttributes from the annotation's author and color and installs it as
     * the paragraph's list style. Unlike the reading methods it takes the reader directly and
     * never walks child elements.
     */
    static void applyAnnotationStyle(final ParagraphProperties paragraphProperties, final OoxmlAttributeReader ooxmlAttributeReader) {
        final CommentMetadata commentMetadata = new CommentMetadata(ooxmlAttributeReader);
        if (!commentMetadata.hasId()) {
            return;
        }
        final NumberFormatAttributes numberFormatAttributes = new NumberFormatAttributes();
        numberFormatAttributes.setAuthor(commentMetadata.getAuthor());
        numberFormatAttributes.setColor(commentMetadata.getColor());
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 4: {
                // An insertion only sets grouping on; nothing is parsed.
                numberFormatAttributes.setGroupingUsed(true);
                paragraphProperties.setListStyle(numberFormatAttributes);
                return;
            }
            case 6: {
                // A numbering annotation's subject text is parsed into the attributes before the
                // scientific flag is set.
                RevisionWriter.parseNumberFormat(numberFormatAttributes, commentMetadata.getSubject());
                numberFormatAttributes.setScientific(true);
                paragraphProperties.setListStyle(numberFormatAttributes);
                return;
            }
            default: {
                // Every other type, including deletion and formatting, leaves the paragraph
                // untouched and logs a warning on the reader.
                ooxmlAttributeReader.warn(16777216, 13, "Unexpected annotation type.");
                return;
            }
        }
    }

    /**
     * Accepts only formatting annotations. For each pPr element inside each content child,
     * revisionWriter writes the run revision with this metadata; any other type goes to
     * emitWarningDefault.
     */
    final void readRun(final DocumentBuilderBase b, final ParagraphProperties paragraphProperties, final PropertyCollection3 propertyCollection) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 7: {
                // The outer loop opens only content children and hands everything else to
                // handleUnsupportedElement; the inner loop applies the same rule one level down.
                while (nodeWriter.isAtElement("annotation")) {
                    switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                        case 8: {
                            while (nodeWriter.isAtElement("content")) {
                                switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                                    case 9: {
                                        revisionWriter.writeRunRevision(b, paragraphProperties, propertyCollection, commentMetadata);
                                        continue;
                                    }
                                    default: {
                                        nodeWriter.handleUnsupportedElement();
                                        continue;
                                    }
                                }
                            }
                            continue;
                        }
                        default: {
                            nodeWriter.handleUnsupportedElement();
                            continue;
                        }
                    }
                }
                break;
            }
            default: {
                b.emitWarningDefault(commentMetadata.getRevisionType());
                break;
            }
        }
    }

    /**
     * Same structure as readRun, but a sectPr under content replaces the section's properties with
     * freshly read ones and records the previous collection as a revision.
     */
    final void readSectionAnnotation(final SectionProperties sectionProperties, final DocumentBuilderBase b) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 7: {
                while (nodeWriter.isAtElement("annotation")) {
                    switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                        case 8: {
                            while (nodeWriter.isAtElement("content")) {
                                switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                                    case 10: {
                                        // The collection reference is taken before clear() and
                                        // kept across the re-read. It is then normalized against
                                        // the new properties and wrapped in RevisionProperties
                                        // with the annotation's author and color. A further sectPr
                                        // repeats this with whatever collection the previous pass
                                        // left.
                                        final WordAttrCollection attrCollection = (WordAttrCollection)sectionProperties.getAttrCollection();
                                        sectionProperties.clear();
                                        this.propertyReader.read(b, sectionProperties);
                                        attrCollection.normalize(sectionProperties);
                                        sectionProperties.add(new RevisionProperties(attrCollection, commentMetadata.getAuthor(), commentMetadata.getColor()));
                                        continue;
                                    }
                                    default: {
                                        nodeWriter.handleUnsupportedElement();
                                        continue;
                                    }
                                }
                            }
                            continue;
                        }
                        default: {
                            nodeWriter.handleUnsupportedElement();
                            continue;
                        }
                    }
                }
                break;
            }
            default: {
                b.emitWarningDefault(commentMetadata.getRevisionType());
                break;
            }
        }
    }

    /**
     * Like readSectionAnnotation for cell attributes, but one level shallower: the content element
     * itself is read by the cell service, with no inner property element.
     */
    static void readCellAnnotation(final CellAttributes cellAttributes, final DocumentBuilderBase b) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 7: {
                while (nodeWriter.isAtElement("annotation")) {
                    switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                        case 8: {
                            final WordAttrCollection attrCollection = (WordAttrCollection)cellAttributes.getAttrCollection();
                            cellAttributes.clear();
                            ServiceLocator.getCellService().read(b, cellAttributes);
                            attrCollection.normalize(cellAttributes);
                            cellAttributes.add(new RevisionProperties(attrCollection, commentMetadata.getAuthor(), commentMetadata.getColor()));
                            continue;
                        }
                        default: {
                            nodeWriter.handleUnsupportedElement();
                            continue;
                        }
                    }
                }
                break;
            }
            default: {
                b.emitWarningDefault(commentMetadata.getRevisionType());
                break;
            }
        }
    }

    /**
     * Table-level entry point; formatting content is read with the table property reader.
     */
    static void readTable(final DocumentBuilderBase documentBuilderBase, final TableAttributes tableAttributes) {
        readTableAnnotation(documentBuilderBase, tableAttributes, true);
    }

    /**
     * Row-level entry point; formatting content is read with the row property reader.
     */
    static void readTableRow(final DocumentBuilderBase documentBuilderBase, final TableAttributes tableAttributes) {
        readTableAnnotation(documentBuilderBase, tableAttributes, false);
    }

    /**
     * Insertion and deletion are stored directly as table attributes without reading any children.
     * Formatting applies each content child through applyTableAnnotation, with isTable choosing
     * the reader.
     */
    private static void readTableAnnotation(final DocumentBuilderBase b, final TableAttributes tableAttributes, final boolean isTable) {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 4: {
                addTableRevision(tableAttributes, commentMetadata, 0);
                return;
            }
            case 5: {
                addTableRevision(tableAttributes, commentMetadata, 1);
                return;
            }
            case 7: {
                while (nodeWriter.isAtElement("annotation")) {
                    switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                        case 8: {
                            applyTableAnnotation(b, tableAttributes, commentMetadata, isTable);
                            continue;
                        }
                        default: {
                            nodeWriter.handleUnsupportedElement();
                            continue;
                        }
                    }
                }
                break;
            }
            default: {
                b.emitWarningDefault(commentMetadata.getRevisionType());
                break;
            }
        }
    }

    /**
     * Re-reads table or row properties from one content element and keeps the earlier collection
     * as a revision. A dirty collection is normalized before key 10010 is removed and before
     * anything is read.
     */
    private static void applyTableAnnotation(final DocumentBuilderBase documentBuilderBase, final TableAttributes tableAttributes, final CommentMetadata commentMetadata, final boolean isTable) {
        final WordAttrCollection attrCollection = (WordAttrCollection)tableAttributes.getAttrCollection();
        if (attrCollection.isDirty()) {
            attrCollection.normalize();
        }
        tableAttributes.remove(10010);
        if (isTable) {
            TableReader2.readTableProps(tableAttributes, documentBuilderBase);
        }
        else {
            TableRowPropertiesReader.readRowProperties(tableAttributes, documentBuilderBase);
        }
        attrCollection.normalize(tableAttributes);
        tableAttributes.add(new RevisionProperties(attrCollection, commentMetadata.getAuthor(), commentMetadata.getColor()));
    }

    /**
     * Maps revision type 0 to attribute key 14 and type 1 to key 12, the same keys readAnnotations
     * uses. readTableAnnotation passes only 0 or 1, so the exception branch is not reached from
     * this class.
     */
    private static void addTableRevision(final TableAttributes tableAttributes, final CommentMetadata commentMetadata, final int n) {
        switch (n) {
            case 0: {
                tableAttributes.set(14, new RevisionAttr(n, commentMetadata.getAuthor(), commentMetadata.getColor()));
                return;
            }
            case 1: {
                tableAttributes.set(12, new RevisionAttr(n, commentMetadata.getAuthor(), commentMetadata.getColor()));
                return;
            }
            default: {
                throw new IllegalArgumentException("Unexpected revision type.");
            }
        }
    }

    /**
     * Handles annotations on paragraph property collections. Insertion and deletion set keys 14
     * and 12, and formatting hands each rPr under content to writeParagraphRevision. Unlike the
     * other readers, an unknown type is skipped through handleUnsupportedElement rather than
     * reported with emitWarningDefault.
     */
    final void readAnnotations(final PropertyCollection3 propertyCollection, final DocumentBuilderBase b) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.hasId()) {
            return;
        }
        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(commentMetadata.getRevisionType())) {
            case 4: {
                propertyCollection.set(14, createRevision(commentMetadata, 0));
                return;
            }
            case 5: {
                propertyCollection.set(12, createRevision(commentMetadata, 1));
                return;
            }
            case 7: {
                while (nodeWriter.isAtElement("annotation")) {
                    switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                        case 8: {
                            while (nodeWriter.isAtElement("content")) {
                                switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                                    case 11: {
                                        revisionWriter.writeParagraphRevision(b, propertyCollection, commentMetadata);
                                        continue;
                                    }
                                    default: {
                                        nodeWriter.handleUnsupportedElement();
                                        continue;
                                    }
                                }
                            }
                            continue;
                        }
                        default: {
                            nodeWriter.handleUnsupportedElement();
                            continue;
                        }
                    }
                }
                break;
            }
            default: {
                nodeWriter.handleUnsupportedElement();
                break;
            }
        }
    }

    /**
     * Builds a RevisionAttr of kind n (0 for insertion, 1 for deletion at every call site) and
     * copies author and color through setters.
     */
    private static RevisionAttr createRevision(final CommentMetadata commentMetadata, final int n) {
        final RevisionAttr revisionAttr = new RevisionAttr(n);
        revisionAttr.setAuthor(commentMetadata.getAuthor());
        revisionAttr.setColor(commentMetadata.getColor());
        return revisionAttr;
    }

    /**
     * Reads the body of an insertion or deletion. An r element goes to the table service, and a
     * nested annotation element recurses through processBookmark, so a bookmark inside an
     * insertion is inserted while that insertion is entered.
     */
    private static void readAnnotationContent(final DocumentBuilderBase b) throws Exception {
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        while (nodeWriter.isAtElement("annotation")) {
            switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                case 8: {
                    while (nodeWriter.isAtElement("content")) {
                        switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                            case 12: {
                                ServiceLocator.getTableService().read(b);
                                continue;
                            }
                            case 13: {
                                processBookmark(b);
                                continue;
                            }
                            default: {
                                nodeWriter.handleUnsupportedElement();
                                continue;
                            }
                        }
                    }
                    continue;
                }
                default: {
                    nodeWriter.handleUnsupportedElement();
                    continue;
                }
            }
        }
    }

    /**
     * Builds a Comment from a comment annotation. Unlike the other readers it tests isWordComment
     * rather than hasId, and returns null when that fails. The value from getColor is treated as a
     * date: when it differs from RevisionDate.UNSET it is converted with argument 2 and set as the
     * comment's date-time. The builder reads each content child into the comment.
     */
    static Comment readComment(final PropertyCollection3 propertyCollection, final DocumentBuilderBase b) throws Exception {
        b.warningSink.begin();
        final OoxmlAttributeReader nodeWriter = b.getNodeWriter();
        final CommentMetadata commentMetadata = new CommentMetadata(nodeWriter);
        if (!commentMetadata.isWordComment()) {
            return null;
        }
        final Comment comment = new Comment(b.getDocument(), propertyCollection);
        comment.setIdInternal(commentMetadata.getId());
        comment.setAuthor(commentMetadata.getAuthor());
        comment.setInitial(commentMetadata.getInitials());
        if (!RevisionDate.isUnset(commentMetadata.getColor(), RevisionDate.UNSET)) {
            comment.setDateTime(RevisionDate.convert(commentMetadata.getColor(), 2L));
        }
        while (nodeWriter.isAtElement("annotation")) {
            switch (BodyHandler.ANNOTATION_KEYWORDS.indexOf(nodeWriter.getLocalName())) {
                case 8: {
                    ServiceLocator.getImageService();
                    b.readContent(comment);
                    continue;
                }
                default: {
                    nodeWriter.handleUnsupportedElement();
                    continue;
                }
            }
        }
        b.warningSink.end();
        return comment;
    }

    static {
        // Indices into this table are the case labels used throughout the class, from 0 for
        // Word.Bookmark.Start to 13 for annotation. Reordering or inserting entries requires
        // renumbering every switch.
        ANNOTATION_KEYWORDS = new KeywordTable("Word.Bookmark.Start", "Word.Bookmark.End", "Word.Comment.Start", "Word.Comment.End", "Word.Insertion", "Word.Deletion", "Word.Numbering", "Word.Formatting", "content", "pPr", "sectPr", "rPr", "r", "annotation");
    }
}
