/*
 * Applies a color-setting command to the renderer's graphics state. Operands are collected by tag,
 * and execute turns whichever are present into a color space and a FontSpec that holds the color.
 * The steps run in a fixed order: RGB, gray, pattern, pattern origin, primary array, then null
 * pen. Later steps therefore see, and can override, what earlier ones set, and a null pen clears
 * the result. write serializes the same operands followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetColor2 extends PclCommand {

    public static final int OPCODE = 0x79;

    /**
     * Each field holds the last operand seen with its tag, or null when absent; execute skips null
     * ones, and newDestinationSize is only stored and written back out.
     */
    private PclAttribute rgbColor;
    private PclAttribute grayLevel;
    private PclAttribute patternSelectId;
    private PclAttribute patternOrigin;
    private PclAttribute newDestinationSize;
    private PclAttribute primaryArray;
    private PclAttribute primaryDepth;
    private PclAttribute nullPen;

    @Override
    public void execute(PclComposer composer) {
        // The cast requires the composer to be a PclRenderer, so any other composer type throws
        // ClassCastException before any state changes.
        PclRenderer renderer = (PclRenderer) composer;
        if (rgbColor != null) {
            int[] components = getColorComponents(rgbColor);
            // The component count is checked against the RGB color space's count before anything
            // changes, so a bad operand leaves the state untouched; the message assumes that count
            // is three.
            if (components.length != ColorSpace.RGB.getComponentCount()) {
                throw new IllegalArgumentException("RGBColor attribute must has 3 color components, but has " +
                        components.length);
            }
            renderer.getState().setColorSpace(ColorSpace.RGB);
            // The three components go into a new FontSpec in order, replacing any previous color
            // or pattern.
            renderer.getState().setFontSpec(new FontSpec(components[0], components[1], components[2]));
        }
        if (grayLevel != null) {
            // A single gray value is copied into all three FontSpec slots, so 128 gives (128, 128,
            // 128); if RGBColor was also given, this step runs later and wins.
            int grayValue = getColorComponent(grayLevel);

            renderer.getState().setColorSpace(ColorSpace.Gray);
            renderer.getState().setFontSpec(new FontSpec(grayValue, grayValue, grayValue));
        }
        if (patternSelectId != null) {
            // The ID must arrive as an Int32Attribute, or the cast throws; the built FontSpec
            // replaces the current one, but the color space is not changed here.
            int patternId = ((Int32Attribute) patternSelectId).getValue();
            FontSpec fontSpec = renderer.getPatternBuilder()
                    .withPatternId(patternId)
                    .build();
            renderer.getState().setFontSpec(fontSpec);

            // The origin is applied only when the state's color space is already Pattern;
            // otherwise the coordinates are ignored.
            if (patternOrigin != null) {
                int originX = ((Int32XyAttribute) patternOrigin).getXCoordinate();
                int originY = ((Int32XyAttribute) patternOrigin).getYCoordinate();

                if (renderer.getState().getColorSpace() == ColorSpace.Pattern) {
                    renderer.getState().getFontSpec().getPattern().setOriginX(originX);
                    renderer.getState().getFontSpec().getPattern().setOriginY(originY);
                }
            }
        }

        // Without PatternSelectID the origin still goes to the pattern of the current FontSpec,
        // again only in the Pattern color space.
        if (patternOrigin != null) {
            int originX = ((Int32XyAttribute) patternOrigin).getXCoordinate();
            int originY = ((Int32XyAttribute) patternOrigin).getYCoordinate();

            if (renderer.getState().getColorSpace() == ColorSpace.Pattern) {
                renderer.getState().getFontSpec().getPattern().setOriginX(originX);
                renderer.getState().getFontSpec().getPattern().setOriginY(originY);
            }
        }

        if (primaryDepth != null) {
            // primary depth is not supported
        }

        if (primaryArray != null) {
            int[] components = getColorComponents(primaryArray);

            // The count is compared with the color space in effect now, which the RGB or gray step
            // of this same call may have just set.
            if (components.length != renderer.getState().getColorSpace().getComponentCount()) {
                throw new IllegalArgumentException("PrimaryArray attribute's color components number must match current ColorSpace in " +
                        "current GraphicsState components, but they are " + components.length + " : "
                        + renderer.getState().getColorSpace().getComponentCount());
            }

            // With no FontSpec yet, an empty one tagged with the current color space is created so
            // the components have somewhere to go.
            if (renderer.getState().getFontSpec() == null) {
                renderer.getState().setFontSpec(new FontSpec());
                renderer.getState().getFontSpec().setColorSpace(renderer.getState().getColorSpace());
            }
            renderer.getState().getFontSpec().setFirstComponent(components[0]);
            // Only as many slots as there are components are written, so two components set the
            // first and second and leave the third as it was.
            if (components.length > 1) {
                renderer.getState().getFontSpec().setSecondComponent(components[1]);
            }

            if (components.length > 2) {
                renderer.getState().getFontSpec().setThirdComponent(components[2]);
            }
        }

        // This runs last, so a null pen discards any color set earlier in this call and leaves no
        // FontSpec.
        if (nullPen != null) {
            renderer.getState().setFontSpec(null);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Operands are written in this fixed order whatever order they were read in, and the
        // opcode byte always follows them.
        writeAttribute(grayLevel, output);
        writeAttribute(rgbColor, output);
        writeAttribute(patternSelectId, output);
        writeAttribute(patternOrigin, output);
        writeAttribute(newDestinationSize, output);
        writeAttribute(primaryArray, output);
        writeAttribute(primaryDepth, output);
        writeAttribute(nullPen, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // Unknown tags fall through and are dropped; a repeated tag replaces the earlier operand.
        if (operand.getTag().equals(AttributeTag.RGBColor)) {
            rgbColor = operand;
        } else if (operand.getTag().equals(AttributeTag.GrayLevel)) {
            grayLevel = operand;
        } else if (operand.getTag().equals(AttributeTag.PatternSelectID)) {
            patternSelectId = operand;
        } else if (operand.getTag().equals(AttributeTag.PatternOrigin)) {
            patternOrigin = operand;
        } else if (operand.getTag().equals(AttributeTag.NewDestinationSize)) {
            newDestinationSize = operand;
        } else if (operand.getTag().equals(AttributeTag.PrimaryArray)) {
            primaryArray = operand;
        } else if (operand.getTag().equals(AttributeTag.PrimaryDepth)) {
            primaryDepth = operand;
        } else if (operand.getTag().equals(AttributeTag.NullPen)) {
            nullPen = operand;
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

    public PclAttribute getNullPen() {
        return nullPen;
    }

    public void setNullPen(PclAttribute nullPen) {
        this.nullPen = nullPen;
    }
}
