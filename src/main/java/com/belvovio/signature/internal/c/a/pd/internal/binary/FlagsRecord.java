/*
 * Maps an unsigned 16-bit word to thirteen single-bit booleans, held in bits 0 to 12, and a
 * three-bit remainder in bits 13 to 15. read decodes the bits in order from the low end. write
 * builds the same word again, so an unchanged record round-trips. Accessors exist only for bits 1,
 * 8 and 9; the other fields are kept so they can be written back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FlagsRecord extends AbstractMlVisitor
{
    private boolean printAndWrite;
    private boolean length;
    private boolean numframes;
    private boolean padding;
    private boolean size;
    private boolean resources;
    private boolean end;
    private boolean trak;
    private boolean chunkPos;
    private boolean itemPos;
    private boolean items;
    private boolean cnv;
    private boolean overlay;
    private short extraBits;
    
    /**
     * Bit 1 of the word, stored in the field named length.
     */
    public boolean getBit1() {
        return this.length;
    }
    
    public void setBit1(final boolean value) {
        this.length = value;
    }
    
    /**
     * Bit 8 of the word, stored in chunkPos.
     */
    public boolean getBit8() {
        return this.chunkPos;
    }
    
    public void setBit8(final boolean value) {
        this.chunkPos = value;
    }
    
    /**
     * Bit 9 of the word, stored in itemPos.
     */
    public boolean getBit9() {
        return this.itemPos;
    }
    
    public void setBit9(final boolean value) {
        this.itemPos = value;
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        // readUnsignedShort yields 0..65535, so the 0xFFFF masks below leave the value unchanged.
        final int b2 = pReader.readUnsignedShort();
        this.printAndWrite = ((b2 & 0xFFFF & 0x1) == 0x1);
        this.length = (((b2 & 0xFFFF) >> 1 & 0x1) == 1);
        this.numframes = (((b2 & 0xFFFF) >> 2 & 0x1) == 1);
        this.padding = (((b2 & 0xFFFF) >> 3 & 0x1) == 1);
        this.size = (((b2 & 0xFFFF) >> 4 & 0x1) == 1);
        this.resources = (((b2 & 0xFFFF) >> 5 & 0x1) == 1);
        this.end = (((b2 & 0xFFFF) >> 6 & 0x1) == 1);
        this.trak = (((b2 & 0xFFFF) >> 7 & 0x1) == 1);
        this.chunkPos = (((b2 & 0xFFFF) >> 8 & 0x1) == 1);
        this.itemPos = (((b2 & 0xFFFF) >> 9 & 0x1) == 1);
        this.items = (((b2 & 0xFFFF) >> 10 & 0x1) == 1);
        this.cnv = (((b2 & 0xFFFF) >> 11 & 0x1) == 1);
        this.overlay = (((b2 & 0xFFFF) >> 12 & 0x1) == 1);
        // Keeps the top three bits as a value from 0 to 7. Example: the word 0xE102 gives
        // extraBits 7 and sets bits 1 and 8.
        this.extraBits = (short)((b2 & 0xFFFF) >> 13);
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        // Each flag goes back to its own bit. An extraBits value from 0 to 7, as read, shifts into
        // bits 13 to 15 and stays within the 16-bit word.
        pWriter.writeUnsignedShort(((this.printAndWrite ? 1 : 0) | (this.length ? 1 : 0) << 1 | (this.numframes ? 1 : 0) << 2 | (this.padding ? 1 : 0) << 3 | (this.size ? 1 : 0) << 4 | (this.resources ? 1 : 0) << 5 | (this.end ? 1 : 0) << 6 | (this.trak ? 1 : 0) << 7 | (this.chunkPos ? 1 : 0) << 8 | (this.itemPos ? 1 : 0) << 9 | (this.items ? 1 : 0) << 10 | (this.cnv ? 1 : 0) << 11 | (this.overlay ? 1 : 0) << 12 | this.extraBits << 13));
    }
}
