/*
 * Reads Type 1 charstring tokens from a segmented buffer at the position inherited from
 * CharStringReaderBase. A byte from 0 to 31 marks an operator and any higher byte a number.
 * Callers check getTokenType, then call readNumber or getOperatorName; both leave position on the
 * token's last byte, so the caller does the step to the next token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class Type1CharStringReader extends CharStringReaderBase {
    public Type1CharStringReader(SegmentedBuffer buffer) {
        super(buffer);
    }

    public int getTokenType() {
        return ((this.buffer.readByte(this.position) & 255) <= 31) ? 0 : 1;
    }

    public int readNumber() {
        byte b0 = this.buffer.readByte(this.position);
        if ((b0 & 255) <= 31) {
            throw new CharStringException("Unexpected PS object type in PS program.");
        }

        // 32 to 246 encode b-139 in one byte, covering -107 to 107; 139 reads as 0.
        if ((b0 & 255) <= 246) {
            return (b0 & 255) - 139;
        }


        // 247 to 250 take one more byte: 247,0 gives 108 and 250,255 gives 1131.
        if ((b0 & 255) <= 250) {
            // When the extra byte lies at or past currentLength the result is 0 and position does
            // not move.
            if (this.position + 1 < this.buffer.currentLength()) {
                return ((b0 & 255) - 247) * 256 + (this.buffer.readByte(++this.position) & 255) + 108;
            }
            return 0;
        }


        // 251 to 254 mirror that range downward: 251,0 gives -108.
        if ((b0 & 255) <= 254) {
            if (this.position + 1 < this.buffer.currentLength()) {
                return -((b0 & 255) - 251) * 256 - (this.buffer.readByte(++this.position) & 255) - 108;
            }
            return 0;
        }


        // 255 is followed by a big-endian signed 32-bit value in the next four bytes.
        if (this.position + 4 < this.buffer.currentLength()) {
            return (this.buffer.readByte(++this.position) & 255) << 24 | (this.buffer.readByte(++this.position) & 255) << 16 | (this.buffer.readByte(++this.position) & 255) << 8 | this.buffer.readByte(++this.position) & 255;
        }

        return 0;
    }


    public double getRealValue() {
        return 0;
    }

    public String getOperatorName() {
        byte b0 = this.buffer.readByte(this.position);
        if ((b0 & 255) > 31) {
            throw new CharStringException("Unexpected PS object type in PS program.");
        }

        // The earlier check limits b0 to 0..31, so switching on the signed byte matches the
        // unsigned value.
        switch (b0) {
            case 1:
                return "hstem";
            case 3:
                return "vstem";
            case 4:
                return "vmoveto";
            case 5:
                return "rlineto";
            case 6:
                return "hlineto";
            case 7:
                return "vlineto";
            case 8:
                return "rrcurveto";
            case 9:
                return "closepath";
            case 10:
                return "callsubr";
            case 11:
                return "return";
            // 12 is an escape: the next byte picks the operator and position moves onto it; an
            // unknown second byte gives N/A, and a missing one gives N/A without moving.
            case 12:
                if (this.position + 1 < this.buffer.currentLength())
                    switch (this.buffer.readByte(++this.position) & 255) {
                        case 0:
                            return "dotsection";
                        case 1:
                            return "vstem3";
                        case 2:
                            return "hstem3";
                        case 6:
                            return "seac";
                        case 7:
                            return "sbw";
                        case 12:
                            return "div";
                        case 16:
                            return "callothersubr";
                        case 17:
                            return "pop";
                        case 33:
                            return "setcurrentpoint";
                    }
                return "N/A";

            case 13:
                return "hsbw";
            case 14:
                return "endchar";
            case 21:
                return "rmoveto";
            case 22:
                return "hmoveto";
            case 30:
                return "vhcurveto";
            case 31:
                return "hvcurveto";
        }
        return "N/A";
    }
}
