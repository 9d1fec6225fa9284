/*
 * Builds, writes and reads a block made of header size, salt, iv, data size and cipher text, which
 * write emits and read takes back in that same order. The password constructor fills it from fresh
 * random bytes: a random verifier goes through the cipher's transformer once to give iv and, after
 * KeyDeriver.derive, again to give cipherText, with cipher and deriver disposed in finally blocks.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.ppt.internal.asn1.KeyDeriver;
import com.belvovio.signature.internal.core.office.ppt.ms.System.ClassType;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.ByteUtils2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;

public class EncryptedBlock
{
    public EncryptedBlock()
    {
    }

    public EncryptedBlock(String password, long keySize)
    {
        headerSize = 16;
        salt = ClassType.getRandom().generateBytes();
        EncryptionCipher cipher = new EncryptionCipher(password, salt,
            keySize);
        ByteTransformer transformer;
        try
        {
            transformer = cipher.createStream(0L);
        }
        finally
        {
            if (cipher != null)
            {
                cipher.dispose();
            }
        }
        byte[] encryptedVerifier = ClassType.getRandom().generateBytes();
        this.iv = transformer.transform(encryptedVerifier);
        this.dataSize = 20L;
        KeyDeriver deriver = new KeyDeriver();
        try
        {
            this.cipherText = transformer.transform(deriver.derive(
                encryptedVerifier));
        }
        finally
        {
            if (deriver != null)
            {
                deriver.dispose();
            }
        }
    }

    int getSize()
    {
        // 40 covers the two 4-byte integers and the two 16-byte arrays that read takes, leaving
        // dataSize for the cipher text.
        return 40 + (int) (dataSize & 0xffffffffL);
    }

    public long headerSize;

    public byte[] salt;

    public byte[] iv;

    public long dataSize;

    public byte[] cipherText;

    public void write(BinaryWriter writer)
    {
        writer.writeInt32((int) (headerSize & 0xffffffffL));
        writer.write(salt);
        writer.write(iv);
        writer.writeInt32((int) (dataSize & 0xffffffffL));
        writer.write(cipherText);
    }

    static EncryptedBlock read(Stream2 stream, int keyLength)
    {
        EncryptedBlock header = new EncryptedBlock();
        header.headerSize = ByteUtils2.readInt32FromStream(stream);
        header.salt = ByteUtils2.readBytesFromStream(stream, 16);
        header.iv = ByteUtils2.readBytesFromStream(stream, 16);
        header.dataSize = ByteUtils2.readInt32FromStream(stream);
        // The cipher text length comes from the caller's keyLength, not from dataSize.
        header.cipherText = ByteUtils2.readBytesFromStream(stream, keyLength);
        return header;
    }
}
