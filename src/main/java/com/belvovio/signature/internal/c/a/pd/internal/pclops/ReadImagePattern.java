/*
 * Holds the seven attributes of the pattern-reading command with opcode 179. It configures the
 * graphics state and the composer's image writer from colour mapping, depth and sizes, and it also
 * registers a pattern with the composer under the given ID and persistence. Fields are filled by
 * tag in processOperand or through the setters, and write serializes them before the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pclops;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.BitDepth;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorMappingMode;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState2;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.PatternPersistence;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.Pcl6Composer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

public class ReadImagePattern extends PclCommand {

    public static final int OPCODE = 179;

    private PclAttribute colorMapping;

    private PclAttribute colorDepth;

    private PclAttribute sourceWidth;

    private PclAttribute sourceHeight;

    private PclAttribute destinationSize;

    private PclAttribute patternDefineID;

    private PclAttribute patternPersistence;

    /**
     * Requires all seven attributes; if any is missing nothing happens at all, not even the
     * image-writer setup. The composer is cast to Pcl6Composer, so any other PclComposer makes
     * this throw ClassCastException.
     */
    @Override
    public void execute(PclComposer composer) {
        if (colorMapping != null && colorDepth != null && sourceWidth != null && sourceHeight != null && destinationSize != null && patternDefineID != null && patternPersistence != null) {
            GraphicsState2 state = ((Pcl6Composer) composer).getGraphicsState();
            state.setIndexingMode(ColorMappingMode.fromValue(getInt(colorMapping)));

            int colorDepthIndex = getInt(colorDepth);
            // A depth index outside the BitDepth range is skipped, so the bit depth from an
            // earlier command stays in effect.
            if (colorDepthIndex >= 0 && colorDepthIndex < BitDepth.getValues().length)
                state.setBitDepth(BitDepth.getValues()[colorDepthIndex]);

            int scanWidth = getInt(sourceWidth);
            // The width attribute is handed to the writer's setHeight, and the height attribute
            // sets the row count.
            composer.getImageWriter().setHeight(scanWidth);

            int scanRows = getInt(sourceHeight);
            composer.getImageWriter().setRowCount(scanRows);

            // Index 0 of the pair supplies the pixel width and index 1 the pixel height.
            float[] destinationMark = getFloatXY(destinationSize);
            composer.getImageWriter().setPixelWidth(destinationMark[0]);
            composer.getImageWriter().setPixelHeight(destinationMark[1]);

            // The pattern ID is used unchanged, and only the persistence index is range-checked.
            // The composer's image mode is not touched in this method.
            int patternDefineIDindex = getInt(patternDefineID);
            int patternPersistenceIndex = getInt(patternPersistence);

            // With persistence out of range the pattern is not defined, but the state and writer
            // changes above have already been made. For example, with N persistence values, an
            // index of N or -1 skips definePattern.
            if (patternPersistenceIndex >= 0 && patternPersistenceIndex < PatternPersistence.getValues().length) {
                PatternPersistence persistence = PatternPersistence.getValues()[patternPersistenceIndex];

                ((Pcl6Composer) composer).definePattern(patternDefineIDindex, persistence);
            }
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput writer) throws IOException {
        // Serialization order is fixed and does not depend on the order processOperand saw the
        // attributes. The opcode byte 0xB3, which is 179 and equal to OPCODE, is written last.
        writeAttribute(colorMapping, writer);
        writeAttribute(colorDepth, writer);
        writeAttribute(sourceWidth, writer);
        writeAttribute(sourceHeight, writer);
        writeAttribute(destinationSize, writer);
        writeAttribute(patternDefineID, writer);
        writeAttribute(patternPersistence, writer);

        writer.writeByte(0xB3);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Matching is by tag. A later attribute with the same tag overwrites the earlier one, and
        // unknown tags are dropped.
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
        } else if (operand.getTag().equals(AttributeTag.PatternDefineID)) {
            patternDefineID = operand;
        } else if (operand.getTag().equals(AttributeTag.PatternPersistence)) {
            patternPersistence = operand;
        }
    }

    /**
     * These accessors share the fields that processOperand fills, so a command built with the
     * setters behaves like a parsed one in execute and write.
     */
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

    public PclAttribute getPatternDefineID() {
        return patternDefineID;
    }
    public void setPatternDefineID(PclAttribute patternDefineID) {
        this.patternDefineID = patternDefineID;
    }

    public PclAttribute getPatternPersistence() {
        return patternPersistence;
    }
    public void setPatternPersistence(PclAttribute patternPersistence) {
        this.patternPersistence = patternPersistence;
    }
}
