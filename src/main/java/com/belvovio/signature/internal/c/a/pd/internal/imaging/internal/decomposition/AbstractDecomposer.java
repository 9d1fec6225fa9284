/*
 * Keeps the working state that a decomposition builds up and turns it into a tiled page result.
 * The state is an int table with one slot per pixel (all 0 at the start), an int-keyed map, a
 * depth and a handler stream. Subclasses implement process and fill that state through setCell,
 * setValue and loadTile. decompose then hands the table and the map to MaskedTiledImage.create and
 * adds a number of tiles worked out from the depth. renderTo writes the parent state, then the map
 * entries, then the depth. The reader constructor reads an entry count, that many key/value int
 * pairs, and then the depth.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decomposition;

import com.belvovio.signature.internal.c.a.pd.internal.async.OperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.IntCollection;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.maps.IntMap;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.SerializerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tasks.DefaultOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiling.MaskedTiledImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.pages2.PageCollection2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Base;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;

/**
 * Base class of image decomposers.
 */
public abstract class AbstractDecomposer extends TiledImage {
    /**
     * Filled by loadTile and passed to MaskedTiledImage.create in decompose; renderTo writes its
     * size and then every entry.
     */
    private final IntMap entries;
    protected final SegmentationSettings options;
    private Base stream;
    /**
     * Flat per-pixel table whose length is getPixelCount(); setCell reaches it through getIndex
     * and setValue writes it by direct index.
     */
    private final IntCollection table;
    /**
     * Starts at 1 and sets how many tiles decompose adds, either directly or raised to the power
     * 2.
     */
    private int depth;

    protected AbstractDecomposer(RasterImage3 image, SegmentationSettings options) {
        super(image, options.getRegion());
        this.options = options;
        // Every slot starts at 0 until a subclass writes it during process.
        this.table =
                this.createFilledIntArray(this.getPixelCount(), 0);
        this.entries = new IntMap();
        this.depth = 1;
        // Starts as the handler from the settings; setStream can replace it later.
        this.stream = options.getHandler();
    }

    protected AbstractDecomposer(RasterImage3 image, SegmentationSettings options, DataReader reader) {
        // Runs the main constructor first, so the table and the map exist before any entries are
        // read into them.
        this(image, options);
        final int count = reader.readInt();
        // A count of zero or less skips the loop and leaves the map empty.
        if (count > 0) {
            int key;
            int value;
            for (int i = 0; i < count; i++) {
                key = reader.readInt();
                value = reader.readInt();
                this.entries.add(key, value);
            }
        }
        // The depth comes after the entries, and the value read here replaces the initial 1.
        this.depth = reader.readInt();
    }

    public final int getDepth() {
        return this.depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final Base getStream() {
        return this.stream;
    }

    public final void setStream(Base value) {
        this.stream = value;
    }

    /**
     * Builds the decomposition result from the current state. When the options are not enabled,
     * the number of added tiles is derived from the depth.
     */
    public PageCollection2 decompose() {
        // With depth 3, enabled settings add 3 tiles; otherwise the count is power(3, 2).
        int maximum = this.options.isEnabled() ? this.depth : MathHelper2.power(this.depth, 2);
        // The image is built from the table and the map as they stand after process has filled
        // them.
        MaskedTiledImage image = MaskedTiledImage.create(this.options, this.bounds, this.image, this.table, this.entries);
        for (int i = 0; i < maximum; i++) {
            image.addTile();
        }
        return image;
    }

    @Override
    public void renderTo(DataWriter out) {
        super.renderTo(out);
        // Keys are written as plain ints, and each value is written through the serializer looked
        // up for Color2.
        Serializer serializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color2.class));
        out.writeInt(this.entries.size());
        for (IntMap.Entry kv : this.entries) {
            out.writeInt(kv.getKey());
            serializer.serialize(kv.getValue(), out);
        }
        // Written last, in the same place the reader constructor reads it back.
        out.writeInt(this.depth);
    }

    /**
     * Runs the decomposition with a default operation context.
     */
    public final void processWithDefaults(boolean async) {
        this.process(new DefaultOperationContext(), async);
    }

    /**
     * Runs the decomposition with the given operation context.
     *
     * @param context Operation context
     */
    public abstract void process(OperationContext context, boolean async);

    protected final void loadTile(int tile, int value) {
        // The second argument becomes the map key and the first becomes the stored value.
        this.entries.set(value, tile);
    }

    protected final void setCell(int row, int column, int tile) {
        // getIndex turns the row and column into the flat table index, so both must lie inside the
        // decomposed region.
        this.table.set(this.getIndex(row, column), tile);
    }

    protected final void setValue(int index, int tile) {
        this.table.set(index, tile);
    }
}
