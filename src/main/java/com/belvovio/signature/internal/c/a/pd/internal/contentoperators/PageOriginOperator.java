/*
 * Moves the page origin held in the composer's state to an x/y pair taken from a PageOrigin
 * attribute, and marks the origin as defined on the context. write emits the attribute followed by
 * opcode 0x75.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclContext;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import java.awt.geom.Point2D;
import java.io.DataOutput;

public class PageOriginOperator extends PclCommand {
	
	public static final int opcode = 0x75;
	
	private PclAttribute operand;
	
	@Override
	public void execute(PclComposer composer) {
		PclContext context = (PclContext)composer;		
		if (this.operand != null) {
			float[] value = getFloatXY(this.operand);
			// Index 0 of the pair is x and index 1 is y, so a pair of 100 and 200 places the
			// origin at (100, 200).
			float x = value[0], y = value[1];			  
			
			context.getState().getPageOrigin().setPoint(new Point2D.Float(x, y));
			// The defined flag is set only after the point is assigned and only when an operand
			// exists. Without an operand, neither the point nor the flag changes.
			context.setOriginDefined(true);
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
		if (v.getTag().equals(AttributeTag.PageOrigin)) {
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
