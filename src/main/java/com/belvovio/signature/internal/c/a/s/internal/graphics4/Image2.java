/*
 * Abstract image contract: subclasses report pixel size, pixel format, flags and horizontal and
 * vertical resolution, and return a Renderer from getPalette. They also release resources through
 * dispose, write themselves to a Stream2 with saveTo and convert to a DrawingImage with toBitmap;
 * Graphics2.drawImage casts instances to Bitmap2.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.DrawingImage;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public abstract class Image2 extends CopyableRecord implements IDisposable {
    protected Image2() {
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getPixelFormat();

    public abstract int getFlags();

    public abstract float getHorizontalResolution();

    public abstract float getVerticalResolution();

    public abstract Renderer getPalette();

    @Override
    public abstract void dispose();

    public abstract void saveTo(Stream2 output);

    public abstract DrawingImage toBitmap();
}
