/*
 * Sets the colour space of the graphics state and, when palette operands come with it, a palette
 * built for that colour space. processOperand sorts the three operands by tag. execute applies the
 * colour space first and then reads it back from the graphics state, so the palette converter is
 * built against the space this command just set. write sends the operands in a fixed order: colour
 * space, palette depth, palette data, then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.ByteArrayAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.IntegerAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorSpaceLoader;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.ColorTable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.PaletteBitDepth;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.PclColorSpace;

import java.io.DataOutput;
import java.io.IOException;

public class ColorSpaceOperator extends PclCommand {
	
	public static final int OPCODE = 0x6A;
		
	@Override
	public void execute(PclComposer composer) {
		PclGraphicsComposer graphicsComposer = (PclGraphicsComposer) composer;
        // With no ColorSpace operand nothing changes, even if palette depth or data were supplied.
        if (this.colorSpace != null) {
            // The operand is cast to IntegerAttribute, so an attribute of any other type fails
            // here with a ClassCastException.
            int colorSpace = ((IntegerAttribute) this.colorSpace).getValue();
            if (colorSpace == PclColorSpace.Gray.getCode()) {
                graphicsComposer.getGraphicsState().setColorSpace(PclColorSpace.Gray);
            } else if (colorSpace == PclColorSpace.RGB.getCode()) {
                graphicsComposer.getGraphicsState().setColorSpace(PclColorSpace.RGB);
            } else {
                // Any code other than Gray or RGB throws before the palette operands are read, so
                // neither colour space nor palette is changed.
                throw new UnsupportedOperationException("Colorspaces other than Gray nad RGB are currently unsupported.");
            }
            // A palette is built only when both depth and data are present; either one alone is
            // ignored.
            if (this.paletteDepth != null) {
                int paletteType = ((IntegerAttribute) this.paletteDepth).getValue();
                // The depth value is used as a position in PaletteBitDepth.getValues(): 0 picks
                // the first entry, and a value at or past the array length throws
                // ArrayIndexOutOfBoundsException.
                PaletteBitDepth paletteDepth = PaletteBitDepth.getValues()[paletteType];
                if (null != this.paletteData) {
                    byte[] buffer = ((ByteArrayAttribute) this.paletteData).getValue();

                    // The converter takes the bit count of the chosen depth, the colour space just
                    // stored, and the raw palette bytes, and the resulting table becomes the
                    // graphics state's palette.
                    ColorTable colorTab = ColorSpaceLoader.createPaletteConverter(paletteDepth.getBitCount(),
                            graphicsComposer.getGraphicsState().getColorSpace(),
                            buffer);
                    graphicsComposer.getGraphicsState().setPalette(colorTab);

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
		writeAttribute(colorSpace, dataOutput);
		writeAttribute(paletteDepth, dataOutput);
		writeAttribute(paletteData, dataOutput);
		dataOutput.writeByte(OPCODE);
	}	
	
    @Override
    protected void processOperand(PclAttribute attribute) {
    	// The tag checks are independent, so a later operand with the same tag replaces an earlier
    	// one.
    	if (attribute.getTag().equals(AttributeTag.ColorSpace)) {
            colorSpace = attribute;
        } 
    	if (attribute.getTag().equals(AttributeTag.PaletteDepth)) {
    		paletteDepth = attribute;
        } 
    	if (attribute.getTag().equals(AttributeTag.PaletteData)) {
    		paletteData = attribute;
        }     	
    }

    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute colorSpace;
    private PclAttribute paletteDepth;
    private PclAttribute paletteData;
    public PclAttribute getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(PclAttribute value) {
    	colorSpace = value;
    }	
    
    public PclAttribute getPaletteDepth() {
        return paletteDepth;
    }

    public void setPaletteDepth(PclAttribute value) {
    	paletteDepth = value;
    }	
    
    public PclAttribute getPaletteData() {
        return paletteData;
    }

    public void setPaletteData(PclAttribute value) {
    	paletteData = value;
    }	    
}
