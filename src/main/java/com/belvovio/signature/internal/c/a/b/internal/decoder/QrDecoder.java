/*
 * Decodes QR data by walking a segment table. ModeIndicatorSegment at key 0 picks the next
 * segment, and each data segment returns 0 to read another indicator. A return of -1 or exhausted
 * bits ends the loop. Count widths come from countRow(version), so all segments of one symbol
 * share them. After a structured append segment runs, its header values are copied into this
 * decoder's fields. Pending text is finally flushed with ECI conversion.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class QrDecoder extends SegmentDecoder {
    public int getStructuredCount() {
        return structuredCount;
    }

    private int structuredIndex;
    public int getStructuredIndex() {
        return structuredIndex;
    }

    private int structuredCount;
    private int structuredParity;
    public int getStructuredParity() {
        return structuredParity;
    }

    protected int version = -1;

    public QrDecoder(int version) {
        this.version = version;
        // Versions 1 to 9, 10 to 26, and 27 upward each share one row of widths.
        int[] rows = QrTables.countRow(version);

        modes = new SegmentTable();
        modes.put(-1, null);
        modes.put(0, new ModeIndicatorSegment(rows));
        modes.put(1, new NumericSegment(rows));
        modes.put(2, new AlphanumericSegment(rows));
        modes.put(3, new ByteSegment(rows));
        modes.put(4, new KanjiSegment(rows));
        modes.put(5, new StructuredAppendSegment(rows));
        modes.put(6, new EciSegment(rows));
        modes.put(7, new Fnc1Encoder(rows));
        modes.put(8, new Fnc1Segment(rows));
    }

    @Override
    protected StringBuilderHelper decodeBody(BitStream bits) {
        DecodeState state = new DecodeState();
        int mode = 0;
        int count = 0;

        while (bits.getRemainingBits() > 0 && mode != -1) {
            Segment decoder = modes.get(mode);
            if (decoder == null) {
                return null; // no handler registered for this mode
            }

            mode = decoder.decode(bits, state);
            // The copy runs even when the segment returned -1, so a partly read header keeps
            // earlier values in the fields it did not reach; without such a segment, the fields
            // keep values from previous calls.
            if (TypeHelper.isInstance(decoder, StructuredAppendSegment.class)) {
                StructuredAppendSegment sas = (StructuredAppendSegment) decoder;
                structuredCount = sas.getCount();
                structuredIndex = sas.getIndex();
                structuredParity = sas.getParity();
            }

            count++;
        }

        QrTables.finishSegment(state);

        return state.text;
    }
}
