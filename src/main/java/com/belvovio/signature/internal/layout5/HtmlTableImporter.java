/*
 * Reads a table element from the builder's OOXML reader into Table nodes. importTable opens a
 * Table and walks the children with one shared TableImportState, then leaves the node. It applies
 * table defaults unless the grid is ignored. processChildren and processElement recurse into each
 * other. Each child's local name is dispatched by its index in a keyword table, and unknown
 * elements are descended into so their children are dispatched as if they sat under the table. A
 * paragraph, or a customXml element that adds nothing, splits the table: the current one is left,
 * a paragraph is added and a fresh Table is entered for the rows that follow.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class HtmlTableImporter {
    // Indices match the cases in processElement.
    private static final KeywordTable BLOCK_ELEMENTS;

    static void importTable(DocumentBuilderBase builder) throws Exception {
        builder.enterCompositeNode(new Table(builder.getDocument()));
        TableImportState state;
        (state = new TableImportState()).setAllowAutoFit(true);
        Table table = (Table)builder.getCurrentNode();
        builder.handleNodeAdded(table);
        processChildren(builder, state);
        builder.leaveNode(5);
        // Defaults are skipped under the same option that makes tblGrid get skipped in
        // processElement.
        if (!builder.getLoadOptions().isTableGridIgnored()) {
            builder.applyTableDefaults(table);
        }

    }

    static void processChildren(DocumentBuilderBase builder, TableImportState state) throws Exception {
        OoxmlAttributeReader reader;
        (reader = builder.getReader()).moveToElement();

        for(String localName = reader.getLocalName(); reader.readChild(localName); processElement(builder, state)) {
        }

    }

    static void processElement(DocumentBuilderBase builder, TableImportState state) throws Exception {
        OoxmlAttributeReader reader = builder.getReader();
        ComplianceSettings settings = builder.getComplianceSettings();
        switch(BLOCK_ELEMENTS.indexOf(reader.getLocalName())) {
            case 0:
                TableReader.readTableProperties(builder, state);
                return;
            case 1:
                if (builder.getLoadOptions().isTableGridIgnored()) {
                    // Skipping the whole subtree keeps the reader positioned at the next sibling.
                    reader.skipElement();
                    return;
                }

                TableGridHelper.readGrid(reader, ((Table)builder.getCurrentNode()).getTableAttributes(), settings);
                return;
            case 2:
                processSpecial(builder);
                return;
            case 3:
                TableRowReader2.readTableRow(builder, state);
                return;
            case 4:
                MergeUtil.readBookmarkStart(builder);
                return;
            case 5:
                MergeUtil.readBookmarkEnd(builder);
                return;
            case 6:
                CommentReader.readCommentRangeStart(builder);
                return;
            case 7:
                CommentReader.readCommentRangeEnd(builder);
                return;
            case 8:
                MergeUtil.readPermStart(builder);
                return;
            case 9:
                MergeUtil.readPermEnd(builder);
                return;
            // Del and ins custom XML range starts share one reader, move-from and move-to starts
            // share another, and all four range ends share a third.
            case 10:
            case 11:
                RevisionMarkWriter.readCustomXmlRangeStart(builder);
                return;
            case 12:
            case 13:
                RevisionMarkWriter.readCustomXmlMoveRangeStart(builder);
                return;
            case 14:
            case 15:
            case 16:
            case 17:
                RevisionMarkWriter.readCustomXmlRangeEnd(builder);
                return;
            case 18:
                SdtReader sdtReader;
                (sdtReader = DocumentServices.createSdtReader(state)).readSdt(builder);
                return;
            case 19:
                CompositeNode parent;
                // The parent and its child count are taken before reading, so the check below can
                // tell whether the custom XML reader added or moved anything.
                int childCount = (parent = builder.getCurrentNode()).getCount();
                CustomXmlReader2 customXmlReader;
                (customXmlReader = DocumentServices.createCustomXmlReader(state)).read(builder);
                // When the custom XML element added nothing, the table is split by an empty paragraph.
                if (parent == builder.getCurrentNode() && childCount == parent.getCount()) {
                    // For example, a table with 3 rows whose customXml adds none keeps those 3
                    // rows. An empty paragraph follows it, and the rows after that go into
                    // nextTable.
                    Table previousTable = (Table)builder.getCurrentNode();
                    builder.leaveNode(5);
                    builder.enterCompositeNode(new Paragraph(builder.getDocument()));
                    builder.leaveNode(8);
                    Table nextTable = new Table(builder.getDocument());
                    // nextTable receives only the attributes copied by copyTableProperties, with
                    // no rows.
                    copyTableProperties(previousTable, nextTable);
                    builder.enterCompositeNode(nextTable);
                }

                return;
            case 20:
                // The boolean is true for the move-from elements and false for the move-to
                // elements, matching the keyword order.
                RevisionMarkWriter.readMoveRangeStart(builder, true);
                return;
            case 21:
                RevisionMarkWriter.readMoveRangeEnd(builder, true);
                return;
            case 22:
                RevisionMarkWriter.readMoveRangeStart(builder, false);
                return;
            case 23:
                RevisionMarkWriter.readMoveRangeEnd(builder, false);
                return;
            default:
                // Recursion makes the unknown element the one whose children are read, so its
                // contents reach this switch.
                processChildren(builder, state);
        }
    }

    private static void processSpecial(DocumentBuilderBase builder) throws Exception {
        // Leaves the table so the paragraph reader adds the paragraph outside it. A new Table is
        // then entered for later rows, and unlike the customXml path no properties are copied into
        // it.
        builder.leaveNode(5);
        ParagraphReader2 paragraphReader;
        (paragraphReader = new ParagraphReader2(new ResourceLoader(new ContentWriter2(), new SectionPropertiesHandler()), new BodyElementHandler(new ImportTracker(), new ImportResolver()))).matches(builder);
        builder.enterCompositeNode(new Table(builder.getDocument()));
    }

    private static void copyTableProperties(Table source, Table target) {
        Object value;
        // Each attribute is copied into a new object, so later edits to the new table do not reach
        // the old one. An absent attribute is skipped.
        if ((value = source.getTableAttributes().get(5103)) != null) {
            ColumnInfo2 copy;
            (copy = new ColumnInfo2()).copyFrom((ColumnInfo2)value);
            target.getTableAttributes().putAttr(5103, copy);
        }

        if ((value = source.getTableAttributes().get(5107)) != null) {
            target.getTableAttributes().putAttr(5107, ((ComplexAttribute)value).deepCloneComplexAttr());
        }

    }

    static {
        // The order must match the case numbers in processElement, since dispatch goes by
        // position.
        BLOCK_ELEMENTS = new KeywordTable("tblPr", "tblGrid", "p", "tr", "bookmarkStart", "bookmarkEnd", "commentRangeStart", "commentRangeEnd", "permStart", "permEnd", "customXmlDelRangeStart", "customXmlInsRangeStart", "customXmlMoveFromRangeStart", "customXmlMoveToRangeStart", "customXmlDelRangeEnd", "customXmlInsRangeEnd", "customXmlMoveFromRangeEnd", "customXmlMoveToRangeEnd", "sdt", "customXml", "moveFromRangeStart", "moveFromRangeEnd", "moveToRangeStart", "moveToRangeEnd");
    }
}
