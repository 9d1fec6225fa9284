/*
 * Reads and writes a record made of a FontFlags header followed by one signed byte, using the
 * AbstractMlVisitor read and write hooks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class ByteRecord extends AbstractMlVisitor
{
    private FontFlags printAndWrite;
    private byte length;
    
    public FontFlags getHeader() {
        return this.printAndWrite;
    }
    
    public byte getValue() {
        return this.length;
    }
    
    public void setValue(final byte value) {
        this.length = value;
    }
    
    public ByteRecord() {
        // The header is created here so that read can fill it in place, and so that getHeader
        // returns an object even before any read.
        this.printAndWrite = new FontFlags();
    }
    
    /**
     * The header comes first and the byte second. Write keeps the same order, so a record that is
     * read and then written back has the same layout.
     */
    @Override
    protected void read(final BinaryReader pReader) {
        this.printAndWrite.readFrom(pReader);
        this.length = pReader.readByte();
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        this.printAndWrite.writeTo(pWriter);
        pWriter.writeByte(this.length);
    }
}
