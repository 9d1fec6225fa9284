/*
 * Moves the graphics composer's current position to the x and y given by the Point operand. write
 * sends the operand back out, followed by the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;

import java.io.DataOutput;
import java.io.IOException;

public class PointOperator extends PclCommand {
	
	public static final int OPCODE = 0x6C;
    
    @Override
    public void execute(PclComposer composer) {
    	
        PclGraphicsComposer graphicsComposer = (PclGraphicsComposer) composer;
        // Without a Point operand, the current position stays where it was.
        if (this.point != null) {
            // Both coordinates come from one float pair: index 0 is x and index 1 is y.
            float[] pt = getFloatXY(this.point);
            // X and Y are set through two separate calls, each given false as its second argument.
            graphicsComposer.setCurrentX(pt[0], false);
            graphicsComposer.setCurrentY(pt[1], false);
        }
    }

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		writeAttribute(point, dataOutput);
		dataOutput.writeByte(OPCODE);
	}

    @Override
    protected void processOperand(PclAttribute attribute) {
    	// If the Point operand appears more than once, the last one received is kept.
    	if (attribute.getTag().equals(AttributeTag.Point)) {
            point = attribute;
        }
    }

    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute point;

    public PclAttribute getPoint() {
        return point;
    }

    public void setPoint(PclAttribute value) {
    	point = value;
    }	
}
