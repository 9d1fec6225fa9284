/*
 * Collects one int per item into a growable IntBuffer, alongside a list of Context.Item, and turns
 * them into a new Context. Builders are applied through accept, and a run of lookup entries
 * through execute; both feed results back through append. The finish override flushes the current
 * value before the next position. build is the last step: it wraps what was written, or hands back
 * the input Context when nothing was appended.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout4;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.IntBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Context;
import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Resource;
import com.belvovio.signature.internal.c.a.pd.internal.textmodel.Selector;

// building an item list
class ItemSequence extends BaseRun {

    private IntBuffer buffer;
    private GenericList<Context.Item> items;
    private int[] values;
    private boolean attachValues;

    public ItemSequence(Context context, String key, String baseTypeName, String containerName, Resource font) {
        super(context, key, baseTypeName, containerName, font);
        // Starting capacity equals the context length; append doubles it through grow whenever it
        // fills.
        this.buffer = IntBuffer.allocate(context.getLength());
        this.items = new GenericList<>(context.getLength());
        this.attachValues = context.hasAttributes();
    }

    /**
     * The child starts empty, sized from the inherited length, and keeps the parent's attachValues
     * flag; values are not carried over.
     */
    public ItemSequence(ItemSequence parent) {
        super(parent);
        this.buffer = IntBuffer.allocate(this.length);
        this.items = new GenericList<>(this.length);
        this.attachValues = parent.attachValues;
    }

    public void setValues(int[] values) {
        this.values = values;
    }

    /**
     * Returns 0 when no values were set or the index is out of range, e.g. values {7, 9} with
     * index 2 gives 0.
     */
    public int getValue(int index) {
        if (this.values == null) return 0;
        if ((index >= 0) && (index < this.values.length)) return this.values[index];
        return 0;
    }

    public void append(int kernPairIndex, Context.Item glyphInfo, Object userValue) {
        if (!this.buffer.hasRemaining()) {
            this.buffer = grow(this.buffer);
        }
        this.buffer.put(kernPairIndex);
        // The user value is stored on the item only when the context has attributes and the value
        // is non-null.
        if (this.attachValues && (userValue != null)) {
            glyphInfo.setAttribute(this.attributeKey, userValue);
        }
        this.items.addItem(glyphInfo);
    }

    /**
     * glyphInfos must be at least as long as kernPairIndices, and every item gets the same
     * userValue.
     */
    public void appendAll(int[] kernPairIndices, Context.Item[] glyphInfos, Object userValue) {
        for (int i = 0, n = kernPairIndices.length; i < n; i++)
            this.append(kernPairIndices[i], glyphInfos[i], userValue);
    }

    public Context build() {
        // The write position equals the number of ints appended so far.
        int count = this.buffer.getPosition();
        if (count > 0) {
            // The limit is set to the written count before the reset, so the new Context sees only
            // appended entries.
            this.buffer.setLimit(count);
            this.buffer.reset();
            return new Context(this.input.getSource(), this.buffer, this.items);
        }
        return this.input;
    }

    public boolean accept(NodeBuilderBase transform) {
        // end runs only if visit returns normally.
        begin((Element2) transform);
        boolean result = transform.visit(this);
        end();
        return result;
    }

    public boolean execute(Lookup.Entry[] transforms, int indexOfSequenceEnd) {
        // For example, length 10, start 2 and indexOfSequenceEnd 3 give len 5; a processed result
        // of length 7 then makes offset 2.
        int len = this.length - (this.start + indexOfSequenceEnd);
        int offset = 0;
        boolean result = false;
        if ((transforms != null) && (transforms.length > 0)) {
            for (Lookup.Entry transform : transforms) {
                if (transform != null) {
                    Lookup.Processor gproc = transform.getProcessor();
                    if (gproc != null) {
                        // Each processor works on a fresh child copy, and only the last result
                        // that applyResult accepts sets offset.
                        Context processed = gproc.process(new ItemSequence(this), transform.getParameter());
                        if (this.applyResult(0, -1, processed)) {
                            offset = processed.getLength() - len;
                        }
                    }
                }
            }
            this.appendAll(this.collectValues(0, offset, false, (Selector) null, (int[]) null, (int[]) null),
                    this.collectItems(0, offset, false, (Selector) null, (Context.Item[]) null, (int[]) null), null);
            this.skip(offset);
            // The result is true whenever the array is non-empty, even if no processor ran.
            result = true;

        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // The superclass finish runs first, and the pending value is read only after it.
        int kern = this.getCurrentValue();
        // 65535 means there is no pending value to append
        if (kern != 65535) {
            this.append(kern, this.getCurrentItem(), null);
        }
    }

    private static IntBuffer grow(IntBuffer r) {
        // Allocates twice the old capacity, rewinds the old buffer and copies its contents across.
        IntBuffer result = IntBuffer.allocate(r.getCapacity() * 2);
        r.reset();
        return result.writeBuffer(r);
    }
}
