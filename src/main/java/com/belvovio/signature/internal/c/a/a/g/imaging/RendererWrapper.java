/*
 * Exposes a PixelRenderer as a FrameDecoder by forwarding each call, passing copies of rectangles
 * so the renderer's clipping cannot change the caller's. When disposed, it disposes the renderer
 * only if it was built with ownsRenderer true.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.codec.FrameDecoder;
import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;

public class RendererWrapper extends DisposableBase implements FrameDecoder {
    private PixelRenderer renderer;
    private boolean ownsRenderer;

    public RendererWrapper(PixelRenderer renderer, boolean ownsRenderer) {
        this.renderer = renderer;
        this.ownsRenderer = ownsRenderer;
    }

    public PixelRenderer getRenderer() {
        return renderer;
    }

    @Override
    public boolean canDecode(){
        return renderer.canDecode();
    }

    @Override
    public RawDataSettings createSettings(){
        return renderer.createSettings();
    }

    @Override
    public void decodeMask(ColorModel3 rectangle, RawDataSettings rawDataSettings, MaskReader maskReader){
        renderer.decodeMask(rectangle.duplicate(), rawDataSettings, maskReader);
    }

    @Override
    public void decodeScan(ColorModel3 rectangle, ScanDecoder scanDecoder){
        renderer.decodeScan(rectangle.duplicate(), scanDecoder);
    }

    @Override
    protected void onDispose()
    {
        // A renderer shared with other code is left alive when ownsRenderer is false; the base
        // disposal runs in either case.
        if (this.ownsRenderer)
        {
            renderer.dispose();
        }
        super.onDispose();
    }
}
