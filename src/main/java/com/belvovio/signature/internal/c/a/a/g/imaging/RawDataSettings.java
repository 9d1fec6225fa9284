/*
 * Carries the parameters for a raw decode: color model, bytes per row, channel count, depth, pixel
 * source, plane filler and block transform. PixelRenderer.createRawBuffer reads the row size and
 * the color model's bits per pixel to size mask buffers. PixelRenderer.createSettings fills every
 * field except depth and source.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.BlockTransform;
import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.codec.PlaneFiller;
import com.belvovio.signature.internal.lib.drawing.core.graphics.exceptions.ArgumentNullException2;

public class RawDataSettings {
    private int depth;
    private int channelCount;
    private int rowSize;
    private PixelSource source;
    private PlaneFiller planeFiller;
    private BlockTransform blockTransform;
    /**
     * Null until setColorModel is called; createRawBuffer reads it only for rectangles that do not
     * span the full image width.
     */
    private ColorModel2 colorModel;

    public ColorModel2 getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(ColorModel2 value) {
        // Null is rejected here, while the other setters accept any value.
        if (value == null) {
            throw new ArgumentNullException2("value");
        }
        this.colorModel = value;
    }

    public PixelSource getSource() {
        return this.source;
    }

    public void setSource(PixelSource value) {
        this.source = value;
    }

    public int getDepth() {
        return this.depth;
    }

    public void setDepth(int value) {
        this.depth = value;
    }

    public void setPlaneFiller(PlaneFiller value) {
        this.planeFiller = value;
    }

    public BlockTransform getBlockTransform() {
        return this.blockTransform;
    }

    public void setBlockTransform(BlockTransform value) {
        this.blockTransform = value;
    }

    public int getChannelCount() {
        return this.channelCount;
    }

    public void setChannelCount(int value) {
        this.channelCount = value;
    }

    public int getRowSize() {
        return this.rowSize;
    }

    public void setRowSize(int value) {
        this.rowSize = value;
    }
}
