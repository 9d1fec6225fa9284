package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.lib.engine.core.io.streams.Stream;
import com.belvovio.signature.internal.lib.engine.core.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.AbstractFlagHolder;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.x.Encoding2;

import java.util.Arrays;

public class ApplicationExtension extends AbstractFlagHolder {
    private final byte[] authCode = new byte[3];
    private final byte[] identifier = new byte[8];
    private byte[] data;

    public static String netscapeId = "NETSCAPE";
    public static String netscapeVersion = "2.0";
    public static int loopCount = 1;

    public ApplicationExtension() {
    }

    public ApplicationExtension(String identifier, byte[] authCode, byte[] data) {
        this.setIdentifier(identifier);
        this.setAuthCode(authCode);
        this.setData(data);
        this.setFlag(false);
    }

    public final void setLoopCount(int value)
    {
        if(isNetscape(this)&& value >= 0)
        {
            byte[] bytes = BitConverter2.uint16ToBytes(adjustLoopCount(value & 0xffff, true));
            this.data = new byte[] { 0x03, 0x01, bytes[0], bytes[1] };
        }
    }

    public final byte[] getAuthCode() {
        return authCode;
    }

    public void setAuthCode(byte[] value) {
        if (value == null){
            Arrays.fill(this.authCode, (byte) 0);
        }
        else {
            System.arraycopy(value, 0, this.authCode, 0, MathHelper.min(value.length, 3));
            if (value.length < 3) {
                Arrays.fill(this.authCode, value.length, 3,  (byte) 0);
            }
        }

        this.setFlag(true);
    }

    public String getIdentifier() {
        return StringUtils.trimEnd(AsciiEncoding.getAscii().getString(this.identifier, 0, 8), new char[]{'\u0000'});
    }

    public void setIdentifier(String value) {

        if (value == null)
            Arrays.fill(this.identifier, (byte) 0);
        else {
            byte[] bytes = AsciiEncoding.getAscii().getBytes(value);
            System.arraycopy(bytes, 0, this.identifier, 0, MathHelper.min(bytes.length, 8));
            if (bytes.length < 8)
                Arrays.fill(this.identifier, bytes.length, 8 , (byte) 0);
        }

        this.setFlag(true);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        if (this.data != value) {
            this.data = value;
            this.setFlag(true);
            if (this.data == null) {
                return;
            }

            // XMP data gets a terminating block appended when it does not already end with one.
            byte[] xmpBytes = AsciiEncoding.getAscii().getBytes("XMP");
            byte[] authCodeBytes = this.getAuthCode();
            if ("XMP Data".equals(this.getIdentifier()))
                if (authCodeBytes.length == "XMP".length())
                    if ((authCodeBytes[0] & 0xff) == (xmpBytes[0] & 0xff))
                        if ((authCodeBytes[1] & 0xff) == (xmpBytes[1] & 0xff))
                            if ((authCodeBytes[2] & 0xff) == (xmpBytes[2] & 0xff))
                            {
                                boolean terminated = true;
                                if (this.data.length >= 0x101)
                                {
                                    int index = this.data.length - 1;

                                    for (int i = 0; i < 0x100; i++)
                                    {
                                        if ((this.data[index] & 0xff) != i)
                                        {
                                            terminated = false;
                                            break;
                                        }
                                        --index;
                                    }

                                    if (terminated)
                                    {
                                        terminated = (this.data[index] & 0xff) == 0x01;
                                    }
                                }

                                if (!terminated)
                                {
                                    // Create the terminating "block".
                                    byte[] padded = new byte[this.data.length + 0x102 - 1];
                                    System.arraycopy(this.data, 0, padded, 0, this.data.length);
                                    int length = this.data.length;
                                    padded[length++] = 0x01;
                                    for (byte b = (byte) 0xff; (b & 0xff) > 0; --b) {
                                        padded[length++] = b;
                                    }

                                    padded[length] = 0x00;
                                    this.data = padded;
                                }
                            }
        }
    }

    @Override
    public void writeTo(Stream stream) {
        if (stream == null)
            throw new ArgumentNullException2("stream");

        stream.writeByte((byte) 0x21); // Write extension introducer
        stream.writeByte((byte) 0xFF);
        stream.writeByte((byte) 0x0B);
        stream.write(this.identifier, 0, 8);
        stream.write(this.authCode, 0, 3);

        int blockType = 0;

        // XMP data and NETSCAPE loop data are written with their own block types.
        byte[] xmpBytes = Encoding2.getAscii().getBytes("XMP");

        if ("XMP Data".equals(this.getIdentifier()))
            if (this.authCode.length == "XMP".length())
                if ((this.authCode[0] & 0xff) == (xmpBytes[0] & 0xff))
                    if ((this.authCode[1] & 0xff) == (xmpBytes[1] & 0xff))
                        if ((this.authCode[2] & 0xff) == (xmpBytes[2] & 0xff))
                        {
                            blockType = 1;
                        }

        if (isNetscape(this))
            blockType = 2;

        BlockFactory.createBlock(blockType).writeTo(this.data, stream);
    }

    public static boolean isNetscape(ApplicationExtension ext) {
        byte[] versionBytes = AsciiEncoding.getAscii().getBytes(netscapeVersion);
        if (StringUtils.equals(ext.getIdentifier(), netscapeId))
        {
            if (ext.getAuthCode().length == netscapeVersion.length())
            {
                if (ext.getAuthCode()[0] == versionBytes[0])
                {
                    if (ext.getAuthCode()[1] == versionBytes[1])
                    {
                        if (ext.getAuthCode()[2] == versionBytes[2])
                        {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    static int adjustLoopCount(int value, boolean decrement)
    {
        return (((value & 0xFFFF) < 2)
                && !((value & 0xFFFF) == 1 && !decrement) ? (value & 0xFFFF) :
                decrement
                        ? (value & 0xFFFF) - 1
                        : (value & 0xFFFF) + 1) & 0xFFFF;
    }
}
