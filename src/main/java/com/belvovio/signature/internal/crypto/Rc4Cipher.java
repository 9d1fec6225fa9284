package com.belvovio.signature.internal.crypto;

import com.belvovio.signature.internal.compat.ported.system.internal.algorithms.CryptoTransform;
import com.belvovio.signature.internal.compat.ported.system.internal.arrayutil.BitListUtils;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class Rc4Cipher
    extends SymmetricCipherBase
    implements CryptoTransform
{
    private byte[] key;
    private byte[] sBox = new byte[256];
    private byte iIndex, jIndex;
    private boolean disposed = false;

    @Override
    protected void finalize() throws Throwable
    {
        dispose(true);
        super.finalize();
    }

    /**
     * RC4-specific derived class Dispose processing.
     */
    @Override
    protected void dispose(boolean disposing)
    {
        if (!this.disposed)
        {
            this.iIndex = 0;
            this.jIndex = 0;
            if (this.key != null)
            {
        		BitListUtils.clear(this.key, 0, this.key.length);
                this.key = null;
            }
    		BitListUtils.clear(this.sBox, 0, this.sBox.length);
            this.sBox = null;
            MemoryUtil.suppressFinalize(this);
            this.disposed = true;
        }
    }

    /**
     * The key to use in the symmetric key algorithm for encryption and
     * decryption.
     */
    @Override
    public byte[] getKey()
    {
        if (this.keyValue == null)
        {
            this.generateKey();
        }

        // yes, this is its own copy.
        return (byte[])this.keyValue.clone();
    }

    @Override
    public void setKey(byte[] value)
    {
        if (value == null)
        {
            throw new ArgumentNullException2("Key");
        }

        this.key = (byte[])value.clone();
        this.keyValue = this.key;
        this.keySchedule(this.key);
    }

    /**
     * RC4 is a stream cipher, so this returns false.
     */
    public boolean isBlockCipher()
    {
        return false;
    }

    /**
     * Sets the key and returns this cipher as the encrypting transform.
     */
    @Override
    public CryptoTransform createEncryptor(byte[] rgbKey, byte[] rgbIV)
    {
        setKey(rgbKey);
        return this;
    }

    /**
     * Sets the key and returns a decrypting transform.
     */
    @Override
    public CryptoTransform createDecryptor(byte[] rgbKey, byte[] rgbIV)
    {
        setKey(rgbKey);
        return createDecryptor();
    }

    /**
     * The IV is not used; it is set to an empty array.
     */
    @Override
    public void generateIV()
    {
        this.setIV(new byte[0]);
    }

    /**
     * Generates a key of the current key size (in bytes).
     */
    @Override
    public void generateKey()
    {
        this.setKey(Code32Symbology.generateBytes(this.keySizeValue >> 3));
    }

    /**
     * RC4 is a stream cipher, so this returns true.
     */
    public boolean isStreamCipher()
    {
        return true;
    }

    /**
     * An RC4 "block" is 1 byte in length - it's a *stream* cipher!
     */
    public int getInputBlockSize()
    {
        return 1;
    }

    /**
     * An RC4 output chunk is 1 byte in length.
     */
    public int getOutputBlockSize()
    {
        return 1;
    }

    /**
     * Key scheduling per the RC4 specification we put all the permutations in the
     * keystream table.
     */
    private void keySchedule(byte[] key)
    {
        byte iK = 0, i2K = 0;

        for (int i = 0; i < 256; i++)
        {
            this.sBox[i] = TypeHelper.toByte(i,9);
        }

        this.iIndex = 0;
        this.jIndex = 0;

        for (int i = 0; i < 256; i++)
        {
            i2K = TypeHelper.toByte(TypeHelper.toInt(key[TypeHelper.toInt(iK, 6)],6) + TypeHelper.toInt(this.sBox[i],6) + TypeHelper.toInt(i2K,6),9);

            byte temp = this.sBox[i];
            this.sBox[i] = this.sBox[TypeHelper.toInt(i2K, 6)];
            this.sBox[TypeHelper.toInt(i2K, 6)] = temp;
            iK = TypeHelper.toByte( (TypeHelper.toInt(iK,6) + 1) % key.length, 9);
        }
    }

    /**
     * Validates the input buffer and the range to read from it.
     */
    private void checkInput(byte[] inputBuffer, int inputOffset, int inputCount)
    {
        if (inputBuffer == null)
            throw new ArgumentNullException2("inputBuffer");
        if (inputOffset < 0)
            throw new ArgumentOutOfRangeException2("inputOffset", "< 0");
        if (inputCount < 0)
            throw new ArgumentOutOfRangeException2("inputCount", "< 0");
        if ((inputOffset > inputBuffer.length - inputCount))
            throw new ArgumentException2("inputBuffer", "Overflow");
    }

    public int processBytes(byte[] inputBuffer, int inputOffset, int inputCount,
            byte[] outputBuffer, int outputOffset)
    {
        checkInput(inputBuffer, inputOffset, inputCount);

        if (outputBuffer == null)
            throw new ArgumentNullException2("outputBuffer");
        if (outputOffset < 0)
            throw new ArgumentOutOfRangeException2("outputOffset", "< 0");
        if ((outputOffset > outputBuffer.length - inputCount))
            throw new ArgumentException2("outputBuffer", "Overflow");

        return xorKeystream(inputBuffer, inputOffset, inputCount, outputBuffer, outputOffset);
    }

    /**
     * Generates the RC4 keystream and XORs it with the input into the output.
     */
    private int xorKeystream(byte[] inputBuffer, int inputOffset, int inputCount,
            byte[] outputBuffer, int outputOffset)
    {
        byte I2, T;
        for (int index = 0; index < inputCount; index++)
        {
            iIndex = TypeHelper.toByte(TypeHelper.toInt(iIndex,6) + 1, 9);
            jIndex = TypeHelper.toByte(TypeHelper.toInt(this.sBox[TypeHelper.toInt(iIndex, 6)],6) + TypeHelper.toInt(jIndex,6), 9);
            I2 = this.sBox[TypeHelper.toInt(iIndex, 6)];
            this.sBox[TypeHelper.toInt(iIndex, 6)] = this.sBox[TypeHelper.toInt(jIndex, 6)];
            this.sBox[TypeHelper.toInt(jIndex, 6)] = I2;

            T = TypeHelper.toByte(TypeHelper.toInt(this.sBox[TypeHelper.toInt(iIndex,6)],6) + TypeHelper.toInt(this.sBox[TypeHelper.toInt(jIndex,6)],6), 9);

            outputBuffer[outputOffset + index] = TypeHelper.toByte(TypeHelper.toInt(inputBuffer[inputOffset + index],6) ^ TypeHelper.toInt(this.sBox[TypeHelper.toInt(T,6)],6), 9);
        }

        return inputCount;
    }

    /**
     * Transform (encrypt or decrypt) multiple blocks (bytes in this case) of data.
     *
     * @param inputBuffer the byte array containing the data to be encrypted/decrypted
     * @param inputOffset the offset into the input byte array from which to begin
     * reading data.
     * @param inputCount the number of bytes to process from <code>inputBuffer</code>
     * @return the encrypted or decrypted data
     */
    public byte[] transformBytes(byte[] inputBuffer, int inputOffset, int inputCount)
    {
        checkInput(inputBuffer, inputOffset, inputCount);

        byte[] output = new byte[inputCount];

        xorKeystream(inputBuffer, inputOffset, inputCount, output, 0);

        return output;
    }
}
