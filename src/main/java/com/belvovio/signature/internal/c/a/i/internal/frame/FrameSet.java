/*
 * Extends DecodeOptions with an array of HuffmanTable entries, an array of JpegQuantTable entries
 * and an integer count. The setters store the given array references directly, so later changes to
 * those arrays show through the getters.
 */
package com.belvovio.signature.internal.c.a.i.internal.frame;

import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegQuantTable;
import com.belvovio.signature.internal.c.a.i.internal.tables.ComponentTable;

public class FrameSet extends DecodeOptions {

    private HuffmanTable[] frames;
    private ComponentTable table;
    private JpegQuantTable[] blocks;
    /**
     * Set separately from the two arrays; nothing here keeps it in step with their lengths.
     */
    private int count;

    public HuffmanTable[] getFrames() {
        return frames;
    }

    public void setFrames(HuffmanTable[] value) {
        frames = value;
    }

    public JpegQuantTable[] getBlocks() {
        return blocks;
    }

    public void setBlocks(JpegQuantTable[] value) {
        blocks = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }
}
