/*
 * The encrypt method passes dN through stripLeadingZeros, then through a KeyTransform built from
 * key and keyHash, then through padLeft to one byte less than the modulus byte length. It also has
 * buildPadded turn a hash of dO into a block of that same length. Both results, with the
 * transformed bytes, then drive a DataBuffer2 and an EncodingContext, and encrypt itself returns
 * nothing.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class EncryptionHelper {
    /**
     * Drops leading zero bytes but keeps at least one byte: {0,0,5} becomes {5} and {0,0} becomes
     * {0}. When nothing is dropped the same array object is returned, and an empty input throws on
     * input[0].
     */
    static byte[] stripLeadingZeros(byte[] input) {
        int i = 0;
        while (TypeConverter.castToInt(Byte.valueOf(input[i++]), 6) == 0 && i < ArrayHelper.wrap(input).getLength()) ;
        // After the loop, i is one past the first non-zero byte, or equals the length, so the
        // pre-decrement turns it into the number of bytes to drop.
        if (--i > 0) {
            byte[] newArray = new byte[ArrayHelper.wrap(input).getLength() - i];
            System.arraycopy(input, i, newArray, 0, newArray.length);
            return newArray;
        }
        return input;
    }

    static byte[] padLeft(byte[] rn, int size) {
        byte[] rv = new byte[size];
        // Right-aligns the value in a zero-filled array: {7,8} with size 4 gives {0,0,7,8}. A
        // source longer than size makes the destination offset negative, and arraycopy throws.
        System.arraycopy(rn, 0, rv, rv.length - rn.length, rn.length);
        return rv;
    }

    static byte[] transform(KeyTransform tr, byte[] val) {
        return tr.transform(val);
    }

    static void encrypt(byte[] key, byte[] keyHash, byte[] dO, byte[] dN) {

        // A length mismatch between dN and key only calls ConverterSettings.setLevel(1);
        // processing continues either way.
        if (ArrayHelper.wrap(dN).getLength() != ArrayHelper.wrap(key).getLength())
            ConverterSettings.setLevel(1);

        byte[] dNUnmasked = stripLeadingZeros(dN);
        KeyTransform keyTransform = new KeyTransform(key, keyHash);
        byte[] dNEncrypted = transform(keyTransform, dNUnmasked);
        // This padded length is then the target size that buildPadded must fill.
        byte[] dORawHash = padLeft(dNEncrypted, keyTransform.getModulus().toByteArray().length - 1);
        byte[] dOEncoded = buildPadded(dO, ArrayHelper.wrap(dORawHash).getLength());
        DataBuffer2 dataBuffer = new DataBuffer2(dNEncrypted);
        dataBuffer.patchHeader(dNUnmasked.length, dOEncoded.length, false);
        MemoryStream2 ms = new MemoryStream2();
        ms.write(dNEncrypted, 0, ArrayHelper.wrap(dNEncrypted).getLength());
        dataBuffer.writeChunk(ms, dOEncoded, ArrayHelper.wrap(dNUnmasked).getLength());
        // dNUnmasked is the caller's dN array itself when dN had no leading zeros, so these writes
        // can change the caller's data; they also need at least two bytes.
        if (dataBuffer.getFlag()) {
            dNUnmasked[0] = TypeConverter.castToByte(0, 9);
            dNUnmasked[1] = TypeConverter.castToByte(17, 9);
        }
        EncodingContext encodingContext = new EncodingContext(dataBuffer, dORawHash, true, dataBuffer.getFlag());
        int[] dummySequence = new int[dNEncrypted.length];
        ArrayHelper.copy(ArrayHelper.wrap(dNEncrypted), 0, ArrayHelper.wrap(dummySequence), 0, ArrayHelper.wrap(dNEncrypted).getLength());
        encodingContext.linkReference(dummySequence, dataBuffer);
        // The null update runs before adjustBuffer and setFlag(true), and the string update runs
        // only after the flag is set.
        encodingContext.updateFromString(null, true);
        encodingContext.adjustBuffer(true);
        dataBuffer.setFlag(true);
        encodingContext.updateFromString("1234567890ABCDEF", false);
        encodingContext.appendName(dNEncrypted, "Aspose.Words");
    }

    static byte[] buildPadded(byte[] baHash, int size) {

        byte[] padded = new HashProvider().computeHash(baHash);
        MemoryStream2 buffer = new MemoryStream2();
        byte[] header = new byte[]
                {
                        TypeConverter.castToByte(0x30, 9), TypeConverter.castToByte(0x21, 9), TypeConverter.castToByte(0x30, 9), TypeConverter.castToByte(0x9, 9),
                        TypeConverter.castToByte(0x6, 9), TypeConverter.castToByte(0x5, 9), TypeConverter.castToByte(0x2b, 9), TypeConverter.castToByte(0xe, 9),
                        TypeConverter.castToByte(0x3, 9), TypeConverter.castToByte(0x2, 9), TypeConverter.castToByte(0x1a, 9), TypeConverter.castToByte(0x5, 9),
                        TypeConverter.castToByte(0x0, 9), TypeConverter.castToByte(0x4, 9), TypeConverter.castToByte(0x14, 9)
                };
        buffer.write(header, 0, ArrayHelper.wrap(header).getLength());
        buffer.write(padded, 0, ArrayHelper.wrap(padded).getLength());
        // When size is below header plus hash plus 11, this only calls setLevel(11) and goes on.
        if (size < buffer.getLength() + TypeConverter.castToLong(11, 9))
            ConverterSettings.setLevel(11);

        MemoryStream2 padding = new MemoryStream2();
        padding.writeByte(TypeConverter.castToByte(0x0, 9));
        padding.writeByte(TypeConverter.castToByte(0x1, 9));
        // The result is 0x00, 0x01, then appendNum bytes of 0xff, then 0x00, then the header and
        // hash, so the 3 subtracted here makes the total exactly size. With a 15-byte header, an
        // h-byte hash and size 128, appendNum is 110 - h. A negative appendNum writes no filler,
        // and the result is then longer than size.
        int appendNum = size - TypeConverter.castToInt(buffer.getLength(), 11) - 0x3;

        for (int i = 0; i < appendNum; i++)
            padding.writeByte(TypeConverter.castToByte(0xff, 9));
        padding.writeByte(TypeConverter.castToByte(0x0, 9));
        buffer.writeTo(padding);
        return padding.toArray();
    }
}
