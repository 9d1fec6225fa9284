package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrMcfg;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;

/**
 * Applies the master configuration: page size and a transform that moves the origin to the page center.
 */
public class MasterConfigHandler extends CdrObjectHandler {

    /**
     * Called when entering the object
     *
     * @param renderer rendering context
     * @param object master configuration object
     */
    @Override
    public void renderBegin(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
        CdrMcfg cdrMcfg = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(object, CdrMcfg.class);
        if (cdrMcfg == null) return;

        // Page width and height are handed to the renderer before the centering transform is
        // built.
        renderer.a(cdrMcfg.getWidth());
        renderer.b(cdrMcfg.getHeight());

        com.belvovio.signature.internal.c.a.i.internal.kI.k matrix2 = new com.belvovio.signature.internal.c.a.i.internal.kI.k();
        // Shifts by half the page size after the same conversion used for pixel bounds. For
        // example, width 200 and height 100 give offsets of a(100) and a(50).
        matrix2.b(com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrMcfg.getWidth() / 2.0),
                com.belvovio.signature.internal.c.a.i.internal.bD.b.a(cdrMcfg.getHeight() / 2.0));
        renderer.a().c(matrix2);
    }

    /**
     * The centering transform stays in place for everything drawn afterwards.
     */
    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }
}
