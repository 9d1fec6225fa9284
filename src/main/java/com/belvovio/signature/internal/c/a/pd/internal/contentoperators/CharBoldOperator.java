/*
 * Handles the character-bold operand of a PCL command. processOperand keeps the attribute tagged
 * CharBoldValue, execute copies its numeric value into the composer's graphics state, and write
 * emits that operand followed by the one-byte opcode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerState;
import java.io.DataOutput;
import java.io.IOException;

public class CharBoldOperator extends PclCommand {
    public static final int OPCODE = 0x7D;

    private PclAttribute charBoldValue;

    /**
     * With no bold operand read, the graphics state is left unchanged. The cast requires the
     * composer to be a ComposerState.
     */
    @Override
    public void execute(PclComposer device) {
        if (this.charBoldValue != null) {
            float boldValue = getNumber(this.charBoldValue);
            ((ComposerState) device).getGraphicsState().setCharBold(boldValue);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        this.writeAttribute(this.charBoldValue, stream);
        // The operand goes out before the opcode, and the mask keeps only the low eight bits, 0x7D
        // here.
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    /**
     * Attributes with any other tag are ignored, and a repeated CharBoldValue replaces the earlier
     * one.
     */
    @Override
    protected void processOperand(PclAttribute attribute) {
        if (attribute.getTag().equals(AttributeTag.CharBoldValue)) {
            this.charBoldValue = attribute;
        }
    }

    public PclAttribute getCharBoldValue() {
        return charBoldValue;
    }

    public void setCharBoldValue(PclAttribute charBoldValue) {
        this.charBoldValue = charBoldValue;
    }
}
