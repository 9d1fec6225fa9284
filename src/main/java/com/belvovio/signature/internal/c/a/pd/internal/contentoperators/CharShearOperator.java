/*
 * Applies a character shear pair to the composer's state and serializes the CharShear attribute
 * followed by opcode 0x66. processOperand stores the attribute, execute converts it to a point,
 * and write emits it again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.awt.geom.Point2D;
import java.io.DataOutput;

public class CharShearOperator extends PclCommand {
	
	public static final int opcode = 0x66;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {
		// Without a stored CharShear attribute, the state keeps its current shear.
		if (operand != null) {
			
			float[] value = getFloatXY(this.operand);
			// Element 0 becomes the x component and element 1 the y component, so a pair of 0.25
			// and 0 gives Point2D.Float(0.25, 0).
			Point2D.Float shear = new Point2D.Float(value[0], value[1]);
			((PclContext) composer).getState().setCharShear(shear);
		}
	}
	
	@Override
	public String getOpcodeHex() {
		return toHex(opcode);
	}
	
	@Override
	public void write(DataOutput stream) throws java.io.IOException {
		writeAttribute(operand, stream);
		
		stream.writeByte(opcode);
	}

	@Override
	protected void processOperand(PclAttribute v) {
		// Other tags are skipped, and a repeated CharShear attribute overwrites the earlier one.
		if (v.getTag().equals(AttributeTag.CharShear)) {
			this.operand = v;
		}
	}

	public PclAttribute getOperand() {
		return operand;
	}

	public void setOperand(PclAttribute operand) {
		this.operand = operand;
	}

}
