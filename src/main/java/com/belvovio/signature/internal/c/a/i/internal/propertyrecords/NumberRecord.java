/*
 * Holds one double in a MeasureUnit unit and writes it as the signature, a four-byte unit code and
 * an eight-byte double. The shorter constructors chain to the three-argument form, so the unit
 * defaults to MeasureUnit.None and the value defaults to 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

/**
 * UntF holds a number in the specified {@link MeasureUnit} units.
 */
final public class NumberRecord extends ImageResourceBlock {
    final public static int typeTag = 0x556E7446;  //UntF

    public NumberRecord(ClassId key, double value, int units){
        super(key);

        this.value = value;
        this.units = units;
    }
    public NumberRecord(ClassId key, double value){
        this(key, value, MeasureUnit.None);
    }
    public NumberRecord(ClassId key){

        this(key, 0);
    }

    /**
     * Takes units before value, the reverse of the constructor's order. It builds a default record
     * and then overwrites both fields.
     */
    public static NumberRecord create(ClassId key, int units, double value){
        NumberRecord record = new NumberRecord(key);
        record.units = units;
        record.value = value;
        return record;
    }

    private int units;
    public int getUnits(){ return units; }
    public void setUnits(int value){ units = value; }

    private double value;
    public double getValue(){ return value; }
    public void setValue(double v){ value = v; }


    @Override
    public int getSignature(){ return typeTag; }

    @Override
    public int getDataSize(){ return getTotalSize() + 4 + 8; }

    @Override
    protected void writeContent(StreamContainer stream){
        stream.write(BitConverter2.intToBytes(getSignature()));
        // units is written as stored, with no check against the MeasureUnit codes.
        stream.write(BitConverter2.intToBytes(units));
        stream.write(BitConverter2.doubleToBytes(value));
    }

}
