/*
 * Holds record 1026 as an array of shorts, one per layer of the parent, and moves those values
 * between the array and the parent's per-layer value store. pullValues fills the array from the
 * layers, and pushValues sends it back. writeData emits the array as consecutive shorts without a
 * count.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;

/**
 * Represents array of short
 */
public final class ShortArrayRecord extends ResourceBlock {

    private short[] values;

    public ShortArrayRecord() {

        setId((short) 1026);
    }

    @Override
    public int getDataLength() {

        // Two bytes per value, so three values give 6. With no array, a one-element zero array is
        // stored as a side effect, so writeData then emits two zero bytes.
        if (this.getValues() != null) {

            return 2 * (this.getValues().length);
        } else {

            setValues(new short[1]);
            return 2;
        }
    }

    /**
     * Short values
     */
    public final short[] getValues() {

        return this.values;
    }

    public final void setValues(short[] aValues) {

        this.values = aValues;
    }

    /**
     * Sets internal values to layers
     */
    public final void pushValues() {

        // Does nothing without a parent or its layer list. values must already be set, because its
        // length is read for each layer.
        if (this.getParent() != null && this.getParent().getLayers() != null) {

            for (int i = 0; i < this.getParent().getLayers().length; i++) {

                // Layers past the end of the array get 0, so a 2-value array over 4 layers sets
                // the last two layers to 0.
                short val = (i < this.getValues().length) ? this.getValues()[i] : 0;
                PsdLayer layer = this.getParent().getLayers()[i];

                this.getParent().getLayerValues().setValue(layer, val);
            }
        }
    }

    /**
     * Pulls values from layers
     */
    public final void pullValues() {

        if (this.getParent() != null && this.getParent().getLayers() != null) {

            // A new array sized to the layer count replaces the old one, so after a pull its
            // length matches the number of layers.
            this.setValues(new short[this.getParent().getLayers().length]);

            for (int i = 0; i < this.getParent().getLayers().length; i++) {

                PsdLayer layer = this.getParent().getLayers()[i];

                this.getValues()[i] = this.getParent().getLayerValues().getValue(layer);
            }
        }
    }

    @Override
    protected void writeData(StreamSlice stream) {

        for (int i = 0; i < this.getValues().length; i++) {

            stream.write(ByteConverter.shortToBytes(this.getValues()[i]));
        }
    }
}
