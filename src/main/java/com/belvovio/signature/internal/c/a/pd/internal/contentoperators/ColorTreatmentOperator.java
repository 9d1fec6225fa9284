/*
 * Sets the colour treatment of the graphics state from the ColorTreatment operand, mapping its
 * integer value to a ShadingPattern through fromId. write sends the operand back out, followed by
 * the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ShadingPattern;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;

import java.io.DataOutput;
import java.io.IOException;

public class ColorTreatmentOperator extends PclCommand {
public static final int OPCODE = 0x58;
	
	@Override
	public void execute(PclComposer composer) {
		PclGraphicsComposer graphicsComposer = (PclGraphicsComposer) composer;
		// Without the operand, the colour treatment already in the graphics state is left as it
		// is.
		if (this.colorTreatment != null) {
		    // The operand's integer is passed unchanged as the id for ShadingPattern.fromId.
		    int id = getInt(this.colorTreatment);
		    graphicsComposer.getGraphicsState().setColorTreatment(ShadingPattern.fromId(id));
		}			 		
	}

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		writeAttribute(colorTreatment, dataOutput);
		dataOutput.writeByte(OPCODE);
	}
	
    @Override
    protected void processOperand(PclAttribute attribute) {
    	// If the operand appears more than once, the last one received is the one kept.
    	if (attribute.getTag().equals(AttributeTag.ColorTreatment)) {
            colorTreatment = attribute;
        } 
    }

    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute colorTreatment;

    public PclAttribute getColorTreatment() {
        return colorTreatment;
    }

    public void setColorTreatment(PclAttribute value) {
    	colorTreatment = value;
    }	
}
