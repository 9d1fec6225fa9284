/*
 * Stores a list of doubles with a separate dimensions count and writes them as the signature, the
 * dimensions, the value count and then one eight-byte double per value. The constructor and
 * setValues reject null arrays, so values is non-null once the record is built.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.core.api.images.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

final public class DoubleArrayRecord extends ImageResourceBlock {
    /**
     * dimensions is stored as given, with no check against how many values there are.
     */
    public DoubleArrayRecord(ClassId key, int dimensions, double[] values){
        super(key);

        if (values == null){
            throw new ArgumentNullException("value");
        }

        this.dimensions = dimensions;
        this.values = values;
    }


    private int dimensions;

    public int getDimensions(){
        return dimensions;
    }
    public void setDimensions(int value){
        dimensions = value;
    }

    /**
     * Returns 0 when values is null; this is the count written before the doubles.
     */
    public int getValueCount(){
        int count = 0;

        if (getValues() != null){
            count = getValues().length;
        }

        return count;
    }

    private double[] values;

    public double[] getValues(){
        return values;
    }
    public void setValues(double[] value){
        if (value == null){
            throw new ArgumentNullException("value");
        }
        values = value;
    }

    final public static int typeTag = 0x556E466C;  //UnFl

    @Override
    public int getSignature(){ return typeTag; }

    @Override
    public int getDataSize(){
        // Adds four bytes each for dimensions and count, plus eight per value. Three values give
        // getTotalSize() + 32. values.length is safe here because null is rejected on construction
        // and in setValues.
        int dataSize = getTotalSize() + 4 + 4 + 8 * values.length;

        return dataSize;
    }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));
        stream.write(BitConverter2.intToBytes(dimensions));
        // The count is written before the doubles so a reader knows how many eight-byte values
        // follow.
        stream.write(BitConverter2.intToBytes(getValueCount()));

        if (values != null){
            for (double d : values) {
                stream.write(BitConverter2.doubleToBytes(d));
            }
        }
    }
}
