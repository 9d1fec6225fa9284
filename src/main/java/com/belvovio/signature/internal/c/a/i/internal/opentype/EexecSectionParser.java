/*
 * Decrypts the eexec-encrypted section of a Type 1 font, starting after a "currentfile eexec"
 * token and ending at a run of zeros. onByte feeds input bytes one at a time through a stateful
 * Type1Decryptor into a ByteOutput. For hex input it first pairs hex digits; for binary input it
 * skips segment headers. finish copies the collected bytes into the array returned by
 * getDecrypted. reset must precede each parse so that the decryptor key, header buffer and
 * counters start fresh.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class EexecSectionParser extends ParserBase  {
    private Type1Decryptor decryptor;
    private ByteOutput output;
    private byte[] decrypted;
    /**
     * Used in binary mode only: the number of bytes left in the current segment. Zero or less
     * means the next byte belongs to a segment header.
     */
    private int remaining;
    private List<Byte> header;
    private byte[] hexDigits = new byte[2];
    /**
     * Number of hex digits held in hexDigits; it is 0 or 1 between calls.
     */
    private int hexCount;

    public EexecSectionParser(ParseSource parseSource, ParserBase parserBase)
    {
        super(parseSource, parserBase);
        super.startTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("currentfile eexec\n"),
                        Encoding2.ascii().getBytes("currentfile eexec\r\n"),
                        Encoding2.ascii().getBytes("currentfile eexec\r"),
                        Encoding2.ascii().getBytes("currentfile eexec ")
                };
        super.endTokens = new byte[][]
                {
                        Encoding2.ascii().getBytes("0000000000000000000")
                };
        this.header = new List<Byte>(6);
    }

    public byte[] getDecrypted()
    {
        return this.decrypted;
    }

    @Override
    public void reset()
    {
        this.decryptor = new Type1Decryptor(Type1Decryptor.EncryptionKind.EEXEC);
        this.remaining = 0;
        this.hexCount = 0;
        this.header.clear();
        this.output = null;
        super.reset();
    }

    @Override
    protected void finish()
    {
        this.decrypted = new byte[this.output.getSize()];
        BaseArray.copy(BaseArray.wrapArray(this.output.getData()), 0, BaseArray.wrapArray(this.decrypted), 0, this.output.getSize());
        this.output = null;
        super.finish();
    }

    @Override
    protected void onByte(int index)
    {
        byte[] digit;
        byte b = super.input[index];
        boolean isHex;
        // The output buffer is made lazily on the first byte, sized from the input length and the
        // current index.
        if (this.output == null)
        {
            if (super.getSource().isHexEncoded()) {
                this.output = new ByteOutput(super.input.length - index / 2);
            } else {
                this.output = new ByteOutput(super.input.length - index);
            }
        }
        boolean acceptable = false;
        if (super.getSource().isHexEncoded()) {
            {
                digit = new byte[1];
                isHex = this.tryParseHexDigit(super.input[index], digit);
                b = digit[0];
                if (isHex)
                {
                    this.hexDigits[this.hexCount++] = b;
                    if (this.hexCount >= 2)
                    {
                        // Two digits form one byte, with the first as the high nibble: "4" then
                        // "F" gives 16 * 4 + 15 = 79. Characters that are not hex digits, such as
                        // line breaks, are skipped and do not break a pair.
                        b = (byte)(16 * (this.hexDigits[0] & 0xff) + (this.hexDigits[1] & 0xff));
                        acceptable = true;
                        this.hexCount = 0;
                    }

                }

            }

        }
        else {
            // binary segments start with a 6-byte header: 0x80, type, then a little-endian length
            if (this.remaining <= 0) {
                // If the first byte is not 0x80, or the second is neither 1 nor 2, the data has no
                // segment header. The rest of the input is then treated as one endless segment,
                // and this byte is decrypted as data.
                if (((this.header.size() == 0) && ((super.input[index] & 0xff) != 0x80)) || ((this.header.size() == 1) && (super.input[index] != 0x02) && (super.input[index] != 0x01))) {
                    this.remaining = Integer.MAX_VALUE;
                    acceptable = true;
                }

                this.header.addItem(super.input[index]);
                if (this.header.size() == 6) {
                    // The length is held in bytes 2 to 5, least significant first: header 80 02 10
                    // 27 00 00 gives 0x2710 = 10000 data bytes before the next header. The header
                    // bytes themselves are not decrypted.
                    this.remaining = (((this.header.get_Item(5)) & 0xff) << 24);
                    this.remaining += ((this.header.get_Item(4)) & 0xff) << 16;
                    this.remaining += ((this.header.get_Item(3)) & 0xff) << 8;
                    this.remaining += (this.header.get_Item(2)) & 0xff;
                    this.header.clear();
                }
            } else {
                acceptable = true;
            }
        }

        if (acceptable) {
            {
                // Bytes must reach the decryptor exactly once and in input order, because each
                // call changes its key.
                this.output.write(this.decryptor.decrypt(b));
                if (!super.getSource().isHexEncoded()) {
                    this.remaining--;
                }
            }
        }

        super.onByte(index);
    }

    private boolean tryParseHexDigit(byte value, byte[] digit) {
        digit[0] = value;
        if (((digit[0] & 0xff) >= '0') && ((digit[0] & 0xff) <= '9'   )) {
            digit[0] = (byte)((digit[0] & 0xff) - '0');
            return true;
        }

        if (((digit[0] & 0xff) >= 'A') && ((digit[0] & 0xff) <= 'F')) {
            digit[0] = (byte)((digit[0] & 0xff) - 'A' + 10);
            return true;
        }

        if (((digit[0] & 0xff) >= 'a') && ((digit[0] & 0xff) <= 'f')) {
            digit[0] = (byte)((digit[0] & 0xff) - 'a' + 10);
            return true;
        }

        return false;
    }
}
