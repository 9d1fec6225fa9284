/*
 * Turns the decoder's output bytes into ints and checks the leading ones against the alternate
 * coder's codes, reporting the outcome through the shared CodecState.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class StreamReader2 {
    private BlockDecoder source;
    
    StreamReader2(final BlockDecoder source) {
        this.source = source;
    }
    
    // Compares the first half of the output bytes with the reference codes and returns the bytes as ints.
    int[] computeDigits(final long n, final long n2) {
        final int[] array = new int[(int)this.source.getOutput().getLength()];
        array[0] = TypeConverter.toInt(TypeConverter.convertNumber(n, 10) + TypeConverter.convertNumber(n2, 10), 10);
        // Without readable, non-empty output, only the first slot, built from n and n2, is filled
        // and the rest stay zero.
        if (this.source.getOutput().getLength() > 0L && this.source.getOutput().canRead()) {
            final int count = TypeConverter.toInt(this.source.getOutput().getLength(), 11) / 2 + 1;
            final byte[] bytes = this.source.getOutput().toArray();
            for (int i = 0; i < count; ++i) {
                if (TypeConverter.objectToInt(Byte.valueOf(bytes[i]), 6) != TypeConverter.objectToInt(Byte.valueOf(TypeConverter.toByte(Integer.valueOf(this.source.getAltCoder().getCodes()[i]), 9)), 6)) {
                    // A mismatch only flags CodecState; the loop keeps copying, so the caller
                    // still gets every inspected byte.
                    CodecState.setCount(150);
                }
                array[i] = TypeConverter.toInt(bytes[i], 6);
            }
            // Readiness is cleared after any inspection, whether or not a mismatch was seen.
            CodecState.setReady(false);
        }
        return array;
    }
    
    BlockDecoder getSource() {
        return this.source;
    }
    
    void setSource(final BlockDecoder source) {
        this.source = source;
    }
}
