package com.belvovio.signature.internal.c.a.b.internal.codec2;

/**
 * Writes one component of an image as a scan.
 */
public class ScanTask extends ImageEncoder {
    private final byte[] data;
    private final int offset;
    private final ComponentInfo region;
    private final int component;


    /**
     * Initializes a new instance of the class.
     *
     * @param component The index of the component.
     * @param data The component's data.
     * @param offset An offset in the data.
     * @param region The region where samples are located.
     */
    public ScanTask(int component, byte[] data, int offset, ComponentInfo region) {
        this.component = component;
        this.data = data;
        this.offset = offset;
        this.region = region;
    }

    /**
     * Writes an encoding data to the specified stream as an independent scan of the image.
     *
     * @param argwriter The stream to write to.
     */
    @Override
    public void writeTo(WordWriter argwriter) {
        // The writer uses the region's coding parameters, while the reader uses only this
        // component's parameters.
        PredictiveImageCoder encoder = createWriter(argwriter, region, region.getCodingParameters());
        // component must be a valid index into the region's component parameters, or this lookup
        // fails.
        RowAccessor reader = createReader(component, data, offset, region, region.getComponentParameters()[component]);
        encoder.encodeComponent(component, reader);
    }
}
