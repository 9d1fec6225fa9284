/*
 * Carries text codes and optional x and y spacing arrays. execute converts the codes to characters
 * and passes them with the spacings to composeText with the final flag false, where
 * TextSpacingAltCommand passes true. toString rebuilds the text from the same codes. runByteDemo
 * is a standalone static routine that prints little-endian conversions and shares no state with
 * the rest of the class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclTextComposer;

import java.io.DataOutput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The Class TextSpacingCommand.
 */
public class TextSpacingCommand extends PclCommand {

    /**
     * The opcode.
     */
    public static final int opcode = 0xA8;

    /**
     * The text data.
     */
    private PclAttribute textData;

    /**
     * The x spacing data.
     */
    private PclAttribute xSpacingData;

    /**
     * The y spacing data.
     */
    private PclAttribute ySpacingData;

    @Override
    public void execute(PclComposer pclComposer) {
        // Nothing is composed without text data; the composer must be a PclTextComposer or the
        // cast throws ClassCastException.
        if (textData != null) {
            int[] textCodes = getIntArray(textData);

            // convert text data array to char array
            char[] chars = new char[textCodes.length];
            for (int i = 0; i < textCodes.length; ++i) {
                // Narrowing to char keeps the low 16 bits, so 0x41 becomes 'A' and 0x10041 also
                // becomes 'A'.
                chars[i] = (char) textCodes[i];
            }
            // A missing spacing operand leaves its array null, and that null is passed on to
            // composeText unchanged.
            int[] xSpacings = null;
            if (xSpacingData != null) {
                xSpacings = getIntArray(xSpacingData);
            }

            int[] ySpacings = null;
            if (ySpacingData != null) {
                ySpacings = getIntArray(ySpacingData);
            }

            ((PclTextComposer) pclComposer).composeText(chars, xSpacings, ySpacings, false);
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
        // Tags other than the three handled here are ignored, and a repeated tag replaces the
        // earlier operand.
        if (operand.getAttributeTag().equals(AttributeTag.TextData)) {
            textData = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.XSpacingData)) {
            xSpacingData = operand;
        } else if (operand.getAttributeTag().equals(AttributeTag.YSpacingData)) {
            ySpacingData = operand;
        }
    }

    @Override
    public String toString() {

        // Returns the text data decoded the same way as in execute, or an empty string when there
        // is none; spacing operands are not included.
        if (this.textData != null) {
            int[] textCodes = getIntArray(this.textData);

            // convert text data array to char array
            char[] chars = new char[textCodes.length];
            // Calling toString also writes to standard output: a dashed rule, each code on its own
            // line followed by '|', an empty line and a second rule.
            System.out.println("-----------------------------------------------------------------------------------------------------");
            for (int i = 0; i < textCodes.length; ++i) {
                System.out.println(textCodes[i] + "|");
                chars[i] = (char) textCodes[i];
            }
            System.out.println();
            System.out.println("-----------------------------------------------------------------------------------------------------");

            return new String(chars);
        } else {
            return "";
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
     * Gets the x spacing data.
     *
     * @return the xspacingdata
     */
    public PclAttribute getXSpacingData() {
        return xSpacingData;
    }

    /**
     * Sets the x spacing data.
     *
     * @param xSpacingData the new x spacing data
     */
    public void setXSpacingData(PclAttribute xSpacingData) {
        this.xSpacingData = xSpacingData;
    }

    /**
     * Gets the y spacing data.
     *
     * @return the yspacingdata
     */
    public PclAttribute getYSpacingData() {
        return ySpacingData;
    }

    /**
     * Sets the y spacing data.
     *
     * @param ySpacingData the new y spacing data
     */
    public void setYSpacingData(PclAttribute ySpacingData) {
        this.ySpacingData = ySpacingData;
    }

    /**
     * Prints little-endian conversions of a few sample shorts and floats.
     */
    public static void runByteDemo(String args[]) {
        // The two bytes are read back as one short in little-endian order, so bytes[0] is the low
        // byte.
        byte[] bytes = new byte[2];
        bytes[0] = (byte) 0x3E;
        bytes[1] = (byte) 0x01;

        ByteBuffer b16 = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        System.out.println(b16.getShort());

        // putShort in little-endian order stores the low byte first, and array() returns the
        // wrapped backing array, so b1[0] holds the low byte.
        ByteBuffer b2 = ByteBuffer.wrap(new byte[2]).order(ByteOrder.LITTLE_ENDIAN);
        b2.putShort((short) (181));
        byte[] b1 = b2.array();
        // Integer.toHexString widens a byte with sign extension, so a byte such as (byte) 0x80
        // prints as ffffff80 rather than 80.
        System.out.println(Integer.toHexString(b1[0]) + " " + Integer.toHexString(b1[1]));
        System.out.println(Integer.toHexString(1200));

        // The four bytes are read back as a little-endian float, so floatBytes[3] is the most
        // significant byte, holding the sign and high exponent bits.
        byte[] floatBytes = new byte[4];
        floatBytes[0] = (byte) 0x00;
        floatBytes[1] = (byte) 0x00;
        floatBytes[2] = (byte) 0xc8;
        floatBytes[3] = (byte) 0x42;

        ByteBuffer fb = ByteBuffer.wrap(floatBytes).order(ByteOrder.LITTLE_ENDIAN);
        System.out.println(fb.getFloat());
        ByteBuffer b4 = ByteBuffer.wrap(new byte[4]).order(ByteOrder.LITTLE_ENDIAN);
        // The float's IEEE 754 bits are stored low byte first, and each byte is printed in hex
        // with the same sign extension for bytes of 0x80 and above.
        b4.putFloat(3000f);
        byte[] b41 = b4.array();
        System.out.println(Integer.toHexString(b41[0]) + " " + Integer.toHexString(b41[1]) + " " + Integer.toHexString(b41[2]) + " " + Integer.toHexString(b41[3]));
        // Float.toHexString prints the hexadecimal floating-point form, such as 0x1.0p0 for 1.0f.
        System.out.println(Float.toHexString(133.33f));
        System.out.println(Integer.toHexString(196));//0x000000c4
    }

}
