/*
 * Turns the path built so far into the clipping region of the graphics state when the command
 * carries a ClipRegion operand. processOperand keeps that one operand, execute applies it to the
 * graphics composer, and write sends it back out ahead of the opcode byte. execute casts the
 * composer to PclGraphicsComposer without a check, so it must be given one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.commands.PclCommand;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclGraphicsComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ClipPath;

import java.io.DataOutput;
import java.io.IOException;

public class ClipRegionOperator extends PclCommand {
	
	/**
	 * Byte written after the operand by write, and the value getName is built from.
	 */
	public static final int OPCODE = 0x62;

    @Override
    public void execute(PclComposer composer) {

        PclGraphicsComposer graphicsComposer = (PclGraphicsComposer)composer;

        // Without a ClipRegion operand, execute changes nothing: the clip-changed flag, clip and
        // current path stay as they were.
        if (this.clipRegion != null) {
            graphicsComposer.setClipChanged(true);

            // The path is finished and any open subpath closed before the emptiness test, so a
            // trailing open subpath still counts toward the clip.
            graphicsComposer.getGraphicsState().finishPath();
            if (graphicsComposer.getCurrentPath().isOpen()) {
                graphicsComposer.getCurrentPath().close();
            }
            // An empty path with no subpaths sets a null clip path instead of building a clip from
            // nothing.
            if (graphicsComposer.getGraphicsState().isPathEmpty() && graphicsComposer.getGraphicsState().getSubpaths().size() == 0) {
                graphicsComposer.getGraphicsState().setClipPath((ClipPath) null);
            } else {
                graphicsComposer.getGraphicsState().prepareClip();

                if (graphicsComposer.getGraphicsState().getSubpaths().size() > 0) {
                    graphicsComposer.getGraphicsState().mergeSubpaths();
                }

                // An operand value of 1 selects the even-odd fill rule; any other value, such as 0
                // or 2, selects winding.
                int unvalue = getInt(this.clipRegion);

                graphicsComposer.getGraphicsState().getClipSettings().setEnabled(true);
                if (unvalue == 1) {
                    graphicsComposer.getGraphicsState().getClipSettings().setFillRule(Label.evenodd);
                } else {
                    graphicsComposer.getGraphicsState().getClipSettings().setFillRule(Label.winding);
                }
            }
            // Runs on both branches, so a cleared clip is applied in the same way as a new one.
            graphicsComposer.getGraphicsState().applyClip();

            // The current path's coordinates are set to null once the clip is applied, so the next
            // path starts without them.
            graphicsComposer.getCurrentPath().setCoordinates((float[]) null);
        }
    }

	@Override
	public String getName() {
		return toHex(OPCODE);
	}

	@Override
	public void write(DataOutput dataOutput) throws IOException {
		writeAttribute(clipRegion, dataOutput);
		dataOutput.writeByte(OPCODE);
	}
	
    @Override
    protected void processOperand(PclAttribute attribute) {
    	if (attribute.getTag().equals(AttributeTag.ClipRegion)) {
            clipRegion = attribute;
        }
    }

    // ---------------------------- Properties ------------------------------	
    
    private PclAttribute clipRegion;

    public PclAttribute getClipRegion() {
        return clipRegion;
    }

    public void setClipRegion(PclAttribute value) {
    	clipRegion = value;
    }	
}
