/*
 * Collects text codes plus optional x and y spacing arrays. On execute it turns the codes into
 * characters and hands all three to the composer's composeText with the final flag set to true;
 * TextSpacingCommand does the same with false. processOperand routes each operand to a field by
 * its tag, and write puts the three operands back out, text first, before the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclTextComposer;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The Class TextSpacingAltCommand.
 */
public class TextSpacingAltCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0xA9;

    /**
     * The text data.
     */
    private PclAttribute textData;

    /**
     * The xspacingdata.
     */
    private PclAttribute xSpacingData;

    /**
     * The yspacingdata.
     */
    private PclAttribute ySpacingData;

    @Override
    public void execute(PclComposer pclComposer) {
        // Text data is required: without it no text is composed, even if spacing operands were
        // supplied. The composer must be a PclTextComposer, or the cast throws ClassCastException.
        if (textData != null) {
            int[] textCodes = getIntArray(this.textData);

            // convert text data array to char array
            char[] chars = new char[textCodes.length];
            for (int i = 0; i < textCodes.length; ++i) {
                // The cast keeps the low 16 bits of each code, so 65 becomes 'A' and 0x1F600
                // becomes 0xF600.
                chars[i] = (char) textCodes[i];
            }
            // Each spacing array stays null when its operand was not given, and composeText
            // receives that null as is; nothing here checks that a spacing array has as many
            // entries as there are characters.
            int[] xSpacings = null;
            if (xSpacingData != null) {
                xSpacings = getIntArray(this.xSpacingData);
            }
            int[] ySpacings = null;
            if (ySpacingData != null) {
                ySpacings = getIntArray(ySpacingData);
            }

            ((PclTextComposer) pclComposer).composeText(chars, xSpacings, ySpacings, true);
        }
    }

    @Override
    public String getOperatorName() {
        return toHex(opcode);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        writeAttribute(textData, out);
        writeAttribute(xSpacingData, out);
        writeAttribute(ySpacingData, out);
        out.writeByte(opcode);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Unknown tags are ignored, and a repeated tag overwrites the earlier operand.
        if (operand.getAttributeTag().equals(AttributeTag.TextData)) {
            textData = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.XSpacingData)) {
            xSpacingData = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.YSpacingData)) {
            ySpacingData = operand;
        }
    }

    /**
     * Gets the text data.
     *
     * @return the textdata
     */
    public PclAttribute getTextData() {
        return textData;
    }

    /**
     * Sets the text data.
     *
     * @param textData the new text data
     */
    public void setTextData(PclAttribute textData) {
        this.textData = textData;
    }

    /**
     * Gets the xspacingdata.
     *
     * @return the xspacingdata
     */
    public PclAttribute getXSpacingData() {
        return xSpacingData;
    }

    /**
     * Sets the xspacingdata.
     *
     * @param xSpacingData the new xspacingdata
     */
    public void setXSpacingData(PclAttribute xSpacingData) {
        this.xSpacingData = xSpacingData;
    }

    /**
     * Gets the yspacingdata.
     *
     * @return the yspacingdata
     */
    public PclAttribute getYSpacingData() {
        return ySpacingData;
    }

    /**
     * Sets the yspacingdata.
     *
     * @param ySpacingData the new yspacingdata
     */
    public void setYSpacingData(PclAttribute ySpacingData) {
        this.ySpacingData = ySpacingData;
    }

}
