/*
 * Base state for an image decoder: load settings, a bit depth, the shared decoder state that
 * subclasses read markers from and keep frame data in, and a ready flag. Subclasses use the
 * protected fields directly, while callers go through the getters and setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg;

import com.belvovio.signature.internal.c.a.i.RawDataSettings;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;

public abstract class ImageDecoderBase {
    protected RawDataSettings settings;
    protected int bitDepth;
    protected JpegDecoderState buffer;
    private boolean ready;

    public RawDataSettings getSettings() {
        return settings;
    }

    public void setSettings(RawDataSettings value) {
        settings = value;
    }

    public final boolean isReady() {
        return ready;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public JpegDecoderState getBuffer() {
        return buffer;
    }

    public void setBuffer(JpegDecoderState value) {
        buffer = value;
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(int value) {
        bitDepth = value;
    }
}
