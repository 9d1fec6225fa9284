/*
 * Extracts and deciphers the encrypted section that follows a "currentfile eexec" marker, scanning
 * until a run of ASCII zeros. Each byte handed to advance is either combined from hex digit pairs
 * or, for binary sources, filtered of 6-byte segment headers, and each resulting byte is run
 * through a Type1Cipher into a ByteSink. finish copies the sink's bytes into decrypted, which
 * reset leaves untouched, so getDecrypted still works after parse returns.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;

class EexecToken extends BaseParser {
    private Type1Cipher cipher;
    private ByteSink sink;

    public EexecToken(FontStream source, BaseParser parent) {
        super(source, parent);
        this.startMarkers = new byte[][] {
                EncodingHelper.getEncoding().toBytes("currentfile eexec\n"),
                EncodingHelper.getEncoding().toBytes("currentfile eexec\r\n"),
                EncodingHelper.getEncoding().toBytes("currentfile eexec\r"),
                EncodingHelper.getEncoding().toBytes("currentfile eexec ")
        };
        this.endMarkers = new byte[][] {EncodingHelper.getEncoding().toBytes("0000000000000000000")};
        this.headerBytes = new GenericList<Byte>(6);
    }

    private byte[] decrypted;

    public byte[] getDecrypted() {
        return this.decrypted;
    }

    @Override
    public void reset() {
        // A new cipher built with the same argument on each reset, so every run starts from the
        // same cipher state.
        this.cipher = new Type1Cipher(0);
        this.remaining = 0;
        this.hexCount = 0;
        this.headerBytes.clear();
        this.sink = null;
        super.reset();
    }

    private GenericList<Byte> headerBytes;
    private int remaining;

    @Override
    protected void finish() {
        this.decrypted = new byte[this.sink.getLength()];
        ArrayHelper.copy(ArrayHelper.wrap(this.sink.getBuffer()), 0,
                ArrayHelper.wrap(this.decrypted), 0, this.sink.getLength());
        this.sink = null;
        super.finish();
    }

    @Override
    protected void advance(int idx) {
        boolean writeBit = false;
        byte newData = this.data[idx];
        // The sink is created lazily on the first advanced byte and dropped again in finish.
        if (this.sink == null) {
            if (this.getSource().isHex()) {
                this.sink = new ByteSink(this.data.length - idx / 2);
            } else {
                this.sink = new ByteSink(this.data.length - idx);
            }
        }
        if (this.getSource().isHex()) {
            byte[] decodeRef = { 0 };
            // Non-hex bytes such as line breaks produce no output; two digits make one byte, so
            // '4' then 'F' give 4*16+15 = 79.
            boolean boolResult = decodeHexDigit(this.data[idx], decodeRef);
            byte dataDecodeRef = decodeRef[0];
            if (boolResult) {
                this.hexBuffer[this.hexCount++] = dataDecodeRef;
                if (this.hexCount >= 2) {
                    newData = (byte) (16 * (this.hexBuffer[0] & 0xFF) + (this.hexBuffer[1] & 0xFF));
                    writeBit = true;
                    this.hexCount = 0;
                }
            }
        } else {
            if (this.remaining <= 0) {
                // Binary data may begin with a 6-byte segment header whose bytes 2..5 hold the little-endian length.
                if ((this.headerBytes.size() == 0 && (this.data[idx] & 0xFF) != 128)
                        || (this.headerBytes.size() == 1 && this.data[idx] != 2 && this.data[idx] != 1)) {
                    // A first byte other than 128, or a second byte other than 1 or 2, means no
                    // header: remaining becomes Integer.MAX_VALUE so following bytes go straight
                    // to the cipher.
                    this.remaining = Integer.MAX_VALUE;
                    writeBit = true;
                }
                this.headerBytes.addItem(this.data[idx]);
                if (this.headerBytes.size() == 6) {
                    // For header bytes 128, 2, 16, 0, 0, 0 remaining becomes 16; header bytes are
                    // never written, and once remaining drops to 0 the next byte starts a new
                    // header.
                    this.remaining = (this.headerBytes.get_Item(5) & 0xFF) << 24;
                    this.remaining += (this.headerBytes.get_Item(4) & 0xFF) << 16;
                    this.remaining += (this.headerBytes.get_Item(3) & 0xFF) << 8;
                    this.remaining += (this.headerBytes.get_Item(2) & 0xFF);
                    this.headerBytes.clear();
                }
            } else {
                writeBit = true;
            }
        }
        if (writeBit) {
            this.sink.write(this.cipher.encrypt((byte) newData));
            if (!this.getSource().isHex()) {
                // Only binary mode counts down the segment length.
                this.remaining--;
            }
        }
        super.advance(idx);
    }

    private byte[] hexBuffer = new byte[2];
    private int hexCount;

    private boolean decodeHexDigit(byte data, byte[] value) {
        // value[0] keeps the raw byte when it is not a hex digit; 'c' yields 12.
        value[0] = (byte) data;
        if (value[0] >= '0' && value[0] <= '9') {
            value[0] -= '0';
            return true;
        }
        if (value[0] >= 'A' && value[0] <= 'F') {
            value[0] = (byte) (value[0] - 'A' + 10);
            return true;
        }
        if (value[0] >= 'a' && value[0] <= 'f') {
            value[0] = (byte) (value[0] - 'a' + 10);
            return true;
        }
        return false;
    }
}
