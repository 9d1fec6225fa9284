/*
 * Converts between chars and a multi-byte code page where each unit is one byte (0..127), two
 * bytes (lead 129..254, then a trail of 64..126 or 128..254), or four bytes (lead, ASCII digit,
 * lead, ASCII digit). The public getBytes, getChars and count methods each build a fresh
 * CharEncoder or ByteDecoder, so no state carries between those calls. getEncoder and getDecoder
 * instead return wrappers that each hold one converter. Four-byte codes go through a linear index:
 * some index ranges are read from DoubleByteTables, others are offset arithmetically, and indices
 * from 189000 carry supplementary code points as surrogate pairs. The encoder reverses this with
 * its Style tables and writeFourByte.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.CharConverter;
import com.belvovio.signature.internal.c.a.i.internal.decoders.ByteDecoderBase;
import com.belvovio.signature.internal.c.a.i.internal.decoders.DecodeBuffer;
import com.belvovio.signature.internal.c.a.i.internal.decoders.DelegatingByteDecoder;
import com.belvovio.signature.internal.encoders.ConversionContext;
import com.belvovio.signature.internal.encoders.DelegatingTranscoder;
import com.belvovio.signature.internal.encoders.SurrogateTranscoderBase;
import com.belvovio.signature.internal.encoding.Decoder;
import com.belvovio.signature.internal.encoding.DecoderFallback;
import com.belvovio.signature.internal.encoding.Encoder;
import com.belvovio.signature.internal.encoding.EncoderFallback;
import com.belvovio.signature.internal.encoding.Encoding2;

public class CodePage54936Encoding extends Encoding2 {
    public CodePage54936Encoding() {
        super(54936);
    }

    @Override
    public int getBytes(char[] chars, int index, int count) {
        // The char-to-byte converter is built with getDecoderFallback here, and getByteCount and
        // getDecoder pair it the same way, so that fallback governs unmapped chars when producing
        // bytes.
        return new CharEncoder(getDecoderFallback()).getBytes(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new CharEncoder(getDecoderFallback()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count) {
        // Byte-to-char conversion is paired with getEncoderFallback, as in getCharCount and
        // getEncoder.
        return new ByteDecoder(getEncoderFallback()).getChars(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return new ByteDecoder(getEncoderFallback()).getChars(bytes, byteIndex, byteCount, chars, charIndex);
    }

    @Override
    public Decoder getDecoder() {
        // Returns a wrapper around the char-to-byte converter; getEncoder below returns the
        // byte-to-char one.
        return new CharEncoderWrapper(getDecoderFallback());
    }

    @Override
    public Encoder getEncoder() {
        return new ByteDecoderWrapper(getEncoderFallback());
    }

    @Override
    public int getByteCount(int charCount) {
        // This gives a worst-case size rather than an exact count of the bytes produced.
        return new CharEncoder(getDecoderFallback()).getMaxByteCount(charCount);
    }

    @Override
    public int getCharCount(int byteCount) {
        return new ByteDecoder(getEncoderFallback()).getMaxCharCount(byteCount);
    }

    /**
     * Each convert call decodes one unit starting at buffer.position and leaves position just
     * after the bytes it used, so a byte it does not consume starts the next unit.
     */
    private static class ByteDecoder extends ByteDecoderBase {
        protected ByteDecoder(EncoderFallback encoderFallback) {
            super(encoderFallback);
        }

        @Override
        public int getMaxCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }
            // Long arithmetic lets the check below catch results past Integer.MAX_VALUE; e.g.
            // byteCount 10 with a fallback max of 2 gives (10 + 3) * 2 = 26.
            long count = ((long) byteCount) + 3;
            if (fallback.getMaxCharCount() > 1) {
                count *= (long) fallback.getMaxCharCount();
            }
            if (count > 2147483647L) {
                throw new ArgumentOutOfRangeException("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
            }
            return (int) count;
        }

        @Override
        protected void convert(DecodeBuffer buffer) {
            // Masking to 0..255 is needed because Java bytes are signed.
            int lead = buffer.bytes[buffer.position] & 255;
            buffer.position++;
            if (isSingleByte(lead)) {
                decodeSingleByte(buffer, lead);
            } else if (isLeadByte(lead)) {
                if (!buffer.hasNext()) {
                    // This steps back to the lead so that handleIncomplete gets the whole partial
                    // unit, which needs a further byte before it can be classified.
                    buffer.position--;
                    handleIncomplete(buffer);
                    return;
                }
                int second = buffer.bytes[buffer.position] & 255;
                if (isTrailByte(second)) {
                    buffer.position++;
                    decodeDoubleByte(buffer, lead, second);
                } else if (isDigitByte(second)) {
                    buffer.position++;
                    if (!buffer.hasRemaining(2)) {
                        // This rewinds over the lead and the digit, because a four-byte unit needs
                        // two more bytes and handleIncomplete should see every byte from the lead
                        // on.
                        buffer.position -= 2;
                        handleIncomplete(buffer);
                        return;
                    }
                    int third = buffer.bytes[buffer.position] & 255;
                    int fourth = buffer.bytes[buffer.position + 1] & 255;
                    if (!isLeadByte(third) || !isDigitByte(fourth)) {
                        // Only the lead is rejected. Position returns to the digit byte so it is
                        // decoded as the start of the next unit, and buffer.position - 1 is then
                        // the lead's offset.
                        buffer.position--;
                        decodeFallback(buffer, new byte[]{(byte) lead}, buffer.position - 1);
                        return;
                    }
                    buffer.position += 2;
                    decodeFourByte(buffer, lead, second, third, fourth);
                } else {
                    // The second byte is neither a trail nor a digit and was not consumed, so it
                    // begins the next unit and only the lead goes to the fallback.
                    decodeFallback(buffer, new byte[]{(byte) lead}, buffer.position - 1);
                }
            } else {
                // The values 128 and 255 start no unit.
                decodeFallback(buffer, new byte[]{(byte) lead}, buffer.position - 1);
            }
        }

        private boolean isSingleByte(int value) {
            // This is true for 0..127, since any byte with bit 128 set belongs to a multi-byte
            // unit.
            return (value & -128) == 0;
        }

        private boolean isLeadByte(int value) {
            return value >= 129 && value <= 254;
        }

        private boolean isTrailByte(int value) {
            return value >= 64 && value <= 126 || value >= 128 && value <= 254;
        }

        private boolean isDigitByte(int value) {
            return value >= 48 && value <= 57;
        }

        private void decodeFourByte(DecodeBuffer buffer, int first, int second, int third, int fourth) {
            // linear index of the four-byte sequence
            int linear = (((first - 129) * 10 + (second - 48)) * 126 + third - 129) * 10 + fourth - 48;
            // The index is mixed radix 10, 126, 10 over the lead base 129 and the digit base 48;
            // e.g. bytes 144, 48, 129, 48 give ((15 * 10 + 0) * 126 + 0) * 10 + 0 = 189000.
            if (linear <= 19042) {
                decodeFourByteFromTable(buffer, first, second, third, fourth, linear);
            } else if (linear > 19042 && linear <= 33468) {
                // This range is pure arithmetic: index 19043 maps to char 40870 and 33468 maps to
                // 55295.
                buffer.writeChar((char) (linear + 21827));
            } else if (linear >= 33469 && linear <= 33549) {
                decodeFourByteFromTable(buffer, first, second, third, fourth, linear);
            } else if (linear >= 33549 && linear <= 37800) {
                // This range is also arithmetic; e.g. index 37800 maps to char 63743.
                buffer.writeChar((char) (linear + 25943));
            } else if (linear >= 37801 && linear <= 39417) {
                decodeFourByteFromTable(buffer, first, second, third, fourth, linear);
            } else if (linear >= 189000 && linear < 1237576) {
                if (linear >= 1237576) {
                    decodeFallback(buffer, new byte[]{(byte) first, (byte) second, (byte) third, (byte) fourth}, buffer.position - 4);
                    return;
                }
                // supplementary code point, written as a surrogate pair
                int codePoint = linear - 123464;
                // The code point is split in the usual way; index 189000 gives code point 65536,
                // so the pair is high 55296 and low 56320.
                buffer.writeChar((char) ((codePoint - 65536) / 1024 + 55296));
                buffer.writeChar((char) ((codePoint - 65536) % 1024 + 56320));
            } else {
                // Indices that fall between the handled ranges or past the supplementary range go
                // to the fallback with all four bytes, offset from the lead.
                decodeFallback(buffer, new byte[]{(byte) first, (byte) second, (byte) third, (byte) fourth}, buffer.position - 4);
            }
        }

        private void decodeFourByteFromTable(DecodeBuffer buffer, int first, int second, int third, int fourth, int linear) {
            // Row is bits 8..15 of the index and column is its low byte; e.g. 19042 gives row 74,
            // column 98.
            int row = linear >> 8 & 255;
            int column = linear & 255;
            if (row < 0 || row > DoubleByteTables.quadRowInfo.length || column < 0 || column > 255) {
                decodeFallback(buffer, new byte[]{(byte) first, (byte) second, (byte) third, (byte) fourth}, buffer.position - 4);
                return;
            }
            // quadRowInfo[row] packs which quadRowChars string holds the row in its upper bits,
            // and which 256-char block of that string in its low 4 bits.
            buffer.writeChar(DoubleByteTables.quadRowChars[DoubleByteTables.quadRowInfo[row] >> 4].charAt(((column - 0) + ((DoubleByteTables.quadRowInfo[row] & 15) * ((255 - 0) + 1)))));
        }

        private void decodeSingleByte(DecodeBuffer buffer, int value) {
            // Values here are 0..127 and equal their char code.
            buffer.writeChar((char) value);
        }

        private void decodeDoubleByte(DecodeBuffer buffer, int lead, int trail) {
            if (lead < 0 || lead > DoubleByteTables.rowInfo.length || trail < 64 || trail > 254) {
                decodeFallback(buffer, new byte[]{(byte) lead, (byte) trail}, buffer.position - 2);
                return;
            }
            // rowInfo[lead] packs a rowChars string index in its upper bits and a 191-char block
            // number in its low 4 bits. The trail indexes that block as trail - 64, so slot 63
            // (trail 127) is never reached, since convert rejects 127 as a trail.
            buffer.writeChar(DoubleByteTables.rowChars[DoubleByteTables.rowInfo[lead] >> 4].charAt((trail - 64) + ((DoubleByteTables.rowInfo[lead] & 15) * ((254 - 64) + 1))));
        }
    }

    private static class CharEncoder extends SurrogateTranscoderBase {
        protected CharEncoder(DecoderFallback decoderFallback) {
            super(decoderFallback);
        }

        @Override
        protected int getMaxByteCount(int charCount) {
            // The size is one extra char plus up to four bytes per char, scaled by a multi-char
            // fallback; e.g. 5 chars with fallback max 1 give 4 * 6 = 24.
            long count = ((long) charCount) + 1;
            if (fallback.getMaxCharCount() > 1) {
                count *= (long) fallback.getMaxCharCount();
            }
            long byteCount = 4 * count;
            if (byteCount > 2147483647L) {
                throw new ArgumentOutOfRangeException("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            }
            return (int) byteCount;
        }

        @Override
        protected void encodePair(ConversionContext conversionContext, char high, char low) {
            // Adding 123464 moves code point 65536 to linear index 189000, the start of the range
            // that ByteDecoder reads back as a surrogate pair.
            writeFourByte(conversionContext, Character.toCodePoint(high, low) + 123464);
        }

        @Override
        protected void encodeChar(ConversionContext conversionContext, char c) {
            int offset;
            if (c >= 0 && c <= 127) {
                // ASCII passes through as one byte.
                writeSingleByte(conversionContext, c);
            } else if (c > 42182 && c < 57344) {
                // U+A4C7..U+D7FF map linearly to four-byte codes
                if (c >= 42183 && c <= 55295) {
                    // e.g. char 42183 becomes linear index 20356.
                    writeFourByte(conversionContext, c - 21827);
                }
            } else {
                int code = lookupDoubleByte(c);
                // 65533 marks a char missing from the table; the char has already been consumed,
                // so its index is charIndex - 1.
                if (code == 65533) {
                    encodeFallback(conversionContext, c, conversionContext.charIndex - 1);
                    return;
                }
                // A table value whose lead is above 128 is a real two-byte code. A lower lead
                // packs a position that is turned into a four-byte linear index.
                int lead = (code & 65280) >> 8;
                int trail = code & 255;
                if (lead > 128) {
                    writeDoubleByte(conversionContext, lead, trail);
                } else {
                    // e.g. table value 0x2105 gives (33 - 32) * 256 + 5 = 261.
                    int linear = ((lead - 32) * 256) + trail;
                    // The offsets place each char band into one of the decoder's table-backed
                    // index ranges: 0 for chars below 57344, 33469 for chars 57344..63743, and
                    // 37801 for chars from 63744.
                    if (c < 57344 || c >= 63744) {
                        offset = c < 63744 ? 0 : 37801;
                    } else {
                        offset = 33469;
                    }
                    writeFourByte(conversionContext, linear + offset);
                }
            }
        }

        @Override
        protected void encodeCodeUnit(ConversionContext conversionContext, int codeUnit) {
            // Supplementary values use the same 123464 shift as encodePair, and a lone surrogate
            // unit is written with its own value as the linear index. Any other value goes through
            // encodeChar.
            if (Character.isSupplementaryCodePoint(codeUnit)) {
                writeFourByte(conversionContext, codeUnit + 123464);
            } else if (CharConverter.isSurrogate((char) codeUnit)) {
                writeFourByte(conversionContext, (char) codeUnit);
            } else {
                encodeChar(conversionContext, (char) codeUnit);
            }
        }

        private void writeSingleByte(ConversionContext conversionContext, char c) {
            conversionContext.writeByte((byte) c);
        }

        private void writeDoubleByte(ConversionContext conversionContext, int lead, int trail) {
            conversionContext.writeByte((byte) lead);
            conversionContext.writeByte((byte) trail);
        }

        private void writeFourByte(ConversionContext conversionContext, int linear) {
            // This is the inverse of ByteDecoder's linear index. Digits are peeled off in radix
            // 10, 126, 10 from the low end and written most significant first; e.g. 189000 gives
            // 144, 48, 129, 48.
            byte fourth = (byte) ((linear % 10) + 48);
            int rest = linear / 10;
            byte third = (byte) ((rest % 126) + 129);
            rest = rest / 126;
            byte second = (byte) ((rest % 10) + 48);
            conversionContext.writeByte((byte) (rest / 10 + 129));
            conversionContext.writeByte(second);
            conversionContext.writeByte(third);
            conversionContext.writeByte(fourth);
        }

        private int lookupDoubleByte(char c) {
            short[] indexTable = Style.indexTable;
            String[] charTable = Style.charTable;
            // indexTable is keyed by the char's high byte. Its entry, shifted left 8, splits into
            // a charTable string (bits from 12 up) and a block start within that string (low 12
            // bits), and the char's low byte picks the slot; e.g. entry 0x23 selects string 2 at
            // start 768.
            int offset = indexTable[(c & 65280) >> 8] << 8;
            return charTable[offset >> 12].charAt((offset & 4095) + (c & 255));
        }
    }

    /**
     * Exposes a ByteDecoder through the DelegatingByteDecoder type that getEncoder returns.
     */
    private static class ByteDecoderWrapper extends DelegatingByteDecoder {
        protected ByteDecoderWrapper(EncoderFallback encoderFallback) {
            super(new ByteDecoder(encoderFallback));
        }
    }

    /**
     * Exposes a CharEncoder through the DelegatingTranscoder type that getDecoder returns.
     */
    private static class CharEncoderWrapper extends DelegatingTranscoder {
        protected CharEncoderWrapper(DecoderFallback decoderFallback) {
            super(new CharEncoder(decoderFallback));
        }
    }
}
