/*
 * Decodes the token stream that LzCompressor produces into the caller's output array, which bounds
 * the result: writing past it throws. decompress first reads a leading literal run, then loops
 * until opcode 0x11. On each pass, an opcode gives a match length and distance, the match is
 * copied from bytes already written, and a literal run follows. The constructor picks
 * LongDistanceDecoder for outputs over 0x8000 bytes, which reads opcodes 0x18..0x1F with a larger
 * distance base. Both decoders share BaseDecoder's readers and copy routines, whose input and
 * output positions advance through these calls.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ArrayHelper2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.lib.engine.core.formats.exceptions.PclInvalidCharException;

public class LzDecompressor {
    private BaseDecoder impl;

    public LzDecompressor(byte[] input, byte[] output) {
        if (output.length > 0x8000) {
            this.impl = new LongDistanceDecoder(input, output);
        }
        else {
            this.impl = new BaseDecoder(input, output);
        }
    }

    public final void decompress() {
        impl.decompress();
    }

    /**
     * Differs from BaseDecoder only for 0x18 to 0x1F. 0x18 takes an extended length like 0x10, and
     * 0x19..0x1F give lengths 3 to 9. All of these add 0x7FFF to the distance instead of 0x3FFF,
     * while 0x12..0x17 keep 0x3FFF.
     */
    static class LongDistanceDecoder extends BaseDecoder {
        public LongDistanceDecoder(byte[] input, byte[] output) {
            super(input, output);
        }

        @Override
        protected void decodeOpcode(byte opcode, int[] len, int[] off, int[] literal) {
            if ((opcode & 0xFF) <= 0xF) {
                throw new PclInvalidCharException(StringUtils.format("Invalid optcode '{0}' value.", new Object[]{Byte.valueOf(opcode)}));
            }
            else if ((opcode & 0xFF) == 0x10) {
                len[0] = (readExtendedLength() + 9);
                off[0] = (readDistance(literal) + 0x3FFF);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) == 0x18) {
                len[0] = (readExtendedLength() + 9);
                off[0] = (readDistance(literal) + 0x7FFF);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) == 0x11) {
                len[0] = 0;
                off[0] = 0;
                literal[0] = 0;
            }
            else if ((opcode & 0xFF) >= 0x19 && (opcode & 0xFF) <= 0x1F) {
                // For example, 0x1C gives 28 - 25 + 3 = 6.
                len[0] = (((opcode & 0xFF) - 25) + 3);
                off[0] = (readDistance(literal) + 0x7FFF);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) >= 0x12 && (opcode & 0xFF) <= 0x17) {
                len[0] = (((opcode & 0xFF) & 0xF) + 2);
                off[0] = (readDistance(literal) + 0x3fff);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) == 32) {
                len[0] = (readExtendedLength() + 33);
                off[0] = (readDistance(literal));
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) >= 0x21 && (opcode & 0xFF) <= 0x3F) {
                len[0] = ((opcode & 0xFF) - 30);
                off[0] = (readDistance(literal));
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else {
                len[0] = ((((opcode & 0xFF) & 0xF0) >> 4) - 1);
                off[0] = ((readByte() & 0xFF) << 2) | (((opcode & 0xFF) & 0xC) >> 2);
                literal[0] = ((opcode & 0xFF) & 0x3);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
        }
    }

    /**
     * Holds the input and output arrays with a read position and a write position. The readers
     * advance inPos and the copies advance outPos, and each checks its bounds and throws
     * PclInvalidCharException instead of overrunning.
     */
    static class BaseDecoder {

        private byte[] input;
        private byte[] output;
        private int inPos = 0;
        private int outPos = 0;

        public BaseDecoder(byte[] input, byte[] output) {
            this.input = input;
            this.output = output;
        }

        /**
         * A stream may start with a match, because readLengthCode returns 0 without consuming
         * anything when the first byte is above 0x0F. decodeOpcode returns length, distance and
         * literal count through one-element arrays. After a match, the literal count comes from
         * the two spare bits of the opcode or distance byte, or from a length code when those bits
         * are 0.
         */
        public final void decompress() {
            int literal = readLengthCode();
            copyLiteral(literal);

            while (true) {
                byte opcode = readByte();
                if ((opcode & 0xFF) == 0x11) {
                    break;
                }
                int len = 0;
                int off = 0;
                int[] lenRef = new int[]{0};
                int[] offRef = new int[]{0};
                int[] literalRef = new int[]{literal};
                decodeOpcode(opcode, lenRef, offRef, literalRef);
                len = lenRef[0];
                off = offRef[0];
                literal = literalRef[0];
                copyMatch(len, off);
                if (literal > 0) {
                    copyLiteral(literal);
                }
            }
        }

        /**
         * Maps each opcode range to a match length and distance. For example, 0x15 gives length 7,
         * 0x21 gives 3 and 0x3F gives 33, while 0x10 and 0x20 read an extended length and add 9 or
         * 33. decompress handles 0x11 itself before it calls this method.
         */
        protected void decodeOpcode(byte opcode, int[] len, int[] off, int[] literal) {
            if ((opcode & 0xFF) <= 0xF) {
                throw new PclInvalidCharException(StringUtils.format("Invalid optcode '{0}' value.", new Object[]{Byte.valueOf(opcode)}));
            }
            else if ((opcode & 0xFF) == 0x10) {
                len[0] = (readExtendedLength() + 9);
                off[0] = (readDistance(literal) + 0x3FFF);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) == 0x11) {
                len[0] = 0;
                off[0] = 0;
                literal[0] = 0;
            }
            else if ((opcode & 0xFF) >= 0x12 && (opcode & 0xFF) <= 0x1F) {
                len[0] = (((opcode & 0xFF) & 0xF) + 2);
                off[0] = (readDistance(literal) + 0x3FFF);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) == 0x20) {
                len[0] = (readExtendedLength() + 33);
                off[0] = (readDistance(literal));
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else if ((opcode & 0xFF) >= 0x21 && (opcode & 0xFF) <= 0x3F) {
                len[0] = ((opcode & 0xFF) - 30);
                off[0] = (readDistance(literal));
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
            else {
                // Opcodes 0x40 and above use the two-byte short form. The high nibble minus 1 is
                // the length, and the next byte times 4 plus opcode bits 2-3 is the distance. For
                // example, 0x54, 0x01 gives length 4 and distance 5, which copies from 6 bytes
                // back.
                len[0] = ((((opcode & 0xFF) & 0xF0) >> 4) - 1);
                off[0] = ((readByte() & 0xFF) << 2) | (((opcode & 0xFF) & 0xC) >> 2);
                literal[0] = ((opcode & 0xFF) & 0x3);
                if (literal[0] == 0) {
                    literal[0] = readLengthCode();
                }
            }
        }

        /**
         * Each zero byte adds 255 and the first non-zero byte ends the length, so 00 00 05 gives
         * 515.
         */
        protected final int readExtendedLength() {
            int count = 0;
            int b = (readByte() & 0xFF);
            while (b == 0) {
                count += 255;
                b = (readByte() & 0xFF);
            }

            return count + b;
        }

        /**
         * Peeks at the next byte and consumes it only when it is 0x00..0x0F; a larger byte is the
         * next opcode and yields 0. A byte b from 1 to 15 means b+3 literals. A 0 adds 15, each
         * further zero adds 255, and the closing byte adds itself plus 3, so 00 20 gives 50.
         */
        protected final int readLengthCode() {
            int len = 0;
            if (inPos < 0 || inPos >= input.length) {
                throw new PclInvalidCharException("Unexpected end of compressed data.");
            }
            int b = (input[inPos] & 0xFF);
            if (b <= 0xF) {
                inPos++;
                if (b == 0) {
                    len += 0xF;
                    b = (readByte() & 0xFF);
                }

                while (b == 0) {
                    len += 0xFF;
                    b = (readByte() & 0xFF);
                }

                len += (b + 3);
            }

            return len;
        }

        /**
         * Rebuilds a 14-bit distance from the high six bits of the first byte and all of the
         * second byte. The first byte's low two bits are returned through literal as the count of
         * literals after the match. For example, 0x8D, 0x01 gives 99 and a literal count of 1.
         */
        protected final int readDistance(int[] literal) {
            int b1 = (readByte() & 0xFF);
            int b2 = (readByte() & 0xFF);
            int off = (b1 >> 2) | (b2 << 6);
            literal[0] = (b1 & 0x3);
            return off;
        }

        /**
         * Moves len bytes from the input straight to the output and advances both positions; a
         * length of 0 or less does nothing.
         */
        protected final void copyLiteral(int len) {
            if (len > 0) {
                if (len > input.length - inPos || len > output.length - outPos) {
                    throw new PclInvalidCharException("Literal length exceeds buffer bounds.");
                }
                ArrayHelper2.copy(SystemArray.wrap(input), inPos, SystemArray.wrap(output), outPos, len);
                inPos += len;
                outPos += len;
            }
        }

        /**
         * Copies len bytes from off+1 bytes back in the output, one byte at a time, so a source
         * that overlaps the destination repeats a pattern. For example, after A has been written,
         * off 0 with len 3 adds AAA. off must be below outPos so that the source starts inside
         * data already written.
         */
        protected final void copyMatch(int len, int off) {
            if (len < 0 || off < 0 || off >= outPos || len > output.length - outPos) {
                throw new PclInvalidCharException("Match length or offset exceeds buffer bounds.");
            }
            int src = (outPos - (off + 1));
            int dst = outPos;
            for (int i = 0; i < len; ++i) {
                byte value;
                if (src < dst) {
                    value = output[src++];
                }
                else {
                    src = (dst - (off + 1));
                    value = output[src++];
                }

                output[dst++] = value;
            }
            outPos = dst;
        }

        /**
         * Throws instead of reading past the end of the input.
         */
        protected final byte readByte() {
            if (inPos < 0 || inPos >= input.length) {
                throw new PclInvalidCharException("Unexpected end of compressed data.");
            }
            return input[inPos++];
        }
    }
}
