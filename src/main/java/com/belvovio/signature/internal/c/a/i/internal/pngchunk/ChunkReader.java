/*
 * Abstract base for readers that each handle one PNG chunk type. A subclass supplies the four-byte
 * type code and parses the data bytes, while readChunk handles the shared framing of length, type,
 * data and CRC. Strict mode decides whether truncation and bad CRCs throw or yield null.
 */
package com.belvovio.signature.internal.c.a.i.internal.pngchunk;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.PngLoadOptions;
import com.belvovio.signature.internal.c.a.i.internal.checksum.Crc32;
import com.belvovio.signature.internal.c.a.i.internal.lang.Strings;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.pngchunks.ChunkType;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;

/**
 * API for reading PNG chunks
 */
public abstract class ChunkReader {

    // IHDR, IDAT, PLTE and IEND are the critical chunk types
    public final boolean isCritical() {
        int chunkType = getChunkType();
        return chunkType == 0x49484452 ||
                chunkType == 0x49444154 ||
                chunkType == 0x504C5445 ||
                chunkType == 0x49454E44;
    }

    public abstract int getChunkType();

    /**
     * Expects the stream at the start of a chunk. It skips the length field and compares the type
     * field, which leaves the position eight bytes further on, so the chunk start must be restored
     * before calling readChunk.
     */
    public final boolean matchesChunkType(PngStream imageStream) {
        // seek origin 1: relative to the current position
        imageStream.seek(4L, 1);
        return imageStream.readInt32() == getChunkType();
    }

    public final PngChunk readChunk(PngStream input, LoadOptions options) {
        // Reading is strict when options exist and either the data recovery mode is 0 or PNG load
        // options request strict mode. Null options always mean lenient reading.
        boolean strictMode = options != null && (options.getDataRecoveryMode() == 0
                || options instanceof PngLoadOptions && ((PngLoadOptions) options).getStrictMode());

        int chunkDataLength = input.readInt32();
        input.seek(4L, 1);//SKIP CHUNK TYPE
        long endPosition = input.getPosition() + chunkDataLength;
        // Covers a negative length or data that reaches the stream end. Unless the chunk is
        // critical and reading is strict, this path skips four bytes and returns null.
        if (chunkDataLength < 0 || endPosition >= input.getLength()) {
            if (isCritical() && strictMode) {
                throw new ImageLoadException("Unexpected end of file");
            }
            input.seek(4L, 1); //SKIP CRC
            return null;
        }

        PngChunk parsedChunk = readChunkData(input, chunkDataLength);
        // Repositions to the end of the data no matter how many bytes readChunkData consumed.
        input.setPosition(endPosition);
        if (input.getPosition() + 4L > input.getLength()) {
            if (strictMode) {
                throw new ImageLoadException("Unexpected end of file");
            } else {
                return parsedChunk;
            }
        }
        if (strictMode) {
            boolean validCrc = verifyCrc(input, chunkDataLength);
            if (!validCrc) {
                //then we must ignore invalid ancillary chunks
                //and throw invalid crc exception on key chunks
                if (isCritical()) {
                    throw new ImageLoadException(Strings.format("Invalid CRC in the '{0}' chunk.",
                            new Object[]{EnumExtensions.toString(ChunkType.class, getChunkType())}));
                }
                return null;
            }
        } else {
            input.seek(4L, 1);//skip crc
        }
        return parsedChunk;
    }

    protected abstract PngChunk readChunkData(PngStream input, int dataLength);

    private static boolean verifyCrc(PngStream input, int chunkDataLength) {
        // Steps back over the type field and the data so the CRC covers both. The read that
        // follows then picks up the stored CRC and leaves the stream after it.
        input.seek(-chunkDataLength - 4L, 1);
        return Crc32.calculate(input.getBaseStream(), chunkDataLength + 4) == input.readInt32();
    }
}
