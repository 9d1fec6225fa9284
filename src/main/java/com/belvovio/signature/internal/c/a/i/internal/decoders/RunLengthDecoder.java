/*
 * Decodes one run-length record per decode call: a length byte selects either a literal copy of
 * the following bytes or a repeat of a single byte, and the run's bytes are returned through
 * output[0].
 */
package com.belvovio.signature.internal.c.a.i.internal.decoders;

public class RunLengthDecoder extends Decoder
{
    private static final int RUN_EOD = 128;
    private static final int MAX_LITERAL_RUN = 127;
    
    @Override
    public boolean decode(final byte[][] output) {
        output[0] = null;
        final int len = this.getInput().readByte();
        // End of input and the end-of-data marker 128 both return false with output[0] left null.
        if (len < 0 || len == 128) {
            return false;
        }
        // 0..127: the next len + 1 bytes are copied as they are
        if ((len & 0xFF) <= 127) {
            return this.readLiteral(1 + (len & 0xFF), output);
        }
        // 129..255: the next byte is repeated 257 - len times
        final int c = this.getInput().readByte();
        if (c < 0) {
            return false;
        }
        // Example: a length byte of 254 gives 257 - 254 = 3 copies of c, and 129 gives the maximum
        // of 128.
        output[0] = repeatByte(257 - (len & 0xFF), (byte)c);
        return true;
    }

    private boolean readLiteral(final int count, final byte[][] output) {
        if (output[0] == null || output[0].length != count) {
            output[0] = new byte[count];
        }
        for (int i = 0; i < count; ++i) {
            final int b = this.getInput().readByte();
            // A literal cut short by end of input returns false while output[0] keeps the partly
            // filled array.
            if (b < 0) {
                return false;
            }
            output[0][i] = (byte)b;
        }
        return true;
    }

    private static byte[] repeatByte(final int count, final byte value) {
        final byte[] bytes = new byte[count];
        for (int i = 0; i < count; ++i) {
            bytes[i] = value;
        }
        return bytes;
    }
}
