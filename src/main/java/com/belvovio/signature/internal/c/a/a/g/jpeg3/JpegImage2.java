package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.drawing.text.ColorModel2;
import com.belvovio.signature.internal.drawing.text.Point;
import com.belvovio.signature.internal.drawing.text.Rectangle;
import com.belvovio.signature.internal.allocation.MemoryScope;
import com.belvovio.signature.internal.allocation.ReferenceHolder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageSource;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFilter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RangeProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegLsScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ProgressiveScanDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg5.ScanDecoderBase;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/// <summary>
/// Implements a base performer for most JPEG decoders.
/// </summary>

public class JpegImage2 implements ImageSource, ReferenceHolder {

    private LoadContext loadContext;
    private ScanDecoderBase decoder;
    private int sourceType;
    private boolean cacheEnabled;
    private Point hints = new Point();
    private RangeProvider destination;
    private MemoryScope listener;

    /// <summary>
    /// Initializes a new instance of the <see cref="JpegImage2"/> class.
    /// </summary>
    /// <param name="decoder">The decoder to be used.</param>
    /// <param name="loadContext">The <see cref="LoadContext"/> object of load operation.</param>
    /// <param name="cacheEnabled">The flag of image cache usage.</param>
    public JpegImage2(JpegScanDecoder decoder, LoadContext loadContext, boolean cacheEnabled) {
        this.initialize(decoder, loadContext);
        this.cacheEnabled = cacheEnabled;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="JpegImage2"/> class.
    /// </summary>
    /// <param name="decoder">The decoder to be used.</param>
    /// <param name="loadContext">The <see cref="LoadContext"/> object of load operation.</param>
    /// <param name="cacheEnabled">The flag of image cache usage.</param>
    public JpegImage2(ProgressiveScanDecoder decoder, LoadContext loadContext, boolean cacheEnabled) {
        this.initialize(decoder, loadContext);
        this.cacheEnabled = cacheEnabled;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="JpegImage2"/> class.
    /// </summary>
    /// <param name="decoder">The decoder to be used.</param>
    /// <param name="loadContext">The <see cref="LoadContext"/> object of load operation.</param>
    public JpegImage2(JpegLsScanDecoder decoder, LoadContext loadContext) {
        this.initialize(decoder, loadContext);
    }

    /// <summary>
    /// Sets the decoding hints.
    /// </summary>
    /// <value>The decoding hints.</value>
    public final void setHints(Point value) {
        this.hints = value.copy();
    }


    /// <summary>
    /// Gets the destination range for decoded pixels.
    /// </summary>
    /// <value>The destination range for decoded pixels.</value>
    public final RangeProvider getDestination() {
        return this.destination;
    }

    /// <summary>
    /// Sets the destination range for decoded pixels.
    /// </summary>
    /// <value>The destination range for decoded pixels.</value>
    public final void setDestination(RangeProvider value) {
        this.destination = value;
    }


    /// <summary>
    /// Indicates whether the source color model differs from YCCK.
    /// </summary>
    /// <value><c>true</c> if the source color model is not YCCK; otherwise, <c>false</c>.</value>
    @Override
    public final boolean hasColorTransform() {
        return (this.decoder.getColorModel() != ColorModel2.Ycck);
    }


    /// <summary>
    /// Gets the raster.
    /// </summary>
    /// <value>The raster.</value>
    @Override
    public final RawDataSettings2 getRaster() {
        return this.decoder.getFrameHeader();
    }

    /// <summary>
    /// Gets the decoder source type.
    /// </summary>
    /// <value>The type of the source.</value>
    public final int getSourceType() {
        return this.sourceType;
    }

    /// <summary>
    /// Gets the decoder state of source data.
    /// </summary>
    /// <value>The decoder state of source data.</value>
    public final DecoderState getColorModel() {
        return this.decoder.getDecoderState();
    }

    /// <summary>
    /// Gets the reference listener.
    /// </summary>
    /// <value>The reference listener.</value>
    @Override
    public final MemoryScope getReference() {
        return this.listener;
    }

    /// <summary>
    /// Sets a tracing <see cref="MemoryScope"/> object,
    /// reserving specified number of bytes for an operation.
    /// </summary>
    /// <param name="value">Tracing <see cref="MemoryScope"/> object.</param>
    @Override
    public final void setReference(MemoryScope value) {
        this.listener = value;
    }

    /// <summary>
    /// Reads the specified rectangular region of interest using provided <see cref="PixelFilter" /> object.
    /// </summary>
    /// <param name="bounds">The bounds of the region of interest.</param>
    /// <param name="filter">The <see cref="PixelFilter"/> object.</param>
    @Override
    public final void readRegion(Rectangle bounds, PixelFilter filter) {
        RgbToArgbAdapter adapter = new RgbToArgbAdapter(filter, this.cacheEnabled);
        RawDataSettings2 settings = new RawDataSettings2();
        settings.setPixelFormat(PixelFormat2.getRgb24Bpp());
        settings.setLineSize(bounds.getWidth() * 3);

        synchronized (this) {
            this.readRegionTo(bounds.copy(), settings, adapter);
        }
    }

    /// <summary>
    /// Reads the specified rectangular region of interest using provided <see cref="RawDataSettings2"/> and <see cref="PixelSink"/> objects.
    /// </summary>
    /// <param name="bounds">The rectangular region of interest.</param>
    /// <param name="rawDataSettings">The image <see cref="RawDataSettings2"/>, describing data, 
    /// which should be obtained after decoding operation.</param>
    /// <param name="pixelSink">The <see cref="PixelSink"/> object to accept the decoded pixels.</param>
    @Override
    public final void readRegionTo(Rectangle bounds, RawDataSettings2 rawDataSettings, PixelSink pixelSink) {
        RangeProvider dest = this.getDestination();
        if (this.sourceType == 2)
        {
            TileRenderer renderer = new TileRenderer((ProgressiveScanDecoder) this.decoder, pixelSink, rawDataSettings,
                    dest, this.loadContext);
            RegionProcessor.processRegion(bounds.copy(), renderer, this.loadContext);
        } else if (this.sourceType == 3) {
            ImageRenderer renderer = new ImageRenderer((JpegLsScanDecoder) this.decoder, pixelSink, rawDataSettings, dest,
                    this.loadContext);
            RegionProcessor.processRegion(bounds.copy(), renderer, this.loadContext);
        } else {
            TileDecoder tileDecoder = new TileDecoder((JpegScanDecoder) this.decoder, pixelSink, rawDataSettings, dest,
                    this.loadContext);
            tileDecoder.setMemoryBudget(this.getReference());
            tileDecoder.renderRegion(bounds.copy());
        }
    }

    private void initialize(ScanDecoderBase decoderBase, LoadContext context) {
        this.decoder = decoderBase;
        this.loadContext = context;

        if (TypeUtils.isInstance(decoderBase, ProgressiveScanDecoder.class)) {
            this.sourceType = 2;
        } else if (TypeUtils.isInstance(decoderBase, JpegLsScanDecoder.class)) {
            this.sourceType = 3;
        } else {
            this.sourceType = 0;
        }
    }
}
