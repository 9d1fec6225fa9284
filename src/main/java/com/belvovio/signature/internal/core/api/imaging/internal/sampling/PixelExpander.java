package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.runtime.Debug2;

/**
 * Doubles the width of the samples by linear interpolation between neighbours.
 */
class PixelExpander implements Expander {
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
        // Each row holds width/2 source samples at its start, and the output doubles them to fill
        // the full width.
        Debug2.assertTrue(width * height == samples.length);
        int bounds = width >> 1;
        int bounds2 = bounds - 2;
        byte[] bgray = new byte[width * height];
        for(int y = 0; y < height; y++){
            for(int j = 0; j < 2; j++){
                // The second pass writes the following row from that row's own samples. The last
                // row reuses itself.
                int s = (j == 0) ? (y * width) : ((y == height - 1) ? (y * width) : ((y + 1) * width));
                int k = s;
                int v = samples[s++] & 255;
                bgray[k++] = (byte)v;
                // Each output mixes 3 parts of the nearer sample with 1 part of its neighbour. For
                // example, 100 next to 104 gives (300 + 104 + 2) >> 2 = 101.
                bgray[k++] = (byte)((3 * v + (samples[s] & 255) + 2) >> 2);
                for(int x = 0; x < bounds2; x++){
                    int n = 3 * (samples[s++] & 255);
                    bgray[k++] = (byte)((n + (samples[s - 2] & 255) + 1) >> 2);
                    bgray[k++] = (byte)((n + (samples[s] & 255) + 2) >> 2);
                }
                v = samples[s] & 255;
                bgray[k++] = (byte)((3 * v + (samples[s - 1] & 255) + 1) >> 2);
                bgray[k] = (byte)v;
            }
        }
        return bgray;
    }
}
