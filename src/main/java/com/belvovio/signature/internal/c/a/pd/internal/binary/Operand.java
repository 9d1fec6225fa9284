/*
 * Models a 16-bit operand header split into four fields, and builds SprmEntry objects that pair
 * such a header with operand bytes. fromInt unpacks a raw word, toInt reassembles it, and read and
 * write pass these through a 16-bit field. The createEntry overloads take a code and attach raw
 * bytes, a 16-bit value or the float form of an int. The numeric overloads first clamp the value
 * for a few codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

public class Operand extends AbstractMlVisitor {
    private boolean toggle;
    private short value;
    private int elementType;
    private int operandType;

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean arg) {
        toggle = arg;
    }

    public short getValue() {
        return value;
    }

    public void setValue(short arg) {
        value = arg;
    }

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int arg) {
        elementType = arg;
    }

    public int getOperandType() {
        return operandType;
    }

    public void setOperandType(int arg) {
        operandType = arg;
    }

    public Operand(int rawValue) {
        fromInt(rawValue);
    }

    public Operand() {
    }

    @Override
    public String toString() {
        return StringHelper.format("{0}", new Object[]{Integer.valueOf(toInt())});
    }

    @Override
    protected void read(BinaryReader i) {
        fromInt(ByteUtils.readUInt16(i));
    }

    @Override
    protected void write(BinaryWriter2 o) {
        ByteUtils.writeUInt16(o, toInt());
    }

    public void fromInt(int value) {
        // Bits 0-8 form the value, so the mask (1 << 9) - 1 is 511.
        setValue((short) (value & (1 << 9) - 1));
        // Bit 9 is the toggle, bits 10-12 the element type and bits 13-15 the operand type. For
        // example, 0x2A05 unpacks to value 5, toggle true, element type 2 and operand type 1.
        setToggle((value & 1 << 9) == 1 << 9);
        setElementType((value >> 10) & ((1 << 3) - 1));
        setOperandType((value >> 13) & ((1 << 3) - 1));
    }

    public int toInt() {
        // fromInt leaves the value in 0 to 511 and both types in 0 to 7, so toInt(fromInt(x))
        // returns x for any x from 0 to 65535.
        return getOperandType() << 13 | getElementType() << 10 | ((isToggle()) ? 1 : 0) << 9 | getValue();
    }

    public static SprmEntry createEntry(int operandType, byte[] value) {
        SprmEntry entry = new SprmEntry();
        // The code passes through fromInt, so only its low 16 bits reach the header. The byte
        // array is attached unchanged, without clamping.
        entry.setOperandHeader(new Operand(operandType));
        entry.setOperandBytes(value);
        return entry;
    }

    // Limits the value to the range allowed for the given operand code.
    private static int clamp(int operandType, int value) {
        // Codes 33816 and 33817 allow -31679 to 31681, codes 42003 and 42004 allow 0 to 31680, and
        // code 19011 allows 2 to 3276. Any other code returns the value as given. For example,
        // clamp(42003, -5) is 0 and clamp(19011, 5000) is 3276.
        switch (operandType) {
            case 19011:
                if (value < 2) {
                    value = 2;
                } else if (value > 3276) {
                    value = 3276;
                }
                break;
            case 33816:
            case 33817:
                if (value < -31679) {
                    value = -31679;
                } else if (value > 31681) {
                    value = 31681;
                }
                break;
            case 42003:
            case 42004:
                if (value < 0) {
                    value = 0;
                } else if (value > 31680) {
                    value = 31680;
                }
                break;
        }

        return value;
    }

    public static SprmEntry createEntry(int operandType, short value) {
        // The short widens to int for clamping and narrows back. Every bound fits in a short, so
        // narrowing keeps the clamped value; for code 33816, a value of -32000 becomes -31679. The
        // result is stored as two bytes through toBytes16.
        value = (short) clamp(operandType, value);
        SprmEntry entry = new SprmEntry();
        entry.setOperandHeader(new Operand(operandType));
        entry.setOperandBytes(ByteUtils.toBytes16(value));
        return entry;
    }

    public static SprmEntry createEntry(int operandType, int value) {
        value = clamp(operandType, value);
        SprmEntry entry = new SprmEntry();
        entry.setOperandHeader(new Operand(operandType));
        // After clamping, the int is stored as the byte form of a float, not as an integer. For
        // code 42004, a value of 40000 is stored as 31680.0f.
        entry.setOperandBytes(ByteUtils.toFloatBytes((float) value));
        return entry;
    }

    /**
     * Names for the element type field, registered with EnumBase. Only 1 to 5 are defined, so the
     * 3-bit values 0, 6 and 7 have no name here.
     */
    public final static class ElementType2 extends EnumBase {
        public static final int PARAGRAPH = 1;
        public static final int CHARACTER = 2;
        public static final int PICTURE = 3;
        public static final int SECTION = 4;
        public static final int TABLE = 5;

        private ElementType2() {
        }

        static {
            register(new EnumDefinition(ElementType2.class, Integer.class) {{
                addConstant("Paragraph", (long) PARAGRAPH);
                addConstant("Character", (long) CHARACTER);
                addConstant("Picture", (long) PICTURE);
                addConstant("Section", (long) SECTION);
                addConstant("Table", (long) TABLE);
            }});
        }
    }

    /**
     * Names for all eight values, 0 to 7, of the 3-bit operand type field, registered with
     * EnumBase.
     */
    public final static class OperandType extends EnumBase {
        public static final int TOGGLE_OPERAND = 0;
        public static final int BYTE1 = 1;
        public static final int BYTE2 = 2;
        public static final int BYTE4 = 3;
        public static final int BYTE24 = 4;
        public static final int BYTE25 = 5;
        public static final int VARIABLE = 6;
        public static final int BYTE3 = 7;


        private OperandType() {
        }

        static {
            register(new EnumDefinition(OperandType.class, Integer.class) {{
                addConstant("ToggleOperand", (long) TOGGLE_OPERAND);
                addConstant("Byte1", (long) BYTE1);
                addConstant("Byte2", (long) BYTE2);
                addConstant("Byte4", (long) BYTE4);
                addConstant("Byte24", (long) BYTE24);
                addConstant("Byte25", (long) BYTE25);
                addConstant("Variable", (long) VARIABLE);
                addConstant("Byte3", (long) BYTE3);
            }});
        }
    }
}
