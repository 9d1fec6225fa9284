/*
 * Writes a calculation chain XML part with one entry for one cell. The root element is written as
 * raw text, with the worksheet's main namespace as its default namespace. A single c element then
 * gives the cell name, the chain index and an l attribute of 1, plus an a attribute of 1 when the
 * cell holds an array formula.
 */
package com.belvovio.signature.internal.shapes4;

class CalcChainWriter extends AbstractPathRenderer {
    private int chainIndex;
    private CellAddressing cell;
    private OpcPackage worksheet;

    CalcChainWriter(int index, CellAddressing cell, OpcPackage workSheet) {
        this.chainIndex = index;
        this.cell = cell;
        this.worksheet = workSheet;
    }

    @Override
    void renderPath(XmlWriter writer) throws Exception {
        writer.writeStartDocument();
        String ns = worksheet.xmlNamespaces.getMainNamespace();
        writer.writeRaw("<calcChain xmlns=\"" + ns + "\">");
        writer.writeStartElement("c");
        writer.writeAttribute("r", CellsHelper.cellIndexToName(cell.row, cell.column));
        writer.writeAttribute("i", Convert2.intToString(chainIndex));
        writer.writeAttribute("l", "1");
        if (cell.isArrayFormula()) {
            writer.writeAttribute("a", "1");
        }
        writer.writeEndElement();
        writer.writeRaw("</calcChain>");
        writer.writeEndDocument();
    }
}
