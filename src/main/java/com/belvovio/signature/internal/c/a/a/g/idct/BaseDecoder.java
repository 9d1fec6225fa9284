/*
 * Holds the dequantization state that block decoders share. At construction each scan component
 * gets its own coefficient table, copied from the frame's quantization table with a matching id
 * and stored under the component id. Subclasses read these tables by that id and multiply
 * coefficients through scale.
 */
package com.belvovio.signature.internal.c.a.a.g.idct;

import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.CodecLimits;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.DecoderState;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.FrameComponent;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.QuantizationTable;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public abstract class BaseDecoder implements BlockDecoder {
    protected final Dictionary2<Integer, QuantTable> quantTables;

    protected final DecoderState frame;

    public BaseDecoder(DecoderState frame) {
        this.frame = frame;

        this.quantTables = new Dictionary2<Integer, QuantTable>();
        for (FrameComponent component : this.frame.getScanState().getComponents()) {
            this.quantTables.set_Item(component.getComponentId() & 0xff, new QuantTable());

            // Copy the coefficients of the quantization table referenced by this component.
            Dictionary2.ValueCollection.Iterator2 tables = this.frame.getHuffmanCache().getValues().iterator();
            while (tables.hasNext()) {
                QuantizationTable table = (QuantizationTable) tables.next();
                if (table != null && (table.getId() & 0xff) == (component.getQuantizationTableId() & 0xff)) {
                    // The first matching table wins. If none matches, the component keeps a table
                    // of zeros, which turns every dequantized coefficient into zero. The source
                    // table needs at least CodecLimits.bufferSize entries.
                    System.arraycopy(table.coefficients, 0, this.quantTables.get_Item(component.getComponentId() & 0xff).coefficients,
                            0, CodecLimits.bufferSize);
                    break;
                }
            }
        }
    }

    /**
     * Dequantizes one coefficient as its product with the table entry.
     */
    protected int scale(int delta, int scale) {
        return delta * scale;
    }


    protected static class QuantTable {
        public final int[] coefficients;

        public QuantTable() {
            this.coefficients = new int[CodecLimits.bufferSize];
        }
    }
}
