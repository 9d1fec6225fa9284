/*
 * Reads one table row element into a Row node. processRow clones the row format, enters the Row in
 * the builder, and hands each child element to processElement. processElement dispatches by local
 * name to readers for row properties, cells, annotations and permission markers. Paragraphs found
 * directly in the row are detached and held in a NodeCollector until the next cell is read, then
 * inserted into that cell. Elements with other names are descended into recursively, sharing the
 * same collector.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;

final class RowProcessor {
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("tblPrEx", "trPr", "tc", "annotation", "permStart", "permEnd", "p");

    static void processRow(DocumentBuilderBase builder, RowFormat rowFmt) throws Exception {
        // Cloning makes the property readers below change this row's own copy rather than the
        // caller's object.
        rowFmt = (RowFormat) rowFmt.deepClone();
        Row row = new Row(builder.getDocument(), rowFmt);
        builder.enterCompositeNode(row);
        OoxmlAttributeReader reader = builder.getNodeWriter();
        NodeCollector trailingNodes = new NodeCollector();
        String rowLocalName = reader.getLocalName();
        // Loops over child elements until the reader leaves the element with the row's local name.
        while (reader.moveToNextChild(rowLocalName)) {
            processElement(builder, rowFmt, trailingNodes);
        }
        builder.leaveNode(6);
        // The grid is updated only after the whole row is read, and not at all when the load
        // options disable it.
        if (!builder.getLoadOptions().isTableGridUpdateDisabled()) {
            TableGridHelper.updateTableGrid(row, builder.tables);
        }
    }

    private static void processElement(DocumentBuilderBase dbb, RowFormat rowFmt, NodeCollector trailingNodes) throws Exception {
        OoxmlAttributeReader reader = dbb.getNodeWriter();
        // Inside a footer the element and all its children are skipped after the warning.
        if (dbb.isInFooter()) {
            dbb.emitWarning(1, 13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
            return;
        }
        String localName = reader.getLocalName();
        switch (ELEMENT_NAMES.indexOf(localName)) {
            case 0:
                TableReader2.readTableRows(rowFmt, dbb);
                return;

            case 1:
                TableRowPropertiesReader.readRowProperties(rowFmt, dbb);
                return;

            case 2:
                ServiceLocator.getFieldService().readCell(dbb);
                // The cell just read is the current node's last child, so paragraphs collected
                // before it are moved into it.
                trailingNodes.flushTo(dbb.getCurrentNode().getLastChild());
                return;

            case 3:
                BodyHandler.readAnnotation(dbb);
                return;

            case 4:
                MergeUtil.readPermStart(dbb);
                return;

            case 5:
                MergeUtil.readPermEnd(dbb);
                return;

            case 6:
                // Paragraphs directly inside a row are detached and later moved into the next cell
                ServiceLocator.getLayoutService().readParagraph(dbb);
                Node node = dbb.getCurrentNode().getLastChild();
                trailingNodes.add(node);
                node.remove();
                return;

            default:
                // An unrecognised element is treated as transparent: its children are processed as
                // if they were direct row children.
                localName = reader.getLocalName();
                while (reader.moveToNextChild(localName)) {
                    processElement(dbb, rowFmt, trailingNodes);
                }
        }
    }

    static final class NodeCollector {
        private ArrayList<Node> nodes;

        final void add(Node node) {
            // The list is created on first use, so a row without stray paragraphs allocates
            // nothing.
            if (this.nodes == null) {
                this.nodes = new ArrayList<>();
            }
            ListUtil.addItem(this.nodes, node);
        }

        final void flushTo(Node lastChild) {
            if (this.nodes == null || this.nodes.size() == 0) {
                return;
            }
            // Inserts from the last collected node back to the first, each with a null reference
            // node. The list is then cleared, so each node is moved only once; lastChild must be a
            // CompositeNode.
            int i = this.nodes.size() - 1;
            while (i >= 0) {
                ((CompositeNode) lastChild).insertAfter(this.nodes.get(i), null);
                --i;
            }
            this.nodes.clear();
        }
    }
}
