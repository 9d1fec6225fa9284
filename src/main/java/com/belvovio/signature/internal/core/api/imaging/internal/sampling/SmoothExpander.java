package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

/**
 * Doubles the samples in both directions, weighting each row with its neighbour row.
 */
class SmoothExpander implements Expander {
    /**
     * Expand the specified samples for the component.
     *
     * @param samples The samples.
     * @param width   The width.
     * @param height  The height.
     * @return Returns the samples.
     */
    @Override
    public byte[] expand(byte[] samples, int width, int height){
        int ow = width >> 1;
        int oh = height >> 1;
        byte[] u = new byte[width * height];
        for(int y = 0, k = 0; y < oh; y++){
            for(int j = 0; j < 2; j++){
                int ksample = y * width;
                // The first output row blends with the source row above and the second with the
                // row below. Both clamp to the current row at the edges.
                int ssample = (j == 0) ? (y == 0 ? 0 : (y - 1) * width) : (y == oh - 1 ? y * width : (y + 1) * width);
                int image = k++ * width;
                // Vertical 3:1 weights make each value 4 times a sample. Horizontal 3:1 weights
                // raise it to 16 times, hence the >> 4.
                int prev = 3 * (samples[ksample++] & 255) + (samples[ssample++] & 255);
                int cur = 3 * (samples[ksample++] & 255) + (samples[ssample++] & 255);
                // The left edge has no horizontal neighbour. Uniform samples of 100 give (1600 +
                // 8) >> 4 = 100.
                u[image++] = (byte)(prev * 4 + 8 >> 4);
                u[image++] = (byte)(prev * 3 + cur + 7 >> 4);
                int next;
                for(int x = 0; x < ow - 2; x++){
                    next = 3 * (samples[ksample++] & 255) + (samples[ssample++] & 255);
                    u[image++] = (byte)(cur * 3 + prev + 8 >> 4);
                    u[image++] = (byte)(cur * 3 + next + 7 >> 4);
                    prev = cur;
                    cur = next;
                }
                u[image++] = (byte)(cur * 3 + prev + 8 >> 4);
                u[image] = (byte)(cur * 4 + 7 >> 4);
            }
        }
        return u;
    }
}
