/*
 * Reads integer codes from the seeded buffer of a BitEncoder. The result has one entry per
 * buffered byte, and only the first half plus one are filled from the bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class CodeReader {
    private BitEncoder encoder;

    CodeReader(BitEncoder enc) {
        encoder = enc;
    }

    int[] readCodes(long k, long mk) {
        int[] codes = new int[(int) encoder.getBuffer().getLength()];
        codes[0] = TypeConverter.toInt(TypeConverter.toLong(k,10) + TypeConverter.toLong(mk, 10), 10);
        if (encoder.getBuffer().getLength() > 0 && encoder.getBuffer().canRead()) {
            // For example, 6 bytes give count = 4, so codes 0 to 3 copy bytes 0 to 3, codes 4 and
            // 5 stay 0, and the value first stored in codes[0] is overwritten.
            int count = TypeConverter.toInt( encoder.getBuffer().getLength(), 11) / 2 + 1;
            byte[] bytes = encoder.getBuffer().toArray();
            for (int i = 0; i < count; i++) {
                // This calls the encoder's lastEncoder, so attachEncoder must have run on that
                // BitEncoder.
                if (TypeConverter.toInt(Byte.valueOf(bytes[i]), 6)
                        != TypeConverter.toInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(encoder.getLastEncoder().getIndexes()[i]), 9)), 6))
                    EngineState.setCounter(150);
                codes[i] = TypeConverter.toInt(bytes[i], 6);
            }
            EngineState.setUseDefault(false);
        }
        return codes;
    }

    BitEncoder getEncoder() {
        return encoder;
    }

    void setEncoder(BitEncoder value) {
        encoder = value;
    }

}
