package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.ImageFilterType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/// <summary>
/// The encoder options.
/// </summary>
public class ImageSaveOptions2 {

    /**
     * The options object only holds this stream; closing it is left to the caller.
     */
    private Stream stream;
    /// <summary>
    /// Gets or sets the primary output stream
    /// </summary>
    public final Stream getStream() {
        return this.stream;
    }

    public final void setStream(Stream value) {
        this.stream = value;
    }

    /// <summary>
    /// Encoder instance.
    /// </summary>
    private com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase encoder;

    public final com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase getEncoder() {
        return encoder;
    }

    public final void setEncoder(com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase value) {
        encoder = value;
    }

    /// <summary>
    /// Gets or sets the image compression quality. Default is 100.
    /// </summary>
    private int quality;

    /**
     * The setter does not check the range.
     */
    public final int getQuality() {
        return quality;
    }

    public final void setQuality(int value) {
        quality = value;
    }

    /// <summary>
    /// Gets or sets a value indicating whether encoder should produce progressive Jpeg image.
    /// </summary>
    private boolean progressive;

    public final boolean isProgressive() {
        return progressive;
    }

    public final void setProgressive(boolean value) {
        progressive = value;
    }

    /// <summary>
    /// Gets or sets the image filter type. Default is Jpeg.
    /// </summary>
    private ImageFilterType filterType;

    public final ImageFilterType getFilterType() {
        return filterType;
    }

    public final void setFilterType(ImageFilterType value) {
        filterType = value;
    }

    /// <summary>
    /// Gets or sets a value indicating whether caching is enabled.
    /// </summary>
    private boolean cacheEnabled;

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final void setCacheEnabled(boolean value) {
        cacheEnabled = value;
    }

    /// <summary>
    /// Number of channels. Default is 1.
    /// </summary>
    private byte channels;

    /**
     * Stored as a signed byte, so it can only hold values up to 127.
     */
    public final byte getChannels() {
        return channels;
    }

    /**
     * No validation is done; the default of 1 comes from the constructor.
     */
    public final void setChannels(byte value) {
        channels = value;
    }

    /// <summary>
    /// True if image is to be written in inline mode
    /// </summary>
    private boolean inline;

    public final boolean isInline() {
        return inline;
    }

    public final void setInline(boolean value) {
        inline = value;
    }

    /// <summary>
    /// True for reversible mode
    /// </summary>
    private boolean reversible;

    public final boolean isReversible() {
        return reversible;
    }

    public final void setReversible(boolean value) {
        reversible = value;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="ImageSaveOptions2"/> class.
    /// </summary>
    public ImageSaveOptions2() {
        // These defaults match the field comments. The boolean fields start false, and the stream
        // and encoder start null.
        setQuality(100);
        setFilterType(ImageFilterType.Jpeg);
        setChannels((byte) 1);
    }
}
