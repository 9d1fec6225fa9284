/*
 * Builds padded, processed byte blocks. encrypt strips leading zeros from the data, runs it
 * through a StreamCipher, and frames the password with wrapPayload into a block as wide as the
 * padded cipher output. It then passes the pieces to BlockTransform and BlockProcessor in a fixed
 * order of calls. Size mismatches are reported through CodecState.setCounter rather than by
 * throwing.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

class EncryptionUtil
{
    // Drops the leading zero bytes.
    static byte[] stripPrefix(byte[] bytes)
    {
        int first = 0;
        // Steps past bytes whose converted value is zero but stops at the last byte, so [0,0,5]
        // becomes [5] and [0,0] becomes [0]. bytes must be non-empty, since bytes[0] is always
        // read.
        while (TypeHelper.toInt( bytes[first++], 6) == 0 && first < bytes.length) {}
        if (--first > 0) {
            byte[] arr = new byte[bytes.length - first];
            System.arraycopy(bytes, first, arr, 0, arr.length);
            return arr;
        }
        return bytes;
    }

    static byte[] padLeft(byte[] value, int totalWidth)
    {

        byte[] padded = new byte[totalWidth];
        // Right-aligns value and leaves zeros in front, so [7,8] at width 4 gives [0,0,7,8]. A
        // value longer than totalWidth makes arraycopy throw.
        System.arraycopy(value, 0, padded, padded.length - value.length, value.length);
        return padded;
    }

    static byte[] transform(StreamCipher cipher, byte[] data)
    {
        return cipher.process(data);
    }

    static void encrypt(byte[] key, byte[] permut, byte[] password, byte[] data)
    {

        if (BaseArray.wrapArray(data).getCount() != BaseArray.wrapArray(key).getCount())
        {
            CodecState.setCounter(1);
        }
        byte[] inputData = stripPrefix(data);

        byte[] output;
        StreamCipher cipher = new StreamCipher(key, permut);
        output = transform(cipher, inputData);
        // The padded width is one less than the length of the cipher's collected output.
        byte[] keyHashPad = padLeft(output, cipher.getOutput().toByteArray().length - 1);

        byte[] encryptedBytes = wrapPayload(password, BaseArray.wrapArray(keyHashPad).getCount());

        BlockTransform blockTransform = new BlockTransform(output);
        blockTransform.init(inputData.length, encryptedBytes.length, false);

        MemoryStream stream = new MemoryStream();
        stream.write(output, 0, BaseArray.wrapArray(output).getCount());

        blockTransform.write(stream, encryptedBytes, BaseArray.wrapArray(inputData).getCount());

        // needsPadding is queried after the write and again when the processor is built. When it
        // is true, the first two bytes of inputData are overwritten, which needs at least two
        // bytes of input.
        if (blockTransform.needsPadding())
        {
            inputData[0] = TypeHelper.toByte(0, 9);
            inputData[1] = TypeHelper.toByte(17, 9);
        }
        BlockProcessor blockProcessor = new BlockProcessor(blockTransform, keyHashPad, true, blockTransform.needsPadding());

        int[] outputCopy = new int[output.length];
        BaseArray.copy(BaseArray.wrapArray(output), 0, BaseArray.wrapArray(outputCopy), 0, BaseArray.wrapArray(output).getCount());

        // The processor calls run in this order, with setFinal(true) applied to the transform
        // before the last two.
        blockProcessor.process(outputCopy, blockTransform);
        blockProcessor.process(null, true);
        blockProcessor.process(true);
        blockTransform.setFinal(true);
        blockProcessor.process("1234567890ABCDEF", false);
        blockProcessor.process(output, "Aspose.Words");
    }
    
    // Builds the block 00 01 FF..FF 00 followed by the prefixed, processed payload.
    static byte[] wrapPayload(byte[] keyHash, int length)
    {
        ZlibCompressor compressor = new ZlibCompressor();
        byte[] compressed = compressor.compress(keyHash);

        MemoryStream stream = new MemoryStream();
        byte[] data = new byte[]{TypeHelper.toByte(48, 9), TypeHelper.toByte(33, 9),
        							TypeHelper.toByte(48, 9), TypeHelper.toByte(9, 9), TypeHelper.toByte(6, 9),
        							TypeHelper.toByte(5, 9), TypeHelper.toByte(43, 9), TypeHelper.toByte(14, 9),
        							TypeHelper.toByte(3, 9), TypeHelper.toByte(2, 9), TypeHelper.toByte(26, 9),
        							TypeHelper.toByte(5, 9), TypeHelper.toByte(0, 9), TypeHelper.toByte(4, 9),
        							TypeHelper.toByte(20, 9)};
        stream.write(data, 0, BaseArray.wrapArray(data).getCount());
        stream.write(compressed, 0, BaseArray.wrapArray(compressed).getCount());


        // Below this bound the run of FF bytes would be shorter than eight bytes.
        if (length < stream.getLength() + TypeHelper.toLong(11, 9))
        {
            CodecState.setCounter(11);
        }

        MemoryStream output = new MemoryStream();
        output.writeByte(TypeHelper.toByte(0, 9));
        output.writeByte(TypeHelper.toByte(1, 9));

        // The FF count is length minus the header-and-payload size minus the three marker bytes,
        // so the result is exactly length bytes. With a 35-byte stream and length 128, 90 FF bytes
        // are written; a count of zero or less writes none.
        final int length1 = length - TypeHelper.toInt(stream.getLength(), 11) - 3;
        for (int i = 0; i < length1; i++)
        {
            output.writeByte(TypeHelper.toByte(255, 9));
        }

        output.writeByte(TypeHelper.toByte(0, 9));
        stream.writeTo(output);
        return output.toArray();
    }
}
