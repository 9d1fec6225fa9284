package com.belvovio.signature.internal.c.a.b.internal.jpeg;

import com.belvovio.signature.internal.c.a.b.internal.codec2.DecoderContext;
import com.belvovio.signature.internal.raster2.ContextState;

/// <summary>
/// Image state container.
/// </summary>
public abstract class ImageStateBase {

    /// <summary>
    /// Header state.
    /// </summary>
    protected ContextState header;

    /// <summary>
    /// Number of channels.
    /// </summary>
    protected int channels;

    /// <summary>
    /// Decoder context.
    /// </summary>
    protected DecoderContext info;

    /// <summary>
    /// Gets the header state.
    /// </summary>
    public final ContextState getHeader() {
        return header;
    }

    /**
     * The header is stored by reference, so later changes made by other holders are visible here.
     */
    public final void setHeader(ContextState value) {
        header = value;
    }

    /// <summary>
    /// Gets the decoder context.
    /// </summary>
    public final DecoderContext getInfo() {
        return info;
    }

    public final void setInfo(DecoderContext value) {
        info = value;
    }

    /// <summary>
    /// Gets the number of channels.
    /// </summary>
    public final int getChannels() {
        return channels;
    }

    /**
     * Any value is stored, with no range check.
     */
    public final void setChannels(int value) {
        channels = value;
    }

}
