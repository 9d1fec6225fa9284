/*
 * Command with no operands: execute tells the composer's font loader to end the font, and write
 * emits only the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class ExecuteCommand.
 */
public class ExecuteCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0x51;

    /**
     * Throws ClassCastException when the composer's loader is not a SoftFontLoader.
     */
    @Override
    public void execute(PclComposer pclComposer) {
        ((SoftFontLoader) pclComposer.getFontLoader()).endFont();
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(opcode);
    }

    /**
     * No operands are kept, so every operand handed in is dropped.
     */
    @Override
    protected void processOperand(PclAttribute operand) {
    }

}
