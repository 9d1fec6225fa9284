/*
 * Holds state shared by scan decoders: the decoder state they read input and headers from, frame
 * settings, a color model and a finished flag.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg5;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.DecoderState;

/**
 * Base for JPEG scan decoders, holding the decoder state, frame settings and color model.
 */
public abstract class ScanDecoderBase {
    protected ColorModel2 colorModel;
    /**
     * Subclasses read the input stream, frame and scan headers and Huffman tables through this
     * object, so it must be set before decoding.
     */
    protected DecoderState decoderState;
    private boolean finished;
    protected RawDataSettings2 frameHeader;

    public RawDataSettings2 getFrameHeader() {
        return this.frameHeader;
    }

    public void setFrameHeader(RawDataSettings2 frameHeader) {
        this.frameHeader = frameHeader;
    }

    /**
     * ProgressiveScanDecoder.writePixels checks this flag to choose two-byte output for precisions
     * above 8.
     */
    public final boolean isFinished() {
        return this.finished;
    }

    public DecoderState getDecoderState() {
        return this.decoderState;
    }

    public void setDecoderState(DecoderState decoderState) {
        this.decoderState = decoderState;
    }

    public ColorModel2 getColorModel() {
        return this.colorModel;
    }

    public void setColorModel(ColorModel2 colorModel) {
        this.colorModel = colorModel;
    }
}
