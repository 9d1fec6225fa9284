/*
 * Reads and writes a workbook's shared-string table as the XML element sst, moving its items and
 * extension list between that element and workbook.formulaEngine. readSharedStrings scans the part
 * with the base class reader, while writeSharedStrings builds a fresh table from formulaEngine and
 * writes it. Each method opens and closes its own reader or writer.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SharedStringItem;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SharedStringTable;

class SharedStringTableHandler extends ChartPartBase {
    final void readSharedStrings(ChartDataWorkbook workbook) {
        openReader(new String[0]);

        // Every sst element found is parsed and its items appended, so two such elements add both
        // sets and leave the later extension list.
        while (getReader().read()) {
            // node type 1 is an element
            if (getReader().getNodeType() == 1 && "sst".equals
                    (getReader().getLocalName())) {
                SharedStringTable sharedStringTable = new SharedStringTable(getReader());

                for (SharedStringItem sharedStringItem : sharedStringTable.getItems()) {
                    workbook.formulaEngine.addItem(sharedStringItem);
                }

                workbook.formulaEngine.setExtList(sharedStringTable.getExtList());
            }
        }

        closeReader();
    }

    final void writeSharedStrings(ChartDataWorkbook workbook) {

        openWriter();

        SharedStringTable sharedStringTable = new SharedStringTable();

        // Counts are copied from formulaEngine rather than derived from the items added below.
        sharedStringTable.setUniqueCount(workbook.formulaEngine.uniqueCount);
        sharedStringTable.setCount(workbook.formulaEngine.count);

        for (int i = 0; i < (workbook.formulaEngine.getItemCount()); i++) {
            sharedStringTable.addItem(workbook.formulaEngine.getItem(i));
        }

        sharedStringTable.setExtList(workbook.formulaEngine.getExtList());

        // The table is written in one step after all items and the extension list are set.
        sharedStringTable.writeElement(null, getWriter(), "sst");

        closeWriter();
    }

    public SharedStringTableHandler(RelationshipPart relationshipPart,
                                 WorksheetContext worksheetContext) {
        super(relationshipPart, worksheetContext);
    }

    public SharedStringTableHandler(RelationshipPart relationshipPart,
                                 WorksheetPartContext worksheetPartContext) {
        super(relationshipPart, worksheetPartContext);
    }
}
