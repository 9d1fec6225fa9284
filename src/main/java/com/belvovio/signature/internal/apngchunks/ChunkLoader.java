package com.belvovio.signature.internal.apngchunks;

import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.coreexceptions.ImageLoadException;
import com.belvovio.signature.internal.c.a.i.imageloadoptions.PngLoadOptions;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.checksum.Crc32;
import com.belvovio.signature.internal.png2.PngStream;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.EmptyChunk;
import com.belvovio.signature.internal.c.a.i.internal.pngchunks.PngChunk;
import com.belvovio.signature.internal.c.a.i.system.EnumExtensions;

/// <summary>
/// Base class for the APNG chunk loaders.
/// </summary>
public abstract class ChunkLoader
{
    public abstract int getChunkType();

    protected abstract PngChunk readChunkData(PngStream stream, int length);

    /// <summary>
    /// Reads chunk from stream.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <param name="loadOptions">The load options.</param>
    /// <returns>Read chunk.</returns>
    public final PngChunk readChunk(PngStream stream, LoadOptions loadOptions)
    {
        // Recovery is on if the options ask for data recovery, or if they are PNG options with
        // strict mode off. && binds tighter than ||, so the null check guards only the first test.
        boolean recoveryMode = loadOptions != null && loadOptions.getDataRecoveryMode() != 0 ||
                (loadOptions instanceof PngLoadOptions) && !((PngLoadOptions) loadOptions).getStrictMode();

        int chunkDataLenght = stream.readInt32();
        long len = stream.getLength();
        // The type field must end before the last byte of the stream. If it would reach the end,
        // the position is left where it is and the chunk counts as broken.
        boolean unexpectedEof = stream.getPosition() + 4L >= len;
        stream.setPosition(stream.getPosition() + (unexpectedEof ? 0 : 4));
        // chunkEnd is where the CRC starts. For example, with the type field ending at 8 and a
        // length of 26, the CRC is at 34. The >= means there must be at least one byte past the
        // data.
        long chunkEnd = stream.getPosition() + chunkDataLenght;
        if (unexpectedEof || chunkEnd >= len)
        {
            // With great chance this chunk was broken.
            if (recoveryMode)
            {
                // Return empty chunk in case of the recovery mode.
                return new EmptyChunk();
            }

            throw new ImageLoadException(
                    "Unexpected end of file. Try to load image in recovery mode.");
        }

        PngChunk chunk = readChunkData(stream, chunkDataLenght);
        // Seeking to chunkEnd keeps the next read aligned even if readChunkData read fewer or more
        // bytes than the declared length.
        stream.setPosition(chunkEnd); // seek to the offest of the CRC.

        // Unexpected end of file?
        if (stream.getPosition() + 4L > stream.getLength())
        {
            // In recovery mode a chunk with no room for its CRC is still returned, and the stream
            // is left at chunkEnd.
            if (recoveryMode)
            {
                return chunk;
            }

            throw new ImageLoadException("Unexpected end of file. Try to load image in recovery mode.");
        }

        // Check the CRC for the chunk data.
        if (!recoveryMode)
        {
            // verifyCrc seeks back over the type and data itself, so the stream must be at
            // chunkEnd here.
            if (!verifyCrc(stream, chunkDataLenght))
            {
                throw new ImageLoadException(StringFormatter
                        .format("Invalid CRC in the '{0}' chunk. Try to load image in recovery mode.",
                                new Object[]{EnumExtensions.toString(ChunkType.class, getChunkType())}));
            }
        }
        else
        {
            // skip the CRC (origin 1 is the current position)
            stream.seek(4L, 1);
        }

        return chunk;
    }

    /// <summary>
    /// Skips the chunk without reading it's content.
    /// </summary>
    /// <param name="stream">The stream positioned at the begin of a chunk.</param>
    public static void skipChunk(PngStream stream)
    {
        // The length field has already been consumed, so this skips the data plus 4 type bytes and
        // 4 CRC bytes. A length of 26 moves 34 bytes further.
        stream.seek(stream.readInt32() + 8L, 1);
    }

    /// <summary>
    /// Checks the chunk type at the current stream position.
    /// </summary>
    /// <param name="stream">The stream.</param>
    /// <returns><c>true</c> if the current chunk have desired type.</returns>
    public final boolean checkChunkType(PngStream stream)
    {
        // Skips the length field and then consumes the type, so the stream ends up 8 bytes further
        // on. Callers must rewind before reading the chunk.
        stream.seek(4L, 1);
        return stream.readInt32() == getChunkType();
    }

    /// <summary>
    /// Verifies the CRC for the chunk data.
    /// </summary>
    /// <param name="stream">The stream positioned at the CRC of the chunk (right after the chunk data).</param>
    /// <param name="chunkDataLen">Length of the chunk data.</param>
    /// <returns><c>true</c> if no CRC error. Otherwise <c>false</c>.</returns>
    private static boolean verifyCrc(PngStream stream, int chunkDataLen)
    {
        // The CRC covers the type field plus the data. A 26-byte fcTL body therefore hashes 30
        // bytes, starting 30 bytes before the CRC.
        stream.seek(-chunkDataLen - 4L, 1); // Seek back to the chunk type field
        return Crc32.calculate(stream.getBaseStream(), chunkDataLen + 4) == stream.readInt32();
    }
}
