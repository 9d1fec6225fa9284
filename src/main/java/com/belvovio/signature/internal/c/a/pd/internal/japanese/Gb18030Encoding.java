/*
 * Converts between UTF-16 chars and GB18030 bytes, which use one, two or four bytes per character.
 * Each Encoding-level call builds a fresh Gb18030Encoder or Gb18030Decoder from getCharState() or
 * getByteState(), while getEncoder and getDecoder wrap the same cores in stream classes. The
 * encoder passes ASCII through, maps 0xA4C7–0xD7FF and supplementary code points by arithmetic,
 * and looks up everything else in GbEncodeTables; a lookup result becomes either a double-byte
 * pair or a linear four-byte offset. A four-byte sequence is a mixed-radix number, and the decoder
 * turns it back into that offset and picks a range that decides between table lookup, arithmetic
 * and fallback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.encoders.EncodeBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.encoders.EncoderBase;
import com.belvovio.signature.internal.c.a.pd.internal.encoders.StreamEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.decoders.DecodeBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.decoders.DecoderBase;
import com.belvovio.signature.internal.c.a.pd.internal.decoders.StreamDecoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.ByteState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.CharState;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;

public class Gb18030Encoding extends EncodingHelper {

    public Gb18030Encoding() {
        super(54936);
    }

    @Override
    public int getByteCount(char[] chars, int index, int count) {
        return new Gb18030Encoder(getCharState()).getByteCount(chars, index, count);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        return new Gb18030Encoder(getCharState()).getBytes(chars, charIndex, charCount, bytes, byteIndex);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return new Gb18030Decoder(getByteState()).getCharCount(bytes, index, count);
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return new Gb18030Decoder(getByteState()).getChars(bytes, index, count, chars, charIndex);
    }

    @Override
    public Encoder getEncoder() {
        // The stream encoder wraps the same encoder core, so incremental and one-shot encoding
        // follow the same byte rules.
        return new Gb18030StreamEncoder(getCharState());
    }

    @Override
    public Decoder getDecoder() {
        return new Gb18030StreamDecoder(getByteState());
    }

    @Override
    public int getByteCount(int charCount) {
        return new Gb18030Encoder(getCharState()).getByteCount(charCount);
    }

    @Override
    public int getCharCount(int byteCount) {
        return new Gb18030Decoder(getByteState()).getCharCount(byteCount);
    }

    private static class Gb18030Encoder extends EncoderBase {


        protected Gb18030Encoder(CharState state) {
            super(state);
        }

        @Override
        protected int getByteCount(int charCount) {
            // Adds one to charCount, multiplies by the reported max char size when that is above
            // 1, then multiplies by 4, the longest sequence; with max size 1, 3 chars give 16. The
            // math is done in long so the overflow check sees the true value.
            long res = charCount + 1L;
            if (charSize.getMaxSize() > 1) {
                res *= charSize.getMaxSize();
            }
            res *= 4L;
            if (res > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException2("charCount", "ArgumentOutOfRange_GetByteCountOverflow");
            }
            return (int) res;
        }

        @Override
        protected void encodeSurrogatePair(EncodeBuffer buff, char high, char low) {
            // Supplementary code points use the offset code point + 0x1E248. U+10000 becomes
            // 189000, written as 0x90 0x30 0x81 0x30, which decodeFour turns back into D800 DC00.
            writeFourBytes(buff, Character.toCodePoint(high, low) + 0x1E248);
        }

        @Override
        protected void encodeChar(EncodeBuffer buff, char c) {
            if (c >= 0

                    && c <= 0x007F) {

                // single-byte
                writeSingleByte(buff, c);

            } else if (c > 0xA4C6 && c < 0xE000) {
                // four-byte range mapped linearly
                if (c >= 0xA4C7 && c <= 0xD7FF) {
                    // Linear block: 0xA4C7 maps to offset 20356 and 0xD7FF to 33468, the range
                    // that decodeFour reverses by adding 0x5543. The inner test limits this write
                    // to that sub-range.
                    writeFourBytes(buff, c - 0x5543);
                }
            } else {

                // look up the table code
                int value = lookupGbCode(c);
                // A table value of 0xFFFD marks a char with no mapping. The fallback is given the
                // position just before the current buffer index.
                if (value == 0xFFFD) {

                    // unmapped character
                    writeFallback(buff, c, buff.index - 1);
                    return;
                }

                // double-byte
                int hibyte = (value & 0xff00) >> 8;
                int lobyte = (value & 0x00ff);
                // When the high byte is above 0x80, the table value is itself the two-byte code;
                // lower high bytes carry a four-byte offset instead.
                if (hibyte > 0x80) {
                    writeDoubleByte(buff, hibyte, lobyte);
                    return;
                }


                // four-byte
                int offset = (hibyte - 0x20) * 0x100 + lobyte;
                if (c >= 0xE000 &&
                        c < 0xF900) {
                    // Chars from 0xE000 to 0xF8FF move into the block starting at 33469, and chars
                    // from 0xF900 up move into the block starting at 37801. These match the ranges
                    // that decodeFour sends to decodeFourMapped.
                    offset += 33469;
                } else if (c >= 0xF900) {

                    offset += 37801;
                }
                writeFourBytes(buff, offset);
            }

        }

        @Override
        protected void encodeCodePoint(EncodeBuffer buff, int codePoint) {
            // Supplementary points take the same +0x1E248 route as surrogate pairs. Chars that
            // CharUtil.needsFourBytes flags use their own value as the four-byte offset, and all
            // others go through encodeChar.
            if (Character.isSupplementaryCodePoint(codePoint)) {
                writeFourBytes(buff, codePoint + 0x1E248);
            } else if (CharUtil.needsFourBytes((char) codePoint)) {
                writeFourBytes(buff, (char) codePoint);
            } else {
                encodeChar(buff, (char) codePoint);
            }

        }


        private void writeSingleByte(EncodeBuffer output, char c) {
            output.writeByte((byte) c);
        }

        private void writeDoubleByte(EncodeBuffer output, int high, int low) {
            output.writeByte((byte) high);
            output.writeByte((byte) low);
        }

        private void writeFourBytes(EncodeBuffer output, int fourByteVal) {
            // Splits the offset into mixed-radix digits, least significant first: base 10, then
            // 126, then 10, with what remains going to the lead byte. Digit bytes fall in '0'–'9'
            // and the other two start at 0x81; offset 189000 gives 0x90 0x30 0x81 0x30.
            int byte4 = fourByteVal % 10 + 0x30;
            fourByteVal /= 10;
            int byte3 = fourByteVal % 126 + 0x81;
            fourByteVal /= 126;
            int byte2 = fourByteVal % 10 + 0x30;
            int byte1 = fourByteVal / 10 + 0x81;
            output.writeByte((byte) byte1);
            output.writeByte((byte) byte2);
            output.writeByte((byte) byte3);
            output.writeByte((byte) byte4);
        }

        private int lookupGbCode(char c) {

            short[] rowMap = GbEncodeTables.rowMap;
            String[] rowPages = GbEncodeTables.rowPages;
            // A rowMap entry, indexed by the char's high byte, packs a page number in its upper
            // bits and a 256-char row in its low 4 bits. After the shift by 8, row >> 12 picks the
            // page string and row & 0xfff gives the row's start, to which the char's low byte is
            // added.
            int row = rowMap[(c & 0x0000ff00) >> 8] << 8;
            return rowPages[row >> 12].charAt((row & 0xfff) + (c & 0x000000ff));

        }
    }

    private static class Gb18030StreamEncoder extends StreamEncoder {

        protected Gb18030StreamEncoder(CharState state) {
            super(new Gb18030Encoder(state));
        }
    }

    private static class Gb18030Decoder extends DecoderBase {


        protected Gb18030Decoder(ByteState state) {
            super(state);
        }

        @Override
        public int getCharCount(int byteCount) {
            if (byteCount < 0) {
                throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_NeedNonNegNum");
            }
            // Allows three extra chars beyond the byte count and multiplies by the reported max
            // char size when that is above 1; 10 bytes give 13 with max size 1. Long arithmetic
            // lets the overflow check work.
            long res = byteCount + 3L;
            if (charSize.getMaxSize() > 1) {
                res *= charSize.getMaxSize();
            }
            if (res > Integer.MAX_VALUE) {
                throw new ArgumentOutOfRangeException2("byteCount", "ArgumentOutOfRange_GetCharCountOverflow");
            }
            return (int) res;
        }

        @Override
        protected void decode(DecodeBuffer buff) {
            // get the lead byte
            int hiByte = buff.bytes[buff.index++] & 0xff;

            // single-byte
            if (isSingleByte(hiByte)) {
                // Bytes 0x00–0x7F decode to the char with the same value.
                writeChar(buff, hiByte);

                // double or four-byte
            } else {
                // Only 0x81–0xFE can start a multi-byte sequence; 0x80 and 0xFF go to the fallback
                // at the end.
                if (isLeadByte(hiByte)) {

                    // trailing byte missing
                    if (!buff.hasNext()) {
                        // trail byte not available, fallback the lead byte.
                        buff.index = buff.index - 1;
                        // The index steps back onto the lead byte so handleInvalid sees the whole
                        // unfinished sequence.
                        handleInvalid(buff);
                        return;
                    }

                    // check trailing byte
                    int loByte = buff.bytes[buff.index] & 0xff;

                    // double
                    if (isTrailByte(loByte)) {

                        // The trail byte is consumed only after it has passed the range check.
                        buff.index++;

                        decodeDouble(buff, hiByte, loByte);
                        // four byte
                    } else if (isDigit(loByte)) {
                        // A digit as second byte starts a four-byte sequence, which needs two more
                        // bytes after it.
                        buff.index++;

                        // trail bytes missing
                        if (!buff.hasAvailable(2)) {
                            // Steps back over the digit and the lead byte so the incomplete
                            // sequence starts at the lead byte.
                            buff.index -= 2;
                            handleInvalid(buff);
                            return;
                        }

                        // read the third and fourth bytes
                        int byte3 = buff.bytes[buff.index++] & 0xff;
                        // The fourth byte is only peeked at; the index moves past it only once the
                        // sequence is valid.
                        int byte4 = buff.bytes[buff.index] & 0xff;

                        // an invalid four-byte character
                        if (!isLeadByte(byte3) || !isDigit(byte4)) {
                            // With the lead byte at position L, the index goes from L+3 back to
                            // L+1. Only the lead byte at L goes to fallback, and decoding resumes
                            // at the digit.
                            buff.index -= 2;
                            writeFallback(buff, new byte[]{(byte) hiByte}, buff.index - 1);

                            // try next byte
                            return;

                            // four byte character
                        } else {

                            // Consumes the fourth byte so the index is past the whole sequence
                            // before it is decoded.
                            buff.index++;
                            decodeFour(buff, hiByte, loByte, byte3, byte4);
                        }

                        // invalid second byte
                    } else {
                        // The second byte stays unread, so the next call to decode examines it
                        // afresh.
                        writeFallback(buff, new byte[]{(byte) hiByte}, buff.index - 1);
                    }
                    // invalid leading byte
                } else {
                    writeFallback(buff, new byte[]{(byte) hiByte}, buff.index - 1);
                }

            }
        }

        // whether the byte is single-byte character.
        private boolean isSingleByte(int b) {
            // True only for 0x00–0x7F, because any set bit above the low seven marks a non-ASCII
            // byte.
            return (b & (~0x7F)) == 0;
        }

        // whether the byte is leading byte of double or four-byte
        private boolean isLeadByte(int b) {
            return b >= 0x81 && b <= 0xFE;
        }

        // whether the byte is trailing byte of double-byte
        private boolean isTrailByte(int b) {
            return b >= 0x40 && b <= 0x7E || b >= 0x80 && b <= 0xFE;
        }

        // whether the byte is digit byte in four byte
        private boolean isDigit(int b) {
            return b >= '0' && b <= '9';
        }

        // write a single byte character
        private void writeChar(DecodeBuffer output, int b) {
            output.writeChar((char) b);
        }

        // decode and write a double-byte
        private void decodeDouble(DecodeBuffer buff, int b1, int b2) {

            // double-byte table lookup
            final int b1Max = GbDecodeTables.leadMap.length;

            int byte1 = 0x40;
            int byte2 = 0xfe;
            // The second byte must lie in 0x40–0xFE. That span of 191 positions includes 0x7F,
            // which keeps each table row contiguous.
            if (((b1 < 0 || b1 > b1Max) ||
                    (b2 < byte1 || b2 > byte2))) {
                writeFallback(buff, new byte[]{(byte) b1, (byte) b2}, buff.index - 2);
                return;
            } else {
                // A leadMap entry packs a page number above its low 4 bits and a row of 191
                // entries in them. For row 2 and second byte 0x45, the index is 2 * 191 + 5 = 387.
                int bidx = ((GbDecodeTables.leadMap[b1] & 0x000f)
                        * (byte2 - byte1 + 1))
                        + (b2 - byte1);
                buff.writeChar(GbDecodeTables.leadPages[GbDecodeTables.leadMap[b1] >> 4].charAt(bidx));

            }

        }

        // decode four-byte.
        private void decodeFour(DecodeBuffer buff, int hi, int lo, int b3, int b4) {

            // Reverses writeFourBytes: 0x81 0x30 0x81 0x30 gives 0, and 0x90 0x30 0x81 0x30 gives
            // 189000.
            int offs = (((((hi - 0x81) * 10 + (lo - 0x30)) * 126) +
                    (b3 - 0x81)) * 10) + (b4 - 0x30);

            // Offsets up to 19042 are looked up in the table.
            if (offs <= 19042) {

                decodeFourMapped(buff, hi, lo, b3, b4, offs);

            } else if (offs > 19042 && offs <= 33468) {

                // Offsets 19043–33468 map back to chars 0x9FA6–0xD7FF by adding 0x5543.
                buff.writeChar((char) (offs + 0x5543));

            } else if (offs >= 33469 && offs <= 33549) {

                // Offsets 33469–33549 are looked up in the table. Offset 33549 is caught here, so
                // the linear block below starts at 33550.
                decodeFourMapped(buff, hi, lo, b3, b4, offs);

                //lower private use
            } else if (offs >= 33549 && offs <= 37800) {

                // Offsets 33550–37800 become chars 0xE865–0xF8FF by adding 0x6557.
                buff.writeChar((char) (offs + 0x6557));

                //higher private use
            } else if (offs >= 37801 && offs <= 39417) {

                // Offsets 37801–39417 are looked up in the table.
                decodeFourMapped(buff, hi, lo, b3, b4, offs);

                //surrogate
            } else if (offs >= 189000 && offs < 1237576) {

                if (offs >= 1237576) {
                    writeFallback(buff, new byte[]{(byte) hi,
                            (byte) lo,
                            (byte) b3,
                            (byte) b4}, buff.index - 4);
                    return;
                } else {
                    // Removing 0x1E248 recovers the code point: 189000 gives 0x10000 and 1237575
                    // gives 0x10FFFF.
                    offs -= 0x1E248;
                    // UTF-16 split of the code point; 0x10000 gives a high surrogate of D800
                    // followed by a low surrogate of DC00.
                    buff.writeChar((char) ((offs - 0x10000) / 0x400 + 0xD800));
                    buff.writeChar((char) ((offs - 0x10000) % 0x400 + 0xDC00));
                }
            } else {
                // Offsets from 39418 to 188999, and those past the supplementary range, have no
                // mapping, so all four bytes go to fallback.
                writeFallback(buff, new byte[]{(byte) hi,
                        (byte) lo,
                        (byte) b3,
                        (byte) b4}, buff.index - 4);
            }

        }

        private void decodeFourMapped(DecodeBuffer buff, int hi, int lo, int b3, int b4, int offs) {

            int b2Min = 0;
            int b2Max = 255;
            // The offset's second byte picks a quadMap entry and its low byte the column; all
            // table-mapped offsets fit in 16 bits. For example, 33469 (0x82BD) uses entry 0x82 and
            // column 0xBD.
            int b1 = offs >> 8 & 0xff;
            int b2 = offs & 0xff;
            if (((b1 < 0 || b1 > GbDecodeTables.quadMap.length) ||
                    (b2 < b2Min || b2 > b2Max))) {

                writeFallback(buff, new byte[]{(byte) hi,
                        (byte) lo,
                        (byte) b3,
                        (byte) b4}, buff.index - 4);

            } else {
                // A quadMap entry packs page and row like leadMap does, but rows here hold 256
                // entries.
                int bidx = ((GbDecodeTables.quadMap[b1] & 0x000f)
                        * (b2Max - b2Min + 1))
                        + (b2 - b2Min);
                buff.writeChar(GbDecodeTables.quadPages[GbDecodeTables.quadMap[b1] >> 4].charAt(bidx));
            }
        }
    }

    private static class Gb18030StreamDecoder extends StreamDecoder {


        protected Gb18030StreamDecoder(ByteState state) {
            super(new Gb18030Decoder(state));
        }
    }
}
