/*
 * Chars marked in the allowed table are written as single bytes; all others are packed 16 bits at
 * a time into bitBuffer and written as base64 sextets after a '+'. bitCount is -1 outside a
 * shifted run and otherwise holds the number of bits still waiting in bitBuffer. Leaving a run
 * writes any leftover bits padded to a sextet, then a '-'. A flushing call closes an open run at
 * the end, and a non-flushing call leaves it open for the next call.
 */
package com.belvovio.signature.internal.encoders;

import com.belvovio.signature.internal.common.ported.system.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.common.ported.system.internal.encoding.EncoderFallback;

/**
 * UTF-7 encoder: directly encodable characters are written as they are,
 * all others as modified base64 between '+' and '-'.
 */
public class Utf7Encoder extends TranscoderBase {

    public static final String BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final String DIRECT_CHARS =
            "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final String EXTRA_CHARS = "!\"#$%&*;<=>@[]^_`{|}";

    private byte[] alphabetBytes;
    private boolean[] allowedChars;
    private boolean allowExtraChars;

    private final int NO_PENDING = -1;
    private final int INITIAL_BITS = 0;

    /**
     * Only the low bits carry pending input; higher bits shifted past are ignored because each
     * sextet is masked with 0x3F.
     */
    public int bitBuffer = INITIAL_BITS;
    public int bitCount = NO_PENDING;

    public Utf7Encoder(boolean allowExtraChars, EncoderFallback fallback) {
        super(fallback);
        this.allowExtraChars = allowExtraChars;
        initTables();
    }

    @Override
    public void reset() {
        this.bitBuffer = INITIAL_BITS;
        this.bitCount = NO_PENDING;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Runs a real encode, then puts the shift state back so counting does not change it.
        int savedBitBuffer = bitBuffer;
        int savedBitCount = bitCount;
        try {
            return getBytes(chars, charIndex, charCount, new byte[getMaxByteCount(charCount)], 0, flush);
        } finally {
            bitBuffer = savedBitBuffer;
            bitCount = savedBitCount;
        }
    }

    @Override
    protected void flush(ConversionContext context) {
        flushIfNeeded(context);
    }

    @Override
    protected void convert(ConversionContext context) {
        char ch = context.chars[context.charIndex++];
        if (isDirectChar(ch)) {
            emitPlainChar(context, ch);
        } else {
            accumulateChar(context, ch);
        }
    }

    private boolean isDirectChar(char ch) {
        // Chars 0x80 and above never index the 128-entry table, so they are always shifted.
        return ch < 0x80 && allowedChars[ch];
    }

    private void emitPlainChar(ConversionContext context, char ch) {
        // A direct char inside a run first closes it, so the run ends with '-' before the plain
        // byte.
        if (bitCount >= 0) {
            closeEscape(context);
        }
        context.writeByte((byte) ch);
    }

    private void accumulateChar(ConversionContext context, char ch) {
        // A literal '+' outside a shift sequence is written as "+-".
        if (bitCount < 0 && ch == '+') {
            startEscape(context);
            endEscape(context);
            return;
        }
        if (bitCount < 0) {
            startEscape(context);
        }

        // Example: 0xE9 with no run open writes '+', then sextets 0 and 14 ('A', 'O') leave
        // bitCount 4; closing writes (0xE9 << 2) & 0x3F = 36 ('k') and '-', giving "+AOk-".
        bitBuffer = (bitBuffer << 16) | ch;
        bitCount += 16;

        // After this loop bitCount is below 6, so at most 5 leftover bits plus the next 16 ever
        // matter.
        while (bitCount >= 6) {
            bitCount -= 6;
            emitSextet(context);
        }
    }

    private void emitSextet(ConversionContext context) {
        context.writeByte(alphabetBytes[(bitBuffer >> bitCount) & 0x3F]);
    }

    private void emitFinalSextet(ConversionContext context) {
        // Moves the leftover bits to the top of a sextet and fills its low bits with zeros.
        context.writeByte(alphabetBytes[(bitBuffer << (6 - bitCount)) & 0x3F]);
        bitCount = 0;
    }

    private void startEscape(ConversionContext context) {
        context.writeByte((byte) '+');
        bitCount = 0;
    }

    private void endEscape(ConversionContext context) {
        context.writeByte((byte) '-');
        bitCount = NO_PENDING;
    }

    private void closeEscape(ConversionContext context) {
        // A run that ended exactly on a sextet boundary has no leftover bits and needs no padding
        // sextet.
        if (bitCount > 0) {
            emitFinalSextet(context);
        }
        endEscape(context);
    }

    private void flushIfNeeded(ConversionContext context) {
        if (bitCount < 0 || !context.flush) return;
        closeEscape(context);
        bitBuffer = 0;
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException("charCount", "Non-negative number required.");
        // Allows three bytes per char plus two for an opening '+' and a closing '-'; for example,
        // 4 chars allow 14.
        return (charCount * 3) + 2;
    }

    // --- Table initialization ---

    private void initTables() {
        alphabetBytes = new byte[64];
        for (int i = 0; i < 64; i++) {
            alphabetBytes[i] = (byte) BASE64_ALPHABET.charAt(i);
        }

        allowedChars = new boolean[128];
        int directLen = DIRECT_CHARS.length();
        for (int i = 0; i < directLen; i++) {
            allowedChars[DIRECT_CHARS.charAt(i)] = true;
        }
        // With allowExtraChars, the punctuation in EXTRA_CHARS is also written directly instead of
        // shifted.
        if (allowExtraChars) {
            int extraLen = EXTRA_CHARS.length();
            for (int i = 0; i < extraLen; i++) {
                allowedChars[EXTRA_CHARS.charAt(i)] = true;
            }
        }
    }
}
