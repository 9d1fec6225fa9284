/*
 * Base for records that wrap one child chosen by the type of the next record header. read peeks at
 * that type without consuming it, has the subclass build the child, and then lets the child read
 * the whole record including that header. write emits only the child and adds no header of its
 * own, so it writes nothing when no child is set.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public abstract class SingleChildContainer extends AbstractMlVisitor {
    private AbstractMlVisitor child;

    public AbstractMlVisitor getChild()
    {
        return child;
    }

    public void setChild(AbstractMlVisitor child)
    {
        this.child = child;
    }

    protected abstract void createChild(int type);

    @Override
    protected void read(BinaryReader reader)
    {
        final int i = readLength(reader);
        // createChild must set a child or throw, because the next line dereferences it.
        createChild(i);
        getChild().readFrom(reader);
    }

    @Override
    protected void write(BinaryWriter2 writer)
    {
        if(getChild() != null)
            getChild().writeTo(writer);
    }

    // Peeks the record type of the next header and rewinds the stream.
    private static int readLength(BinaryReader reader)
    {
        OfficeArtRecordHeader record = new OfficeArtRecordHeader();
        record.readFrom(reader);
        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 8);
        return record.getType();
    }
}
