package com.belvovio.signature.internal.render.path;

import com.belvovio.signature.internal.core.common.engine.graphics.outline.StrokeBuilder;

/**
 * Path drawer whose closePath does nothing.
 */
public class DirectPathDrawer extends BasePathDrawer {
    /**
     * Initializes a new instance bound to the specified stroke builder.
     *
     * @param builder The stroke builder.
     */
    public DirectPathDrawer(StrokeBuilder builder) {
        // BasePathDrawer starts every segment as its own edge, so closing a subpath has nothing to
        // connect.
        super(builder);
    }

    /**
     * Does nothing.
     */
    @Override
    public void closePath() {
    }

}
