/*
 * Reads and writes a fixed 8-byte record. The first part is one 16-bit word that packs an
 * operation code in its low 13 bits and three flags in bits 13 to 15, and three 16-bit arguments
 * follow. write rebuilds the word from the same fields, so a record that was read reproduces the
 * word it came from. FormulaType lists the operation codes with their registered names.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class FormulaRecord extends AbstractMlVisitor {
    private int operation;
    private int arg1;
    private int arg2;
    private int arg3;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;

    @Override
    protected void read(BinaryReader reader)
    {
        int value = reader.readUInt16();
        // Example: the word 0xA005 gives operation 5, flagOne true from bit 13, flagTwo false from
        // bit 14 and flagThree true from bit 15.
        operation = (value & 0xFFFF) & 0x1FFF;
        flagOne = ((value & 0xFFFF) >> 13 & 0x1) == 0x1;
        flagTwo = ((value & 0xFFFF) >> 14 & 0x1) == 0x1;
        flagThree = ((value & 0xFFFF) >> 15 & 0x1) == 0x1;
        arg1 = reader.readUInt16();
        arg2 = reader.readUInt16();
        arg3 = reader.readUInt16();
    }

    @Override
    protected void write(BinaryWriter2 writer)
    {
        // operation is not masked here, so it must stay within 0 to 0x1FFF or it overlaps the flag
        // bits; operation 5 with flagOne and flagThree set becomes 5 | 0x2000 | 0x8000 = 0xA005.
        writer.writeUInt16(operation | (flagOne ? 0x2000 : 0) | (flagTwo ? 0x4000 : 0) | (flagThree ? 0x8000 : 0));
        writer.writeUInt16(arg1);
        writer.writeUInt16(arg2);
        writer.writeUInt16(arg3);
    }

    /**
     * Operation codes 0x0 through 0x10, each registered with EnumBase under a name; the largest,
     * 0x10, fits well within the 13-bit operation field.
     */
    public static final class FormulaType extends EnumBase
    {
        public static final int SUM = 0x0;
        public static final int PRODUCT = 0x1;
        public static final int MID = 0x2;
        public static final int ABSOLUTE = 0x3;
        public static final int MIN = 0x4;
        public static final int MAX = 0x5;
        public static final int IF = 0x6;
        public static final int MOD = 0x7;
        public static final int ATAN2 = 0x8;
        public static final int SIN = 0x9;
        public static final int COS = 0xA;
        public static final int COS_ATAN2 = 0xB;
        public static final int SIN_ATAN2 = 0xC;
        public static final int SQRT = 0xD;
        public static final int SUM_ANGLE = 0xE;
        public static final int ELLIPSE = 0xF;
        public static final int TAN = 0x10;
        static
        {
            register(new EnumDefinition(FormulaType.class, Integer.class) {{
                    addConstant("sgfSum", 0x0L);
                    addConstant("sgfProduct", 0x1L);
                    addConstant("sgfMid", 0x2L);
                    addConstant("sgfAbsolute", 0x3L);
                    addConstant("sgfMin", 0x4L);
                    addConstant("sgfMax", 0x5L);
                    addConstant("sgfIf", 0x6L);
                    addConstant("sgfMod", 0x7L);
                    addConstant("sgfATan2", 0x8L);
                    addConstant("sgfSin", 0x9L);
                    addConstant("sgfCos", 0xAL);
                    addConstant("sgfCosATan2", 0xBL);
                    addConstant("sgfSinATan2", 0xCL);
                    addConstant("sgfSqrt", 0xDL);
                    addConstant("sgfSumAngle", 0xEL);
                    addConstant("sgfEllipse", 0xFL);
                    addConstant("sgfTan", 0x10L);
                }});
        }

        private FormulaType() {
        }
    }
}
