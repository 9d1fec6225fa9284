/*
 * Builds and writes a GIF application extension block made of an 8-byte identifier, a 3-byte
 * authentication code and a free-length data payload. The two fixed buffers are allocated once and
 * filled in place by their setters, which truncate longer input and zero-pad shorter input. Each
 * setter flags the block as changed through the base class. write emits the header bytes, both
 * buffers, then the payload as sub-blocks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Application extension block
 */
public class ApplicationExtension extends GifBlockBase
{
    /**
     * 14 matches the bytes write emits before the sub-blocks: introducer, label and size (3) plus
     * identifier (8) plus authentication code (3).
     */
    public static final int APPLICATION_SIZE = 14;
    /// <summary>
    /// Extension label.
    /// </summary>
    public static final byte APPLICATION_LABEL = (byte) 0xFF;
    /// <summary>
    /// Block size.
    /// </summary>
    public static final byte BLOCK_SIZE = 11;
    public static final int IDENTIFIER_LENGTH = 8;
    public static final int AUTH_CODE_LENGTH = 3;

    /**
     * Fixed length is kept so write always emits exactly 3 bytes, whatever was set.
     */
    private final byte[] authenticationCode = new byte[AUTH_CODE_LENGTH];

    private final byte[] identifier = new byte[IDENTIFIER_LENGTH];

    /// <summary>
    /// Extension data.
    /// </summary>
    private byte[] data;

    public ApplicationExtension()
    {
    }

    /// <param name="applicationIdentifier">Application identifier.</param>
    /// <param name="authCode">Authetication code.</param>
    /// <param name="data">Extension data.</param>
    public ApplicationExtension(String applicationIdentifier, byte[] authCode, byte[] data)
    {
        this.setApplicationIdentifier(applicationIdentifier);
        this.setAuthenticationCode(authCode);
        this.setData(data);
        // Every setter above marks the block changed, so this resets the flag and a freshly built
        // extension starts unchanged.
        this.markChanged(false);
    }

    /// <summary>
    /// Gets or sets 3-byte "Authentication Code" identifying the application.
    /// </summary>
    public byte[] getAuthenticationCode()
    {
        return authenticationCode;
    }

    public void setAuthenticationCode(byte[] value)
    {
        if (value == null)
        {
            // A null value zero-fills the buffer rather than replacing the array.
            Array.clear(Array.boxing(authenticationCode), 0, authenticationCode.length);
        }
        else
        {
            // Copies at most 3 bytes; for a 5-byte value only the first 3 are kept, and for {a, b}
            // index 2 is cleared below.
            Array.copy(Array.boxing(value), 0, Array.boxing(this.authenticationCode), 0, MathHelper.min(value.length, authenticationCode.length));
            if (value.length < authenticationCode.length)
            {
                Array.clear(Array.boxing(this.authenticationCode), value.length, (int)(authenticationCode.length - value.length));
            }
        }

        this.markChanged(true);
    }

    /// <summary>
    /// Gets or sets 8-byte identifying the application.
    /// </summary>
    public String getApplicationIdentifier()
    {
        // Decodes all 8 bytes and trims trailing characters equal to the converter's result, so
        // zero-padding left by the setter does not reach the caller.
        return StringHelper.trimEnd(EncodingHelper.getEncoding().getString(identifier, 0, identifier.length), new char[] {TypeConverter.convertValueWithWidth(0, 9)});
    }

    public void setApplicationIdentifier(String value)
    {
        if (value == null)
        {
            Array.clear(Array.boxing(identifier), 0, identifier.length);
        }
        else
        {
            byte[] bytes = EncodingHelper.getEncoding().getBytes(value);
            // Truncates encodings longer than 8 bytes; a 5-byte encoding fills indexes 0 to 4 and
            // the next line clears 5 to 7.
            Array.copy(Array.boxing(bytes), 0, Array.boxing(identifier), 0, MathHelper.min(bytes.length, identifier.length));
            if (bytes.length < identifier.length)
            {
                Array.clear(Array.boxing(identifier), bytes.length, (int)(identifier.length - bytes.length));
            }
        }

        this.markChanged(true);
    }

    /// <summary>
    /// Gets or sets extension data.
    /// </summary>
    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] value)
    {
        // Reference comparison only, so changing the same array in place does not mark the block
        // changed.
        if (data != value)
        {
            data = value;
            this.markChanged(true);
        }
    }

    /// <summary>
    /// Writes extension to given stream.
    /// </summary>
    /// <param name="stream">Stream to write to instance data to.</param>
    @Override
    public void write(Stream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // 33 is 0x21, the GIF extension introducer, followed by the 0xFF application label.
        stream.writeByte((byte) 33);
        stream.writeByte(APPLICATION_LABEL);
        // 11 equals IDENTIFIER_LENGTH plus AUTH_CODE_LENGTH, the two buffers written next.
        stream.writeByte(BLOCK_SIZE);
        stream.write(identifier, 0, identifier.length);
        stream.write(authenticationCode, 0, authenticationCode.length);

        // The payload is framed by the helper after the fixed 14-byte header.
        ImageStreamHelper.writeSubBlocks(this.data, stream);
    }
}
