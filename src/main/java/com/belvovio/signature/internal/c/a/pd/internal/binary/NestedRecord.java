/*
 * Pairs an unsigned 16-bit count with a PropFlags payload, and reads and writes them in that
 * order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class NestedRecord extends AbstractMlVisitor
{
    private int printAndWrite;
    private PropFlags length;
    
    public int getCount() {
        return this.printAndWrite;
    }
    
    /**
     * read stores a value from 0 to 65535 here.
     */
    public void setCount(final int value) {
        this.printAndWrite = value;
    }
    
    public PropFlags getPayload() {
        return this.length;
    }
    
    public void setPayload(final PropFlags value) {
        this.length = value;
    }
    
    public NestedRecord() {
        // The payload is created up front so that read can fill it in place. Replacing it with
        // null through setPayload would make read and write throw NullPointerException.
        this.length = new PropFlags();
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        this.printAndWrite = pReader.readUnsignedShort();
        this.length.readFrom(pReader);
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        pWriter.writeUnsignedShort(this.printAndWrite);
        this.length.writeTo(pWriter);
    }
}
