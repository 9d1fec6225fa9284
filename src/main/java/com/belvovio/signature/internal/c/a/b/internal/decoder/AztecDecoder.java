/*
 * Builds the segment table for an Aztec-style symbol and drives decoding through it. Starting from
 * key 0, each Segment.decode returns the key of the next handler. Decoding continues until a
 * segment returns -1, the bits run out, or a key has no handler. The pending buffer is then
 * flushed into the final text through QrTables.finishSegment.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;

public class AztecDecoder extends SegmentDecoder {
    private int layerBits;
    private int characterBits;
    private int dataCapacity;
    protected int layer = -1;

    public int getLayerBits() {
        return layerBits;
    }

    public int getCharacterBits() {
        return characterBits;
    }

    public int getDataCapacity() {
        return dataCapacity;
    }

    public AztecDecoder(int layer) {
        this.layer = layer;
        // bitRow indexes bitRows with no offset, so layer must be 0 to 31 or the constructor
        // throws.
        int[] rows = QrTables.bitRow(layer);

        modes = new SegmentTable();
        modes.put(-1, null);
        modes.put(0, new AztecModeSegment(rows));
        modes.put(1, new NumericSegment(rows));
        modes.put(2, new AlphanumericSegment(rows));
        modes.put(3, new ByteSegment(rows));
        modes.put(4, new KanjiSegment(rows));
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
            count++;
        }

        // Flushes text still pending, converting it by the ECI value when that is 3 or more; the
        // text is returned even when empty.
        QrTables.finishSegment(state);

        return state.text;
    }
}
