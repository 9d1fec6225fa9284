package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

/**
 * Doubles the width of the samples by repeating each sample.
 */
class NearestExpander implements Expander {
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
        int w = width >> 1;
        byte[] bnear = new byte[width * height];
        for(int y = 0; y < height; y++){
            int k = 0;
            int bound = y * width;
            for(int x = 0; x < w; x++){
                // Each of the first width/2 samples in a row is written twice. For example, width
                // 8 turns 4 samples into 8. With an odd width, the last column stays 0.
                bnear[bound + k] = bnear[bound + k + 1] = samples[bound + x];
                k += 2;
            }
        }
        return bnear;
    }
}
