/*
 * Reads property records for one item at a time and sorts them by type. The SprmReader is given
 * this instance, and accept sends type 1 records to the MetadataWriter and type 5 records to a
 * TableReader3. writeRecord must run before the getters, which return null until then and return
 * new objects after each call.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class WorkbookStreamWriter implements NodeFilter3 {

    private SprmReader encoder;
    private MetadataWriter metadataWriter;
    private TableReader3 dataWriter;
    private ParagraphFormat stateMap;
    private ParagraphFlags counters;
    private RowFormat extraHandler;

    WorkbookStreamWriter(RenderContext2 renderContext) throws Exception {
        encoder = new SprmReader(this, renderContext.sourceCache,
                renderContext.renderFlags);
        // Parsing is switched on only when renderFlags is at least 0x101.
        encoder.setParsingEnabled(renderContext.renderFlags >= 0x101);
        metadataWriter = new MetadataWriter(renderContext);
        dataWriter = new TableReader3(renderContext);
    }

    final void writeRecord(DocumentLookup documentLookup, byte[] sourceSprms) throws Exception {
        stateMap = new ParagraphFormat();
        counters = new ParagraphFlags();
        extraHandler = null;
        metadataWriter.initState(stateMap, counters);
        // Key 1000 holds the item's index before any record is read.
        stateMap.set2(1000, Integer.valueOf(documentLookup.getIndex()));
        // The item's own data goes through the reader before sourceSprms, and both land in the
        // state created above.
        encoder.readSprms(documentLookup.getData());
        encoder.readSprms(sourceSprms);
        // finishTable runs only when a type 5 record arrived and created extraHandler.
        if (extraHandler != null) {
            dataWriter.finishTable();
        }
    }

    final ParagraphFormat getStateMap() {
        return stateMap;
    }

    final ParagraphFlags getCounters() {
        return counters;
    }

    final RowFormat getExtraHandler() {
        return extraHandler;
    }

    @Override
    public final boolean accept(int code, int type, int size, BaseReader range) throws Exception {
        switch (type) {
            case 1:
                return metadataWriter.accept(code, type, size, range);
            case 5:
                // The first type 5 record in a writeRecord call creates the row format and
                // attaches it; later ones reuse it.
                if (extraHandler == null) {
                    extraHandler = new RowFormat();
                    dataWriter.attachProperties(extraHandler);
                }

                return dataWriter.accept(code, type, size, range);
        }
        // Records of any other type are accepted without being handled.
        return true;
    }
}
