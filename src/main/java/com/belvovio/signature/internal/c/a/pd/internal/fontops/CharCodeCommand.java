/*
 * Carries a character-code operand and a data-size operand for one command. processOperand stores
 * each operand by its tag, write emits both ahead of the opcode byte, and execute hands the masked
 * code to the composer's font loader for the current font before calling finishCharacter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;

public class CharCodeCommand extends PclCommand {

    public static final int opcode = 0x53;

    private PclAttribute charCode;

    private PclAttribute charDataSize;

    @Override
    public void execute(PclComposer pclComposer) {
        // Both the code operand and a current font name are needed; if either is null the command
        // does nothing.
        if (charCode != null && getCurrentFontName() != null) {
            // The mask keeps the low 16 bits, so -1 becomes 65535 and 0x10041 becomes 0x41; the
            // local variable shadows the field, hence this.charCode.
            int charCode = getInt(this.charCode) & 0xFFFF;
            pclComposer.getFontLoader().setFontId2(charCode);
            pclComposer.getFontLoader().getFont(getCurrentFontName());
            ((SoftFontLoader) pclComposer.getFontLoader()).finishCharacter();
        }
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        writeAttribute(charCode, out);
        writeAttribute(charDataSize, out);
        out.writeByte(opcode);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Any other tag is ignored, and a repeated tag replaces the earlier operand.
        if (operand.getAttributeTag().equals(AttributeTag.CharCode)) {
            charCode = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.CharDataSize)) {
            charDataSize = operand;
        }
    }

    public PclAttribute getCharCode() {
        return charCode;
    }

    public void setCharCode(PclAttribute charCode) {
        this.charCode = charCode;
    }

    public PclAttribute getCharDataSize() {
        return charDataSize;
    }

    public void setCharDataSize(PclAttribute charDataSize) {
        this.charDataSize = charDataSize;
    }
}
