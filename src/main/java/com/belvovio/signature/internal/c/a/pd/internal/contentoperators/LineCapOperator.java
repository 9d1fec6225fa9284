/*
 * Sets the line cap of the graphics state from the LineCapStyle operand. It does this by finding
 * the LineCap constant whose getRightWeight matches the operand value. write sends the operand
 * back out, followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineCap;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;

import java.io.DataOutput;
import java.io.IOException;

public class LineCapOperator extends PclCommand {
	
	public static final int OPCODE = 0x71;
	
	@Override
	public void execute(PclComposer composer) {

        // Without the operand, the current line cap is kept.
        if (this.lineCapStyle != null) {
            int unvalue = getInt(this.lineCapStyle);
            // A linear scan of copyValues() stops at the first matching value. If no constant
            // matches, the line cap is left unchanged and no error is raised.
            for (LineCap value : LineCap.copyValues()) {
                if (value.getRightWeight() == unvalue) {
                    ((PclGraphicsComposer) composer).getGraphicsState().setLineCap(value);
                    break;
                }
            }
        }		
	}

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		writeAttribute(lineCapStyle, dataOutput);
		dataOutput.writeByte(OPCODE);
	}
	
    @Override
    protected void processOperand(PclAttribute attribute) {
        // A repeated LineCapStyle operand replaces the earlier one.
        if (attribute.getTag().equals(AttributeTag.LineCapStyle)) {
            lineCapStyle = attribute;
        }
    }

    // ---------------------------- Properties ------------------------------

    private PclAttribute lineCapStyle;

    public PclAttribute getLineCapStyle() {
        return lineCapStyle;
    }

    public void setLineCapStyle(PclAttribute value) {
        lineCapStyle = value;
    }
}
