package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

class BlockCodec {
    /**
     * Drops leading zero bytes, e.g. {0,0,5} gives {5}. An all-zero block keeps its last byte:
     * {0,0,0} gives {0}. An empty block throws ArrayIndexOutOfBoundsException.
     */
    static byte[] trimLeadingZeros(byte[] block) {
        int i = 0;
        while (TypeConverter.toUnsigned(block[i++], 6) == 0 && i < ArrayHelper.wrap(block).getLength())
            ;
        i--;
        if (i > 0) {
            byte[] temp = new byte[ArrayHelper.wrap(block).getLength() - i];
            System.arraycopy(block, i, temp, 0, temp.length);
            block = temp;
        }
        return block;
    }

    /**
     * Right-aligns block in a zero-filled array, e.g. {7,8} to length 4 gives {0,0,7,8}. newLength
     * below block.length makes arraycopy throw.
     */
    static byte[] padLeft(byte[] block, int newLength) {
        byte[] result = new byte[newLength];
        System.arraycopy(block, 0, result, result.length - block.length, block.length);
        return result;
    }

    static byte[] transform(V4Header coder, byte[] block) {
        return coder.transform(block);
    }

    static void encodeBlock(byte[] modulus, byte[] exponent, byte[] key, byte[] block) {
        if (ArrayHelper.wrap(block).getLength() != ArrayHelper.wrap(modulus).getLength()) {
            CodecState.setCount(1);
        }
        // After this, block is a new array only if zeros were trimmed, so the writes to block[0]
        // and block[1] reach the caller's array only when nothing was trimmed. Either way, those
        // writes need at least two bytes.
        block = trimLeadingZeros(block);
        V4Header coder = new V4Header(modulus, exponent);
        byte[] encryptedBlock = BlockCodec.transform(coder, block);
        // Padded to one byte less than the length of coder.getValue().toByteArray().
        byte[] originalEncryptedBlock = BlockCodec.padLeft(encryptedBlock, coder.getValue().toByteArray().length - 1);
        byte[] data = BlockCodec.buildHeader(key, ArrayHelper.wrap(originalEncryptedBlock).getLength());
        ShapeContext context = new ShapeContext(encryptedBlock);
        context.init(block.length, data.length, false);
        MemoryStream2 output = new MemoryStream2();
        output.write(encryptedBlock, 0, ArrayHelper.wrap(encryptedBlock).getLength());
        context.encrypt(output, data, ArrayHelper.wrap(block).getLength());
        if (context.isComplete()) {
            block[0] = TypeConverter.toByte(0, 9);
            block[1] = TypeConverter.toByte(0x11, 9);
        }
        BlockDecoder decoder = new BlockDecoder(context, originalEncryptedBlock, true, context.isComplete());
        int[] digits = new int[encryptedBlock.length];
        ArrayHelper.copy(ArrayHelper.wrap(encryptedBlock), 0, ArrayHelper.wrap(digits), 0, ArrayHelper.wrap(encryptedBlock).getLength());
        decoder.setCoder(digits, context);
        decoder.initKey(null, true);
        decoder.flushBlocks(true);
        context.setComplete(true);
        decoder.initKey("1234567890ABCDEF", false);
        decoder.processName(encryptedBlock, "Aspose.Words");
    }

    /**
     * Layout is 0x00, 0x01, then (modulusLength - content length - 3) bytes of 0xFF, then 0x00,
     * then content (the 15-byte prefix plus the encoded key). With content of 35 bytes and
     * modulusLength 128, that is 90 filler bytes and 128 in total. If there is no room, no filler
     * is written and the result is longer than modulusLength.
     */
    static byte[] buildHeader(byte[] key, int modulusLength) {
        Os22xHeader coder = new Os22xHeader();
        byte[] encoded = coder.encode(key);
        MemoryStream2 content = new MemoryStream2();
        byte[] prefix = new byte[] { 0x30, 0x21, 0x30, 0x9, 6, 5, 43, 14, 3, 2, 26, 5, 0, 4, 0x14 };
        content.write(prefix, 0, ArrayHelper.wrap(prefix).getLength());
        content.write(encoded, 0, ArrayHelper.wrap(encoded).getLength());
        // Too little room only records 11 in CodecState; building continues.
        if (modulusLength < (content.getLength() + TypeConverter.convertInt(11, 9))) {
            CodecState.setCount(11);
        }
        MemoryStream2 header = new MemoryStream2();
        header.writeByte(TypeConverter.toByte(0, 9));
        header.writeByte(TypeConverter.toByte(1, 9));
        modulusLength = modulusLength - TypeConverter.toInt(content.getLength(), 11) - 3;
        for (int i = 0; i < modulusLength; i++) {
            header.writeByte(TypeConverter.toByte(0xFF, 9));
        }
        header.writeByte(TypeConverter.toByte(0, 9));
        content.writeTo(header);
        return header.toByteArray();
    }
}
