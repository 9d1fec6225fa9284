package com.belvovio.signature.internal.core.engine.imaging.internal.layers;

import com.belvovio.signature.internal.core.engine.imaging.fileformats.djvu.DjvuPage;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.engine.imaging.internal.chunks.ChunkData;
import com.belvovio.signature.internal.core.engine.imaging.internal.functions.Delegates.Selector2;

/**
 * DjVu Layer Set.
 */
public class DjvuLayerSet extends DjvuLayer {
    private final DjvuBlock[] blocks;

    /**
     * Gets the layer's {@link DjvuBlock} array.
     */
    public DjvuBlock[] getBlocks() {
        // Returns the internal array, so callers that change it change this set.
        return this.blocks;
    }

    /**
     * Initializes a new instance of the {@link DjvuLayerSet} class.
     *
     * @param owner  The page.
     * @param layers The chunks of the layer.
     */
    public DjvuLayerSet(final DjvuPage owner, ChunkData[] layers) {
        super(owner);
        // Wraps each chunk in a DjvuBlock owned by this set, giving one block per chunk.
        this.blocks = (DjvuBlock[]) Query.from(DjvuBlock.class, BaseArray.wrapArray(layers))
                .select(new Selector2<ChunkData, DjvuBlock>() {
                    @Override
                    public DjvuBlock invoke(ChunkData layer) {
                        return new DjvuBlock(owner, DjvuLayerSet.this, layer);
                    }
                }).toArray();
    }

    /**
     * Initializes a new instance of the {@link DjvuLayerSet} class.
     *
     * @param parent The parent.
     * @param blocks The blocks.
     */
    public DjvuLayerSet(DjvuPage parent, DjvuBlock[] blocks) {
        super(parent);
        // Keeps the caller's array itself, so later changes to it show through getBlocks.
        this.blocks = blocks;
    }
}
