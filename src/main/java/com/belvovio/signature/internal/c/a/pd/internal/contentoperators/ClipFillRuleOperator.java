/*
 * Sets or clears clipping on the composer's graphics state from a ClipRegion operand. When a clip
 * is active and there are no path segments, the clip path is removed. Otherwise the current path
 * is ended, merged into the clip if it still has segments, and the clip path is enabled with the
 * even-odd or winding rule. Without the operand nothing changes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentoperators;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.PclAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.pclattributes.AttributeTag;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ClipPath;
import com.belvovio.signature.internal.c.a.pd.internal.pcl6commands.PclCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.ComposerState;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import java.io.DataOutput;
import java.io.IOException;

public class ClipFillRuleOperator extends PclCommand {
    public static final int OPCODE = 0x67;

    private PclAttribute clipRegion;

    @Override
    public void execute(PclComposer device) {
        ComposerState state = (ComposerState) device;
        if (this.clipRegion != null) {
            // Creating the clip path first lets the else branch call methods on getClipPath() even
            // when no clip existed before.
            if (state.getGraphicsState().getClipPath() == null) {
                state.getGraphicsState().createClipPath();
            }
            // An active clip with an empty path clears the clip entirely, and in that case no fill
            // rule is set.
            if (state.getGraphicsState().isClipActive() && state.getGraphicsState().getPathSegments().size() == 0) {
                state.getGraphicsState().setClipPath((ClipPath) null);
            } else {
                state.getGraphicsState().endPath();
                // applyClip runs only when ending the path left segments. An empty path still
                // enables the clip and sets its rule.
                if (state.getGraphicsState().getPathSegments().size() > 0) {
                    state.getGraphicsState().applyClip();
                }
                final int fillRule = getInt(this.clipRegion);
                state.getGraphicsState().getClipPath().setClipEnabled(true);
                // A value of 1 selects Label.evenodd, and 0 or any other value selects
                // Label.winding.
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
        this.writeAttribute(this.clipRegion, stream);
        int opcodeByte = OPCODE & 0xFF;
        stream.writeByte(opcodeByte);
    }

    @Override
    protected void processOperand(PclAttribute attribute) {
        if (attribute.getTag().equals(AttributeTag.ClipRegion)) {
            this.clipRegion = attribute;
        }
    }

    public PclAttribute getClipRegion() {
        return clipRegion;
    }

    public void setClipRegion(PclAttribute clipRegion) {
        this.clipRegion = clipRegion;
    }
}
