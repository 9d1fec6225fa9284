package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;

/**
 * Owns a buffered GraphicsContext over an image and saves the context's composite mode at creation
 * so that it can be restored on release. Disposal runs at most once, guarded by the disposed flag.
 * releaseNative restores the saved mode, disposes the context and sets it to null. The drawing and
 * state methods use the context directly, so they need it not to have been released.
 */
public class NativeCanvas implements Disposable
{
    private GraphicsContext nativeObject;

    private final int nativeId;

    public NativeCanvas(PageOutput output)
    {
        this(output.getImage());
    }

    public NativeCanvas(ImageBase imageBase)
    {
        nativeObject = GraphicsContext.createBuffered(imageBase);
        // The saved composite mode is put back in releaseNative just before the context is
        // disposed.
        nativeId = nativeObject.getCompositeMode();
    }

    public void dispose()
    {
        disposeResources(true);
        DisposeHelper.markDisposed(this);
    }

    /**
     * Set after the first release, so repeated dispose calls skip releaseNative.
     */
    boolean disposed = false;

    /// <summary>
    /// Releases the native graphics context once.
    /// </summary>
    protected void disposeResources(boolean disposing)
    {
        if (disposed)
        {
            return;
        }

        releaseNative();
        disposed = true;
    }

    /**
     * Public and guarded by the null check, so it may be called directly and more than once; after
     * it runs, getNative returns null.
     */
    public void releaseNative()
    {
        if (nativeObject != null)
        {
            nativeObject.setCompositeMode(nativeId);
            nativeObject.dispose();
            nativeObject = null;
        }
    }

    public void reset()
    {
        endPath();
    }

    public void endPath()
    {
        nativeObject.setCompositeMode(3);
    }

    public void flush()
    {
        nativeObject.setDashPhase(2);
    }

    public void applyClip()
    {
        nativeObject.setQuality(7);
    }

    public void setScale(float scale)
    {
        // The same value is passed for both arguments of translate.
        nativeObject.translate(scale, scale);
    }

    public void drawRectangle(DrColor color, float x0, float y0, float x1, float y1)
    {
        SolidBrush2 brush = new SolidBrush2(color.toNativeColor().getNativeValue());

        try
        {
            // The fill starts at the origin and is x1 wide and y1 high; the finally block disposes
            // the temporary brush even when the fill throws.
            nativeObject.fillTextRect(brush, 0.0F, 0.0F, x1, y1);
        }
        finally
        {
            if (brush != null)
            {
                brush.dispose();
            }
        }
    }

    public GraphicsContext getNative()
    {
        return nativeObject;
    }
}
