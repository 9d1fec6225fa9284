/*
 * Serializes an IntSequence as a count int followed by a length-prefixed int array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.IntSequence;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class ImageLayerBlock {

    private ImageLayerBlock() {
    }

    public static IntSequence read(DataReader reader) {
        IntSequence sequence = new IntSequence();
        // The count field and the array length are separate values in the stream; write takes the
        // length from the array itself, not from the count.
        sequence.setCount(reader.readInt());
        sequence.setValues(ImageCommonBlock.read(reader.readInt(), reader));
        return sequence;
    }

    public static void write(IntSequence sequence, DataWriter writer) {
        writer.writeInt(sequence.getCount());
        int[] values = sequence.getValues();
        writer.writeInt(values.length);
        ImageCommonBlock.write(values, writer);
    }
}
