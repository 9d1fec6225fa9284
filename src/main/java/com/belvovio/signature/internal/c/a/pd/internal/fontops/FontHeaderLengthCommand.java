/*
 * Keeps a font-header-length operand and, on execute, asks the composer's font loader to read the
 * header of the current font. The stored length is only written back by write, ahead of the opcode
 * byte; execute does not read it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class FontHeaderLengthCommand.
 */
public class FontHeaderLengthCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0x50;

    @Override
    public void execute(PclComposer pclComposer) {
        // Without a current font name nothing is read; unlike the other font commands here, the
        // loader is called without a SoftFontLoader cast.
        if (getCurrentFontName() != null) {
            pclComposer.getFontLoader().readFontHeader(getCurrentFontName());
        }
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        writeAttribute(fontHeaderLength, out);
        out.writeByte(opcode);
    }

    /**
     * The font header length.
     */
    private PclAttribute fontHeaderLength;

    @Override
    protected void processOperand(PclAttribute operand) {
        // Operands with other tags are ignored, and a second FontHeaderLength operand replaces the
        // first.
        if (operand.getAttributeTag().equals(AttributeTag.FontHeaderLength)) {
            fontHeaderLength = operand;
        }
    }

    /**
     * Gets the font header length.
     *
     * @return the fontheaderlength
     */
    public PclAttribute getFontHeaderLength() {
        return fontHeaderLength;
    }

    /**
     * Sets the font header length.
     *
     * @param fontHeaderLength the new font header length
     */
    public void setFontHeaderLength(PclAttribute fontHeaderLength) {
        this.fontHeaderLength = fontHeaderLength;
    }

}
