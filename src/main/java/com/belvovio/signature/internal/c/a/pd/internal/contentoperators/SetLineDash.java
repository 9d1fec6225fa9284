/*
 * Sets or clears the dash pattern in the renderer's state. A LineDashStyle operand builds a
 * DashPattern from its float array, optionally starting at the index given by DashOffset. Without
 * it, a SolidLine operand removes the pattern so lines draw solid. write emits all three operands,
 * then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.DashPattern;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;

import java.io.DataOutput;
import java.io.IOException;

@SuppressWarnings("unused")
public class SetLineDash extends PclCommand {

    public static final int OPCODE = 0x70;

    private PclAttribute lineDashStyle;
    private PclAttribute dashOffset;
    private PclAttribute solidLine;

    @Override
    public void execute(PclComposer composer) {
        // LineDashStyle takes precedence, so SolidLine is ignored when both are supplied, and with
        // neither operand the state is not touched.
        if (lineDashStyle != null) {
            float[] values = getFloatArray(lineDashStyle);
            DashPattern pattern = new DashPattern(values);
            // DashOffset is read as an integer and only matters together with LineDashStyle; on
            // its own it has no effect.
            if (dashOffset != null) {
                pattern.setIndex(getInt(dashOffset));
            }
            ((PclRenderer) composer).getState().setDashPattern(pattern);
        } else if (solidLine != null) {
            ((PclRenderer) composer).getState().setDashPattern(null);
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        writeAttribute(lineDashStyle, output);
        writeAttribute(dashOffset, output);
        writeAttribute(solidLine, output);

        output.writeByte(OPCODE);
    }

    @Override
    protected void processOperand(PclAttribute operand) {
        // These are separate if statements rather than else-if, but the tags differ, so each
        // operand still lands in at most one field and a later one replaces an earlier one.
        if (operand.getTag().equals(AttributeTag.LineDashStyle)) {
            lineDashStyle = operand;
        }
        if (operand.getTag().equals(AttributeTag.DashOffset)) {
            dashOffset = operand;
        }
        if (operand.getTag().equals(AttributeTag.SolidLine)) {
            solidLine = operand;
        }
    }

    public PclAttribute getLineDashStyle() {
        return lineDashStyle;
    }

    public void setLineDashStyle(PclAttribute lineDashStyle) {
        this.lineDashStyle = lineDashStyle;
    }

    public PclAttribute getDashOffset() {
        return dashOffset;
    }

    public void setDashOffset(PclAttribute dashOffset) {
        this.dashOffset = dashOffset;
    }

    public PclAttribute getSolidLine() {
        return solidLine;
    }

    public void setSolidLine(PclAttribute solidLine) {
        this.solidLine = solidLine;
    }
}
