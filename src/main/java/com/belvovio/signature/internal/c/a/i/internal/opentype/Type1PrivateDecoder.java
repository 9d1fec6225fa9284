/*
 * Decrypts one binary block of a Type 1 font that ends in an ND, |- or 'noaccess def' token. It
 * uses the same ParserBase hooks as the eexec decoder, but treats byteCount as a limit on how many
 * block bytes are decrypted. onBlockStart allocates the buffer and turns collecting on,
 * processByte decrypts only while collecting is on, and onBlockEnd keeps the bytes after a prefix
 * of getSource().getLength() bytes in decrypted.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.encoding.Encoding2;

import java.util.Arrays;

class Type1PrivateDecoder
        extends ParserBase
        implements ByteCountedParser {
    private byte[] decrypted;
    private ByteBuilder output;
    private Type1Decryptor decrypter;
    private byte[] terminators;
    private int byteCount;
    /**
     * Set to true at each block start and to false once the limit is passed; reset does not change
     * it.
     */
    private boolean collecting;

    public byte[] getDecrypted() {
        return decrypted;
    }

    private int position;

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public void setPosition(int value) {
        position = value;
    }

    @Override
    public int getByteCount() {
        return byteCount;
    }

    @Override
    public void setByteCount(int value) {
        byteCount = value;
    }

    public Type1PrivateDecoder(ParserInput input, ParserBase parent) {
        super(input, parent);
        setBinaryMode(true);
        startTokens = new byte[][]
                {
                        Encoding2.getStandard().getBytes("RD "),
                        Encoding2.getStandard().getBytes("-| "),
                        Encoding2.getStandard().getBytes("RD"),
                        Encoding2.getStandard().getBytes("-|")
                };
        endTokens = new byte[][]
                {
                        Encoding2.getStandard().getBytes(" ND\r"),
                        Encoding2.getStandard().getBytes(" ND\n"),
                        Encoding2.getStandard().getBytes(" |-\r"),
                        Encoding2.getStandard().getBytes(" |-\n"),
                        Encoding2.getStandard().getBytes("ND\r"),
                        Encoding2.getStandard().getBytes("ND\n"),
                        Encoding2.getStandard().getBytes("|-\r"),
                        Encoding2.getStandard().getBytes("|-\n"),
                        Encoding2.getStandard().getBytes(" noaccess def"),
                        Encoding2.getStandard().getBytes("noaccess def")
                };
        // space and line feed
        terminators = new byte[]{(byte) 32, (byte) 10};
        // The binarySearch call in processByte requires this array to be sorted.
        Arrays.sort(terminators);
    }

    @Override
    public void reset() {
        decrypted = null;
        output = null;
        // A new decryptor on every reset keeps decryption state from one parse out of the next.
        decrypter = new Type1Decryptor(1);
        super.reset();
    }

    @Override
    protected void processByte(int position) {
        // The count starts at 1 from startPosition: with startPosition 100 and a limit of 5, bytes
        // 100 through 104 are decrypted, and byte 105 turns collecting off.
        int limit = getByteCount();

        // past the byte limit, collecting stops and only a terminator is expected
        if (position - startPosition + 1 > limit) {
            collecting = false;
            if (Arrays.binarySearch(terminators, data[position]) == -1) {
                throw new FontParseException(StringFormatter.format("Procedure parsing error: byte limit is exceeded at position {0}",
                        new Object[]{position}));
            }
        }
        // Once collecting is off it stays off until the next block start, so no later byte of this
        // block is decrypted.
        if (collecting) {
            byte dec = decrypter.encrypt(data[position]);
            output.append(dec);
        }
        super.processByte(position);
    }

    @Override
    protected void onBlockStart() {
        super.onBlockStart();

        // byteCount must be set before the block starts, since it sizes the buffer here and sets
        // the limit in processByte.
        output = new ByteBuilder(getByteCount());
        collecting = true;
    }

    @Override
    protected void onBlockEnd() {
        // For example, 10 decoded bytes with a source length of 4 leave the last 6 bytes in
        // decrypted.
        decrypted = new byte[output.getLength() - getSource().getLength()];

        BaseArray.copy(BaseArray.wrap(output.getBuffer()), getSource()
                .getLength(),
                BaseArray.wrap(decrypted), 0, output.getLength() - getSource()
                .getLength()
        );
        super.onBlockEnd();
    }
}
