package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeBuilder;
import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeLayer;

/**
 * Path drawer whose closePath resets directions and margins instead of drawing back to the start.
 */
public class FillPathDrawer extends BasePathDrawer {
    /**
     * Initializes a new instance bound to the specified stroke builder.
     *
     * @param builder The stroke builder.
     */
    public FillPathDrawer(StrokeBuilder builder) {
        super(builder);
    }

    /**
     * Resets the directions and the layer margins, then flushes.
     */
    @Override
    public void closePath() {
        // Directions are reset to the same +x defaults as moveTo, and the margins are cleared, so
        // the next subpath cannot reuse this one's margins.
        this.state.edgeDirection.setX(1.0f);
        this.state.edgeDirection.setY(0.0f);
        this.state.lastDirection.setX(1.0f);
        this.state.lastDirection.setY(0.0f);
        for (StrokeLayer layer : this.layers) {
            layer.firstMargin.clear();
            layer.lastMargin.clear();
        }
        finish();
    }

}
