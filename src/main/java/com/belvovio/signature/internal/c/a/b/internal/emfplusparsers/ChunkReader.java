/*
 * Reads an int32 offset followed by a path parsed by PathReader into a DataBlock. Unlike
 * BlockReader, it applies no size check to the path.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.embedded.imaging.core.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.DataBlock;

class ChunkReader {

    public static DataBlock readChunk(BinaryReader reader) {
        DataBlock chunk = new DataBlock();
        chunk.setOffset(reader.readInt32());
        chunk.setData(PathReader.read(reader));

        return chunk;
    }
}
