/*
 * Serialises two PairElement records back to back, first then second, with read and write
 * mirroring each other. After the setters replace an element, later load and save calls work on
 * the replacement.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class PairRecord2 extends AbstractMlVisitor {
    private PairElement first = new PairElement();
    private PairElement second = new PairElement();

    public PairElement getFirst() {
        return first;
    }

    public void setFirst(PairElement arg){first = arg;}
    public PairElement getSecond(){return second;}
    public void setSecond(PairElement arg){second = arg ;}
    @Override
    protected void read(BinaryReader i)
    {
        first.load(i);
        second.load(i);
    }

    @Override
    protected void write(BinaryWriter2 o)
    {
        first.save(o);
        second.save(o);
    }
}
