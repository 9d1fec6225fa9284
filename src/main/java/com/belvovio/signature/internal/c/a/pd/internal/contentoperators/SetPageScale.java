/*
 * Changes the page transform's scale in one of two ways. A PageScale operand multiplies the
 * existing X and Y scale factors. Only when it is absent, a Measure index together with a
 * UnitsPerMeasure pair sets the scales outright: the graphics state's line width is divided by the
 * converted units. Either path marks the renderer dirty after writing the transform, and write
 * emits the three operands followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.IDoubleTimeline;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.Int32Attribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetPageScale extends PclCommand {

    public static final int OPCODE = 0x77;

    private PclAttribute pageScale;
    private PclAttribute measure;
    private PclAttribute unitsPerMeasure;

    @Override
    public void execute(PclComposer composer) {
        PclRenderer renderer = (PclRenderer) composer;
        GraphicsState graphicsState = composer.getGraphicsState();
        if (pageScale != null) {
            // Scaling compounds with the existing factors: 2.0 and 2.0 with an operand of 0.5 and
            // 1.5 become 1.0 and 3.0.
            float[] values = getFloatXY(pageScale);
            renderer.getState().getPageTransform().setScaleX(renderer.getState().getPageTransform().getScaleX() * values[0]);
            renderer.getState().getPageTransform().setScaleY(renderer.getState().getPageTransform().getScaleY() * values[1]);

            renderer.markDirty(true);

        } else {
            // This branch runs only without PageScale, so when both are sent, Measure and
            // UnitsPerMeasure are ignored.
            if (measure != null) {
                int measureIndex = ((Int32Attribute) measure).getValue();
                // An index outside IDoubleTimeline's value list is skipped silently instead of
                // throwing, and the measure must be an Int32Attribute for the cast above to
                // succeed.
                if (measureIndex >= 0 && measureIndex < IDoubleTimeline.getValues().length) {
                    IDoubleTimeline unit = IDoubleTimeline.getValues()[measureIndex];
                    // Without UnitsPerMeasure the measure alone changes nothing, and the renderer
                    // is not marked dirty.
                    if (unitsPerMeasure != null) {
                        float[] values = getFloatXY(unitsPerMeasure);
                        // PCLCalculator converts each axis using the chosen unit, and the line
                        // width from composer.getGraphicsState() is divided by the result; unlike
                        // the PageScale branch, this overwrites the old scale instead of
                        // multiplying it.
                        float scaleX = graphicsState.getLineWidth() / PCLCalculator.calculate(values[0], unit);
                        float scaleY = graphicsState.getLineWidth() / PCLCalculator.calculate(values[1], unit);
                        renderer.getState().getPageTransform().setScaleX(scaleX);
                        renderer.getState().getPageTransform().setScaleY(scaleY);

                        renderer.markDirty(true);
                    }
                }
            }

        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(pageScale, output);
        writeAttribute(measure, output);
        writeAttribute(unitsPerMeasure, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // These are three independent checks, so each operand fills only the field for its tag,
        // and a repeat replaces the earlier one.
        if (operand.getTag().equals(AttributeTag.PageScale)) {
            pageScale = operand;
        }
        if (operand.getTag().equals(AttributeTag.Measure)) {
            measure = operand;
        }
        if (operand.getTag().equals(AttributeTag.UnitsPerMeasure)) {
            unitsPerMeasure = operand;
        }
    }

    public PclAttribute getPageScale() {
        return pageScale;
    }

    public void setPageScale(PclAttribute pageScale) {
        this.pageScale = pageScale;
    }

    public PclAttribute getMeasure() {
        return measure;
    }

    public void setMeasure(PclAttribute measure) {
        this.measure = measure;
    }

    public PclAttribute getUnitsPerMeasure() {
        return unitsPerMeasure;
    }

    public void setUnitsPerMeasure(PclAttribute unitsPerMeasure) {
        this.unitsPerMeasure = unitsPerMeasure;
    }
}
