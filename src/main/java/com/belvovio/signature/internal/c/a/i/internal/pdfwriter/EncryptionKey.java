/*
 * Pairs key bytes with the number of them to use, and applies them by wrapping a stream in an
 * AsciiEncodeStream. encrypt runs a whole byte array through that wrapper into memory and returns
 * the collected bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class EncryptionKey
{
    private final byte[] key;
    private final int keyLength;

    EncryptionKey(byte[] key, int keyLength)
    {
        this.key = key;
        this.keyLength = keyLength;
    }

    byte[] encrypt(byte[] datas)
    {
        MemoryStream ms = new MemoryStream();
        try
        {
            wrapStream(ms).write(datas, 0, datas.length);
            return ms.toArray();
        }
        finally
        {
            // The memory stream is disposed even when the write throws; on success its bytes have
            // already been copied out by toArray.
            ms.dispose();
        }
    }

    AsciiEncodeStream wrapStream(Stream stream)
    {
        return new AsciiEncodeStream(stream, key, 0, keyLength);
    }
}
