/*
 * Holds a font-name operand and, on execute, passes its string form to the SoftFontLoader's
 * removeFont, not to selectFont as FontNameCommand does. write emits the name operand and then the
 * opcode byte, and processOperand fills the single field from a FontName operand.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class FontNameSelectCommand.
 */
public class FontNameSelectCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0x55;

    /**
     * The font name.
     */
    private PclAttribute fontName;

    @Override
    public void execute(PclComposer pclComposer) {
        // Without a FontName operand execute is a no-op; a loader that is not a SoftFontLoader
        // makes the cast throw ClassCastException.
        if (fontName != null) {
            String fontNameData = getString(fontName);
            ((SoftFontLoader) pclComposer.getFontLoader()).removeFont(fontNameData);
        }
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        writeAttribute(fontName, out);
        out.writeByte(opcode);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Other tags are ignored, and a repeated FontName operand overwrites the earlier one.
        if (operand.getAttributeTag().equals(AttributeTag.FontName)) {
            fontName = operand;
        }
    }

    /**
     * Gets the font name.
     *
     * @return the fontname
     */
    public PclAttribute getFontName() {
        return fontName;
    }

    /**
     * Sets the font name.
     *
     * @param fontName the new font name
     */
    public void setFontName(PclAttribute fontName) {
        this.fontName = fontName;
    }

}
