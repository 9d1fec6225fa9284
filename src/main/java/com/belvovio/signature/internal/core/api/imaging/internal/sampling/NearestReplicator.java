package com.belvovio.signature.internal.core.api.imaging.internal.sampling;

import com.belvovio.signature.internal.jpeg4.FrameComponent;

/**
 * Replicates each sample of the component over its horizontal and vertical sampling factors.
 */
public class NearestReplicator implements Expander {
    /**
     * The component.
     */
    private final FrameComponent component;

    /**
     * The component width.
     */
    private final int width;

    /**
     * The component height.
     */
    private final int height;

    /**
     * Initialises a new instance of the NearestReplicator class.
     *
     * @param component The component.
     * @param width     The width.
     * @param height    The height.
     */
    public NearestReplicator(FrameComponent component, int width, int height) {
        this.component = component;
        this.width = width;
        this.height = height;
    }

    /**
     * Replicates the specified samples for the component.
     *
     * @param samples The samples.
     * @param width   The width.
     * @param height  The height.
     * @return Returns the samples.
     */
    @Override
    public byte[] expand(byte[] samples, int width, int height){
        // Uses the dimensions given at construction, not the width and height arguments. A zero
        // sampling factor throws ArithmeticException.
        int horizontalFactor = this.width/(this.component.getHorizontalSampling() & 0xFF);
        int verticalFactor = this.height/(this.component.getVerticalSampling() & 0xFF);
        // Stride and row width are the same value, componentIndex * horizontalFactor * 8.
        int stride = this.component.componentIndex * horizontalFactor * 8;
        int widths = this.component.componentIndex * horizontalFactor * 8;
        int rows = samples.length / widths;
        byte[] output = new byte[widths * rows];

        for(int y = 0, ky =0; y < rows; y++, ky++){
            // Each row reads componentIndex * 8 samples and writes each one horizontalFactor
            // times. For example, componentIndex 1 with factor 2 turns 8 samples into 16.
            for(int x = 0, nx = 0; x < (this.component.componentIndex * 8); x++){
                byte value = samples[x + ky * stride];
                for(int bounds = horizontalFactor; bounds > 0; bounds--, nx++){
                    output[nx + y * stride] = value;
                }
            }
            if(verticalFactor > 1){
                // Copies each row onto the next verticalFactor - 1 times, advancing y past the
                // copies. ky still moves by one, so the next source row follows on.
                for(int i = 1; i < verticalFactor; i++, y++){
                    System.arraycopy(output, y * stride, output, (y + 1) * stride, stride);
                }
            }
        }

        return output;
    }
}
