/*
 * Holds a block that stores layer records and exposes them through LayerContainer. read() only
 * notes where the content starts and skips getSize() bytes. The first getLayers() call reopens
 * that range, parses LayerRecord entries until a leading value read from its start is matched, and
 * caches the array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixels.DataStream;
import com.belvovio.signature.internal.c.a.pd.internal.bitmap.BitmapException;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocktypes.BlockType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.containers.LayerContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.ImageFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions.ImageFilter;

/**
 * Represents block that holds information about layer.
 */
public class ImageOffsetBlock extends ResourceBlock implements LayerContainer {
    private long dataOffset;
    private LayerRecord[] layers;

    /**
     * Initializes new instance of {@see ImageOffsetBlock} class.
     *
     * @param stream The stream.
     * @param parent The parent.
     * @param context The context.
     */
    public ImageOffsetBlock(DataStream stream, ResourceBlock parent, BitmapException context) {
        super(stream, parent, context);
    }

    /**
     * Gets the type of block.
     */
    @Override
    public int getType() {
        return BlockType.IMAGE_OFFSET;
    }

    /**
     * Gets the layers.
     */
    @Override
    public LayerRecord[] getLayers() {
        if (this.layers == null) {
            this.layers = loadLayers();
        }

        return this.layers;
    }

    /**
     * Reads the data.
     *
     * @param dataStream The data stream.
     */
    @Override
    protected void read(DataStream dataStream) {
        dataOffset = dataStream.getPosition();
        dataStream.setPosition(dataStream.getPosition() + getSize());
    }

    private LayerRecord[] loadLayers() {
        // The stream is positioned at the recorded content start and then limited to getSize()
        // bytes for parsing.
        DataStream ds = getStream().atOffset(this.dataOffset);
        try {
            DataStream slice = ds.slice(getSize());
            try {
                int startIndex = slice.readCount();
                ObjectList layersList = new ObjectList();
                // Sum of the layer ids already read; with the list still empty it starts at 0.
                int currentIndex = ImageFactory.from(Integer.class, layersList).sum(new ImageFilter<LayerRecord, Integer>() {
                    @Override
                    public Integer apply(LayerRecord layer) {
                        return layer.getLayerId();
                    }
                });

                // Stops once the number of records read plus their id sum equals the leading
                // value. With a leading value of 3, three records with id 0 end the loop, as does
                // one record with id 2. Each new LayerRecord is built from the slice at its
                // current position.
                while (layersList.size() + currentIndex != startIndex) {
                    LayerRecord lr = new LayerRecord(slice, getContext(), null);
                    layersList.addItem(lr);
                    currentIndex = ImageFactory.from(Integer.class, layersList).sum(new ImageFilter<LayerRecord, Integer>() {
                        @Override
                        public Integer apply(LayerRecord layer) {
                            return layer.getLayerId();
                        }
                    });
                }

                LayerRecord[] array = (LayerRecord[]) layersList.toArray(new LayerRecord[0]);
                return array;
            } finally {
                // The slice is closed before the positioned stream it was cut from.
                slice.close();
            }
        } finally {
            if (ds != null) {
                ds.close();
            }
        }
    }
}
