/*
 * Finds which chunk reader fits the chunk at the stream's current position by testing each reader
 * in a fixed list in turn. The test works on a second wrapper around the same base stream, and
 * that wrapper is rewound and disposed afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pngchunks;

import com.belvovio.signature.internal.c.a.pd.internal.png2.BigEndianStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ChunkReader {

    /**
     * Built once per class load and shared by all callers, so every caller gets the same Chunk
     * instances, whose length and size fields are overwritten by each read.
     */
    private static final GenericList<Chunk> chunkTypes;

    static {
        chunkTypes = new GenericList<>();
        chunkTypes.addItem(new TransparencyChunk());
        chunkTypes.addItem(new ChromaChunk());
        chunkTypes.addItem(new PhysicalDimensionsChunk());
        chunkTypes.addItem(new TimeChunk());
        chunkTypes.addItem(new ChromaticityChunk());
        chunkTypes.addItem(new GammaChunk());
        chunkTypes.addItem(new HistogramChunk());
        chunkTypes.addItem(new SuggestedPaletteChunk());
        chunkTypes.addItem(new PaletteChunk());
        chunkTypes.addItem(new ImageHeaderChunk());
        chunkTypes.addItem(new TrailerChunk());
        chunkTypes.addItem(new TextChunk());
        chunkTypes.addItem(new CompressedTextChunk());
        chunkTypes.addItem(new InternationalTextChunk());
    }

    public static Chunk findChunk(final BigEndianStream st) {
        Chunk chunks = null;

        // A separate wrapper around the same base stream is used for probing, so the caller's
        // wrapper object is not the one that is rewound and moved.
        final BigEndianStream stream = new BigEndianStream(st.getBaseStream());
        try {
            for (int i = 0; i < chunkTypes.size(); i++) {
                // matches reads past the header, so the wrapper is rewound before each test to
                // give every candidate the same starting point.
                stream.rewind();
                Chunk chunk = chunkTypes.get_Item(i);
                // The first reader whose type code matches wins, and later entries are not tested.
                if (chunk.matches(stream)) {
                    chunks = chunk;
                    break;
                }
            }

            // Rewound again after the search, whether or not a reader was found.
            stream.rewind();
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }

        // null when no listed reader matches the chunk type.
        return chunks;
    }
}
