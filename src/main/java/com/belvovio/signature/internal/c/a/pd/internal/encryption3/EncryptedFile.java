package com.belvovio.signature.internal.c.a.pd.internal.encryption3;

import com.belvovio.signature.internal.c.a.pd.internal.protection.ContentReader;
import com.belvovio.signature.internal.c.a.pd.internal.protection.SymmetricAlgorithm;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Array2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.ContentObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptographicException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RandomNumberGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA1;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * File container holding a content object, optionally protected with a password.
 */
public class EncryptedFile
{
    private static final long MAGIC_NUMBER = 2964713758L;
    private boolean encrypted;
    private int version = 2;
    private ContentObject content;
    private boolean fallbackKey;

    /**
     * EncryptedFile constructor
     */
    public EncryptedFile()
    {
    }

    /**
     * EncryptedFile constructor
     *
     * @param data     The data represented by a byte array that we want to parse as encrypted data
     * @param password The password used to decrypt the included data.
     *                 If the data don't use a password, you can pass null
     */
    public EncryptedFile(byte[] data, String password)
    {
        if (data == null)
        {
            throw new ArgumentNullException("data");
        }
        if (!parse(data, password))
        {
            throw new CryptographicException("Invalid data and/or password");
        }
    }

    /**
     * IsEncrypted function
     *
     * @return The encrypted flag of the included data
     */
    public boolean isEncrypted()
    {
        return encrypted;
    }

    /**
     * getVersion function
     *
     * @return The version of the included data
     */
    public int getVersion()
    {
        return version;
    }

    /**
     * setVersion function
     *
     * @param value The new version for the included data
     */
    public void setVersion(int value)
    {
        version = value;
    }

    /**
     * getContent function
     *
     * @return The content that is protected by this encrypted file
     */
    public ContentObject getContent()
    {
        return content;
    }

    /**
     * setContent function
     *
     * @param value The content that will be protected by this encrypted file
     */
    public void setContent(ContentObject value)
    {
        content = value;
    }

    public boolean isFallbackKey()
    {
        return encrypted ? fallbackKey : true;
    }

    public void setFallbackKey(boolean value)
    {
        fallbackKey = value;
    }

    /**
     * Derives the cipher key from the first 16 bytes of the SHA-1 hash of salt and password
     *
     * @param salt     The salt bytes
     * @param password The password
     * @return An array of bytes containing the key
     */
    private byte[] deriveKey(byte[] salt, String password)
    {
        //  Get bytes from password
        byte[] code = EncodingHelper.getEncoding().getBytes(password);

        byte[] key = null;

        SHA1 sha = SHA1.create();
        sha.transformBlock(salt, 0, salt.length, salt, 0);
        sha.transformFinalBlock(code, 0, code.length);

        key = new byte[16];

        Array2.copy(ArrayHelper.wrap(sha.getHash()), 0, ArrayHelper.wrap(key), 0, 16);

        sha.clear();
        sha = null;
        ArrayHelper.clear(ArrayHelper.wrap(code), 0, code.length);
        code = null;

        return key;
    }

    /**
     * parse function
     *
     * @param data     Data to parse the file from
     * @param password A password used to encrypt the data
     * @return True if data parsed successfully
     */
    private boolean parse(byte[] data, String password)
    {
        if (BitConverter2.readUInt32(data, 0) != TypeConverter.convert(MAGIC_NUMBER, 10))
        {
            return false;
        }
        if (BitConverter2.readUInt32(data, 4) != 0)
        {
            return false;
        }

        version = BitConverter2.readInt32(data, 8);
        encrypted = BitConverter2.readUInt32(data, 12) == 1;

        int tlen = BitConverter2.readInt32(data, 16);
        int dlen = BitConverter2.readInt32(data, 20);

        byte[] content = new byte[dlen];

        Array2.copy(ArrayHelper.wrap(data), 24 + tlen, ArrayHelper.wrap(content), 0, content.length);

        if (tlen > 0)
        {
            if (password == null)
            {
                return false;
            }

            byte[] ts = new byte[tlen];

            Array2.copy(ArrayHelper.wrap(data), 24, ArrayHelper.wrap(ts), 0, ts.length);

            byte[] key = deriveKey(ts, password);

            SymmetricAlgorithm.create().createDecryptor(key, null)
                    .transformBlock(content, 8, content.length - 8, content, 8);

            try
            {
                this.content = ContentReader.parse(content);
                fallbackKey = false;
            }
            catch (CryptographicException ex)
            {
                // retry with the reduced key
                fallbackKey = true;

                Array2.copy(ArrayHelper.wrap(data), 24 + tlen, ArrayHelper.wrap(content), 0, content.length);
                ArrayHelper.clear(ArrayHelper.wrap(key), 5, 11);

                SymmetricAlgorithm.create().createDecryptor(key, null)
                        .transformBlock(content, 8, content.length - 8, content, 8);

                this.content = ContentReader.parse(content);
            }

            ArrayHelper.clear(ArrayHelper.wrap(key), 0, key.length);
            key = null;
        }
        else
        {
            fallbackKey = true;

            this.content = ContentReader.parse(content);

            ArrayHelper.clear(ArrayHelper.wrap(content), 0, content.length);
            content = null;
        }

        ArrayHelper.clear(ArrayHelper.wrap(data), 0, data.length);
        data = null;

        return this.content != null;
    }

