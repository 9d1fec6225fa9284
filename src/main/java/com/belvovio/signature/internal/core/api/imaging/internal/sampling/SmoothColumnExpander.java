package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.jpeg4.FrameComponent;

/**
 * Doubles the block rows of the component in both directions, weighting each row with the one above.
 */
class SmoothColumnExpander implements Expander {
    /**
     * The component.
     */
    private final FrameComponent component;

    /**
     * Initialises a new instance of the SmoothColumnExpander class.
     *
     * @param component The component.
     */
    public SmoothColumnExpander(FrameComponent component) {
        this.component = component;
    }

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
        // Output rows are componentIndex * 16 wide: componentIndex blocks of 8, doubled.
        int widths = this.component.componentIndex * 8 * 2;
        int columns = samples.length / widths;
        byte[] output = new byte[widths * columns];
        int y = 0;

        // The first pair of output rows blends source row 0 with itself.
        this.expandRows(samples, y, y, widths, new byte[][]{output}, 0);
        y++;

        // Each later pair of output rows k and k+1 blends source row y with row y-1 above it.
        for(int k = 2; k < columns; k += 2, y++){
            this.expandRows(samples, y, y - 1, widths, new byte[][]{output}, k);
        }

        return output;
    }

    /**
     * Expand over both rows.
     *
     * @param samples The samples.
     * @param top     The top row.
     * @param bottom  The bottom row.
     * @param width   The row width.
     * @param output  The output samples.
     * @param stride  The first output row.
     */
    private void expandRows(byte[] samples, int top, int bottom, int width, byte[][] output, int stride) {
        // Both output rows of a pair receive identical values, because nothing in the loop depends
        // on i.
        for (int i = 0, y = stride; i < 2; i++, y++) {
            int k = 0;
            int o = 0;

            int value1 = 3 * (samples[top * width + k] & 0xFF) + (samples[bottom * width + k] & 0xFF);
            // The first value comes from column 0 and the second from column 1; the first output
            // is the edge value (4v + 8) >> 4.
            int value2 = 3 * ((samples[top * width + k + 1] & 0xFF)) + (samples[bottom * width + k + 1] & 0xFF);
            k += 2;

            output[0][y * width + o++] = (byte) ((value1 * 4 + 8) >> 4);
            output[0][y * width + o++] = (byte) ((value1 * 3 + value2 + 7) >> 4);

            int value3 = value1;
            int value4 = value2;

            // Reads columns 2 to componentIndex*8-1 and writes two outputs per column. With the
            // two edge outputs on each side, this fills exactly componentIndex * 16 entries.
            for (int x = 1, bounds = this.component.componentIndex * 8 - 1; x < bounds; x++) {
                int value = 3 * (samples[top * width + k] & 0xFF) + (samples[bottom * width + k] & 0xFF);

                k++;
                output[0][y * width + o++] = (byte) ((value4 * 3 + value3 + 8) >> 4);
                output[0][y * width + o++] = (byte) ((value4 * 3 + value + 7) >> 4);

                value3 = value4;
                value4 = value;
            }

            output[0][y * width + o++] = (byte) ((value4 * 3 + value3 + 8) >> 4);
            output[0][y * width + o] = (byte) ((value4 * 4 + 7) >> 4);
        }
    }
}
