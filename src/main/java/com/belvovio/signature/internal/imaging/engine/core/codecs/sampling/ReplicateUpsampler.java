/*
 * Upsamples by integer ratios through plain replication: each input sample is repeated
 * horizontalRatio times along the row, and each finished output row is copied verticalRatio-1 more
 * times below it. The ratios are integer quotients of the max factors by the component's scan
 * factors; rows in both arrays are component.length*horizontalRatio*8 bytes apart, and each input
 * row supplies its first component.length*8 samples.
 */
package com.belvovio.signature.internal.imaging.engine.core.codecs.sampling;

import com.belvovio.signature.internal.c.a.a.g.jpeg3.FrameComponent;

public class ReplicateUpsampler implements Upsampler {
    private final FrameComponent component;
    private final int componentIndex;
    private final int maxHorizontal;
    private final int maxVertical;

    public ReplicateUpsampler(FrameComponent component, int componentIndex, int maxHorizontal, int maxVertical) {
        this.component = component;
        this.componentIndex = componentIndex;
        this.maxHorizontal = maxHorizontal;
        this.maxVertical = maxVertical;
    }

    @Override
    public byte[] upsample(byte[] input, int width, int height) {
        int black;
        int horizontalRatio = maxHorizontal / (0xFF & component.getScanHorizontal());
        int verticalRatio = maxVertical / (0xFF & component.getScanVertical());
        int darray = component.length * horizontalRatio * 8;
        int sarray = component.length * horizontalRatio * 8;
        int inRow = 0;
        // Number of whole rows in input; a trailing partial row is ignored.
        int count = input.length / sarray;
        byte[] output = new byte[sarray * count];
        int nextY, nextX;
        for (int row = 0; row < count; row++) {
            nextY = 0;
            for (int col = 0; col < component.length * 8; col++) {
                nextX = input[inRow * darray + col];
                for (int i = 0; i < horizontalRatio; i++) {
                    output[row * darray + nextY] = (byte) nextX;
                    nextY++;
                }
            }
            if (verticalRatio > 1) {
                // Example: verticalRatio 2 copies row r to row r+1 and advances row, so the outer
                // loop next starts at r+2 while inRow moves by only one.
                for (int i = 1; i < verticalRatio; i++) {
                    black = row * darray;
                    System.arraycopy(output, black, output, (row + 1) * darray, darray);
                    row++;
                }
            }
            inRow++;
        }
        return output;
    }
}
