package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents the application extension.
 */
public class ApplicationExtension extends GifBlockBase
{
    /**
     * These fixed sizes mean writeTo always emits exactly 8 identifier bytes and 3 auth code
     * bytes. The setters truncate or zero-pad to fit.
     */
    private final byte[] authCode = new byte[3];
    private final byte[] appIdentifier = new byte[8];
    private byte[] data;

    /**
     * Initializes a new instance of the {@link ApplicationExtension} class.
     */
    public ApplicationExtension()
    {
    }

    /**
     * Initializes a new instance of the {@link ApplicationExtension} class.
     * @param appIdentifier Indicates the identity of the application owning the application extension.
     * @param authCode Contains a binary code that the program may use to authenticate the application owning the application extension.
     * @param data The Application Data contains information which is interpreted by the program identified in the Application Identifier.
     */
    public ApplicationExtension(String appIdentifier, byte[] authCode, byte[] data)
    {
        this.setAppIdentifier(appIdentifier);
        this.setAuthCode(authCode);
        this.setData(data);
        // This must come after the setters, because each setter marks the block visible.
        this.setVisible(false);
    }

    /**
     * Set identification code identifying the program.
     * @param value The authentication code used to identify the application.
     */
    public void setAuthCode(byte[] value)
    {
        // A null value clears all three bytes.
        if (value == null)
        {
            SystemArray.clearRange(SystemArray.wrap(this.authCode), 0, 3);
        }
        else
        {
            // Longer input is cut to 3 bytes and shorter input is zero-padded. For example, a
            // 2-byte value leaves byte 2 as zero.
            SystemArray.copy(value, 0, this.authCode, 0, MathUtil.min(value.length, 3));
            if (value.length < 3)
            {
                SystemArray.clearRange(SystemArray.wrap(this.authCode), value.length, 3 - value.length);
            }
        }

        this.setVisible(true);
    }

    /**
     * Set 8 bytes identifier identifying the application.
     * @param value The string used to identify the application.
     */
    public void setAppIdentifier(String value)
    {
        if (value == null)
        {
            SystemArray.clearRange(SystemArray.wrap(this.appIdentifier), 0, 8);
        }
        else
        {
            // The string is encoded with the default encoding. Output over 8 bytes is truncated,
            // and 3 encoded bytes leave 5 trailing zero bytes.
            byte[] bytes = Encoding2.getDefaultEncoding().getBytes(value);
            SystemArray.copy(bytes, 0, this.appIdentifier, 0, MathUtil.min(bytes.length, 8));
            if (bytes.length < 8)
            {
                SystemArray.clearRange(SystemArray.wrap(this.appIdentifier), bytes.length, 8 - bytes.length);
            }
        }

        this.setVisible(true);
    }

    /**
     * Sets the data.
     * @param value The data values.
     */
    public void setData(byte[] value)
    {
        // This is a reference comparison, so passing the same array instance again does not mark
        // the block visible. The array is stored, not copied.
        if (this.data != value)
        {
            this.data = value;
            this.setVisible(true);
        }
    }

    /**
     * Writes the content of this block to a specified {@link Stream2}.<br>
     * @param stream The stream to which the content of this block is to be written.<br>
     * @exception ArgumentNullException if stream is {@code null}.
     */
    @Override
    public void writeTo(Stream2 stream)
    {
        // Block size 0x0b is 11: 8 identifier bytes plus 3 auth code bytes. The data follows as
        // sub-blocks.
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // <Intro Byte> Extension Introducer byte.
        stream.writeByte((byte)0x21);
        // <Label> Application Label byte.
        stream.writeByte((byte)0xff);
        // Block Size byte.
        stream.writeByte((byte)0x0b);
        // <Application Identifier> 8 bytes.
        stream.write(this.appIdentifier, 0, 8);
        // <Auth. Code> 3 bytes
        stream.write(this.authCode, 0, 3);
        // Data sub-blocks.
        PaletteStreams.writeDataBlocks(this.data, stream);
    }
}
