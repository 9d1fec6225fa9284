/*
 * Parses one encrypted Type 1 charstring procedure that opens with an RD or -| marker and closes
 * with ND, |- or noaccess def. reset creates a fresh cipher, and prepare opens a ByteSink and
 * turns decryption on. Each advance then decrypts one byte into the sink until the length set
 * through setLength is used up. finish drops as many leading bytes as getSource().getLength() and
 * keeps the rest in decodedBytes. reset has to run before prepare, because advance uses the cipher
 * that only reset creates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.Arrays;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class Type1CharStringParser extends BaseParser implements Encryptor {
    private byte[] decodedBytes;

    private ByteSink byteSink;
    private Type1Cipher decryptor;
    private byte[] whitespace;
    private int length;

    public Type1CharStringParser(FontStream fs, BaseParser parent) {
        super(fs, parent);
        setTerminal(true);

        // Each marker appears with and without a separating space. End markers may finish with CR
        // or LF, or be the noaccess def form.
        startMarkers =
            new byte[][] { EncodingHelper.getDefault().getBytes("RD "), EncodingHelper.getDefault().getBytes("-| "),
                        EncodingHelper.getDefault().getBytes("RD"), EncodingHelper.getDefault().getBytes("-|") };
        endMarkers = new byte[][] { EncodingHelper.getDefault().getBytes(" ND\r"),
                                 EncodingHelper.getDefault().getBytes(" ND\n"),
                                 EncodingHelper.getDefault().getBytes(" |-\r"),
                                 EncodingHelper.getDefault().getBytes(" |-\n"),
                                 EncodingHelper.getDefault().getBytes("ND\r"),
                                 EncodingHelper.getDefault().getBytes("ND\n"),
                                 EncodingHelper.getDefault().getBytes("|-\r"),
                                 EncodingHelper.getDefault().getBytes("|-\n"),
                                 EncodingHelper.getDefault().getBytes(" noaccess def"),
                                 EncodingHelper.getDefault().getBytes("noaccess def") };

        // {32, 10} is not in ascending order, and Arrays.binarySearch needs a sorted array, so the
        // sort is required.
        whitespace = new byte[] { 32, 10 };
        Arrays.sort(whitespace); //for searching via Arrays.binarySearch
    }

    public byte[] getDecodedBytes() {
        return decodedBytes;
    }

    private int offset;

    @Override
    public int detachChildren() {
        // Returns the value stored by setOffset.
        return offset;
    }

    @Override
    public void setOffset(int value) {
        offset = value;
    }

    @Override
    public int attachChildren() {
        // Returns the charstring byte count stored by setLength, which sets both the sink size and
        // the decryption limit.
        return length;
    }

    @Override
    public void setLength(int value) {
        length = value;
    }


    @Override
    public void reset() {
        decodedBytes = null;
        byteSink = null;

        // A new cipher per reset restarts the key state for each charstring.
        decryptor = new Type1Cipher(1);

        super.reset();
    }

    @Override
    protected void advance(int index) {
        int uploadCharstringSize = attachChildren();
        //beyond the charstring length only whitespace is allowed
        if (index - position + 1 > uploadCharstringSize) {
            decrypting = false;
            if (Arrays.binarySearch(whitespace, data[index]) < 0) {
                throw new Type1ParseException(
                    StringHelper.format("Procedure parsing error: byte limit is exceeded at position {0}", index));
            }
        }

        if (decrypting) {
            // The decrypted byte is stored before the base class advances.
            byte b = decryptor.encrypt(data[index]);
            byteSink.write(b);
        }

        super.advance(index);
    }

    private boolean decrypting;

    @Override
    protected void prepare() {
        super.prepare();

        // The sink is sized to the declared charstring length, and decryption restarts with each
        // prepare.
        byteSink = new ByteSink(attachChildren());
        decrypting = true;
    }

    @Override
    protected void finish() {
        // Of a 54-byte sink with a source length of 4, bytes 4 to 53 are kept, giving 50 decoded
        // bytes.
        decodedBytes = new byte[byteSink.getLength() - getSource().getLength()];
        ArrayHelper.copyRange(ArrayHelper.wrap(byteSink.toArray()), getSource().getLength(),
                            ArrayHelper.wrap(decodedBytes), 0,
                            byteSink.getLength() - getSource().getLength());
        super.finish();
    }
}
