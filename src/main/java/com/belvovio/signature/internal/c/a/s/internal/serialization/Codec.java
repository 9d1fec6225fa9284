/*
 * Compresses a byte array into a container of independently compressed blocks, and expands a
 * serialized container back into plain bytes. compress splits the input into 4096-byte chunks and
 * turns each chunk into groups of up to eight tokens; a token is either a literal byte or a
 * back-reference pair found by findMatch. The container is then serialized through
 * ProjectReferences.writeReferences. decompress parses the bytes with readContainer, and
 * writeContainer writes each block's tokens, or its raw data, into one output array. Streams and
 * iterators are released in finally blocks, so they are disposed even when a step throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.serialization;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

public class Codec {

    /**
     * Unpacks the contents of the specified array
     *
     * @param data - data array
     * @return decompressed array of bytes
     */
    public static byte[] decompress(byte[] data) {
        // Only null is rejected here; an empty array is passed on to the container reader.
        if (data == null)
            throw new ArgumentNullException();

        return writeContainer(readContainer(data));
    }

    /**
     * Compresses the contents of the specified array
     *
     * @param array -  array
     * @return compressed data array
     */
    public static byte[] compress(byte[] array) {
        // An empty array is rejected like null, so every compressed container holds at least one
        // block.
        if (array == null || array.length == 0)
            throw new ArgumentNullException();

        ProjectReferences container = new ProjectReferences();
        container.setFlag((byte) 0x01);
        // Each chunk is compressed on its own, so a back-reference never points into an earlier
        // chunk.
        Iterator iterator = splitBlocks(array).iterator();
        try {
            while (iterator.hasNext()) {
                ByteArrayHolder dataBlock = (ByteArrayHolder) iterator.next();
                ModuleBlock compressedBlock = compressChunk(dataBlock);
                container.getReferences().addItem(compressedBlock);
            }
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        byte[] result = null;
        MemoryStream2 outputStream = new MemoryStream2();
        try {
            BinaryWriter binaryWriter = new BinaryWriter(outputStream);
            try {
                container.writeReferences(binaryWriter);
                result = outputStream.toArray();
            } finally {
                if (binaryWriter != null)
                    binaryWriter.dispose();
            }
        } finally {
            if (outputStream != null)
                outputStream.dispose();
        }

        return result;
    }

    /**
     * Builds one compressed block from a chunk. totalFlags counts the bytes of the encoded body:
     * one flag byte per group, one byte per literal and two per token pair. For a chunk "ABC" with
     * no matches there is one group, giving 1 + 3 = 4 bytes, which is stored as 3 after
     * subtracting one.
     */
    private static ModuleBlock compressChunk(ByteArrayHolder sourceData) {
        List<ProjectModuleFlags> groups = new List<ProjectModuleFlags>();
        int totalFlags = 0;
        int index = 0;
        while (index < sourceData.getData().length) {
            ProjectModuleFlags modFlags = new ProjectModuleFlags();

            // In a group, there must be 1 flag byte
            ++totalFlags;
            // A group holds at most eight tokens because its flag byte has eight bits. The loop's
            // ++totalFlags counts the first byte of every token.
            for (int i = 0; i < 8 && index < sourceData.getData().length; i++, ++totalFlags) {
                int[] position = {index};
                // position is a one-element array, so findMatch can move index past the bytes its
                // token consumes.
                RecordBase token = Codec.findMatch(sourceData.getData(), position);
                index = position[0]; // Increases index to end of matched string

                // If string is a token pair, set bit i to 1 in flagByte
                if (TypeHelper.isOfType(token, CompressedChunkCodec.class)) {
                    // Sets bit i of the group's flag byte. For example, a pair as the third token
                    // (i = 2) ORs in 0x04.
                    modFlags.setFlags((byte) (TypeHelper.castToInt32(Byte.valueOf(modFlags.getFlags()), 6)
                            | TypeHelper.castToInt32(Byte.valueOf((byte) (0x01 << i)), 6)));

                    // If string is a token pair, there must be 2 bytes for it
                    ++totalFlags;
                }

                modFlags.getItems().addItem(token);
            }

            groups.addItem(modFlags);
        }

        ModuleBlock compressedData = new ModuleBlock();
        ProjectFlagsRecord flagsRecord = new ProjectFlagsRecord();
        compressedData.setHeader(flagsRecord);
        flagsRecord.setMode((byte) 1);
        flagsRecord.setReserved((byte) 0x03);
        // The header stores the body byte count minus one, as counted above.
        flagsRecord.setFlagBits(TypeHelper.castToUInt16(Integer.valueOf(totalFlags - 1), 9));

        ModuleStream stream = new ModuleStream(flagsRecord.getFlagBits(), true);
        compressedData.setBody(stream);
        stream.setItems(groups);

        return compressedData;
    }

    /**
     * Finds the longest earlier match for the bytes at position. It tries each start from position
     * - 1 back to 0 and counts equal bytes going forward. Because j always stays below i, a match
     * may run on into the bytes being encoded. On a tie, the nearer start found first is kept,
     * because only a strictly longer match replaces it.
     */
    private static RecordBase findMatch(byte[] sourceData, int[] TokenPairStartOccurence) {
        int currentLength;
        int result = 0;
        int matchIndex = 0;
        int index = TokenPairStartOccurence[0] - 1;
        while (index >= 0) {
            currentLength = 0;
            int j = index;
            for (int i = TokenPairStartOccurence[0]; i < sourceData.length; i++, j++) {
                if (TypeHelper.castToInt32(Byte.valueOf(sourceData[i]), 6)
                        != TypeHelper.castToInt32(Byte.valueOf(sourceData[j]), 6))
                    break;

                currentLength += 1;
            }

            // if a longer match is found, remember its length and start position
            if (currentLength > result) {
                result = currentLength;
                matchIndex = index;
            }

            index -= 1;
        }

        // Don't compress strings less than 3 bytes
        if (result >= 3) {
            CompressedChunkCodec token = new CompressedChunkCodec();

            int chunkPairLength = token.encodeChunk(result, TokenPairStartOccurence[0]
                            - matchIndex, TokenPairStartOccurence[0]
            );

            // Advances by the count that encodeChunk returns, not by result.
            TokenPairStartOccurence[0] += chunkPairLength;
            return token;
        } else {
            // Create ModuleTypeRecord token
            ModuleTypeRecord token = new ModuleTypeRecord();
            token.setValue(sourceData[TokenPairStartOccurence[0]]);
            TokenPairStartOccurence[0] += 1;
            return token;
        }
    }

    /**
     * Cuts data into 4096-byte pieces, with the remainder last. For example, 10000 bytes give
     * pieces of 4096, 4096 and 1808.
     */
    private static List<ByteArrayHolder> splitBlocks(byte[] data) {
        List<ByteArrayHolder> result = new List<ByteArrayHolder>();
        int index = 0;
        int totalSize = data.length;
        while (index < totalSize) {
            int chunkSize = index + 4096 >= data.length ? data.length - index : 4096;
            byte[] chunk = new byte[chunkSize];
            BlockCopy.copy(SystemArray.wrap(data), index, SystemArray.wrap(chunk), 0, chunkSize);
            result.addItem(new ByteArrayHolder(chunk));
            index += chunkSize;
        }
        return result;
    }

    /**
     * For each block whose header reserved byte equals 1, writes every token of every group, in
     * order, through write40. Any other block contributes its body data unchanged. Each block's
     * bytes are appended to one output stream in block order.
     */
    private static byte[] writeContainer(ProjectReferences data) {
        // An empty container throws InvalidOperationException, and so does a reserved-1 block that
        // has no groups.
        if (data.getReferences().size() == 0)
            throw new InvalidOperationException();

        MemoryStream2 outputStream = new MemoryStream2();
        try {
            Iterator iterator = data.getReferences().iterator();
            try {
                while (iterator.hasNext()) {
                    ModuleBlock compressionBlock = (ModuleBlock) iterator.next();
                    MemoryStream2 inputStream = new MemoryStream2();
                    try {
                        BinaryWriter binaryWriter = new BinaryWriter(inputStream);
                        try {
                            if (TypeHelper.castToInt32(Byte.valueOf(compressionBlock.getHeader().getReserved()), 6)
                                    == 1) {
                                if (compressionBlock.getBody().getItems().size() == 0)
                                    throw new InvalidOperationException();

                                Iterator groupIterator = compressionBlock.getBody().getItems().iterator();
                                try {
                                    while (groupIterator.hasNext()) {
                                        Iterator tokenIterator = ((ProjectModuleFlags) groupIterator.next()).getItems()
                                                .iterator();
                                        try {
                                            while (tokenIterator.hasNext()) {
                                                ((RecordBase) tokenIterator.next()).write40(binaryWriter);
                                            }
                                        } finally {
                                            if (TypeHelper.is(tokenIterator, IDisposable.class)) {
                                                ((IDisposable) tokenIterator).dispose();
                                            }
                                        }
                                    }
                                } finally {
                                    if (TypeHelper.is(groupIterator, IDisposable.class)) {
                                        ((IDisposable) groupIterator).dispose();
                                    }
                                }
                            } else {
                                binaryWriter.write(compressionBlock.getBody().getData());
                            }
                        } finally {
                            if (binaryWriter != null)
                                binaryWriter.dispose();
                        }
                        // The block's bytes are taken after its writer is disposed, then appended
                        // to the combined output.
                        byte[] buffer = inputStream.toArray();
                        outputStream.write(buffer, 0, buffer.length);
                    } finally {
                        if (inputStream != null)
                            inputStream.dispose();
                    }
                }
            } finally {
                if (TypeHelper.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return outputStream.toArray();
        } finally {
            if (outputStream != null)
                outputStream.dispose();
        }
    }

    /**
     * Wraps the input in a stream and lets ProjectReferences parse it. The reader and the stream
     * are disposed whether or not parsing throws.
     */
    private static ProjectReferences readContainer(byte[] data) {
        MemoryStream2 stream = new MemoryStream2(data);
        try {
            BinaryReader inStream = new BinaryReader(stream);
            try {
                ProjectReferences containerSet = new ProjectReferences();
                containerSet.readReferences(inStream);
                return containerSet;
            } finally {
                if (inStream != null)
                    inStream.dispose();
            }
        } finally {
            if (stream != null)
                stream.dispose();
        }
    }
}
