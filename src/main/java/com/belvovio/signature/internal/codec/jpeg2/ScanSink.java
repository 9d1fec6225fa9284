/*
 * Receives scan output: all component sinks at once, or one component's samples in coded or raw
 * form, then finish.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public interface ScanSink {
    void writeComponents(ComponentSink[] buffers);

    void writeSamples(int k, byte[] sourceBuffer, int sourceOffset, int count, int stride);

    void writeRawSamples(int k, byte[] sourceBuffer, int sourceOffset, int count, int stride);

    void finish();
}
