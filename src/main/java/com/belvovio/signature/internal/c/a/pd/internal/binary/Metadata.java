/*
 * Reads and writes a fixed 22-byte record in this order: a Pair of two 32-bit values, a 16-bit
 * count, a skipped 32-bit field, a 32-bit offset, and a second skipped 32-bit field. Both skipped
 * fields are always written as zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class Metadata extends AbstractMlVisitor
{
    /**
     * Created in the constructor and filled in place by read.
     */
    public Pair pair;
    public int count;
    /**
     * An unsigned 32-bit value held in a long, so values above Integer.MAX_VALUE still fit.
     */
    private long offset;
    
    public Metadata() {
        this.pair = new Pair();
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        this.pair.readFrom(pReader);
        // The count is public and is written back unchanged, so callers may set it directly before
        // a write.
        this.count = ByteUtils.readUInt16(pReader);
        // skipped field, written back as zero
        ByteUtils.readUInt32(pReader);
        this.offset = ByteUtils.readUInt32(pReader);
        // skipped field, written back as zero
        ByteUtils.readUInt32(pReader);
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        this.pair.writeTo(pWriter);
        ByteUtils.writeUInt16(pWriter, this.count);
        ByteUtils.writeUInt32(pWriter, 0L);
        ByteUtils.writeUInt32(pWriter, this.offset);
        ByteUtils.writeUInt32(pWriter, 0L);
    }
    
    /**
     * Holds two unsigned 32-bit values that are read and written in order. They have no accessors,
     * so they are kept only for round-tripping.
     */
    public static class Pair extends AbstractMlVisitor
    {
        private long printAndWrite;
        private long length;
        
        public Pair() {
        }
        
        @Override
        protected void read(final BinaryReader pReader) {
            this.printAndWrite = ByteUtils.readUInt32(pReader);
            this.length = ByteUtils.readUInt32(pReader);
        }
        
        @Override
        protected void write(final BinaryWriter2 pWriter) {
            ByteUtils.writeUInt32(pWriter, this.printAndWrite);
            ByteUtils.writeUInt32(pWriter, this.length);
        }
    }
}
