/*
 * Sets the graphics state's unit of measure, and a line width derived from it, from a measure
 * index and a resolution pair. processOperand stores the measure, units per measure and error
 * report operands. execute picks the unit from UnitOfMeasure.getValues() and stores it through
 * setPen. When a resolution is present, execute also converts it into a line width, scales it and
 * passes it to the extended graphics state. write emits the three operands and then the operator
 * byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.operators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Int32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.Real32XyAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.UByteAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.ExtendedGraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.UnitOfMeasure;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.Pcl6Command;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Units per Measure operator.
 * <p>
 * Measure
 * ubyte: index of the unit of measure.
 * Units/Measure
 * uint16xy or real32xy: resolution; X and Y must be equal.
 * Error Report
 * optional.
 */
public class UnitsPerMeasureCommand extends Pcl6Command {
    public static final int CODE = 0x41;

    private PclAttribute measure;
    private PclAttribute unitsPerMeasure;
    private PclAttribute errorReport;

    public UnitsPerMeasureCommand() {
    }

    @Override
    public void execute(PclComposer composer) {
        GraphicsState g = composer.getGraphicsState();

        if (measure != null) {
            // The measure must be a UByteAttribute or this cast throws ClassCastException. An
            // index outside the values array, such as -1 or the array length, leaves the graphics
            // state unchanged.
            int measureInt = ((UByteAttribute) measure).getValue();
            if (measureInt >= 0 && measureInt < UnitOfMeasure.getValues().length) {
                g.setPen(UnitOfMeasure.getValues()[measureInt]);
                if (unitsPerMeasure != null) {
                    // setPen has to run first because getPen here returns the unit just chosen.
                    // The converted resolution is stored as the line width, then read back and
                    // scaled.
                    g.setLineWidth(PCLCalculator.convert(this.getResolution(), g.getPen()));
                    float lineWidth = PCLCalculator.scale(g.getLineWidth());

                    // The composer's graphics state must be an ExtendedGraphicsState, or the cast
                    // below throws ClassCastException.
                    GraphicsState state = composer.getGraphicsState();
                    ((ExtendedGraphicsState) state).updateLineWidth(lineWidth);
                }
            }
        }
    }

    /**
     * Returns the one resolution value shared by X and Y. A real pair (300.0, 300.0) yields 300.0,
     * an integer pair (600, 600) yields 600 widened to float, and a pair such as (300, 600) throws
     * UnsupportedOperationException. Any other attribute type throws IllegalArgumentException. The
     * caller checks for null first, because the else branch calls getValueType on the attribute.
     */
    private float getResolution() {
        if (unitsPerMeasure instanceof Real32XyAttribute) {
            float x = ((Real32XyAttribute) unitsPerMeasure).getXCoordinate();
            float y = ((Real32XyAttribute) unitsPerMeasure).getYCoordinate();
            if (x != y) {
                throw new UnsupportedOperationException("Different X and Y resolutions are unsupported in PCL file parsing. X = " + x + ", Y = " + y);
            }
            return x;
        } else if (unitsPerMeasure instanceof Int32XyAttribute) {
            int x = ((Int32XyAttribute) unitsPerMeasure).getXCoordinate();
            int y = ((Int32XyAttribute) unitsPerMeasure).getYCoordinate();
            if (x != y) {
                throw new UnsupportedOperationException("Different X and Y resolutions are unsupported in PCL file parsing. X = " + x + ", Y = " + y);
            }
            return x;
        } else {
            throw new IllegalArgumentException("UnitsPerMeasure attribute must has REAL32_XY or UINT16_XY value type, but has: " + unitsPerMeasure.getValueType().name());
        }
    }

    @Override
    public String getName() {
        return toHex(CODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Written in measure, resolution, error report order, before the operator byte.
        this.writeAttribute(measure, output);
        this.writeAttribute(unitsPerMeasure, output);
        this.writeAttribute(errorReport, output);

        output.writeByte(CODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // A repeated tag replaces the earlier operand, and tags other than these three are
        // ignored.
        if (operand.getTag().equals(com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag.Measure)) {
            measure = operand;
        } else if (operand.getTag().equals(com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag.UnitsPerMeasure)) {
            unitsPerMeasure = operand;
        } else if (operand.getTag().equals(com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag.ErrorReport)) {
            errorReport = operand;
        }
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

    public PclAttribute getErrorReport() {
        return errorReport;
    }

    public void setErrorReport(PclAttribute errorReport) {
        this.errorReport = errorReport;
    }
}
