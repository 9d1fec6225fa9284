/*
 * Holds an EncoderParameterName together with the frame index it was created for, plus depth and
 * row counts that the public constructor fixes at 1 and no method changes afterwards. Only data
 * can be replaced later, through setData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public final class ImageFrame implements Disposable
{
    private EncoderParameterName data;
    private int         depth;
    private int         rows;
    private int         frameIndex;
    
    /**
     * Leaves data null and every count at 0, and can be called only from inside this class.
     */
    private ImageFrame() {
    }
    
    public ImageFrame(final EncoderParameterName data, final int frameIndex) {
        this.data = data;
        this.depth = 1;
        this.rows = 1;
        this.frameIndex = frameIndex;
    }
    
    public EncoderParameterName getData() {
        return this.data;
    }
    
    public void setData(final EncoderParameterName value) {
        this.data = value;
    }
    
    public int getFrameIndex() {
        return this.frameIndex;
    }
    
    public int getDepth() {
        return this.depth;
    }
    
    public int getRows() {
        return this.rows;
    }
    
    /**
     * Returns the same field as getRows.
     */
    public int getRowCount() {
        return this.rows;
    }
    
    private void release(final boolean disposing) {
    }
    
    @Override
    public void dispose() {
        this.release(true);
    }
}
