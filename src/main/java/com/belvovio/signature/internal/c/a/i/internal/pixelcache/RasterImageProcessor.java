/*
 * Runs a vertical pass over each rectangle. If that pass reports completion without reaching the
 * rectangle's last row or column, it then runs a horizontal pass over the same rectangle. Both
 * passes share the image, fill color and inherited listener. The processor counts as complete only
 * when both passes are.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelcache;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;

public class RasterImageProcessor extends RasterProcessorBase {
    private final HorizontalPassProcessor horizontalPass;
    private final VerticalPassProcessor verticalPass;

    @Override
    public boolean isComplete() {
        return verticalPass.isComplete() && horizontalPass.isComplete();
    }

    public int getVerticalBottomRow() {
        return verticalPass.getBottomRow();
    }

    public int getVerticalRightColumn() {
        return verticalPass.getRightColumn();
    }

    public int getHorizontalBottomRow() {
        return horizontalPass.getBottomRow();
    }

    public int getHorizontalRightColumn() {
        return horizontalPass.getRightColumn();
    }

    public RasterImageProcessor(RasterImage image, int fillColor) {
        super(image, fillColor);

        this.horizontalPass = new HorizontalPassProcessor(image, fillColor);
        this.verticalPass = new VerticalPassProcessor(image, fillColor);
    }

    @Override // com.belvovio.signature.internal.c.a.i.internal.pixelcache.RasterProcessorBase
    public void process(Rectangle rectangle) {
        PartialAreaProcessor.processRegionWithListener(rectangle.Clone(), verticalPass, listener);
        // The last row and column are y+height-1 and x+width-1; for a 100x50 rectangle at (0,0)
        // these are 49 and 99, so a completed vertical pass that stopped at column 80 triggers the
        // horizontal pass.
        if (verticalPass.isComplete() && (getVerticalBottomRow() < (rectangle.getY() + rectangle.getHeight()) - 1 || getVerticalRightColumn() < (rectangle.getX() + rectangle.getWidth()) - 1)) {
            PartialAreaProcessor.processRegionWithListener(rectangle.Clone(), horizontalPass, listener);
        }
    }

    @Override // com.belvovio.signature.internal.c.a.i.internal.pixelcache.RasterProcessorBase
    public void release() {
        verticalPass.release();
        horizontalPass.release();
    }
}
