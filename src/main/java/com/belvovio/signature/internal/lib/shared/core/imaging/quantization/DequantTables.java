/*
 * Copies, for each component in the decoder state's scan state, the coefficients of the
 * quantization table whose index matches that component's table id into a private table keyed by
 * the unsigned component id. Values in the huffman cache are read as QuantizationTable, the first
 * match is copied, and a component without a match keeps a zero-filled table.
 */
package com.belvovio.signature.internal.lib.shared.core.imaging.quantization;

import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

/**
 * Holds a copy of the quantization table of every component of a <code>DecoderState</code>.
 */
public class DequantTables {

    private final Dictionary2<Integer, Table2> tableMap;
    private final DecoderState header;

    /**
     * Creates the tables from the given metadata.
     *
     * @param header the metadata to extract tables from.
     */
    public DequantTables(DecoderState header) {
        this.header = header;
        this.tableMap = new Dictionary2<Integer, Table2>();
        for (FrameComponent comp : this.header.getScanState().getComponents()) {
            this.tableMap.set_Item(comp.getComponentId() & 0xff, new Table2());
            Dictionary2.Values.Cursor quantTbls = this.header.getHuffmanCache().getValues().cursor();
            while (quantTbls.hasNext()) {
                QuantizationTable quantTbl = (QuantizationTable) quantTbls.next();
                // Null entries are skipped, and ids are compared as unsigned bytes.
                if (quantTbl != null && (quantTbl.getIndex() & 0xff) == (comp.getQuantTableId() & 0xff)) {
                    // Exactly bufferSize values are copied, so a matching table must hold at least
                    // that many.
                    System.arraycopy(quantTbl.coefficients, 0,
                                     this.tableMap.get_Item(comp.getComponentId() & 0xff).values, 0,
                                     CodecLimits.bufferSize);
                    break;
                }
            }
        }
    }

    /**
     * Quantization coefficients of one component.
     */
    private static class Table2 {
        public final int[] values = new int[CodecLimits.bufferSize];
    }
}
