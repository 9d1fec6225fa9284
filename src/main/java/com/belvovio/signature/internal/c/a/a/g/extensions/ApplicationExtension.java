/*
 * Holds an 8-byte application identifier, a 3-byte authentication code and a payload, and writes
 * them out as a GIF application extension. Each setter copies into its fixed-size array, cutting
 * off longer input and zero-filling shorter input, then raises the inherited flag. write emits the
 * fixed header and both arrays, then the payload as sub-blocks.
 */
package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.libs.bundle.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif.AbstractGifBlock;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.util.Arrays;

public class ApplicationExtension extends AbstractGifBlock {
    private final byte[] authCode = new byte[3];
    private final byte[] appId = new byte[8];
    private byte[] data;

    public ApplicationExtension() {
    }

    public ApplicationExtension(String appId, byte[] authentication, byte[] data) {
        this.setAppId(appId);
        this.setAuthCode(authentication);
        this.setData(data);
        // The flag is cleared after the setters run, because each setter raises it, so a newly
        // built instance ends with the flag off.
        this.setFlag(false);
    }

    public void setAuthCode(byte[] authCode) {
        if (authCode == null) {
            Arrays.fill(this.authCode, (byte) 0);
        } else {
            // At most 3 bytes are kept; e.g. a 1-byte code fills index 0 and indices 1 and 2 are
            // zeroed next.
            System.arraycopy(authCode, 0, this.authCode, 0, MathHelper.min(authCode.length, 3));
            if (authCode.length < 3) {
                Arrays.fill(this.authCode, authCode.length, 3, (byte) 0);
            }
        }
        this.setFlag(true);
    }

    public void setAppId(String appId) {
        if (appId == null) {
            SystemArray.clear2(SystemArray.wrap(this.appId), 0, 8);
        } else {
            // Example: an 11-character id keeps its first 8 bytes, while a 3-character id has
            // bytes 3 to 7 cleared.
            byte[] data = AsciiEncoding.getInstance().getBytes(appId);
            System.arraycopy(data, 0, this.appId, 0, MathHelper.min(data.length, 8));
            if (data.length < 8) {
                SystemArray.clear2(SystemArray.wrap(this.appId), data.length, 8 - data.length);
            }
        }
        this.setFlag(true);
    }

    public void setData(byte[] data) {
        // Compares by reference, so passing the same array again after changing its contents
        // leaves the flag as it was.
        if (this.data != data) {
            this.data = data;
            this.setFlag(true);
        }
    }

    /**
     * Called when saving GIF raw data to specified output stream.
     *
     * @param stream The output stream.
     */
    @Override
    public void write(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xFF);
        // The block size of 11 covers the 8 id bytes and the 3 authentication bytes written next.
        stream.writeByte((byte) 0x0B);
        stream.write(this.appId, 0, 8);
        stream.write(this.authCode, 0, 3);
        GifIo.writeSubBlocks(this.data, stream);
    }
}
