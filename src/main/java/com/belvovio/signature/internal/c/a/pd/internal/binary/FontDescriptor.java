/*
 * Decodes a one-byte font descriptor into three parts: pitch in bits 0 and 1, a TrueType flag in
 * bit 2, and family in bits 4 to 6. It also encodes the byte again. The two nested EnumBase types
 * register names for the pitch codes and the family codes when each class is first initialised.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FontDescriptor extends AbstractMlVisitor
{
    private int printAndWrite;
    private boolean length;
    private int numframes;
    
    public int getPitch() {
        return this.printAndWrite;
    }
    
    public void setPitch(final int value) {
        this.printAndWrite = value;
    }
    
    public boolean isTrueType() {
        return this.length;
    }
    
    public void setTrueType(final boolean value) {
        this.length = value;
    }
    
    public int getFamily() {
        return this.numframes;
    }
    
    public void setFamily(final int value) {
        this.numframes = value;
    }
    
    @Override
    protected void read(final BinaryReader pReader) {
        // Bits 3 and 7 of the byte are not kept in any field.
        final short flags = ByteUtils.readByte(pReader);
        // Example: 0x2A gives pitch 2, TrueType false and family 2.
        this.setPitch(flags & 0x3);
        this.setTrueType((flags >> 2 & 0x1) == 0x1);
        this.setFamily(flags >> 4 & 0x7);
    }
    
    @Override
    protected void write(final BinaryWriter2 pWriter) {
        // Bit 3 is always set on write, whatever was read. Pitch and family are not masked, so
        // callers must keep pitch within 0..3 and family within 0..7. Example: pitch 2, TrueType
        // true and family 2 write 0x2E.
        ByteUtils.writeByte(pWriter, (short)(this.getPitch() | (this.isTrueType() ? 4 : 0) | this.getFamily() << 4 | 0x8));
    }
    
    public static final class FontPitch extends EnumBase
    {
        /**
         * These codes match the two-bit pitch field. The field can also hold 3, which has no
         * constant here.
         */
        public static final int DEFAULT = 0;
        public static final int FIXED = 1;
        public static final int VARIABLE = 2;
        
        private FontPitch() {
        }
        
        static {
            EnumBase.register(new EnumDefinition(FontPitch.class, Integer.class) {
                {
                    this.addValue("Default", 0L);
                    this.addValue("Fixed", 1L);
                    this.addValue("Variable", 2L);
                }
            });
        }
    }
    
    public static final class FontFamily extends EnumBase
    {
        /**
         * Family codes run from 0 to 5. The three-bit field can also hold 6 and 7, which have no
         * constant here.
         */
        public static final int UNSPECIFIED = 0;
        public static final int ROMAN = 1;
        public static final int SWISS = 2;
        public static final int MODERN = 3;
        public static final int SCRIPT = 4;
        public static final int DECORATIVE = 5;
        
        private FontFamily() {
        }
        
        static {
            EnumBase.register(new EnumDefinition(FontFamily.class, Integer.class) {
                {
                    this.addValue("Unspecified", 0L);
                    this.addValue("Roman", 1L);
                    this.addValue("Swiss", 2L);
                    this.addValue("Modern", 3L);
                    this.addValue("Script", 4L);
                    this.addValue("Decorative", 5L);
                }
            });
        }
    }
}
