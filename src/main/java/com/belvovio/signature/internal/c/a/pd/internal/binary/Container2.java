/*
 * Serialises up to three sub-records, value, nested and tail, always in that order. The count
 * decides how many of them take part. It defaults to 3 and can be changed through CountSettable
 * before load or save. A count of 1 handles only value, and zero or a negative count handles none.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Container2 extends AbstractMlVisitor implements CountSettable {
    // number of parts that are read and written
    private short count = 3;
    private ValueRecord value = new ValueRecord();
    private NestedRecord2 nested = new NestedRecord2();
    private TailRecord tail = new TailRecord();

    public ValueRecord getValue() {
        return value;
    }

    public void setValue(ValueRecord arg) {
        value = arg;
    }

    public NestedRecord2 getNested() {
        return nested;
    }

    public void setNested(NestedRecord2 arg) {
        nested = arg;
    }
    @Override
    public void setCount(short arg){count = arg;}
    @Override
    protected void read(BinaryReader i)
    {
        // Each part is read only when every earlier part is also read, so the parts handled always
        // form a prefix of the fixed order. write follows the same rule.
        if (count > 0) value.load(i);
        if (count > 1) nested.load(i);
        if (count > 2) tail.load(i);
    }
    @Override
    protected void write(BinaryWriter2 o)
    {
        if (count > 0) value.save(o);
        if (count > 1) nested.save(o);
        if (count > 2) tail.save(o);
    }

}
