/*
 * Applies the colour operands of a PCL command to the composer's graphics state. processOperand
 * files each attribute by tag into one field. execute then applies them in a fixed order: RGB
 * colour, gray level, pattern selection with its origin, primary components, and finally the null
 * brush, so a later one overrides what an earlier one set. write sends the operands back, gray
 * level ahead of RGB, before the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerState;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.io.DataOutput;
import java.io.IOException;

public class ColorAttributesOperator extends PclCommand {
    public static final int OPCODE = 0x63;

    /**
     * Each field holds the last attribute read with its tag, or null when that operand was absent.
     */
    private PclAttribute rgbColor;
    private PclAttribute grayLevel;
    private PclAttribute patternSelectId;
    private PclAttribute patternOrigin;
    private PclAttribute newDestinationSize;
    private PclAttribute primaryArray;
    private PclAttribute primaryDepth;
    private PclAttribute nullBrush;

    @Override
    public void execute(PclComposer device) {
        // The cast requires the composer to be a ComposerState, and any other PclComposer fails
        // with ClassCastException.
        ComposerState state = (ComposerState) device;
        if (this.rgbColor != null) {
            int[] components = getColorComponents(this.rgbColor);
            // The component count must equal ColorSpace.RGB's count, or IllegalArgumentException
            // is thrown. For example, components [255, 0, 128] switch the colour space to RGB and
            // the colour to a FontSpec of (255, 0, 128).
            if (components.length != ColorSpace.RGB.getComponentCount())
                throw new IllegalArgumentException("RGBColor attribute must has 3 color components, but has " + components.length);
            state.getGraphicsState().setColorSpace(ColorSpace.RGB);
            state.getGraphicsState()
                    .setColor(new FontSpec(components[0], components[1], components[2]));
        }
        // This runs after the RGB branch, so a gray level sent alongside an RGB colour wins. A
        // gray of 128 becomes the FontSpec (128, 128, 128) in the Gray colour space.
        if (this.grayLevel != null) {
            int gray = getColorComponent(this.grayLevel);
            state.getGraphicsState().setColorSpace(ColorSpace.Gray);
            state.getGraphicsState().setColor(new FontSpec(gray, gray, gray));
        }
        if (this.patternSelectId != null) {
            // Both pattern operands are cast to specific attribute types, so an operand of another
            // type fails with ClassCastException.
            final int patternId = ((Int32Attribute) this.patternSelectId).getValue();
            // The pattern colour comes from the composer's colour builder and replaces any colour
            // set by the branches above.
            FontSpec fontSpec = state.getColorBuilder().withComponent(patternId).build();
            state.getGraphicsState().setColor(fontSpec);
            // The origin is read only together with a pattern id. It is stored on the primary
            // colour's origin only when the current colour space is Pattern.
            if (this.patternOrigin != null) {
                final int x = ((Int32XyAttribute) this.patternOrigin).getXCoordinate();
                final int y = ((Int32XyAttribute) this.patternOrigin).getYCoordinate();
                if (state.getGraphicsState().getColorSpace() == ColorSpace.Pattern) {
                    state.getGraphicsState().getPrimary().getOrigin().setX(x);
                    state.getGraphicsState().getPrimary().getOrigin().setY(y);
                }
            }
        }
        if (this.primaryDepth != null) {
            // primary depth is not applied
        }
        if (this.primaryArray != null) {
            int[] components = getColorComponents(this.primaryArray);
            // The primary array must have as many components as the current colour space, which
            // the branches above may just have changed. A mismatch raises
            // IllegalArgumentException.
            if (components.length != state.getGraphicsState().getColorSpace().getComponentCount())
                throw new IllegalArgumentException("PrimaryArray attribute's color components number must match current ColorSpace in current GraphicsState components, but they are " + components.length + " : " + state.getGraphicsState().getColorSpace().getComponentCount());
            // When there is no primary colour yet, an empty FontSpec is installed and given the
            // current colour space before its components are written.
            if (state.getGraphicsState().getPrimary() == null) {
                state.getGraphicsState().setColor(new FontSpec());
                state.getGraphicsState().getPrimary().setColorSpace(state.getGraphicsState().getColorSpace());
            }
            // Only as many components are set as were supplied: a one-element array sets just the
            // first, and a three-element array sets all three.
            state.getGraphicsState().getPrimary().setFirstComponent(components[0]);
            if (components.length > 1)
                state.getGraphicsState().getPrimary().setSecondComponent(components[1]);
            if (components.length > 2)
                state.getGraphicsState().getPrimary().setThirdComponent(components[2]);
        }
        // This branch runs last, so a null brush clears the colour even when other colour operands
        // came in the same command.
        if (this.nullBrush != null) {
            state.getGraphicsState().setColor((FontSpec) null);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // Gray level is written ahead of RGB colour, unlike the order in which processOperand
        // checks tags, and the opcode byte 0x63 follows all operands.
        this.writeAttribute(this.grayLevel, stream);
        this.writeAttribute(this.rgbColor, stream);
        this.writeAttribute(this.patternSelectId, stream);
        this.writeAttribute(this.patternOrigin, stream);
        this.writeAttribute(this.newDestinationSize, stream);
        this.writeAttribute(this.primaryArray, stream);
        this.writeAttribute(this.primaryDepth, stream);
        this.writeAttribute(this.nullBrush, stream);
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    @Override
    protected void processOperand(PclAttribute attribute) {
        // An else-if chain is enough because each attribute carries one tag, and unknown tags are
        // ignored.
        if (attribute.getTag().equals(AttributeTag.RGBColor)) {
            this.rgbColor = attribute;
        } else if (attribute.getTag().equals(AttributeTag.GrayLevel)) {
            this.grayLevel = attribute;
        } else if (attribute.getTag().equals(AttributeTag.PatternSelectID)) {
            this.patternSelectId = attribute;
        } else if (attribute.getTag().equals(AttributeTag.PatternOrigin)) {
            this.patternOrigin = attribute;
        } else if (attribute.getTag().equals(AttributeTag.NewDestinationSize)) {
            this.newDestinationSize = attribute;
        } else if (attribute.getTag().equals(AttributeTag.PrimaryArray)) {
            this.primaryArray = attribute;
        } else if (attribute.getTag().equals(AttributeTag.PrimaryDepth)) {
            this.primaryDepth = attribute;
        } else if (attribute.getTag().equals(AttributeTag.NullBrush)) {
            this.nullBrush = attribute;
        }
    }

    public PclAttribute getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(PclAttribute rgbColor) {
        this.rgbColor = rgbColor;
    }

    public PclAttribute getGrayLevel() {
        return grayLevel;
    }

    public void setGrayLevel(PclAttribute grayLevel) {
        this.grayLevel = grayLevel;
    }

    public PclAttribute getPatternSelectId() {
        return patternSelectId;
    }

    public void setPatternSelectId(PclAttribute patternSelectId) {
        this.patternSelectId = patternSelectId;
    }

    public PclAttribute getPatternOrigin() {
        return patternOrigin;
    }

    public void setPatternOrigin(PclAttribute patternOrigin) {
        this.patternOrigin = patternOrigin;
    }

    public PclAttribute getNewDestinationSize() {
        return newDestinationSize;
    }

    public void setNewDestinationSize(PclAttribute newDestinationSize) {
        this.newDestinationSize = newDestinationSize;
    }

    public PclAttribute getPrimaryArray() {
        return primaryArray;
    }

    public void setPrimaryArray(PclAttribute primaryArray) {
        this.primaryArray = primaryArray;
    }

    public PclAttribute getPrimaryDepth() {
        return primaryDepth;
    }

    public void setPrimaryDepth(PclAttribute primaryDepth) {
        this.primaryDepth = primaryDepth;
    }

    public PclAttribute getNullBrush() {
        return nullBrush;
    }

    public void setNullBrush(PclAttribute nullBrush) {
        this.nullBrush = nullBrush;
    }
}
