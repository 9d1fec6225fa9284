package com.belvovio.signature.internal.drawing.encoding;

import com.belvovio.signature.internal.ported.dotnet.framework.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.ported.dotnet.framework.system.text.Encoding2;

/**
 * Encoder that writes directly encodable characters unchanged and all other
 * characters as Base64 runs opened with '+' and closed with '-'.
 */
public class Base64Encoder extends EncoderBase {
    private boolean useUrlSafe;
    private byte[] alphabet;
    private boolean[] allowedChars;

    /**
     * As a bitCount value, -1 means no Base64 run is open. A value of 0 or more means a run is
     * open with that many bits still pending in bitBuffer.
     */
    private final int padding = -1;
    private final int none = 0;

    /**
     * Kept between calls, so a run can continue into the next encode when flush is false.
     */
    public int bitBuffer;
    public int bitCount;

    public Base64Encoder(boolean useUrlSafe, Encoding2 stream) {
        super(stream);
        this.useUrlSafe = useUrlSafe;

        bitBuffer = none;
        bitCount = padding;

        initTables();
    }

    /**
     * Resets the encoder to the initial state.
     */
    @Override
    public void reset() {
        bitBuffer = none;
        bitCount = padding;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        byte[] bytes = new byte[getMaxByteCount(charCount)];
        int savedBitBuffer = bitBuffer;
        int savedBitCount = bitCount;
        try {
            return encode(chars, charIndex, charCount, bytes, 0, flush);
        } finally {
            bitBuffer = savedBitBuffer;
            bitCount = savedBitCount;
        }
    }

    @Override
    protected void flush(EncoderState state) {
        // Close an open Base64 run at the end of the input.
        flushPending(state);
    }

    @Override
    protected void encodeChar(EncoderState state) {
        char character = state.chars[state.charIndex++];
        if (isAllowed(character))
            writeAllowedChar(state, character);
        else
            writeEncodedChar(state, character);
    }

    private boolean isAllowed(char c) {
        // The range check comes first, so allowedChars is never indexed past 127; any char from
        // 128 up is encoded.
        return c < 128 && allowedChars[c];
    }

    private void writeAllowedChar(EncoderState state, char c) {
        // This character passes through unmodified;
        // an open Base64 run is closed first.
        if (bitCount >= 0)
            finishBits(state);
        state.writeByte((byte) c);
    }

    private void writeEncodedChar(EncoderState state, char c) {
        // Inside a run, a plus sign is encoded like any other char.
        if (bitCount < 0 && c == '+') {
            // Outside a Base64 run a plus sign is written as "+-".
            writePlusSign(state);
            writeMinusSign(state);
        } else {
            // This character is one to be encoded in Base64.
            if (bitCount < 0) {
                // Not currently in Base64, so open a run.
                writePlusSign(state);
            }

            // Only the low bitCount bits are pending. Three encoded chars give 16 bits, then 20,
            // then 18: that is two, three and three sextets, eight in all, leaving 0.
            bitBuffer = bitBuffer << 16 | c;
            bitCount += 16;
            while (bitCount >= 6) {
                bitCount -= 6;
                writeSextet(state);
            }
        }
    }

    private void writeSextet(EncoderState state) {
        // The shift binds tighter than the mask, so this takes the six bits just above the
        // remaining bitCount.
        state.writeByte(alphabet[bitBuffer >> bitCount & 0x3F]);
    }

    /**
     * 6 - bitCount binds before the shift: with 4 pending bits they move up by 2, leaving two zero
     * bits at the bottom of the sextet.
     */
    private void writeRemainder(EncoderState state) {
        // Pad the remaining bits with zeros to a full sextet.
        state.writeByte(alphabet[(bitBuffer << 6 - bitCount) & 0x3F]);
        bitCount = 0;
    }

    private void writePlusSign(EncoderState state) {
        state.writeByte((byte) '+');
        bitCount = 0;
    }

    private void writeMinusSign(EncoderState state) {
        state.writeByte((byte) '-');
        bitCount = padding;
    }

    private void finishBits(EncoderState state) {
        // A run always ends with '-', even when no bits are pending.
        if (bitCount > 0)
            writeRemainder(state);
        writeMinusSign(state);

    }

    private void flushPending(EncoderState state) {
        // With flush false, an open run is left for the next call.
        if (bitCount >= 0 && state.flushing) {
            finishBits(state);
            bitBuffer = none;
        }
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0)
            throw new ArgumentOutOfRangeException2("charCount", "Non-negative number required.");

        // One encoded char with flush writes '+', two sextets, one padded sextet and '-'. That is
        // 5 bytes, which is 1 * 3 + 2.
        return charCount * 3 + 2;
    }

    private void initTables() {
        // Base64 alphabet: A-Z, a-z, 0-9, + and /.
        final String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        alphabet = new byte[64];
        for (int i = 0; i < 64; ++i) {
            alphabet[i] = (byte) base64Alphabet.charAt(i);
        }

        // Characters that are written without Base64 encoding.
        allowedChars = new boolean[128];
        // '+' is absent, so it always goes through writeEncodedChar.
        final String allowed = "\t\n\r '(),-./0123456789:?ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        for (int i = 0, length = allowed.length(); i < length; ++i) {
            allowedChars[allowed.charAt(i)] = true;
        }
        // Optional characters that are also written directly.
        if (useUrlSafe) {
            // Adds more pass-through characters; the alphabet does not change.
            final String allowedUtf16Chars = "!\"#$%&*;<=>@[]^_`{|}";
            for (int i = 0, length = allowedUtf16Chars.length(); i < length; ++i) {
                allowedChars[allowedUtf16Chars.charAt(i)] = true;
            }
        }
    }

}
