/*
 * Decrypts one binary block of a Type 1 font by overriding three ParserBase hooks. onBlockStart
 * allocates the output buffer, processByte decrypts each byte into it, and onBlockEnd keeps
 * everything after a leading prefix in decrypted. reset clears the result and creates a fresh
 * decryptor, so each parse starts from new decryption state.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.encoding.Encoding2;

/**
 * Decrypts the binary data between the RD and NP tokens.
 */
class Type1EexecDecoder
        extends ParserBase
        implements ByteCountedParser {
    private byte[] decrypted;
    private ByteBuilder output;
    /**
     * Recreated on every reset so that decryption state does not carry over from one parse to the
     * next.
     */
    private Type1Decryptor decrypter;
    /**
     * Used only as the buffer's starting capacity; this class enforces no byte limit.
     */
    private int byteCount;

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


    public Type1EexecDecoder(ParserInput input, ParserBase parent) {
        super(input, parent);
        setBinaryMode(true);

        // Both start tokens are listed with and without a trailing space.
        startTokens = new byte[][]
                {
                        Encoding2.getStandard().getBytes("RD "),
                        Encoding2.getStandard().getBytes("-| "),
                        Encoding2.getStandard().getBytes("RD"),
                        Encoding2.getStandard().getBytes("-|")
                };
        // The end tokens cover spaced and unspaced forms, each ending with a line feed or a
        // carriage return, plus the two 'noaccess put' forms.
        endTokens = new byte[][]
                {
                        Encoding2.getStandard().getBytes(" NP\n"),
                        Encoding2.getStandard().getBytes(" NP\r"),
                        Encoding2.getStandard().getBytes(" |\n"),
                        Encoding2.getStandard().getBytes(" |\r"),
                        Encoding2.getStandard().getBytes("NP\n"),
                        Encoding2.getStandard().getBytes("NP\r"),
                        Encoding2.getStandard().getBytes("|\n"),
                        Encoding2.getStandard().getBytes("|\r"),
                        Encoding2.getStandard().getBytes(" noaccess put"),
                        Encoding2.getStandard().getBytes("noaccess put")
                };
    }

    @Override
    public void reset() {
        decrypted = null;
        output = null;
        decrypter = new Type1Decryptor(1);
        super.reset();
    }

    /**
     * Each byte of the block is passed through decrypter.encrypt and appended before the base
     * class handles it; the position parameter hides the position field.
     */
    @Override
    protected void processByte(int position) {
        byte dec = decrypter.encrypt(data[position]);
        output.append(dec);
        super.processByte(position);
    }

    @Override
    protected void onBlockStart() {
        super.onBlockStart();
        output = new ByteBuilder(getByteCount());
    }

    @Override
    protected void onBlockEnd() {

        // Drops the first getSource().getLength() decoded bytes: with 12 bytes decoded and a
        // source length of 4, decrypted gets the 8 bytes starting at index 4. The output must be
        // at least that long.
        decrypted = new byte[output.getLength() - getSource().getLength()];

        BaseArray.copy(BaseArray.wrap(output.getBuffer()), getSource()
                .getLength(),
                BaseArray.wrap(decrypted), 0, output.getLength() - getSource()
                .getLength()
        );
        super.onBlockEnd();
    }

}
