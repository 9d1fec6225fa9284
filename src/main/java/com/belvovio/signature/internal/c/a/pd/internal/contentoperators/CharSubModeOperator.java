/*
 * Holds the character-substitution-mode array operand of a PCL command, storing it when its tag
 * matches and writing it back ahead of the one-byte opcode. execute applies nothing to the
 * composer and only prints a line to standard output when the operand is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.io.DataOutput;
import java.io.IOException;

public class CharSubModeOperator extends PclCommand {
    public static final int OPCODE = 0x81;

    private PclAttribute charSubModeArray;

    @Override
    public void execute(PclComposer device) {
        if (this.charSubModeArray != null) {
            System.out.println("Char substitution mode is set");
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // The array operand is written first and the opcode byte, 0x81, last.
        this.writeAttribute(this.charSubModeArray, stream);
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    /**
     * Only a CharSubModeArray attribute is kept, a later one with that tag replaces the earlier,
     * and all others are dropped.
     */
    @Override
    protected void processOperand(PclAttribute attribute) {
        if (attribute.getTag().equals(AttributeTag.CharSubModeArray)) {
            this.charSubModeArray = attribute;
        }
    }

    public PclAttribute getCharSubModeArray() {
        return charSubModeArray;
    }

    public void setCharSubModeArray(PclAttribute charSubModeArray) {
        this.charSubModeArray = charSubModeArray;
    }
}
