package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.fontset.SoftFontLoader;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class FontNameFormatCommand.
 */
public class FontNameFormatCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0x4F;

    /**
     * The font name.
     */
    private PclAttribute fontName;

    /**
     * The font format.
     */
    private PclAttribute fontFormat;

    /**
     * Starts a soft font under the given name and format. Both operands are required; if either is
     * missing, the loader is not touched. The loader must be a SoftFontLoader, or the cast throws
     * ClassCastException.
     */
    @Override
    public void execute(PclComposer pclComposer) {
        if (fontName != null && fontFormat != null) {
            // These locals shadow the attribute fields, so the fields are reached through this.
            String fontName = getString(this.fontName);
            int fontFormat = getInt(this.fontFormat);
            ((SoftFontLoader) pclComposer.getFontLoader()).startFont(fontName, fontFormat);
        }
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // Name goes out first, then format, then the opcode byte 0x4F.
        writeAttribute(fontName, out);
        writeAttribute(fontFormat, out);
        out.writeByte(opcode);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Other tags are ignored, and a repeated tag replaces the earlier operand.
        if (operand.getAttributeTag().equals(AttributeTag.FontName)) {
            fontName = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.FontFormat)) {
            fontFormat = operand;
        }
    }

    /**
     * Gets the font name.
     *
     * @return the font name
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

    /**
     * Gets the font format.
     *
     * @return the font format
     */
    public PclAttribute getFontFormat() {
        return fontFormat;
    }

    /**
     * Sets the font format.
     *
     * @param fontFormat the new font format
     */
    public void setFontFormat(PclAttribute fontFormat) {
        this.fontFormat = fontFormat;
    }

}
