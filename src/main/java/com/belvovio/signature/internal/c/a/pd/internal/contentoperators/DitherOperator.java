/*
 * Configures halftoning in the graphics state from the dither operands that processOperand
 * collected. execute applies the dither origin on its own, then takes exactly one of three paths.
 * A device matrix operand selects a built-in halftone. Otherwise, when no text, vector or raster
 * operand is present, a custom matrix may be downloaded from the command's embedded data. If none
 * of those applies, a dither matrix is chosen for a single object kind. write sends all eight
 * operand slots in a fixed order and then the opcode byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.DitherMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.HalftoneType;
import com.belvovio.signature.internal.c.a.pd.internal.graphics7.SeparationInfo;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;

import java.awt.geom.Point2D;
import java.io.DataOutput;
import java.io.IOException;

public class DitherOperator extends PclCommand {
	
	public static final int OPCODE = 0x6D;

    @Override
    public void execute(PclComposer composer) {

        PclGraphicsComposer graphicsComposer = (PclGraphicsComposer)composer;
        if (this.ditherOrigin != null) {
            // The origin operand gives x at index 0 and y at index 1. It is applied whichever of
            // the later branches runs.
            float[] unvalue = getFloatXY(ditherOrigin);
            graphicsComposer.getGraphicsState().setDitherOrigin(new Point2D.Float(unvalue[0], unvalue[1]));
        }
        if (deviceMatrix != null) {
            int id = getInt(deviceMatrix);
            // Id 0 maps to DEVICE_BEST_DITHER. Any other id is used directly as a position in
            // HalftoneType.getValues(), so id 3 selects available[3].
            if (id == 0) {
                graphicsComposer.getGraphicsState().setHalftone(HalftoneType.DEVICE_BEST_DITHER);
            } else {
                HalftoneType[] available = HalftoneType.getValues();
                graphicsComposer.getGraphicsState().setHalftone(available[id]);
            }
        } else if (textObjects == null && vectorObjects == null && rasterObjects == null) {
            // Download dither matrix
            if (ditherMatrixSize != null) {
                // 2 data segments - X & Y
                int[] unvalue = getIntXY(ditherMatrixSize);
                // Reached only when there is no device matrix and no per-object operand. The size
                // operand gives width first and height second, and without it nothing is
                // downloaded.
                int matrixWidth = unvalue[0];
                int matrixHeight = unvalue[1];

                // The matrix bytes come from the command's embedded data, not from an attribute.
                byte[] dithermatrix = getEmbeddedData();
                // The matrix is accepted only if the data is present, the width is a multiple of
                // 4, and the byte count equals width times height: 8 by 4 needs exactly 32 bytes,
                // and a width of 6 is rejected. If a check fails, the graphics state is left
                // untouched.
                if (dithermatrix != null && (matrixWidth % 4 == 0) &&
                        dithermatrix.length == (matrixWidth * matrixHeight)) {

                    SeparationInfo separationInfo =
                            new SeparationInfo(matrixWidth, matrixHeight, dithermatrix);
                    graphicsComposer.getGraphicsState().setCustomDitherMatrix(separationInfo);
                }
            }
        } else {
            // Set dither matrix
            if (textObjects != null) {
                // Text takes priority over vector, and vector over raster. Only the first operand
                // present is applied, so a command carrying both text and vector operands updates
                // only the text halftone.
                int id = getInt(textObjects);
                // The operand value is a position in DitherMatrix.getValues(); the vector and
                // raster branches below index the same way.
                graphicsComposer.getGraphicsState().getTextHalftone().setDitherMatrix(DitherMatrix.getValues()[id]);
            } else if (vectorObjects != null) {
                int id = getInt(vectorObjects);
                graphicsComposer.getGraphicsState().getVectorHalftone().setDitherMatrix(DitherMatrix.getValues()[id]);
            } else {
                // The outer condition guarantees at least one per-object operand, so rasterObjects
                // is non-null whenever this line is reached.
                int id = getInt(rasterObjects);
                graphicsComposer.getGraphicsState().getRasterHalftone().setDitherMatrix(DitherMatrix.getValues()[id]);
            }
        }
    }

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		// Operands go out in the same fixed order however many are set, and the opcode byte
		// follows them.
		writeAttribute(ditherOrigin, dataOutput);
		writeAttribute(deviceMatrix, dataOutput);
		writeAttribute(textObjects , dataOutput);
		writeAttribute(vectorObjects , dataOutput);
		writeAttribute(rasterObjects, dataOutput);
		writeAttribute(ditherMatrixDataType, dataOutput);
		writeAttribute(ditherMatrixSize, dataOutput);
		writeAttribute(ditherMatrixDepth, dataOutput);
		
		dataOutput.writeByte(OPCODE);		
	}
	
    @Override
    protected void processOperand(PclAttribute attribute) {
    	// Each tag is checked separately, so one attribute fills at most one slot and a repeated
    	// tag overwrites the earlier value.
    	if (attribute.getTag().equals(AttributeTag.DitherOrigin)) {
            ditherOrigin = attribute;
        } 
    	if (attribute.getTag().equals(AttributeTag.DeviceMatrix)) {
            this.deviceMatrix = attribute;
        }     	
    	if (attribute.getTag().equals(AttributeTag.TextObjects)) {
            this.textObjects = attribute;
        }    	
    	if (attribute.getTag().equals(AttributeTag.VectorObjects)) {
            this.vectorObjects = attribute;
        }  
    	if (attribute.getTag().equals(AttributeTag.RasterObjects)) {
            this.rasterObjects = attribute;
        }
    	if (attribute.getTag().equals(AttributeTag.DitherMatrixDataType)) {
            this.ditherMatrixDataType = attribute;
        } 
    	if (attribute.getTag().equals(AttributeTag.DitherMatrixSize)) {
            this.ditherMatrixSize = attribute;
        } 
    	if (attribute.getTag().equals(AttributeTag.DitherMatrixDepth)) {
            this.ditherMatrixDepth = attribute;
        }    	
    }

    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute ditherOrigin;
    private PclAttribute deviceMatrix;
    private PclAttribute ditherMatrixDataType;
    private PclAttribute ditherMatrixSize;
    private PclAttribute    ditherMatrixDepth;
    private PclAttribute textObjects;
    private PclAttribute vectorObjects;
    private PclAttribute rasterObjects;

    public PclAttribute getDitherOrigin() {
        return ditherOrigin;
    }

    public void setDitherOrigin(PclAttribute value) {
    	ditherOrigin = value;
    }

    public PclAttribute getDeviceMatrix() {
        return deviceMatrix;
    }

    public void setDeviceMatrix(PclAttribute value) {
        deviceMatrix = value;
    }

    public PclAttribute getDitherMatrixDataType() {
        return ditherMatrixDataType;
    }

    public void setDitherMatrixDataType(PclAttribute value) {
    	ditherMatrixDataType = value;
    }

    public PclAttribute getDitherMatrixSize() {
        return ditherMatrixSize;
    }

    public void setDitherMatrixSize(PclAttribute value) {
    	ditherMatrixSize = value;
    }

    public PclAttribute getDitherMatrixDepth() {
        return ditherMatrixDepth;
    }

    public void setDitherMatrixDepth(PclAttribute value) {
    	ditherMatrixDepth = value;
    }

    public PclAttribute getTextObjects() {
        return textObjects;
    }

    public void setTextObjects(PclAttribute value) {
    	textObjects = value;
    }
    
    public PclAttribute getVectorObjects() {
        return vectorObjects;
    }

    public void setVectorObjects(PclAttribute value) {
    	vectorObjects = value;
    }    
    
    public PclAttribute getRasterObjects() {
        return rasterObjects;
    }

    public void setRasterObjects(PclAttribute value) {
    	rasterObjects = value;
    }    
    
}
