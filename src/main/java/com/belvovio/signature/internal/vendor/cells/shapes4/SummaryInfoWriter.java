package com.belvovio.signature.internal.vendor.cells.shapes4;

class SummaryInfoWriter {
    static void write(OleContainer oleObject, BuiltInDocumentPropertyCollection properties,
            CustomDocumentPropertyCollection customProperties) throws Exception {
        if (oleObject != null) {
            SummaryInfoBuilder infoBuilder = new SummaryInfoBuilder();
            infoBuilder.write(oleObject.getStorage(), properties, customProperties);
            oleObject.getStorage().deleteEntry("\u0005SummaryInformation");
            oleObject.getStorage().deleteEntry("\u0005DocumentSummaryInformation");
        }
    }
}
