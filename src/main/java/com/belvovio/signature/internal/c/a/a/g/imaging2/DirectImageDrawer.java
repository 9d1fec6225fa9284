package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.Rectangle2;

/// <summary>
/// Image drawer that processes a copy of the given bounds directly, without the evaluation-mode wrappers.
/// 
/// </summary>
public final class DirectImageDrawer extends ImageDrawer {
    public DirectImageDrawer(RasterImage3 image, ImageSource settings) {
        super(image, settings);
    }

    @Override
    public void draw(Rectangle2 bounds, PixelFilter pixelProcessor) {
        RowHandlerAdapter handler = new RowHandlerAdapter(this.settings, pixelProcessor);
        // A copy of the bounds is passed, so region processing cannot change the caller's
        // rectangle. The processor is neither wrapped nor disposed here.
        RegionProcessor.processRegion(bounds.copy(), handler, targets.getReferent());
    }

    @Override
    public void drawRegion(Rectangle2 bounds, RawDataSettings2 format, PixelSink pixelProcessor) {
        DelegatingRegionHandler handler = new DelegatingRegionHandler(this.settings, pixelProcessor, format);
        RegionProcessor.processRegion(bounds.copy(), handler, targets.getReferent());
    }
}
