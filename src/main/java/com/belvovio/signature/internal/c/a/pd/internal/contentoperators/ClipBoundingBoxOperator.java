/*
 * Builds a clip region from a rectangle. The BoundingBox operand is turned into a rectangle
 * through the composer's renderer and filled as a path inside a saved and restored renderer state.
 * The path is then closed and the composer is flagged as having a clip pending. The optional
 * ClipRegion operand picks the fill rule of the graphics state's clip path, and nothing at all
 * happens unless a bounding box was read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.RectangleRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerState;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.awt.geom.Rectangle2D;
import java.io.DataOutput;
import java.io.IOException;

public class ClipBoundingBoxOperator extends PclCommand {
    public static final int OPCODE = 0x68;

    private PclAttribute clipRegion;
    private PclAttribute boundingBox;

    @Override
    public void execute(PclComposer device) {
        ComposerState state = (ComposerState) device;
        if (this.boundingBox != null) {
            // A clip path is created on first use so that the fill-rule calls below have an object
            // to set.
            if (state.getGraphicsState().getClipPath() == null) {
                state.getGraphicsState().createClipPath();
            }
            Rectangle2D.Float rectangle = toRectangle(getFloatBox(this.boundingBox), device.getRenderer());
            // Saving and restoring around the fill keeps renderer settings changed by fillRect
            // from carrying into later drawing.
            state.getRenderer().saveState();
            ((RectangleRenderer) device.getRenderer()).fillRect(rectangle, true);
            state.getRenderer().restoreState();
            state.getGraphicsState().endPath();
            // Only the pending flag is set here, and no clip is applied in this method.
            state.setClipPending(true);
            if (this.clipRegion != null) {
                final int fillRule = getInt(this.clipRegion);
                state.getGraphicsState().getClipPath().setClipEnabled(true);
                // A ClipRegion value of 1 selects Label.evenodd, and 0 or any other value selects
                // Label.winding. A ClipRegion without a BoundingBox has no effect.
                if (fillRule == 1) {
                    state.getGraphicsState().getClipPath().setFillRule(Label.evenodd);
                } else {
                    state.getGraphicsState().getClipPath().setFillRule(Label.winding);
                }
            }
        }
    }

    @Override
    public String getName() {
        return toHex(OPCODE);
    }

    @Override
    public void write(DataOutput stream) throws IOException {
        // ClipRegion is written before BoundingBox, and the opcode 0x68 follows both.
        this.writeAttribute(this.clipRegion, stream);
        this.writeAttribute(this.boundingBox, stream);
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    @Override
    protected void processOperand(PclAttribute attribute) {
        if (attribute.getTag().equals(AttributeTag.ClipRegion)) {
            this.clipRegion = attribute;
        }
        if (attribute.getTag().equals(AttributeTag.BoundingBox)) {
            this.boundingBox = attribute;
        }
    }

    public PclAttribute getClipRegion() {
        return clipRegion;
    }

    public void setClipRegion(PclAttribute clipRegion) {
        this.clipRegion = clipRegion;
    }

    public PclAttribute getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(PclAttribute boundingBox) {
        this.boundingBox = boundingBox;
    }
}
