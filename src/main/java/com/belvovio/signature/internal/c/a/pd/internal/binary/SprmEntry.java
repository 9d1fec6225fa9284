/*
 * Reads and writes one property operation: a 16-bit operand header held in Operand, followed by an
 * operand byte array whose length depends on that header. Operand types 0 to 5 and 7 have fixed
 * lengths. Type 6 is variable-length, and its length prefix is kept inside the operand bytes, with
 * opcode recording whether that prefix is 1 or 2 bytes. write emits the header value and the raw
 * operand, so the prefix goes back out unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class SprmEntry extends AbstractMlVisitor {

    /**
     * read adds this to operandSize to get the operand's byte count. It is 0 after construction
     * and becomes 1 or 2 once a type-6 operand is read.
     */
    private short opcode;
    private byte[] operand = null;

    public short getOpcode() {
        return opcode;
    }

    public void setOpcode(short value) {
        opcode = value;
    }

    public byte[] getOperand() {
        return operand;
    }

    public void setOperand(byte[] value) {
        operand = value;
    }

    private int operandSize = 0;
    private Operand operandHeader = new Operand();

    public Operand getOperandHeader() {
        return operandHeader;
    }

    /**
     * Sets opcode to the prefix width that read would use for this header: 2 for type 6 with value
     * 54792, 1 for any other type-6 header, and 0 for every other type.
     */
    public void setOperandHeader(Operand value) {
        operandHeader = value;
        setOpcode((short) 0);
        if (6 == operandHeader.getOperandType()) {
            setOpcode((short) 1);
            switch (operandHeader.toInt()) {
                case 50701:
                case 50709:
                {
                    setOpcode((short) 1);
                    break;
                }
                case 54792: {
                    setOpcode((short) 2);
                    break;
                }
            }
        }
    }

    public SprmEntry() {
        setOperandHeader(new Operand());
        operand = null;
        // Resets opcode to 0, whatever setOperandHeader chose for the default Operand.
        opcode = 0;
    }

    public byte[] getOperandBytes() {
        return getOperand();
    }
    public void setOperandBytes(byte[] value) {
        setOperand(value);
    }

    /**
     * Counts the 2-byte header plus the operand; for type 6 the operand already includes its
     * length prefix.
     */
    public short getSize() {
        return (short) (getOperand().length + 2);
    }

    @Override
    protected void read(BinaryReader reader) {
        getOperandHeader().readFrom(reader);

        // Fixed operand sizes: types 0 and 1 take 1 byte; types 2, 4 and 5 take 2; type 7 takes 3;
        // type 3 takes 4. Any other type leaves operandSize as it was.
        switch (getOperandHeader().getOperandType()) {
            case 3: {
                operandSize = 4;
                break;
            }
            case 6: {
                // variable-length operand: the length prefix is read again as part of the operand
                switch (getOperandHeader().toInt()) {
                    case 50709:
                    case 50796:
                    case 54812:
                    case 54813:
                    case 54810:
                    case 54811:
                    case 54803:
                    case 54789:
                    case 54896:
                    case 54836:
                    {
                        // Example: a prefix byte of 5 gives operandSize 5, and after stepping back
                        // one byte, readBytes(6) takes the prefix plus 5 data bytes.
                        operandSize = ByteUtils.readByte(reader);
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 1);
                        setOpcode((short) 1);
                        setOperand(reader.readBytes((int) (operandSize + getOpcode())));
                        return;
                    }
                    case 54792: {
                        // Example: a 16-bit prefix of 10 gives operandSize 9, and after stepping
                        // back two bytes, readBytes(11) takes the 2-byte prefix plus 9 more bytes.
                        operandSize = ByteUtils.readUInt16(reader) - 1;
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 2);
                        setOpcode((short) 2);
                        setOperand(reader.readBytes((int) (operandSize + getOpcode())));
                        return;
                    }
                    default: {
                        operandSize = reader.readByte() & 0xFF;
                        reader.getBaseStream().setPosition(reader.getBaseStream().getPosition() - 1);
                        setOpcode((short) 1);
                        setOperand(reader.readBytes((int) (operandSize + getOpcode())));
                        return;
                    }
                }
            }
            // Every type-6 case returns inside its own switch, so control never falls through into
            // these cases.
            case 4:
            case 2:
            case 5: {
                operandSize = 2;
                break;
            }
            case 0:
            case 1:
            {
                operandSize = 1;
                break;
            }
            case 7: {
                operandSize = 3;
                break;
            }
        }

        // For fixed types on a new entry, opcode is 0, so exactly operandSize bytes are read.
        setOperand(reader.readBytes((int) (operandSize + getOpcode())));
    }

    @Override
    protected void write(BinaryWriter2 writer) {
        int operandHeaderValue = getOperandHeader().toInt();
        ByteUtils.writeUInt16(writer, operandHeaderValue);

        if (getOperand() != null) {
            writer.write(getOperand());
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        SprmEntry other = TypeConverter.tryCast(obj, SprmEntry.class);
        if (other == null) {
            return false;
        }

        if (getOperandHeader().toInt() != other.getOperandHeader().toInt()) {
            return false;
        }

        // Equality needs the same header value and byte-for-byte equal operands. Two null operands
        // count as equal, while a null operand against a non-null one does not.
        if (getOperand() != null && other.getOperand() != null) {
            if (getOperand().length != other.getOperand().length) {
                return false;
            }

            for (int i = 0; i < getOperand().length; i++) {
                if (getOperand()[i] != other.getOperand()[i]) {
                    return false;
                }
            }

            return true;
        }

        return getOperand() == null && other.getOperand() == null;
    }
}
