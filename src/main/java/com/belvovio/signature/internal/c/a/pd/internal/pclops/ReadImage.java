/*
 * Holds the five attributes of the image-setup command with opcode 176. processOperand or the
 * setters fill the fields by tag. execute then copies colour mapping and bit depth into the
 * composer's graphics state and sizes its image writer, and write serializes the attributes
 * followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.BitDepth;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState2;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6Composer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

public class ReadImage extends PclCommand {

    public static final int OPCODE = 176;

    private PclAttribute colorMapping;

    private PclAttribute colorDepth;

    private PclAttribute sourceWidth;

    private PclAttribute sourceHeight;

    private PclAttribute destinationSize;

    /**
     * Acts only when all five attributes are present; otherwise the state and writer are left as
     * they were. The composer must be a Pcl6Composer, because the graphics state is reached
     * through a cast that throws ClassCastException for any other PclComposer.
     */
    @Override
    public void execute(PclComposer composer) {
        if (colorMapping != null && colorDepth != null && sourceWidth != null && sourceHeight != null && destinationSize != null) {
            GraphicsState2 state = ((Pcl6Composer) composer).getGraphicsState();
            state.setIndexingMode(ColorMappingMode.fromValue(getInt(colorMapping)));

            int colorDepthIndex = getInt(colorDepth);
            // Only an index from 0 to one less than the number of BitDepth values is applied. A
            // negative or too-large index keeps the previous bit depth.
            if (colorDepthIndex >= 0 && colorDepthIndex < BitDepth.getValues().length)
                state.setBitDepth(BitDepth.getValues()[colorDepthIndex]);

            int scanWidth = getInt(sourceWidth);
            // The source width value goes to the writer's setHeight, and the source height below
            // becomes its row count.
            composer.getImageWriter().setHeight(scanWidth);

            int scanRows = getInt(sourceHeight);
            composer.getImageWriter().setRowCount(scanRows);

            // Index 0 of the pair becomes the pixel width and index 1 the pixel height.
            float[] destinationMark = getFloatXY(destinationSize);
            composer.getImageWriter().setPixelWidth(destinationMark[0]);
            composer.getImageWriter().setPixelHeight(destinationMark[1]);

            // Image mode is reset to 0 only on this full path, after the writer has been
            // configured.
            composer.setImageMode(0);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        // The attributes go out in this fixed order whatever order they arrived in. The opcode
        // byte 0xB0, which is 176 like OPCODE, follows them.
        writeAttribute(colorMapping, writer);
        writeAttribute(colorDepth, writer);
        writeAttribute(sourceWidth, writer);
        writeAttribute(sourceHeight, writer);
        writeAttribute(destinationSize, writer);

        writer.writeByte(0xB0);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A repeated tag replaces the attribute stored earlier, and any tag not matched here is
        // ignored.
        if (operand.getTag().equals(AttributeTag.ColorMapping)) {
            colorMapping = operand;
        } else if (operand.getTag().equals(AttributeTag.ColorDepth)) {
            colorDepth = operand;
        } else if (operand.getTag().equals(AttributeTag.SourceWidth)) {
            sourceWidth = operand;
        } else if (operand.getTag().equals(AttributeTag.SourceHeight)) {
            sourceHeight = operand;
        } else if (operand.getTag().equals(AttributeTag.DestinationSize)) {
            destinationSize = operand;
        }
    }

    public PclAttribute getColorMapping() {
        return colorMapping;
    }
    public void setColorMapping(PclAttribute colorMapping) {
        this.colorMapping = colorMapping;
    }
    public PclAttribute getColorDepth() {
        return colorDepth;
    }
    public void setColorDepth(PclAttribute colorDepth) {
        this.colorDepth = colorDepth;
    }
    public PclAttribute getSourceWidth() {
        return sourceWidth;
    }
    public void setSourceWidth(PclAttribute sourceWidth) {
        this.sourceWidth = sourceWidth;
    }
    public PclAttribute getSourceHeight() {
        return sourceHeight;
    }
    public void setSourceHeight(PclAttribute sourceHeight) {
        this.sourceHeight = sourceHeight;
    }
    public PclAttribute getDestinationSize() {
        return destinationSize;
    }
    public void setDestinationSize(PclAttribute destinationSize) {
        this.destinationSize = destinationSize;
    }
}
