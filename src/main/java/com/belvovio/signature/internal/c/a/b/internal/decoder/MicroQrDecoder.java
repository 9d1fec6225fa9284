/*
 * Decodes micro symbol data with numeric, alphanumeric, byte and Kanji segments sized by
 * shortRow(version). It starts from MicroModeSegment at key 0 and follows the key each segment
 * returns until -1 or the bits run out. The pending buffer is then appended to the text as is,
 * since no ECI segment is registered here.
 */
package com.belvovio.signature.internal.c.a.b.internal.decoder;

import com.belvovio.signature.internal.c.a.b.internal.codec.BitStream;
import com.belvovio.signature.internal.vendor.barcode.core.internal.ms.System.Text.StringBuilderHelper;

public class MicroQrDecoder extends SegmentDecoder {
    protected int version = -1;

    public MicroQrDecoder(int version) {
        this.version = version;

        // version must be 1 to 4 because shortRow subtracts one before indexing.
        int[] rows = QrTables.shortRow(version);

        modes = new SegmentTable();
        modes.put(-1, null);
        modes.put(0, new MicroModeSegment(rows, version));
        modes.put(1, new NumericSegment(rows));
        modes.put(2, new AlphanumericSegment(rows));
        modes.put(3, new ByteSegment(rows));
        modes.put(4, new KanjiSegment(rows));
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

        state.text.append(state.buffer.toString());

        // An empty stream gives count 0 and is rejected the same way.
        if (count <= 1) {
            return null; // only the mode segment was read
        }

        return state.text;
    }
}
