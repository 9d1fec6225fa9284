package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.Renderer;
import com.belvovio.signature.internal.pixels2.OptionsSource;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.pixels2.PixelRegionTiler;
import com.belvovio.signature.internal.pixels2.PixelSource;
import com.belvovio.signature.internal.pixels2.RenderParams;
import com.belvovio.signature.internal.c.a.s.internal.jpeg2.RasterBase;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.imagedecoding.ImageDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegBlockDecoder;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.JpegDecoderBase;
import com.belvovio.signature.internal.c.a.s.internal.jpegcoders.JpegScanDecoder;
import com.belvovio.signature.internal.c.a.s.internal.rowbuffers.EventBuffer;
import com.belvovio.signature.internal.c.a.s.internal.rowbuffers.PlaneBuffer;
import com.belvovio.signature.internal.c.a.s.internal.rowbuffers.ScanlineBuffer;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.image.BufferedImage;

/**
 * Renders regions from a JPEG decoder. The row buffer is chosen by the decoder kind, which is
 * fixed at construction.
 */
public class ImageProcessor implements Renderer {
    private PixelFormat2 pixelFormat;
    private RasterBase renderTarget;
    private BufferedImage bitmap;
    
    private Point3 buffer = new Point3();
    private PixelSource context;
    private OptionsSource settings;
    private JpegDecoderBase source;
    private int sourceKind;
    
    public ImageProcessor(ImageDecoder codecSource, OptionsSource settings) {
        bindSource(codecSource, settings);
    }

    public ImageProcessor(JpegScanDecoder codecSource, OptionsSource settings) {
        bindSource(codecSource, settings);
    }

    public ImageProcessor(JpegBlockDecoder codecSource, OptionsSource settings) {
        bindSource(codecSource, settings);
    }

    /**
     * Get the pixel source context for this operation
     *
     * @return {@link PixelSource}
     */
    public final PixelSource getContext() {
        return context;
    }
    
    /**
     * Set the pixel source context for this operation
     *
     * @param value
     */
    public final void setContext(PixelSource value) {
        context = value;
    }

    /**
     * Returns whether the source's precision differs from 5
     *
     */
    @Override
    public final boolean isReady() {
        // Ready for any precision except 5.
        return  source.getPrecision() != 5;
    }

    /**
     * Returns the kind of data source this decoder represents
     *
     */
    public final int getSourceKind() {
        return sourceKind;
    }

    /**
     * Must be called before render, which reads the pixel format's channel count.
     */
    public void configure(
            PixelFormat2 pixelFormat, 
            RasterBase renderTarget, 
            BufferedImage bitmap) {
        this.pixelFormat = pixelFormat;
        this.renderTarget = renderTarget;
        this.bitmap = bitmap;
    }

    /**
     * Renders an intersection of the image to a scanline rasterizer
     *
     * @param region The region to render
     * @param visitor The rasterizer to give scanlines to
     */
    @Override
    public void render(Rectangle2 region, IntArrayVisitor visitor) {
        ScanlineAdapter adapter = new ScanlineAdapter(visitor);
        RenderParams args = new RenderParams();
        args.setPixelFormat(this.pixelFormat);
        // Flags are set to region width times channel count, e.g. 100 px at 3 channels gives 300.
        args.setFlags(region.getWidth() * pixelFormat.getChannelCount());

        dispatch(region.copy(), args, adapter);
    }

    /**
     * Renders an intersection of the image to a generic row processor
     *
     * @param region The region to render
     * @param args Arguments for the rendering
     * @param processor A processor for the rows resulting from rendering the intersection
     */
    @Override
    public void dispatch(Rectangle2 region, RenderParams args, ByteArrayVisitor processor) {
        PixelSource pixelSource = getContext();
        // Kinds 2 and 3 go through PixelRegionTiler. Any other kind hands the whole region to an
        // EventBuffer in one call. Each cast relies on the type test in bindSource.
        if (getSourceKind() == 2) {
            JpegScanDecoder decoder = (JpegScanDecoder) this.source;
            ScanlineBuffer scanlineBuffer = new ScanlineBuffer(decoder, processor, args, pixelSource,
                    this.settings, renderTarget, bitmap);
            PixelRegionTiler.processPartial(region.copy(), scanlineBuffer);
        } else if (getSourceKind() == 3) {
            JpegBlockDecoder decoder = (JpegBlockDecoder) this.source;
            PlaneBuffer planeBuffer = new PlaneBuffer(decoder, processor, args, pixelSource,
                    this.settings, renderTarget, bitmap);
            PixelRegionTiler.processPartial(region.copy(), planeBuffer);
        } else {
            // Kind 0 is cast to ImageDecoder, so any other JpegDecoderBase type with kind 0 fails
            // this cast.
            ImageDecoder decoder = (ImageDecoder) this.source;
            EventBuffer eventBuffer = new EventBuffer(decoder, processor, args, pixelSource,
                    this.settings, renderTarget, bitmap);
            eventBuffer.consume(region.copy());
        }
    }

    private void bindSource(JpegDecoderBase codecSource, OptionsSource settings) {
        this.source = codecSource;
        this.settings = settings;
        // 2: scan decoder, 3: block decoder, 0: any other decoder
        if (TypeHelper.isInstanceOf(codecSource, JpegScanDecoder.class)) {
            this.sourceKind = 2;
        } else if (TypeHelper.isInstanceOf(codecSource, JpegBlockDecoder.class)) {
            this.sourceKind = 3;
        } else {
            this.sourceKind = 0;
        }
    }


}
