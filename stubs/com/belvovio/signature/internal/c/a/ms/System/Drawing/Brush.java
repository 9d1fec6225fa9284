// Stand-in for the embedded .NET-style runtime's System.Drawing.Brush (the base of all fills), on java.awt.Paint.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;

/** A fill; each kind of brush gives the {@code java.awt.Paint} that {@link Graphics} fills with. */
public abstract class Brush implements IDisposable {

    /** The paint that fills with this brush. */
    protected abstract java.awt.Paint createPaint();

    /** Nothing to release: brushes hold no native resources. */
    public void dispose() {
    }
}
