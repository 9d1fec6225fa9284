/*
 * Scans a font stream between start and end marker byte sequences. Each byte passed to advance
 * goes through a Type1Cipher and is collected in a sink. On finish, only the output from the
 * source's current position onward is kept as the buffer. reset must run first because it creates
 * the cipher, and prepare creates the sink that advance writes to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

class Type1Encryptor extends BaseParser implements Encryptor
{
    private byte[] buffer;

    public byte[] getBuffer()
    {
        return buffer;
    }

    public Type1Encryptor(FontStream fontStream, BaseParser parent)
    {
        super(fontStream, parent);
        setTerminal(true);
        // Each marker appears with and without its surrounding space, and the spaced form is
        // listed first.
        startMarkers = new byte[][]{
                EncodingHelper.getInstance().toBytes("RD "),
                EncodingHelper.getInstance().toBytes("-| "),
                EncodingHelper.getInstance().toBytes("RD"),
                EncodingHelper.getInstance().toBytes("-|")
        };
        // End markers cover both line-ending bytes as well as a textual terminator form.
        endMarkers = new byte[][]
                {
                        EncodingHelper.getInstance().toBytes(" NP\n"),
                        EncodingHelper.getInstance().toBytes(" NP\r"),
                        EncodingHelper.getInstance().toBytes(" |\n"),
                        EncodingHelper.getInstance().toBytes(" |\r"),
                        EncodingHelper.getInstance().toBytes("NP\n"),
                        EncodingHelper.getInstance().toBytes("NP\r"),
                        EncodingHelper.getInstance().toBytes("|\n"),
                        EncodingHelper.getInstance().toBytes("|\r"),
                        EncodingHelper.getInstance().toBytes(" noaccess put"),
                        EncodingHelper.getInstance().toBytes("noaccess put")
                };
    }

    private int size;

    @Override
    public int getSize()
    {
        return size;
    }

    @Override
    public void setSize(int value)
    {
        size = value;
    }

    private int offset;

    @Override
    public int getOffset()
    {
        return offset;
    }

    @Override
    public void setOffset(int value)
    {
        offset = value;
    }

    private ByteSink output9;
    private Type1Cipher cipher;

    @Override
    public void reset()
    {
        buffer = null;
        output9 = null;
        // The cipher is rebuilt on each reset; advance uses it, so parsing before any reset fails.
        cipher = new Type1Cipher(1);
        super.reset();
    }

    @Override
    protected void advance(int i)
    {
        // The byte is enciphered and written before the base advance runs.
        final byte b = cipher.encrypt(data[i]);
        output9.write(b);
        super.advance(i);
    }

    @Override
    protected void prepare()
    {
        super.prepare();
        // The sink is created with the current offset as its argument.
        output9 = new ByteSink(getOffset());
    }

    @Override
    protected void finish()
    {
        // Output before the source position is dropped. With 100 bytes written and position 4, the
        // buffer holds the last 96. A position past the output length throws.
        buffer = new byte[output9.getLength() - getSource().getPosition()];
        ArrayHelper.copy(
                ArrayHelper.wrap(output9.toArray()),
                getSource().getPosition(),
                ArrayHelper.wrap(buffer), 0,
                output9.getLength() - getSource().getPosition()
        );
        super.finish();
    }
}
