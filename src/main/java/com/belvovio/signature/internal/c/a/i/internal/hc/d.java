/*
 * Shared base for image data loaders, holding a descriptor built from the color mode, the channel
 * depth and the factory's a() value, plus the factory itself. a(StreamContainer, long, i,
 * IColorPalette) asks the factory for image data using the object each subclass returns from
 * a(IColorPalette), calls d() on it and hands it to the caller.
 */
package com.belvovio.signature.internal.c.a.i.internal.hc;

import com.belvovio.signature.internal.c.a.i.IColorPalette;
import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.psd.I;
import com.belvovio.signature.internal.psd.e;
import com.belvovio.signature.internal.psd.j;
import com.belvovio.signature.internal.psd.k;
import com.belvovio.signature.internal.psd.l;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.i;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

/**
 * Base class for image data loaders
 */
abstract class d implements l
{
    private final I a;
    private final k b;

    protected d(short colorModeID, int channelDepth, k loaderFactory)
    {
        this.a = new I(colorModeID, loaderFactory.a(), channelDepth);

        this.b = loaderFactory;
    }

    @Override
    public I a()
    {
        return this.a;
    }

    @Override
    public j a(StreamContainer baseStream, long offset, i header,
                          IColorPalette palette)
    {
        j imageData = this.b
                                      .a(baseStream, offset, header, a(palette));
        // Starts true so that if d() throws, the finally block disposes the data; once d()
        // returns, ownership passes to the caller and nothing is disposed.
        boolean disposeImageData = true;
        try {
            imageData.d();
            disposeImageData = false;
            return imageData;
        } finally {
            if (disposeImageData) {
                IDisposable disposable = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(imageData, IDisposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        }
    }

    protected abstract e a(IColorPalette palette);
}
