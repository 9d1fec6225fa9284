/*
 * Base for masking engines that work over a cached tile area of an image. It keeps one int per
 * pixel in a zero-filled buffer, a table of integer pairs, an iteration count and the current
 * arguments, and subclasses fill these through execute, loadTile and setValueAt. runIterations
 * wraps the buffer and table in a ChannelMaskingResult with one added layer per counted iteration.
 * writeTo appends the table and the count after the base class data.
 */
package com.belvovio.signature.internal.c.a.i.internal.masking;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.asynctask.IAsyncTaskState;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.maskingresult.ChannelMaskingResult;
import com.belvovio.signature.internal.c.a.i.internal.serializers.Serializer;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.c.a.i.internal.tasks.DefaultTaskState;
import com.belvovio.signature.internal.c.a.i.masking.options.IMaskingArgs;
import com.belvovio.signature.internal.c.a.i.masking.options.MaskingOptions;
import com.belvovio.signature.internal.c.a.i.masking.result.MaskingResult;

import java.util.Iterator;

public abstract class MaskingOperation extends TileCache {
    protected final MaskingOptions options;
    private final ArgbStore processor;
    private final IntDictionary regions;
    private int iterations;
    private IMaskingArgs args;

    public abstract void execute(IAsyncTaskState iAsyncTaskState, boolean z);

    protected MaskingOperation(RasterImage image, MaskingOptions options2) {
        super(image, options2.getMaskingArea());
        this.options = options2;
        this.processor = createFilledIntBuffer(getPixelCount(), 0);
        this.regions = new IntDictionary();
        // A new operation yields one layer until setIterations or the reading constructor changes
        // the count.
        this.iterations = 1;
        this.args = options2.getArgs();
    }

    protected MaskingOperation(RasterImage image, MaskingOptions options2, BinaryReader reader) {
        this(image, options2);
        int count = reader.readInt32();
        // A zero or negative count reads no entries; each entry is two int32 values, passed to add
        // in the order read.
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                this.regions.add(reader.readInt32(), reader.readInt32());
            }
        }
        this.iterations = reader.readInt32();
    }

    public final int getIterations() {
        return this.iterations;
    }

    public final void setIterations(int value) {
        this.iterations = value;
    }

    public final IMaskingArgs getArgs() {
        return this.args;
    }

    public final void setArgs(IMaskingArgs value) {
        this.args = value;
    }

    public MaskingResult runIterations() {
        // Without decompose at most two layers are added: iterations 5 gives 2 layers, or 5 with
        // decompose on, and iterations 0 or less adds none.
        int iters = this.options.getDecompose() ? this.iterations : MathUtils.min(this.iterations, 2);
        ChannelMaskingResult layers = ChannelMaskingResult.create(this.options, this.bounds, this.image, this.processor, this.regions);
        for (int i = 0; i < iters; i++) {
            layers.addLayer();
        }
        return layers;
    }

    @Override
    public void writeTo(BinaryWriter writer) {
        super.writeTo(writer);
        Serializer colorsSerializer = SerializerFactory.getSerializer(TypeHelper.typeOf(Color.class));
        writer.writeInt32(this.regions.getCount());
        Iterator<IntDictionary.IntIntEntry> it = this.regions.iterator();
        while (it.hasNext()) {
            IntDictionary.IntIntEntry pair = it.next();
            writer.writeInt32(pair.getKey());
            // Keys go out as raw int32 values, while values go through the serializer registered
            // for Color.
            colorsSerializer.serialize(Integer.valueOf(pair.getValue()), writer);
        }
        writer.writeInt32(this.iterations);
    }

    public final void runAsync(boolean isDecompose) {
        // Calls execute on the calling thread with a fresh task state, so this returns only after
        // execute does.
        execute(new DefaultTaskState(), isDecompose);
    }

    protected final void loadTile(int cx, int cy) {
        // The row becomes the key and the column the value, the reverse of the argument order.
        this.regions.put(cy, cx);
    }

    protected final void setValueAt(int x, int y, int value) {
        // toIndex maps the pixel to its slot in the per-pixel buffer.
        this.processor.set(toIndex(x, y), value);
    }

    protected final void processPoint(int x, int y) {
        this.processor.set(x, y);
    }
}
