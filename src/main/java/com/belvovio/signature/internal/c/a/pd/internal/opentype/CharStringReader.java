/*
 * Classifies and decodes charstring tokens at the current position of a SegmentedBuffer. A caller
 * asks getTokenType first, then calls readNumber, readFixed or readOperator to match. These read a
 * token's extra bytes by pre-incrementing position, so each leaves position on the token's last
 * byte rather than past it. When the extra bytes would run past currentLength, the readers return
 * 0 or "N/A" and leave position unmoved.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class CharStringReader extends TokenReaderBase {
    /**
     * Only the value 2 matters here: it makes byte 255 start a fixed-point number.
     */
    private int format;

    public CharStringReader(SegmentedBuffer buffer, int format) {
        super(buffer);
        this.format = format;
    }

    public int getTokenType() {
        byte b = this.buffer.readByte(this.position);

        // 1: number, 2: fixed-point number, 0: operator
        if (b == 28
                || (b & 0xff) >= 32 && (b & 0xff) < 255) {
            return 1;
        } else if ((b & 0xff) == 255) {
            // In format 2, byte 255 prefixes a 16.16 fixed-point value; in any other format it
            // prefixes a 32-bit integer.
            if (this.format == 2) {
                return 2;
            }

            return 1;
        } else {
            return 0;
        }
    }

    public int peekByte() {
        return this.buffer.readByte(this.position) & 0xff;
    }

    /**
     * Bytes 0 to 31 other than 28 also reach the second branch and yield b - 139, so call this
     * only after getTokenType returns 1.
     */
    public int readNumber() {
        int value = 0;

        byte b = this.buffer.readByte(this.position);

        // Byte 28 prefixes a big-endian signed 16-bit value, e.g. 28, 0xFF, 0x38 gives -200.
        if (b == 28) {
            if (this.position + 2 < this.buffer.currentLength()) {
                value = (short) ((this.buffer.readByte(++this.position) & 0xff) << 8
                        | this.buffer.readByte(++this.position) & 0xff);
            }
        } else if ((b & 0xff) <= 246) {
            // The one-byte form covers -107 to 107, e.g. 139 gives 0 and 32 gives -107.
            value = (b & 0xff) - 139;
        } else if ((b & 0xff) <= 250) {
            if (this.position + 1 < this.buffer.currentLength()) {
                // The two-byte positive form covers 108 to 1131, e.g. 247, 0 gives 108 and 250,
                // 255 gives 1131.
                value = ((b & 0xff) - 247) * 256
                        + (this.buffer.readByte(++this.position) & 0xff) + 108;
            }
        } else if ((b & 0xff) <= 254) {
            if (this.position + 1 < this.buffer.currentLength()) {
                // Negative mirror of the form above, e.g. 251, 0 gives -108.
                value = -((b & 0xff) - 251) * 256 - (this.buffer.readByte(++this.position) & 0xff) - 108;
            }
        } else if ((b & 0xff) == 255) {
            if (this.position + 4 < this.buffer.currentLength()) {
                // Four big-endian bytes make a full signed 32-bit integer.
                value = (this.buffer.readByte(++this.position) & 0xff) << 24
                        | (this.buffer.readByte(++this.position) & 0xff) << 16
                        | (this.buffer.readByte(++this.position) & 0xff) << 8
                        | this.buffer.readByte(++this.position) & 0xff;
            }
        }

        return value;
    }

    public double readFixed() {
        double value = 0;

        // The first two bytes are the signed integer part and the last two an unsigned fraction,
        // e.g. 255, 0, 1, 0x80, 0 gives 1 + 32768/65536 = 1.5. Any other first byte returns 0
        // without moving position.
        if ((this.buffer.readByte(this.position) & 0xff) == 255) {
            if (this.position + 4 < this.buffer.currentLength()) {
                value = (short) ((this.buffer.readByte(++this.position) & 0xff) << 8
                        | this.buffer.readByte(++this.position) & 0xff)
                        + ((this.buffer.readByte(++this.position) & 0xff) << 8
                        | this.buffer.readByte(++this.position) & 0xff) / 65536.0;
            }
        }

        return value;
    }

    public String readOperator() {
        byte op = this.buffer.readByte(this.position);

        // Bytes above 31 are operands, so meeting one here is treated as a malformed program.
        if ((op & 0xff) > 31) {
            throw new CffFormatException("Unexpected PS object type in PS program.");
        }

        switch (op) {
            case 0x01:
                return "hstem";

            case 0x03:
                return "vstem";

            case 0x04:
                return "vmoveto";

            case 0x05:
                return "rlineto";

            case 0x06:
                return "hlineto";

            case 0x07:
                return "vlineto";

            case 0x08:
                return "rrcurveto";

            case 10:
                return "callsubr";

            case 11:
                return "return";

            case 12:
                // Byte 12 escapes to a second byte. Position moves onto that byte, and unknown
                // second bytes give "N/A".
                if (this.position + 1 < this.buffer.currentLength()) {
                    this.position++;

                    switch (this.buffer.readByte(this.position) & 0xff) {
                        case 3:
                            return "and";

                        case 4:
                            return "or";

                        case 5:
                            return "not";

                        case 9:
                            return "abs";

                        case 10:
                            return "add";

                        case 11:
                            return "sub";

                        case 12:
                            return "div";

                        case 14:
                            return "neg";

                        case 15:
                            return "eq";

                        case 18:
                            return "drop";

                        case 20:
                            return "put";

                        case 21:
                            return "get";

                        case 22:
                            return "ifelse";

                        case 23:
                            return "random";

                        case 24:
                            return "mul";

                        case 26:
                            return "sqrt";

                        case 27:
                            return "dup";

                        case 28:
                            return "exch";

                        case 29:
                            return "index";

                        case 30:
                            return "roll";

                        case 34:
                            return "hflex";

                        case 35:
                            return "flex";

                        case 36:
                            return "hflex1";

                        case 37:
                            return "flex1";

                        default:
                            return "N/A";
                    }
                }

                // An escape byte at the end of the buffer gives "N/A" without moving position.
                return "N/A";

            case 14:
                return "endchar";

            case 18:
                return "hstemhm";

            case 19:
                return "hintmask";

            case 20:
                return "cntrmask";

            case 21:
                return "rmoveto";

            case 22:
                return "hmoveto";

            case 23:
                return "vstemhm";

            case 24:
                return "rcurveline";

            case 25:
                return "rlinecurve";

            case 26:
                return "vvcurveto";

            case 27:
                return "hhcurveto";

            case 29:
                return "callgsubr";

            case 30:
                return "vhcurveto";

            case 31:
                return "hvcurveto";

            // Unassigned single-byte codes give "N/A", and so does 28, which is a number.
            default:
                return "N/A";
        }
    }
}