    /**
     * Save function
     *
     * @param filename The name of the file to save
     */

    public void save(String filename)
    {
        saveWithPassword(filename, null);
    }


    public void saveWithPassword(String filename, String password)
    {
        if (filename == null)
        {
            throw new ArgumentNullException("filename");
        }

        byte[] content = null;
        // open the file for writing
        FileStream2 fs = FileStreams.create(filename, 2, 2);

        try
        {
            byte[] dw = new byte[] {
                0, 0, 0, 0
            };

            fs.write(BitConverter2.getBytesFromInt32(MAGIC_NUMBER), 0, 4);
            fs.write(dw, 0, 4);

            fs.write(BitConverter2.getBytes(version), 0, 4);

            encrypted = password != null;

            content = ContentReader.serialize(this.content);

            if (encrypted)
            {
                fs.write(BitConverter2.getBytes(1), 0, 4); // encrypted indicator
                fs.write(BitConverter2.getBytes(16), 0, 4); // salt length
                fs.write(BitConverter2.getBytes(content.length), 0, 4); // data length

                byte[] ts = new byte[16];

                byte[] key = null;
                SymmetricAlgorithm sa = SymmetricAlgorithm.create();

                try
                {
                    RandomNumberGenerator.getInstance().nextBytes(ts);
                    fs.write(ts, 0, ts.length);

                    key = deriveKey(ts, password);

                    if (isFallbackKey())
                    {
                        ArrayHelper.clear(ArrayHelper.wrap(key), 5, 11);
                    }

                    sa.createEncryptor(key, null).transformBlock(content, 8, content.length - 8, content, 8);
                }
                finally
                {
                    ArrayHelper.clear(ArrayHelper.wrap(ts), 0, ts.length);
                    ts = null;
                    ArrayHelper.clear(ArrayHelper.wrap(key), 0, key.length);
                    key = null;

                    sa.clear();
                    sa = null;
                }
            }
            else
            {
                fs.write(dw, 0, 4); // encrypted indicator
                fs.write(dw, 0, 4); // salt length
                fs.write(BitConverter2.getBytes(content.length), 0, 4); // data length
            }

            fs.write(content, 0, content.length);
        }
        finally
        {
            ArrayHelper.clear(ArrayHelper.wrap(content), 0, content.length);
            content = null;
            fs.close();
        }
    }

    /**
     * Open function
     *
     * @param filename The filename of the file to read
     * @return An EncryptedFile instance that will represent the opened file
     */
    public static EncryptedFile open(String filename)
    {
        return openWithPassword(filename, null);
    }

    public static EncryptedFile openWithPassword(String filename, String password)
    {

        if (filename == null)
        {
            throw new ArgumentNullException("filename");
        }

        byte[] data = null;
        // open the file for reading
        FileStream2 fs = FileStreams.open(filename, 3, 1, 1);
        try
        {
            data = new byte[(int)fs.getLength()];

            fs.read(data, 0, data.length);

            fs.close();
        }
        finally
        {
            if (fs != null)
            {
                fs.dispose();
            }
        }

        return new EncryptedFile(data, password);
    }
}
