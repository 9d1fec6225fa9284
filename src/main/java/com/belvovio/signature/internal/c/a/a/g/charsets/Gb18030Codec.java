/*
 * Converts between UTF-16 chars and a GB18030 form that uses one, two or four bytes per character.
 * Each public conversion method builds a fresh Gb18030Encoder or Gb18030Decoder with the current
 * fallback, so nothing carries over between calls. getEncoder and getDecoder instead wrap a fresh
 * instance in a delegating wrapper for chunked input. The encoder passes ASCII through as one byte
 * and looks other chars up in EncodeTables, getting either a ready lead/trail pair or an index
 * that writeFourByte spreads over four bytes. The decoder classifies each lead byte and reverses
 * those steps, using DecodeTables and fixed arithmetic ranges.
 */
package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.decoding.BaseDecoder;
import com.belvovio.signature.internal.common.ported.dotnet.system.decoding.DecoderState;
import com.belvovio.signature.internal.common.ported.dotnet.system.decoding.DelegatingDecoder;
import com.belvovio.signature.internal.common.ported.dotnet.system.encoding.BaseEncoder;
import com.belvovio.signature.internal.drawing.encoding.DelegatingEncoder;
import com.belvovio.signature.internal.drawing.encoding.EncoderState;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.common.ported.dotnet.system.text.Decoder;
import com.belvovio.signature.internal.c.a.a.g.charsets.DecoderFallback;
import com.belvovio.signature.internal.common.ported.dotnet.system.text.Encoder;
import com.belvovio.signature.internal.c.a.a.g.charsets.EncoderFallback;

/**
 * Represents CodePage 54936.
 */
public class Gb18030Codec extends AsciiEncoding {

    public Gb18030Codec() {
        super(54936);
    }

