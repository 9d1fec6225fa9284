/*
 * Captures an encrypted binary block in a Type 1 font, opened by an RD or -| token and closed by
 * NP, |, or noaccess put, and produces the transformed bytes. As the parser advances over the
 * block, each byte goes through the XorCipher and is written to a ByteWriter. flushNumericOperand
 * creates that writer. notifyListener copies the bytes written past the source position into
 * decryptedBytes, then notifies the base listener, and reset drops the previous result.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.s.ms.System.Array;

public class Type1EncryptedSection extends ContentParser implements IPositionState
{
    private byte[] decryptedBytes;
    private ByteWriter decryptor;
    private XorCipher cipher;
    private int _count;
    private int _position;

    public final byte[] getDecryptedBytes()
    {
        return decryptedBytes;
    }

    @Override
    public final int getLimit()
    {
        return _count;
    }

    @Override
    public final void setLimit(int value)
    {
        _count = value;
    }

    @Override
    public final int getPosition()
    {
        return _position;
    }

    @Override
    public final void setPosition(int value)
    {
        _position = value;
    }

    public Type1EncryptedSection(FontStreamState source, ContentParser parent)
    {
        super(source, parent);
        setTerminal(true);
        // Each start token is listed both with and without a trailing space.
        startPatterns = new byte[][]
                {
                        Encoding.getDefault().getBytes("RD "),
                        Encoding.getDefault().getBytes("-| "),
                        Encoding.getDefault().getBytes("RD"),
                        Encoding.getDefault().getBytes("-|")
                };
        // End markers are listed with and without a leading space and with either line ending, so
        // the block end is found in each spelling.
        endPatterns = new byte[][]
                {
                        Encoding.getDefault().getBytes(" NP\n"),
                        Encoding.getDefault().getBytes(" NP\r"),
                        Encoding.getDefault().getBytes(" |\n"),
                        Encoding.getDefault().getBytes(" |\r"),
                        Encoding.getDefault().getBytes("NP\n"),
                        Encoding.getDefault().getBytes("NP\r"),
                        Encoding.getDefault().getBytes("|\n"),
                        Encoding.getDefault().getBytes("|\r"),
                        Encoding.getDefault().getBytes(" noaccess put"),
                        Encoding.getDefault().getBytes("noaccess put")
                };
    }

    @Override
    public void reset()
    {
        decryptedBytes = null;
        decryptor = null;
        // A new cipher is built on every reset, so no cipher object from an earlier block is
        // reused.
        cipher = new XorCipher(1);
        super.reset();
    }

    @Override
    protected void advance(int i)
    {
        // flushNumericOperand must have run before this, because reset leaves decryptor null until
        // then.
        byte enc = cipher.encrypt(data[i]);
        decryptor.write(enc);
        super.advance(i);
    }

    @Override
    protected void flushNumericOperand()
    {
        super.flushNumericOperand();
        // The writer is created after the base flush, so bytes advanced from this point go into
        // the new writer.
        decryptor = new ByteWriter(getPosition());
    }

    @Override
    protected void notifyListener()
    {
        // The length is the writer position minus the source position. For example, writer
        // position 120 and source position 100 give a 20-byte result copied from buffer offsets
        // 100 to 119.
        decryptedBytes = new byte[decryptor.getPosition() - getSource().getPosition()];
        Array.copy(Array.boxing(decryptor.getBuffer()), getSource().getPosition(), Array.boxing(decryptedBytes), 0,
                decryptor.getPosition() - getSource().getPosition());
        super.notifyListener();
    }
}
