/*
 * Packs a 30-bit unsigned value and a compressed flag into one unsigned 32-bit word. read splits
 * the word into its parts and rejects a word whose top bit is set. write rebuilds the word from
 * the value and the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FlaggedLong extends AbstractMlVisitor
{
    private long printAndWrite;
    private boolean length;
    
    public long getValue() {
        return this.printAndWrite;
    }
    
    public void setValue(final long value) {
        this.printAndWrite = value;
    }
    
    public boolean isCompressed() {
        return this.length;
    }
    
    public void setCompressed(final boolean value) {
        this.length = value;
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        // low 30 bits hold the value, bit 30 the compressed flag, bit 31 must be clear
        final long bits = ByteUtils.readUInt32(pReader);
        this.setValue(bits & 0x3FFFFFFFL);
        // Example: the word 0x40000005 gives value 5 with compressed set to true.
        this.setCompressed((bits >> 30 & 0x1L) == 0x1L);
        // The value and the flag are already stored when this throws, so after a failed read the
        // object keeps what was decoded.
        if ((bits >> 31 & 0x1L) != 0x0L) {
            throw new CssException("'FCompressed' structure is not valid");
        }
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        // The value is written without masking, so the flag bit stays separate only for values up
        // to 0x3FFFFFFF.
        long bits = this.getValue();
        if (this.isCompressed()) {
            // Example: value 5 with compressed set is written as 0x40000005.
            bits |= 0x1L << 30;
        }
        ByteUtils.writeUInt32(pWriter, bits);
    }
}
