package com.belvovio.signature.internal.jpeg4;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Encodes a single component to ISO/IEC 14495-1 format.
 */
public class ComponentScan extends ScanEncoderFactory {
    private final ByteAccessor source;
    private final int offset;
    private final ComponentParameters parameters;
    private final int component;

    /**
     * Initializes a new instance of the ComponentScan class.
     *
     * @param component  Index of the component to encode.
     * @param source     The data buffer.
     * @param offset     The position of the first coefficient in the buffer.
     * @param parameters Encoding settings.
     */
    public ComponentScan(int component, ByteAccessor source, int offset, ComponentParameters parameters) {
        this.component = component;
        this.source = source;
        this.offset = offset;
        this.parameters = parameters;
    }

    /**
     * Encodes the next ISO/IEC 14495-1 scan to the output stream.
     *
     * @param output The output stream.
     */
    @Override
    public void encode(DataWriter output) {
        JpegLsCodec codec = createScanEncoder(output, parameters, parameters.getPresetParameters());
        ComponentPlane plane = createBlockEncoder(component, source, offset, parameters,
                parameters.getHorizontalExtents()[component]);
        codec.encodeComponent(component, plane);
    }
}