    /**
     * Each call builds a new encoder with the current fallback, so these conversions keep no state
     * from one call to the next.
     */
    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount) {
        return new Gb18030Encoder(getEncoderFallback()).getByteCount(chars, charIndex, charCount);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Gb18030Encoder(getEncoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Gb18030Decoder(getDecoderFallback()).getCharCount(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new Gb18030Decoder(getDecoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    /**
     * Stream use wraps a new Gb18030Encoder or Gb18030Decoder in a delegating wrapper, for input
     * that arrives in pieces.
     */
    @Override
    public Encoder getEncoder() {
        return new Gb18030StreamEncoder(getEncoderFallback());
    }

    @Override
    public Decoder getDecoder() {
        return new Gb18030StreamDecoder(getDecoderFallback());
    }

    @Override
    public int getMaxByteCount(int charCount) {
        return new Gb18030Encoder(getEncoderFallback()).getMaxByteCount(charCount);
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        return new Gb18030Decoder(getDecoderFallback()).getMaxCharCount(byteCount);
    }

    private static class Gb18030StreamEncoder extends DelegatingEncoder {
        protected Gb18030StreamEncoder(EncoderFallback encoding) {
            super(new Gb18030Encoder(encoding));
        }
    }

    private static class Gb18030Encoder extends BaseEncoder {
        protected Gb18030Encoder(EncoderFallback encoding) {
            super(encoding);
        }

        /**
         * Allows four bytes for each char plus one, multiplied by the fallback's maximum when that
         * exceeds 1; for example, 10 chars with a one-char fallback give 44. Doing the math in
         * long lets an overflow throw instead of wrapping.
         */
        @Override
        protected int getMaxByteCount(int charCount) {
            long byteCount = (long) charCount + 1;
            if (encoderFallback.getMaxCharCount() > 1)
                byteCount *= (long) encoderFallback.getMaxCharCount();

            byteCount *= 4;
            if (byteCount > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException2("charCount", "ArgumentOutOfRange_GetByteCountOverflow");

            return (int) byteCount;
        }

        @Override
        protected void encodeSurrogatePair(EncoderState state, char highSurrogate, char lowSurrogate) {
            int utf32Char = Character.toCodePoint(highSurrogate, lowSurrogate);
            // Supplementary code points map to linear indexes starting at 65536 + 123464 = 189000.
            // For example, U+10000 becomes 189000 and is written as 0x90 0x30 0x81 0x30, and the
            // decoder subtracts the same offset.
            utf32Char += 123464;
            writeFourByte(state, utf32Char);
        }

        @Override
        protected void encodeChar(EncoderState state, char value) {
            if (value >= 0 && value <= 127) {
                writeAscii(state, value);
            } else if (value > 42182 && value < 57344) {
                if (value >= 42183 && value <= 55295)
                    writeFourByte(state, value - 21827);
            } else {
                int index = lookupIndex(value);
                // lookupIndex gives 65533 for an unmapped char, and the fallback is given
                // state.charIndex - 1, the position of the char just read.
                if (index == 65533) {
                    fallbackChar(state, value, state.charIndex - 1);
                    return;
                }

                int l = (index & 0xFF00) >> 8;
                int r = index & 0xFF;
                // A high byte above 128 is a ready lead/trail pair. Otherwise the entry is a
                // compact index, turned into a linear one and shifted for values from 57344 up, so
                // it lands in the ranges the decoder looks up through writeFourByteIndexed.
                if (l > 128) {
                    writeDoubleByte(state, l, r);
                } else {
                    int pos = (l - 32) * 256 + r;
                    if (value >= 57344 && value < 63744)
                        pos += 33469;
                    else if (value >= 63744)
                        pos += 37801;

                    writeFourByte(state, pos);
                }
            }
        }

        @Override
        protected void encodeCodePoint(EncoderState state, int utf32Char) {
            // Lone surrogate values are written as four bytes from the raw value, without the
            // supplementary offset; all other BMP values go through encodeChar.
            if (Character.isSupplementaryCodePoint(utf32Char)) {
                writeFourByte(state, utf32Char + 123464);
            } else if (CharHelper.isSurrogate((char) utf32Char)) {
                writeFourByte(state, (char) utf32Char);
            } else {
                encodeChar(state, (char) utf32Char);
            }
        }

        private void writeAscii(EncoderState state, char ch) {
            state.writeByte((byte) ch);
        }

        private void writeDoubleByte(EncoderState state, int lead, int trail) {
            state.writeByte((byte) lead);
            state.writeByte((byte) trail);
        }

        private void writeFourByte(EncoderState state, int codePoint) {
            // Splits the index into digits of radix 10, 126 and 10 from the low end, producing
            // bytes in 0x30-0x39, 0x81-0xFE, 0x30-0x39 and 0x81 up. For example, 22205 gives 5,
            // then 2220 mod 126 = 78, then 17 mod 10 = 7, then 1, written as 0x82 0x37 0xCF 0x35.
            byte forthByte = (byte) (codePoint % 10 + 0x30);
            codePoint = codePoint / 10;
            byte thirdByte = (byte) (codePoint % 126 + 0x81);
            codePoint = codePoint / 126;
            byte secondByte = (byte) (codePoint % 10 + 0x30);
            codePoint = codePoint / 10;
            byte firstByte = (byte) (codePoint + 0x81);

            state.writeByte(firstByte);
            state.writeByte(secondByte);
            state.writeByte(thirdByte);
            state.writeByte(forthByte);
        }

        private int lookupIndex(char ch) {
            short[] pageIndex = EncodeTables.pageIndex;
            String[] pageStrings = EncodeTables.pageStrings;
            // The high byte of ch picks a pageIndex entry, whose upper bits select a pageStrings
            // string and whose low four bits select a 256-char block in it; the low byte of ch is
            // the offset within that block.
            int pageRef = pageIndex[(ch & 0xFF00) >> 8] << 8;
            return pageStrings[pageRef >> 12].charAt((pageRef & 0xfff) + (ch & 0xFF));
        }
    }

    private static class Gb18030Decoder extends BaseDecoder {
        protected Gb18030Decoder(DecoderFallback encoding) {
            super(encoding);
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0)
                throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_NeedNonNegNum");

            // The bound is byteCount + 3, multiplied by the fallback maximum when that exceeds 1,
            // so 10 bytes give 13.
            long charCount = (long) byteCount + 3;

            if (decoderFallback.getMaxCharCount() > 1)
                charCount *= (long) decoderFallback.getMaxCharCount();

            if (charCount > Integer.MAX_VALUE)
                throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");

            return (int) charCount;
        }

        @Override
        protected void decodeNext(DecoderState state) {
            // When a multi-byte sequence is malformed, only the lead byte goes to the fallback,
            // and the index is left so that the following bytes are decoded again as fresh input.
            int lead1 = state.bytes[state.index++] & 0xFF;
            if (isAscii(lead1)) {
                writeSingle(state, lead1);
            } else if (isLeadByte(lead1)) {
                if (state.hasMoreBytes()) {
                    int lead2 = state.bytes[state.index] & 0xFF;
                    if (isTrailByte(lead2)) {
                        ++state.index;
                        writeDouble(state, lead1, lead2);
                    } else if (isFourByteDigit(lead2)) {
                        ++state.index;
                        if (!state.hasBytes(2)) {
                            // Rewinds over the lead byte and first digit so that
                            // handleIncompleteSequence sees the partial sequence from its lead
                            // byte.
                            state.index -= 2;
                            handleIncompleteSequence(state);
                            return;
                        }

                        int digit3 = state.bytes[state.index] & 0xFF;
                        int digit4 = state.bytes[state.index + 1] & 0xFF;
                        if (!isLeadByte(digit3) || !isFourByteDigit(digit4)) {
                            // Stepping back means only lead1 is replaced, and the digit byte is
                            // decoded next as ASCII.
                            state.index--;
                            fallbackBytes(state, new byte[]{(byte) lead1}, state.index - 1);
                            return;
                        }

                        state.index += 2;
                        writeFourByte(state, lead1, lead2, digit3, digit4);
                    } else {
                        fallbackBytes(state, new byte[]{(byte) lead1}, state.index - 1);
                    }
                } else {
                    state.index--;
                    handleIncompleteSequence(state);
                }
            } else {
                fallbackBytes(state, new byte[]{(byte) lead1}, state.index - 1);
            }
        }

        private boolean isAscii(int lead) {
            return (lead & ~0x7F) == 0;
        }

        private boolean isLeadByte(int lead) {
            return lead >= 0x81 && lead <= 0xFE;
        }

        private boolean isTrailByte(int byte2) {
            return (byte2 >= 0x40 && byte2 <= 0x7E) || (byte2 >= 0x80 && byte2 <= 0xFE);
        }

        private boolean isFourByteDigit(int byte2) {
            return byte2 >= 0x30 && byte2 <= 0x39;
        }

        private void writeSingle(DecoderState state, int lead) {
            state.writeChar((char) lead);
        }

        private void writeDouble(DecoderState state, int lead, int trail) {
            int minTrail = 0x40;
            int maxTrail = 0xFE;
            if (lead < 0 || lead > DecodeTables.leadIndex.length || trail < minTrail || trail > maxTrail) {
                fallbackBytes(state, new byte[]{(byte) lead, (byte) trail}, state.index - 2);
                return;
            }

            // Trail bytes span 0x40 to 0xFE, so each leadStrings block holds 191 chars; leadIndex
            // gives the string and block for the lead byte, and the trail's offset from 0x40
            // selects the char.
            int pairIndex = DecodeTables.leadIndex[lead];
            int trailIndex = pairIndex & 0xf;
            trailIndex = trailIndex * (maxTrail - minTrail + 1) + (trail - minTrail);
            state.writeChar(DecodeTables.leadStrings[pairIndex >> 4].charAt(trailIndex));
        }

        private void writeFourByte(DecoderState state, int byte1, int byte2, int byte3, int byte4) {
            // Reverses the encoder's digit split; for example, 0x82 0x37 0xCF 0x35 gives (1 * 10 +
            // 7) * 126 + 78 = 2220, and then 22205.
            int pos = (byte1 - 0x81) * 10 + (byte2 - 0x30);
            pos = pos * 126 + byte3 - 0x81;
            pos = pos * 10 + byte4 - 0x30;

            // Indexes up to 19042, from 33469 to 33549, and from 37801 to 39417 use the page
            // tables; the ranges between them map by fixed offsets, and indexes from 189000 up are
            // split into surrogates.
            if (pos <= 19042) {
                writeFourByteIndexed(state, byte1, byte2, byte3, byte4, pos);
            } else if (pos > 19042 && pos <= 33468) {
                char unicodeChar = (char) (pos + 21827);
                state.writeChar(unicodeChar);
            } else if (pos >= 33469 && pos <= 33549) {
                writeFourByteIndexed(state, byte1, byte2, byte3, byte4, pos);
            } else if (pos >= 33549 && pos <= 37800) {
                int ch = pos + 25943;
                state.writeChar((char) ch);
            } else if (pos >= 37801 && pos <= 39417) {
                writeFourByteIndexed(state, byte1, byte2, byte3, byte4, pos);
            } else if (pos >= 189000 && pos < 1237576) {
                if (pos >= 1237576) {
                    fallbackBytes(state, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4},
                            state.index - 4);
                    return;
                }
                int ch = pos - 123464;
                // Splits ch - 65536 into 1024-wide high and low parts; for example, pos 189000
                // gives ch 65536 and the pair 0xD800 0xDC00.
                state.writeChar((char) (((ch - 65536) / 1024) + 0xD800));
                state.writeChar((char) (((ch - 65536) % 1024) + 0xDC00));
            } else {
                fallbackBytes(state, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4},
                        state.index - 4);
            }
        }

        private void writeFourByteIndexed(DecoderState state, int byte1, int byte2,
                                          int byte3, int byte4, int pos) {
            int pageIdx = (pos >> 8) & 0xFF;
            int colOffset = pos & 0xFF;
            int pageMin = 0x00;
            int pageMax = 0xFF;
            if (pageIdx < 0 || pageIdx > DecodeTables.pageIndex.length || colOffset < pageMin || colOffset > pageMax) {
                fallbackBytes(state, new byte[]{(byte) byte1, (byte) byte2, (byte) byte3, (byte) byte4},
                        state.index - 4);
                return;
            }

            // Bits 8 to 15 of pos select the page and the low byte selects the column, looked up
            // the same way as in lookupIndex.
            int pairIndex = DecodeTables.pageIndex[pageIdx];
            int trailIndex = pairIndex & 0xf;
            trailIndex = trailIndex * (pageMax - pageMin + 1) + (colOffset - pageMin);
            state.writeChar(DecodeTables.pageStrings[pairIndex >> 4].charAt(trailIndex));
        }
    }

    private static class Gb18030StreamDecoder extends DelegatingDecoder {
        protected Gb18030StreamDecoder(DecoderFallback encoding) {
            super(new Gb18030Decoder(encoding));
        }
    }
}
