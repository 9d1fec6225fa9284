/*
 * Checks a clip's size against a limit and then draws through the inherited l0 machinery; all
 * construction arguments go straight to the base class. A clip whose n6() * ql() * r2.l0(9)
 * exceeds a positive yx.l0() is rejected before anything is drawn.
 */
package com.belvovio.signature.internal.c.a.s.internal.imagecodec;

import com.belvovio.signature.internal.c.a.s.exceptions.OutOfMemoryException;
import com.belvovio.signature.internal.codec.jpeg2.zr;
import com.belvovio.signature.internal.pathcallbacks.i8;
import com.belvovio.signature.internal.pathcallbacks.x7;
import com.belvovio.signature.internal.util2.r2;
import com.belvovio.signature.internal.pixels2.bl;
import com.belvovio.signature.internal.pixels2.fu;
import com.belvovio.signature.internal.pixels2.q3;
import com.belvovio.signature.internal.pixels2.yx;
import com.belvovio.signature.internal.drawing8.ef;
import com.belvovio.signature.internal.c.a.s.internal.jpeg7.ek;

import java.awt.image.BufferedImage;

public class GraphicsRenderer extends l0<ek> implements i8 {
    public GraphicsRenderer(ek residingPage, x7 source, fu destGraphics, q3 destPoint,
                            bl iDrawCommandOptions, zr graphicsDevice, BufferedImage buffer) {
        super(residingPage, source, destGraphics, destPoint, iDrawCommandOptions, graphicsDevice, buffer);
    }

    @Override
    public final void l0(ef clip) {
        // A positive yx.l0() caps the size of the area to draw.
        if (yx.l0() > 0 && clip.n6() * clip.ql() * r2.l0(9) > yx.l0()) {
            // The check runs before ic is touched, so a rejected clip leaves ic's state as it was.
            throw new OutOfMemoryException();
        }
        // These steps run in sequence: el() is called on ic.yw().t9(), then that object and
        // clip.t9() go to ic.l0, and only then is ic.l0() passed to the inherited l0 overload.
        ic.yw().t9().el();
        ic.l0(ic.yw().t9(), clip.t9());
        l0(ic.l0());
    }
}
